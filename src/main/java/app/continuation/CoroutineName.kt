/*
 * Tags a coroutine context with a name. The element is stored under the companion Key, so a
 * context holds at most one name, and two instances are equal exactly when their names match.
 */
package app.continuation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineName(
    @JvmField val name: String
) : AbstractCoroutineContextElement(CoroutineName) {

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CoroutineName) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "CoroutineName($name)"
    }

    /**
     * Adding another CoroutineName to a context replaces the existing one under this key.
     */
    companion object Key : CoroutineContext.Key<CoroutineName>
}
