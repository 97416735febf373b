/*
 * The counters are public and changed from outside; updateTime only formats them, so it must run
 * after each change.
 */
package timer;

import android.widget.TextView;

import java.util.Locale;

/**
 * Elapsed time shown as minutes and seconds; androidx.activity.q_2 (kind 20) advances it by one
 * second and carries into minutes.
 */
public class CountUpTimer {

    public int seconds;
    public int minutes;
    private final TextView timeView;

    public CountUpTimer(TextView timeView) {
        this.timeView = timeView;
    }

    /** Shows the elapsed time as mm:ss. */
    public void updateTime() {
        // Locale.US fixes the digits; 3 minutes 7 seconds shows as 03:07.
        timeView.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
    }
}
