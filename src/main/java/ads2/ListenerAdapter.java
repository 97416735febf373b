package ads2;

import com.blankj.utilcode.util.KeyboardUtils;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import android.database.sqlite.SQLiteDatabase;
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
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.welvelix.common.permissionguide.activity.OppoAntiKilledGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import mediation.NativeAdView2;
import permission2.AppNameProvider;
import com.velvotra.core.ILRDInfo;
import storage.MetricsStore;
import transport.PayloadEncoding;
import webbridge.ReplyProxy;
import webbridge.WebMessage;
import webbridge.WebMessaging;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.adapter.conversation.PrivateSelectPatternAdapter;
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
public final class ListenerAdapter implements AdConfig.AdConfigListener, AdRetryHelper.RetryCallback, AdEventDispatcher.Listener, NativeAd.OnNativeAdLoadedListener, MetricsStore.Operation, BreadcrumbSource, Continuation, KeyboardUtils.OnSoftInputChangedListener, ThinkDialogFragment.Builder.ContentViewCallback, com.android.billingclient.api.AcknowledgePurchaseResponseListener, WebMessaging.MessageListener, ContactDetailActivity.SetConversationNameDialog.OnConversationNameChangeListener, PrivateSelectPatternAdapter.OnItemClickListener, PrivateSelectDialog.OnPatternChangedListener, InputNumberDialog.OnAddPrivateNumberListener, Preference.OnPreferenceClickListener {
    /**
     * Selects the branch in onRetry and apply; every other callback ignores it.
     */
    public final int type;
    /**
     * Every callback casts this to the type it needs, so its runtime class must match the callback
     * in use, or the cast throws ClassCastException.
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

    @Override
    public final void onPatternClick(PattenModel model) {
        BlacklistConversationFragment.onAddModelSelected((BlacklistConversationFragment) this.target, model);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
        String str = (String) this.target;
        BillingManager billingManager = BillingManager.instance;
        // A response code of 0 is logged as success; any other code is logged together with the
        // purchase token held in target.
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

    @Override
    public final void onPostMessage(WebView view, WebMessage message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy callback) {
        ((WebViewBridgeInterface) this.target).onHandleCallback(view, message, sourceOrigin, isMainFrame, callback);
    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        ((AnalyticsDeferredProxy) this.target).getDeferredBreadcrumbSource().registerBreadcrumbHandler(breadcrumbHandler);
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdView2 nativeAdView2 = (NativeAdView2) this.target;
        // A null target fails here, before any field of the view is set.
        Objects.requireNonNull(nativeAdView2);
        Log.d("$GamNativeAd", "onAdLoaded");
        // Optional assets are copied only when present, so a missing one leaves the view's earlier
        // value in place.
        String headline = nativeAd.getHeadline();
        if (headline != null) {
            nativeAdView2.setHeadline(headline);
        }
        String body = nativeAd.getBody();
        if (body != null) {
            nativeAdView2.setBody(body);
        }
        String callToAction = nativeAd.getCallToAction();
        if (callToAction != null) {
            nativeAdView2.setCallToAction(callToAction);
        }
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            nativeAdView2.setIcon(new NativeAdView2.NativeAdImage(icon, null));
        }
        // getImages() is used without a null check; an empty list leaves the images unset.
        List<NativeAd.Image> images = nativeAd.getImages();
        if (images.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (NativeAd.Image image : images) {
                arrayList.add(new NativeAdView2.NativeAdImage(image, null));
            }
            nativeAdView2.setImages(arrayList);
        }
        if (nativeAd.getStarRating() != null) {
            nativeAdView2.setStarRating(nativeAd.getStarRating());
        }
        if (nativeAd.getStore() != null) {
            nativeAdView2.setStore(nativeAd.getStore());
        }
        if (nativeAd.getAdvertiser() != null) {
            nativeAdView2.setAdvertiser(nativeAd.getAdvertiser());
        }
        if (nativeAd.getPrice() != null) {
            nativeAdView2.setPrice(nativeAd.getPrice());
        }
        nativeAdView2.adChoicesView = new AdChoicesView(nativeAdView2.configuration.getContext());
        nativeAdView2.setAdChoicesContent(nativeAdView2.adChoicesView);
        // The view handles clicks itself instead of the ad SDK.
        nativeAdView2.setOverrideClickHandling(true);
        // nativeAd and the AdChoices view are set before onSuccess, so the load callback sees a
        // fully filled view; its return value becomes adCallback.
        nativeAdView2.nativeAd = nativeAd;
        nativeAdView2.adCallback = nativeAdView2.loadCallback.onSuccess(nativeAdView2);
    }

    @Override
    public final void onSoftInputChanged(int height) {
        // Kind 11: the keyboard opened or closed over the chat; the newest message stays in view.
        ChatAndMessageActivity activity = (ChatAndMessageActivity) this.target;
        if (!activity.messages.isEmpty()) {
            activity.messageList.scrollToPosition(activity.messages.size() - 1);
        }
    }

    @Override
    public final void onBindContentView(View view) {
        AppNameProvider appNameProvider = (AppNameProvider) this.target;
        int i = OppoAntiKilledGuideDialogActivity.OppoGuideDialogFragment.DEFAULT_FLAG;
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_background_panel);
        // target must also be a PermissionHelper.PermissionSlide, which supplies the tint, image
        // and icon.
        PermissionHelper.PermissionSlide permissionSlide = (PermissionHelper.PermissionSlide) appNameProvider;
        imageView.setColorFilter(permissionSlide.getBackgroundColor());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(permissionSlide.getImage());
        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(permissionSlide.getIcon());
    }

    @Override
    public final void dispatch(AdsManager.AdsEventListener adsEventListener) {
        ILRDInfo ilrdInfo = (ILRDInfo) this.target;
        ThinkLog logger = MaxIlrdReporter.logger;
        adsEventListener.onIlrdInfo(ilrdInfo);
    }

    @Override
    public final void onChangeConversationName(String str) {
        ContactDetailActivity.renameConversationFromDialog((ContactDetailActivity) this.target, str);
    }

    @Override
    public final void addOnAddPrivate(String str) {
        PrivateContactListFragment.onPhoneNumberEntered((PrivateContactListFragment) this.target, str);
    }

    @Override
    public final Object then(Task task) throws Exception {
        // target must be a Callable; it runs once the previous task has finished.
        return ((Callable) this.target).call();
    }

    @Override
    public final Object apply(Object obj) {
        // Types 4 and 5 treat obj as a tl_2 for the applovin helpers; any other type treats target
        // as a MetricsStore and obj as an open SQLiteDatabase.
        switch (this.type) {
            case 4:
                return com.applovin.impl.sdk.ad.b.C((AdEventDispatcher.Listener) this.target, (tl_2) obj);
            case 5:
                return com.applovin.impl.sdk.ad.b.z((com.applovin.impl.sdk.ad.b) this.target, (tl_2) obj);
            default:
                MetricsStore metricsStore = (MetricsStore) this.target;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                PayloadEncoding encoding = MetricsStore.DEFAULT_ENCODING;
                Objects.requireNonNull(metricsStore);
                // Clears every dropped-event row first, then writes the store's current clock time
                // as the last metrics upload, both on the database the caller passes in.
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + metricsStore.clock.getTime()).execute();
                // The caller gets no result value.
                return null;
        }
    }
}
