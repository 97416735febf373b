/*
 * Adapts one bound object to many unrelated callback interfaces. Each method casts target to the
 * type that its interface needs and forwards the arguments to a static helper or a method on that
 * object. The interface a caller registers this with decides the required target type, and a
 * mismatch throws ClassCastException when the callback fires. No other state is held.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;

import com.velvotra.core.model.AdType;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.List;

import app.dialogs.ExitAppDialogFragment;
import app.remoteconfig.ConditionEvaluator;
import app.remoteconfig.KeyResolver;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.dialog.SystemModelDialog;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager;
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.MultipleFunctionModel;

/**
 * Callback bound to a single value; each callback method casts {@code target} to the type it
 * expects and forwards the call.
 */
public final class ListenerForwarder implements
        AdConfig.AdConfigListener,
        Continuation,
        FirebaseInstanceIdInternal.NewTokenListener,
        NumberPicker.d_2,
        KeyResolver.KeyChecker,
        ContactDetailActivity.ClearUpOldMessageDialog.OnClearUpOldMessageListener,
        ExitAppDialogFragment.ExitListener,
        MultipleFunctionAdapter.FunctionItemClickListener,
        SwipeMenuCreator,
        SelectConversationAdapter.OnSelectConversationListener,
        SystemModelDialog.OnSystemModelListener,
        Preference.OnPreferenceClickListener {

    /**
     * The single bound value: an ad unit ID string, Runnable, FirebaseMessaging, fragment,
     * activity, evaluator, view or manager, depending on the callback.
     */
    public final Object target;

    public ListenerForwarder(Object target) {
        this.target = target;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        // Reports a reward on a rewarded ad, using target as the ad unit ID.
        String adUnitId = (String) target;
        adsEventListener.onAdRewarded(AdType.Rewarded, adUnitId);
    }

    @Override
    public Object then(Task task) throws Exception {
        // The Runnable runs once the previous task is done; its result is empty.
        Runnable runnable = (Runnable) target;
        // The incoming task is not inspected, so the runnable runs even when that task failed, on
        // whatever thread invokes the continuation.
        runnable.run();
        return Tasks.forResult(null);
    }

    @Override
    public void onNewToken(String s) {
        FirebaseMessaging messaging = (FirebaseMessaging) target;
        // The new token is handed on to FirebaseMessaging's static helper along with the bound
        // instance.
        FirebaseMessaging.a(messaging, s);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The fragment's result is returned as the click-handled flag.
        return MyAccountFragment.handlePreferenceClick((MyAccountFragment) target, preference);
    }

    @Override
    public boolean exists(String s) {
        // True only when the evaluator's config store holds the key.
        return ((ConditionEvaluator) target).configStore.hasKey(s);
    }

    @Override
    public void onExitConfirmed() {
        MessengerActivity messengerActivity = (MessengerActivity) target;
        // Runs when the user confirms leaving from the exit dialog.
        MessengerActivity.finishAffinityFromBack(messengerActivity);
    }

    @Override
    public void onItemClick(MultipleFunctionModel item, int position, View view) {
        ConversationListFragment fragment = (ConversationListFragment) target;
        // Item, position and clicked view are forwarded unchanged to the fragment's handler.
        ConversationListFragment.onFunctionItemClick(fragment, item, position, view);
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // The menus and position are forwarded unchanged.
        ConversationRecyclerViewManager manager = (ConversationRecyclerViewManager) target;
        ConversationRecyclerViewManager.createSwipeMenu(manager, leftMenu, rightMenu, position);
    }

    @Override
    public void onSelectConversationUpdate(List list) {
        TextView textView = (TextView) target;
        // The current selection list is passed on so the bound done button can update its state.
        AddConversationFragment.updateDoneButtonState(textView, list);
    }

    @Override
    public void onModel(String s) {
        GlobalSettingFragment fragment = (GlobalSettingFragment) target;
        // The chosen dark-mode string is forwarded to the bound settings fragment.
        GlobalSettingFragment.applyDarkModeChange(fragment, s);
    }

    @Override
    public void onClearUpOldMessageListener(long time, int position) {
        ContactDetailActivity contactDetailActivity = (ContactDetailActivity) target;
        // The selected time value and its list position are forwarded to the activity.
        ContactDetailActivity.onClearMessageTimeSelected(contactDetailActivity, time, position);
    }
}
