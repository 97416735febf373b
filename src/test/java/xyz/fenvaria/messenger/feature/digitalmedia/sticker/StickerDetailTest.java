/*
 * Starts from one received message and opens that conversation's media panel, using index 1
 * through Taps.mediaPanel. It taps the Add label to reach the sticker store, waits for the
 * "Animals" pack and opens it. The next activity must host a StickerDetailFragment in
 * fcv_container whose root view is a RecyclerView with exactly three items.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.fenvaria.messenger.Taps.next;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailFragment;

/**
 * Sticker detail: from an open conversation's sticker panel, "Add" opens the sticker
 * store, and a pack tapped there opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StickerDetailTest {

    @Test
    public void packTappedInTheStoreOpensItsDetailPage() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch today?");
        Taps.mediaPanel(main, "Lunch today?", 1);
        // Gives the panel time to lay out before its Add label is tapped.
        Taps.idle(1000);
        tap(main, main.getString(R.string.add));
        Activity store = next(main);
        // The store's list may fill after the page opens, so the test waits for the pack label
        // before tapping it.
        assertTrue(Taps.await(() -> Taps.text(store.getWindow().getDecorView(), "Animals") != null));
        tap(store, "Animals");
        FragmentActivity detail = (FragmentActivity) next(store);

        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.fcv_container);
        assertTrue(page instanceof StickerDetailFragment);
        // the pack's three pictures (cat, dog, fish)
        RecyclerView pictures = (RecyclerView) page.getView();
        // Waits until the adapter exists and reports any items, then requires the count to be
        // exactly 3.
        assertTrue(Taps.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() > 0));
        assertEquals(3, pictures.getAdapter().getItemCount());
    }
}
