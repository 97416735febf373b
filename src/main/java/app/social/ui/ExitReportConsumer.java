/*
 * Receives an AppUsageSummary from an RxJava stream and writes its total time, formatted with a
 * unit, into the exit report's usage text view as HTML.
 */
package app.social.ui;

import android.text.Html;

import com.welvelix.message.R;
import com.welvelix.social.main.ui.activity.ExitReportActivity;

import io.reactivex.functions.Consumer;
import model.AppUsageSummary;
import com.welvelix.common.util.StringUtils;

public class ExitReportConsumer implements Consumer {
    public final ExitReportActivity activity;

    public ExitReportConsumer(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        AppUsageSummary usageSummary = (AppUsageSummary) o;
        // Once the activity is finishing, the update is skipped so the views of a closing screen
        // are not touched.
        if(activity.isFinishing()) {
            return;
        }

        // A null summary leaves the text as it was.
        if (usageSummary != null) {
            String usage = StringUtils.formatDurationWithUnit(usageSummary.totalTime);
            // The formatted duration fills the string resource's placeholder, and Html.fromHtml
            // renders any markup in the result.
            activity.snsUsageTextView.setText(Html.fromHtml(activity.getString(R.string.today_open_sns_apps_usage, usage)));
        }
    }
}
