/*
 * Subclasses supply the form's layout and setup through three abstract hooks, and the presenter
 * drives the form through the TransferListView calls. An image picked in the system picker is
 * copied off the UI thread into an app cache file. The file then reaches the presenter back on the
 * UI thread, and only while the activity is still alive.
 */
package com.welvelix.feedback.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welvelix.feedback.ui.presenter.BaseFeedbackPresenter;
import com.welvelix.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.ThinkLog;
import app.transfer.TransferListView;
import app.ui4.BaseThemedActivity;

/**
 * Base of the feedback form. onCreate sets the layout of getLayoutId, then calls initView and
 * initData. Picking an attachment goes through the system picker (no storage permission is
 * needed); the picked image is copied into the cache folder and handed to the presenter as a File.
 */
public abstract class BaseFeedbackActivity extends BaseThemedActivity<BaseFeedbackPresenter>
        implements TransferListView {
    public static final ThinkLog LOG = new ThinkLog("BaseFeedbackActivity");

    /**
     * Subfolder of the app cache dir, which the system may clear when storage is low, so the
     * copies are short-lived.
     */
    private static final String ATTACHMENT_FOLDER = "feedback_attachments";

    /** Registered at construction, as the result API requires before the activity starts. */
    private final ActivityResultLauncher<String> imagePickLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so subclasses can find their views; initData runs
        // last, once the views exist.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context the view interface asks for.
        return this;
    }

    /** Opens the system picker for one image. */
    public void requestImagePick() {
        try {
            imagePickLauncher.launch("image/*");
        } catch (Exception e) {
            // No app handles GET_CONTENT for images on this device.
            LOG.error("Cannot open image picker", e);
        }
    }

    /**
     * Called by the presenter when there is no network to send the feedback: the form stays open
     * so the user can retry.
     */
    @Override
    public void clearItems() {
        showToast(getString(R.string.network_error));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onImagePicked(Uri uri) {
        if (uri == null) {
            // The picker was cancelled.
            return;
        }
        // The worker takes the application context, and copyToCache is static, so the copy itself
        // needs no reference to the activity.
        final Context appContext = getApplicationContext();
        // The copy is file and content-provider I/O, so it runs on its own thread to keep the UI
        // responsive; a failed copy is logged inside copyToCache and just ends the thread.
        new Thread(() -> {
            File file = copyToCache(appContext, uri);
            if (file == null) {
                return;
            }
            runOnUiThread(() -> {
                // The copy can outlast the screen; if the user has left, the file is not handed
                // over and stays in the cache folder.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                BaseFeedbackPresenter presenter = getPresenter();
                // Without a presenter the picked file is not passed on.
                if (presenter != null) {
                    presenter.openFile(file);
                }
            });
        }).start();
    }

    /** Copies the picked content into the cache folder; null when it cannot be read. */
    private static File copyToCache(Context context, Uri uri) {
        File folder = new File(context.getCacheDir(), ATTACHMENT_FOLDER);
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!folder.exists() && !folder.mkdirs()) {
            LOG.error("Cannot create " + folder, null);
            return null;
        }
        // The millisecond timestamp gives each pick its own name, so later picks do not overwrite
        // earlier ones; the name ends in .jpg whatever type was picked.
        File file = new File(folder, "attachment_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every exit, including the early null return
        // and the exception path.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; then nothing is passed to the presenter.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read returns -1 at end of stream, writing only the
            // bytes actually read so the last chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException | SecurityException e) {
            LOG.error("Cannot copy picked image " + uri, e);
            file.delete();
            return null;
        }
    }
}
