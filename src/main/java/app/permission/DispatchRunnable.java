/*
 * Packs one deferred call into a Runnable, so it can be posted to a Handler or handed to
 * executeWithListener. The type picks the call, and owner and argument are cast to whatever that
 * case needs, so a mismatched pairing only shows up as a ClassCastException when run() executes.
 * HuaweiPermissionUtil posts type 0 after opening its boot manager screen, and MiuiPermissionUtil
 * hands type 1 to executeWithListener. The other cases forward to billing, ad, messaging and view
 * classes.
 */
package app.permission;

import app.billing.BillingManager;
import app.billing.PriceLoadCallback;
import app.dialogs.RateAppDialogFragment;
import kotlin.Lazy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.Purchase;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.VungleInternal;
import com.vungle.ads.internal.ui.VungleWebClient;

import java.util.List;

import xyz.fenvaria.messenger.activity.main.MainRequestController;
import xyz.fenvaria.messenger.adapter.AttachContactAdapter;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.VerifySecurityQuestionPresenter;
import xyz.fenvaria.messenger.shared.receiver.notification_action.NotificationDeleteReceiver;
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils;
import xyz.fenvaria.messenger.view.AttachContactView;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the case in run(). Any value outside 0 to 13, negative ones included, takes the
     * default branch.
     */
    public final int type;

    /**
     * Receiver or first parameter of the chosen call. Its runtime class must match the case, for
     * example an Intent for type 12 or a String for type 13.
     */
    public final Object owner;

    public final Object argument;

    public DispatchRunnable(Object owner, Object argument, int type) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                HuaweiPermissionUtil owner = (HuaweiPermissionUtil) this.owner;
                Activity activity = (Activity) argument;
                // emuiVersion is -1 when the ROM string could not be parsed, so an unparsed
                // version lands in the else branch and shows guide 1.
                if (owner.emuiVersion >= 8.0f) {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 20);
                } else {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 1);
                }
                break;
            }
            case 1: {
                MiuiPermissionUtil owner = (MiuiPermissionUtil) this.owner;
                Activity activity = (Activity) argument;
                owner.openPermissionEditor(activity, 38);
                break;
            }
            case 2: {
                Activity activity = (Activity) argument;
                try {
                    // The guide follows only when the package manager returns a launch intent, so
                    // a missing app makes this case do nothing. A launch failure is logged through
                    // VivoPermissionUtil's logger instead of escaping run().
                    Intent launchIntent = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.iqoo.secure");
                    if (launchIntent != null) {
                        activity.startActivity(launchIntent);
                        CommonGuideDialogActivity.launchWithSayWhat(activity, 66);
                    }
                } catch (Exception e) {
                    VivoPermissionUtil.LOG.logError(null, e);
                }
                break;
            }
            case 3: {
                BillingManager.PurchaseCallback callback = (BillingManager.PurchaseCallback) owner;
                Purchase purchase = (Purchase) argument;
                callback.onPurchased(purchase);
                break;
            }
            case 4: {
                BillingManager owner = (BillingManager) this.owner;
                // argument is declared as a BaseCallback but must really be a PriceLoadCallback,
                // or the next cast throws. The callback receives owner.skuInfos as read when run()
                // executes.
                BillingManager.BaseCallback callback = (BillingManager.BaseCallback) argument;
                ((PriceLoadCallback) callback).onPricesLoaded(owner.skuInfos);
                break;
            }
            case 5: {
                BiddingBaseManager.b((BiddingBaseManager) owner, (String) argument);
                break;
            }
            case 6: {
                VungleInternal.a((BidTokenCallback) owner, (Lazy) argument);
                break;
            }
            case 7: {
                VungleWebClient.b((VungleWebClient) owner, (WebView) argument);
                break;
            }
            case 8: {
                ((MainRequestController) owner).runRateDialogSetup((RateAppDialogFragment) argument);
                break;
            }
            case 9: {
                ScheduledMessagesFragment.showMessages((ScheduledMessagesFragment) owner, (List) argument);
                break;
            }
            case 10: {
                ((CreateNewMessageListFragment) owner).search((String) argument);
                break;
            }
            case 11: {
                VerifySecurityQuestionPresenter.applyQuestionInfo((VerifySecurityQuestionPresenter) owner, (SecurityQuestionInfo) argument);
                break;
            }
            case 12: {
                // The order is reversed from most cases here: the Intent travels in owner and the
                // Context in argument.
                NotificationDeleteReceiver.handleIntent((Intent) owner, (Context) argument);
                break;
            }
            case 13: {
                // Here owner is a String (an MMS part id), not an object instance. The utils'
                // only (String, Context) step reads that part's text; nothing uses the result here.
                SmsMmsUtils.INSTANCE.getMmsText((String) owner, (Context) argument);
                break;
            }
            default: {
                // Catch-all for every unmatched type, not only 14. It fails with a
                // ClassCastException unless an AttachContactAdapter and a List were supplied.
                AttachContactView.showContacts((AttachContactAdapter) owner, (List) argument);
                break;
            }
        }
    }
}
