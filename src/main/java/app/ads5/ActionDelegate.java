/*
 * Routes many single-method callback interfaces through one class. Each instance stores a target
 * object and a kind. Each callback casts the target to the type it expects and forwards to a
 * method on it, or to a static helper that takes it. Only test branches on kind, so the creator
 * must pair each target with the matching callback, or the cast throws ClassCastException.
 */
package app.ads5;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;

import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.storage.StorageTask;
import com.smaato.sdk.core.network.Request;
import com.smaato.sdk.core.network.interceptors.LoggingInterceptor;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.vast.model.Tracking;
import com.welvelix.chatai.record.ui.HistoryActivity;
import com.welvelix.chatai.sample.ui.SampleActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import java.io.OutputStream;

import org.json.JSONObject;

import ads2.AdRetryHelper;
import ads.vast.tracking.TrackingIndex;
import app.background.ConversationBgImageAdapter;
import app.common2.PermissionHelper;
import app.push.PushConfig;
import app.remoteconfig.KeyResolver;
import app.samples.SamplePagerAdapter;
import permission2.AppNameProvider;
import push.model.TopicEntry;
import ui.history.HistoryPopup;
import app.record.adapter.HistoryAdapter;
import xyz.fenvaria.messenger.adapter.message.MultiScheduledMessageAdapter;
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog;
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment;
import xyz.fenvaria.messenger.model.PattenModel;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.view.ScheduledMessageView;

public final class ActionDelegate implements AdRetryHelper.RetryCallback,
        fa.l_2.b,
        com.google.firebase.storage.b.a_2,
        Request.Body,
        Predicate,
        HistoryAdapter.OnViewItemClickListener,
        SamplePagerAdapter.OnSampleSelectedListener,
        ThinkDialogFragment.Builder.ContentViewCallback,
        KeyResolver.KeyChecker,
        ConversationBgImageAdapter.TemplateItemSelectedListener,
        PushConfig.Marker,
        Preference.OnPreferenceClickListener,
        MultiScheduledMessageAdapter.OnItemClickListener,
        PrivateSelectDialog.OnPatternChangedListener {

    /**
     * Only test reads this. AdmobInterstitialAdProvider passes 0 when it uses an instance as its
     * retry callback.
     */
    public final int kind;
    /**
     * The runtime type of this object must match whichever callback the instance is handed to,
     * because each method casts it without checking.
     */
    public final Object target;

    public ActionDelegate(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onContentCreated(View view) {
        // The target is cast to both AppNameProvider and PermissionHelper.GuideAppearance, so it
        // must implement both types.
        AppNameProvider provider = (AppNameProvider)target;
        // The inflated content must contain iv_background_panel and iv_app. If either is missing,
        // findViewById returns null and the call after it throws.
        ImageView backgroundPanel = (ImageView) view.findViewById(R.id.iv_background_panel);
        PermissionHelper.GuideAppearance appearance = (PermissionHelper.GuideAppearance) provider;
        backgroundPanel.setColorFilter(appearance.getPanelColor());
        ((ImageView) view.findViewById(R.id.iv_app)).setImageDrawable(appearance.getAppIcon());
    }

    @Override
    public final void onViewItemClick(View view, int position) {
        // Passes the activity's own history list and adapter, so the popup works on the same data
        // the list shows.
        HistoryPopup.showHistoryPopup(((HistoryActivity)target), view, position, ((HistoryActivity) target).historyItems, ((HistoryActivity) target).historyAdapter);
    }

    @Override
    public final void onSampleSelected(TopicEntry topicEntry) {
        // Returns the selected topic's value as the "content" extra with RESULT_OK, then closes
        // the activity, so the activity that started it for a result receives the text.
        Activity activity = (SampleActivity)target;
        Intent intent = new Intent();
        intent.putExtra("content", topicEntry.value);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * AdRetryHelper invokes this after a failed load. It calls doLoadAd rather than loadAd, so the
     * retry count is not reset and keeps growing across retries.
     */
    @Override
    public final void onRetry() {
        // Kind 0: the interstitial provider's retry path.
        ((AdmobInterstitialAdProvider)target).doLoadAd();
    }

    @Override
    public final boolean test(Object object) {
        // Kind 5 expects a String target and every other kind a TrackingIndex. For example, target
        // "GET" and object "get" gives true. A Tracking already in syncedTrackings gives false, so
        // as a filter this keeps only unsynced trackings.
        switch (kind) {
            default: {
                TrackingIndex trackingIndex = (TrackingIndex)target;
                return !trackingIndex.syncedTrackings.contains((Tracking)object);
            }
            case 5: {
                return ((String)target).equalsIgnoreCase((String)object);
            }
        }
    }

    @Override
    public final boolean exists(String key) {
        // JSONObject.has also returns true when the key maps to JSONObject.NULL, so a
        // present-but-null value counts as existing.
        return ((JSONObject)target).has(key);
    }

    @Override
    public final Object apply(Object object) {
        return com.applovin.impl.sdk.ad.b.J(((com.applovin.impl.sdk.ad.b)target), (tl_2)object);
    }

    @Override
    public final void f(Object object, Object error) {
        StorageTask.b(((StorageTask)target), (OnCompleteListener)object, (StorageTask.ProvideError)error);
    }

    /**
     * The returned boolean tells the preference framework whether the click was handled.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The target is a MyAccountFragment.
        return MyAccountFragment.handlePreferenceClick(((MyAccountFragment)target), preference);
    }

    @Override
    public final void writeTo(OutputStream outputStream) {
        // The request body is the byte array held as target, so this instance must be built with a
        // byte[].
        LoggingInterceptor.a(((byte[])target), outputStream);
    }

    @Override
    public final void onItemClick(ScheduledMessage scheduledMessage) {
        // The tapped scheduled message goes to the view's static handler together with the view
        // itself.
        ScheduledMessageView.onMessageLoaded(((ScheduledMessageView)target), scheduledMessage);
    }

    @Override
    public final void onPatternClick(PattenModel pattenModel) {
        // The chosen pattern goes to the fragment's static handler together with the fragment.
        PrivateConversationListFragment.handlePatternClick(((PrivateConversationListFragment)target), pattenModel);
    }
}
