/*
 * Starts the messenger process in one pass through onCreate: the event bus index, settings, the
 * product's core setup, Firebase, analytics, remote config, the billing licence settings,
 * permission guides, push and feedback, then the application delegates. mDelegates is the state
 * these phases share. It is filled once in onCreate, then walked in order for onCreate, for
 * onUpgrade in runUpgradeIfNeeded, and for every remote config ready or refresh event, so each
 * delegate is created before it hears anything else. onInitMessageCoreLib must run before the
 * delegate list is built, because that list reads AppGlobals.mConfig. The other public methods are
 * helpers for launcher shortcuts, message resend and the config defaults id.
 */
package xyz.fenvaria.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;
import app.core.AppGlobals;
import app.core.MainApplication;
import app.feedback.FeedbackManager;
import app.feedback.FeedbackType;
import app.feedback.LogsCollector;
import app.common2.AppPrefs;
import app.common2.PermissionHelper;
import app.license.LicenseManager;
import app.push.PushConfig;
import app.billing2.AdIdentifier;
import com.welvelix.common.push.PushInitCallback;
import app.license2.LicenseConfig;
import app.remoteconfig.ConfigComponents;
import app.remoteconfig.ConfigSettings;
import app.remoteconfig.RemoteConfigInitializer;
import app.remoteconfig.RemoteConfigManager;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.feedback.business.FeedbackController;
import com.welvelix.feedback.business.ThLogCollector;
import com.welvelix.message.common.ConfigHost;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;
import com.welvelix.ui.utils.FeedbackHelper;
import config.QuotaPrefs;
import permission2.AppEnvironment;
import permission2.AppNameProvider;
import push.PushHandler;
import xyz.fenvaria.messenger.application.AdsAppDelegate;
import xyz.fenvaria.messenger.application.ApplicationDelegate;
import xyz.fenvaria.messenger.application.CommonAppDelegate;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager;
import xyz.fenvaria.messenger.shared.service.ResendFailedMessage;
import xyz.fenvaria.messenger.shared.service.jobs.BackgroundJob;
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob;
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils;

/**
 * The messenger's application: the product subclass configures the core in
 * onInitMessageCoreLib(), then the application delegates (common, ads and the product's upgrade
 * steps) run on create, on upgrade and when remote config is ready or refreshed.
 */
public abstract class MessengerApplication extends MainApplication {

    /**
     * Upper bound passed to the recent-conversations query; conversations without a usable label
     * are dropped later, so fewer than three shortcuts can result.
     */
    private static final int MAX_SHORTCUTS = 3;

    /**
     * Filled only in onCreate: the common delegate first, ads second, then the product's upgrade
     * delegates. Every fan-out below walks it in that order, and nothing removes entries.
     */
    private final List<ApplicationDelegate> mDelegates = new ArrayList<>();

    /** Sets AppGlobals.mConfig (and the shared manager) for this product. */
    protected abstract void onInitMessageCoreLib();

    @Override
    public void onCreate() {
        super.onCreate();
        // The subscriber index goes into the default bus before anything registers on it.
        EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
        Settings.INSTANCE.forceUpdate(this);
        // Has to come before the delegate list is built further down, which reads
        // AppGlobals.mConfig for the product's upgrade delegates; if no config is set there, only
        // the two built-in delegates run.
        onInitMessageCoreLib();
        // The default FirebaseApp from the google_app_id resources (kept when already started).
        FirebaseApp.initializeApp(this);
        Analytics.getInstance().init(this);
        // Remote config: defaults from the xml, then a fetch; its listeners below hear onReady.
        new RemoteConfigInitializer(null).initialize(this, new ConfigComponents(RemoteConfigManager.getInstance(),
                new ConfigSettings(AndroidUtils.getRegion(this), AppPrefs.getUserRandomNumber(this),
                        ConfigHost.getInstallTime(this), ConfigHost.getFreshInstallVersionCode(this)), null));
        // Billing licence settings: the staging server is always off, the upgrade page is
        // ProLicenseUpgradeActivity, and a licence problem opens the feedback email through
        // EmailFeedbackUtils.
        QuotaPrefs.init(new LicenseConfig() {
            @Override
            public String getPlayBillingBase64ApiPublicKey() {
                // The product's Play key is not part of the sources; like the ad unit ids it is a
                // placeholder, so no purchase verifies with it.
                return "YOUR_PLAY_BILLING_BASE64_PUBLIC_KEY";
            }

            @Override
            public boolean isUsingStagingServer() {
                return false;
            }

            @Override
            public Class<? extends FragmentActivity> getLicenseUpgradeActivity() {
                return ProLicenseUpgradeActivity.class;
            }

            @Override
            public void startFeedbackForLicenseIssue(Activity activity) {
                EmailFeedbackUtils.INSTANCE.startFeedbackEmail(activity);
            }
        });

        // The permission guides name and show the app.
        AppEnvironment.getInstance().init(new GuideAppInfo());

        // Push: the licence decides the free/pro topics; the messenger's handler shows the messages;
        // the push server keeps this installation (PushRequestController, from the token listener).
        PushConfig pushConfig = () -> LicenseManager.getInstance().isLicensed();
        // pushConfig is a lambda, so isProLicense is its only abstract method and reads the
        // licence at each call. The language and region lists come from PushConfig's default
        // methods, and this callback just forwards all three.
        com.welvelix.common.push.PushManager.getInstance(this).init(new PushInitCallback() {
            @Override
            public boolean isProLicense() {
                return pushConfig.isProLicense();
            }

            @Override
            public List<String> getPushLanguages() {
                return pushConfig.getPushLanguages();
            }

            @Override
            public List<String> getPushRegions() {
                return pushConfig.getPushRegions();
            }

            @Override
            public long getAppInstallTime() {
                // Install time as AppPrefs keeps it, read on each call.
                return AppPrefs.getInstallTime(MessengerApplication.this);
            }

            @Override
            public Map<String, String> getAppProperties() {
                // No extra properties are supplied to push.
                return null;
            }

            @Override
            public FetchGoogleAdIdCallback getFetchGoogleAdIdCallback() {
                // The returned callback fetches the ad id only when push runs it, not when the
                // callback is handed over.
                return () -> AdIdentifier.getInstance().fetchAdId(MessengerApplication.this);
            }
        }, new PushHandler());

        initFeedback();

        mDelegates.add(new CommonAppDelegate());
        mDelegates.add(new AdsAppDelegate());
        // Both the config and its upgrade delegate list are checked for null, so a product without
        // upgrade steps still gets the common and ads delegates.
        if (AppGlobals.mConfig != null && AppGlobals.mConfig.getCallback().getUpgradeDelegates() != null) {
            mDelegates.addAll(AppGlobals.mConfig.getCallback().getUpgradeDelegates());
        }

        // Every delegate is created before the upgrade check and before any remote config listener
        // exists, so onUpgrade and the config callbacks always reach created delegates.
        for (ApplicationDelegate delegate : mDelegates) {
            delegate.onCreate(this);
        }
        runUpgradeIfNeeded();
        // Both jobs are scheduled again on every process start, after the delegates are created.
        ScheduledMessageJob.scheduleNextRun(this, null);
        BackgroundJob.Companion.scheduleNextRun(this);

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Registered only after the delegate list is complete, so a refresh or ready event always
        // walks the full list.
        remoteConfigManager.addListener(new RemoteConfigManager.ReadyRefreshListener() {
            @Override
            public void onRefresh() {
                for (ApplicationDelegate delegate : mDelegates) {
                    delegate.onRemoteConfigRefreshed(MessengerApplication.this);
                }
            }

            @Override
            public void onReady() {
                for (ApplicationDelegate delegate : mDelegates) {
                    delegate.onRemoteConfigReady(MessengerApplication.this);
                }
            }
        });
        // Covers a remote config that was already ready before the listener was added; that ready
        // event would otherwise never reach onRemoteConfigReady for these delegates.
        if (remoteConfigManager.ready) {
            for (ApplicationDelegate delegate : mDelegates) {
                delegate.onRemoteConfigReady(this);
            }
        }
    }

    /** The app as the permission guides show it: its name, icon and colour. */
    private final class GuideAppInfo implements AppNameProvider, PermissionHelper.PermissionSlide, PermissionHelper.GuideAppearance {
        /**
         * Each getter reads resources when called, not at construction, so the guides get the name
         * and colours at the moment they ask.
         */
        @Override
        public String getAppName() {
            return getString(R.string.app_name);
        }

        @Override
        public int getBackgroundColor() {
            return ContextCompat.getColor(MessengerApplication.this, R.color.colorPrimary);
        }

        @Override
        public Drawable getImage() {
            // The launcher icon from the package manager doubles as image, icon and app icon;
            // getIcon and getAppIcon call back into this method.
            return getApplicationInfo().loadIcon(getPackageManager());
        }

        @Override
        public Drawable getIcon() {
            return getImage();
        }

        @Override
        public int getPanelColor() {
            // Panel and background share colorPrimary.
            return getBackgroundColor();
        }

        @Override
        public Drawable getAppIcon() {
            return getImage();
        }
    }

    /**
     * The feedback screen's configuration: its type options (the rating dialog's reasons for a low
     * or medium rating), the app's name, the log collector and the help desk that takes the tickets.
     * The app keeps no log files (its loggers write to logcat), so the logs sent are the collector's.
     */
    private void initFeedback() {
        // Types are gathered from LowRate first, then MediumRate, each in its list order.
        List<FeedbackType> types = new ArrayList<>();
        // Keys already added are skipped. An issue key present in both categories, say 'slow' in
        // LowRate and MediumRate, is added once with LowRate's label, since Set.add returns false
        // the second time.
        Set<String> keys = new HashSet<>();
        for (String category : new String[]{"LowRate", "MediumRate"}) {
            // Both category names must be present in feedbackCategories; a null entry would fail
            // on issuePairList.
            for (Pair<String, Integer> issue : FeedbackHelper.feedbackCategories.get(category).issuePairList) {
                if (keys.add(issue.first)) {
                    // issue.second is a string resource id, turned into text once here, so the
                    // labels are fixed in the locale active at startup.
                    types.add(new FeedbackType(getString(issue.second), issue.first));
                }
            }
        }
        // The help desk account is not part of the sources: placeholders, like the ad unit ids.
        String[] freshDesk = {"your-domain", "YOUR_FRESHDESK_API_KEY", "YOUR_FRESHDESK_PRODUCT_ID"};
        // Two configurations with the same values go to FeedbackManager and FeedbackController.
        // They share the one types list and freshDesk array, so a value changed there changes for
        // both.
        FeedbackManager.getInstance(this).config = new FeedbackManager.Config() {
            @Override
            public String getContactAccount() {
                return AppPrefs.getSafetyEmail(MessengerApplication.this);
            }

            @Override
            public FeedbackManager.FreshDeskParameters getFreshDeskParameters() {
                // A new parameters object per call, with freshDesk's entries passed in array
                // order.
                return new FeedbackManager.FreshDeskParameters(freshDesk[0], freshDesk[1], freshDesk[2]);
            }

            @Override
            public List<FeedbackType> getFeedbackTypes() {
                return types;
            }

            @Override
            public void loadAttachmentImage(Context context, Uri uri, ImageView imageView) {
                Glide.with(context).load(uri).into(imageView);
            }

            @Override
            public String getLogFolderPath() {
                return null;
            }

            @Override
            public String getInternalAppName() {
                return getString(R.string.app_name);
            }

            @Override
            public LogsCollector getAppLogCollector() {
                // A new collector per call, bound to the application and never to an activity.
                return new LogsCollector(MessengerApplication.this);
            }
        };
        FeedbackController.getInstance(this).init(new FeedbackController.FeedbackInitCallback() {
            @Override
            public List<FeedbackType> getFeedbackTypes() {
                return types;
            }

            @Override
            public String getInternalAppName() {
                return getString(R.string.app_name);
            }

            @Override
            public String getLogFolderPath() {
                return null;
            }

            @Override
            public String getContactAccount() {
                return AppPrefs.getSafetyEmail(MessengerApplication.this);
            }

            @Override
            public FeedbackController.FreshDeskParameters getFreshDeskParameters() {
                return new FeedbackController.FreshDeskParameters(freshDesk[0], freshDesk[1], freshDesk[2]);
            }

            @Override
            public ThLogCollector getAppLogCollector() {
                return new ThLogCollector(MessengerApplication.this);
            }

            @Override
            public void loadAttachmentImage(Context context, Uri uri, ImageView imageView) {
                Glide.with(context).load(uri).into(imageView);
            }
        });
    }

    /**
     * The version code last started is kept in app_config; when it is older than this build (0
     * on the first start), every delegate gets onUpgrade(old, new) once.
     */
    private void runUpgradeIfNeeded() {
        SharedPreferences prefs = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        int oldVersion = prefs.getInt("last_version_code", 0);
        int newVersion = BuildConfig.VERSION_CODE;
        // Equal or higher stored codes return. The same build does nothing; after a downgrade, say
        // stored 120 with build 110, 120 stays stored and no delegate hears of it.
        if (oldVersion >= newVersion) {
            return;
        }
        // Example: the first start of build 57 reads the default 0, so each delegate gets
        // onUpgrade(0, 57) in list order.
        for (ApplicationDelegate delegate : mDelegates) {
            delegate.onUpgrade(this, oldVersion, newVersion);
        }
        // Stored only after every delegate has returned, so if one throws, the upgrade runs again
        // on the next start; apply writes in the background.
        prefs.edit().putInt("last_version_code", newVersion).apply();
    }

    /** Puts the most recent conversations on the launcher as dynamic shortcuts. */
    public void refreshDynamicShortcuts() {
        // At most MAX_SHORTCUTS (3) conversations, in the order the data source returns them.
        List<Conversation> conversations = DataSource.INSTANCE.getRecentConversations(this, MAX_SHORTCUTS);
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (Conversation conversation : conversations) {
            Intent intent = MessageSharedManager.INSTANCE.createMainPageIntent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("conversation_id", conversation.getId());
            // The title is used, or the phone numbers when there is no title. If that is null or
            // empty, the conversation gets no shortcut, so three recent conversations may give two
            // shortcuts.
            String title = conversation.getTitle() != null ? conversation.getTitle() : conversation.getPhoneNumbers();
            if (title == null || title.isEmpty()) {
                continue;
            }
            // The shortcut id is the conversation id as text, so one conversation keeps one
            // shortcut id across refreshes.
            shortcuts.add(new ShortcutInfoCompat.Builder(this, String.valueOf(conversation.getId()))
                    .setShortLabel(title)
                    .setIcon(IconCompat.createWithResource(this, android.R.drawable.sym_action_chat))
                    .setIntent(intent)
                    .build());
        }
        // setDynamicShortcuts replaces the whole dynamic set, so a conversation no longer recent
        // loses its shortcut, and an empty list removes them all.
        ShortcutManagerCompat.setDynamicShortcuts(this, shortcuts);
    }

    /** Sends the failed message again (ResendFailedMessage). */
    public static void insertMessageRetryRequest(MessengerApplication application, long messageId) {
        Intent intent = new Intent(application, ResendFailedMessage.class);
        intent.putExtra(ResendFailedMessage.EXTRA_MESSAGE_ID, messageId);
        application.startService(intent);
    }

    /** The defaults of the remote config keys. */
    public static int getRemoteConfigDefaultsResId() {
        return R.xml.remote_config_defaults;
    }
}
