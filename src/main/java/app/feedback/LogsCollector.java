/*
 * Gathers diagnostic files for feedback and packs them into one zip archive. collectLogs rebuilds
 * the hidden extra-info directory named by FeedbackManager and fills it with a device info report.
 * zipLogDirs compresses that directory together with the configured log folder into a timestamped
 * archive. deleteLogFile later removes both the archive and the extra-info directory. All paths
 * come from the shared FeedbackManager singleton, so its config must be set before zipping for the
 * log folder to be included, and collectLogs must run before zipLogDirs for a fresh device report
 * to be in the archive.
 */
package app.feedback;

import android.content.Context;

import app.core.ThinkLog;
import app.service.FileUtils2;
import com.welvelix.common.util.DebugInfoPrinter;
import app.service.ZipUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogsCollector {
    public static final ThinkLog LOG = new ThinkLog("ThLogsCollector");
    public Context context;
    public FeedbackManager feedbackManager;

    public LogsCollector(Context context) {
        // Keeping the application context avoids holding on to an Activity; the same context
        // creates the FeedbackManager singleton if it does not exist yet.
        this.context = context.getApplicationContext();
        this.feedbackManager = FeedbackManager.getInstance(this.context);
    }

    public void deleteLogFile(File logZip) {
        // The extra-info directory is removed first and its delete result is ignored, while a
        // failed delete of the zip is only logged.
        File extraInfoFile = feedbackManager.getExtraInfoFile();
        FileUtils2.deleteRecursively(extraInfoFile);

        if (logZip.exists()) {
            if (!logZip.delete()) {
                LOG.logError("Fail to delete file, path: " + logZip.getAbsolutePath(), null);
            }
        }
    }

    public File zipLogDirs() {
        List<File> foldersToBeCompressed = new ArrayList<>();

        FeedbackManager.Config internalConfig = feedbackManager.config;
        // A null config or a null folder path leaves a null entry in the list, which the loop
        // below skips, so the archive then holds only the extra-info data.
        File logFile = internalConfig == null ? null : (internalConfig.getLogFolderPath() == null ? null: new File(internalConfig.getLogFolderPath()));
        foldersToBeCompressed.add(logFile);

        File extraInfoFile = feedbackManager.getExtraInfoFile();
        foldersToBeCompressed.add(extraInfoFile);


        // The name uses local time down to the second, giving logs_ followed by 14 digits; two
        // calls within the same second target the same file, and FileOutputStream overwrites it.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File zipFile = new File(feedbackManager.context.getExternalFilesDir(null), String.format(Locale.US, "logs_%s.zip", timestamp));
        boolean zipFileCreated = false;
        if (foldersToBeCompressed.size() > 0) {
            ZipOutputStream zipOutputStream = null;
            try {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                // One 4 KB buffer is reused for every file copied into the archive.
                byte[] buffer = new byte[4096];
                for (File folder : foldersToBeCompressed) {
                    if (folder == null) {
                        continue;
                    }
                    // Depth-first walk with an explicit stack instead of recursion; children are
                    // popped in the reverse of listFiles order.
                    Stack<File> stack = new Stack<>();
                    stack.push(folder);
                    // Example: for folder /a/logs the entries become logs/ and logs/x.txt;
                    // File.toURI adds a trailing slash for existing directories, so those become
                    // directory entries.
                    File parentFile = folder.getParentFile();
                    while (!stack.empty()) {
                        File file = stack.pop();
                        // Entry names are relative to the parent of the top-level folder
                        zipOutputStream.putNextEntry(new ZipEntry(parentFile.toURI().relativize(file.toURI()).getPath()));
                        // Every popped path already has an entry at this point; a path that does
                        // not exist keeps an empty entry, because listFiles returns null for it
                        // and nothing is pushed.
                        if (file.isFile()) {
                            BufferedInputStream inputStream = null;
                            try {
                                inputStream = new BufferedInputStream(new FileInputStream(file));
                                int read;
                                while ((read = inputStream.read(buffer, 0, 4096)) != -1) {
                                    zipOutputStream.write(buffer, 0, read);
                                }
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        } else {
                            File[] children = file.listFiles();
                            if (children != null) {
                                for (File child : children) {
                                    stack.push(child);
                                }
                            }
                        }
                    }
                }
                // Reached only when every entry was written; any IOException skips this line, and
                // the method then returns null.
                zipFileCreated = true;
            } catch (IOException e) {
                ZipUtils2.logger.logError(null, e);
            } finally {
                if (zipOutputStream != null) {
                    try {
                        zipOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        if (zipFileCreated) {
            return zipFile;
        } else {
            LOG.logError("Fail to zip log dirs.", null);
            return null;
        }
    }

    public void collectLogs() {
        File deviceInfoFile;
        File extraInfoDir = feedbackManager.getExtraInfoFile();
        // A directory left from an earlier run is removed first; if that fails nothing new is
        // written, so stale files are not mixed with a fresh report.
        if (extraInfoDir.exists()) {
            if (!FileUtils2.deleteRecursively(extraInfoDir)) {
                LOG.logError("Fail to delete dir, path: " + extraInfoDir.getAbsolutePath(), null);
                return;
            }
        }

        // Only the device report printer is registered, and each printer writes its own file under
        // the extra-info directory.
        List<DebugInfoPrinter.InfoPrinter> logCollectors = new ArrayList<>();
        File extraInfoFile = feedbackManager.getExtraInfoFile();

        deviceInfoFile = new File(extraInfoFile, "device_info.log");
        DebugInfoPrinter.DeviceInfoPrinter deviceCollector = new DebugInfoPrinter.DeviceInfoPrinter(
                this.context, deviceInfoFile);
        logCollectors.add(deviceCollector);

        // An IOException from one printer is logged and the loop moves on to the next.
        for (DebugInfoPrinter.InfoPrinter logCollector : logCollectors) {
            try {
                logCollector.print();
            } catch (IOException e) {
                LOG.logError(null, e);
            }
        }
    }
}
