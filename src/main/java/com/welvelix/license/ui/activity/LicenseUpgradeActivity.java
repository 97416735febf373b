/*
 * Abstract upgrade screen that is the view side of the license upgrade contract: the presenter
 * loads prices and runs purchases, then calls back into the show and end methods here. onCreate
 * requires an initialised license controller, builds the title bar and the SKU list, and only then
 * asks the presenter for product status, because the callbacks touch those views. Tapping a list
 * item stores that SKU and starts a purchase. The stored SKU later labels the success analytics
 * event. Subclasses provide the analytics inputs (media, launch count, install time) and may
 * override the layout, header image and SKU list type.
 */
package com.welvelix.license.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.ui.activity.ThemedBaseActivity;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.util.AndroidUtils;
import app.service.DensityUtils;
import com.welvelix.license.R;
import com.welvelix.license.business.ThinkLicenseController;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.IabItemInfoListSummary;
import com.welvelix.license.business.model.ThinkSku;
import com.welvelix.license.ui.adapter.BaseIabItemAdapter;
import com.welvelix.license.ui.adapter.IabItemAdapter;
import com.welvelix.license.ui.adapter.IabSpaceItemDecoration;
import com.welvelix.license.ui.contract.LicenseUpgradeContract;
import com.welvelix.license.ui.dialog.LicenseDialogs;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import billing.BillingPeriodFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Activity that lists the available license SKUs for purchase and shows the upgraded state
 * once the license is Pro.
 */
public abstract class LicenseUpgradeActivity extends ThemedBaseActivity<LicenseUpgradeContract.P> implements LicenseUpgradeContract.V {

    private static final ThLog gDebug = ThLog.createCommonLogger(LicenseUpgradeActivity.class.getSimpleName());

    private static final String DIALOG_TAG_ALREADY_PURCHASE_PLAY_IAB_LICENSE = "AlreadyPurchasedPlayIabLicenseDialogFragment";
    /**
     * Each progress dialog has its own tag, so each end method dismisses only its own dialog and
     * leaves the others open.
     */
    private static final String DIALOG_TAG_HANDLING_IAB_SUB_PURCHASE_QUERY = "handling_iab_sub_purchase_query";
    private static final String DIALOG_TAG_LOADING_FOR_PURCHASE_IAB_PRO = "loading_for_purchase_iab_pro";
    private static final String DIALOG_TAG_RESTORE_PURCHASE_IAB_PRO = "loading_for_restore_iab_pro";

    /**
     * Shown by showLoadingIabPrice. Hidden when the SKU list arrives, when loading ends, or when
     * the screen switches to upgraded mode.
     */
    protected View mLoadingPriceView;

    protected View mUpgradedArea;

    private IabItemAdapter mIabItemsAdapter;
    protected ThinkRecyclerView mUpgradeOptions;

    private TextView mClaimTextView;

    /**
     * Holds the SKU the user last tapped, or the adapter's recommended SKU after a list load. It
     * is null before either happens, and IAP_Success then reports the purchase type as "UNKNOWN".
     */
    private ThinkSku mCurrentThinkSku;


    /**
     * A null media falls back to "Common", so the analytics purchase_scene is never null.
     */
    private String doGetMedia() {
        String media = getMedia();
        return media == null ? "Common" : media;
    }

    /**
     * A layout that overrides this must still contain every view id that initView and setupTitle
     * look up.
     */
    protected int getContentViewResId() {
        return R.layout.activity_license_upgrade;
    }

    protected int getHeaderImageViewResId() {
        return R.drawable.img_vector_remove_ads;
    }

    protected abstract String getMedia();

    protected abstract long getAppLaunchTimes();

    protected abstract long getInstallTime();

    /**
     * By default the presenter is asked for ALL SKUs. Subclasses can narrow this.
     */
    protected LicenseUpgradePresenter.SkuListType getSkuListType() {
        return LicenseUpgradePresenter.SkuListType.ALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidUtils.setStatusBarColorCompat(getWindow(),
                ContextCompat.getColor(this, R.color.iab_color_primary));

        setContentView(getContentViewResId());
        ThinkLicenseController licenseController = ThinkLicenseController.getInstance(this);
        // The method fails fast, because the title, the list setup and the presenter call below
        // all read license state from this controller.
        if (!licenseController.isInitted()) {
            throw new IllegalStateException("ThinkLicenseController is not init");
        }

        setupTitle();
        initView();

        // This runs after initView, because the presenter's callbacks write to the loading view,
        // adapter and claim text that initView assigns.
        getPresenter().initGPIabProductStatus(getSkuListType(), isProLicense());

        // Integer division truncates to whole days. For example, 36 hours since install is
        // 129,600,000 ms / 86,400,000 = 1 day.
        EasyTracker.getInstance().sendEvent("IAP_View", new EasyTracker.EventParamBuilder()
                .add("purchase_scene", doGetMedia())
                .add("install_days_count", (System.currentTimeMillis() - getInstallTime()) / (24 * 60 * 60 * 1000L))
                .add("launch_times", getAppLaunchTimes())
                .build());
    }

    protected void setupTitle() {
        List<TitleBar.TitleButtonInfo> viewButtonList = new ArrayList<>(1);
        // The restore button is added only for non-Pro users. The title is built once in onCreate,
        // so a license that becomes Pro while the screen is open does not remove the button.
        if (!isProLicense()) {
            viewButtonList.add(new TitleBar.TitleButtonInfo(new TitleBar.IconResHolder(0),
                    new TitleBar.NameResHolder(R.string.btn_restore_purchased), (view, info, position) -> getPresenter().checkIabPurchasesAndRestorePro(true)));
        }

        ((TitleBar) findViewById(R.id.title_bar)).getConfigure()
                .setViewButtons(viewButtonList)
                .setElevation(0.0f)
                .setBackgroundColor(Color.WHITE)
                .setOverflowEnabled(TitleBar.TitleMode.View, true)
                .setButtonColor(R.color.iab_color_primary)
                .setLeftButton(v -> finish())
                .build();
    }

    protected void initView() {
        final ImageView headerImageView = findViewById(R.id.iv_header);
        headerImageView.setImageResource(getHeaderImageViewResId());

        mLoadingPriceView = findViewById(R.id.v_loading_price);
        mUpgradedArea = findViewById(R.id.v_upgraded);

        // The SKU is stored before the purchase starts, so a later showProLicenseUpgraded can
        // report which kind was bought.
        final BaseIabItemAdapter.IabItemAdapterListener mIabItemAdapterListener = (position, thinkSku) -> {
            mCurrentThinkSku = thinkSku;
            getPresenter().startPurchaseIabProItem(thinkSku, doGetMedia());

            EasyTracker.getInstance().sendEvent("IAP_Begin", new EasyTracker.EventParamBuilder()
                    .add("purchase_scene", doGetMedia())
                    .add("purchase_type", thinkSku.getSkuType() == ThinkSku.SkuType.ProSubs ? "subs" : "inapp")
                    .add("install_days_count", (System.currentTimeMillis() - getInstallTime()) / (24 * 60 * 60 * 1000L))
                    .add("launch_times", getAppLaunchTimes())
                    .build());

        };
        mIabItemsAdapter = new IabItemAdapter(this);
        mIabItemsAdapter.setIabItemAdapterListener(mIabItemAdapterListener);
        // Stable ids require the adapter to return a unique, unchanging id for each item.
        mIabItemsAdapter.setHasStableIds(true);

        mUpgradeOptions = findViewById(R.id.rv_upgrade_options);
        mUpgradeOptions.setHasFixedSize(true);
        // This layout manager refuses vertical scrolling, so the list never scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mUpgradeOptions.setLayoutManager(layoutManager);
        // The 10 dp gap is converted to pixels before it is given to the spacing decoration.
        int spaceItemSize = DensityUtils.dpToPx(10f);
        mUpgradeOptions.addItemDecoration(new IabSpaceItemDecoration(spaceItemSize));
        mUpgradeOptions.setAdapter(mIabItemsAdapter);

        mClaimTextView = findViewById(R.id.tv_claim);
        View upgradedView = findViewById(R.id.btn_upgraded);
        upgradedView.setOnClickListener(v -> finish());
        View manageSubscription = findViewById(R.id.tv_manage_subscription);
        manageSubscription.setOnClickListener(v -> AndroidUtils.openManageSubscriptionPage(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter gets the first chance at the result. Only results it does not handle reach
        // the superclass.
        if (!getPresenter().handleIabActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAsProLicenseUpgradedMode() {
        // Hide loading price view
        mLoadingPriceView.setVisibility(View.GONE);

        // Show Upgraded Area
        mUpgradedArea.setVisibility(View.VISIBLE);

        // Hide Upgrade Options
        mUpgradeOptions.setVisibility(View.GONE);
        mClaimTextView.setVisibility(View.GONE);
    }

    @Override
    public void showProLicenseUpgraded() {
        gDebug.d("==> showProLicenseUpgraded");
        Toast.makeText(getApplicationContext(), getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();

        // Hide upgrade options
        mIabItemsAdapter.setData(null, null);
        mIabItemsAdapter.notifyDataSetChanged();
        // Unlike showAsProLicenseUpgradedMode, this leaves the visibility of the loading view and
        // the list unchanged.
        mUpgradedArea.setVisibility(View.VISIBLE);
        mClaimTextView.setVisibility(View.GONE);

        // purchase_type comes from the tapped SKU, or from the recommended SKU if the user bought
        // without a tap on this screen.
        EasyTracker.getInstance().sendEvent("IAP_Success", new EasyTracker.EventParamBuilder()
                .add("purchase_scene", doGetMedia())
                .add("purchase_type", mCurrentThinkSku == null ? "UNKNOWN" : mCurrentThinkSku.getSkuType() == ThinkSku.SkuType.ProSubs ? "subs" : "inapp")
                .add("install_days_count", (System.currentTimeMillis() - getInstallTime()) / (24 * 60 * 60 * 1000L))
                .add("launch_times", getAppLaunchTimes())
                .build());
    }

    @Override
    public void showProLicensePaused(String sku) {
        gDebug.d("==> showProLicensePaused");
        // The dialog cannot be cancelled by back or an outside touch. The user must choose resume
        // or cancel.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.dialog_message_license_paused_to_resume)
                .setPositiveButton(R.string.dialog_button_resume, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store's subscription page for this SKU and this app's package
                    // name, then notifies the subclass hook.
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + getPackageName()));
                    startActivity(intent);
                    onJumpedToGooglePlayToResume();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showIabItemsSkuList(List<ThinkSku> thinkSkuList, IabItemInfoListSummary thinkIabDynamicInfo) {
        mLoadingPriceView.setVisibility(View.GONE);

        mIabItemsAdapter.setData(thinkSkuList, thinkIabDynamicInfo);
        mIabItemsAdapter.notifyDataSetChanged();
        // The recommended SKU replaces any earlier tap, so each list reload resets what a later
        // success event reports.
        ThinkSku recommendSku = mIabItemsAdapter.getRecommendedIabSku();
        mCurrentThinkSku = recommendSku;
        // The claim text becomes visible for any non-Pro user. Its text is replaced only when the
        // recommended SKU offers a free trial, and otherwise keeps whatever text it already has.
        if (!isProLicense()) {
            mClaimTextView.setVisibility(View.VISIBLE);
            if (recommendSku != null && recommendSku.isSupportFreeTrial()) {
                ThinkSku.PriceInfo priceInfo = recommendSku.getPriceInfo();
                BillingPeriod billingPeriod = recommendSku.getBillingPeriod();
                // The formatter combines the billing period with the display price into the text
                // placed in the claim string.
                mClaimTextView.setText(getString(R.string.text_claim_subscription_with_price,
                        BillingPeriodFormatter.formatPeriod(this, billingPeriod, priceInfo.displayPrice)));
            }
        }

    }

    @Override
    public void showLoadingIabPrice(String message) {
        mLoadingPriceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetworkMessage() {
        Toast.makeText(getApplicationContext(), getString(R.string.msg_network_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoadIabProSkuFailedMessage() {
        // The fragment this shows finishes the activity when closed, because the screen has no
        // prices to show.
        GPPriceLoadFailedDialogFragment.newInstance().showSafely(this, "GPPriceLaidFailedDialogFragment");
    }

    @Override
    public void showBillingServiceUnavailable() {
        GPUnavailableDialogFragment.newInstance().showSafely(this, "GPUnavailableDialogFragment");
    }

    @Override
    public void showPlayServiceUnavailable() {
        GPBillingUnavailableDialogFragment.newInstance().showSafely(this, "GPBillingUnavailableDialogFragment");
    }

    @Override
    public void showPaymentFailed(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlreadyPurchasedIabLicense() {
        // The fragment's contact button leads to license feedback, as defined below.
        PlayIabLicenseHasPurchasedDialogFragment.newInstance().showSafely(this, DIALOG_TAG_ALREADY_PURCHASE_PLAY_IAB_LICENSE);
    }

    @Override
    public void showLoadingForIabPurchase(String message) {
        new ProgressDialogFragment.Builder(this).setMessage(R.string.loading)
                .create(message).showSafely(this, DIALOG_TAG_LOADING_FOR_PURCHASE_IAB_PRO);
    }

    @Override
    public void endLoadingForIabPurchase() {
        LicenseDialogs.dismissDialogFragment(this, DIALOG_TAG_LOADING_FOR_PURCHASE_IAB_PRO);
    }

    @Override
    public void showLoadingForRestoreIabPro(String message) {
        // Uses its own tag so that endLoadingForRestoreIabPro does not close a purchase progress
        // dialog.
        new ProgressDialogFragment.Builder(this).setMessage(R.string.loading).create(message).showSafely(this, DIALOG_TAG_RESTORE_PURCHASE_IAB_PRO);
    }

    @Override
    public void endLoadingForRestoreIabPro() {
        LicenseDialogs.dismissDialogFragment(this, DIALOG_TAG_RESTORE_PURCHASE_IAB_PRO);
    }

    @Override
    public void showHandlingIabSubPurchaseQuery(String message) {
        gDebug.d("=== start show HandlingIabSubPurchaseQuery");
        // Repeated calls while the dialog is up are ignored, so one end call is enough to close
        // it.
        if (getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_HANDLING_IAB_SUB_PURCHASE_QUERY) != null) {
            gDebug.d("=== HandlingIabSubPurchaseQuery dialog is showing");
            return;
        }
        new ProgressDialogFragment.Builder(this)
                .setMessage(R.string.loading)
                .create(message)
                .showSafely(this, DIALOG_TAG_HANDLING_IAB_SUB_PURCHASE_QUERY);
    }

    @Override
    public void endHandlingIabSubPurchaseQuery() {
        LicenseDialogs.dismissDialogFragment(this, DIALOG_TAG_HANDLING_IAB_SUB_PURCHASE_QUERY);
    }

    @Override
    public void showNoProPurchasedMessage(boolean isCheckedManually) {
        // Only a check the user asked for shows a toast. An automatic check that finds nothing
        // stays silent.
        if (isCheckedManually) {
            Toast.makeText(getApplicationContext(), R.string.toast_no_pro_purchased, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void endLoadingIabPriceInfo() {
        mLoadingPriceView.setVisibility(View.GONE);
    }

    /**
     * The state is read live from the controller each time, not cached on the activity.
     */
    protected boolean isProLicense() {
        return ThinkLicenseController.getInstance(this).isProLicense();
    }

    public static class PlayIabLicenseHasPurchasedDialogFragment extends LicenseDialogs.PlayIabLicenseHasPurchasedBaseDialogFragment {
        public static PlayIabLicenseHasPurchasedDialogFragment newInstance() {
            return new PlayIabLicenseHasPurchasedDialogFragment();
        }

        @Override
        protected void onContactUsButtonClicked() {
            // The fragment may be detached when the button fires. In that case nothing happens.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            ThinkLicenseController.getInstance(activity).startFeedbackForLicenseIssue(activity);
        }
    }

    public static class GPUnavailableDialogFragment extends LicenseDialogs.GPUnavailableBaseDialogFragment {
        public static GPUnavailableDialogFragment newInstance() {
            return new GPUnavailableDialogFragment();
        }

        /**
         * Closing this dialog leaves the activity open.
         */
        @Override
        protected void onDialogClosed() {

        }
    }

    public static class GPPriceLoadFailedDialogFragment extends LicenseDialogs.GPPriceLoadFailedBaseDialogFragment {
        public static GPPriceLoadFailedDialogFragment newInstance() {
            return new GPPriceLoadFailedDialogFragment();
        }

        @Override
        protected void onDialogClosed() {
            // After detachment there is no activity to finish, so the close is ignored.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Finish Activity
            activity.finish();
        }
    }

    public static class GPBillingUnavailableDialogFragment extends LicenseDialogs.GPBillingUnavailableBaseDialogFragment {
        public static GPBillingUnavailableDialogFragment newInstance() {
            return new GPBillingUnavailableDialogFragment();
        }

        @Override
        protected void onDialogClosed() {

        }
    }
}
