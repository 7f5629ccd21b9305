/*
 * Adds no methods to kotlin.Function; it only gives the type another name.
 */
package app.core.callback;

import kotlin.Function;

public interface ScreenListener extends Function {}
