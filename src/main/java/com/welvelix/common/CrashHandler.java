/*
 * Installs a process-wide uncaught-exception handler that appends a timestamped stack trace to a
 * log file and then passes the exception on to the handler that was the default before it.
 * getInstance() lazily creates the single instance, and init() sets the log path and installs it.
 * The previous default handler is kept in a static field, so the usual crash handling still runs
 * after the log is written.
 */
package com.welvelix.common;

import android.text.TextUtils;

import com.welvelix.common.util.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catch exception and save the crash log to a file
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("241D0E17372F17090B03012D"));

    private static CrashHandler gInstance;

    private String mCrashLogPath;
    private static Thread.UncaughtExceptionHandler sOldHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (gInstance == null) {
            synchronized (CrashHandler.class) {
                if (gInstance == null) {
                    gInstance = new CrashHandler();
                }
            }
        }
        return gInstance;
    }

    /**
     * The current default handler is captured before it is replaced, so that uncaughtException can
     * chain to it.
     */
    public void init(String crashLogPath) {
        mCrashLogPath = crashLogPath;

        // Get default handler
        sOldHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Set this instance as default handler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);

            Date currentDate = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            StringBuilder crashLogContent = new StringBuilder();
            // Each entry opens with a header holding the local time as yyyy-MM-dd HH:mm:ss and
            // closes with a rule line, so that several crashes appended to one file stay apart.
            crashLogContent.append("==== ").append(sdf.format(currentDate)).append(" ====").append("\n");
            crashLogContent.append(writer.toString());
            crashLogContent.append("=============================").append("\n");
            String crashLog = crashLogContent.toString();

            // With no path set, the text is built but never written. The true flag appends to the
            // existing file instead of overwriting it.
            if (!TextUtils.isEmpty(mCrashLogPath)) {
                File crashLogFile = new File(mCrashLogPath);
                FileUtils.saveToFile(crashLog, crashLogFile, true);
            }

        } catch (Exception e) {
            // A failure while building or saving the log is only logged, so the chaining call
            // below still runs.
            gDebug.e(e.getMessage(), e);
        }

        // Runs after logging, so the earlier handler still sees every crash this handler saw.
        sOldHandler.uncaughtException(thread, throwable);
    }
}
