/*
 * Every public method just delegates to findChildViewById, so all of them share its rules. That
 * method searches each direct child's subtree in order with findViewById and returns the first
 * match, so when ids repeat, the earliest child wins. A root that is not a ViewGroup yields null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the views of a view binding: a view with the given id among the children of the root
 * (the root itself is not matched), or null when there is none.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                // Unchecked cast: a wrong T fails only where the caller uses the result, with a
                // ClassCastException.
                return (T) view;
            }
        }
        return null;
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
