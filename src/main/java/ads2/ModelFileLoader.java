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

import checks.NullChecks;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.BackToFrontAppOpenAdController;
import com.applovin.impl.fi_2;
import com.applovin.impl.pt_2;
import com.applovin.mediation.adapter.MaxAdapter;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.welvelix.common.permissionguide.activity.OnePlusAntiKilledGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import download.FileDownloadTask;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lifecycle.ActivityCallback;
import model.ModelConfig;
import model.ModelStorage;
import model.Tensor;

import org.json.JSONArray;
import org.json.JSONObject;

import permission2.AppNameProvider;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import text.CharsetHolder;
import transport.PayloadTransformer;
import web.WebSettingsHolder;
import webbridge.ReplyProxy;
import webbridge.WebMessage;
import webbridge.WebMessaging;

import xyz.fenvaria.messenger.activity.BlockActivity;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.PattenModel;

/**
 * Each method casts target to the type its callback needs; a mismatched target throws
 * ClassCastException.
 */
public final class ModelFileLoader implements BackToFrontAppOpenAdController.Listener, MaxAdapter.OnCompletionListener, FileDownloadTask.Callback, ActivityCallback, Continuation, SuccessContinuation, PayloadTransformer, NullableSupplier, ThinkDialogFragment.Builder.ContentViewCallback, androidx.activity.result.ActivityResultCallback, WebMessaging.MessageListener, PrivateSelectDialog.OnPatternChangedListener, InputNumberDialog.OnAddPrivateNumberListener, Toolbar.OnMenuItemClickListener, Preference.OnPreferenceClickListener {
    public final Object target;

    public ModelFileLoader(Object obj) {
        this.target = obj;
    }

    @Override
    public final Task then(Object obj) {
        // target must be a FirebaseRemoteConfig; obj is the Void result of the previous task.
        return FirebaseRemoteConfig.f((FirebaseRemoteConfig) this.target, (Void) obj);
    }

    @Override
    public final void onBindContentView(View view) {
        AppNameProvider appNameProvider = (AppNameProvider) this.target;
        int i = OnePlusAntiKilledGuideDialogActivity.OnePlusGuideDialogFragment.DEFAULT_FLAG;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
        PermissionHelper.PermissionSlide permissionSlide = (PermissionHelper.PermissionSlide) appNameProvider;
        imageView.setColorFilter(permissionSlide.getBackgroundColor());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
    }

    @Override
    public final void onActivityResult(Object obj) {
        ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = (ConversationBackgroundSettingsActivity) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = ConversationBackgroundSettingsActivity.placeholderValue;
        Objects.requireNonNull(conversationBackgroundSettingsActivity);
        // -1 is Activity.RESULT_OK. A cancelled result, or one without an intent or data URI,
        // changes nothing.
        if (-1 == activityResult.getResultCode()) {
            Intent intent = activityResult.getData();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // The picked image goes into both the preview background and the image view;
                    // hasChanges is then set and the reset button shown.
                    com.bumptech.glide.Glide.with(conversationBackgroundSettingsActivity).load(data.toString()).into(conversationBackgroundSettingsActivity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg);
                    conversationBackgroundSettingsActivity.getBinding().flConversationBackgroundSettingsImage.setVisibility(0);
                    conversationBackgroundSettingsActivity.updatePreviewStyle();
                    com.bumptech.glide.Glide.with(conversationBackgroundSettingsActivity).load(data.toString()).into(conversationBackgroundSettingsActivity.getBinding().ivConversationBackgroundSettingsImage);
                    conversationBackgroundSettingsActivity.refreshAdapterSelection(false);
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
    public final void onPostMessage(WebView view, WebMessage message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy callback) {
        ((WebViewBridgeInterface) this.target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, callback);
    }

    @Override
    public final void onDownloaded(File file) {
        // target is the list of model specs waiting on this file; each one is handled only once
        // the tensors load and remap without error.
        List list = (List) this.target;
        NullChecks.checkParameterNotNull(list, "$slaves");
        NullChecks.checkParameterNotNull(file, "file");
        ModelConfig modelConfig = ModelConfig.DEFAULT;
        HashMap<String, Tensor> tensors = null;
        // While CrashShieldHandler has ModelStorage disabled, parsing is skipped, tensors stay null and no
        // spec is handled.
        if (!CrashShieldHandler.isObjectCrashing(ModelStorage.class)) {
            // Layout: 4-byte little-endian header length, a JSON header mapping tensor names to
            // shapes, then the float data of each tensor in sorted name order.
            try {
                InputStream inputStream = new FileInputStream(file);
                // available() is taken as the whole file size, and the file is read into one
                // buffer with readFully.
                int available = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // A file shorter than the 4-byte length prefix, or than the declared header,
                // leaves tensors null.
                if (available >= 4) {
                    ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = headerBuffer.getInt();
                    // Example: a header length of 32 puts the first tensor at byte 36; a shape [2,
                    // 3] holds 6 floats, or 24 bytes, so the next tensor starts at byte 60.
                    int offset = headerLength + 4;
                    if (available >= offset) {
                        JSONObject header = new JSONObject(new String(bytes, 4, headerLength, CharsetHolder.DEFAULT));
                        JSONArray names = header.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int k = 0; k < length; k++) {
                            keys[k] = names.getString(k);
                        }
                        // Sorting makes the data order follow the names, whatever order the JSON
                        // keys arrive in.
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap<String, Tensor> parsed = new HashMap<>();
                        boolean complete = true;
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            JSONArray shapeArray = header.getJSONArray(key);
                            int[] shape = new int[shapeArray.length()];
                            // Size is the product of the shape entries, so an empty shape counts
                            // as a single float.
                            int size = 1;
                            for (int k = 0; k < shape.length; k++) {
                                shape[k] = shapeArray.getInt(k);
                                size *= shape[k];
                            }
                            int byteCount = size * 4;
                            int next = offset + byteCount;
                            // A tensor that runs past the end discards every tensor parsed so far,
                            // not only the remaining ones.
                            if (next > available) {
                                complete = false;
                                break;
                            }
                            ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            Tensor tensor = new Tensor(shape);
                            dataBuffer.asFloatBuffer().get(tensor.data, 0, size);
                            parsed.put(key, tensor);
                            offset = next;
                        }
                        if (complete) {
                            tensors = parsed;
                        }
                    }
                }
            } catch (Exception unused) {
            } catch (Throwable e) {
                // Ordinary exceptions, such as malformed JSON, leave tensors null without any
                // report; only other Throwables reach CrashShieldHandler.
                CrashShieldHandler.handleThrowable(e, ModelStorage.class);
            }
        }
        HashMap hashMap = null;
        if (tensors != null) {
            hashMap = new HashMap();
            Map<String, String> map;
            if (!CrashShieldHandler.isObjectCrashing(ModelConfig.class)) {
                try {
                    map = ModelConfig.KEY_REMAPPINGS;
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, ModelConfig.class);
                    map = null;
                }
            } else {
                map = null;
            }
            for (Map.Entry<String, Tensor> entry : tensors.entrySet()) {
                String name = entry.getKey();
                // Names listed in KEY_REMAPPINGS are renamed. A mapping to null drops the whole
                // set, so no spec is handled.
                if (map.containsKey(entry.getKey())) {
                    name = map.get(entry.getKey());
                    if (name == null) {
                        hashMap = null;
                        break;
                    }
                }
                hashMap.put(name, entry.getValue());
            }
        }
        ModelConfig modelConfig2 = null;
        if (hashMap != null) {
            try {
                // An exception while building the ModelConfig also means no spec is handled.
                modelConfig2 = new ModelConfig(hashMap, null);
            } catch (Exception unused) {
            }
        }
        if (modelConfig2 != null) {
            for (ModelManager.a_2 spec : (List<ModelManager.a_2>) list) {
                // The rule file is named "<a>_<d>_rule" from the spec's fields and lives in the
                // model directory.
                String ruleFile = android.support.v4.media.d_2.i(new StringBuilder().append(spec.a).append('_'), spec.d, "_rule");
                String str = spec.c;
                pt_2 callback = new pt_2(spec, modelConfig2, 3);
                File destFile = new File(ModelStorage.getModelDirectory(), ruleFile);
                String urlString = str;
                // A download starts only when a URL exists and the file is absent; otherwise the
                // callback gets the path at once, whether or not the file exists.
                if (urlString != null && !destFile.exists()) {
                    new FileDownloadTask(urlString, destFile, callback).execute(new String[0]);
                } else {
                    callback.a(destFile);
                }
            }
        }
    }

    @Override
    public final void dispatchActivity(Activity activity) {
        AdConfig adConfig = ((AdsManager) this.target).listeners;
        if (!adConfig.listeners.isEmpty()) {
            // Listeners receive the activity in list order.
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onActivity(activity);
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return MyAccountFragment.handleOtherPreferenceClick((MyAccountFragment) this.target, preference);
    }

    @Override
    public final Object get() {
        WebSettingsHolder webSettingsHolder = (WebSettingsHolder) this.target;
        Objects.requireNonNull(webSettingsHolder);
        // Creates a WebView only to read its default user agent string, so target's context must
        // be one a WebView can be built from.
        return new WebView(webSettingsHolder.context).getSettings().getUserAgentString();
    }

    @Override
    public final void addOnAddPrivate(String str) {
        BlacklistConversationFragment.addBlacklistByNumber((BlacklistConversationFragment) this.target, str);
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The success continuation runs only on a successful task; a failure or cancellation is
        // passed on as it is.
        if (task.isSuccessful()) {
            return ((SuccessContinuation) this.target).then(task.getResult());
        }
        return task.getException() != null ? Tasks.forException(task.getException()) : Tasks.forCanceled();
    }

    @Override
    public final void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.e_2.b((fi_2) this.target, initializationStatus, str);
    }

    @Override
    public final Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ViewInitializerNonDeferred.onToolbarMenuItemClick((ViewInitializerNonDeferred) this.target, menuItem);
    }
}
