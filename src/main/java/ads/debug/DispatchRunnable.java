/*
 * Each instance defers one action on two captured objects, chosen by an integer code read in run.
 * The longest branch, code 0, decides how consent is handled. It looks for a test entry in remote
 * config whose "gaid" matches a tag from AdDirector. Without a match, it derives a default from a
 * cached flag or the SIM or locale country and lets remote config override it. It then either
 * completes the callback at once and starts ad loading, or saves a setting and starts consent
 * handling. Other branches write a preference, fetch a bitmap and report on the main thread, start
 * permission activities, or pass both objects to a single call. Code 14 and any unlisted code
 * report an IOException through a network callback.
 */
package ads.debug;

import android.preference.PreferenceManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.appcompat.app.t_2;
import androidx.appcompat.widget.d1_2;

import com.velvotra.core.AdsManager;
import com.velvotra.core.ump.UmpConsentStatus;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AdDirector.ActivityAdsLoader;
import com.velvotra.director.UmpCallback;
import com.android.ex.chips.RecipientEditTextView;
import com.applovin.impl.sdk.NativeCrashReporter;
import com.applovin.impl.sdk.q_2;
import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.g8_2;
import com.inmobi.media.rc_2;
import com.inmobi.media.v3_2;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;
import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionGuideActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.VungleError;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.Analytics;
import app.consent.ConsentCallback;
import consent.ConsentRunnable;
import app.consent.UmpConsentHelper;
import dialog.RequestPrivateSetPasswordDialog;
import permission.PermissionGuideManager;
import app.remoteconfig.ConfigArray;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;
import app.dispatch.RunnableDispatcher;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import app.update.CachePathResolver;
import app.update.UpdateController;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider;
import xyz.fenvaria.messenger.api.entity.LoginResponse;
import xyz.fenvaria.messenger.api.implementation.ActivateActivity;
import xyz.fenvaria.messenger.fragment.InviteFriendsFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.camera.FotoapparatFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.common.network.NetworkException;
import xyz.fenvaria.messenger.shared.common.network.NetworkManager;
import xyz.fenvaria.messenger.shared.common.network.NetworkResponseCallback;

/**
 * Runnable that performs one of several deferred actions, selected by {@code type},
 * on the two captured objects.
 */
public final class DispatchRunnable
        implements Runnable
{
    /**
     * Codes 0 to 13 and 15 to 24 have their own branches. Code 14 and all other values fall to the
     * default branch.
     */
    public final int type;

    /**
     * Cast in run to the type the branch expects. A mismatch throws ClassCastException only when
     * the runnable runs, not when it is built.
     */
    public final Object first;

    public final Object second;

    /**
     * Stores both objects and the code without checks.
     */
    public DispatchRunnable(Object first, Object second, int type)
    {
        super();
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes the code at 12. Note the swap: the activity goes into first and the manager into
     * second, the reverse of the parameter order.
     */
    public DispatchRunnable(PermissionGuideManager manager, Activity activity)
    {
        super();
        this.type = 12;
        this.second = manager;
        this.first = activity;
    }

    @Override
    public final void run()
    {
        switch(this.type) {
            case 0: {
                Activity activity = (Activity)this.first;
                ConsentCallback callback = (ConsentCallback)this.second;
                // This tag is matched against each test entry's "gaid". A null tag skips the
                // lookup with a debug log; an empty tag skips it silently.
                String gaid = AdDirector.umpHandledTag;
                UmpTestData umpTestData = null;
                int index = 0;
                if (gaid != null) {
                    if (!TextUtils.isEmpty(gaid)) {
                        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                        // The array is read under the "ads" prefix with key "UmpTest". A null
                        // default means a missing array skips the search.
                        ConfigArray umpTestList = remoteConfigManager.getJsonArray(remoteConfigManager
                                .buildKeyWithPrefix("ads", "UmpTest"), null);
                        if (umpTestList != null) {
                            // Look for a test entry that matches this device's advertising id
                            while (index < umpTestList.length()) {
                                ConfigResult umpTest = umpTestList.getObject(index);
                                if (umpTest != null) {
                                    String umpTestGaid = umpTest.reader.getString(umpTest.json, "gaid", null);
                                    // The first matching entry wins and ends the loop. Null
                                    // entries, and entries with no "gaid", never match because
                                    // equals(null) is false. An entry lacking a flag gets debug
                                    // EEA off and consent on.
                                    if (gaid.equals(umpTestGaid)) {
                                        UmpTestData testData = new UmpTestData();
                                        testData.debugEeaEnabled = umpTest.getBoolean("debug_eea_enabled", false);
                                        testData.umpEnabled = umpTest.getBoolean("ump_enabled", true);
                                        umpTestData = testData;
                                        break;
                                    }
                                }
                                index++;
                            }
                        }
                    }
                } else {
                    AdDirector.logger.logDebugMessage("Gaid is null, don't get ump test data");
                }

                // Reassigned on every run of this branch. It is true only when a matched test
                // entry enables debug EEA, so it resets to false otherwise.
                UmpConsentHelper.debugMode = umpTestData != null && umpTestData.debugEeaEnabled;
                boolean umpEnabled;
                // A matched test entry decides outright, and the remote "UmpEnabled" value is not
                // read.
                if (umpTestData != null) {
                    umpEnabled = umpTestData.umpEnabled;
                } else {
                    RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                    // A flag already stored in the static field is reused. Otherwise it is
                    // computed once from the SIM or locale country and stored for later runs.
                    Boolean cachedFlag = UmpConsentHelper.cachedFlag;
                    boolean defaultEnabled;
                    if (cachedFlag != null) {
                        defaultEnabled = cachedFlag;
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService("phone");
                        String simCountryIso;
                        if (telephonyManager != null) {
                            simCountryIso = telephonyManager.getSimCountryIso();
                        } else {
                            simCountryIso = null;
                        }
                        String countryCode = simCountryIso;
                        // A null or empty SIM country falls back to the locale.
                        if (TextUtils.isEmpty(simCountryIso)) {
                            countryCode = Locale.getDefault().getCountry();
                        }
                        // The country code is upper-cased before lookup. For example, a SIM
                        // country "de" becomes "DE", and the flag is true only if the code set
                        // contains "DE".
                        cachedFlag = UmpConsentHelper.cachedFlag = UmpConsentHelper.eeaCountryCodes
                                .contains(countryCode.toUpperCase());
                        defaultEnabled = cachedFlag;
                    }

                    // The country-based flag serves only as the default handed to the remote
                    // lookup of "UmpEnabled".
                    umpEnabled = remoteConfigManager.getBoolean(
                            remoteConfigManager.buildKeyWithPrefix("ads", "UmpEnabled"), defaultEnabled);
                }

                // When consent is off, the callback (if present) is told the network step and the
                // whole flow are complete. Then a consent request still runs with
                // ActivityAdsLoader runnables, and ad loading starts, without waiting for the
                // request.
                if (!umpEnabled) {
                    AdDirector.logger.logDebugMessage("umpEnabled not enabled, just call callback.onNetworkRequestComplete and callback.onComplete");
                    if (callback != null) {
                        callback.onNetworkRequestComplete();
                        callback.onComplete();
                    }

                    ActivityAdsLoader activityAdsLoader = new ActivityAdsLoader(activity);
                    UmpConsentHelper.requestUmp(activity, new ConsentRunnable(activityAdsLoader, 0),
                            new RunnableDispatcher(activityAdsLoader, 2));
                    AdsManager.getInstance().startLoading(activity);
                } else {
                    RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                    // Defaults to true when remote config supplies nothing.
                    boolean useLastConsentStatusEnabled = remoteConfigManager.getBoolean(
                            remoteConfigManager.buildKeyWithPrefix("ads", "UmpUseLastConsentStatusEnabled"), true);

                    // Saved in the "th_ump_config" file (mode 0, private) under
                    // "use_last_consent_status_enabled". apply writes it asynchronously.
                    SharedPreferences preferences = activity.getSharedPreferences("th_ump_config", 0);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("use_last_consent_status_enabled", useLastConsentStatusEnabled);
                        editor.apply();
                    }

                    UmpConsentStatus consentStatus = UmpConsentHelper.getConsentStatus2(activity);
                    boolean firstCollection = false;
                    // An Unknown status marks this as the first collection and logs a start event.
                    // UmpCallback receives that flag together with the callback and the activity.
                    if (consentStatus == UmpConsentStatus.Unknown) {
                        Analytics.getInstance().logEvent("th_ump_request_start", null);
                        firstCollection = true;
                    }
                    UmpConsentHelper.handleUmp(activity, new UmpCallback(callback, activity, firstCollection));
                }
                return;
            }
            case 1:
                // Codes 1 to 3, 5 to 10 and 15 to 24 cast the two captured objects to the expected
                // types and pass both to a single call.
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2)this.first, (WebView)this.second);
                break;
            case 2:
                NativeCrashReporter.a((NativeCrashReporter)this.first, (com.applovin.impl.sdk.g_2.b)this.second);
                break;
            case 3:
                q_2.c((q_2)this.first, (String)this.second);
                break;
            case 4: {
                // Writes the user-data entry into the preferences the SDK's user data store reads.
                final String key = (String)this.first;
                final String value = (String)this.second;
                // Key and value come straight from first and second; apply writes them without
                // blocking this thread.
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit().putString(key, value).apply();
                return;
            }
            case 5:
                ((CrashlyticsCore)this.first).doBackgroundInitializationAsync((SettingsProvider)this.second);
                break;
            case 6:
                g8_2.z((g8_2)this.first, (AdMetaInfo)this.second);
                break;
            case 7:
                rc_2.b((rc_2)this.first, (Map)this.second);
                break;
            case 8:
                v3_2.b((WindowInsets)this.first, (Context)this.second);
                break;
            case 9:
                SmaatoSdkRepository.n((SmaatoSdkRepository)this.first, (Consumer)this.second);
                break;
            case 10:
                Threads.c((Runnable)this.first, (AtomicBoolean)this.second);
                break;
            case 11: {
                // Downloads a bitmap and reports the result on the main thread
                String url = (String)this.first;
                final CachePathResolver.BitmapCallback bitmapCallback = (CachePathResolver.BitmapCallback)this.second;
                InputStream stream = null;
                try {
                    // Opening the URL and decoding both block the thread running this case. Every
                    // outcome is delivered by posting to the main looper. A malformed URL throws
                    // an IOException subclass, so it takes the catch path.
                    stream = FirebasePerfUrlConnection.openStream(new URL(url));
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    // decodeStream returns null for data it cannot decode. The three outcomes each
                    // post their own runnable holding the callback, and only the success path also
                    // passes the bitmap.
                    if (bitmap != null) {
                        (new Handler(Looper.getMainLooper())).post(new t_2(bitmapCallback, bitmap, 24));
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // A missing callback throws here, before anything is posted.
                        Objects.requireNonNull(bitmapCallback);
                        mainHandler.post(new androidx.activity.g_2(bitmapCallback, 16));
                    }
                } catch (IOException e) {
                    UpdateController.LOG.logError(null, e);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Objects.requireNonNull(bitmapCallback);
                    mainHandler.post(new d1_2(bitmapCallback, 17));
                } finally {
                    // Closes the stream on every path. It stays null if opening failed, and a
                    // failure while closing is ignored.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return;
            }
            case 12: {
                PermissionGuideManager manager = (PermissionGuideManager)this.second;
                Activity activity = (Activity)this.first;
                // Throws when no manager was captured. The guide dialog activity is then started
                // from the captured activity.
                Objects.requireNonNull(manager);
                activity.startActivity(new Intent(activity, VivoAntiKilledGuideDialogActivity.class));
                break;
            }
            case 13: {
                RuntimePermissionRequestActivity requestActivity = (RuntimePermissionRequestActivity)this.first;
                List permissionGroups = (List)this.second;
                Objects.requireNonNull(requestActivity);
                Intent intent = new Intent(requestActivity, RuntimePermissionGuideActivity.class);
                // The list must be Serializable at runtime, or this cast throws
                // ClassCastException. It travels under the "permission_groups" extra.
                intent.putExtra("permission_groups", (Serializable) permissionGroups);
                requestActivity.overridePendingTransition(0, 0);
                requestActivity.startActivity(intent);
                break;
            }
            case 15:
                BannerAd$adPlayCallback$1.b((BannerAd)this.first, (VungleError)this.second);
                break;
            case 16:
                ContactDetailActivity.showSetPasswordDialog((RequestPrivateSetPasswordDialog)this.first, (ContactDetailActivity)this.second);
                break;
            case 17:
                ComposeContactsProvider.queryContacts((ComposeContactsProvider)this.first, (Handler)this.second);
                break;
            case 18:
                ActivateActivity.onLoginResponse((ActivateActivity)this.first, (LoginResponse)this.second);
                break;
            case 19:
                InviteFriendsFragment.loadContacts((InviteFriendsFragment)this.first, (Handler)this.second);
                break;
            case 20:
                ScheduledMessagesFragment.setupRecipientView((RecipientEditTextView)this.first, (ScheduledMessagesFragment)this.second);
                break;
            case 21:
                FotoapparatFragment.RecordCallback.onVideoSaved((FotoapparatFragment)this.first, (Uri)this.second);
                break;
            case 22:
                CreateNewMessageListFragment.showRecentContacts((List)this.first,
                        (CreateNewMessageListFragment)this.second);
                break;
            case 23:
                SmartReplyManager.showSmartReplies((List)this.first, (SmartReplyManager)this.second);
                break;
            case 24:
                MyAccountFragment.handleResult((MyAccountFragment)this.first, (String)this.second);
                break;
            // Wraps the exception's message in a NetworkException carrying the IO_EXCEPTION code.
            // A null exception throws at getMessage before the callback runs.
            default: {
                NetworkResponseCallback responseCallback = (NetworkResponseCallback)this.first;
                IOException exception = (IOException)this.second;
                int code = NetworkManager.IO_EXCEPTION;
                responseCallback.onFailure(new NetworkException(code, exception.getMessage()));
            }
        }
    }
}
