/*
 * Concrete SKU adapter that inflates a recommend or normal row layout by view type and fills each
 * row from its SKU. SKUs with a free trial show the trial layout with one combined line of trial
 * length and the price after the trial. Other SKUs go through the private setData, which writes
 * the period price, then either a per-unit price or a struck-through original price, a discount
 * badge and the period label. Periods are formatted by BillingPeriodFormatter, and the unit-price
 * settings come from the base class summary.
 */
package com.welvelix.license.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.R;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.ThinkSku;
import billing.BillingPeriodFormatter;

import java.text.DecimalFormat;
import java.util.Locale;

public class IabItemAdapter extends BaseIabItemAdapter {
    public IabItemAdapter(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_NORMAL gets the plain layout; any other value, TYPE_RECOMMEND included, gets
        // the recommend layout.
        if (viewType == BaseIabItemAdapter.TYPE_NORMAL) {
            View view = LayoutInflater.from(mHostActivity).inflate(R.layout.list_item_iab_info, parent, false);
            return new BaseIabItemAdapter.IabItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mHostActivity).inflate(R.layout.list_item_iab_info_recommend, parent, false);
            return new BaseIabItemAdapter.IabItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // RecyclerView binds only positions below getItemCount, which is 0 for a null list, so the
        // list is non-null here.
        ThinkSku item = mThinkSkuList.get(position);

        BaseIabItemAdapter.IabItemViewHolder itemViewHolder = (BaseIabItemAdapter.IabItemViewHolder) holder;
        // Each branch sets both layouts' visibility explicitly because holders are recycled
        // between trial and non-trial SKUs.
        if (item.isSupportFreeTrial()) {
            BillingPeriod period = item.getBillingPeriod();
            if (period != null) {
                String periodString = BillingPeriodFormatter.formatPeriod(mHostActivity, period);
                itemViewHolder.periodTextView.setText(periodString);
            } else {
                itemViewHolder.periodTextView.setVisibility(View.GONE);
            }

            String freeTrialString = mHostActivity.getString(R.string.days_trial, item.getFreeTrialDays());
            itemViewHolder.tryForFreeLayout.setVisibility(View.VISIBLE);
            itemViewHolder.noTryForFreeLayout.setVisibility(View.GONE);
            // Joins the trial text and the after-trial price text with a middle dot.
            String trialWithPricePerPeriod = String.format("%s · %s",
                    freeTrialString,
                    mHostActivity.getString(R.string.price_after_trial,
                            BillingPeriodFormatter.formatPeriod(mHostActivity, item.getBillingPeriod(), item.getPriceInfo().displayPrice)));
            itemViewHolder.priceWithTrialTextView.setText(trialWithPricePerPeriod);
        } else {

            itemViewHolder.tryForFreeLayout.setVisibility(View.GONE);
            itemViewHolder.noTryForFreeLayout.setVisibility(View.VISIBLE);

            // Calls the private overload below that takes a SKU and views, not the base
            // setData(list, summary).
            setData(item, itemViewHolder.priceTextView, itemViewHolder.priceDescTextView,
                    itemViewHolder.periodTextView, itemViewHolder.discountTextView);
        }
    }

    private void setData(ThinkSku item, TextView priceTextView, TextView priceDescTextView,
                         TextView periodTextView, TextView discountTextView) {

        ThinkSku.PriceInfo priceInfo = item.getPriceInfo();
        BillingPeriod period = item.getBillingPeriod();
        // Always prints two decimals, so 1.5 becomes "1.50".
        DecimalFormat df = new DecimalFormat("0.00");

        // Lifetime or missing periods show the bare display price, with no period wording.
        if (period != null && period.periodType != BillingPeriod.PeriodType.LIFETIME) {
            String priceWithPeriodString = BillingPeriodFormatter.formatPeriod(mHostActivity, period, priceInfo.displayPrice);
            priceTextView.setText(priceWithPeriodString);
        } else {
            priceTextView.setText(priceInfo.displayPrice);
        }

        boolean unitPriceShown = false;
        if (shouldShowUnitPrice()) {
            BillingPeriod.PeriodType unitPricePeriod = unitPricePeriodType();
            // Skips the unit line when the plan already is one unit period; with a WEEK unit, a
            // 1-week plan shows nothing, while a 3-month plan does.
            if (period != null && period.periodType != BillingPeriod.PeriodType.LIFETIME &&
                    (period.periodType != unitPricePeriod || period.periodValue != 1)) {
                // If the plan's getTotalDays were 365 and the unit's 7, a value of 36.50 gives
                // 36.50 / 365 * 7 = 0.70, shown as "= " plus the formatted "0.70" period text.
                BillingPeriod unitPricePeriodObj = new BillingPeriod(unitPricePeriod, 1);
                // Price scaled to a single unit period
                double unitPrice = priceInfo.value / period.getTotalDays() * unitPricePeriodObj.getTotalDays();
                String unitPriceWithPeriodString = BillingPeriodFormatter.formatPeriod(mHostActivity, unitPricePeriodObj,
                        priceInfo.getCurrencySymbol() + df.format(unitPrice));

                priceDescTextView.setText("= " + unitPriceWithPeriodString);
                priceDescTextView.setVisibility(View.VISIBLE);

                unitPriceShown = true;
            }
        }

        if (item.hasPriceDiscount()) {
            double discount = item.getDiscountPercent();
            // The original price shares priceDescTextView with the unit price, so it appears only
            // when no unit price was written; the 0.001 floor keeps the division away from zero.
            if (!unitPriceShown && (1.0 - discount) > 0.001) {

                if (period != null && period.periodType == BillingPeriod.PeriodType.LIFETIME) {
                    // Reverses the discount; for example, a value of 6.00 with discount 0.4 gives
                    // 6.00 / 0.6 = "10.00".
                    String originalPriceString = priceInfo.getCurrencySymbol() + df.format(priceInfo.value / (1.0 - discount));
                    priceDescTextView.setText(originalPriceString);
                } else {
                    String originalPriceString = BillingPeriodFormatter.formatPeriod(mHostActivity, period,
                            priceInfo.getCurrencySymbol() + df.format(priceInfo.value / (1.0 - discount))
                    );
                    priceDescTextView.setText(originalPriceString);
                }
                // Adds strike-through to the paint so the original price reads as crossed out.
                priceDescTextView.getPaint().setFlags(priceDescTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceDescTextView.setVisibility(View.VISIBLE);
            }

            // The badge rounds to a whole percent, so 0.4 becomes "-40%"; Locale.US keeps the
            // digits and sign in ASCII whatever the device locale.
            if (discount > 0.0 && discount < 1.0) {
                String discountString = String.format(Locale.US, "-%.0f%%", discount * 100.0);
                discountTextView.setText(discountString);
                discountTextView.setVisibility(View.VISIBLE);
            }
        }

        // The period label is written for every non-trial SKU, whatever happened above.
        if (period != null) {
            String periodString1 = BillingPeriodFormatter.formatPeriod(mHostActivity, period);
            periodTextView.setText(periodString1);
        } else {
            periodTextView.setVisibility(View.GONE);
        }
    }
}
