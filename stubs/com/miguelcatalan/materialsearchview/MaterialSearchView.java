// Stands in for MaterialSearchView (not served): the search overlay view the layouts name; the
// code only holds it through its bindings.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
    public MaterialSearchView(Context context) {
        super(context);
    }

    /**
     * Inflates nothing here, so the overlay stays an empty frame, whereas the library inflates its
     * search bar and suggestion list.
     */
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
