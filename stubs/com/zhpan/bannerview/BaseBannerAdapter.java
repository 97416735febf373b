// Stands in for zhpan BannerViewPager's BaseBannerAdapter (not served): a RecyclerView adapter
// over the banner's data that inflates getLayoutId, makes holders with createViewHolder, binds
// them with onBind and reports page clicks to the pager's click listener.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bannerview.BannerViewHolder;

public abstract class BaseBannerAdapter<T, VH extends BannerViewHolder<T>> extends RecyclerView.Adapter<VH> {
    final List<T> data = new ArrayList<>();
    BannerViewPager.c pageClickListener;

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    public abstract void onBind(VH holder, T data, int position, int pageSize);

    void setData(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        onBind(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(v -> {
            if (pageClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                pageClickListener.onPositionSelected(holder.getBindingAdapterPosition());
            }
        });
    }

    /**
     * Gives the real data size; zhpan's adapter reports Integer.MAX_VALUE when looping with more
     * than one page, so the pages repeat.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
