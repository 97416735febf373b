/*
 * A demo upgrade screen that lists purchasable SKUs with their prices and offer wording. It
 * switches between loading, price-list and already-upgraded states through onLoadingSkuList,
 * showIabItemsSkuList, onLicenseInfoLoaded and onLoadingFinished, and every one of these uses
 * views looked up in initView, so initView must run first. The chosen SKU's free-trial and
 * intro-offer flags decide the purchase button label, the offer tips and the claim text. Title-bar
 * button id 1, the restore-purchases action, is shown only by showIabItemsSkuList and hidden in
 * the loading and upgraded states.
 */
package com.welvelix.license.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.ItemSpacingDecoration;
import app.ui.adapter.SkuDemoAdapter;
import callbacks.ActivityCallback;
import androidx.core.content.ContextCompat;
import app.core.ThinkLog;
import app.ads.EventRouter;
import app.listeners.ClickDispatcher;
import app.ui3.ClickRouter;
import app.service.AppUtils;
import app.service.DensityUtils;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.welvelix.message.R;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;

import license.LicenseInfo;
import license.PriceInfo;
import license.Sku;
import app.contract.LicenseUpgradeView;
import elbero.BaseLicenseActivity;
import lifecycle.PresenterBinding;
import billing.BillingPeriodFormatter;

@PresenterBinding(LicenseUpgradePresenter.class)
public class DemoLicenseUpgradeActivity extends BaseLicenseActivity<LicenseUpgradeView> {
    public static final ThinkLog logger = new ThinkLog("LicenseUpgradeActivity");
    public TitleBar titleBar;
    public TextView claimText;
    public View loadingPriceView;
    public View upgradedView;
    public View priceListView;
    public SkuDemoAdapter adapter;
    public TextView offerTipsText;
    public Button purchaseButton;
    public Sku selectedSku;

    @Override
    public String getSkuConfigJson() {
        // Returns null when the launching intent carries no such extra.
        return this.getIntent().getStringExtra("sku_config_json");
    }

    public final void updatePriceTexts(Sku sku) {
        // A null SKU only logs and returns, so the button, tips and claim texts stay as they were.
        if (sku == null) {
            logger.logError("updateClaimTv sku == null", null);
            return;
        }
        // Trial-eligible SKUs get the free-trial label; every other SKU gets the upgrade label.
        purchaseButton.setText(getString(sku.isTrialEligible() ? R.string.try_for_free : R.string.upgrade_to_pro));

        String discountTipsText = null;
        ThinkLog formatterLogger = BillingPeriodFormatter.logger;
        PriceInfo priceInfo = sku.getPriceInfo();
        // Currency.getInstance throws IllegalArgumentException for a currency code it does not
        // know.
        Currency currency = Currency.getInstance(priceInfo.currencyCode);
        BillingPeriod billingPeriod = sku.getBillingPeriod();
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        StringBuilder priceBuilder = new StringBuilder();
        android.support.v4.media.d_2.n(currency, priceBuilder);
        // priceString is the regular price for the billing period, and it is the last argument of
        // every offer wording below.
        String priceString = BillingPeriodFormatter.formatPeriodPrice(this, billingPeriod,
                android.support.v4.media.c.j(priceFormat, priceInfo.price, priceBuilder));
        // There are four cases. Trial plus intro offer gives the combined tip with the period
        // length in days. Trial alone gives the free-trial tip. Intro offer alone gives the
        // first-period discount tip. With neither, discountTipsText stays null and the tips view
        // is hidden.
        if (sku.isTrialEligible() || sku.isIntroOfferAvailable()) {
            if (sku.isTrialEligible()) {
                if (sku.isIntroOfferAvailable()) {
                    String discountText = BillingPeriodFormatter.formatDiscount(this, sku);
                    discountTipsText = getString(R.string.try_for_free_and_first_period_discount_tips,
                            sku.getBillingPeriodDays(),
                            discountText,
                            priceString);
                } else {
                    discountTipsText = getString(R.string.try_for_free_tips, sku.getBillingPeriodDays(), priceString);
                }
            } else {
                String discountText = BillingPeriodFormatter.formatDiscount(this, sku);
                discountTipsText = getString(R.string.first_period_discount_tips, discountText, priceString);
            }
        }
        if (!TextUtils.isEmpty(discountTipsText)) {
            offerTipsText.setVisibility(View.VISIBLE);
            offerTipsText.setText(discountTipsText);
        } else {
            offerTipsText.setVisibility(View.GONE);
        }

        String claimString = null;
        // Lifetime SKUs get a fixed claim with no price; subscriptions get a claim built from the
        // price below.
        if (sku.getBillingPeriod().periodType == BillingPeriod.PeriodType.LIFETIME) {
            claimString = getString(R.string.purchase_claim_lifetime);
        } else {
            // The base price is built from the same SKU fields in the same way as priceString
            // above, so both texts quote the same figure.
            PriceInfo basePriceInfo = sku.getPriceInfo();
            Currency baseCurrency = Currency.getInstance(basePriceInfo.currencyCode);
            BillingPeriod basePeriod = sku.getBillingPeriod();
            DecimalFormat basePriceFormat = new DecimalFormat("0.00");
            StringBuilder basePriceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(baseCurrency, basePriceBuilder);
            String basePriceText = BillingPeriodFormatter.formatPeriodPrice(this, basePeriod,
                    android.support.v4.media.c.j(basePriceFormat, basePriceInfo.price, basePriceBuilder));
            // discountTipsText is reused here after it has already been shown, so changing it no
            // longer affects the tips view. With an intro offer the claim wraps the discount tip,
            // and without one it wraps the plain price. The free-trial flag only picks between the
            // with-trial and without-trial claim strings.
            if (sku.isTrialEligible() || sku.isIntroOfferAvailable()) {
                if (sku.isTrialEligible()) {
                    if (sku.isIntroOfferAvailable()) {
                        String discountText = BillingPeriodFormatter.formatDiscount(this, sku);
                        discountTipsText = getString(R.string.first_period_discount_tips, discountText, basePriceText);
                        claimString = getString(R.string.purchase_claim_subs_with_free_trial, discountTipsText);
                    } else {
                        claimString = getString(R.string.purchase_claim_subs_with_free_trial, basePriceText);
                    }
                } else {
                    String discountText = BillingPeriodFormatter.formatDiscount(this, sku);
                    discountTipsText = getString(R.string.first_period_discount_tips, discountText, basePriceText);
                    claimString = getString(R.string.purchase_claim_subs_without_free_trial, discountTipsText);
                }
            } else {
                claimString = getString(R.string.purchase_claim_subs_without_free_trial, basePriceText);
            }
        }
        if (!TextUtils.isEmpty(claimString)) {
            claimText.setVisibility(View.VISIBLE);
            claimText.setText(claimString);
        } else {
            claimText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showIabItemsSkuList(List<Sku> skuList, SkuOfferInfo selectedSkuInfo) {
        // Leaving the loading state hides the spinner and shows the price list and the restore
        // button (id 1).
        loadingPriceView.setVisibility(View.GONE);
        priceListView.setVisibility(View.VISIBLE);
        titleBar.setButtonVisible(1, true);

        // The adapter's fields are set directly, so notifyDataSetChanged is what makes the list
        // redraw.
        adapter.items = skuList;
        adapter.selectedSku = selectedSkuInfo;
        adapter.notifyDataSetChanged();

        // The preselected SKU is used only when its index is inside the list. With three items,
        // index 2 picks the last one, while 3 or -1 gives null, which updatePriceTexts logs and
        // skips.
        Sku sku = adapter.selectedSku != null && adapter.selectedSku.selectedIndex >= 0
                && adapter.items != null && adapter.items.size() > adapter.selectedSku.selectedIndex ?
                adapter.items.get(adapter.selectedSku.selectedIndex) : null;
        updatePriceTexts(sku);
    }

    @Override
    public void initView() {
        AppUtils.setStatusBarColor(getWindow(), 0xFF000000);
        AppUtils.setLightStatusBar(getWindow(), false);
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_demo_license_upgrade);

        TitleBar.Configure configure = ((TitleBar) findViewById(R.id.title_bar)).getConfigure();
        TitleBar.TitleButtonInfo paidButtonInfo = new TitleBar.TitleButtonInfo();
        // Id 1 is the handle later passed to setButtonVisible to show or hide this restore button.
        paidButtonInfo.buttonId = 1;
        paidButtonInfo.nameHolder = new TitleBar.NameResHolder(R.string.btn_restore_purchased);
        paidButtonInfo.clickListener = new EventRouter(this, 12);
        ((TitleBar) findViewById(R.id.title_bar)).viewButtons.add(paidButtonInfo);

        configure.setElevation(0.0F);
        int backgroundColor = ContextCompat.getColor(this, R.color.th_content_bg);
        configure.setBackgroundColor(backgroundColor);
        int textColor = ContextCompat.getColor(this, R.color.th_text_primary);
        configure.setTitleTextColor(textColor);
        configure.setOverflowEnabled(TitleBar.TitleMode.View, true);
        configure.setLeftButton(new ClickDispatcher(this, 4));
        // The title bar built here is the one stored and used by the state callbacks.
        this.titleBar = configure.build();

        this.loadingPriceView = this.findViewById(R.id.v_loading_price);
        this.upgradedView = this.findViewById(R.id.v_upgraded);
        this.priceListView = this.findViewById(R.id.price_list_view);

        this.adapter = new SkuDemoAdapter(this, new ActivityCallback(this, 9));
        this.adapter.setHasStableIds(true);
        ThinkRecyclerView listView = this.findViewById(R.id.rv_upgrade_options);
        listView.setHasFixedSize(true);
        // Vertical scrolling is disabled for this layout manager, so the RecyclerView itself does
        // not scroll vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);
        // 10 dp, converted to pixels, is the gap added between rows.
        int spacing = DensityUtils.dpToPx(10f);
        listView.addItemDecoration(new ItemSpacingDecoration(spacing));
        listView.setAdapter(this.adapter);

        this.offerTipsText = this.findViewById(R.id.tv_offer_full_tips);
        this.claimText = this.findViewById(R.id.tv_claim);

        this.purchaseButton = findViewById(R.id.btn_purchase);
        this.purchaseButton.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.e_2(this, 7));
        findViewById(R.id.btn_upgraded).setOnClickListener(new ClickRouter(this, 5));
        findViewById(R.id.tv_manage_subscription).setOnClickListener(new ads.debug.ClickDispatcher(this, 5));
    }

    @Override
    public void onLoadingSkuList() {
        // Only the spinner is shown; the claim and the restore button stay hidden until prices
        // arrive.
        this.loadingPriceView.setVisibility(View.VISIBLE);
        this.upgradedView.setVisibility(View.GONE);
        this.priceListView.setVisibility(View.GONE);
        this.claimText.setVisibility(View.GONE);
        titleBar.setButtonVisible(1, false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLicenseInfoLoaded(LicenseInfo licenseInfo) {
        // Clearing the adapter drops the old SKU rows and selection before the upgraded view is
        // shown.
        adapter.items = null;
        adapter.selectedSku = null;
        adapter.notifyDataSetChanged();

        this.upgradedView.setVisibility(View.VISIBLE);
        this.claimText.setVisibility(View.GONE);
        this.loadingPriceView.setVisibility(View.GONE);
        titleBar.setButtonVisible(1, false);
    }

    @Override
    public void onLoadingFinished() {
        // Only hides the spinner. Which content shows is left to showIabItemsSkuList or onLicenseInfoLoaded.
        this.loadingPriceView.setVisibility(View.GONE);
    }
}
