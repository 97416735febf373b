/*
 * Runs one deferred action when executed as a Runnable, chosen by the kind fixed at construction:
 * kinds 0 to 11 each have their own case and any other kind schedules the next run of a
 * ScheduledMessageJob. Each case casts the stored target and argument to the types its handler
 * needs, and the two slots do not keep fixed roles, so in several cases the owning object sits in
 * argument and the data in target.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.main.MainRequestController;
import xyz.fenvaria.messenger.activity.notification.ReplySender;
import xyz.fenvaria.messenger.contract.VerifySecurityQuestionContract;
import xyz.fenvaria.messenger.fragment.InviteFriendsFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationSwipeHelper;
import xyz.fenvaria.messenger.fragment.message.MessageRequestHelper;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.presenter.VerifySecurityQuestionPresenter;
import xyz.fenvaria.messenger.shared.common.network.NetworkException;
import xyz.fenvaria.messenger.shared.common.network.NetworkResponseCallback;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob;

import app.dialogs.RequestBatteryDialog;
import app.dialogs.NumberLocationTipDialog;

public final class TaskRouter implements Runnable {

    /**
     * Values 0 to 11 pick a case; any other value, negative ones included, reaches the default
     * branch. Pairing a kind with objects of other types fails with ClassCastException when the
     * task runs.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRouter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            // Here the activity is in argument and the Folder in target; the activity supplies the
            // callback and is also passed to it.
            case 0:
                ((ContactDetailActivity) argument).getShowFolderComment().invoke((Folder) target, (ContactDetailActivity) argument);
                return;
            case 1:
                ((MainRequestController) target).runRequestBatterySetup((RequestBatteryDialog) argument);
                return;
            case 2:
                ReplySender.sendReply((ReplySender) target, (String) argument);
                return;
            case 3:
                InviteFriendsFragment.onContactsLoaded((InviteFriendsFragment) target, (ArrayList) argument);
                return;
            case 4:
                ((NewContactListFragment) target).applySearchResults((List) argument);
                return;
            case 5:
                SearchFragment.onQueryChanged((SearchFragment) target, (CharSequence) argument);
                return;
            case 6:
                // Cases 6 through 9 put the data, dialog or view in target and the owning object
                // in argument.
                ConversationSwipeHelper.onConversationsLoaded((List) target, (ConversationSwipeHelper) argument);
                return;
            case 7:
                MessageRequestHelper.showRequestDialog((NumberLocationTipDialog) target, (FragmentActivity) argument);
                return;
            case 8:
                ViewInitializerNonDeferred.initToolbar((Toolbar) target, (ViewInitializerNonDeferred) argument);
                return;
            case 9:
                MyAccountFragment.dismissProgress((ProgressDialog) target, (MyAccountFragment) argument);
                return;
            case 10:
                VerifySecurityQuestionPresenter.fetchQuestionInfo((VerifySecurityQuestionPresenter) target, (VerifySecurityQuestionContract.V) argument);
                return;
            // Reports a received Response as a failure: its message becomes the NetworkException
            // text, paired with the fixed code -6.
            case 11:
                ((NetworkResponseCallback) target).onFailure(new NetworkException(
                        -6, ((Response) argument).message()));
                return;
            default:
                // The default branch expects a Context in target and the job in argument, so every
                // kind above 11 or below 0 must be paired that way.
                ScheduledMessageJob.scheduleNextRun((Context) target, (ScheduledMessageJob) argument);
        }
    }
}
