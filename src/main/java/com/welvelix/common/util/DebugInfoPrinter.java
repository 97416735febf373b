/*
 * Produces plain-text info files that go along with feedback logs. InfoPrinter holds the target
 * file and the application context and gives subclasses two tools: touchFile makes sure the file
 * exists, and println writes one UTF-8 line. Each subclass's print fills its file in one go.
 * DeviceInfoPrinter writes build, screen and memory facts, replacing whatever the file held
 * before.
 */
package com.welvelix.common.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writers of the info files that go with a feedback's logs.
 */
public class DebugInfoPrinter {

    /**
     * Writes one info file (its target file).
     */
    public abstract static class InfoPrinter {
        protected final Context mContext;
        private final File mTargetFile;

        public InfoPrinter(Context context, File targetFile) {
            // Only the application context is kept, so a printer held past an Activity's life does
            // not keep that Activity alive.
            mContext = context.getApplicationContext();
            mTargetFile = targetFile;
        }

        public File getTargetFile() {
            return mTargetFile;
        }

        public abstract void print() throws IOException;

        /** Makes sure the file and its folder exist; false when they can't be created. */
        protected boolean touchFile(File file) {
            File parent = file.getParentFile();
            // mkdirs also creates any missing folders above the parent; a parent that already
            // exists is left alone.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            try {
                // An existing file counts as success and is not emptied here. If createNewFile
                // fails or throws, the result is false.
                return file.exists() || file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        protected void println(OutputStream outputStream, String line) throws IOException {
            // Every line ends with a bare newline and is encoded as UTF-8, whatever the device's
            // default charset.
            outputStream.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The device: OS, model, screen and memory.
     */
    public static class DeviceInfoPrinter extends InfoPrinter {

        public DeviceInfoPrinter(Context context, File targetFile) {
            super(context, targetFile);
        }

        @Override
        public void print() throws IOException {
            File file = getTargetFile();
            if (!touchFile(file)) {
                throw new IOException("Cannot create " + file);
            }
            // Opened without append, so each print replaces the previous contents.
            // try-with-resources closes the stream even when a write throws, and the IOException
            // still reaches the caller.
            try (FileOutputStream out = new FileOutputStream(file)) {
                println(out, "OS Version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
                println(out, "Model: " + Build.MODEL);
                println(out, "Manufacture: " + Build.MANUFACTURER);
                println(out, "Brand: " + Build.BRAND);
                println(out, "Device: " + Build.DEVICE);
                println(out, "Fingerprint: " + Build.FINGERPRINT);
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                println(out, "Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + ", density " + metrics.density);
                Runtime runtime = Runtime.getRuntime();
                // Runtime values are bytes of this process's heap: max is the ceiling, total is
                // what is reserved now, and free is the unused part of total.
                println(out, "Memory: max " + runtime.maxMemory() + ", total " + runtime.totalMemory() + ", free " + runtime.freeMemory());
            }
        }
    }
}
