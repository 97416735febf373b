/*
 * Handles taps in the main screen's navigation drawer by branching on the menu item id to clear
 * data, share the app, rate it or open feedback. Each of these branches closes the drawer through
 * SocialMainActivity.closeDrawerIfOpen and logs an analytics event. The clear-data branch closes
 * the drawer first and shows its dialog 300 ms later, while the other branches act first and close
 * the drawer afterwards. The share branch builds a ShareHelper, checks its fields inline and
 * starts a system chooser with a plain-text SEND intent. The single return is true, so every
 * selection is reported as handled.
 */
package com.welvelix.social.main.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import com.welvelix.license.business.ThinkLicenseController;
import app.core.ThinkLog;
import app.ratedialog.RateDialog;
import app.util.AppUtils;
import share.ShareHelper;

import com.google.android.material.navigation.NavigationView;
import com.welvelix.feedback.ui.activity.BaseFeedbackActivity;
import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.welvelix.message.R;
import com.welvelix.ui.utils.FeedbackHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Supplies the strings and context, and is the activity passed to closeDrawerIfOpen,
     * ShareHelper and the dialogs.
     */
    public final SocialMainActivity activity;

    public NavigationItemListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_clear_data) {

            SocialMainActivity.closeDrawerIfOpen(activity);
            // The dialog is posted 300 ms after the drawer close is requested, on a Handler bound
            // to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Analytics.getInstance().logEvent("click_clear_data", null);
                    SocialMainActivity.ClearDataDialogFragment fragment = new SocialMainActivity.ClearDataDialogFragment();
                    // Not cancelable, so a back press or an outside tap does not dismiss the
                    // dialog.
                    fragment.setCancelable(false);
                    // activity.context must hold a FragmentActivity, or this cast throws
                    // ClassCastException.
                    fragment.showSafely((FragmentActivity) activity.context, "ClearDataDialogFragment");
                }
            }, 300);

        } else if (id == R.id.action_share) {
            // The download address is appended straight onto the localized message, so any space
            // or line break before it must come from the string resource.
            String share = activity.getString(R.string.msg_share_app) + "http://app-share.example/download";
            ShareHelper.Builder builder = new ShareHelper.Builder(activity);
            builder.mimeType = "text/plain";
            builder.text = share;
            builder.title = activity.getString(R.string.text_share_app);
            ShareHelper shareHelper = new ShareHelper(builder);

            // canShare repeats ShareHelper's checks in order: activity present, MIME type
            // non-empty, then non-empty text for text/plain; any other type fails as a missing
            // file path. The builder above sets text/plain, so here the result rests on the
            // activity and the text.
            boolean canShare;
            if (shareHelper.activity == null) {
                ShareHelper.LOG.error("activity is null.", null);
                canShare = false;
            } else if (TextUtils.isEmpty(shareHelper.mimeType)) {
                ShareHelper.LOG.error("Share content type is empty.", null);
                canShare = false;
            } else if ("text/plain".equals(shareHelper.mimeType)) {
                if (!TextUtils.isEmpty(shareHelper.text)) {
                    canShare = true;
                } else {
                    ShareHelper.LOG.error("Share text context is empty.", null);
                    canShare = false;
                }
            } else {
                ShareHelper.LOG.error("Share file path is null.", null);
                canShare = false;
            }

            if (canShare) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("android.intent.category.DEFAULT");
                // No target package or class is given, so the chooser is always used
                if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                    intent.setComponent(new ComponentName((String) null, (String) null));
                }
                String mimeType = shareHelper.mimeType;
                // Switching on a null String throws NullPointerException; the earlier isEmpty
                // check has already rejected a null type.
                Objects.requireNonNull(mimeType);
                // canShare is true only for text/plain, so that case is the one reached from this
                // menu; it puts the text in EXTRA_TEXT. An unlisted type sets the intent to null,
                // which skips the chooser below.
                switch (mimeType) {
                    case "audio/*":
                    case "*/*":
                    case "video/*":
                    case "image/*":
                        intent.setAction("android.intent.action.SEND");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setType(shareHelper.mimeType);
                        intent.putExtra("android.intent.extra.STREAM", (Parcelable) null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        throw null;
                    case "text/plain":
                        intent.putExtra("android.intent.extra.TEXT", shareHelper.text);
                        intent.setType("text/plain");
                        break;
                    default:
                        ShareHelper.LOG.error(shareHelper.mimeType + " is not support share type.", null);
                        intent = null;
                        break;
                }
                if (intent == null) {
                    ShareHelper.LOG.error("shareBySystem cancel.", null);
                } else {
                    // createChooser gets an empty title instead of null when no title was set.
                    if (shareHelper.title == null) {
                        shareHelper.title = "";
                    }
                    Intent chooser = Intent.createChooser(intent, shareHelper.title);
                    // If nothing resolves the chooser, the share does nothing, and a failure to
                    // start it is only logged.
                    if (chooser.resolveActivity(shareHelper.activity.getPackageManager()) != null) {
                        try {
                            shareHelper.activity.startActivity(chooser);
                        } catch (Exception e) {
                            ShareHelper.LOG.error(Log.getStackTraceString(e), null);
                        }
                    }
                }
            }

            // The drawer closes and the event is logged even when canShare was false or no chooser
            // was started.
            SocialMainActivity.closeDrawerIfOpen(activity);
            Analytics.getInstance().logEvent("share", null);

        } else if (id == R.id.action_grade) {

            RateDialog fragment = new RateDialog();
            Objects.requireNonNull(activity);
            // The rate dialog is shown before the drawer close is requested.
            fragment.showSafely(activity, "RateStarsDialogFragment");

            SocialMainActivity.closeDrawerIfOpen(activity);
            Analytics.getInstance().logEvent("rate", null);

        } else if (id == R.id.action_feedback) {

            Map<String, FeedbackHelper.FeedbackCategory> feedbackCategories = FeedbackHelper.feedbackCategories;
            HashMap<String, String> map = new HashMap<>();
            map.put("launch_times", String.valueOf(AppUtils.getLaunchTimes(activity)));
            Objects.requireNonNull(ThinkLicenseController.getInstance(activity));
            map.put("pro_mumber", String.valueOf(false));
            ThinkLog feedbackLog = BaseFeedbackActivity.LOG;
            Intent intent = new Intent(activity, FeedbackActivity.class);
            // FeedbackActivity receives only this extra, with the value MainPage.
            intent.putExtra("open_for_feedback_type", "MainPage");
            activity.startActivity(intent);

            SocialMainActivity.closeDrawerIfOpen(activity);
            Analytics.getInstance().logEvent("feedback", null);

        }
        return true;
    }
}
