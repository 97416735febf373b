/*
 * Receives the result of loading the update dialog's header image and applies it to that dialog.
 * Both outcomes are ignored once the fragment is detached, and a failure runs the supplied
 * fallback instead.
 */
package app.update;

import android.graphics.Bitmap;
import android.view.View;

public class ImageLoadCallback implements CachePathResolver.BitmapCallback {

    public final UpdateDialogFragment dialog;
    public final Runnable onFailure;

    public ImageLoadCallback(UpdateDialogFragment updateNotesDialogFragment, Runnable onFailure) {
        this.dialog = updateNotesDialogFragment;
        this.onFailure = onFailure;
    }

    @Override
    public void runFailure() {
        if (dialog.isDetached())
            return;
        // UpdateDialogFragment passes its default-cover runnable here.
        onFailure.run();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (dialog.isDetached())
            return;
        dialog.indicatorImage.setImageBitmap(bitmap);
        dialog.indicatorImage.setVisibility(View.VISIBLE);
    }
}
