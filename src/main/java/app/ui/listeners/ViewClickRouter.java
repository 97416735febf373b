package app.ui.listeners;

import android.view.View;


public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Apart from kind the router holds no state, so one shared instance per kind serves every
     * view.
     */
    public static final ViewClickRouter BLOCK_LISTENER = new ViewClickRouter(0);
    public static final ViewClickRouter CONTACT_LIST_LISTENER = new ViewClickRouter(1);

    public final int kind;

    public ViewClickRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Kind 0 is BlockActivity's and any other kind NewContactListFragment's bottom ad
            // placeholder: both swallow the click so it does not reach the views below.
            case 0:
                return;
            default:
                return;
        }
    }
}
