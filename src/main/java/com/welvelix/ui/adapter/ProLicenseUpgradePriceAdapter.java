package com.welvelix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.ThinkSku;
import billing.BillingPeriodFormatter;
import com.welvelix.message.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Shows purchasable SKUs as selectable price rows and marks one recommended SKU with a discount
 * badge. setData replaces the list, and setRecommendData stores the recommended SKU and moves the
 * selection onto it. A tap on a row updates the selected index, tells the listener and rebinds
 * every row. onBindViewHolder builds each row's price text, trial tip and badge visibility from
 * its SKU and the current selection.
 */
public final class ProLicenseUpgradePriceAdapter extends RecyclerView.Adapter<ProLicenseUpgradePriceAdapter.MyViewHolder> {

    private List<ThinkSku> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Position of the highlighted row; it starts at the first row and becomes -1 if a tapped
     * holder has no adapter position, leaving no row highlighted.
     */
    private int mSelectedIndex = 0;
    /**
     * Written while binding the recommended row when its discount is positive, then compared with
     * the selection to decide which badge shows.
     */
    private int mRecommendedIndex = 0;
    private ThinkSku mRecommendSku;
    private OnItemClickListener mListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here and reused by onBindViewHolder, which sets no text while it
        // is still null.
        mContext = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pro_license_upgrade_price, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ThinkSku sku = mData.get(position);
        if (mSelectedIndex == position) {
            holder.mLLContainer.setSelected(true);
            holder.mIvSelect.setSelected(true);
        } else {
            holder.mIvSelect.setSelected(false);
            holder.mLLContainer.setSelected(false);
        }

        boolean isSupportFreeTrial = sku.isSupportFreeTrial();
        int freeTrialDays = sku.getFreeTrialDays();
        ThinkSku.PriceInfo priceInfo = sku.getPriceInfo();
        // Currency.getInstance throws for a code it does not recognise, and this happens before
        // the early return below.
        Currency currency = Currency.getInstance(priceInfo.currencyCode);
        BillingPeriod billingPeriod = sku.getBillingPeriod();

        // Always two decimals: a value of 4.5 formats as 4.50, with the decimal separator taken
        // from the default locale.
        DecimalFormat df = new DecimalFormat("0.00");

        // SKUs without a billing period, and bindings that happen before a context is known, get
        // no text set on this pass.
        if (billingPeriod == null || mContext == null) {
            return;
        }

        String period = BillingPeriodFormatter.formatPeriod(mContext, billingPeriod);
        String price = currency.getSymbol() + df.format(priceInfo.value);
        // The format string receives the symbol-prefixed price first and the formatted period
        // second.
        holder.mTvPrice.setText(String.format(mContext.getResources().getString(R.string.pro_license_pri_week), price, period));
        if (isSupportFreeTrial) {
            holder.mTvTip.setText(String
                    .format(mContext.getResources().getString(R.string.pro_license_week_tip), freeTrialDays));
        } else {
            holder.mTvTip.setVisibility(View.GONE);
        }

        // With no recommended SKU set, the visibility of both badge views is left as it is.
        if (mRecommendSku != null) {
            // This check compares identity, while setRecommendData uses equals, so the badge
            // appears only when the very same instance is in the list.
            if (sku == mRecommendSku) {
                // The discount is a fraction scaled to a percentage and truncated: 0.3 gives 30,
                // 0.299 gives 29, and anything under 0.01 gives 0, which hides the badge.
                int discountPercent = (int) (mRecommendSku.getDiscountPercent() * 100.0);
                if (discountPercent <= 0) {
                    holder.mIvRecommendIsSelected.setVisibility(View.GONE);
                } else {
                    holder.mIvRecommendIsSelected.setText(mContext.getString(R.string.pro_off, discountPercent));
                    // discount > 0 -> index = position
                    mRecommendedIndex = holder.getBindingAdapterPosition();
                    holder.mIvRecommendIsSelected.setVisibility(View.VISIBLE);
                    // The discount badge stays visible only while the recommended row is also the
                    // selected row; otherwise it is hidden again.
                    if (mRecommendedIndex == mSelectedIndex) {
                        holder.mIvRecommendIsSelected.setVisibility(View.VISIBLE);
                        holder.mIvIsRecommend.setVisibility(View.GONE);
                    } else {
                        holder.mIvRecommendIsSelected.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.mIvRecommendIsSelected.setVisibility(View.GONE);
                holder.mIvIsRecommend.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * A non-static inner class, so its click handler can write the adapter's selection and trigger
     * a rebind of the whole adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatImageView mIvIsRecommend;
        private final AppCompatTextView mIvRecommendIsSelected;
        private final TextView mTvPrice;
        private final TextView mTvTip;
        private final RelativeLayout mLLContainer;
        private final AppCompatImageView mIvSelect;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvRecommendIsSelected = itemView.findViewById(R.id.iv_recommend_is_selected);
            mIvIsRecommend = itemView.findViewById(R.id.iv_is_recommend);
            mLLContainer = itemView.findViewById(R.id.ll_selected);
            mIvSelect = itemView.findViewById(R.id.iv_selected_discount);
            mTvPrice = itemView.findViewById(R.id.tv_price_discount);
            mTvTip = itemView.findViewById(R.id.tv_time_discount);

            itemView.setOnClickListener(v -> {
                // The position is -1 (NO_POSITION) while the holder is not bound to a position,
                // and the listener is skipped then; at any other time mListener must already be
                // set.
                mSelectedIndex = getBindingAdapterPosition();
                if (mSelectedIndex > -1) {
                    mListener.onClickItem(mSelectedIndex);
                }
                // Rebinds every row so the old selection, the new selection and the badge that
                // depends on both all refresh together.
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes made to that
     * list appear on the next bind.
     */
    public void setData(List<ThinkSku> data) {
        mData = data;
        int start = 0;
        int end = mData.size() - 1;
        notifyItemChanged(start, end);
    }

    /**
     * Needs a non-null SKU, because equals is called on it for every row, and should follow
     * setData. The last equal row becomes the selection; if no row matches, the selection stays as
     * it was.
     */
    public void setRecommendData(ThinkSku recommendSku) {
        mRecommendSku = recommendSku;
        for (int i = 0; i < mData.size(); i++) {
            if (mRecommendSku.equals(mData.get(i))) {
                setSelectedIndex(i);
            }
        }
        int start = 0;
        int end = mData.size() - 1;
        notifyItemChanged(start, end);
    }

    private void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, which is never negative.
         */
        void onClickItem(int i);
    }
}
