package app.view.coroutine

import android.view.View
import android.view.ViewGroup

// 
// yields the view itself and then every view below it
// 

fun View.viewChildren(): Sequence<View> = sequence<View> {
	
    // The receiver comes first, so a plain view yields a one-element sequence.
    yield(this@viewChildren)

    // a view group has children
    
	if (this@viewChildren is ViewGroup)
    {
        yieldAll(ViewTreeIterator(ChildViewIterator(this@viewChildren, 0)))
    }
}
