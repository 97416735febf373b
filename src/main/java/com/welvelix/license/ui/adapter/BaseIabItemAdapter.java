/*
 * Base RecyclerView adapter that holds a list of SKUs and an optional summary, and uses the
 * summary's recommended index to choose each row's view type. setData replaces both references
 * without notifying the adapter, so the caller has to request the refresh. The summary also feeds
 * the unit-price helpers that subclasses read while binding. The shared view holder sends row taps
 * back through the listener with the SKU at the tapped position.
 */
package com.welvelix.license.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.R;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.IabItemInfoListSummary;
import com.welvelix.license.business.model.ThinkSku;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types separate the one recommended row from all others, and subclasses inflate a
     * different layout for each; the values are 1 and 2.
     */
    protected static final int TYPE_RECOMMEND = 1;
    protected static final int TYPE_NORMAL = TYPE_RECOMMEND + 1;

    protected Activity mHostActivity;
    /**
     * Starts as an empty list, but setData may set it to null, so every reader here checks for
     * null and getItemCount reports 0 rows in that case.
     */
    protected List<ThinkSku> mThinkSkuList;
    /**
     * Stays null until setData; while null there is no recommended row, unit prices are hidden,
     * and the unit-price period falls back to WEEK.
     */
    protected IabItemInfoListSummary mItemInfoListSummary = null;
    private BaseIabItemAdapter.IabItemAdapterListener mListener;

    public BaseIabItemAdapter(Activity activity) {
        mHostActivity = activity;
        mThinkSkuList = new ArrayList<>();
    }

    /**
     * Stores the given references as they are and does not notify the adapter, so rows change only
     * after the caller triggers a refresh.
     */
    public void setData(List<ThinkSku> thinkSkuList, IabItemInfoListSummary iabItemInfoListSummary) {
        mThinkSkuList = thinkSkuList;
        mItemInfoListSummary = iabItemInfoListSummary;
    }

    public interface IabItemAdapterListener {
        void onIabItemClicked(int position, ThinkSku thinkSku);
    }

    public void setIabItemAdapterListener(BaseIabItemAdapter.IabItemAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Returns null when there is no summary, the index is negative, or the index is past the list
     * end; for example, index 2 with a two-item list gives null.
     */
    @Nullable
    public ThinkSku getRecommendedIabSku() {
        if (isRecommendItemIndexValid()) {
            int recommendItemIndex = mItemInfoListSummary.getRecommendItemProductIndex();
            if (recommendItemIndex >= 0 && mThinkSkuList != null && mThinkSkuList.size() > recommendItemIndex) {
                return mThinkSkuList.get(recommendItemIndex);
            }
        }
        return null;
    }

    private boolean isRecommendItemIndexValid() {
        return getRecommendItemIndex() >= 0;
    }

    /**
     * -1 stands for "no recommended row" and makes isRecommendItemIndexValid false.
     */
    private int getRecommendItemIndex() {
        if (mItemInfoListSummary != null) {
            return mItemInfoListSummary.getRecommendItemProductIndex();
        } else {
            return -1;
        }
    }

    protected boolean shouldShowUnitPrice() {
        return mItemInfoListSummary != null && mItemInfoListSummary.shouldShowUnitPrice();
    }

    protected BillingPeriod.PeriodType unitPricePeriodType() {
        return mItemInfoListSummary != null ? mItemInfoListSummary.getUnitPricePeriodType() : BillingPeriod.PeriodType.WEEK;
    }

    /**
     * Only the position equal to the recommended index is TYPE_RECOMMEND; with index -1 every row
     * is TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        int recommendItemIndex = getRecommendItemIndex();
        if (recommendItemIndex >= 0) {
            if (recommendItemIndex == position) {
                return TYPE_RECOMMEND;
            }
        }

        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mThinkSkuList == null ? 0 : mThinkSkuList.size();
    }

    /**
     * Ids are the hash of the SKU's item id, and out-of-range positions get -1.
     */
    @Override
    public long getItemId(int position) {
        if (position >= 0 && mThinkSkuList != null && position < mThinkSkuList.size()) {
            return mThinkSkuList.get(position).getSkuItemId().hashCode();
        }
        return -1;
    }

    /**
     * One holder class serves both layouts; it looks up the price views once and makes the whole
     * row its click target.
     */
    protected class IabItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView priceTextView;
        public TextView priceDescTextView;
        public TextView periodTextView;
        public TextView discountTextView;
        public TextView priceWithTrialTextView;
        public View tryForFreeLayout;
        public View noTryForFreeLayout;

        public IabItemViewHolder(View itemView) {
            super(itemView);
            priceTextView = itemView.findViewById(R.id.tv_price);
            priceDescTextView = itemView.findViewById(R.id.tv_price_desc);
            periodTextView = itemView.findViewById(R.id.tv_period);
            discountTextView = itemView.findViewById(R.id.tv_discount);
            priceWithTrialTextView = itemView.findViewById(R.id.tv_price_with_trial);
            tryForFreeLayout = itemView.findViewById(R.id.rl_try_for_free);
            noTryForFreeLayout = itemView.findViewById(R.id.ll_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null && mThinkSkuList != null) {
                // The binding position can be -1 while an update is pending, so the range check
                // drops such clicks instead of indexing the list.
                int position = getBindingAdapterPosition();
                if (position >= 0 && position < mThinkSkuList.size()) {
                    mListener.onIabItemClicked(position, mThinkSkuList.get(position));
                }
            }
        }
    }
}
