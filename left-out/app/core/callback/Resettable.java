package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Adds nothing to BaseFunction and serves only as a distinct named type.
 */
public interface Resettable extends BaseFunction {}
