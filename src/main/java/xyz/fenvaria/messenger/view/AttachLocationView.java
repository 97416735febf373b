/*
 * Inflates a page with a done button and holds a GoogleMap supplied later through setMap. Done
 * requests a map snapshot. A received bitmap is written as a PNG into the app cache, and its file
 * uri goes to the listener.
 */
package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ads.EventRouter;
import app.ui.views.PopupViewClickRouter;
import xyz.fenvaria.messenger.shared.databinding.ViewAttachLocationBinding;

/**
 * The attach panel's location page (view_attach_location): done takes a picture of the map the
 * host handed in and attaches it as an image.
 */
public class AttachLocationView extends FrameLayout {
    public interface OnLocationAttachedListener {
        void onLocationAttached(Uri image);
    }

    private static final String TAG = "AttachLocationView";

    private final OnLocationAttachedListener mListener;
    /**
     * Null until setMap is called; a tap on done before then does nothing.
     */
    private GoogleMap mMap;

    public AttachLocationView(Context context, OnLocationAttachedListener listener) {
        super(context);
        this.mListener = listener;
        ViewAttachLocationBinding binding = ViewAttachLocationBinding.inflate(LayoutInflater.from(context), this, true);
        binding.done.setOnClickListener(new PopupViewClickRouter(this, 4));
    }

    public void setMap(GoogleMap map) {
        mMap = map;
    }

    /** Done: a snapshot of the map is taken (without a map nothing happens). */
    public static void onAttachClicked(AttachLocationView view, View clicked) {
        if (view.mMap != null) {
            // GoogleMap.snapshot works asynchronously and delivers the bitmap through its
            // callback.
            view.mMap.snapshot(new EventRouter(view, 0));
        }
    }

    /** The snapshot is saved in the cache and attached. */
    public static void onSnapshotTaken(AttachLocationView view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The current time in milliseconds keeps file names apart; two snapshots taken in the same
        // millisecond would share one file.
        File file = new File(view.getContext().getCacheDir(), "location_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream even when compressing or writing fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "could not save the map snapshot", e);
            // On a write error the failure is logged and the listener is not called.
            return;
        }
        view.mListener.onLocationAttached(Uri.fromFile(file));
    }
}
