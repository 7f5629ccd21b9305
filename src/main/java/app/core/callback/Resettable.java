/*
 * Extends kotlin.Function only, adding no method, so it carries no signature.
 */
package app.core.callback;

import kotlin.Function;

public interface Resettable extends Function {}
