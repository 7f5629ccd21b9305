package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Adds no methods to BaseFunction and only gives the type its own name.
 */
public interface ScreenListener extends BaseFunction {}
