package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Declares no members and extends BaseFunction only under a separate name.
 */
public interface Selectable extends BaseFunction {}
