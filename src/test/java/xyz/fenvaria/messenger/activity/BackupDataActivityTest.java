/*
 * Tests backup and restore under Robolectric. Messages are inserted straight through DataSource,
 * the backup screen is reached from the settings hub, and outcomes are read back from DataSource,
 * the backup folder and the screen's views. clear runs both before and after each test, so every
 * test begins and ends without backup files. The tests cover a full round trip that brings a
 * deleted conversation back, a backup whose folder cannot be created, and a restore list with
 * nothing usable in it.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.common2.AppPrefs;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.util.backup.BackupHelper;

/** Backup and restore, opened from the settings hub: a backup file, the restore list, a deleted conversation back. */
@RunWith(RobolectricTestRunner.class)
public class BackupDataActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder that BackupHelper writes to; clear and the tests count and delete its files.
     */
    private final File backups = new File(BackupHelper.INSTANCE.getBACKUP_DIRECTORY());

    @Before
    @After
    public void clear() {
        // listFiles returns null when the folder is missing or is a plain file, hence the null
        // check in the loop.
        File[] files = backups.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Inserts one received plain-text message from the number; the tests use the returned value as
     * the conversation's id.
     */
    private long receive(String from, String text) {
        Message message = new Message();
        message.setData(text);
        message.setType(Message.TYPE_RECEIVED);
        message.setTimestamp(System.currentTimeMillis());
        message.setMimeType(MimeType.TEXT_PLAIN);
        return DataSource.INSTANCE.insertMessage(message, from, app);
    }

    /** The settings hub's backup row opens the backup screen; its restore button opens the backup list. */
    private DialogFragment openRestoreList(boolean backUpFirst) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Taps.tap(settings, app.getString(R.string.backup_and_restore));
        // The hub's row only records an intent on the application's shadow, and the backup screen
        // is built from that intent.
        BackupDataActivity backup = Robolectric.buildActivity(BackupDataActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        if (backUpFirst) {
            backup.findViewById(R.id.ll_backup_start_btn).performClick();
            // The wait asks for exactly one file and a finished helper; the assertion then fails
            // if the wait timed out instead.
            Taps.await(() -> backups.list() != null && backups.list().length == 1 && !BackupHelper.INSTANCE.isBackupRunning());
            assertEquals(1, backups.list().length);
            // Deleting the conversation after the backup leaves the restore as the only way for it
            // to come back.
            DataSource.INSTANCE.deleteConversation(app, DataSource.INSTANCE.findConversationId(app, "+15551230002"));
        }
        backup.findViewById(R.id.ll_backup_restore_btn).performClick();
        // Idling commits the dialog fragment, so the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("BackupListDialog");
    }

    @Test
    public void restoringTheBackupBringsADeletedConversationBack() throws Exception {
        receive("+15551230001", "Lunch?");
        long deleted = receive("+15551230002", "Call me");
        receive("+15551230002", "Please");

        RecyclerView list = openRestoreList(true).getDialog().findViewById(R.id.rv_backup_list);
        Taps.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Taps.await(() -> DataSource.INSTANCE.getConversation(app, deleted) != null && DataSource.INSTANCE.getMessages(app, deleted).size() == 2);

        assertNotNull(DataSource.INSTANCE.getConversation(app, deleted));
        // Index 1 holds "Please", so the restored messages keep their insertion order after "Call
        // me".
        assertEquals("Please", DataSource.INSTANCE.getMessages(app, deleted).get(1).getData());
        // Two conversations, not three, so the restore did not duplicate the one that was never
        // deleted.
        assertEquals(2, DataSource.INSTANCE.getAllConversationsAsList(app).size());
    }

    @Test
    public void aBackupThatCannotBeWrittenIsNotShownDone() throws Exception {
        receive("+15551230001", "Lunch?");
        // a plain file where the backup folder goes, so the folder can't be made
        backups.getParentFile().mkdirs();
        // An empty plain file at the folder's path makes creating the folder fail.
        Files.writeString(backups.toPath(), "");
        try {
            BackupDataActivity backup = Robolectric.buildActivity(BackupDataActivity.class).setup().get();
            View progress = backup.findViewById(R.id.pb_backup_progress);
            View done = backup.findViewById(R.id.tv_backup_finish);
            backup.findViewById(R.id.ll_backup_start_btn).performClick();
            // The wait ends on success, or on progress still shown after the helper has stopped,
            // which is how a failed backup appears.
            Taps.await(() -> done.getVisibility() == View.VISIBLE
                    || (progress.getVisibility() == View.VISIBLE && !BackupHelper.INSTANCE.isBackupRunning()));

            assertEquals(View.GONE, done.getVisibility());
            // A failed backup records no backup time, so the stored timestamp stays 0.
            assertEquals(0L, AppPrefs.getLatestBackupTimestamp(app));
        } finally {
            // Removes the plain file so that clear and later tests see no folder.
            backups.delete();
        }
    }

    @Test
    public void restoreWithoutBackupShowsTheEmptyList() throws Exception {
        DialogFragment dialog = openRestoreList(false);
        View empty = dialog.getDialog().findViewById(R.id.tv_backup_empty);
        Taps.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.rv_backup_list).getVisibility());
    }

    @Test
    public void aFileThatIsNoBackupIsSkippedAndTheEmptyListShows() throws Exception {
        backups.mkdirs();
        // A file in the backup folder that is not a backup; the list skips it and shows its empty
        // view.
        Files.writeString(new File(backups, "notes.txt").toPath(), "not a backup");
        DialogFragment dialog = openRestoreList(false);
        View empty = dialog.getDialog().findViewById(R.id.tv_backup_empty);
        Taps.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
