/*
 * Extends kotlin.Function with one invoke taking six untyped Object arguments and returning
 * Object.
 */
package app.core.callback;

import kotlin.Function;

public interface SixArgFunction extends Function {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
