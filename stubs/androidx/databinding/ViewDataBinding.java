// Stands in for the data binding runtime's ViewDataBinding (databinding-runtime, not served): a
// view binding that holds its root view.
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    /**
     * Only the root is kept here; the runtime's ViewDataBinding also keeps the component and sizes
     * its field observers by localFieldCount.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
