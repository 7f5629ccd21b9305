package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Adds no members to BaseFunction and only gives the type a distinct name.
 */
public interface Dismissible extends BaseFunction {}
