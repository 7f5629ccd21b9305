/*
 * Gives a list whose index-based mutators are final and throw UnsupportedOperationException, while
 * equality, hashing and searches walk the elements through the read-only iterators that iterator
 * and listIterator return. subList returns a ReadOnlySubList view over this list.
 */
package app.collections

import app.collections.ReadOnlyIterator

abstract class ReadOnlyAbstractList<E> : AbstractReadOnlyCollection<E>, MutableList<E> {
    constructor() : super()

    final override fun add(index: Int, element: E) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    final override fun addAll(index: Int, elements: Collection<E>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Follows the List contract: equal to any List of the same size with equal elements in order.
     * The size check comes first, so the paired walk never calls next past the end of the other
     * iterator.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false

        val otherList = other
        if (this.size != otherList.size) return false

        val otherElements = otherList.iterator()

        for (element in this) {
            if (element != otherElements.next()) {
                return false
            }
        }

        return true
    }

    /**
     * Folds each element as result*31 plus its hash, with null counted as 0. For example, hashes 2
     * and 3 give 1*31+2=33, then 33*31+3=1026.
     */
    final override fun hashCode(): Int {
        var result = 1

        for (element in this) {
            result = result * 31 + (element?.hashCode() ?: 0)
        }

        return result
    }

    override fun indexOf(element: E): Int {
        var index = 0

        for (item in this) {
            if (item == element) {
                return index
            }

            ++index
        }

        return -1
    }

    final override fun iterator(): MutableIterator<E> {
        return ReadOnlyIterator(this, 0)
    }

    /**
     * Walks back from the end. previous() leaves the cursor before the element it returns, so
     * nextIndex() is that element's index: in a size-3 list, a match on the second previous()
     * gives 1.
     */
    override fun lastIndexOf(element: E): Int {
        val iterator = this.listIterator(this.size)

        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    final override fun listIterator(): MutableListIterator<E> {
        return ReadOnlyListIterator(this, 0)
    }

    final override fun removeAt(index: Int): E {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    final override fun set(index: Int, element: E): E {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> {
        return ReadOnlySubList(this, fromIndex, toIndex)
    }

    final override fun listIterator(index: Int): MutableListIterator<E> {
        return ReadOnlyListIterator(this, index)
    }

    constructor(marker: Int) : super()
}
