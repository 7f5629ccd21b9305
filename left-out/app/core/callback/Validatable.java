package app.core.callback;

import app.core.function.BaseFunction;

/**
 * Has no members of its own and only renames the BaseFunction type here.
 */
public interface Validatable extends BaseFunction {}
