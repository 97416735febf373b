/*
 * Responds to the free-trial switch on the pro promotion screen by choosing a matching
 * subscription Sku and rewriting the screen's texts. onCheckedChanged stores the chosen Sku on the
 * ProPromotionActivity it holds, along with the Sku's price info, currency, billing period and a
 * two-decimal format. It then reads those same fields back to fill the text views, so the
 * selection step must run before the text updates. Each view is changed only when it is non-null,
 * and price strings are built only once a currency is known.
 */
package app.ui.settings;

import android.text.Html;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.ui.activity.ProPromotionActivity;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import billing.BillingPeriodFormatter;
import license.Sku;
import xyz.fenvaria.messenger.R;

public final class PromotionToggleListener implements CompoundButton.OnCheckedChangeListener {

   /**
    * All state lives in this activity's public fields, which are both read and written here; the
    * listener keeps none of its own.
    */
   public final ProPromotionActivity promotion;

   @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      ProPromotionActivity promotionActivity = this.promotion;
      List list = promotionActivity.skuList;
      // With no skuList the selection step is skipped, and the previously chosen Sku and price
      // fields stay as they were.
      if (list != null) {
         Iterator iterator = list.iterator();
         // Takes the first Sku in list order whose trial eligibility equals isChecked: checked
         // picks a trial-eligible Sku, unchecked picks one without a trial. If none matches,
         // selectedSku keeps its earlier value.
         while (true) {
            if (iterator.hasNext()) {
               Sku sku = (Sku) iterator.next();
               if (sku.isTrialEligible() && isChecked) {
                  promotionActivity.selectedSku = sku;
                  break;
               }

               if (!sku.isTrialEligible() && !isChecked) {
                  promotionActivity.selectedSku = sku;
                  break;
               }
            } else {
               break;
            }
         }

         Sku sku2 = promotionActivity.selectedSku;
         // Price fields are refreshed from whichever Sku is now selected, including one kept from
         // an earlier call when nothing in the list matched.
         if (sku2 != null) {
            promotionActivity.skuPriceInfo = sku2.getPriceInfo();
            ProPromotionActivity.logger.debug(android.support.v4.media.c.k("price info ").append(promotionActivity.skuPriceInfo).toString());
            // Currency.getInstance throws IllegalArgumentException if the code is not a valid ISO
            // 4217 currency code.
            promotionActivity.currency = Currency.getInstance(promotionActivity.skuPriceInfo.currencyCode);
            promotionActivity.billingPeriod = promotionActivity.selectedSku.getBillingPeriod();
            // The pattern 0.00 always prints two decimals, so a price of 4.5 is shown as 4.50.
            promotionActivity.priceFormat = new DecimalFormat("0.00");
         }
      }

      if (promotionActivity.selectedSku != null) {
         ProPromotionActivity.logger.debug(android.support.v4.media.c.k("is free trial ").append(promotionActivity.selectedSku.isTrialEligible()).toString());
      }

      if (isChecked) {
         // priceBuilder goes through d_2.n with the currency and then through c.j with the format
         // and price. That result and the billing period go to formatPriceText, whose output fills
         // the single placeholder of free_trial_price_intro.
         if (promotionActivity.enableFreeTrialText != null && promotionActivity.skuPriceInfo != null && promotionActivity.currency != null) {
            promotionActivity.enableFreeTrialText.setVisibility(0);
            TextView textView = promotionActivity.enableFreeTrialText;
            int resFree = R.string.free_trial_price_intro;
            Object[] resFreeArr = new Object[1];
            BillingPeriod period = promotionActivity.billingPeriod;

            StringBuilder priceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(promotionActivity.currency, priceBuilder);

            resFreeArr[0] = BillingPeriodFormatter.formatPriceText(promotionActivity, period,
                android.support.v4.media.c.j(promotionActivity.priceFormat, promotionActivity.skuPriceInfo.price, priceBuilder));
            // Html.fromHtml makes markup inside the string resource render instead of appearing as
            // literal tags.
            textView.setText(Html.fromHtml(promotionActivity.getString(resFree, resFreeArr)));

         }

         if (promotionActivity.subscribeButton != null) {
            promotionActivity.subscribeButton.setText(R.string.tv_pro_promotion_btn_content);
         }

         if (promotionActivity.dayText != null) {
            promotionActivity.dayText.setGravity(80);
            promotionActivity.dayText.setText(R.string.text_main_bottom_banner_title);
         }

         // priceText and cancelDescribeText are updated together; if either one is missing,
         // neither changes.
         if (promotionActivity.priceText != null && promotionActivity.cancelDescribeText != null && promotionActivity.currency != null) {
            promotionActivity.priceText.setVisibility(0);
            TextView textView = promotionActivity.priceText;
            int resFree = R.string.free_trial_days_trial_update;
            Object[] resFreeArr = new Object[2];
            // Of the two placeholders, the first is the fixed integer 3. The second is the price
            // passed through formatPrice, while the cancel text below uses formatPriceText.
            resFreeArr[0] = 3;
            BillingPeriod period = promotionActivity.billingPeriod;
            StringBuilder priceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(promotionActivity.currency, priceBuilder);
            resFreeArr[1] = BillingPeriodFormatter.formatPrice(promotionActivity, period,
                android.support.v4.media.c.j(promotionActivity.priceFormat, promotionActivity.skuPriceInfo.price, priceBuilder));
            textView.setText(Html.fromHtml(promotionActivity.getString(resFree, resFreeArr)));
            // The cancel description uses the same resource and the same formatting in both
            // branches, so it reads the same whatever the switch state.
            TextView tv = promotionActivity.cancelDescribeText;
            int resFrees = R.string.pro_subs_cancel_describe_update;
            Object[] resFreesArr = new Object[1];
            BillingPeriod prodt = promotionActivity.billingPeriod;
            StringBuilder cancelPriceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(promotionActivity.currency, cancelPriceBuilder);
            resFreesArr[0] = BillingPeriodFormatter.formatPriceText(promotionActivity, prodt,
                android.support.v4.media.c.j(promotionActivity.priceFormat, promotionActivity.skuPriceInfo.price, cancelPriceBuilder));
            tv.setText(Html.fromHtml(promotionActivity.getString(resFrees, resFreesArr)));
         }

      } else {
         // Unchecked state: the trial line becomes a fixed prompt with no price, and the button
         // and title switch to the non-trial strings.
         if (promotionActivity.enableFreeTrialText != null) {
            promotionActivity.enableFreeTrialText.setVisibility(0);
            promotionActivity.enableFreeTrialText.setText(R.string.enable_free_trial);
         }

         if (promotionActivity.subscribeButton != null) {
            promotionActivity.subscribeButton.setText(R.string.promotion_update_Continue);
         }

         if (promotionActivity.dayText != null) {
            promotionActivity.dayText.setGravity(80);
            promotionActivity.dayText.setText(R.string.promotion_update_title);
         }

         if (promotionActivity.priceText != null && promotionActivity.cancelDescribeText != null && promotionActivity.currency != null) {
            promotionActivity.priceText.setVisibility(0);
            TextView textView = promotionActivity.priceText;
            // no_trial_sub_info_update has a single placeholder, filled with the price passed
            // through formatPrice.
            int resFree = R.string.no_trial_sub_info_update;
            Object[] resFreeArr = new Object[1];
            BillingPeriod prodt = promotionActivity.billingPeriod;
            StringBuilder priceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(promotionActivity.currency, priceBuilder);
            resFreeArr[0] = BillingPeriodFormatter.formatPrice(promotionActivity, prodt,
                android.support.v4.media.c.j(promotionActivity.priceFormat, promotionActivity.skuPriceInfo.price, priceBuilder));
            textView.setText(Html.fromHtml(promotionActivity.getString(resFree, resFreeArr)));
            TextView tv = promotionActivity.cancelDescribeText;
            int resFrees = R.string.pro_subs_cancel_describe_update;
            Object[] resFreesArr = new Object[1];
            BillingPeriod prodt2 = promotionActivity.billingPeriod;
            StringBuilder cancelPriceBuilder = new StringBuilder();
            android.support.v4.media.d_2.n(promotionActivity.currency, cancelPriceBuilder);
            resFreesArr[0] = BillingPeriodFormatter.formatPriceText(promotionActivity, prodt2,
                android.support.v4.media.c.j(promotionActivity.priceFormat, promotionActivity.skuPriceInfo.price, cancelPriceBuilder));
            tv.setText(Html.fromHtml(promotionActivity.getString(resFrees, resFreesArr)));
         }

      }
   }

   public PromotionToggleListener(ProPromotionActivity promotion) {
      this.promotion = promotion;
   }
}
