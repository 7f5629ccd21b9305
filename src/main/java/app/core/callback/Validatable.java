/*
 * Another memberless kotlin.Function subtype, distinct from its siblings only by name.
 */
package app.core.callback;

import kotlin.Function;

public interface Validatable extends Function {}
