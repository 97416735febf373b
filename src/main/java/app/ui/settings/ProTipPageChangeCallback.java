/*
 * Keeps a tip label in step with a ViewPager2 on the pro upgrade screen. Each time a page is
 * selected, it logs the position and sets one of three tip strings for pages 0, 1 and 2.
 */
package app.ui.settings;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import app.core.ThinkLog;
import xyz.fenvaria.messenger.R;

public class ProTipPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ProLicenseUpgradeActivity activity;
    /**
     * The label whose text follows the selected page.
     */
    public final TextView tipView;

    public ProTipPageChangeCallback(ProLicenseUpgradeActivity proLicenseUpgradeActivity, TextView textView) {
        this.activity = proLicenseUpgradeActivity;
        this.tipView = textView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only calls the parent; scroll state has no effect here.
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ProLicenseUpgradeActivity.LOG.logDebugMessage("position = " + position);
        // A position outside 0 to 2 leaves the label unchanged, so it keeps the previous page's
        // text.
        if (position == 0) {
            ThinkLog log = ProLicenseUpgradeActivity.LOG;
            StringBuilder builder = new StringBuilder("text = ");
            // The string is looked up only for the debug log; setText below uses the resource id
            // directly.
            builder.append(this.activity.getResources().getString(R.string.pro_tip_title_1));
            log.logDebugMessage(builder.toString());
            this.tipView.setText(R.string.pro_tip_title_1);
            return;
        }
        if (position == 1) {
            ThinkLog log = ProLicenseUpgradeActivity.LOG;
            StringBuilder builder = new StringBuilder("text = ");
            builder.append(this.activity.getResources().getString(R.string.pro_tip_title_2));
            log.logDebugMessage(builder.toString());
            this.tipView.setText(R.string.pro_tip_title_2);
            return;
        }
        if (position == 2) {
            ThinkLog log = ProLicenseUpgradeActivity.LOG;
            StringBuilder builder = new StringBuilder("text = ");
            builder.append(this.activity.getResources().getString(R.string.pro_tip_title_3));
            log.logDebugMessage(builder.toString());
            this.tipView.setText(R.string.pro_tip_title_3);
        }
    }
}
