/*
 * Drives the messenger's settings screens under Robolectric the way a user would, starting each
 * test from a main activity seeded with one conversation. Screens are reached through the drawer,
 * settings rows, a conversation's toolbar menu, or a SettingsActivity built directly with a
 * settings_page extra. The helpers chain together: drawer acts on main, and tap clicks a
 * ThinkItemView row and returns what it started through next. Loading that happens after a screen
 * opens is handled by polling with Taps.await, or by idling for a fixed time, before asserting.
 * Results are checked on views, dialogs and fragment tags, and also in the DataSource.INSTANCE and
 * Settings.INSTANCE singletons, which show whether a tap was saved.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import an.ColorPalettes;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import torvetor.ThinkItemView;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.feature.bubble.activity.MessageBubbleSettingActivity;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.BlockContactFragment;
import xyz.fenvaria.messenger.fragment.MessageListPreviewFragment;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Blacklist;

/** Screens opened from the main screen's drawer and the settings, the way a person taps through them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsScreensTest {

    /**
     * The activity started in setUp. The drawer helper, conversationTheme and the DataSource
     * lookups all act on it, so every test begins from a freshly started main screen.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The seed holds two messages with the same number; conversationTheme later finds the
        // conversation in the list by the text of the second one, "Sure".
        main = Taps.start("in:+15551230001:Lunch today?|out:+15551230001:Sure");
    }

    /** Opens the screen the activity started last. */
    private static Activity next(Activity from) {
        // Taps.next declares a checked exception. Wrapping it lets tap and the tests that call
        // next do so without a throws clause.
        try {
            return Taps.next(from);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static View item(View root, int id) {
        // Only ThinkItemView rows match, so a small item id such as 1 or 5 picks a settings row
        // rather than any other view that carries the same id.
        return Taps.find(root, view -> view instanceof ThinkItemView && view.getId() == id);
    }

    /** Taps a settings row by its item id and opens what it starts. */
    private static Activity tap(Activity on, int itemId) {
        // The click goes straight to the row, and the activity it starts is returned. This lets
        // calls nest, as in tap(tap(settings, 14), 1).
        item(on.getWindow().getDecorView(), itemId).performClick();
        return next(on);
    }

    private static String text(Activity activity, int id) {
        // If the id is not in the activity's layout, findViewById gives null and getText throws
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns main so that next(drawer(...)) reads in the order the user acts; whatever the item
     * starts is started from main.
     */
    private Activity drawer(int itemId) {
        Taps.drawer(main, itemId);
        return main;
    }

    @Test
    public void settingsPagesShowTheirContent() {
        Activity settings = next(drawer(R.id.drawer_settings));
        // Private box: the passcode screen with its title bar.
        Activity passcode = tap(settings, 5);
        // Row 5's page is checked only by the text in its title bar.
        assertEquals(passcode.getString(R.string.set_password), text(passcode, R.id.th_tv_title));
        // Theme: the preview, the templates, the background page with its colours and pictures, the bubbles.
        Activity theme = tap(settings, 1);
        // The theme page hosts the message list preview fragment in the preview container.
        assertTrue(((FragmentActivity) theme).getSupportFragmentManager().findFragmentById(R.id.preview) instanceof MessageListPreviewFragment);
        RecyclerView templates = theme.findViewById(R.id.rv_background_template);
        // The template adapter may be set or filled only after the page opens, so the check polls
        // until it holds exactly four templates.
        assertTrue(Taps.await(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 4));
        Activity background = tap(theme, 1);
        // Polls until more than five colour rows are laid out before the image row is opened.
        assertTrue(Taps.await(() -> ((RecyclerView) background.findViewById(R.id.rv_message_background_settings_bg)).getChildCount() > 5));
        background.findViewById(R.id.ll_conversation_background_settings_image).performClick();
        // The image row starts a new activity; its picture list must also come to four entries.
        RecyclerView pictures = next(background).findViewById(R.id.rv_conversation_bg_image_selector);
        assertTrue(Taps.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 4));
        Activity bubbles = tap(theme, 2);
        assertTrue(((FragmentActivity) bubbles).getSupportFragmentManager().findFragmentById(R.id.preview) instanceof MessageListPreviewFragment);
        // Dark mode dialog: each choice has its label.
        Taps.tap(item(settings.getWindow().getDecorView(), 3));
        View dialog = Taps.dialog(settings);
        // The first child of ll_default is the label of the follow-system choice.
        assertEquals(settings.getString(R.string.theme_follow_system), ((TextView) ((ViewGroup) dialog.findViewById(R.id.ll_default)).getChildAt(0)).getText().toString());
        // The choice's container must carry a background of its own.
        assertTrue(((View) dialog.findViewById(R.id.ll_default).getParent()).getBackground() != null);
        // Blocked numbers: the rows are worded; the keywords row opens its page with an Add.
        Activity block = tap(settings, 6);
        // Only checks that the keyword title appears somewhere among the page's texts.
        assertTrue(Taps.texts(block.getWindow().getDecorView()).contains(block.getString(R.string.pref_title_blacklist_keywords)));
        Taps.tap(block.findViewById(R.id.rl_keyword_container));
        // The keyword page's Add label appears after the tap, so its lookup is polled.
        assertTrue(Taps.await(() -> Taps.text(block.getWindow().getDecorView(), block.getString(R.string.add)) != null));
        // About: the copyright line that the developer door listens on; number location's error text.
        Activity about = tap(tap(settings, 14), 1);
        assertEquals(about.getString(R.string.copy_right), text(about, R.id.tv_copy_right));
        assertEquals(settings.getString(R.string.number_location_incorrect), text(tap(settings, 17), R.id.tv_number_location_incorrect));
        // The call info page that SettingsActivity hosts.
        Activity callInfo = Robolectric.buildActivity(SettingsActivity.class, new Intent(main, SettingsActivity.class).putExtra("settings_page", 10)).setup().get();
        assertEquals(callInfo.getString(R.string.enable_caller_info), text(callInfo, R.id.tv_setting_title));
    }

    /** A conversation's menu opens its theme; with a template picked, the background page applies a colour to the conversation. */
    @Test
    public void conversationBackgroundAppliesOverAPickedTemplate() {
        // Opens the theme page for the seeded conversation, with its four templates already laid
        // out.
        Activity theme = conversationTheme();
        RecyclerView templates = theme.findViewById(R.id.rv_background_template);
        // Reads the stored background of the first unarchived conversation afresh on each call.
        // String.valueOf turns a null info into "null" instead of throwing, so polling can start
        // before anything is saved.
        Supplier<String> look = () -> String.valueOf(DataSource.INSTANCE.getUnarchivedConversationsAsList(main).get(0).getBackgroundInfo());
        // Picking the template at index 1 is expected to store a background containing
        // template_blue.
        Taps.tap(templates.getChildAt(1));
        assertTrue(Taps.await(() -> look.get().contains("template_blue")));
        Activity background = tap(theme, 1);
        RecyclerView colours = background.findViewById(R.id.rv_message_background_settings_bg);
        assertTrue(Taps.await(() -> colours.getChildCount() > 5));
        // The assertion below pairs child 3 with solidColors[2], so the colour rows are one
        // position ahead of the palette array.
        Taps.tap(colours.getChildAt(3));
        // Nothing is saved to the conversation until the apply button is tapped.
        Taps.tap(background.findViewById(R.id.tv_conversation_bg_apply));
        assertTrue(Taps.await(() -> look.get().contains(ColorPalettes.solidColors[2])));
    }

    /** A conversation's bubbles reset to the shape and opacity its template was saved with, not to round at 100%. */
    @Test
    public void conversationBubbleResetKeepsTheTemplatesShapeAndOpacity() {
        // The global bubbles over the blue template are saved square at 50%.
        Activity theme = tap(next(drawer(R.id.drawer_settings)), 1);
        RecyclerView templates = theme.findViewById(R.id.rv_background_template);
        // Waits for the four template rows, because getChildAt(1) on a list that is not yet laid
        // out gives null.
        assertTrue(Taps.await(() -> templates.getChildCount() == 4));
        Taps.tap(templates.getChildAt(1));
        Activity global = tap(theme, 2);
        // Child 1 of the bubble type list is the square shape the opacity is saved with.
        Taps.tap(((RecyclerView) global.findViewById(R.id.rv_bubble_type)).getChildAt(1));
        ((SeekBar) global.findViewById(R.id.sb_bubble_opacity)).setProgress(50);
        // The screen finishing after apply is taken as the sign that the global bubble settings
        // were saved.
        Taps.tap(global.findViewById(R.id.tv_bubble_apply));
        assertTrue(Taps.await(global::isFinishing));
        // A conversation's bubbles, moved to 80%, are reset.
        MessageBubbleSettingActivity bubbles = (MessageBubbleSettingActivity) tap(conversationTheme(), 2);
        SeekBar opacity = bubbles.findViewById(R.id.sb_bubble_opacity);
        opacity.setProgress(80);
        Taps.tap(bubbles.findViewById(R.id.tv_bubble_settings_reset));
        // button1 is the dialog's positive button; the reset only happens once it is confirmed.
        Taps.tap(Taps.dialog(bubbles).findViewById(android.R.id.button1));
        // The bar returns to the template's saved 50 rather than to 100.
        assertEquals(50, opacity.getProgress());
        // The stored opacity is the bar's value as a fraction: 50 becomes 0.5. The zero delta
        // demands an exact match.
        assertEquals(0.5f, bubbles.getMCurrentConversationTopicBackgroundInfo().getConversationBubbleBackgroundInfo().getBubbleOpacity(), 0f);
    }

    /** The theme screen that the "Sure" conversation's menu opens, once its templates are listed. */
    private Activity conversationTheme() {
        // The conversation list fills after main starts. This poll's result is not asserted,
        // because the menu wait below fails if the tap found nothing.
        RecyclerView conversations = main.findViewById(R.id.recycler_view);
        Taps.await(() -> Taps.texts(conversations).contains("Sure"));
        Taps.tap(Taps.clickable(conversations, "Sure"));
        // The background item is looked up on main's own toolbar menu, and is polled for because
        // it is only expected after the conversation is tapped.
        Menu menu = ((MessengerActivity) main).getToolbar().getMenu();
        assertTrue(Taps.await(() -> menu.findItem(R.id.menu_set_conversation_background) != null));
        menu.performIdentifierAction(R.id.menu_set_conversation_background, 0);
        Activity theme = next(main);
        RecyclerView templates = theme.findViewById(R.id.rv_background_template);
        // Returns only once four template rows exist, so callers can pick them by index.
        assertTrue(Taps.await(() -> templates.getChildCount() == 4));
        return theme;
    }

    @Test
    public void blockedConversationsAndDetailsOpen() {
        // This drawer item swaps a fragment into main's container instead of starting an activity,
        // so no next follows.
        drawer(R.id.drawer_mute_contacts);
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.conversation_list_container);
        assertTrue(page instanceof BlacklistConversationFragment);
        assertTrue(page.getView().findViewById(R.id.recycler_view) instanceof RecyclerView);

        // The id of the seeded conversation, which is the only one in the list.
        long id = DataSource.INSTANCE.getUnarchivedConversationsAsList(main).get(0).getId();
        ContactDetailActivity.Companion.start(main, id);
        Activity details = next(main);
        assertTrue(details.findViewById(R.id.cvContactDetailColor) instanceof CircleImageView);
        // Making it private asks for a passcode, in words.
        item(details.getWindow().getDecorView(), ContactDetailActivity.ITEM_ID_PRIVATE_CONVERSATION).findViewById(R.id.th_toggle_button).performClick();
        // The passcode request is a dialog fragment found by tag, and it is added after the toggle
        // click, so the lookup is polled.
        assertTrue(Taps.await(() -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("RequestPrivateSetPasswordDialog") != null));
        DialogFragment ask = (DialogFragment) ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("RequestPrivateSetPasswordDialog");
        assertEquals(details.getString(R.string.private_conversation_disclaimer),
                ((TextView) ask.getDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void proPromotionPlacesItsCloseButton() {
        // Built directly, with the key_from_media extra set to pro_promote_new.
        Activity promotion = Robolectric.buildActivity(com.welvelix.ui.activity.ProPromotionActivity.class,
                new Intent(main, com.welvelix.ui.activity.ProPromotionActivity.class).putExtra("key_from_media", "pro_promote_new")).setup().get();
        // Passes only when the close button's parent is a RelativeLayout, since those layout
        // params come from the parent.
        assertTrue(promotion.findViewById(R.id.iv_pro_license_upgrade_close).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals(promotion.getString(R.string.promotion_update_Continue), text(promotion, R.id.tv_pro_promotion_subscribe));
    }

    /** Auto reply: after a message above the chosen one is deleted, choosing another leaves only that one marked. */
    @Test
    public void autoReplyMarksOnlyTheChosenMessageAfterAnEarlierOneIsDeleted() {
        Activity settings = next(drawer(R.id.drawer_settings));
        // The auto reply row is found by its visible label rather than by an item id.
        Taps.tap(settings, settings.getString(R.string.auto_reply));
        Activity autoReply = next(settings);
        // The messages show once auto reply is switched on.
        Taps.tap(autoReply.findViewById(R.id.sw_auto_reply_settings_status));
        RecyclerView list = autoReply.findViewById(R.id.rv_auto_reply_settings_message);
        // At least four messages are needed so that index 2 exists both before and after a
        // deletion.
        assertTrue(Taps.await(() -> list.getAdapter().getItemCount() >= 4));
        // The third message is chosen, then the first one is deleted in Edit and another is chosen.
        Taps.tap(list.getChildAt(2).findViewById(R.id.iv_auto_reply_settings_message_item_status));
        Taps.tap(autoReply.findViewById(R.id.tv_auto_reply_settings_edit));
        // Counted just before the delete, so the wait below can look for exactly one fewer row.
        int count = list.getAdapter().getItemCount();
        Taps.tap(list.getChildAt(0).findViewById(R.id.iv_auto_reply_settings_message_item_delete));
        assertTrue(Taps.await(() -> list.getAdapter().getItemCount() == count - 1));
        // The second tap on Edit leaves edit mode, so the next status tap chooses a message
        // instead of editing.
        Taps.tap(autoReply.findViewById(R.id.tv_auto_reply_settings_edit));
        Taps.tap(list.getChildAt(0).findViewById(R.id.iv_auto_reply_settings_message_item_status));
        // Every laid-out row is checked: only row 0 may be shown and selected. A row whose mark is
        // missing, hidden or unselected counts as unmarked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View mark = list.getChildAt(i).findViewById(R.id.iv_auto_reply_settings_message_item_status);
            assertEquals("row " + i, i == 0, mark != null && mark.isShown() && mark.isSelected());
        }
    }

    /** A font size picked on the theme page just before the page is closed still takes effect. */
    @Test
    public void fontSizePickedRightBeforeTheThemePageClosesIsApplied() {
        // SettingsActivity opened directly on settings_page 1, which holds the font size row
        // tapped below.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(main, SettingsActivity.class).putExtra("settings_page", 1)).setup();
        Activity theme = controller.get();
        // Lets the page finish its pending work for 800 ms before row 3 is tapped.
        Taps.idle(800);
        Taps.tap(item(theme.getWindow().getDecorView(), 3));
        DialogFragment sizes = (DialogFragment) ((FragmentActivity) theme).getSupportFragmentManager().findFragmentByTag("FontSizeDialog");
        ListView choices = ((AlertDialog) sizes.getDialog()).getListView();
        // Picks the item at position 2, which must be saved as "large".
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        // The activity is torn down right after the pick, with no idling in between; this is the
        // timing the test checks.
        controller.pause().stop().destroy();
        // Gives any save still pending after the teardown time to run before Settings is read.
        Taps.idle(1000);
        assertEquals("large", Settings.INSTANCE.getFontSize());
    }

    /** MMS settings: the picture size limit chosen last is the one marked when its dialog opens again. */
    @Test
    public void mmsSizeDialogMarksTheSizeChosenLast() {
        Activity settings = next(drawer(R.id.drawer_settings));
        Taps.tap(settings, settings.getString(R.string.mms_settings));
        Activity mms = next(settings);
        Taps.tap(mms, "Maximum MMS size");
        // The MMS page uses the framework AlertDialog rather than androidx's, so it is read
        // through ShadowAlertDialog.
        android.app.AlertDialog sizes = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Position 4 is picked, then confirmed with the positive button so the choice is kept.
        sizes.getListView().performItemClick(sizes.getListView().getChildAt(4), 4, 4);
        Taps.tap(sizes.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Taps.tap(mms, "Maximum MMS size");
        // The reopened dialog is a new instance, so a checked position of 4 shows the choice was
        // stored, not left over.
        assertEquals(4, ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getCheckedItemPosition());
    }

    /** Blocked numbers, with a keyword blocked too: a number added while the conversation's is listed reaches the list the rows read only on the main thread. */
    @Test
    public void blockedNumberAddedIsSwappedInOnTheMainThread() throws Exception {
        // Blacklists the seeded conversation, so its number is already listed before anything is
        // added.
        DataSource.INSTANCE.insertBlacklist(main, DataSource.INSTANCE.getUnarchivedConversationsAsList(main).get(0));
        Blacklist keyword = new Blacklist();
        keyword.setPhrase("lottery");
        // A keyword entry is stored alongside the number.
        DataSource.INSTANCE.insertBlacklist(main, keyword);
        // Row 6 of settings opens the blocked numbers page.
        FragmentActivity block = (FragmentActivity) tap(next(drawer(R.id.drawer_settings)), 6);
        Taps.tap(block.findViewById(R.id.rl_contact_container));
        BlockContactFragment page = (BlockContactFragment) block.getSupportFragmentManager().findFragmentByTag("f1");
        // Choosing the number type is expected to open the input dialog found below by the
        // InputNumberDialog tag.
        BlockContactFragment.onBlacklistTypeSelected(page, PattenModel.Number);
        Taps.idle(300);
        AlertDialog add = (AlertDialog) ((DialogFragment) block.getSupportFragmentManager().findFragmentByTag("InputNumberDialog")).getDialog();
        ((EditText) add.findViewById(R.id.edit_text)).setText("+15551230008");
        // Adds the typed number by clicking the dialog's positive button.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Real time passes without the main looper running, so any background work can finish
        // while nothing posted to the main thread runs yet.
        Thread.sleep(1000);
        // Still one entry at this point: the list the rows read has not been swapped, because the
        // main thread has not run.
        assertEquals(1, page.getBlockContactList().size());
        // Once the main thread runs, the adapter shows both numbers.
        assertTrue(Taps.await(() -> page.getRvBlockContactView().getAdapter().getItemCount() == 2));
    }

    /** The number location page's contact picker closes, rather than crashing, when the screen is recreated under it. */
    @Test
    public void contactPickerClosesWhenTheNumberLocationPageIsRecreated() {
        // settings_page 8 opens the number location page with its contact button.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(main, SettingsActivity.class).putExtra("settings_page", 8)).setup();
        Taps.tap(controller.get().findViewById(R.id.iv_number_location_contact));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("ContactSingleSelectFragment") != null);
        // Recreating the activity rebuilds it with a new instance, which controller.get() then
        // returns.
        controller.recreate();
        Taps.idle(500);
        // The picker must be gone from the recreated activity's fragments, not restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ContactSingleSelectFragment"));
    }
}
