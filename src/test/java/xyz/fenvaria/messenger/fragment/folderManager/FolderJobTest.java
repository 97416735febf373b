/*
 * Robolectric tests that drive the messenger's main screen and its folder dialogs through the Taps
 * helpers, plus one test that binds the folder manager's adapter directly. Each screen test starts
 * from a seed string whose phone numbers later show up as conversation rows. It then makes folders
 * by tapping the last tab, filling the naming dialog with name and the conversation picker with
 * pick. A long press on the last tab opens the folder manager. Checks read fragments by tag,
 * dialog views by id and rows by visible text.
 */
package xyz.fenvaria.messenger.fragment.folderManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.fenvaria.messenger.Taps.dialog;
import static xyz.fenvaria.messenger.Taps.tap;
import static xyz.fenvaria.messenger.Taps.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.adapter.folderManager.ConversationItemManagerAdapter;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/** Folders from the main page's tab row: made, renamed and filled in the folder manager or a conversation's details, each listed under its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FolderJobTest {

    /**
     * Sets the text before confirming, so the dialog saves the typed name; the same step names a
     * new folder and renames one in the manager.
     */
    private static void name(Activity main, String name) {
        View dialog = dialog(main);
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        tap(dialog.findViewById(R.id.tv_edit_dialog_confirm));
    }

    /**
     * Selects one conversation by its shown number and then closes the picker with its done
     * button.
     */
    private static void pick(Activity main, String conversation) {
        View picker = dialog(main);
        tap(text(picker, conversation));
        tap(picker.findViewById(R.id.tvSelectedDoneBtn));
    }

    /** The folder manager's page of one folder closes, rather than crashing, when the screen is recreated under it. */
    @Test
    public void folderConversationManagerClosesWhenTheScreenIsRecreated() throws Exception {
        FragmentActivity main = (FragmentActivity) Taps.start("in:+15551230001:Lunch?");
        RecyclerView tabs = main.findViewById(R.id.tab_recycler_view);
        // The tab row is re-read here, so its current last child is the one tapped.
        tap(tabs.getChildAt(tabs.getChildCount() - 1));
        name(main, "Work");
        pick(main, "+15551230001");
        tabs.getChildAt(tabs.getChildCount() - 1).performLongClick();
        Taps.idle(600);
        // The label pairs the folder name with its member count, one after the single pick above.
        tap(text(dialog(main), "Work (1)"));
        // The manager fragment is nested under the list container's child fragments, and its
        // conversation page is nested one level deeper.
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.conversation_list_container);
        Fragment manager = list.getChildFragmentManager().findFragmentByTag("FolderManagerFragment");
        // Confirms the page is open first, so the null check after recreation is meaningful.
        assertNotNull(manager.getChildFragmentManager().findFragmentByTag("FolderManagerConversationFragment"));
        // References into the old activity are stale after this, so the manager is looked up again
        // on the returned instance.
        FragmentActivity again = Taps.recreate(main);
        Fragment restored = again.getSupportFragmentManager().findFragmentById(R.id.conversation_list_container)
                .getChildFragmentManager().findFragmentByTag("FolderManagerFragment");
        assertNull(restored.getChildFragmentManager().findFragmentByTag("FolderManagerConversationFragment"));
    }

    /** A folder's row for a conversation without a picture, bound in a row that showed a thumbnail, drops the thumbnail. */
    @Test
    public void aRecycledFolderRowDropsTheThumbnailOfItsPreviousConversation() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        // Writes a real 8x8 PNG into the cache so the first conversation's image URI points to a
        // decodable file.
        File png = new File(main.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Conversation withPicture = new Conversation(1, "Anna", "+15551230001");
        withPicture.setImageUri(Uri.fromFile(png).toString());
        Conversation without = new Conversation(2, "Bob", "+15551230002");
        // The listener does nothing; only binding is under test.
        ConversationItemManagerAdapter adapter = new ConversationItemManagerAdapter(main, List.of(withPicture),
                new ConversationItemManagerAdapter.OnConversationManagerListener() {
                    @Override
                    public void onAddConversation() {
                    }

                    @Override
                    public void onDeleteConversation(Conversation conversation) {
                    }
                });
        ConversationItemManagerAdapter.FolderItemViewHolder row =
                (ConversationItemManagerAdapter.FolderItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Sets an exact width of 1080 and an unspecified height, then lays the row out at its
        // measured height before binding.
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.itemView.layout(0, 0, 1080, row.itemView.getMeasuredHeight());
        adapter.onBindViewHolder(row, 0);
        // Waits for the image to load, which proves the row did show a thumbnail.
        assertTrue(Taps.await(() -> row.getImage().getDrawable() != null));
        // Rebinding the same holder at position 0 with a new list has the effect of recycling the
        // row.
        adapter.setAllFolderList(List.of(without));
        adapter.onBindViewHolder(row, 0);
        // The pause gives any late load of the old image time to land before checking that the
        // drawable is cleared.
        Taps.idle(600);
        assertNull(row.getImage().getDrawable());
    }

    /**
     * Four conversations: the first two seed the folders, the third is added in the manager and
     * the fourth is filed from its details screen.
     */
    @Test
    public void foldersAreMadeRenamedFilledAndListedUnderTheirTabs() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?|in:+15551230002:Call me|in:+15551230003:Third|in:+15551230004:Fourth");
        RecyclerView tabs = main.findViewById(R.id.tab_recycler_view);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (String[] folder : new String[][]{{"Work", "+15551230001"}, {"Home", "+15551230002"}}) {
            tap(tabs.getChildAt(tabs.getChildCount() - 1));
            name(main, folder[0]);
            pick(main, folder[1]);
        }

        tabs.getChildAt(tabs.getChildCount() - 1).performLongClick();
        Taps.idle(600);
        View manager = dialog(main);
        // Edit mode must be on before a folder can be selected, and selecting a folder comes
        // before rename.
        tap(manager.findViewById(R.id.tvFolderManagerEdit));
        tap(text(manager, "Work (1)"));
        tap(manager.findViewById(R.id.tvFolderManagerRename));
        name(main, "Office");
        tap(manager.findViewById(R.id.tvFolderManagerEdit));
        tap(text(manager, "Home (1)"));
        tap(text(dialog(main), "Add conversation"));
        pick(main, "+15551230003");
        // The count moves from 1 to 2 once the third conversation is added.
        assertNotNull(text(dialog(main), "Home (2)"));
        // Closes the inner conversation page first, then the manager dialog held since it was
        // opened.
        tap(dialog(main).findViewById(R.id.ivManagerConversationClose));
        tap(manager.findViewById(R.id.ivFolderManagerClose));
        Taps.idle(600);

        tap(text(list, "+15551230004"));
        tap(main.findViewById(R.id.toolbar));
        // Tapping the toolbar of the open conversation starts the details activity.
        Activity details = Taps.next(main);
        tap(details, "Select folder");
        tap(text(dialog(details), "Office"));
        // Reopens the chooser to check that the Office choice stuck.
        tap(details, "Select folder");
        assertTrue(((RadioButton) text(dialog(details), "Office")).isChecked());
        details.finish();
        main.onBackPressed();
        Taps.idle(600);

        tap(text(tabs, "Home"));
        assertNotNull(text(list, "+15551230002"));
        assertNotNull(text(list, "+15551230003"));
        // The first conversation moved into Office when Work was renamed.
        assertNull(text(list, "+15551230001"));
        tap(text(tabs, "Office"));
        assertNotNull(text(list, "+15551230001"));
        assertNotNull(text(list, "+15551230004"));
        assertNull(text(list, "+15551230002"));
        // The rename replaced the Work tab rather than adding a second one.
        assertNull(text(tabs, "Work"));
        // The list must stay more than ten tab heights tall, so it still fills the page.
        assertTrue("the list keeps the page: " + list.getHeight(), list.getHeight() > 10 * tabs.getHeight());
    }
}
