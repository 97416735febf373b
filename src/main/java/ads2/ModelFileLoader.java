/*
 * Gives one holder of a target object the methods of many callback interfaces, each of which casts
 * target to its own expected class and forwards the call. There is no type field here; the
 * interface method that fires alone decides how target is read, so an instance only works under
 * the interface that matches its target. Most bodies are one-line forwards. The larger ones take a
 * chosen image from an activity result, hand a downloaded model file to waiting task handlers
 * along with their rule files, pass an activity to every ad listener, and chain a success-only
 * continuation onto a task.
 */
package ads2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import app.common2.PermissionHelper;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.BackToFrontAppOpenAdController;
import com.applovin.impl.fi_2;
import com.applovin.mediation.adapter.MaxAdapter;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.ml.Utils;
import com.google.android.datatransport.Transformer;
import com.google.firebase.sessions.SessionEvents;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.StandardCharsets;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.welvelix.common.permissionguide.activity.OnePlusAntiKilledGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.io.File;
import java.util.List;
import java.util.Objects;

import permission2.AppNameProvider;

import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.PattenModel;

public final class ModelFileLoader implements BackToFrontAppOpenAdController.Listener, MaxAdapter.OnCompletionListener, FileDownloadTask.Callback, Continuation, SuccessContinuation, Transformer, ThinkDialogFragment.Builder.ContentViewCallback, androidx.activity.result.ActivityResultCallback, WebViewCompat.WebMessageListener, PrivateSelectDialog.OnPatternChangedListener, InputNumberDialog.OnAddPrivateNumberListener, Toolbar.OnMenuItemClickListener, Preference.OnPreferenceClickListener {
    /**
     * Read differently by each callback, for example as a FirebaseRemoteConfig, a list of task
     * handlers, an AdsManager or a SuccessContinuation; a mismatch shows up as ClassCastException
     * when the callback fires.
     */
    public final Object target;

    public ModelFileLoader(Object obj) {
        this.target = obj;
    }

    /**
     * Success continuation for a Void task, so obj can only be null here; the returned Task comes
     * from the remote-config helper.
     */
    @Override
    public final Task then(Object obj) {
        return FirebaseRemoteConfig.f((FirebaseRemoteConfig) this.target, (Void) obj);
    }

    /**
     * Does the same panel setup as the ListenerAdapter version but fills only the background panel
     * and the app image, not the icon; target must also be a PermissionHelper.PermissionSlide.
     */
    @Override
    public final void onContentCreated(View view) {
        AppNameProvider appNameProvider = (AppNameProvider) this.target;
        int i = OnePlusAntiKilledGuideDialogActivity.OnePlusGuideDialogFragment.DEFAULT_FLAG;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
        PermissionHelper.PermissionSlide permissionSlide = (PermissionHelper.PermissionSlide) appNameProvider;
        imageView.setColorFilter(permissionSlide.getBackgroundColor());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Handles a returned content Uri as the chosen conversation background.
        ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = (ConversationBackgroundSettingsActivity) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = ConversationBackgroundSettingsActivity.placeholderValue;
        Objects.requireNonNull(conversationBackgroundSettingsActivity);
        // -1 is Activity.RESULT_OK; a cancelled result, a null Intent or a null data Uri leaves
        // the screen untouched.
        if (-1 == activityResult.getResultCode()) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // The same Uri string is loaded twice, once into the preview's background and
                    // once into the settings image view; 0 on the next line is View.VISIBLE.
                    com.bumptech.glide.Glide.with(conversationBackgroundSettingsActivity).load(data.toString()).into(conversationBackgroundSettingsActivity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg);
                    conversationBackgroundSettingsActivity.getBinding().flConversationBackgroundSettingsImage.setVisibility(0);
                    conversationBackgroundSettingsActivity.updatePreviewStyle();
                    com.bumptech.glide.Glide.with(conversationBackgroundSettingsActivity).load(data.toString()).into(conversationBackgroundSettingsActivity.getBinding().ivConversationBackgroundSettingsImage);
                    conversationBackgroundSettingsActivity.refreshAdapterSelection(false);
                    // The change flag and the reset button are set only on this successful path.
                    conversationBackgroundSettingsActivity.hasChanges = Boolean.TRUE;
                    conversationBackgroundSettingsActivity.showResetButton();
                }
            }
        }
    }

    @Override
    public final void onPatternClick(PattenModel model) {
        BlockActivity.onBlacklistModelSelected((BlockActivity) this.target, model);
    }

    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy callback) {
        ((WebViewBridgeInterface) this.target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, callback);
    }

    @Override
    public final void onComplete(File file) {
        // target is the list of model tasks waiting on this file; each one is handled only once
        // the model's weights load (the library parses and remaps the tensors).
        List<ModelManager.TaskHandler> list = (List) this.target;
        // These Kotlin checks throw for a null list or a null file, naming the parameter, before
        // any work starts.
        Intrinsics.checkNotNullParameter(list, "$slaves");
        Intrinsics.checkNotNullParameter(file, "file");
        Model model = Model.Companion.build(file);
        // When the file cannot be built into a Model, no handler gets a model or a rule file.
        if (model != null) {
            for (ModelManager.TaskHandler spec : list) {
                // The rule file is named "<use case>_<version>_rule" and lives in the model
                // directory.
                String ruleFile = spec.getUseCase() + "_" + spec.getVersionId() + "_rule";
                String str = spec.getRuleUri();
                // Every handler gets the same Model instance, and each one receives its model only
                // together with its rule file, inside this callback.
                FileDownloadTask.Callback callback = downloaded -> {
                    spec.setModel(model);
                    spec.setRuleFile(downloaded);
                };
                // With use case MTML and version 3, for example, this is the file MTML_3_rule in
                // the ML directory.
                File destFile = new File(Utils.getMlDir(), ruleFile);
                String urlString = str;
                // A download starts only when a rule URI exists and the file is missing; otherwise
                // the callback runs at once with destFile, which with a null URI and no cached
                // file is a path that does not exist.
                if (urlString != null && !destFile.exists()) {
                    new FileDownloadTask(urlString, destFile, callback).execute(new String[0]);
                } else {
                    callback.onComplete(destFile);
                }
            }
        }
    }

    @Override
    public final void dispatchActivity(Activity activity) {
        // The AdsManager's AdConfig holds the registered listeners; each one receives the
        // activity, in list order.
        AdConfig adConfig = ((AdsManager) this.target).listeners;
        if (!adConfig.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onActivity(activity);
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return MyAccountFragment.handleOtherPreferenceClick((MyAccountFragment) this.target, preference);
    }

    /**
     * Here target is the SuccessContinuation being wrapped.
     */
    @Override
    public final Object then(Task task) throws Exception {
        // The success continuation runs only on a successful task; a failure or cancellation is
        // passed on as it is.
        if (task.isSuccessful()) {
            return ((SuccessContinuation) this.target).then(task.getResult());
        }
        // A failed task becomes a task failed with the same exception; an unsuccessful task with
        // no exception, meaning cancelled, becomes a cancelled task.
        return task.getException() != null ? Tasks.forException(task.getException()) : Tasks.forCanceled();
    }

    @Override
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        // Passes target, the initialization status and the string to a helper, with nothing done
        // here.
        com.applovin.impl.mediation.e_2.b((fi_2) this.target, initializationStatus, str);
    }

    @Override
    public final Object apply(Object obj) {
        // The session event as the JSON the sessions encoder writes, in UTF-8 bytes.
        Objects.requireNonNull((EventGDTLogger) this.target);
        return SessionEvents.INSTANCE.getSESSION_EVENT_ENCODER$com_google_firebase_firebase_sessions().encode((SessionEvent) obj).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The boolean returned tells the toolbar whether the click was handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ViewInitializerNonDeferred.onToolbarMenuItemClick((ViewInitializerNonDeferred) this.target, menuItem);
    }

    @Override
    public final void addOnAddPrivate(String str) {
        // The entered number goes with the fragment to its blacklist helper; the same callback in
        // ListenerAdapter goes to a private contact list instead.
        BlacklistConversationFragment.addBlacklistByNumber((BlacklistConversationFragment) this.target, str);
    }
}
