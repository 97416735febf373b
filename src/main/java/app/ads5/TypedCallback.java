/*
 * Holds one target object, plus a kind code for some methods, and serves as many unrelated
 * callback interfaces by casting target to whatever each method needs. Only apply,
 * onActivityResult and onPreferenceClick switch on kind. Each has one named case and a default
 * that takes every other value, so an unexpected kind runs the default branch with a cast that may
 * throw. The other methods ignore kind and forward target and their arguments to a static handler;
 * then instead counts down a latch.
 */
package app.ads5;

import android.database.Cursor;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.Preference;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.tl_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.storage.StorageTask;
import com.smaato.sdk.core.network.Request;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import adrevenue.AdRevenueData;
import app.ads.AppOpenAdProvider;
import app.ads.MaxIlrdReporter;
import app.ads.MaxRevenueCallback;
import app.chat.ui.ExpertAdapter;
import androidx.fragment.app.Fragment;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.chatai.ui.bean.ExpertInfo;
import app.chat.ui.SuggestAdapter;
import app.consent.ConsentCallback;
import app.contract.LicenseUpgradeView;
import elbero.BaseLicenseActivity;
import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.main.SnoozeController;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class TypedCallback implements AdConfig.AdConfigListener, MaxAdRevenueListener, fa.l_2.b, Continuation, com.google.firebase.storage.b.a_2, Request.Body, SuggestAdapter.SuggestClickListener, ExpertAdapter.ExpertClickListener, ActivityResultCallback, ConsentCallback, PopupMenu.OnMenuItemClickListener, Preference.OnPreferenceClickListener {
    /**
     * Read only by the three switching methods. 2 selects the first branch of apply, 9 the license
     * branch of onActivityResult, and 13 the help-and-feedback branch of onPreferenceClick.
     */
    public final int kind;
    public final Object target;

    public TypedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public Object apply(Object input) {
        switch (this.kind) {
            case 2:
                return com.applovin.impl.sdk.ad.b.V((com.applovin.impl.sdk.ad.b) this.target, (tl_2) input);
            default:
                // In the default branch, target is a map from row id to a set. It is filled from
                // the cursor starting at its current position, and the cursor is left past the
                // last row and is not closed here. Rows (5,a,b), (5,c,d) and (7,e,f) give 5 ->
                // {(a,b),(c,d)} and 7 -> {(e,f)}.
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) input;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // The long id is boxed to Long for both get and put, so the map's keys must be
                    // Long for rows with the same id to share one set.
                    Set set = (Set) map.get(id);
                    if (set == null) {
                        set = new HashSet();
                        map.put(id, set);
                    }
                    set.add(new fa.l_2.Metadata(cursor.getString(1), cursor.getString(2)));
                }
                return null;
        }
    }

    /** An expert card tapped on the experts tab opens the chat with that expert. */
    @Override
    public void onExpertClick(ExpertInfo info) {
        // getActivity returns null while the fragment is detached, so the target fragment needs to
        // be attached when a card is tapped.
        ChatAndMessageActivity.startWithExpert(((Fragment) this.target).getActivity(), "", info, "expert_fragment");
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 9:
                // Kind 9 ignores the result and restores the license through the activity's
                // presenter, which must be a LicenseUpgradeView.
                BaseLicenseActivity baseLicenseActivity = (BaseLicenseActivity) this.target;
                ((LicenseUpgradeView) baseLicenseActivity.getPresenter()).restoreLicense(true);
                return;
            default:
                PasscodeLockActivity.onResetResult((PasscodeLockActivity) this.target, (ActivityResult) result);
                return;
        }
    }

    @Override // com.velvotra.core.AdConfig.AdConfigListener
    public void dispatch(AdsManager.AdsEventListener adsEventListener) {
        adsEventListener.onAdRevenue((AdRevenueData) this.target);
    }

    @Override // com.applovin.mediation.MaxAdRevenueListener
    public void onAdRevenuePaid(MaxAd maxAd) {
        AppOpenAdProvider.MaxAppOpenAdLoader.RevenueCallback revenueCallback = ((AppOpenAdProvider.MaxAppOpenAdLoader) this.target).revenueCallback;
        // Revenue is reported only when the loader has a revenue callback. That callback must be a
        // MaxRevenueCallback whose second field is the AppOpenAdProvider.
        if (revenueCallback != null) {
            MaxRevenueCallback callback = (MaxRevenueCallback) revenueCallback;
            AppOpenAdProvider appOpenAdProvider = (AppOpenAdProvider) callback.second;
            MaxIlrdReporter.reportMaxIlrd(appOpenAdProvider.appContext, AdType.AppOpen, maxAd, callback.first, (String) callback.third, appOpenAdProvider.eventListeners);
        }
    }

    @Override
    public void f(Object listener, Object provideError) {
        StorageTask.h((StorageTask) this.target, (OnSuccessListener) listener, (StorageTask.ProvideError) provideError);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 13:
                return HelpAndFeedbackFragment.handleTwitterClick((HelpAndFeedbackFragment) this.target, preference);
            default:
                return MyAccountFragment.handlePreferenceClick((MyAccountFragment) this.target, preference);
        }
    }

    @Override // app.consent.ConsentCallback
    public void onComplete() {
        MessengerActivity.onUmpCompleted((MessengerActivity) this.target);
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        return SnoozeController.handleMenuItemClick((SnoozeController) this.target, menuItem);
    }

    /**
     * Counts the latch down whether the task succeeded or failed, which releases a thread waiting
     * on it. The task's result is not read, and null is returned.
     */
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override // com.smaato.sdk.core.network.Request.Body
    public void writeTo(OutputStream outputStream) {
        // The target byte array is the whole request body that is written to the stream.
        Request.a((byte[]) this.target, outputStream);
    }
}
