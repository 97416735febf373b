/*
 * Holds one deferred action as a target, an argument and an integer kind, and performs it when
 * run. The constructor stores the three values, and run switches on the kind, casts target and
 * argument to the types that case expects and acts on them. Most cases pass the pair to a static
 * method of an SDK class. A few do the work here: scheduling a profile write, marking a consent
 * timeout, storing an advertising id, hashing a view tree, or applying thread settings before a
 * task. Any kind not listed, negative ones included, decodes an image file and posts the result to
 * the main thread.
 */
package task.dispatch;

import app.ads.MaxAdapter2;
import app.consent.UmpConsentHelper;
import app.consent.UmpConsentHelper.TimeoutFlag;
import app.dispatch.RunnableDispatcher;
import ads2.TaskRunnable;
import app.update.CachePathResolver.BitmapCallback;

import android.adservices.topics.GetTopicsRequest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import com.velvotra.core.AdCore.AdCallback;
import com.velvotra.director.AdDirector;
import com.applovin.impl.br_2;
import com.applovin.impl.fc_2;
import com.applovin.impl.h4_2;
import com.applovin.impl.o9_2;
import com.applovin.impl.qr_2;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.impl.sdk.q_2;
import com.applovin.impl.tr_2;
import com.applovin.impl.wq_2;
import com.applovin.impl.xm_2;
import com.applovin.impl.z6_2;
import com.applovin.mediation.MaxError;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.D1;
import com.inmobi.media.D5;
import com.inmobi.media.H5;
import com.inmobi.media.N5;
import com.inmobi.media.R5;
import com.inmobi.media.Rc;
import com.inmobi.media.l7_2;
import com.inmobi.media.m8_2;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Consumer;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class holds no mutable state, so one instance is performed in full each time run is called,
 * and running it twice repeats the action.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 28 have their own cases, and every other value
     * reaches the bitmap-decoding default.
     */
    public final int kind;

    /**
     * Its runtime type must match what the chosen case casts it to, or run throws
     * ClassCastException before doing anything.
     */
    public final Object target;
    /**
     * Second operand of the action. Some cases read it as the receiver or callback rather than as
     * data, so its meaning depends on the kind.
     */
    public final Object argument;

    /**
     * The parameter order (target, argument, kind) differs from the field order, so callers must
     * pass kind last.
     */
    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every case casts target and argument to its own types before using them, so the meaning
        // of both fields is fixed by the kind.
        switch (kind) {
            case 0: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                Context context = (Context) argument;
                // The initializer is only null-checked, so a null target fails here, before
                // anything is scheduled.
                Objects.requireNonNull(initializer);

                Handler handler;
                // From API 28 an asynchronous main-thread handler is used, so its messages are not
                // held back by synchronization barriers. Older versions use a plain handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }

                Random random = new Random();
                // The bound is max(1000, 1), which is 1000, so nextInt gives 0 to 999 and the
                // delay falls between 5000 and 5999 ms. For example, a draw of 250 gives 5250 ms.
                int randomOffset = random.nextInt(Math.max(1000, 1)) + 5000;
                // The delayed callback only starts a new thread, so writing the profile runs off
                // the main looper and does not block it.
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), randomOffset);
                break;
            }
            case 1: {
                TimeoutFlag flag = (TimeoutFlag) target;
                Runnable onTimeout = (Runnable) argument;
                UmpConsentHelper.logger.logDebugMessage("Request ump timeout. Force call onError");
                // The flag is set before the callback runs, so code reached from onTimeout, or run
                // later, already sees the request as timed out.
                flag.timedOut = true;
                // A null callback leaves only the flag set.
                if (onTimeout != null) {
                    onTimeout.run();
                }
                break;
            }
            case 2: {
                AdvertisingIdClient.Info info = (AdvertisingIdClient.Info) target;
                Runnable completion = (Runnable) argument;
                // The id is stored in a static field before the completion runs, so the completion
                // can read it. A null info throws NullPointerException here.
                AdDirector.gaid = info.getId();

                AdDirector.logger.logDebugMessage("Gaid: " + AdDirector.gaid);
                if (completion != null) {
                    completion.run();
                }
                break;
            }

            case 3: {
                AdCallback callback = (AdCallback) argument;
                MaxAdapter2.notifySdkInitialized((MaxAdapter2) target, callback);
                break;
            }
            case 4: {
                // From this case through case 15, the target and argument are passed unchanged to
                // a static method of the named SDK class, which performs the action.
                br_2 dispatcher = (br_2) target;
                WeakReference weakRef = (WeakReference) argument;
                br_2.a(dispatcher, weakRef);
                break;
            }
            case 5: {
                AppLovinNativeAdLoadListener listener = (AppLovinNativeAdLoadListener) target;
                AppLovinError error = (AppLovinError) argument;
                fc_2.I(listener, error);
                break;
            }
            case 6: {
                h4_2 dispatcher = (h4_2) target;
                Activity activity = (Activity) argument;
                h4_2.b(dispatcher, activity);
                break;
            }
            case 7: {
                com.applovin.impl.adview.g_2 adView = (com.applovin.impl.adview.g_2) target;
                Runnable runnable = (Runnable) argument;
                o9_2.d(adView, runnable);
                break;
            }
            case 8: {
                qr_2 qr = (qr_2) target;
                WebView webView = (WebView) argument;
                qr_2.d(qr, webView);
                break;
            }
            case 9: {
                com.applovin.impl.sdk.j_2 adLoadService = (com.applovin.impl.sdk.j_2) target;
                String action = (String) argument;
                com.applovin.impl.sdk.j_2.k(adLoadService, action);
                break;
            }
            case 10: {
                com.applovin.impl.sdk.m_2 dispatcher = (com.applovin.impl.sdk.m_2) target;
                Long timestamp = (Long) argument;
                com.applovin.impl.sdk.m_2.b(dispatcher, timestamp);
                break;
            }
            case 11: {
                q_2 fetchService = (q_2) target;
                GetTopicsRequest request = (GetTopicsRequest) argument;
                q_2.a(fetchService, request);
                break;
            }
            case 12: {
                WebView webView = (WebView) target;
                String jsonConfig = (String) argument;
                tr_2.h(webView, jsonConfig);
                break;
            }
            case 13: {
                wq_2.a_2 adapter = (wq_2.a_2) target;
                String responseBody = (String) argument;
                wq_2.a_2.b(adapter, responseBody);
                break;
            }
            case 14: {
                xm_2 networkService = (xm_2) target;
                MaxError error = (MaxError) argument;
                xm_2.i(networkService, error);
                break;
            }

            case 15: {
                z6_2.a_2 service = (z6_2.a_2) target;
                z6_2 response = (z6_2) argument;
                z6_2.a_2.b(service, response);
                break;
            }
            case 16: {
                String treeContent = (String) target;
                ViewIndexer sender = (ViewIndexer) argument;
                // The whole block is skipped while CrashShieldHandler reports ViewIndexer as crashing.
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer.class)) {
                    try {
                        // The tree text is encoded as UTF-8, so the digest depends on the exact
                        // characters and not on the platform's default charset.
                        byte[] messageDigest = treeContent.getBytes(kotlin.text.Charsets.UTF_8);

                        MessageDigest instance = null;
                        String hashCodeString = null;
                        try {
                            instance = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            // No MD5 available: the tree is sent without a digest
                        }

                        if (instance != null) {
                            instance.update(messageDigest);
                            byte[] hashBytes = instance.digest();

                            StringBuilder hexBuilder = new StringBuilder();
                            for (byte b : hashBytes) {
                                // Masking with 15 after the shift removes sign extension. For byte
                                // 0xFF, b >> 4 is -1, and -1 & 15 is 15, giving "f" rather than a
                                // long negative hex string.
                                hexBuilder.append(Integer.toHexString((b >> 4) & 15));
                                // Each nibble from 0 to 15 becomes a single lowercase hex
                                // character, so a 16-byte MD5 digest becomes a 32-character
                                // string.
                                hexBuilder.append(Integer.toHexString((b >> 0) & 15));
                            }
                            hashCodeString = hexBuilder.toString();
                        }

                        AccessToken accessToken = AccessToken.Companion.getCurrentAccessToken();
                        // The library's ViewIndexer keeps the last digest to itself, so the tree is
                        // always handed to processRequest; the digest is passed along with the payload.
                        sender.processRequest(ViewIndexer.buildAppIndexingRequest(treeContent, accessToken, FacebookSdk.getApplicationId(), "app_indexing"), hashCodeString);
                    } catch (Throwable th) {
                        // Any failure in the indexing path, Errors included, is handed to the
                        // crash shield instead of escaping run.
                        CrashShieldHandler.handleThrowable(th, ViewIndexer.class);
                    }
                }
                break;
            }
            case 17: {
                hc.a_2 config = (hc.a_2) target;
                Runnable task = (Runnable) argument;
                // The priority and strict-mode policy are applied to the thread executing run, and
                // they stay in effect on that thread after the task returns.
                android.os.Process.setThreadPriority(config.d);
                // A null policy leaves the thread's current strict-mode policy as it is.
                if (config.f != null) {
                    StrictMode.setThreadPolicy(config.f);
                }
                task.run();
                break;
            }
            case 18: {
                Runnable task = (Runnable) target;
                hc.h_2.b errorHolder = (hc.h_2.b) argument;
                try {
                    // Only Exception is caught here. Errors thrown by the task still propagate out
                    // of run.
                    task.run();
                } catch (Exception e) {
                    ((hc.h_2$a) errorHolder).this$0.j(e);
                }
                break;
            }
            case 19: {
                com.google.firebase.messaging.b msgDispatcher = (com.google.firebase.messaging.b) target;
                Intent intent = (Intent) argument;

                msgDispatcher.a(intent);
                break;
            }
            case 20: {
                TransportManager transportManager = (TransportManager) target;
                // The event is passed on untyped, so no cast can fail in this case.
                Object event = argument;
                TransportManager.c(transportManager, event);
                break;
            }
            case 21: {
                RolloutsStateSubscriber subscriber = (RolloutsStateSubscriber) target;
                RolloutsState rolloutsState = (RolloutsState) argument;
                RolloutsStateSubscriptionsHandler.a(subscriber, rolloutsState);
                break;
            }
            case 22: {
                // Cases 19 through 28 also just hand the pair to the named library's static or
                // instance method and keep no result.
                D1 d1 = (D1) target;
                AdMetaInfo adMetaInfo = (AdMetaInfo) argument;
                D1.x(d1, adMetaInfo);
                break;
            }
            case 23: {
                D5 d5 = (D5) target;
                String message = (String) argument;
                D5.c(d5, message);
                break;
            }
            case 24: {
                H5 h5 = (H5) target;
                m8_2 action = (m8_2) argument;
                H5.a(h5, action);
                break;
            }

            case 25: {
                Map map = (Map) target;
                N5 value = (N5) argument;
                R5.a(map, value);
                break;
            }
            case 26: {
                l7_2 l7 = (l7_2) target;
                Rc rc = (Rc) argument;
                l7_2.a(l7, rc);
                break;
            }
            case 27: {
                Consumer consumer = (Consumer) target;
                AdResponse response = (AdResponse) argument;
                SmaatoSdkRepository.e(consumer, response);
                break;
            }
            case 28: {
                Runnable runnable = (Runnable) target;
                AtomicBoolean flag = (AtomicBoolean) argument;
                Threads.b(runnable, flag);
                break;
            }
            default: {

                String filePath = (String) target;
                BitmapCallback callback = (BitmapCallback) argument;

                // Decoding runs on whatever thread calls run. decodeFile returns null when the
                // file is missing or cannot be decoded, which selects the second branch.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    // On success, the bitmap is delivered to the callback through a runnable
                    // posted to the main looper, so the callback runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(callback, bitmap, 12));
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // Only the failure path checks the callback for null, so a null callback
                    // throws here instead of failing later on the main thread.
                    Objects.requireNonNull(callback);
                    mainHandler.post(new RunnableDispatcher(callback, 17));
                }
                break;
            }
        }
    }
}
