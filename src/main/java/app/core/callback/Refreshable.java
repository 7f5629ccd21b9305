/*
 * Empty subtype of kotlin.Function; implementers need supply no methods here.
 */
package app.core.callback;

import kotlin.Function;

public interface Refreshable extends Function {}
