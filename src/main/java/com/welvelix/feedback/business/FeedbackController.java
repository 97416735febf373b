/*
 * Holds the app's feedback settings behind one process-wide instance. The app calls init with a
 * callback that supplies feedback types, the internal app name, the log folder, the contact
 * account, ticket service parameters, a log collector and image loading. Each method that
 * delegates to that callback returns null, or does nothing, until init has stored it. The instance
 * also builds its own file locations under the app's external files directory for the extra log
 * info folder and the zipped log bundle.
 */
package com.welvelix.feedback.business;

import app.feedback.FeedbackType;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.welvelix.common.util.AndroidUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class FeedbackController {

    /**
     * Holds the ticket service domain, key and product id that a feedback task passes to
     * FreshdeskApi when it is constructed.
     */
    public static class FreshDeskParameters {
        public String freshDeskDomain;
        public String freshDeskApiKey;
        public String freshDeskProductId;

        public FreshDeskParameters(String freshDeskDomain, String freshDeskApiKey, String freshDeskProductId) {
            this.freshDeskDomain = freshDeskDomain;
            this.freshDeskApiKey = freshDeskApiKey;
            this.freshDeskProductId = freshDeskProductId;
        }
    }

    public interface FeedbackInitCallback {
        List<FeedbackType> getFeedbackTypes();

        String getInternalAppName();

        String getLogFolderPath();

        String getContactAccount();

        FreshDeskParameters getFreshDeskParameters();

        ThLogCollector getAppLogCollector();

        void loadAttachmentImage(Context context, Uri adjustRotatedUri, ImageView imageView);
    }

    private static final String DIR_LOG_EXTRA_INFO = ".extra_info";
    private static final String FILE_LOG_ZIPPED = "logs_%s.zip";

    private static FeedbackController gInstance;
    private Context mAppContext;

    private FeedbackInitCallback mFeedbackInitCallback;

    private boolean mIsInit;

    /**
     * The context passed on the first call is the one kept; later calls ignore their argument.
     */
    public static FeedbackController getInstance(Context context) {
        if (gInstance == null) {
            synchronized (FeedbackController.class) {
                if (gInstance == null) {
                    gInstance = new FeedbackController(context);
                }
            }
        }
        return gInstance;
    }

    private FeedbackController(Context context) {
        super();
        // Stored as given, so whichever context reaches the first getInstance call is the one used
        // for the version lookup and the external file paths.
        mAppContext = context;
    }

    public void init(FeedbackInitCallback feedbackInitCallback) {
        if (feedbackInitCallback == null) {
            throw new IllegalArgumentException("InitParamsCallback shouldn't be null");
        }

        mFeedbackInitCallback = feedbackInitCallback;

        // Set only after the callback is stored, so once isInitted returns true the delegating
        // getters have a callback to call.
        mIsInit = true;
    }

    public boolean isInitted() {
        return mIsInit;
    }

    public List<FeedbackType> getAppFeedbackTypeInfo() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        return mFeedbackInitCallback.getFeedbackTypes();
    }

    /**
     * 可以为 null
     */
    public String getInternalAppName() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        return mFeedbackInitCallback.getInternalAppName();
    }

    /**
     * 可以为 null
     */
    public String getAppVersionName() {
        // Looks up this app's own package; a null version info gives a null name.
        AndroidUtils.VersionInfo versionInfo = AndroidUtils.getVersionCode(mAppContext, mAppContext.getPackageName());
        if (versionInfo == null) {
            return null;
        }
        return versionInfo.versionName;
    }

    /**
     * 可以为 null
     */
    public String getContactAccount() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        return mFeedbackInitCallback.getContactAccount();
    }

    public ThLogCollector getAppLogCollector() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        return mFeedbackInitCallback.getAppLogCollector();
    }

    /**
     * 可以为 null
     */
    public File logDir() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        // Null when the callback reports no folder; the callback's getLogFolderPath is called
        // twice, once to test and once to build the File.
        return mFeedbackInitCallback.getLogFolderPath() != null ? new File(mFeedbackInitCallback.getLogFolderPath()) : null;
    }

    public File logExtraInfoDir() {
        // A fixed folder name under the external files directory; if getExternalFilesDir returns
        // null, File treats the name as a path relative to the working directory.
        return new File(mAppContext.getExternalFilesDir(null), DIR_LOG_EXTRA_INFO);
    }

    public File logZippedFile() {
        // A 14-digit timestamp precise to the second, so two calls within the same second produce
        // the same archive name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String dateStr = df.format(new Date());
        return new File(mAppContext.getExternalFilesDir(null), String.format(Locale.US, FILE_LOG_ZIPPED, dateStr));
    }

    /**
     * 可以为 null
     */
    public FreshDeskParameters getFreshDeskParameters() {
        if (mFeedbackInitCallback == null) {
            return null;
        }
        return mFeedbackInitCallback.getFreshDeskParameters();
    }

    public void loadAttachmentImage(Context context, Uri adjustRotatedUri, ImageView imageView) {
        if (mFeedbackInitCallback == null) {
            return;
        }
        mFeedbackInitCallback.loadAttachmentImage(context, adjustRotatedUri, imageView);
    }
}
