/*
 * Glide model loader for IconModel. The Factory builds it with the application object, handles
 * rejects models with no package name, and buildLoadData pairs the model, used as the cache key,
 * with an IconFetcher. The fetcher asks the package manager for the app's icon, turns it into a
 * bitmap and PNG-encodes it in memory, so Glide receives a ready byte stream.
 */
package com.welvelix.message.common.gilde;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.core.AppGlobals;

/**
 * Loads the launcher icon of an installed app, named by an IconModel, as a PNG stream.
 */
public final class IconModelLoader implements ModelLoader<IconModel, InputStream> {

    private final Context context;

    private IconModelLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull IconModel model, int width, int height, @NonNull Options options) {
        // The requested width and height are not used; the fetcher encodes the icon at its own
        // size.
        return new LoadData<>(model, new IconFetcher(context, model));
    }

    @Override
    public boolean handles(@NonNull IconModel model) {
        // Models without a package name are not handled, so getApplicationIcon is never called
        // with null from here.
        return model.getPackageName() != null;
    }

    private static final class IconFetcher implements DataFetcher<InputStream> {
        private final Context context;
        private final IconModel model;

        IconFetcher(Context context, IconModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                Drawable icon = context.getPackageManager().getApplicationIcon(model.getPackageName());
                Bitmap bitmap;
                // A BitmapDrawable's bitmap is reused as it is; other drawables, such as adaptive
                // or vector icons, are drawn onto a new canvas.
                if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else {
                    // Drawables with no intrinsic size report -1, and createBitmap rejects sizes
                    // below 1, so -1 by -1 becomes a 1x1 bitmap.
                    int width = Math.max(icon.getIntrinsicWidth(), 1);
                    int height = Math.max(icon.getIntrinsicHeight(), 1);
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, width, height);
                    icon.draw(canvas);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect; the whole encoded icon
                // is buffered in memory.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                callback.onDataReady(new ByteArrayInputStream(out.toByteArray()));
            } catch (PackageManager.NameNotFoundException e) {
                callback.onLoadFailed(e);
            }
        }

        /**
         * Nothing to release: the stream handed to Glide wraps an in-memory array.
         */
        @Override
        public void cleanup() {
        }

        /**
         * loadData finishes within one call, so there is no work left to stop.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device, not from the network.
            return DataSource.LOCAL;
        }
    }

    public static final class Factory implements ModelLoaderFactory<IconModel, InputStream> {
        @NonNull
        @Override
        public ModelLoader<IconModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Uses the application object, so loaders never hold an activity context.
            return new IconModelLoader(AppGlobals.application);
        }

        @Override
        public void teardown() {
        }
    }
}
