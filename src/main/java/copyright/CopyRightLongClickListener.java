package copyright;

import android.view.View;

import com.welvelix.ui.activity.AboutActivity;

/**
 * A long press on the copyright line of the about page asks for the developer password.
 */
public final class CopyRightLongClickListener implements View.OnLongClickListener {
    public final AboutActivity activity;

    public CopyRightLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        new AboutActivity.DeveloperDoorDialogFragment().show(activity.getSupportFragmentManager(), "DeveloperDoorDialogFragment");
        return true;
    }
}
