/*
 * Sends analytics events and purchases to the Facebook SDK as an AsyncQueue subclass. Because
 * isDelayedInit is false, initialization starts as soon as init is called, and the SDK's
 * completion callback releases the events AsyncQueue held back. Each dispatched event name passes
 * through an EventNameResolver, and an empty answer drops the event. A positive numeric "value"
 * parameter is sent as the event's value sum, with its currency renamed to fb_currency.
 */
package app.analytics;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.core.ThinkLog;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.welvelix.message.R;

import com.facebook.appevents.internal.AutomaticAnalyticsLogger;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class FacebookTrackHandler extends AsyncQueue {

    public static final ThinkLog LOGGER = new ThinkLog("FacebookTrackHandler");

    public final Application application;
    /**
     * Maps internal event ids to Facebook event names, and through isAutoLogging decides whether
     * purchases report estimated or actual revenue.
     */
    public final EventNameResolver eventNameResolver;

    public FacebookTrackHandler(Application application, EventNameResolver eventNameResolver) {
        this.application = application;
        this.eventNameResolver = eventNameResolver;
    }

    @Override
    public void trackPurchase(IapRevenueData iapRevenueData) {
        final AppEventsLoggerImpl logger = new AppEventsLoggerImpl(application, null, null);

        // Currency.getInstance throws for a null or unknown ISO code, and this runs outside the
        // try below, so such a purchase throws to the caller.
        final Currency currency = Currency.getInstance(iapRevenueData.currency);
        // With auto-logging, the estimated revenue is reported as the purchase amount, otherwise
        // the actual revenue; both numbers are still attached below as estimate_value and value.
        final BigDecimal revenue = BigDecimal.valueOf(eventNameResolver.isAutoLogging() ?
                iapRevenueData.estimateRevenue : iapRevenueData.revenue);

        final Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", iapRevenueData.iapType);
        parameters.putString("fb_content_id", iapRevenueData.skuId);
        // Flags are stored as 1 or 0, the same encoding BundleAppender uses for booleans.
        parameters.putInt("free_trial", iapRevenueData.isFreeTrial ? 1 : 0);
        parameters.putInt("discount_offer", iapRevenueData.isDiscountOffer ? 1 : 0);

        parameters.putString("estimate_value", String.valueOf(iapRevenueData.estimateRevenue));
        parameters.putString("value", String.valueOf(iapRevenueData.revenue));

        parameters.putString("iap_type", iapRevenueData.iapType);

        LOGGER.logDebugMessage("Send Facebook Purchase Event");
        // Skip logging when the logger has been marked as crashing
        if (!CrashShieldHandler.isObjectCrashing(logger)) {
            try {
                // This only emits a warning; the purchase is still logged, so with the SDK's
                // implicit purchase logging on, a purchase can be counted twice.
                if (AutomaticAnalyticsLogger.isImplicitPurchaseLoggingEnabled()) {
                    Log.w(AppEventsLoggerImpl.class.getCanonicalName(),
                            "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
                }
                logger.logPurchase(revenue, currency, parameters, false);
            } catch (Throwable e) {
                // Any throwable, errors included, goes to the crash shield instead of reaching the
                // caller.
                CrashShieldHandler.handleThrowable(e, logger);
            }
        }
    }

    @Override
    public void initSdk(Runnable callback) {
        LOGGER.logDebugMessage("==> doInit");

        String facebookAppId = application.getString(R.string.facebook_app_id);
        String clientToken = application.getString(R.string.facebook_client_token);

        // Placeholder resource values abort initialization with an exception that is not caught
        // here, so init fails and events keep queuing.
        if (facebookAppId.equals("your_facebook_app_id") || clientToken.equals("your_facebook_client_token")) {
            throw new IllegalArgumentException("Please set facebook_app_id and facebook_client_token in your strings.xml");
        }

        try {
            // The SDK runs the callback when it is ready, which sets AsyncQueue's initialized flag
            // and flushes pending events; if this call throws, the error is only logged.
            FacebookSdk.sdkInitialize(application, callback::run);
        } catch (Exception e) {
            LOGGER.logError("Fail to initialize Facebook SDK", e);
        }
    }

    @Override
    public void dispatchEvent(String eventName, Map<String, Object> parameters) {
        try {
            String resolvedEventId = eventNameResolver.resolveEventName(eventName);

            // A null or empty resolved name means the event is not sent to Facebook at all.
            if (TextUtils.isEmpty(resolvedEventId)) {
                LOGGER.logDebugMessage("No need to send this event, eventId: " + eventName);
                return;
            }

            final AppEventsLoggerImpl logger = new AppEventsLoggerImpl(application, null, null);

            final Bundle bundle;
            // Without parameters the event is still sent, with an empty bundle.
            if (parameters == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle();
                parameters.forEach(new BundleAppender(bundle));
            }

            String currency = null;

            // The value is read from the map: the appender puts a Double into the bundle as a string.
            Object rawValue = parameters == null ? null : parameters.get("value");
            // Anything that is not a Number, such as the string "4.99" or a missing key, gives -1,
            // and the event is logged without a value sum; an Integer 5 becomes 5.0.
            double value = rawValue instanceof Number ? ((Number) rawValue).doubleValue() : -1;
            // For {"value": 4.99, "currency": "USD"}, the bundle loses both keys, gains
            // fb_currency "USD", and logEvent receives 4.99 as the value sum. With value 0, both
            // keys stay in the bundle as appended.
            if (value > 0) {
                currency = bundle.getString("currency", null);

                bundle.remove("value");
                bundle.remove("currency");
            }
            if (!TextUtils.isEmpty(currency)) {
                bundle.putString("fb_currency", currency);
            }

            if (value > 0) {
                logger.logEvent(resolvedEventId, value, bundle);
            } else {
                logger.logEvent(resolvedEventId, bundle);
            }

            LOGGER.logDebugMessage("Send event, " + eventName + " -> " + resolvedEventId);
        } catch (Exception e) {
            // Send failures are logged and swallowed, so the tracking caller never sees them.
            LOGGER.logError("Fail to send event", e);
        }
    }

    @Override
    public void setUserProperties(List<Pair<String, String>> attributes) {
        // Nothing for Facebook
    }

    @Override
    public boolean isDelayedInit() {
        // Returning false makes init start the SDK immediately and turns initIfReady into a no-op.
        return false;
    }

    public interface EventNameResolver {
        String resolveEventName(String eventId);

        boolean isAutoLogging();
    }
}
