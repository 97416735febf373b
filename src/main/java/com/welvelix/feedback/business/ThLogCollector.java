/*
 * Gathers diagnostic material for a feedback report. printExtraInfo empties the extra-info folder
 * and then has each printer write its file there; packageLogs zips the app log folder together
 * with that extra-info folder into a timestamped archive; clearTempFiles deletes the extra-info
 * folder and the archive afterwards. All paths come from the shared FeedbackController. Subclasses
 * can override buildInfoPrinters or getLogExtraInfoDir to add or redirect output.
 */
package com.welvelix.feedback.business;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.welvelix.common.ThLog;
import com.welvelix.common.util.DebugInfoPrinter;
import com.welvelix.common.util.FileUtils;
import com.welvelix.common.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ThLogCollector {

    private final static ThLog gDebug = ThLog.createCommonLogger("ThLogsCollector");
    protected Context mAppContext;
    private FeedbackController mFeedbackController;

    public ThLogCollector(Context context) {
        // Keeps the application context and passes it to FeedbackController.getInstance, which
        // uses it only if no instance exists yet.
        mAppContext = context.getApplicationContext();
        mFeedbackController = FeedbackController.getInstance(mAppContext);
    }

    protected File getLogExtraInfoDir() {
        return mFeedbackController.logExtraInfoDir();
    }

    public void printExtraInfo() {
        File workingDir = getLogExtraInfoDir();
        if (workingDir.exists()) {
            // Old output is removed first so the archive holds only this run's files; if the
            // removal fails, nothing is printed.
            if (!FileUtils.deleteRecursively(workingDir)) {
                gDebug.e("Fail to delete dir, path: " + workingDir.getAbsolutePath());
                return;
            }
        }
        // 额外信息：
        List<DebugInfoPrinter.InfoPrinter> infoPrinterList = buildInfoPrinters();
        if (infoPrinterList == null) {
            return;
        }
        for (DebugInfoPrinter.InfoPrinter infoPrinter : infoPrinterList) {
            try {
                // A printer that fails with IOException is logged, and the remaining printers
                // still run.
                infoPrinter.print();
            } catch (IOException e) {
                gDebug.e(e);
            }
        }
    }

    /**
     * 反馈中应带上的 App 基本信息
     */
    public List<Pair<String, String>> getFeedbackBasicAppInfo() {
        List<Pair<String, String>> basicInfoList = new ArrayList<>();

        // Formatted as release@model [manufacturer].
        String modelName = Build.VERSION.RELEASE + "@" + Build.MODEL + " [" + Build.MANUFACTURER + "]";
        basicInfoList.add(new Pair<>("Model", modelName));
        // Language and country codes joined by an underscore; an empty country leaves a trailing
        // underscore.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        basicInfoList.add(new Pair<>("Language", language));

        return basicInfoList;
    }

    protected List<DebugInfoPrinter.InfoPrinter> buildInfoPrinters() {
        List<DebugInfoPrinter.InfoPrinter> infoPrinterList = new ArrayList<>();

        File workingDir = getLogExtraInfoDir();
        // Device 信息
        infoPrinterList.add(new DebugInfoPrinter.DeviceInfoPrinter(mAppContext,
                new File(workingDir, "device_info.log")));

        return infoPrinterList;
    }

    public File packageLogs() {
        List<File> toZipList = new ArrayList<>();

        File logDir = mFeedbackController.logDir();
        toZipList.add(logDir);

        File extraInfoLogDir = mFeedbackController.logExtraInfoDir();
        toZipList.add(extraInfoLogDir);

        // The archive gets a new timestamped name; a zip failure returns null, so callers attach
        // no log archive.
        File zippedFile = mFeedbackController.logZippedFile();

        if (!ZipUtils.zip(toZipList, zippedFile)) {
            gDebug.e("Fail to zip log dirs.");
            return null;
        }

        return zippedFile;
    }

    public void clearTempFiles(File zippedFile) {
        // The folder deletion result is ignored; only a failed archive deletion is logged.
        FileUtils.deleteRecursively(mFeedbackController.logExtraInfoDir());
        if (zippedFile.exists()) {
            if (!zippedFile.delete()) {
                gDebug.e("Fail to delete file, path: " + zippedFile.getAbsolutePath());
            }
        }
    }
}
