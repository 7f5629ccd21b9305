/*
 * Gives kotlin.Function a separate type name without adding any method.
 */
package app.core.callback;

import kotlin.Function;

public interface Observer extends Function {}
