/*
 * Star-rating dialog that saves a never-show flag in the "main" preferences as soon as a rating is
 * chosen. Top ratings open the app's store page, and lower ones open an email chooser, with an
 * analytics event for each branch. When the dialog starts, it records the current launch count in
 * the same preferences and logs that it was shown.
 */
package app.ratedialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import com.welvelix.common.ui.MarketHost;
import com.welvelix.common.ui.dialog.RateStarsDialog;
import com.welvelix.message.R;


import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RateDialog extends RateStarsDialog {

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onRatingSelected(final int rating) {
        FragmentActivity activity = getActivity();
        SharedPreferences prefs = activity.getSharedPreferences("main", Context.MODE_PRIVATE);
        // The flag is saved only when preferences were returned, and otherwise the choice goes
        // unsaved without error.
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        if (editor != null) {
            editor.putBoolean("rate_never_show", true);
            editor.apply();
        }

        // Any rating of 5 or more goes to the store page, and a lower one, such as 4, goes to
        // email feedback.
        if (rating >= 5) {
            MarketHost.openMarket(activity, activity.getPackageName(), null, null, null, true);
            Analytics.getInstance().sendEvent("click_rate_stars_5", null);
        } else {
            Context context = getActivity();
            String timestamp = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US).format(new Date());
            // The subject has three bracketed parts: the app name, an empty field, and the current
            // local time formatted as year/month/day-hour:minute:second.
            String emailSubject = "[" + context.getResources().getString(R.string.app_name) + "][" + "" + "][" + timestamp + "]";
            // A mailto URI with an empty address limits the chooser to email apps and leaves the
            // recipient for the user to fill in.
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_send_email)));
            Analytics.getInstance().sendEvent("click_rate_stars_not_5", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Context context = this.getContext();
        // The launch count at display time is stored under the negative-choice key, even before
        // any rating is picked.
        int countOpened = AppUtils.getLaunchTimes(getContext());
        SharedPreferences prefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        if (editor != null) {
            editor.putInt("open_count_when_negative_choice_of_rate", countOpened);
            editor.apply();
        }

        Analytics.getInstance().sendEvent("shown_rate_stars", null);
    }
}
