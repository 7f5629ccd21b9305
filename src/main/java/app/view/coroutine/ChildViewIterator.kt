package app.view.coroutine

import android.view.View
import android.view.ViewGroup

// 
// the direct children of a view group, in index order from the given index
// 

class ChildViewIterator(private val group: ViewGroup, private var index: Int) : Iterator<View> {

    override fun hasNext(): Boolean = index < group.childCount

    // A child removed while iterating leaves a gap at the end, reported as out of bounds.
    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
}
