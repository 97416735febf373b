/*
 * Shows purchasable license plans as a list of price cards. For each Sku, binding draws the
 * selected highlight, a formatted "price per period" line, an optional trial line and a recommend
 * badge. The selected highlight follows selectedIndex, while the badge follows the selectedPrice
 * object reference. The inflating parent supplies the Context used for all text.
 */
package app.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.license.business.model.BillingPeriod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import app.ui3.ClickRouter;
import billing.BillingPeriodFormatter;
import license.PriceInfo;
import license.Sku;
import xyz.fenvaria.messenger.R;

public final class ProLicenseUpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is public and can be replaced from outside. Nothing here calls
     * notifyDataSetChanged, so callers must refresh the adapter after changing it.
     */
    public List<Sku> items = new ArrayList<>();

    /**
     * Set on the first onCreateViewHolder. Until then, binding skips all text.
     */
    public Context context;

    /**
     * Starts at 0, so the first plan is drawn as selected before any choice is made.
     */
    public int selectedIndex = 0;    //此变量是选中位置

    /**
     * Compared with == during binding, so it must be the same Sku instance that is stored in
     * items.
     */
    public Sku selectedPrice;

    public PriceSelectionListener listener = null;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PriceViewHolder priceViewHolder = (PriceViewHolder) holder;
        Sku sku = items.get(position);

        // Both the border layout and the check icon take the selected state, which their selector
        // drawables use.
        if (selectedIndex == position) {
            //选中状态
            priceViewHolder.selectedLayout.setSelected(true);
            priceViewHolder.discountIcon.setSelected(true);
        } else {
            //未选中状态
            priceViewHolder.discountIcon.setSelected(false);
            priceViewHolder.selectedLayout.setSelected(false);
        }

        boolean isTrialEligible = sku.isTrialEligible();
        int trialDays = sku.getBillingPeriodDays();

        PriceInfo priceInfo = sku.getPriceInfo();
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
        Currency currency = Currency.getInstance(priceInfo.currencyCode);

        BillingPeriod billingPeriod = sku.getBillingPeriod();
        // Always prints two decimals: 4.5 becomes "4.50" and 3 becomes "3.00". Prefixed with the
        // currency symbol for the default locale, USD in a US locale gives "$4.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // With no billing period or context, none of the text or badge updates below run, and the
        // holder keeps whatever it showed for its previous row.
        if (billingPeriod != null && context != null) {
            String timeDes = BillingPeriodFormatter.formatPeriod(context, billingPeriod);
            String priceDes = currency.getSymbol() + decimalFormat.format(priceInfo.price);

            // The pro_license_pri_week resource receives the price string first and the period
            // text second.
            priceViewHolder.discountPriceText.setText(String.format(context.getResources().getString(R.string.pro_license_pri_week), priceDes, timeDes));
            if (isTrialEligible) {
                // The value passed as the trial length is the SKU's billing period day count.
                priceViewHolder.discountTimeText.setText(String.format(context.getResources().getString(R.string.pro_license_week_tip), trialDays));
            } else {
                priceViewHolder.discountTimeText.setVisibility(View.GONE);
            }

            // The badge is changed only when selectedPrice is set. Otherwise its visibility is
            // left as it was.
            if (selectedPrice != null) {
                if (sku == selectedPrice) {
                    // The fraction is scaled and truncated: 0.25 gives 25 and the badge shows,
                    // while 0.004 gives 0 and the badge is hidden.
                    int discountPercent = (int) (selectedPrice.discountPercent * 100);
                    if (discountPercent <= 0) {
                        priceViewHolder.recommendText.setVisibility(View.GONE);
                    } else {
                        if (priceViewHolder.getBindingAdapterPosition() == 1) {
                            priceViewHolder.recommendText.setVisibility(View.VISIBLE);
                        } else {
                            priceViewHolder.recommendText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    priceViewHolder.recommendText.setVisibility(View.GONE);
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced on each holder creation, so it always holds the most recent parent's context.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pro_license_upgrade_price, parent, false);
        return new PriceViewHolder(view);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        public final TextView recommendText;
        public final RelativeLayout selectedLayout;
        public final AppCompatImageView discountIcon;
        public final TextView discountPriceText;
        public final TextView discountTimeText;
        public final ProLicenseUpgradeAdapter adapter = ProLicenseUpgradeAdapter.this;

        public PriceViewHolder(View itemView) {
            super(itemView);
            //推荐
            recommendText = itemView.findViewById(R.id.tvRecommend);
            //选中之后的边框
            selectedLayout = itemView.findViewById(R.id.ll_selected);
            //选中钩钩
            discountIcon = itemView.findViewById(R.id.iv_selected_discount);
            //折扣的价格
            discountPriceText = itemView.findViewById(R.id.tv_price_discount);
            //折扣的时间
            discountTimeText = itemView.findViewById(R.id.tv_time_discount);

            // Each holder registers its click listener once, with action code 7 and the holder
            // itself.
            itemView.setOnClickListener(new ClickRouter(PriceViewHolder.this, 7));
        }
    }

    public interface PriceSelectionListener {
    }
}
