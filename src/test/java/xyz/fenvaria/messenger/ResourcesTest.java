/*
 * Inflates layouts under a bare AppCompatActivity to check that the app's resources resolve. It
 * first checks the splash layout and the theme's primary colour. It then inflates each screen
 * layout through the R class of the package that declares it, looking up the views those screens
 * find by id. A failing inflate or a null lookup fails the test.
 */
package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void splashLayoutInflatesUnderTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.activity_splash, null);
        assertTrue(root instanceof FrameLayout);
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the colour int
        // itself rather than a resource id; it must equal the app's colorPrimary.
        activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true);
        assertEquals(activity.getColor(R.color.colorPrimary), value.data);
    }

    /** The screens' layouts, each through the R package its code names, with the views the code looks up. */
    @Test
    public void screenLayoutsInflateThroughEachRPackage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        View about = inflater.inflate(com.welvelix.message.R.layout.activity_about, null);
        assertNotNull(about.findViewById(com.welvelix.message.R.id.about_iv_back));
        View getStart = inflater.inflate(xyz.fenvaria.messenger.shared.R.layout.activity_set_default_message, null);
        assertNotNull(getStart.findViewById(xyz.fenvaria.messenger.shared.R.id.btn));
        View guide = inflater.inflate(com.welvelix.message.R.layout.activity_common_anim_guide_enable, null);
        assertNotNull(guide.findViewById(com.welvelix.message.R.id.lottie_animation));
        // These three layouts are only checked to inflate; no view inside them is looked up.
        assertNotNull(inflater.inflate(com.welvelix.common.permissionguide.R.layout.view_tip_indicator, null));
        assertNotNull(inflater.inflate(com.welvelix.common.ui.R.layout.th_dialog_progress, null));
        assertNotNull(inflater.inflate(com.velvotra.director.R.layout.dialog_preparing_ads, null));
    }
}
