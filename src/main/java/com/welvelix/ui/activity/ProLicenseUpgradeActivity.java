/*
 * Runs the paid-license upgrade screen, covering both the purchase options and the
 * already-subscribed state. On creation it wires up the views, builds the banner carousel, sends
 * an "iab_view" analytics event, starts a pulse animation on the subscribe button and sets the
 * restore/manage link. The bound presenter then drives the screen through the view callbacks.
 * Loading callbacks toggle the spinner, the SKU list callback fills the option list and price
 * text, and upgrade or downgrade callbacks switch which container is visible. Several methods
 * write the same option/subscribed visibility, so the last call wins. Pressing back may show an
 * interstitial ad before leaving, depending on a remote config flag.
 */
package com.welvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ThinkLog;
import app.banner.ProLicenseBannerAdapter;
import app.ads3.AdSceneTracker;
import app.ads3.InterstitialAdHelper;
import app.service.DensityUtils;
import app.account.ProRestoreChecker;
import app.listeners.ClickDispatcher;
import app.callbacks.ViewClickDispatcher;
import app.background.ProLicenseUpgradeAdapter;
import app.ads5.ObjectPairCallback;
import app.ui.settings.ProTipPageChangeCallback;
import app.helper.AnimatorUtils;
import app.common2.AppPrefs;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.ConfigResult;
import message.config.MessageCallbackKey;
import lifecycle.PresenterBinding;
import elbero.BaseLicenseActivity;
import elbero.LoginRequiredLicenseActivity;
import config.ConfigKey;
import app.contract.LicenseUpgradeView;
import billing.BillingPeriodFormatter;
import analytics.Analytics;
import license.PriceInfo;
import license.Sku;
import license.LicenseInfo;

import com.velvotra.core.model.AdType;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.welvelix.message.R;
import com.welvelix.ui.view.ProLicenseBannerType;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

@PresenterBinding(LicenseUpgradePresenter.class)
public class ProLicenseUpgradeActivity extends BaseLicenseActivity<LicenseUpgradeView> {
    /**
     * One static logger is shared by every instance; it is used only for debug messages.
     */
    public static final ThinkLog LOG = new ThinkLog("ProLicenseUpgradeActivity");
    /**
     * The view fields below are looked up in initView. Most methods null-check them before use,
     * but subscribeButton and priceComment are used directly in several places.
     */
    public NestedScrollView scrollView;
    public AppCompatTextView subscribeButton;
    public AppCompatTextView descriptionText;
    public View loadingContainer;
    public LinearLayout subscribedContainer;
    public LinearLayout optionContainer;
    public AppCompatTextView restoreText;
    public RecyclerView optionList;

    /**
     * Set to the presenter's default SKU in showIabItemsSkuList; nothing else in this class
     * reassigns it.
     */
    public Sku selectedSku;
    /**
     * Set true once an interstitial has been requested on back. A later back press then takes the
     * immediate-exit branch instead of requesting another ad.
     */
    public boolean adShowing = false;
    /**
     * Started in onCreate and cancelled in onDestroy, so it does not outlive the activity.
     */
    public ObjectAnimator pulseAnimator;
    public AdSceneTracker adSceneTracker;
    /**
     * Read from the "key_from_media" extra in initView. Null means the "Common" purchase scene; a
     * non-null value also forces the immediate-exit path on back.
     */
    public String fromMedia;

    /**
     * Filled by updatePrice only when the SKU has a billing period; otherwise it keeps its
     * previous text.
     */
    public TextView priceComment;

    /**
     * Counts whole days since install, starting at 1. Integer division truncates: installed 36
     * hours ago gives 36/24 = 1, plus 1 = 2. Installed just now gives 1. Math.max clamps a future
     * install time to 1.
     */
    public static long getInstallDays(Context context) {
        return Math.max(1L, (System.currentTimeMillis() - AppPrefs.getInstallTime(context)) / (24 * 60 * 60 * 1000L) + 1L);
    }

    /**
     * The extra key written here must match the one read in initView.
     */
    public static void start(Context context, String fromMedia) {
        Intent i = new Intent(context, ProLicenseUpgradeActivity.class);
        i.putExtra("key_from_media", fromMedia);
        context.startActivity(i);
    }

    @Override
    public void onLicenseDowngraded(String licenseName, DowngradeType downgradeType, String message) {
        Toast.makeText(this, R.string.license_downgraded, Toast.LENGTH_LONG).show();
        if (downgradeType == DowngradeType.SUBS_TO_FREE_PAUSED) {
            showPausedDialog(licenseName);
        }

        if (optionContainer != null) {
            optionContainer.setVisibility(View.VISIBLE);
        }
        if (subscribedContainer != null) {
            subscribedContainer.setVisibility(View.GONE);
        }
        if (descriptionText != null) {
            descriptionText.setText(xyz.fenvaria.messenger.R.string.pc_license_note);
        }
    }

    @Override
    public void onLicenseUpgraded(SkuType skuType) {
        LOG.logDebugMessage("==> showProLicenseUpgraded");
        showLoading(false);
        showSubscribedState();
        updateRestoreButton();
        Toast.makeText(getApplicationContext(),
                getString(xyz.fenvaria.messenger.R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getSkuConfigJson() {
        RemoteConfigManager rcm = RemoteConfigManager.getInstance();
        ConfigResult obj = rcm.getObject("app_PlayIabProductItems", null);
        return obj != null ? obj.toString() : MessageCallbackKey.callbackValue;
    }

    @Override
    public String getPurchaseScene() {
        // The same value feeds the "scene" analytics parameter in onCreate.
        return fromMedia == null ? "Common" : fromMedia;
    }

    @Override
    public void onAlreadyPurchased(String s) {
        // The s argument is not used, and the dialog is always given a null "account" argument.
        LoginRequiredLicenseActivity.AlreadyPurchasedDialogFragment fragment = new LoginRequiredLicenseActivity.AlreadyPurchasedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", null);
        fragment.setArguments(bundle);
        fragment.showSafely(this, "AlreadyPurchasedPlayIabLicenseDialogFragment");
    }

    @Override
    public void showIabItemsSkuList(List<Sku> skuList, SkuOfferInfo skuOfferInfo) {
        LOG.logDebugMessage("showIabItemsSkuList ===> " + skuList.size());
        // A missing offer or an out-of-range default index shows the billing-unavailable dialog
        // instead of the list. For example, with 3 SKUs an index of 3 or -1 stops here, leaving
        // the loading state as it was.
        if (skuOfferInfo == null || skuOfferInfo.selectedIndex < 0 || skuOfferInfo.selectedIndex >= skuList.size()) {
            new GPBillingUnavailableDialogFragment().showSafely(this, "GPUnavailableDialogFragment");
            return;
        }
        // This returns before showLoading(false), so the spinner stays visible if the list view
        // was not found.
        if (optionList == null) {
            return;
        }

        showLoading(false);
        Sku defaultSku = skuList.get(skuOfferInfo.selectedIndex);
        selectedSku = defaultSku;

        // The option list and price text are filled only when restore is not active. The subscribe
        // button is made visible in both cases.
        if (!ProRestoreChecker.getInstance(this).isProRestoreActive()) {
            optionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            ProLicenseUpgradeAdapter adapter = new ProLicenseUpgradeAdapter();
            optionList.setAdapter(adapter);
            adapter.items = skuList;
            adapter.notifyItemChanged(0, Integer.valueOf(skuList.size() - 1));
            adapter.selectedPrice = defaultSku;
            // Finds the default SKU's position by equals. If equal SKUs appear twice, the last
            // match wins.
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.selectedPrice.equals(adapter.items.get(i))) {
                    adapter.selectedIndex = i;
                }
            }
            adapter.notifyItemChanged(0, Integer.valueOf(adapter.items.size() - 1));
            // The click listener gets the activity and the full list, so selecting a different row
            // is handled outside this method.
            adapter.listener = new ObjectPairCallback(this, skuList);
            updatePrice(defaultSku);
        }

        subscribeButton.setVisibility(View.VISIBLE);
        // Scrolls to the bottom once the options are laid out.
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onLoadingSkuList() {
        // INVISIBLE keeps the button's layout space while the SKUs load, so the layout does not
        // jump when the button reappears.
        subscribeButton.setVisibility(View.INVISIBLE);
        showLoading(true);
    }

    @Override
    public void onBackPressed() {
        com.velvotra.core.AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_ProUpgrade");

        RemoteConfigManager rcm = RemoteConfigManager.getInstance();
        ConfigKey key = rcm.buildKey("app_ShowIntersAdsExitUpgradePro");
        boolean shouldShow = rcm.getBoolean(key, true);
        if (shouldShow) {
            adSceneTracker.reportTriggerAds("I_ProUpgrade");
            // Forcing happens when an ad was already requested or the screen was opened with a
            // media source. In that case, or when the helper says no ad can show, the tracker is
            // asked to try its own ad and the activity closes without waiting.
            boolean forceShow = adShowing || fromMedia != null;
            if (forceShow || !InterstitialAdHelper.canShowAd(this, "I_ProUpgrade")) {
                adSceneTracker.tryShowAd("I_ProUpgrade", forceShow);
                super.onBackPressed();
                return;
            }
            // In the normal case, leaving is deferred to onAdClosed, whatever its success flag.
            // Back presses made while the ad is up go through the forced branch above because of
            // adShowing.
            InterstitialAdHelper.showInterstitial(this, "I_ProUpgrade", new InterstitialAdHelper.InterstitialShowCallback() {
                @Override
                public void onAdShowed() {
                    adSceneTracker.reportShowSuccess("I_ProUpgrade");
                }

                @Override
                public void onAdClosed(boolean success) {
                    // The qualified super call reaches the activity's own back handling from
                    // inside the anonymous callback.
                    ProLicenseUpgradeActivity.super.onBackPressed();
                }
            });

            // This is set immediately after the request, before knowing whether the ad actually
            // appeared.
            adShowing = true;
        } else {
            com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_ProUpgrade", "should_not_show");
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
    public void initView() {
        setContentView(xyz.fenvaria.messenger.R.layout.activity_pro_license_upgrade);

        // Makes the status bar transparent with dark icons, so content draws beneath it.
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(getWindow());
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT, false);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);

        // Enters the ad scene before anything else, so the same tracker is ready when back is
        // pressed.
        adSceneTracker = new AdSceneTracker(this, "I_ProUpgrade");
        adSceneTracker.enterScene();

        Intent intent = getIntent();
        if (intent != null) {
            fromMedia = intent.getStringExtra("key_from_media");
        }

        scrollView = findViewById(xyz.fenvaria.messenger.R.id.scroll_view);

        ImageView closeButton = findViewById(xyz.fenvaria.messenger.R.id.iv_pro_license_upgrade_close);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // Reads the platform status_bar_height dimen, using 0 if it is absent. That height becomes
        // the close button's top margin, keeping the button below the transparent status bar.
        final int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        layoutParams.setMargins(0, statusHeight, 0, 0);
        closeButton.setLayoutParams(layoutParams);
        closeButton.setOnClickListener(new ViewClickDispatcher(this, 6));

        loadingContainer = findViewById(xyz.fenvaria.messenger.R.id.fl_pro_license_upgrade_loading_container);
        optionContainer = findViewById(xyz.fenvaria.messenger.R.id.ll_pro_license_upgrade_option_container);
        subscribedContainer = findViewById(xyz.fenvaria.messenger.R.id.cl_pro_license_upgrade_subscribed_container);
        optionList = findViewById(xyz.fenvaria.messenger.R.id.rv_pro_license_upgrade_option);
        subscribeButton = findViewById(xyz.fenvaria.messenger.R.id.tv_pro_license_upgrade_subscribe);
        descriptionText = findViewById(xyz.fenvaria.messenger.R.id.tv_pro_license_upgrade_description);
        restoreText = findViewById(xyz.fenvaria.messenger.R.id.tv_pro_license_upgrade_restore);
        // The flags are replaced with underline only; anti-aliasing is switched back on right
        // after.
        restoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        restoreText.getPaint().setAntiAlias(true);

        priceComment = (TextView) findViewById(xyz.fenvaria.messenger.R.id.tv_pro_price_comment);

        // Click handling is attached only when the button exists.
        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(new ClickDispatcher(this, 7));
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden spinner takes no space.
     */
    public final void showLoading(boolean isShow) {
        if (loadingContainer == null) {
            return;
        }
        loadingContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the subscribed container in place of the options and sets the license note text.
     */
    public final void showSubscribedState() {
        if (optionContainer != null) {
            optionContainer.setVisibility(View.GONE);
        }
        if (subscribedContainer != null) {
            subscribedContainer.setVisibility(View.VISIBLE);
        }
        if (descriptionText != null) {
            descriptionText.setText(xyz.fenvaria.messenger.R.string.pc_license_note);
        }
    }

    @Override
    public void onLicenseInfoLoaded(LicenseInfo licenseInfo) {
        showLoading(false);
        showSubscribedState();
    }

    @Override
    public void onLoadingFinished() {
        showLoading(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPurchaseError(PurchaseError purchaseError) {
        LOG.logDebugMessage("showPaymentFailed: " + purchaseError.name());
        updateRestoreButton();
        Toast.makeText(getApplicationContext(), purchaseError.name(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvUnUpgradeTipTitle = findViewById(xyz.fenvaria.messenger.R.id.tvUnUpgradeTipTitle);

        BannerViewPager bannerViewPager = findViewById(xyz.fenvaria.messenger.R.id.banner);
        ProLicenseBannerAdapter adapter = new ProLicenseBannerAdapter();
        DrawableIndicator drawableIndicator = findViewById(xyz.fenvaria.messenger.R.id.banner_indicator);
        drawableIndicator.setForegroundGravity(Gravity.CENTER);
        drawableIndicator.f(DensityUtils.dpToPx(6.0f));
        drawableIndicator.g(
                DensityUtils.dpToPx(5.0f),
                DensityUtils.dpToPx(5.0f),
                DensityUtils.dpToPx(10.0f),
                DensityUtils.dpToPx(5.0f));
        drawableIndicator.e(xyz.fenvaria.messenger.R.drawable.ic_pro_license_unselected_indicator,
                xyz.fenvaria.messenger.R.drawable.ic_pro_license_selected_indicator);

        bannerViewPager.l = adapter;
        bannerViewPager.h(drawableIndicator);
        bannerViewPager.f(true);
        bannerViewPager.j(4, 1.0f);
        bannerViewPager.k(1);
        bannerViewPager.g(true);

        bannerViewPager.j.a().k = 0;

        // The banner gets one page per ProLicenseBannerType constant, in declaration order.
        List<ProLicenseBannerType> typeList = Arrays.asList(ProLicenseBannerType.values());
        bannerViewPager.b(typeList);//设置数据
        // Page changes are passed to a callback that holds the tip title view, so the title can
        // follow the current page.
        bannerViewPager.m = new ProTipPageChangeCallback(this, tvUnUpgradeTipTitle);

        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", getPurchaseScene());
        // Uses getInstallDays, so the value is at least 1.
        params.put("install_days", getInstallDays(this));
        params.put("launch_times", AppPrefs.getLaunchTimes(this));
        analytics.sendEvent("iab_view", params);

        // Animates the subscribe button for the whole life of the screen.
        pulseAnimator = AnimatorUtils.createPulseAnimator(subscribeButton, 0.9f, 0.9f, 1000L);
        pulseAnimator.start();

        updateRestoreButton();
    }

    @Override
    public void onDestroy() {
        AnimatorUtils.cancelAnimator(pulseAnimator);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks restore status whenever the screen returns to the foreground, so checker
        // changes made while away are shown.
        updateRestoreButton();
    }

    /**
     * A null SKU leaves the button and price text unchanged. Trial-eligible SKUs get the
     * free-trial label; others get "Continue".
     */
    public final void updatePrice(Sku iabSku) {
        if (iabSku != null) {
            boolean isFreeTrail = iabSku.isTrialEligible();
            if (!isFreeTrail) {
                subscribeButton.setText(xyz.fenvaria.messenger.R.string.promotion_update_Continue);
            } else {
                subscribeButton.setText(xyz.fenvaria.messenger.R.string.pro_license_free_trial);
            }
            String skuId = iabSku.skuId;
            PriceInfo priceInfo = iabSku.getPriceInfo();
            // Currency.getInstance throws IllegalArgumentException for a code that is not a known
            // ISO 4217 currency.
            Currency currency = Currency.getInstance(priceInfo.currencyCode);
            BillingPeriod billingPeriod = iabSku.getBillingPeriod();

            // 动态价格
            DecimalFormat df = new DecimalFormat("0.00");
            BillingPeriodFormatter.formatPrice(this, billingPeriod, currency + df.format(priceInfo.price));
            if (billingPeriod != null) {
                String periodTxt = BillingPeriodFormatter.formatPeriod(this, billingPeriod);
                // The two-decimal pattern pads and rounds the price, e.g. 4.5 in USD becomes
                // "$4.50". getSymbol depends on the default locale, so the same code can render
                // differently on other devices.
                String priceTxt = currency.getSymbol() + df.format(priceInfo.price);
                if (isFreeTrail) {
                    priceComment.setText(String.format(getResources()
                            .getString(xyz.fenvaria.messenger.R.string.pro_bottom_free_trial), priceTxt, periodTxt));
                } else {
                    priceComment.setText(String.format(getResources()
                            .getString(xyz.fenvaria.messenger.R.string.pro_bottom_price), priceTxt, periodTxt));
                }
            }
        }
    }

    /**
     * Only ProRestoreChecker decides which container shows. When active, the subscribed container
     * shows and the link becomes "manage subscription". Otherwise the options show and the link
     * offers restore. Each call replaces the link's click listener.
     */
    public final void updateRestoreButton() {
        ProRestoreChecker checker = ProRestoreChecker.getInstance(this);
        if (checker.isProRestoreActive()) {
            if (subscribedContainer != null) {
                subscribedContainer.setVisibility(View.VISIBLE);
            }
            if (optionContainer != null) {
                optionContainer.setVisibility(View.GONE);
            }
            if (restoreText != null) {
                restoreText.setText(getString(xyz.fenvaria.messenger.R.string.text_manage_subscription));
                restoreText.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 7));
            }
        } else {
            if (subscribedContainer != null) {
                subscribedContainer.setVisibility(View.GONE);
            }
            if (optionContainer != null) {
                optionContainer.setVisibility(View.VISIBLE);
            }
            if (restoreText != null) {
                restoreText.setText(getString(xyz.fenvaria.messenger.R.string.restore_purchase));
                restoreText.setOnClickListener(new com.google.android.material.textfield.c(this, 4));
            }
        }
    }
}
