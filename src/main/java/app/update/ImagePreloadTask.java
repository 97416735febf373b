/*
 * Runnable meant for a background thread. It makes sure the target's folder exists, fetches the
 * url over HTTP with 10-second connect and read timeouts, and streams a 200 response into the
 * temporary file before renaming it. Write and rename failures delete the temporary file, and the
 * connection is disconnected on every path once opened.
 */
package app.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.ThinkLog;

/**
 * Downloads the update dialog's image to the cache file the dialog reads. The bytes go to a
 * ".tmp" file first and are renamed at the end, so the dialog never sees a half-written image.
 * A failure only logs; the dialog then loads the image itself.
 */
public class ImagePreloadTask implements Runnable {
    private static final ThinkLog LOG = ThinkLog.forClass(ImagePreloadTask.class);

    private final String imageUrl;
    private final File targetFile;

    public ImagePreloadTask(String imageUrl, File targetFile) {
        this.imageUrl = imageUrl;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        File parent = targetFile.getParentFile();
        // mkdirs is tried only when the folder is missing; if it fails nothing could be written,
        // so the task ends before opening a connection.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LOG.error("Cannot create folder for " + targetFile, null);
            return;
        }
        File tmpFile = new File(targetFile.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any status other than 200 ends the task before the temporary file is opened, so
            // there is nothing to clean up.
            if (code != HttpURLConnection.HTTP_OK) {
                LOG.error("Preload image failed, http code: " + code, null);
                return;
            }
            // try-with-resources closes both streams before the rename, so the file is complete
            // and flushed when it is moved.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // renameTo reports failure by returning false rather than by throwing, so the result
            // is checked here and the leftover temporary file is deleted.
            if (!tmpFile.renameTo(targetFile)) {
                LOG.error("Cannot rename " + tmpFile + " to " + targetFile, null);
                tmpFile.delete();
            }
        } catch (IOException e) {
            LOG.error("Preload image failed: " + imageUrl, e);
            tmpFile.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
