/*
 * Routes many unrelated callback interfaces through one object that holds a target and an integer
 * type, so a single small instance can be registered as a listener of any of them. Almost every
 * callback casts target to the one class that callback expects and forwards the call, so the
 * object given to the constructor must match the interface the instance is registered under, or
 * the cast throws ClassCastException when the callback fires. The type value is read only by
 * onRetry and apply, the two callbacks shared by more than one use, and every other callback
 * ignores it. Both fields are final, so an instance serves one target for its whole life.
 */
package ads2;

import com.blankj.utilcode.util.KeyboardUtils;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.w_2;
import androidx.preference.Preference;

import app.ads.AppOpenAdProvider;
import app.ads.MaxNativeAdProvider;
import app.ads.MaxIlrdReporter;
import app.billing.BillingManager;
import app.common2.PermissionHelper;
import app.core.ThinkLog;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.welvelix.common.permissionguide.activity.OppoAntiKilledGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.Objects;
import java.util.concurrent.Callable;

import permission2.AppNameProvider;
import com.velvotra.core.ILRDInfo;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.PattenModel;

/**
 * Shared implementation of many listener types; {@code type} selects the behaviour
 * of the callbacks that serve more than one use.
 */
public final class ListenerAdapter implements AdConfig.AdConfigListener, AdRetryHelper.RetryCallback, fa.l_2.b, BreadcrumbSource, Continuation, KeyboardUtils.OnSoftInputChangedListener, ThinkDialogFragment.Builder.ContentViewCallback, com.android.billingclient.api.AcknowledgePurchaseResponseListener, WebViewCompat.WebMessageListener, ContactDetailActivity.SetConversationNameDialog.OnConversationNameChangeListener, PrivateSelectPatternAdapter.OnItemClickListener, PrivateSelectDialog.OnPatternChangedListener, InputNumberDialog.OnAddPrivateNumberListener, Preference.OnPreferenceClickListener {
    /**
     * Chooses the branch only in onRetry and apply; values they do not list fall to their default
     * branches, so type 0 and type 2, for example, behave alike in both.
     */
    public final int type;
    /**
     * The object every callback forwards to; its runtime class must match the callback that fires,
     * because each method casts it without checking.
     */
    public final Object target;

    public ListenerAdapter(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return MyAccountFragment.handlePreferenceClick((MyAccountFragment) this.target, preference);
    }

    @Override
    public final void onItemClick(PattenModel model) {
        PrivateSelectDialog.onPatternItemClick((PrivateSelectDialog) this.target, model);
    }

    /**
     * Here target holds the purchase token as a String; the outcome is only logged, and nothing is
     * retried or changed.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
        String str = (String) this.target;
        BillingManager billingManager = BillingManager.instance;
        // Response code 0 is the billing library's OK code; any other code, errors and
        // cancellations alike, is logged with its number and the token, so code 7 with token abc
        // gives "AcknowledgePurchase failed: 7, token: abc".
        if (result.getResponseCode() == 0) {
            w_2.e("AcknowledgePurchase success, token: ", str, BillingManager.LOG);
        } else {
            BillingManager.LOG.d(android.support.v4.media.c.k("AcknowledgePurchase failed: ").append(result.getResponseCode()).append(", token: ").append(str).toString(), null);
        }
    }

    @Override
    public final void onRetry() {
        // Type 1 retries the MAX app-open load; every other value, not just one, retries the MAX
        // native load.
        switch (this.type) {
            case 1:
                ((AppOpenAdProvider) this.target).doLoadAd();
                return;
            default:
                ((MaxNativeAdProvider) this.target).doLoadAd();
                return;
        }
    }

    /**
     * Passes every argument through unchanged to the bridge's callback handler; the same listener
     * type in ModelFileLoader goes to the invocation handler instead.
     */
    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy callback) {
        ((WebViewBridgeInterface) this.target).onHandleCallback(view, message, sourceOrigin, isMainFrame, callback);
    }

    /**
     * Nothing is registered on this object; the handler goes to the proxy's deferred breadcrumb
     * source, so target must be that proxy.
     */
    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        ((AnalyticsDeferredProxy) this.target).getDeferredBreadcrumbSource().registerBreadcrumbHandler(breadcrumbHandler);
    }

    @Override
    public final void onSoftInputChanged(int height) {
        // Kind 11: the keyboard opened or closed over the chat; the newest message stays in view.
        ChatAndMessageActivity activity = (ChatAndMessageActivity) this.target;
        // The guard keeps an empty list from scrolling to position -1; the height argument is not
        // read.
        if (!activity.messages.isEmpty()) {
            activity.messageList.scrollToPosition(activity.messages.size() - 1);
        }
    }

    /**
     * target must implement both AppNameProvider and PermissionHelper.PermissionSlide, since it is
     * cast to the second after being typed as the first. The inflated view must contain all three
     * image ids, or findViewById returns null and the call on it throws.
     */
    @Override
    public final void onContentCreated(View view) {
        AppNameProvider appNameProvider = (AppNameProvider) this.target;
        int i = OppoAntiKilledGuideDialogActivity.OppoGuideDialogFragment.DEFAULT_FLAG;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
        PermissionHelper.PermissionSlide permissionSlide = (PermissionHelper.PermissionSlide) appNameProvider;
        imageView.setColorFilter(permissionSlide.getBackgroundColor());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(permissionSlide.getIcon());
    }

    @Override
    public final void dispatch(AdsManager.AdsEventListener adsEventListener) {
        // Delivers the ILRDInfo held in target to the one listener passed in; the caller chooses
        // which listeners this is applied to.
        ILRDInfo ilrdInfo = (ILRDInfo) this.target;
        ThinkLog logger = MaxIlrdReporter.logger;
        adsEventListener.onIlrdInfo(ilrdInfo);
    }

    /**
     * The finished task's result, failure or cancellation is not inspected, so the callable runs
     * in every case, and its return value or thrown exception becomes the outcome of the
     * continuation's task.
     */
    @Override
    public final Object then(Task task) throws Exception {
        // target must be a Callable; it runs once the previous task has finished.
        return ((Callable) this.target).call();
    }

    @Override
    public final Object apply(Object obj) {
        // Types 4 and 5 treat obj as a tl_2 for the applovin helpers; any other type treats target
        // as the transport event store, whose client metrics are reset (dropped-event rows
        // cleared, the last metrics upload set to its clock's time).
        switch (this.type) {
            case 4:
                return com.applovin.impl.sdk.ad.b.C(this.target, (tl_2) obj);
            case 5:
                return com.applovin.impl.sdk.ad.b.z((com.applovin.impl.sdk.ad.b) this.target, (tl_2) obj);
            // This branch returns null, so a caller reading a value from the reset gets null.
            default:
                ((SQLiteEventStore) this.target).resetClientMetrics();
                return null;
        }
    }

    /**
     * These three callbacks each forward to a static helper on the host class, which must be the
     * runtime class of target.
     */
    @Override
    public final void onPatternClick(PattenModel model) {
        BlacklistConversationFragment.onAddModelSelected((BlacklistConversationFragment) this.target, model);
    }

    @Override
    public final void addOnAddPrivate(String str) {
        PrivateContactListFragment.onPhoneNumberEntered((PrivateContactListFragment) this.target, str);
    }

    @Override
    public final void onChangeConversationName(String str) {
        ContactDetailActivity.renameConversationFromDialog((ContactDetailActivity) this.target, str);
    }
}
