/*
 * Records a video with the system camera app and passes it to a host that listens. recordVideo
 * names a new cache file in mVideoFile and launches the CaptureVideo contract with a uri for it.
 * On success the callback checks the file and posts a DispatchRunnable holding the fragment and
 * the file's uri to the main-thread handler. RecordCallback.onVideoSaved gives a uri to the parent
 * fragment or activity that listens. The path survives recreation through the saved state.
 */
package xyz.fenvaria.messenger.fragment.camera;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;

import ads.debug.DispatchRunnable;
import app.service.AppUtils;

/**
 * The attach panel's video page: the record button records a video with the phone's camera app
 * into the cache, and the video is handed to the host (the parent fragment or activity when it
 * listens).
 */
public class FotoapparatFragment extends Fragment {
    public interface OnVideoRecordedListener {
        void onVideoRecorded(Uri uri, String mimeType);
    }

    private ActivityResultLauncher<Uri> mCaptureVideo;
    private File mVideoFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the target file so that a result delivered after recreation still finds it.
        if (savedInstanceState != null && savedInstanceState.getString("video_file") != null) {
            mVideoFile = new File(savedInstanceState.getString("video_file"));
        }
        // Registered in onCreate, since launchers must be registered before the fragment starts.
        mCaptureVideo = registerForActivityResult(new ActivityResultContracts.CaptureVideo(), recorded -> {
            // The size check is done here, before posting, so a cancelled, missing or empty
            // recording sends nothing.
            if (Boolean.TRUE.equals(recorded) && mVideoFile != null && mVideoFile.length() > 0) {
                mHandler.post(new DispatchRunnable(this, Uri.fromFile(mVideoFile), 21));
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageButton record = new ImageButton(requireContext());
        record.setImageResource(android.R.drawable.presence_video_online);
        record.setOnClickListener(v -> recordVideo());
        return record;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoFile != null) {
            outState.putString("video_file", mVideoFile.getAbsolutePath());
        }
    }

    private void recordVideo() {
        // The time in the name keeps each recording in its own cache file.
        mVideoFile = new File(requireContext().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        mCaptureVideo.launch(AppUtils.getFileUri(requireContext(), mVideoFile, true));
    }

    /** The end of a recording. */
    public static class RecordCallback {
        /** On the main thread: the saved video goes to the host. */
        public static void onVideoSaved(FotoapparatFragment fragment, Uri uri) {
            OnVideoRecordedListener listener = null;
            // The parent fragment is asked first, then the activity; if neither listens, the uri
            // goes nowhere.
            if (fragment.getParentFragment() instanceof OnVideoRecordedListener) {
                listener = (OnVideoRecordedListener) fragment.getParentFragment();
            } else if (fragment.getActivity() instanceof OnVideoRecordedListener) {
                listener = (OnVideoRecordedListener) fragment.getActivity();
            }
            if (listener != null) {
                listener.onVideoRecorded(uri, "video/mp4");
            }
        }
    }
}
