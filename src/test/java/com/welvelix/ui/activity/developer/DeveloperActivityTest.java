/*
 * Opens the developer panel, clicks its Install Time row, and reads the dialog fragment that click
 * shows. The test finds the dialog by its tag and requires both reset choices among the texts in
 * its window.
 */
package com.welvelix.ui.activity.developer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.DialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.Taps;

/** The developer panel that About's door opens: its Install Time row offers its choices in a list dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeveloperActivityTest {

    @Test
    public void installTimeRowListsItsChoices() {
        DeveloperActivity panel = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // The row is matched by the plain id 1 together with its view class, not by a resource id.
        Taps.find(panel.getWindow().getDecorView(), view -> view instanceof ThinkItemView && view.getId() == 1).performClick();
        // Gives the click's posted work time to add the dialog fragment before the fragment
        // manager is searched.
        Taps.idle(300);
        DialogFragment dialog = (DialogFragment) panel.getSupportFragmentManager().findFragmentByTag("InstallTimeDialogFragment");
        View window = dialog.getDialog().getWindow().getDecorView();
        // All texts found in the dialog serve as the failure message, so a missing choice shows
        // what was listed instead.
        assertTrue(Taps.texts(window).toString(), Taps.texts(window).containsAll(java.util.List.of("Reset to Show Ads", "Set to Current")));
    }
}
