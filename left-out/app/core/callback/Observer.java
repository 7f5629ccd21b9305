package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Declares nothing beyond BaseFunction and serves only as a separate type name.
 */
public interface Observer extends BaseFunction {}
