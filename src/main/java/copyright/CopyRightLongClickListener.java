/*
 * Holds the FragmentActivity so the listener can reach its support fragment manager and show
 * AboutActivity's DeveloperDoorDialogFragment, tagged with that class name; each long press shows
 * a new instance.
 */
package copyright;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.ui.activity.AboutActivity;

/**
 * A long press on the copyright line of the about page asks for the developer password.
 */
public final class CopyRightLongClickListener implements View.OnLongClickListener {
    public final FragmentActivity activity;

    public CopyRightLongClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        new AboutActivity.DeveloperDoorDialogFragment().show(activity.getSupportFragmentManager(), "DeveloperDoorDialogFragment");
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
