/*
 * Types a message on the new-message screen and schedules it through the overflow menu by
 * confirming date and time pickers set two minutes ahead. It then finds the pending JobScheduler
 * job whose service is ScheduledMessageJob. From the drawer's scheduled list it edits the text in
 * the bottom sheet and then deletes the message. After that the empty-list text must show and no
 * sending job may remain.
 */
package xyz.fenvaria.messenger.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.fenvaria.messenger.Taps.dialog;
import static xyz.fenvaria.messenger.Taps.tap;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.Taps;
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob;

/**
 * A message scheduled from the new-message screen wakes the sending job for its time, and the
 * scheduled list (from the drawer) shows, edits and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScheduledMessageJobFlowTest {

    /**
     * Scans every pending job for one served by ScheduledMessageJob and returns null when there is
     * none. Callers can therefore assert both that the job was scheduled and that it was
     * cancelled.
     */
    private static JobInfo sendingJob(Activity activity) {
        for (JobInfo job : activity.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(ScheduledMessageJob.class.getName())) {
                return job;
            }
        }
        return null;
    }

    @Test
    public void scheduledFromNewMessageIsListedEditedAndCancelled() throws Exception {
        Activity main = Taps.start("in:+15551230001:Lunch?");
        Activity compose = Taps.compose(main, "5551230009");
        ((EditText) compose.findViewById(R.id.message_entry)).setText("Dentist at 4");
        tap(compose.findViewById(R.id.iv_more));
        Taps.menuItem(R.id.menu_conversation_schedule);
        // Calendar.add rolls the hour and date over, so the date picker below gets the right day
        // even when the test runs just before midnight.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The pickers carry no seconds, so the chosen time loses the current seconds and the job's
        // delay falls between just over one minute and two.
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));

        JobInfo job = sendingJob(compose);
        assertNotNull(job);
        // Example: at 10:00:45 the target is 10:02:00, 75 s away. At 10:00:00 it is the full 120
        // s, and the extra second covers time spent running the test. The failure message is the
        // actual latency.
        assertTrue(String.valueOf(job.getMinLatencyMillis()), job.getMinLatencyMillis() > 60_000 && job.getMinLatencyMillis() <= 121_000);
        compose.finish();

        // The main activity is still open under compose, so the drawer opens the scheduled list on
        // it.
        Taps.drawer(main, R.id.drawer_schedule);
        tap(main, "Dentist at 4");
        View sheet = dialog(main);
        ((EditText) sheet.findViewById(R.id.message)).setText("Dentist at 5");
        tap(sheet.findViewById(R.id.save));
        // Saving must replace the old row rather than add a second one.
        assertNull(Taps.text(main.getWindow().getDecorView(), "Dentist at 4"));
        tap(main, "Dentist at 5");
        tap(dialog(main).findViewById(R.id.delete));
        assertNotNull(Taps.text(main.getWindow().getDecorView(), "No scheduled messages"));
        // Deleting must cancel the pending job too, not just remove the row.
        assertNull(sendingJob(main));
    }
}
