/*
 * Shows a list of picture URIs as thumbnails and reports the tapped one to an
 * OnImageClickedListener. The list is used as given, not copied. Each row is a plain ImageView,
 * sized in onCreateViewHolder and filled by Glide in onBindViewHolder. Its click listener, an
 * ActionClickListener built with the adapter and the holder, is set once when the row is created,
 * and handleClick looks up the URI at the row's current position.
 */
package xyz.fenvaria.messenger.adapter;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.background.ActionClickListener;
import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder;

/**
 * The recent pictures offered for attaching, as square thumbnails; a tap attaches the picture.
 */
public class AttachImageListAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    public interface OnImageClickedListener {
        void onImageClicked(Uri uri);
    }

    private final List<Uri> mImages;
    private final OnImageClickedListener mListener;

    public AttachImageListAdapter(List<Uri> images, OnImageClickedListener listener) {
        this.mImages = images;
        this.mListener = listener;
    }

    /** A thumbnail was tapped. */
    public static void handleClick(AttachImageListAdapter adapter, ImageViewHolder holder, android.view.View view) {
        // The position is read at click time because the listener is set once and the row is
        // reused for other pictures. NO_POSITION, for example on a row being removed, reports
        // nothing.
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.mListener.onImageClicked(adapter.mImages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // A third of the list's width gives three squares across; for example, 1080 px gives 360
        // px squares. Before the list is laid out its width is 0, and the size falls back to
        // WRAP_CONTENT.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageViewHolder holder = new ImageViewHolder(image);
        image.setOnClickListener(new ActionClickListener(this, holder, 2));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        Glide.with(holder.getImage().getContext()).load(mImages.get(position)).into(holder.getImage());
    }
}
