/*
 * Routes a view click by type on a captured target. Type 3 closes a progress dialog's result, type
 * 6 saves the pending conversation background, and type 7 opens the store's subscription page. Any
 * other type finishes the captured activity. The target is cast in each case, so each instance
 * must pair its type with the object that case expects.
 */
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.service.AppUtils;
import app.ui.settings.ApplyConversationBackgroundTask;
import app.ui.settings.ApplyDefaultBackgroundTask;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class a_2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public a_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 3: {
                // "Done" of a progress dialog that shows its result: the result is closed.
                ProgressDialogFragment fragment = (ProgressDialogFragment) this.target;
                // The listener hears of the close before the dialog is dismissed. The listener is
                // optional, so a null one is skipped.
                if (fragment.listener != null) {
                    fragment.listener.onResultClosed(fragment);
                }
                fragment.dismissAllowingStateLoss();
                break;
            }
            case 6: {
                // "Apply": the pending background is saved, for the default topic when the screen
                // edits no single conversation, else for that conversation. Each task closes the
                // screen when it succeeds.
                ConversationBackgroundSettingsActivity activity = (ConversationBackgroundSettingsActivity) this.target;
                // The background info is read at click time and passed to whichever task is
                // created.
                ConversationBackgroundInfo info = activity.settingDataManager.getBackgroundInfo();
                if (activity.conversationId == -1L) {
                    // A task still running from an earlier tap is cancelled before the new one
                    // starts. The field then holds only the newest tap's task.
                    if (activity.topicTask != null) {
                        activity.topicTask.cancel();
                    }
                    activity.topicTask = new ApplyDefaultBackgroundTask(activity, info);
                    // executeByCached runs the task on ThreadUtils' cached thread pool, which
                    // keeps the save off the click's thread.
                    ThreadUtils.executeByCached(activity.topicTask);
                } else {
                    if (activity.integerTask != null) {
                        activity.integerTask.cancel();
                    }
                    activity.integerTask = new ApplyConversationBackgroundTask(activity, info);
                    ThreadUtils.executeByCached(activity.integerTask);
                }
                break;
            }
            case 7:
                // "Manage subscription" opens the store's subscription page.
                AppUtils.openSubscriptions((Activity) this.target);
                break;
            default:
                // The back button of a screen (and a tap outside the content of a transparent
                // screen) closes it.
                ((Activity) this.target).finish();
                break;
        }
    }
}
