/*
 * Stand-in for androidx.viewbinding.ViewBinding: the AndroidX viewbinding library is not served
 * here. It holds the one member that the app's bindings implement and its screens call.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
