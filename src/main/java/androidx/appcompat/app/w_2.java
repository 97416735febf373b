/*
 * Static helpers that log a labelled value or inflate a layout in a parent's context.
 */
package androidx.appcompat.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.ThinkLog;

/**
 * Shared logging and inflating steps of the app's code.
 */
public final class w_2 {

    /** Logs the label followed by the value. */
    public static void e(String label, String value, ThinkLog log) {
        log.logDebugMessage(label + value);
    }

    /** Inflates the layout with the context of the given parent. */
    public static View a(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from the parent's context, but root and attachToRoot decide where the
        // view goes. With attachToRoot false, the view comes back detached.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
