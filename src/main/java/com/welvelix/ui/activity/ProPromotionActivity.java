/*
 * Shows a paywall that offers a Pro subscription, then sends the user on through an interstitial
 * ad when they leave. The two static gates run the same checks: the ProRestore state, a
 * remote-config switch, the time since the page was last shown, and a show-count cap.
 * startIfEligible also launches the page. initView records the show time and count and binds the
 * views. The presenter bound by the annotation then calls back onLoadingSkuList,
 * showIabItemsSkuList, onPurchaseError and onLicenseUpgraded. Those callbacks share selectedSku
 * and the view fields, so they rely on initView having run first.
 */
package com.welvelix.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.blankj.utilcode.util.BarUtils;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;
import com.welvelix.ui.view.ProLicenseBannerType;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.ProRestoreChecker;
import app.ads3.AdSceneTracker;
import app.ads3.InterstitialAdHelper;
import analytics.Analytics;
import app.banner.ProLicenseBannerAdapter;
import billing.BillingPeriodFormatter;
import app.contract.LicenseUpgradeView;
import message.config.MessageCallbackKey;
import app.service.DensityUtils;
import app.helper.AnimatorUtils;
import app.helper.UsageDays;
import interval.ShowIntervalConfig;
import license.LicenseInfo;
import license.PriceInfo;
import license.Sku;
import elbero.BaseLicenseActivity;
import app.license.LicenseManager;
import lifecycle.PresenterBinding;
import app.core.ThinkLog;
import app.common2.AppPrefs;
import app.ui.settings.PredicateFilter;
import promotion.PromotionLayoutListener;
import app.ui.settings.PromotionToggleListener;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

import xyz.fenvaria.messenger.R;

/**
 * Pro 升级推广页面
 */
@PresenterBinding(LicenseUpgradePresenter.class)
public final class ProPromotionActivity extends BaseLicenseActivity<LicenseUpgradeView> {

    // 订阅按钮
    public TextView subscribeButton;
    // 恢复购买按钮
    public AppCompatTextView restoreText;
    // 是否显示免费试用
    public boolean freeTrialOptional = true;
    // 免费试用开关
    public SwitchCompat freeTrialSwitch;
    // 免费试用文本
    public TextView enableFreeTrialText;
    // 底部文本
    public TextView dayText;
    // loading 视图容器
    public View loadingContainer;
    // 价格文本
    public TextView priceText;
    // 取消描述文本
    public TextView cancelDescribeText;
    public boolean isVisible = true;
    // 创建主线程的 Handler 用于操作 UI
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 选择的 SKU
    public Sku selectedSku;
    // 存放可用的 SKU 列表
    public List<Sku> skuList = new ArrayList<>();
    // 当前价格信息
    public PriceInfo skuPriceInfo;
    // 当前货币对象
    public Currency currency;
    // 计费周期对象
    public BillingPeriod billingPeriod;
    // 金额格式化对象
    public DecimalFormat priceFormat;
    // 底部按钮布局
    public LinearLayout selectedLayout;
    // 升级底部布局
    public LinearLayout upgradeContainer;
    // 选择区域容器
    public RelativeLayout selectedContainer;
    // 控制按钮动画
    public ObjectAnimator pulseAnimator;
    // 当前页面入口类型[来源页面]
    public String fromMedia;
    // 日志
    public static final ThinkLog logger = new ThinkLog("ProPromotionActivity");
    // 是否是老用户：启动次数大于1次
    public boolean isOldUser;
    // 取消购买次数
    public int purchaseFailCount = 0;
    // 广告埋点类
    public AdSceneTracker adPresenter;
    // 当前广告位ID
    public String adPlacement;
    // 是否正在显示广告
    public boolean adShowing = false;
    // 价格文本的布局监听
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PromotionLayoutListener(this);

    // 是否应该显示提示 Pro 升级的推广界面
    public static boolean shouldShowProPromotion(Context context) {
        // 如果已恢复授权，则不显示推广界面
        if (ProRestoreChecker.getInstance(context).isProRestoreActive()) {
            return false;
        }
        // 从远程配置获取开关状态（默认关闭）
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // The default is false, so the page stays off unless remote config turns the switch on.
        boolean remoteEnable = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_ShowProPromotionPageEnabled"), false);
        if (!remoteEnable) {
            return false; // 远程开关未开启
        }

        //  距离上次显示的间隔时间
        long currentTime = System.currentTimeMillis();
        // Elapsed time since the page was last recorded as shown; initView writes the current time
        // into the "app_config" preferences on each creation.
        long intervalTime = currentTime - AppPrefs.getShowProPromotionPageLatestTime(context);
        // 获取展示间隔配置
        long interval = ShowIntervalConfig.getIntervalMillis();
        // An equal value also blocks. For example, with a 24-hour interval (86,400,000 ms), a page
        // shown 23 hours ago gives 82,800,000 ms and returns false.
        if (intervalTime <= interval) {
            return false; // 未到间隔时间
        }

        // 已展示次数限制
        long showCount = AppPrefs.getShowProPromotionPageCount(context);
        RemoteConfigManager remoteConfigManager1 = RemoteConfigManager.getInstance();
        // The limit defaults to 4, so counts 0 to 3 pass and the fifth show is refused; initView
        // raises the stored count by one each time the page is created.
        long showLimit = remoteConfigManager1.getLong(remoteConfigManager1.buildKey("app_ShowProPromotionPageLimitCount"), 4L);
        // 返回显示次数未达上限的结果
        return showCount < showLimit;
    }

    // 如果满足条件，启动 Pro 升级推广页面并检查是否满足展示条件
    public static boolean startIfEligible(Context context, String fromMedia) {
        // 当处于 ProRestore 状态下，不显示推广界面
        if (ProRestoreChecker.getInstance(context).isProRestoreActive()) {
            // Same checks and order as shouldShowProPromotion, but this version starts the
            // activity itself when they all pass.
            return false;
        }

        // 判断是否满足展示条件
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        boolean remoteEnable = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_ShowProPromotionPageEnabled"), false);
        if (!remoteEnable) {
            return false; // 远程开关未开启
        }

        // 距离上次显示的间隔时间
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - AppPrefs.getShowProPromotionPageLatestTime(context);
        // 获取展示间隔配置
        long interval = ShowIntervalConfig.getIntervalMillis();
        if (intervalTime <= interval) {
            return false; // 未到间隔时间
        }

        // 已展示次数限制
        long showCount = AppPrefs.getShowProPromotionPageCount(context);
        RemoteConfigManager remoteConfigManager1 = RemoteConfigManager.getInstance();
        long showLimit = remoteConfigManager1.getLong(remoteConfigManager1.buildKey("app_ShowProPromotionPageLimitCount"), 4L);
        if (showCount >= showLimit) {
            return false; // 展示次数已达上限
        }

        // 跳转到下一个 Activity
        Intent intent = new Intent(context, ProPromotionActivity.class);
        // initView reads key_from_media back into fromMedia, which then chooses the analytics
        // scene and the purchase scene; key_first_open is only written here.
        intent.putExtra("key_from_media", fromMedia);
        intent.putExtra("key_first_open", false);
        context.startActivity(intent);
        // True means the activity was launched; every false return above happens before any Intent
        // is built.
        return true;
    }

    /**
     * Called when a purchase completes. It logs "iab_view" with the same scene choice as initView,
     * then hides the subscribe button and refreshes the restore/manage button.
     */
    @Override
    public void onLicenseUpgraded(SkuType skuType) {
        logger.logDebugMessage("showProLicenseUpgraded: ");
        // The scene is fromMedia when non-empty; otherwise it is pro_promotion_old for users with
        // more than one launch and pro_promotion_new for the rest.
        if (fromMedia != null && !fromMedia.isEmpty()) {
            // 记录 Pro 升级的来源
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> properties = new HashMap<>();
            properties.put("scene", fromMedia);
            properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
            properties.put("launch_times", AppPrefs.getLaunchTimes(this));
            analytics.trackEvent("iab_view", properties);
        } else {
            if (isOldUser) {
                // 记录 Pro 升级的来源
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> properties = new HashMap<>();
                properties.put("scene", "pro_promotion_old");
                properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
                properties.put("launch_times", AppPrefs.getLaunchTimes(this));
                analytics.trackEvent("iab_view" , properties);
            } else {
                // 记录 Pro 升级的来源
                Analytics analytics = Analytics.getInstance();
                Map<String, Object> properties = new HashMap<>();
                properties.put("scene", "pro_promotion_new");
                properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
                properties.put("launch_times", AppPrefs.getLaunchTimes(this));
                analytics.trackEvent("iab_view", properties);
            }
        }
        // 显示升级成功的提示
        showUpgradedToast();
        // If ProRestore is now active, this switches the bottom area to the manage-subscription
        // state.
        updateRestoreButton();
    }

    @Override
    public String getSkuConfigJson() {
        // 获取远程配置中配置的 SKU 详情
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // The SKU list comes from remote config; when the key has no value, the fallback constant
        // from MessageCallbackKey is returned instead of a config string.
        ConfigResult configObject = remoteConfigManager.loadValue(remoteConfigManager.buildKey("app_ProPromotion_PlayIabProductItems"), null);
        if (configObject == null) {
            return MessageCallbackKey.callbackValue;
        } else {
            return configObject.toString();
        }
    }

    /**
     * Shared by onLicenseUpgraded and onLicenseInfoLoaded. It clears the loading overlay before
     * the toast so the overlay cannot stay over the page.
     */
    public final void showUpgradedToast() {
        showLoading(false);
        if (subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        }
        // 弹出一个 Toast 提示升级成功
        Toast.makeText(this, getString(R.string.dialog_message_license_upgraded), Toast.LENGTH_SHORT).show();
    }

    /**
     * selectedContainer and upgradeContainer are used without null checks, so this only works
     * after initView has bound them; onResume, onLicenseUpgraded and onPurchaseError all call it.
     */
    public final void updateRestoreButton() {
        if (ProRestoreChecker.getInstance(this).isProRestoreActive()) {
            // 已授权：展示管理按钮
            selectedContainer.setVisibility(View.GONE);
            upgradeContainer.setVisibility(View.VISIBLE);
            if (restoreText != null) {
                // 更新恢复购买按钮文本
                restoreText.setText(getString(R.string.text_manage_subscription));
                // The click listener is replaced on every call, so a tap always runs the action
                // that matches the current ProRestore state.
                restoreText.setOnClickListener(v -> onManageClicked());
            }
        } else {
            // 未授权：展示恢复购买按钮
            selectedContainer.setVisibility(View.VISIBLE);
            upgradeContainer.setVisibility(View.GONE);
            if (restoreText != null) {
                restoreText.setText(getString(R.string.restore_purchase));
                restoreText.setOnClickListener(v -> onRestoreClicked());
            }
        }
    }

    // "管理订阅"：打开商店的订阅页面
    public final void onManageClicked() {
        app.service.AppUtils.openSubscriptions(this);
    }

    // "恢复购买"：由用户发起，向商店刷新授权
    public final void onRestoreClicked() {
        getPresenter().restoreLicense(true);
    }

    // 订阅按钮：未选中 SKU 时不做任何事
    public final void onSubscribeButtonClicked() {
        // selectedSku is only set by showIabItemsSkuList when a non-empty list arrives and the
        // user is unlicensed, so taps before that, or on a licensed device, do nothing.
        if (selectedSku != null) {
            getPresenter().purchaseSku(selectedSku);
        }
    }

    @Override
    public String getPurchaseScene() {
        // Only null maps to "Common"; an empty fromMedia is passed through as an empty string,
        // unlike the analytics code, which treats empty the same as absent.
        return fromMedia == null ? "Common" : fromMedia;
    }

    @Override
    public void showIabItemsSkuList(List<Sku> skuList, SkuOfferInfo skuOfferInfo) {
        // The field is replaced before validation, so a null or empty list also overwrites any
        // list held earlier.
        this.skuList = skuList; // 更新 SKU 列表
        logger.logDebugMessage("showIabItemsSkuList: ");
        if (skuList == null || skuList.isEmpty()) {
            logger.logError("showIabItemsSkuList: skuList == null ||skuList.isEmpty()", null);
            return;
        }

        logger.logDebugMessage("skuList size : " + skuList.size());
        if (selectedLayout != null) {
            // The free-trial row is shown if at least one SKU matches FREE_TRIAL_PREDICATE; this
            // runs before the licensed check, so it still applies for licensed users.
            if (this.skuList.stream().noneMatch(PredicateFilter.FREE_TRIAL_PREDICATE)) {
                selectedLayout.setVisibility(View.GONE); // 如果没有免费试用选项，隐藏布局
            } else {
                selectedLayout.setVisibility(View.VISIBLE); // 如果有免费试用选项，显示布局
            }
        }

        // 选中推荐的 SKU，索引无效时选中第一个
        int selectedIndex = (skuOfferInfo != null) ? skuOfferInfo.selectedIndex : -1; // 获取推荐的 SKU 索引
        // For licensed users selectedSku keeps its earlier value, null on first load, and the
        // subscribe button stays disabled from onLoadingSkuList.
        if (LicenseManager.getInstance().isLicensed()) {
            // 如果用户已经拥有 Pro 许可证，则不显示 SKU 列表
            return;
        }
        // Out-of-range indexes fall back to the first SKU. With 3 SKUs, index 1 picks the second,
        // while index 3 or the default -1 picks index 0.
        if (selectedIndex < 0 || selectedIndex >= skuList.size()) {
            selectedSku = skuList.get(0);
        } else {
            selectedSku = skuList.get(selectedIndex);
        }
        // 获取 SKU 的价格信息
        if (selectedSku != null) {
            // The price, the Currency from its code and the billing period feed every text below.
            // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
            skuPriceInfo = selectedSku.getPriceInfo();
            // 转换成 Currency 对象
            currency = Currency.getInstance(skuPriceInfo.currencyCode);
            // 获取计费周期
            billingPeriod = selectedSku.getBillingPeriod();
            // 比如 "0.00"，保留两位小数
            priceFormat = new DecimalFormat("0.00");
            // Re-enables the button that onLoadingSkuList disabled; this only happens once a SKU
            // has been chosen.
            if(subscribeButton != null) {
                // 允许订阅按钮点击
                subscribeButton.setEnabled(true);
            }
            // 检查是否支持免费试用
            if (selectedSku.isTrialEligible()) {
                // Both texts change only when both views exist. The price string is the currency
                // code joined to the formatted amount, for example "USD" + "4.99" gives "USD4.99".
                if (priceText != null && cancelDescribeText != null) {
                    priceText.setVisibility(View.VISIBLE);
                    // The trial version also passes the SKU's billing-period day count as the
                    // first format argument.
                    priceText.setText(Html.fromHtml(getString(R.string.free_trial_days_trial_update,
                            selectedSku.getBillingPeriodDays(),
                            BillingPeriodFormatter.formatPeriod(this, billingPeriod, currency + priceFormat.format(skuPriceInfo.price))
                    )));
                    cancelDescribeText.setText(Html.fromHtml(getString(R.string.pro_subs_cancel_describe_update,
                            BillingPeriodFormatter.formatCancelText(this, billingPeriod, currency + priceFormat.format(skuPriceInfo.price))
                    )));
                } // 显示免费试用说明
            } else {
                if (priceText != null && cancelDescribeText != null) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(Html.fromHtml(getString(R.string.no_trial_sub_info_update,
                            BillingPeriodFormatter.formatPeriod(this, billingPeriod, currency + priceFormat.format(skuPriceInfo.price))
                    )));
                    cancelDescribeText.setText(Html.fromHtml(getString(R.string.pro_subs_cancel_describe_update,
                            BillingPeriodFormatter.formatCancelText(this, billingPeriod, currency + priceFormat.format(skuPriceInfo.price))
                    )));
                } // 显示无免费试用说明
            }
            // The switch is null when the trial is not optional. setChecked fires the
            // PromotionToggleListener attached in initView whenever the checked state changes.
            if (freeTrialSwitch != null) {
                // 如果支持免费试用，则开启开关
                freeTrialSwitch.setChecked(selectedSku.isTrialEligible());
            }

            // Trial SKUs get the bottom-banner title; others also show the enable-free-trial hint
            // and the update title. Both branches align dayText to the bottom.
            if (selectedSku.isTrialEligible()) {
                if (dayText != null) {
                    dayText.setGravity(Gravity.BOTTOM); // 设置底部对齐
                    dayText.setText(R.string.text_main_bottom_banner_title);
                }
            } else {
                // 如果不支持免费试用，显示不同的提示
                if (enableFreeTrialText != null) {
                    enableFreeTrialText.setVisibility(View.VISIBLE);
                    // 文本说明
                    enableFreeTrialText.setText(R.string.enable_free_trial);
                }
                if (dayText != null) {
                    dayText.setGravity(Gravity.BOTTOM); // 设置底部对齐
                    dayText.setText(R.string.promotion_update_title);
                }
            }
            // 保存到 SharedPreferences
            Context context = getApplicationContext();
            // Stored as shown, so 4.5 is saved as "USD4.50" because of the "0.00" pattern; apply()
            // writes asynchronously.
            String price = currency + priceFormat.format(skuPriceInfo.price);
            SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString("key_recommend_price", price);
                    editor.apply();
                }
            }
            // 现价
            double price1 = selectedSku.getPriceInfo().price;
            // The original price is worked back from the discount. A price of 4.99 with
            // discountPercent 0.4 gives 4.99 / 0.6 ≈ 8.3167.
            double totalDiscount = 1.0 - selectedSku.discountPercent;
            // 防止除以 0
            double recommendPriceValue = totalDiscount > 0.001 ? (price1 / totalDiscount) : 0;
            // 保存原价到 SharedPreferences
            Context context1 = getApplicationContext();
            // Saved with String.valueOf, so it keeps every digit (for example
            // "8.316666666666666"), and "0.0" is saved when the discount is 0.999 or more.
            String originalPrice = String.valueOf(recommendPriceValue);
            SharedPreferences sp1 = context1.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            if (sp1 != null) {
                SharedPreferences.Editor editor = sp1.edit();
                if (editor != null) {
                    editor.putString("key_recommend_original_price", originalPrice);
                    editor.apply();
                }
            }
        }
    }

    @Override
    public void initView() {
        // 设置布局
        setContentView(R.layout.activity_pro_promotion);
        // 获取 Intent
        Intent intent = getIntent();
        // fromMedia stays null if the intent lacks the extra. It then drives the scene choice
        // below, the ad-tracking flag in onBackPressed and getPurchaseScene.
        if (intent != null) {
            // 从 Intent 获取 key_from_media
            fromMedia = intent.getStringExtra("key_from_media");
        }
        // 设置窗口样式
        BarUtils.transparentStatusBar(getWindow());
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT, false);
        // The status bar is made transparent with dark icons, which is why the close button gets a
        // top margin further down.
        BarUtils.setStatusBarLightMode(getWindow(), true);
        // 设置老用户
        isOldUser = AppPrefs.getLaunchTimes(this) > 1;
        if (fromMedia != null && !fromMedia.isEmpty()) {
            // 记录 Pro 升级的来源
            Analytics analytics = Analytics.getInstance();
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("scene", fromMedia);
            properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
            properties.put("launch_times", AppPrefs.getLaunchTimes(this));
            analytics.trackEvent("iab_view", properties);
        } else {
            if (isOldUser) {
                // 记录 Pro 升级的来源
                Analytics adInstance = Analytics.getInstance();
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("scene", "pro_promotion_old");
                properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
                properties.put("launch_times", AppPrefs.getLaunchTimes(this));
                adInstance.trackEvent("iab_view", properties);
            } else {
                // 记录 Pro 升级的来源
                Analytics adInstance = Analytics.getInstance();
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("scene", "pro_promotion_new");
                properties.put("install_days", UsageDays.getDaysSinceFirstUse(this));
                properties.put("launch_times", AppPrefs.getLaunchTimes(this));
                adInstance.trackEvent("iab_view", properties);
            }
        }
        // 根据新老用户选择广告位
        if (isOldUser) {
            // The placement chosen here is also used by onBackPressed for the AdsManager
            // notification, tracking and the interstitial.
            adPlacement = "I_OldUserBeforeMain";
        } else {
            adPlacement = "I_NewUserBeforeMain";
        }
        // 初始化广告埋点追踪类
        adPresenter = new AdSceneTracker(this, adPlacement);
        // Enters the ad scene as the page opens; onBackPressed later reports the trigger on the
        // same tracker.
        adPresenter.enterScene();
        // 记录展示时间和次数
        long currentTime = System.currentTimeMillis();
        Context context = this;
        SharedPreferences sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                // The current time is recorded, which the interval gate in the static checks
                // measures against.
                editor.putLong("show_pro_promotion_page_latest_time", currentTime);
                editor.apply();
            }
        }
        long showCount = AppPrefs.getShowProPromotionPageCount(this);
        Context context1 = this;
        SharedPreferences sp1 = context1.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        if (sp1 != null) {
            SharedPreferences.Editor editor = sp1.edit();
            if (editor != null) {
                // The count read through AppPrefs is raised by one and written back, so a stored 3
                // becomes 4 and hits the default limit.
                editor.putLong("show_pro_promotion_page_count", showCount + 1);
                editor.apply();
            }
        }
        // 获取关闭按钮，按状态栏高度设置顶部边距
        ImageView closeButton = findViewById(R.id.iv_pro_license_upgrade_close);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // getIdentifier returns 0 when the platform dimension is missing, and then the margin
        // falls back to 0.
        int statusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int marginTop = statusBarHeight > 0 ? getResources().getDimensionPixelSize(statusBarHeight) : 0;
        params.setMargins(0, marginTop, 0, 0);
        closeButton.setLayoutParams(params);

        // Closing goes through onBackPressed, so the close analytics and the interstitial logic
        // run for both the button and the system back key.
        closeButton.setOnClickListener(v -> {
            onBackPressed();
        });

        selectedContainer = findViewById(R.id.rlSelectedContainer);
        upgradeContainer = findViewById(R.id.rlUpgradeContainer);
        selectedLayout = findViewById(R.id.ll_selected);
        // 获取远程配置是否显示试用
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Defaults to true, which binds the trial views; false leaves them null and hides the
        // trial row.
        freeTrialOptional = remoteConfigManager.getBoolean(remoteConfigManager.buildKey("app_ShowProPromotionFreeTrialIsOptional"), true);
        loadingContainer = findViewById(R.id.fl_pro_promotion_loading_container);
        priceText = findViewById(R.id.tv_pro_promotion_price);
        cancelDescribeText = findViewById(R.id.tv_pro_subs_cancel_describe);
        subscribeButton = findViewById(R.id.tv_pro_promotion_subscribe);
        restoreText = findViewById(R.id.tv_pro_license_upgrade_restore);
        if (priceText != null) {
            priceText.setText(R.string.loading); // 设置加载文本
        }
        // The PromotionLayoutListener stays registered on priceText's tree observer for every
        // layout pass.
        priceText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (subscribeButton != null) {
            // 订阅按钮点击
            subscribeButton.setOnClickListener(v -> onSubscribeButtonClicked());
        }
        // When the trial is not optional, dayText, freeTrialSwitch and enableFreeTrialText stay
        // null. The null checks in showIabItemsSkuList depend on that.
        if (freeTrialOptional) {
            dayText = findViewById(R.id.tv_pro_promotion_day);
            // 初始化免费试用开关
            freeTrialSwitch = findViewById(R.id.sw_is_free_trial);
            // 初始化免费试用提示文本
            enableFreeTrialText = findViewById(R.id.tv_enable_free_trial);
            if (freeTrialSwitch != null) {
                freeTrialSwitch.setOnCheckedChangeListener(new PromotionToggleListener(this));
            }
        } else {
            // 不支持免费试用，隐藏布局
            selectedLayout.setVisibility(View.GONE);
            // 设置更新按钮文字
            subscribeButton.setText(R.string.promotion_update_Continue);
        }
        // 设置更新按钮文字
        subscribeButton.setText(R.string.promotion_update_Continue);
        // Underlines the restore/manage link; the text itself is set later by updateRestoreButton.
        if (restoreText != null) {
            TextPaint paint = restoreText.getPaint();
            // 添加下划线装饰，给文出加下画线
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 启用抗锯齿
            paint.setAntiAlias(true);
        }
    }

    /**
     * Called while SKUs load. Disabling the button here, and re-enabling it only once a SKU is
     * chosen, keeps purchases from starting without a selection.
     */
    @Override
    public void onLoadingSkuList() {
        logger.logDebugMessage("onLoadingSkuList: enter");
        showLoading(true); // 显示加载布局
        if (subscribeButton != null) {
            // 禁用订阅按钮
            subscribeButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The event is sent and tracked before deciding whether an interstitial can be shown, so
        // each close is reported either way.
        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, adPlacement);
        // 记录用户按返回键的事件
        Analytics analytics = Analytics.getInstance();
        analytics.trackEvent("pro_promotion_close", null);

        // 统一打点
        adPresenter.reportTriggerAds(adPlacement);

        // 未在显示广告且可以展示插屏广告时
        if (!adShowing && InterstitialAdHelper.canShowAd(this, adPlacement)) {
            // 标记广告正在显示
            adShowing = true;

            // 显示插屏广告
            InterstitialAdHelper.showInterstitial(this, adPlacement, new InterstitialAdHelper.InterstitialShowCallback() {
                @Override
                public void onAdShowed() {
                    // 广告显示后立即关闭页面
                    if (!isFinishing() && !isDestroyed()) {
                        // The page finishes as soon as the ad appears; the guard stops a second
                        // finish if the page is already closing.
                        ProPromotionActivity.super.onBackPressed();
                    }
                }

                @Override
                public void onAdClosed(boolean showed) {
                    // 广告未展示成功或关闭，但也要关闭页面
                    if (!showed && !isFinishing() && !isDestroyed()) {
                        // When the ad failed to show, the page still closes here; if it did show,
                        // onAdShowed has already closed it.
                        ProPromotionActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            // 统一尝试展示广告
            adPresenter.tryShowAd(adPlacement, adShowing || fromMedia != null);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViewById below only finds the banner views once the layout from initView is in
        // place.
        super.onCreate(savedInstanceState);
        BannerViewPager mViewPager = findViewById(R.id.banner);
        ProLicenseBannerAdapter adapter = new ProLicenseBannerAdapter();
        DrawableIndicator mIndicator = findViewById(R.id.banner_indicator);
        mIndicator.setForegroundGravity(Gravity.CENTER);
        mIndicator.f(DensityUtils.dpToPx(6));
        mIndicator.g(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5));
        mIndicator.e(
                R.drawable.ic_pro_license_unselected_indicator, R.drawable.ic_pro_license_selected_indicator);
        mViewPager.l = adapter;
        mViewPager.h(mIndicator);
        mViewPager.f(true);
        mViewPager.j(4, 1f);
        mViewPager.k(1);
        mViewPager.g(true);
        mViewPager.j.a().k = 0;
        // One banner page is created for each ProLicenseBannerType value, in declaration order.
        mViewPager.b(Arrays.asList(ProLicenseBannerType.values()));

        // Pulses the subscribe button at 0.9 scale over 1000 ms. It needs subscribeButton to be
        // bound already, and onDestroy cancels it.
        pulseAnimator = AnimatorUtils.createPulseAnimator(subscribeButton, 0.9F, 0.9F, 1000L);
        pulseAnimator.start();
    }

    @Override
    public void onDestroy() {
        // 移除所有消息回调
        mainHandler.removeCallbacksAndMessages(null);
        AnimatorUtils.cancelAnimator(pulseAnimator);
        // 记录用户离开页面的事件
        Analytics analytics = Analytics.getInstance();
        analytics.trackEvent("CLK_ExitPromotionPage", null);
        super.onDestroy();
    }

    // 每次Resume时刷新恢复按钮状态
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the button when the user returns, for example from the store's subscription
        // page, in case the ProRestore state changed.
        updateRestoreButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 记录用户进入页面的事件
        Analytics analytics = Analytics.getInstance();
        // Logged on every start, so coming back from the background logs it again.
        analytics.trackEvent("ACT_ShowPromotionPage", null);
    }

    @Override
    public void onPurchaseError(PurchaseError purchaseError) {
        logger.logDebugMessage("showPurchaseFailed: " + purchaseError.name());
        showLoading(false); // 隐藏加载布局
        // Hides the overlay and restores the bottom area to match the current ProRestore state
        // before deciding what to show.
        updateRestoreButton(); // 刷新按钮
        // 购买失败
        if (PurchaseError.PAYMENT_CANCELLED == purchaseError) {
            // 用户取消购买，记录取消次数
            purchaseFailCount++; // 取消次数加一
        }
        // Only cancellations are counted. The first cancel gives 1 and stays silent; the second
        // gives 2 and closes the page after 500 ms. Other errors leave the count alone and toast
        // the error name while it is below 2.
        if (purchaseFailCount < 2) {
            showLoading(false); // 隐藏加载布局
            if (PurchaseError.PAYMENT_CANCELLED != purchaseError) {
                // 不是用户取消
                Toast.makeText(getApplicationContext(), purchaseError.name(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 延迟 500ms 后返回
            new Handler().postDelayed(this::onBackPressed, 500L);
        }
    }

    /**
     * Views may be missing from the layout, so each caller relies on this null guard rather than
     * checking the field itself.
     */
    public final void showLoading(boolean isShow) {
        if (loadingContainer == null) {
            return; // 如果加载布局为空，直接返回
        }
        loadingContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLicenseInfoLoaded(LicenseInfo activeLicenseInfo) {
        logger.logDebugMessage("showProView");
        showUpgradedToast();
    }

    @Override
    public void onLoadingFinished() {
        logger.logDebugMessage("onLoadingFinished");
        // Only hides the overlay; the subscribe button's enabled state is left to
        // showIabItemsSkuList.
        showLoading(false); // 隐藏加载布局
    }
}
