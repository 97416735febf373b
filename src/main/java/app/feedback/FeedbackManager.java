package app.feedback;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public class FeedbackManager {
    public static FeedbackManager instance;
    public Context context;
    public Config config;
    public boolean initialized;

    public FeedbackManager(Context context) {
        this.context = context;
    }

    /**
     * Lazy double-checked singleton. The first caller's context is stored as given, not as its
     * application context, and later contexts are ignored.
     */
    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Same path on every call, under the app-specific external files directory. LogsCollector uses
     * it as a directory and fills, zips and deletes it.
     */
    public File getExtraInfoFile() {
        return new File(this.context.getExternalFilesDir(null),".extra_info");
    }

    /**
     * Supplied by the host app. zipLogDirs reads getLogFolderPath and skips the log folder when
     * the config or the path is null.
     */
    public interface Config {

        /**
         * @return returns the contact account.
         */
        String getContactAccount();

        /**
         * @return returns the Fresh desk parameters
         */
        FreshDeskParameters getFreshDeskParameters();

        /**
         * The opt list for feedback type
         * @return the config of the feedback type
         */
        List<FeedbackType> getFeedbackTypes();
        /**
         * @param context the context used for loading image.
         * @param uri the image uri.
         * @param signatureImage the image view used for displaying.
         */
        void loadAttachmentImage(Context context, Uri uri, ImageView signatureImage);

        String getLogFolderPath();

        String getInternalAppName();

        LogsCollector getAppLogCollector();
    }

    public static class FreshDeskParameters {
        public FreshDeskParameters(String account, String key, String email_config_id) {

        }
    }
}
