package elbero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;
import app.ads5.TypedCallback;
import app.dialog.DialogUtils;
import app.ui4.BaseThemedActivity;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.business.model.UserType;
import com.welvelix.license.ui.model.LoadPriceError;
import com.welvelix.license.ui.model.RefreshLicenseError;
import com.welvelix.message.R;

import contract.LicenseActivityView;
import license.LicenseInfo;
import app.contract.LicenseUpgradeView;

/**
 * This is a base class to provide common behaviors(e.g. enter confirming purchase state)
 * of activities related to license.
 */
public abstract class BaseLicenseActivity<P extends LicenseUpgradeView> extends BaseThemedActivity<P> implements LicenseActivityView {

    public static final int DEFAULT_CODE = 0;

    /**
     * Assigned in onCreate. DialogClickHandler kinds 0 and 1 launch market intents through it, so
     * it must not be used before onCreate has run.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why it happens here ahead of any other work.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TypedCallback(this, 9));
        initView();
        // The config is read after initView, so a subclass may depend on state set up there. A
        // null or empty config aborts creation with an exception before the presenter is touched.
        String skuConfigJson = getSkuConfigJson();
        if(TextUtils.isEmpty(skuConfigJson)) {
            throw new IllegalArgumentException("No sku list config json.");
        }
        getPresenter().loadSkuList(skuConfigJson, true);
    }

    public abstract String getSkuConfigJson();

    public abstract void initView();

    @Override
    public Context getContext(){
        return this;
    }

    @Override
    public void showRefreshingLicense() {
        Context applicationContext = getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.title = applicationContext.getString(R.string.loading);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        fragment.setArguments(bundle);
        fragment.listener = null;
        // The tag "refreshing_license" is what dismissRefreshingLicense looks up. Unlike the
        // confirming dialog below, there is no check for an existing one first.
        fragment.showSafely(this, "refreshing_license");
    }

    @Override
    public void dismissRefreshingLicense() {
        DialogUtils.dismissDialogByTag(this, "refreshing_license");
    }

    @Override
    public void showConfirmingPurchaseProgress() {
        // Skip if the progress dialog is already showing
        if (getSupportFragmentManager().findFragmentByTag("ConfirmingPurchaseDialogFragment") != null) {
            return;
        }
        Context applicationContext = getApplicationContext();
        ProgressDialogFragment.Parameter parameter = new ProgressDialogFragment.Parameter();
        parameter.title = applicationContext.getString(R.string.loading);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parameter", parameter);
        fragment.setArguments(bundle);
        fragment.listener = null;
        fragment.showSafely(this, "ConfirmingPurchaseDialogFragment");
    }

    @Override
    public void dismissConfirmingPurchase() {
        DialogUtils.dismissDialogByTag(this, "ConfirmingPurchaseDialogFragment");
    }

    @Override
    public void onAlreadyPurchased(String account) {
        Toast.makeText(this, getString(R.string.dialog_message_already_purchase_iab_license), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefreshLicenseError(RefreshLicenseError error) {
        // Only this enum value gets the billing-unavailable dialog; every other refresh error
        // shows a short "restore failed" toast.
        if (error == RefreshLicenseError.BILLING_SERVICE_AVAILABLE) {
            new GPBillingUnavailableDialogFragment().showSafely(this, "GPBillingUnavailableDialogFragment");
        } else  {
            Toast.makeText(getApplicationContext(), R.string.restore_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadPriceError(LoadPriceError error) {
        // Billing unavailable and price-load failure each get a dialog, and dismissing either one
        // finishes the activity.
        if (error == LoadPriceError.BILLING_SERVICE_UNAVAILABLE) {
          new GPBillingUnavailableDialogFragment().showSafely(this, "GPBillingUnavailableDialogFragment");
        } else {
            new GPPriceLaidFailedDialogFragment().showSafely(this, "GPPriceLaidFailedDialogFragment");
        }
    }

    @Override
    public void onNetworkError() {
        Toast.makeText(getApplicationContext(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLicenseUpgraded(SkuType skuType) {
        Toast.makeText(getApplicationContext(), getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoProPurchased() {
        Toast.makeText(getApplicationContext(), R.string.toast_no_pro_purchased, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every downgrade shows a toast. Only SUBS_TO_FREE_PAUSED also opens the resume dialog, and
     * that dialog receives productId, not skuId.
     */
    @Override
    public void onLicenseDowngraded(String productId, DowngradeType downgradeType, final String skuId) {
        Toast.makeText(this, R.string.license_downgraded, Toast.LENGTH_LONG).show();
        if (downgradeType == DowngradeType.SUBS_TO_FREE_PAUSED) {
            showPausedDialog(productId);
        }
    }

    /**
     * The scene is "default" plus an optional suffix. For example, the extra "banner" gives
     * "default_banner", while a missing or empty extra leaves "default".
     */
    @Override
    public String getPurchaseScene() {
        String purchaseScene = "default";
        Intent intent = getIntent();
        String scene = intent.getStringExtra("purchase_scene");
        if (!TextUtils.isEmpty(scene)) {
            purchaseScene += "_" + scene;
        }
        return purchaseScene;
    }

    @Override
    public void onPurchaseError(PurchaseError error) {
        Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog can't be cancelled by tapping outside it or pressing back. Resume is handled by
     * DialogClickHandler kind 0, which opens the market page for skuId through resultLauncher;
     * Cancel only dismisses.
     */
    @Override
    public void showPausedDialog(final String skuId) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.dialog_message_license_paused_to_resume)
                .setPositiveButton(R.string.dialog_button_resume, new DialogClickHandler(this, skuId, 0))
                .setNegativeButton(R.string.cancel, SimpleDialogClickListener.DISMISS_CLICK_LISTENER)
                .create();
        dialog.setOwnerActivity(this);
        dialog.show();
    }

    // The presenter's UpgradeView calls, turned into this screen's steps.

    /** Set by the presenter before it reports a finished purchase. */
    private SkuType mSkuType;

    @Override
    public String getScene() {
        return getPurchaseScene();
    }

    /** The app sells one group of SKUs, the one licence queries use by default. */
    @Override
    public String getSkuGroup() {
        return "default";
    }

    /** Purchases here are not bound to a signed-in account (LoginRequiredLicenseActivity is). */
    @Override
    public UserType getUserType() {
        return UserType.ANONYMOUS;
    }

    @Override
    public String getUserToken() {
        // Anonymous users have no token, so null is returned; LoginRequiredLicenseActivity changes
        // the user type.
        return null;
    }

    @Override
    public String[] getOtherPackageNames() {
        return null;
    }

    @Override
    public void updateSkuType(SkuType skuType) {
        mSkuType = skuType;
    }

    @Override
    public void showLicenseInfo(LicenseInfo licenseInfo) {
        onLicenseInfoLoaded(licenseInfo);
    }

    /** A paused subscription: offers to resume it. */
    @Override
    public void showLicensedSku(String skuId) {
        showPausedDialog(skuId);
    }

    @Override
    public void showLoading() {
        onLoadingSkuList();
    }

    /**
     * Closes both progress dialogs, because a load may have been started by either a restore or a
     * purchase confirmation.
     */
    @Override
    public void hideLoading() {
        dismissRefreshingLicense();
        dismissConfirmingPurchase();
        onLoadingFinished();
    }

    @Override
    public void showRestoring() {
        showRefreshingLicense();
    }

    @Override
    public void showNoNetworkError() {
        onNetworkError();
    }

    @Override
    public void showRefreshError(RefreshLicenseError error) {
        onRefreshLicenseError(error);
    }

    /** The refresh found no active licence. */
    @Override
    public void showRefreshFailed() {
        onNoProPurchased();
    }

    /** The server's message about a SKU already bought, e.g. under another account. */
    @Override
    public void showErrorMessage(String message) {
        onAlreadyPurchased(message);
    }

    @Override
    public void showPurchaseSuccess() {
        // If updateSkuType was never called, null is passed here. The base onLicenseUpgraded does
        // not read its argument.
        onLicenseUpgraded(mSkuType);
    }

    @Override
    public void showPurchaseError(PurchaseError error) {
        onPurchaseError(error);
    }

    @Override
    public void showDowngradeSuccess(String skuGroup, DowngradeType downgradeType, String pauseSkuId) {
        onLicenseDowngraded(skuGroup, downgradeType, pauseSkuId);
    }

    @Override
    public void showLoadPriceError(LoadPriceError error) {
        onLoadPriceError(error);
    }

    public static class GPPriceLaidFailedDialogFragment extends DialogUtils.PriceLoadErrorDialogFragment {

        /**
         * Closing the price-error dialog also closes the screen, since no prices can be shown.
         * Once the fragment is detached, getActivity is null and nothing happens.
         */
        @Override
        public void onDismissAction() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    }

    public static class GPBillingUnavailableDialogFragment extends DialogUtils.BillingUnavailableDialogFragment {
        @Override
        public void onDismissAction() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    }
}
