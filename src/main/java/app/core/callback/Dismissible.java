/*
 * Names kotlin.Function under its own type, adding no members.
 */
package app.core.callback;

import kotlin.Function;

public interface Dismissible extends Function {}
