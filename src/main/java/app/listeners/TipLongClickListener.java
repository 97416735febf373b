/*
 * Long-press handler that shows its fixed tip string as a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

/**
 * Long click on a title bar button: shows the button's name as a tip.
 */
public final class TipLongClickListener implements View.OnLongClickListener {

    public final Object host;
    public final CharSequence tip;
    public final int kind;

    public TipLongClickListener(Object host, CharSequence tip, int kind) {
        this.host = host;
        this.tip = tip;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // An empty or null tip returns false, which leaves the long press unconsumed for other
        // handling. Returning true marks it handled.
        if (tip == null || tip.length() == 0) {
            return false;
        }
        Toast.makeText(view.getContext(), tip, Toast.LENGTH_SHORT).show();
        return true;
    }
}
