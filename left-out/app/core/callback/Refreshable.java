package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Has no methods of its own beyond those of BaseFunction, only a name.
 */
public interface Refreshable extends BaseFunction {}
