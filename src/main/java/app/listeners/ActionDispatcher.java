/*
 * Packs two payload objects and an integer selector into one Runnable, so that many unrelated
 * deferred actions can be posted to a Handler or executor through a single class. run() switches
 * on type, casts first and second to the classes that case expects, and then performs the action.
 * Most cases only forward both payloads to a static helper on an SDK or app class. A few cases do
 * the work inline: drawing an emoji bitmap, probing the classpath for SDK kits, and opening
 * permission guide screens. Any type outside 0 to 28 falls to the default branch, which expects a
 * license upgrade presenter and a String.
 */
package app.listeners;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.emojipicker.EmojiPickerView;

import com.applovin.impl.fc_2;
import com.applovin.impl.j2_2;
import com.applovin.impl.m5_2;
import com.applovin.impl.q1_2;
import com.applovin.impl.rk_2;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.storage.StorageKt$a;
import com.google.firebase.storage.StorageTask;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.U9;
import com.inmobi.media.V9;
import com.inmobi.media.k2_2;
import com.inmobi.media.y5_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Intents;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.violationreporter.AdQualityViolationReporter;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;
import com.welvelix.license.ui.presenter.BaseAccountLicenseUpgradePresenter;
import com.welvelix.message.R;

import ads2.TaskRunnable;
import app.billing2.PurchaseController;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.permission.GuideDialogRunnable;
import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.OppoPermissionUtil;
import license.LicenseInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ActionDispatcher implements Runnable {
    /**
     * Selects the branch in run(). The values 0 to 28 pick explicit cases, and every other value,
     * negatives included, reaches default.
     */
    public final int type;
    /**
     * First payload. Its runtime class must match the cast in the case chosen by type, or run()
     * throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores the arguments unchanged, with no checks. A type paired with payloads of the wrong
     * classes fails only when run() executes, not here.
     */
    public ActionDispatcher(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Drawable drawable;
        int type = this.type;
        // Starts true and is cleared only by case 0's bundled-variant checks. The other cases
        // never read it.
        boolean showVariantIndicator = true;
        switch (type) {
            // Draws the emoji text into the view's own bitmap. A null text clears the bitmap to
            // transparent and returns without calling invalidate.
            case 0:
                CharSequence charSequence = (CharSequence) this.first;
                EmojiView emojiView = (EmojiView) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emojiView, "this$0");
                if (charSequence == null) {
                    emojiView.bitmap.eraseColor(0);
                } else {
                    // Drawing happens only while the view still holds the same emojiText. If the
                    // view was rebound to another emoji before this ran, the stale text is
                    // skipped, but the view is still invalidated below.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(charSequence, emojiView.emojiText)) {
                        CharSequence displayText;
                        // EmojiCompat processing is used only after the picker reports it loaded.
                        // If it is not loaded, or process returns null, the raw text is drawn as
                        // is.
                        if (!EmojiPickerView.Companion.getEmojiCompatLoaded$emoji2_emojipicker_release() || (displayText = androidx.emoji2.text.EmojiCompat.get().process(charSequence)) == null) {
                            displayText = charSequence;
                        }
                        // The variant indicator can appear only in bundledOnly mode, and only when
                        // the bundled lookup has an entry for this emoji. Outside bundled mode it
                        // is never drawn.
                        if (emojiView.bundledOnly) {
                            Map variantsByEmoji = androidx.emoji2.emojipicker.BundledEmojiListLoader.INSTANCE.getEmojiVariantsLookup$emoji2_emojipicker_release();
                            if (variantsByEmoji == null) {
                                // The bundled lookup must be loaded before any bundled emoji
                                // renders; otherwise this case fails hard instead of drawing
                                // without indicators.
                                throw new IllegalStateException("BundledEmojiListLoader.load is not called or complete");
                            }
                            if (!variantsByEmoji.containsKey(charSequence)) {
                                showVariantIndicator = false;
                            }
                        } else {
                            showVariantIndicator = false;
                        }
                        // The bitmap is reused across bindings, so it is cleared first; otherwise
                        // pixels of the previous emoji would show through.
                        emojiView.bitmap.eraseColor(0);
                        Canvas canvas = new Canvas(emojiView.bitmap);
                        // Spanned text, which EmojiCompat output can be, goes through a
                        // StaticLayout so its spans render. The layout is as wide as the canvas,
                        // centred, with no extra line spacing or padding.
                        if (displayText instanceof Spanned) {
                            Spanned spanned = (Spanned) displayText;
                            int width = canvas.getWidth();
                            TextPaint textPaint = emojiView.textPaint;
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textPaint, "textPaint");
                            StaticLayout layout = StaticLayout.Builder.obtain(spanned, 0, spanned.length(), textPaint, width).setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(0.0f, 1.0f).setIncludePad(false).build();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(layout, "obtain(\n                \u2026se)\n            }.build()");
                            layout.draw(canvas);
                        } else {
                            // Plain text is centred horizontally by hand. For a canvas width of
                            // 100 and a measured width of 60, x = (100 - 60) / 2 = 20. The
                            // baseline at -top puts the font's top edge at y = 0.
                            float measureText = emojiView.textPaint.measureText(displayText, 0, displayText.length());
                            canvas.drawText(displayText, 0, displayText.length(), (canvas.getWidth() - measureText) / 2.0f, -emojiView.textPaint.getFontMetrics().top, emojiView.textPaint);
                        }
                        if (showVariantIndicator) {
                            Drawable indicatorDrawable = emojiView.getContext().getDrawable(R.drawable.variant_availability_indicator);
                            if (indicatorDrawable != null) {
                                int canvasWidth = canvas.getWidth();
                                int height = canvas.getHeight();
                                int indicatorWidth = emojiView.getContext().getResources().getDimensionPixelSize(R.dimen.variant_availability_indicator_width);
                                int indicatorHeight = emojiView.getContext().getResources().getDimensionPixelSize(R.dimen.variant_availability_indicator_height);
                                // Pins the indicator to the bottom-right corner. For a 100x100
                                // canvas and a 10x8 indicator, the bounds are (90, 92, 100, 100).
                                indicatorDrawable.setBounds(new Rect(canvasWidth - indicatorWidth, height - indicatorHeight, canvasWidth, height));
                                drawable = indicatorDrawable;
                            } else {
                                drawable = null;
                            }
                            // A missing indicator drawable makes checkNotNull throw here rather
                            // than being skipped silently.
                            kotlin.jvm.internal.Intrinsics.checkNotNull(drawable);
                            drawable.draw(canvas);
                        }
                        // The description uses the original text, not the EmojiCompat-processed
                        // copy.
                        emojiView.setContentDescription(charSequence);
                    }
                    emojiView.invalidate();
                }
                return;
            case 1:
                // Cases 1 to 7 and 10 to 24 only unpack the two payloads into the parameter types
                // of a helper and call it. What happens next is decided entirely by that helper.
                fc_2.k((AppLovinBidTokenCollectionListener) this.first, (String) this.second);
                return;
            case 2:
                fc_2.s((AppLovinAdDisplayListener) this.first, (AppLovinAd) this.second);
                return;
            case 3:
                j2_2.k((j2_2) this.first, (View) this.second);
                return;
            case 4:
                q1_2.a_2.i((q1_2.a_2) this.first, (m5_2) this.second);
                return;
            case 5:
                rk_2.b((rk_2) this.first, (SurfaceTexture) this.second);
                return;
            case 6:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.first, (AppLovinAd) this.second);
                return;
            case 7:
                FacebookSdk.publishInstallAsync((Context) this.first, (String) this.second);
                return;
            case 8:
                o7.l_2.a_2 callback = (o7.l_2.a_2) this.first;
                o7.q_2 callbackSource = (o7.q_2) this.second;
                int defaultValue = o7.q_2.j;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$callback");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackSource, "this$0");
                ((o7.l_2.b) callback).b(callbackSource.b, callbackSource.g, callbackSource.d);
                return;
            case 9:
                // Probes which optional SDK and billing classes are on the classpath. Each one
                // found is recorded twice: as 1 under its key in the Bundle, and as bit 1 << index
                // in kitsBitmask.
                Context context = (Context) this.first;
                com.facebook.appevents.AppEventsLoggerImpl logger = (com.facebook.appevents.AppEventsLoggerImpl) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "$logger");
                Bundle bundle = new Bundle();
                // The two arrays are parallel: the class at index i pairs with the key at index i.
                // The loop visits indices 0 to 10, so both arrays need exactly 11 entries.
                String[] classNames = {"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"};
                String[] bundleKeys = {"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included"};
                int kitIndex = 0;
                int kitsBitmask = 0;
                do {
                    int nextIndex = kitIndex + 1;
                    String className = classNames[kitIndex];
                    String bundleKey = bundleKeys[kitIndex];
                    try {
                        Class.forName(className);
                        bundle.putInt(bundleKey, 1);
                        // For example, if only the classes at index 0 and index 9 load, the mask
                        // is 1 | 512 = 513.
                        kitsBitmask |= 1 << kitIndex;
                    } catch (ClassNotFoundException ignored) {
                    }
                    kitIndex = nextIndex;
                } while (kitIndex <= 10);
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The event is logged only when the set of kits differs from the stored mask.
                // Because the stored default is 0, a run that finds no kits at all never logs, not
                // even the first time.
                if (sharedPreferences.getInt("kitsBitmask", 0) != kitsBitmask) {
                    // The new mask is saved with apply() before logging, so the stored value
                    // reflects the current classpath even if logging later fails.
                    sharedPreferences.edit().putInt("kitsBitmask", kitsBitmask).apply();
                    logger.logSdkEvent("fb_sdk_initialize", null, bundle);
                    return;
                }
                return;
            case 10:
                ((com.google.firebase.crashlytics.internal.common.d_2) this.first).c((String) this.second, Boolean.FALSE);
                return;
            case 11:
                FirebaseMessaging.j((FirebaseMessaging) this.first, (TaskCompletionSource) this.second);
                return;
            case 12:
                MemoryGaugeCollector.a((MemoryGaugeCollector) this.first, (Timer) this.second);
                return;
            case 13:
                StorageKt$a.l((kotlinx.coroutines.channels.ProducerScope) this.first, (StorageTask.SnapshotBase) this.second);
                return;
            case 14:
                V9.a((kotlin.jvm.functions.Function1) this.first, (U9) this.second);
                return;
            case 15:
                k2_2.a((k2_2) this.first, (ViewGroup) this.second);
                return;
            case 16:
                com.inmobi.media.q1_2.a((com.inmobi.media.q1_2) this.first, (AdMetaInfo) this.second);
                return;
            case 17:
                y5_2.A((y5_2) this.first, (AdMetaInfo) this.second);
                return;
            case 18:
                InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second);
                return;
            case 19:
                AppBackgroundAwareHandler.a((AppBackgroundAwareHandler) this.first, (Runnable) this.second);
                return;
            case 20:
                SmaatoSdkRepository.l((SmaatoSdkRepository) this.first, (List) this.second);
                return;
            case 21:
                SmaatoSdkRepository.m((Consumer) this.first, (Throwable) this.second);
                return;
            case 22:
                Intents.a((Context) this.first, (Intent) this.second);
                return;
            case 23:
                AdQualityViolationReporter.a((AdQualityViolationReporter) this.first, (String) this.second);
                return;
            case 24:
                VastErrorTracker.a((VastErrorTracker) this.first, (String) this.second);
                return;
            case 25:
                // Opens the overlay-permission settings screen scoped to this app's package. It
                // then posts a guide dialog on the main looper 500 ms later, so the guide lands on
                // top of the settings screen instead of under it.
                HuaweiPermissionUtil huaweiUtil = (HuaweiPermissionUtil) this.first;
                Activity baseActivity = (Activity) this.second;
                ThinkLog huaweiLog = HuaweiPermissionUtil.LOG;
                // Only asserts that the util instance is non-null; nothing else is read from it.
                Objects.requireNonNull(huaweiUtil);
                baseActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + baseActivity.getPackageName())));
                new Handler(Looper.getMainLooper()).postDelayed(new GuideDialogRunnable(baseActivity, 0), 500L);
                return;
            case 26:
                MiuiPermissionUtil miuiUtil = (MiuiPermissionUtil) this.first;
                Activity guideActivity = (Activity) this.second;
                ThinkLog miuiLog = MiuiPermissionUtil.LOG;
                Objects.requireNonNull(miuiUtil);
                // Picks the guide activity by platform level: one screen below API 26, another
                // from API 26 up.
                if (Build.VERSION.SDK_INT < 26) {
                    guideActivity.startActivity(new Intent(guideActivity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class));
                    return;
                } else {
                    guideActivity.startActivity(new Intent(guideActivity, MiuiAntiKilledGuideDialogActivity.class));
                    return;
                }
            case 27:
                OppoPermissionUtil oppoUtil = (OppoPermissionUtil) this.first;
                Activity settingsActivity = (Activity) this.second;
                ThinkLog oppoLog = OppoPermissionUtil.LOG;
                Objects.requireNonNull(oppoUtil);
                // Unlike case 25, this overlay settings intent carries no package URI. The guide
                // activity is started right after it, by explicit component name inside the app's
                // own package, with the extra "SayWhat" set to 3.
                settingsActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(settingsActivity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
                intent.addFlags(268435456);
                intent.putExtra("SayWhat", 3);
                settingsActivity.startActivity(intent);
                return;
            case 28:
                PurchaseController.LicenseCallback licenseCallback = (PurchaseController.LicenseCallback) this.first;
                LicenseInfo licenseInfo = (LicenseInfo) this.second;
                ThinkLog purchaseLog = PurchaseController.logger;
                // Delivers the license on whatever thread runs this Runnable; no thread switch
                // happens here.
                licenseCallback.onSuccess(licenseInfo);
                return;
            default:
                // Anything outside 0 to 28 lands here, so a bad type surfaces as a cast failure on
                // this presenter.
                BaseAccountLicenseUpgradePresenter baseAccountLicenseUpgradePresenter = (BaseAccountLicenseUpgradePresenter) this.first;
                String argument = (String) this.second;
                int presenterDefault = BaseAccountLicenseUpgradePresenter.DEFAULT_INT;
                // refreshView runs synchronously on the current thread. The follow-up TaskRunnable
                // (type 18, same presenter and string) is queued on the main handler and therefore
                // runs later.
                baseAccountLicenseUpgradePresenter.refreshView();
                AppGlobals.mainHandler.post(new TaskRunnable(baseAccountLicenseUpgradePresenter, argument, 18));
                return;
        }
    }
}
