/*
 * Takes a photo with the system camera app and passes it to a host that listens. takePicture names
 * a new cache file, keeps it in mPhotoFile and launches the TakePicture contract with a uri for
 * that file. The result callback posts a CameraTask for the file to the main-thread handler, and
 * CameraTask.execute finds the listener and passes on a non-empty photo. The file path is kept in
 * the saved state, because the fragment may be recreated while the camera app is in front.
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

import app.service.AppUtils;
import ui.dispatch.DispatchRunnable;

/**
 * The attach panel's camera page: the shutter button takes a photo with the phone's camera app
 * into the cache, and the photo is handed to the host (the parent fragment or activity when it
 * listens).
 */
public class Camera2BasicFragment extends Fragment {
    public interface OnImageCapturedListener {
        void onImageCaptured(Uri uri, String mimeType);
    }

    private ActivityResultLauncher<Uri> mTakePicture;
    private File mPhotoFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target file before any result arrives, so a recreated fragment still knows
        // where the photo was written.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }
        // Registration happens in onCreate because activity-result launchers must be registered
        // before the fragment is started.
        mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            // A cancelled capture reports false, and nothing is posted.
            if (Boolean.TRUE.equals(taken) && mPhotoFile != null) {
                mHandler.post(new DispatchRunnable(new CameraTask(this, mPhotoFile), 4));
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString("photo_file", mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageButton shutter = new ImageButton(requireContext());
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setOnClickListener(v -> takePicture());
        return shutter;
    }

    private void takePicture() {
        // The millisecond time in the name gives each shot its own file, so a new shot does not
        // overwrite one already handed over.
        mPhotoFile = new File(requireContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        mTakePicture.launch(AppUtils.getFileUri(requireContext(), mPhotoFile, true));
    }

    private OnImageCapturedListener findListener() {
        // The parent fragment is asked before the activity; if neither listens, the photo is not
        // delivered.
        if (getParentFragment() instanceof OnImageCapturedListener) {
            return (OnImageCapturedListener) getParentFragment();
        }
        if (getActivity() instanceof OnImageCapturedListener) {
            return (OnImageCapturedListener) getActivity();
        }
        return null;
    }

    /** A photo the camera wrote, on its way to the host. */
    public static class CameraTask {
        private final Camera2BasicFragment fragment;
        private final File file;

        public CameraTask(Camera2BasicFragment fragment, File file) {
            this.fragment = fragment;
            this.file = file;
        }

        /** On the main thread: a non-empty photo goes to the host. */
        public static void execute(CameraTask task) {
            OnImageCapturedListener listener = task.fragment.findListener();
            // length() is 0 for a missing or empty file, so a capture that reported success but
            // wrote nothing is dropped.
            if (listener != null && task.file.length() > 0) {
                listener.onImageCaptured(Uri.fromFile(task.file), "image/jpeg");
            }
        }
    }
}
