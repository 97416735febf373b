/*
 * One holder with a reference and an int mode serves as the callback for a retry hook, a
 * remote-config task continuation, predicates, functions, a preference click, contact selection
 * and activity results. Most methods cast reference and forward to a static helper. Two branches
 * do real work here. The default branch of the one-argument apply reads a cursor of dropped-event
 * counts into the event store. The mode 8 result adds a picked image to the background selector
 * list and selects it.
 */
package app.ads5;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.x0_2;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import ads2.AdRetryHelper;
import app.background.ConversationBgImageAdapter;
import com.applovin.impl.tl_2;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.video.vast.tracking.macro.MacroInjector;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import xyz.fenvaria.messenger.adapter.NewSearchContactAdapter;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothPermissionDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;


import java.util.List;
import java.util.Map;
import java.util.Objects;


/**
 * The mode field picks the branch in test (5 or other) and in apply(Object) (1 or other);
 * onActivityResult (8, 9 or other).
 * The remaining methods only cast reference.
 */
public final class ConfigValueParser implements AdRetryHelper.RetryCallback,
    fa.l_2.b, Continuation, Predicate, BiFunction, ActivityResultCallback,
    NewSearchContactAdapter.OnSelectionChangedListener, Preference.OnPreferenceClickListener {

    public final int mode;
    public final Object reference;

    public ConfigValueParser(Object reference, int mode) {
        this.mode = mode;
        this.reference = reference;
    }

    /**
     * As a retry hook, reference is the native-ad provider, and each retry simply starts a new
     * load through doLoadAd.
     */
    @Override
    public void onRetry() { ((AdmobNativeAdProvider) this.reference).doLoadAd(); }
    /**
     * As a task continuation, the task and the FirebaseRemoteConfig are passed to
     * FirebaseRemoteConfig.i, and its return value becomes the continuation's result.
     */
    @Override
    public Object then(Task task) { return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.reference, task); }
    @Override
    public boolean test(Object value) {
        switch (mode) {
            case 5:
                return AppConfigChecker.a((AppConfigChecker) this.reference, (String) value);
            default:
                return RewardedCsmAdLoader.c((String) this.reference, (SMARewardedNetworkEvent) value);
        }
    }
    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 1:
                return com.applovin.impl.sdk.ad.b.N((com.applovin.impl.sdk.ad.b) this.reference, (tl_2) o);
            default: {
                // The default branch expects reference to be a SQLiteEventStore and o a cursor
                // whose column 0 holds a count and column 1 a name. Each row is recorded as
                // dropped for MAX_RETRIES_REACHED. For example, rows (3, "a") and (1, "b") record
                // 3 drops under "a" and 1 under "b".
                SQLiteEventStore eventStore = (SQLiteEventStore) this.reference;
                Cursor cursor = (Cursor) o;
                Objects.requireNonNull(eventStore);
                // The loop runs until moveToNext returns false, so an empty cursor records
                // nothing. The branch always returns null.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String name = cursor.getString(1);
                    eventStore.recordLogEventDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, name);
                }
                return null;
            }
        }
    }
    @Override
    public boolean onPreferenceClick(Preference preference) { return HelpAndFeedbackFragment.handleEmailClick((HelpAndFeedbackFragment)this.reference, preference); }
    @Override
    public void onSelectionChanged(List contacts) {
        NewContactListFragment.updateDoneButtonState((NewContactListFragment) this.reference, contacts);
    }
    @Override
    public Object apply(Object entry, Object value) {
        // The two-argument apply passes reference as the MacroInjector, with the map entry and the
        // string value, to MacroInjector.a.
        return MacroInjector.a((MacroInjector)this.reference, (Map.Entry)entry, (String)value);
    }
    @Override
    public void onActivityResult(Object result) {
        // Mode 8 is the picked background image, mode 9 the car Bluetooth permission result;
        // every other mode is the sticker detail page's result.
        if (mode == 9) {
            // Here the result is cast to a Map before it goes to the dialog fragment.
            CarBluetoothPermissionDialogFragment.ifCan((CarBluetoothPermissionDialogFragment) this.reference, (Map) result);
            return;
        }
        if (mode != 8) {
            StickerListActivity.onStickerDetailResult((StickerListActivity) this.reference, (ActivityResult) result);
            return;
        }
        // The result is the picked Uri. A null Uri skips everything below, including the delayed
        // post.
        ConversationBgImageSelectorActivity activity = (ConversationBgImageSelectorActivity)this.reference; Uri uri = (Uri) result;
        int placeholder = ConversationBgImageSelectorActivity.placeholderValue;
        Objects.requireNonNull(activity);
        if (uri != null) {
            try {
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so read access is kept across
                // restarts. A failure is only logged, and the image is still added.
                activity.getContentResolver().takePersistableUriPermission(uri, 1);
            } catch (Exception e) {
                android.support.v4.media.b.j(e, android.support.v4.media.c.k("takePersistableUriPermission error :"), "MessageBgImageSelectorActivity");
            }
            RecyclerView.Adapter adapter = activity.getBinding().rvConversationBgImageSelector.getAdapter();
            if (adapter instanceof ConversationBgImageAdapter) {
                ConversationBgImageAdapter bgAdapter = (ConversationBgImageAdapter) adapter;
                String uriString = uri.toString();
                int addedAddItem = 0;
                // The old selection is unchecked and redrawn only if selectedPosition is a valid
                // index. Selection is then reset to -1 before the new item is selected.
                if (bgAdapter.selectedPosition >= 0 && bgAdapter.selectedPosition < bgAdapter.items.size()) {
                    ConversationBgImageAdapter.BgImageItem selectedItem = bgAdapter.items.get(bgAdapter.selectedPosition);
                    if (selectedItem instanceof ConversationBgImageAdapter.BgImageItemImpl) ((ConversationBgImageAdapter.BgImageItemImpl) selectedItem).selected = false;
                    bgAdapter.notifyItemChanged(bgAdapter.selectedPosition);
                }
                bgAdapter.selectedPosition = -1;
                // An empty list first gets the add-image item at index 0, so the new image can
                // always go at index 1.
                if (bgAdapter.items.isEmpty()) {
                    bgAdapter.items.add(new ConversationBgImageAdapter.AddImageItem());
                    addedAddItem = 1;
                }
                int replaced = 0;
                if (bgAdapter.items.size() > 1) {
                    ConversationBgImageAdapter.BgImageItem secondItem = bgAdapter.items.get(1);
                    // If index 1 already holds an enabled image item, its Uri is replaced in place
                    // instead of inserting. For a list [add, image(enabled)], the picked Uri
                    // overwrites the image at index 1.
                    if (secondItem instanceof ConversationBgImageAdapter.BgImageItemImpl && ((ConversationBgImageAdapter.BgImageItemImpl) secondItem).enabled) {
                        replaced = 1;
                        ((ConversationBgImageAdapter.BgImageItemImpl) secondItem).info.setUri(uriString);
                        bgAdapter.notifyItemChanged(1);
                    }
                }
                if (replaced == 0) {
                    // Otherwise a new image item with source "media" and both flags true is
                    // inserted at index 1, shifting later items down.
                    bgAdapter.items.add(1, new ConversationBgImageAdapter.BgImageItemImpl(new ConversationBackgroundImageInfo(uriString, "media"), true, true));
                }
                // The notifications match what changed. A list that started empty reports two
                // items inserted at 0. An insert into an existing list reports one item at 1. An
                // in-place replace was already reported above.
                if (addedAddItem != 0) {
                    bgAdapter.notifyItemRangeInserted(0, 2);
                } else if (replaced == 0) {
                    bgAdapter.notifyItemInserted(1);
                }
                // In every case index 1 now holds the picked image, and it becomes the selection.
                bgAdapter.updateSelectedItem(1);
            }
            // After 200 ms, an x0_2 runnable built from the activity with argument 11 runs on the
            // main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new x0_2(activity, 11), 200L);
        }
    }
}
