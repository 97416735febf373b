package app.ui.listeners;

import android.view.View;

import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;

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
            case 0:
                BlockActivity.onBottomAdPlaceholderClick(view);
                return;
            // Any kind other than 0 lands here.
            default:
                NewContactListFragment.onEmptyClick(view);
                return;
        }
    }
}
