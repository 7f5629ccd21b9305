/*
 * GridLayoutManager fixed at one span, built with a null context.
 */
package coreUtils.library.views;

import androidx.recyclerview.widget.GridLayoutManager;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }
}
