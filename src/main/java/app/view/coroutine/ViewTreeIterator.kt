package app.view.coroutine

import android.view.View
import android.view.ViewGroup

// 
// every view the root iterator yields and everything below them, depth first: a view comes
// before its children, and its children before its next sibling
// 

class ViewTreeIterator(rootIterator: Iterator<View>) : Iterator<View> {

    // The iterators of the levels above the current one, innermost last.
    private val stack = ArrayList<Iterator<View>>()

    private var iterator: Iterator<View> = rootIterator

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): View {
        val view = iterator.next()
        prepareNext(view)
        return view
    }

    private fun prepareNext(view: View) {
        // A group with children is entered next; otherwise finished levels are left until one
        // still has views.
        if (view is ViewGroup && view.childCount > 0) {
            stack.add(iterator)
            iterator = ChildViewIterator(view, 0)
        } else {
            while (!iterator.hasNext() && stack.isNotEmpty()) {
                iterator = stack.removeAt(stack.size - 1)
            }
        }
    }
}
