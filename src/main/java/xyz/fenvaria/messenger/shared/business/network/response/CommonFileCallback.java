/*
 * Receives an OkHttp download, streams the body to the path held by the DisposeDataHandle on the
 * network thread, and reports through the handle's listener. Progress percentages are posted to
 * the main looper while bytes arrive. When the stream ends, the result is wrapped in a
 * TaskRunnable and posted too, which calls back into handleFile to choose success or failure. A
 * transport failure skips the file step and posts its IOException directly.
 */
package xyz.fenvaria.messenger.shared.business.network.response;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ads2.TaskRunnable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xyz.fenvaria.messenger.shared.business.download.listener.DisposeDataHandle;

/**
 * Writes a download's body to the handle's file, reporting progress, and hands the file (or the
 * error) to the handle's listener on the main thread.
 */
public class CommonFileCallback implements Callback {
    /**
     * Task code handed to TaskRunnable together with this callback and the file.
     */
    private static final int TASK_HANDLE_FILE = 27;

    private final DisposeDataHandle mHandle;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CommonFileCallback(DisposeDataHandle handle) {
        this.mHandle = handle;
    }

    /** Run on the main thread by TaskRunnable's file case once the file is written. */
    public static void handleFile(CommonFileCallback callback, File file) {
        if (file != null) {
            callback.mHandle.listener.onSuccess(file);
        } else {
            callback.mHandle.listener.onFailure(new IOException("Download failed"));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mMainHandler.post(() -> mHandle.listener.onFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Stays null for a non-2xx status, a missing body or a write error, and handleFile turns
        // null into a generic failure, so the underlying exception is not passed on.
        File file = null;
        try (ResponseBody body = response.body()) {
            if (response.isSuccessful() && body != null) {
                file = writeFile(body);
            }
        } catch (IOException e) {
            file = null;
        }
        mMainHandler.post(new TaskRunnable(this, file, TASK_HANDLE_FILE));
    }

    private File writeFile(ResponseBody body) throws IOException {
        File file = new File(mHandle.filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long written = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // contentLength is -1 when the length is unknown, so progress is reported only for
                // a known, positive length.
                if (total > 0) {
                    final int progress = (int) (written * 100 / total);
                    // Only changed percentages are posted: with a 20000-byte body and reads that
                    // fill the 8192-byte buffer, the reads give 40, 81 and then 100.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(() -> mHandle.listener.onProgress(progress));
                    }
                }
            }
            out.flush();
        }
        return file;
    }
}
