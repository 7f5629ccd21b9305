package app.core.callback;

import kotlin.Function;

/**
 * Declares no members and extends Function only under a separate name.
 */
public interface Selectable extends Function {}
