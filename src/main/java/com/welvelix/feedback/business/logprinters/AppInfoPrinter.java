/*
 * Writes a plain-text report of app and device details into the target file for feedback logs: app
 * version name and code, OS release and SDK level, locale, model and manufacturer. print() touches
 * the file, opens one FileOutputStream held in a field, writes each line through writeLine, lets
 * subclasses add lines in printExtAppInfos, and closes the stream in a finally block. An
 * IOException on a single line is swallowed, so that line is lost but the rest of the report is
 * still written.
 */
package com.welvelix.feedback.business.logprinters;

import android.content.Context;

import com.welvelix.common.ThLog;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.DebugInfoPrinter;
import com.welvelix.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 生成包含 关键信息与APP信息 的日志文件
 * 包括：
 *  1.AppVersion
 *  2.OS Version
 *  3.Language
 *  4.ModelName
 *  5.Manufacture
 *  6.Customized infos
 */
public class AppInfoPrinter extends DebugInfoPrinter.InfoPrinter {
    private static final ThLog gDebug = ThLog.createCommonLogger(AppInfoPrinter.class.getSimpleName());
    public static final String APP_INFO_FILE_NAME = "app_info.log";

    protected Context mAppContext;
    /**
     * Non-null only between opening in print() and its finally block; writeLine called outside
     * that window writes nothing.
     */
    private FileOutputStream mOutputStream;

    public AppInfoPrinter(Context context, File targetFile) {
        super(context, targetFile);
        mAppContext = context.getApplicationContext();
    }

    private void openTargetFileOutputStream(File file) throws IOException {
        mOutputStream = new FileOutputStream(file);
    }

    private void closeTargetFileOutputStream() {
        if (mOutputStream != null) {
            IOUtils.closeQuietly(mOutputStream);
            mOutputStream = null;
        }
    }

    @Override
    public void print() throws IOException {
        File infoFile = getTargetFile();
        // If touching fails, print() returns before any stream is opened, so nothing is written
        // and no exception is thrown.
        if (!touchFile(infoFile)) {
            gDebug.e("Fail to touch file, path: " + infoFile.getAbsolutePath());
            return;
        } else {
            openTargetFileOutputStream(infoFile);
        }

        try {
            AndroidUtils.VersionInfo versionInfo = AndroidUtils.getVersionCode(mAppContext, mAppContext.getPackageName());
            // A null versionInfo skips only the build version line; the OS, language and device
            // lines are still written.
            if (versionInfo != null) {
                writeLine("Build Version: " + versionInfo.versionName + " (" + versionInfo.versionCode + ")");
            }
            writeLine("OS Version: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")");
            writeLine("Language: " + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            writeLine("Model: " + android.os.Build.MODEL);
            writeLine("Manufacture: " + android.os.Build.MANUFACTURER);

            printExtAppInfos();
        } finally {
            closeTargetFileOutputStream();
        }
    }

    protected void writeLine(String s) {
        try {
            if (mOutputStream != null) {
                println(mOutputStream, s);
            }
        } catch (IOException e) {
            // ignore exception
        }
    }

    /**
     * Hook for subclasses, called while the stream is still open, so overrides can add lines
     * through writeLine before the finally block closes it.
     */
    protected void printExtAppInfos() {

    }
}
