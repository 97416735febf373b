/*
 * Runs one unzip on an AsyncTask. onPreExecute reports the start on the main thread,
 * doInBackground unpacks the source file into the output folder and returns an error code, and
 * onPostExecute reports that code. The listener must be set before execute() for the start
 * callback to arrive. Success means the output folder holds at least one entry afterwards.
 */
package xyz.fenvaria.messenger.shared.business.download.task;

import android.os.AsyncTask;

import com.welvelix.common.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Unpacks a downloaded zip into a folder in the background and reports start and end to its
 * listener on the main thread.
 */
public class UnZipFolderTask extends AsyncTask<Void, Void, Integer> {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_SOURCE = 1;
    public static final int ERROR_EMPTY = 2;

    private final String mSourcePath;
    private final String mOutPath;
    private final int mUnzipMode;
    private OnUnZipTaskListener mListener;

    public UnZipFolderTask(String sourcePath, String outPath, int unzipMode) {
        this.mSourcePath = sourcePath;
        this.mOutPath = outPath;
        this.mUnzipMode = unzipMode;
    }

    public void setOnTaskFinishListener(OnUnZipTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onUnZipStart();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        File source = new File(mSourcePath);
        // A missing path or a directory gives ERROR_NO_SOURCE without touching the output folder.
        if (!source.isFile()) {
            return ERROR_NO_SOURCE;
        }
        try {
            ZipUtils.UnZipFolder(new FileInputStream(source), mOutPath);
        } catch (IOException e) {
            // A read or unpack failure is reported the same way as a missing source.
            return ERROR_NO_SOURCE;
        }
        // list() returns null when the path is not a directory, for example when nothing was
        // created; that case and an empty folder both give ERROR_EMPTY, while entries left from
        // before also count as content.
        String[] content = new File(mOutPath).list();
        return content != null && content.length > 0 ? ERROR_NONE : ERROR_EMPTY;
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        if (mListener != null) {
            // success is true only for ERROR_NONE, so the listener gets both the flag and the
            // exact code.
            mListener.onUnZipComplete(errorCode == ERROR_NONE, errorCode);
        }
    }

    public interface OnUnZipTaskListener {
        void onUnZipStart();

        /** success is true when the zip was unpacked; errorCode is one of the ERROR_ values. */
        void onUnZipComplete(boolean success, int errorCode);
    }
}
