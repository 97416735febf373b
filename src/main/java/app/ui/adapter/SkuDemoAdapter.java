/*
 * Renders purchasable SKUs as selectable rows and tracks which row is chosen. Binding shows each
 * row's price in its currency, then either a per-unit equivalent or a struck-through pre-discount
 * price, a discount badge, the billing period and trial or intro-offer text. A click records the
 * position, pushes the chosen SKU into the hosting upgrade activity, and rebinds every row so that
 * only one radio button stays checked. The clicked position decides the checked row once set;
 * before that, the selected offer info's index does.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingPeriodFormatter;
import callbacks.ActivityCallback;

import license.PriceInfo;
import license.Sku;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;
import com.welvelix.message.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("CanBeFinal")
public class SkuDemoAdapter extends RecyclerView.Adapter {
    @NonNull
    public Activity activity;
    public List<Sku> items;
    /**
     * May be null, and clicks are then ignored. When set, it must be an ActivityCallback whose
     * activity is a DemoLicenseUpgradeActivity, because the click handler casts it to both.
     */
    public final SkuSelectListener listener;

    /**
     * When set and expanded, rows with longer billing periods also show their price per period of
     * this offer's type.
     */
    public SkuOfferInfo selectedSku = null;

    /**
     * Row index chosen by a click. It stays -1 until the first click, and binding then falls back
     * to selectedSku's index.
     */
    public int selectedPosition = -1;

    public interface SkuSelectListener {
    }

    @SuppressWarnings("unused")
    public class SkuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView periodView;
        public TextView priceView;
        public TextView originalPriceView;
        public TextView discountView;
        public RadioButton selectRadio;
        public TextView firstCycleDiscountView;
        public ViewGroup containerView;

        public SkuViewHolder(View itemView) {
            super(itemView);

            periodView = itemView.findViewById(R.id.tv_period);
            priceView = itemView.findViewById(R.id.tv_price);
            TextView dividerView = itemView.findViewById(R.id.tv_divide);
            originalPriceView = itemView.findViewById(R.id.tv_original_or_unit_price);
            discountView = itemView.findViewById(R.id.tv_discount);
            selectRadio = itemView.findViewById(R.id.rb_select);
            firstCycleDiscountView = itemView.findViewById(R.id.tv_first_cycle_discount_desc);
            containerView = itemView.findViewById(R.id.container_view);

            // The whole row and its radio button share one click handler, so tapping either one
            // selects the row.
            itemView.setOnClickListener(this);
            selectRadio.setOnClickListener(this);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
            if(listener == null || items == null) return;
            int pos = getBindingAdapterPosition();
            // Guards against a stale or unbound holder, whose adapter position is -1.
            if (pos >= 0 && pos < getItemCount()) {
                SkuSelectListener skuSelectListener = listener;
                Sku sku = items.get(getBindingAdapterPosition());
                DemoLicenseUpgradeActivity upgradeActivity = (DemoLicenseUpgradeActivity) ((ActivityCallback) skuSelectListener).activity;
                upgradeActivity.selectedSku = sku;
                upgradeActivity.updatePriceTexts(sku);

                // 切换选中状态
                selectedPosition = pos;
                // A full rebind clears the previously checked row's radio and checks this one.
                notifyDataSetChanged();
            }
        }
    }

    public SkuDemoAdapter(@NonNull Activity activity, @Nullable SkuSelectListener selectListener) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.listener = selectListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the skuId hash, so SKUs whose ids hash alike get the same id.
        return items.get(position).skuId.hashCode();
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
        Sku sku = items.get(position);

        // 在价格区域显示价格
        PriceInfo priceInfo = sku.getPriceInfo();
        // Throws IllegalArgumentException if the currency code is not a valid ISO 4217 code.
        Currency currency = Currency.getInstance(priceInfo.currencyCode);

        // 3.显示价格
        BillingPeriod billingPeriod = sku.getBillingPeriod();

        // Always gives two decimal places, e.g. 9.5 becomes 9.50, with the separator following the
        // default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatStr = currency.getSymbol() + decimalFormat.format(priceInfo.price);

        skuViewHolder.priceView.setText(formatStr);
        // Hidden first because holders are recycled. The branches below make it visible again only
        // when they fill it.
        skuViewHolder.originalPriceView.setVisibility(View.GONE);

        boolean priceChanged = false;
        if (selectedSku != null && selectedSku.expanded) {
            SkuOfferInfo skuOfferInfo = selectedSku;
            BillingPeriod.PeriodType selectedPeriodType = skuOfferInfo.periodType;
            // Lifetime SKUs have no per-period rate, and only periods longer than the selected
            // type get an equivalent, e.g. a yearly row when the selected type is monthly.
            if (billingPeriod != null && billingPeriod.periodType != BillingPeriod.PeriodType.LIFETIME
                    && billingPeriod.periodType.getDays() > selectedPeriodType.getDays()) {
                BillingPeriod unitPeriod = new BillingPeriod(selectedPeriodType, 1);
                // Pro-rates by days: a price of 36.00 over 360 total days with a 30-day unit gives
                // 36 / 360 * 30 = 3.00.
                double unitPrice = (priceInfo.price / billingPeriod.getTotalDays()) * unitPeriod.getTotalDays();
                //显示单位周期的单价
                String text = BillingPeriodFormatter.formatPeriodEquivalent(activity, unitPeriod, currency.getSymbol() + decimalFormat.format(unitPrice));
                skuViewHolder.originalPriceView.setText("= " + text);
                skuViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                // Marks the secondary text as taken, so the discount branch does not overwrite it
                // with an original price.
                priceChanged = true;
            }
        }

        // 2.设置折扣描述
        final double discountRatio = sku.discountPercent;
        // Ratios of 0.009 or less count as no discount, so rounding noise never shows up as 1%
        // OFF.
        boolean hasDiscount = discountRatio > 0.009;
        if (hasDiscount) {
            if (!priceChanged) {
                double originPriceRatio = 1.0 - discountRatio;
                // Skips near-total discounts, where dividing by the remaining ratio would blow up.
                // For example, a ratio of 0.25 on a price of 7.50 shows 10.00 struck through.
                if (originPriceRatio > 0.001) {
                    skuViewHolder.originalPriceView.setText(currency.getSymbol() + decimalFormat.format(priceInfo.price / originPriceRatio));
                    skuViewHolder.originalPriceView.getPaint().setFlags(skuViewHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    skuViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                }
            }
            // 计算折扣百分比
            if (discountRatio > 0 && discountRatio < 1.0) {
                // A ratio of 0.25 reads 25% OFF, and Locale.US keeps the digits Western whatever
                // the device locale is.
                String text = String.format(Locale.US, "%.0f%% OFF", discountRatio * 100);
                skuViewHolder.discountView.setText(text);
                skuViewHolder.discountView.setVisibility(View.VISIBLE);
            } else {
                skuViewHolder.discountView.setVisibility(View.GONE);
            }
        } else {
            skuViewHolder.discountView.setVisibility(View.GONE);
        }

        // 1.显示周期
        if (billingPeriod != null) {
            String formattedPeriod = BillingPeriodFormatter.formatPeriod(activity, billingPeriod);
            skuViewHolder.periodView.setText(formattedPeriod);
        } else {
            skuViewHolder.periodView.setVisibility(View.GONE);
        }

        // 4.首期优惠
        String firstCycleDesc = null;
        Context context = skuViewHolder.firstCycleDiscountView.getContext();
        // Trial eligibility picks the template: trial plus intro discount, trial alone, or intro
        // discount alone. With neither, the text stays null and the view is hidden.
        if (sku.isTrialEligible()) {
            if (sku.isIntroOfferAvailable()) {
                String firstCycleDiscountDesc = BillingPeriodFormatter.formatFirstCycleDiscount(context, sku);
                firstCycleDesc = context.getString(R.string.try_for_free_and_first_period_discount_tips_without_base,
                        sku.getBillingPeriodDays(),
                        firstCycleDiscountDesc);
            } else {
                firstCycleDesc = context.getString(R.string.try_for_free_tips_without_base,
                        sku.getBillingPeriodDays());
            }
        } else if (sku.isIntroOfferAvailable()) {
            firstCycleDesc = BillingPeriodFormatter.formatFirstCycleDiscount(context, sku);
        }

        if (!TextUtils.isEmpty(firstCycleDesc)) {
            skuViewHolder.firstCycleDiscountView.setText(firstCycleDesc);
            skuViewHolder.firstCycleDiscountView.setVisibility(View.VISIBLE);
        } else {
            skuViewHolder.firstCycleDiscountView.setVisibility(View.GONE);
        }

        // A clicked position wins over the preselected index. If both are negative, no radio is
        // checked.
        int selectIndex = selectedPosition >= 0 ? selectedPosition
                : (selectedSku != null ? selectedSku.selectedIndex : -1);
        skuViewHolder.selectRadio.setChecked(selectIndex >= 0 && selectIndex == position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View skuItemView = inflater.inflate(R.layout.item_sku_demo, parent, false);
        return new SkuViewHolder(skuItemView);
    }


}
