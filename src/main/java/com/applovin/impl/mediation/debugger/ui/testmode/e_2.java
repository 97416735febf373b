/*
 * Routes a view click by type on a captured target. Type 3 appends the chosen chat sample to the
 * chat input and closes the sample dialog. Any other type starts a purchase of the upgrade
 * screen's selected SKU through its presenter. The target is cast in each case, so each instance
 * must pair its type with the object that case expects.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.view.View;

import com.welvelix.chatai.ui.activity.ActivityListener;
import com.welvelix.license.ui.activity.DemoLicenseUpgradeActivity;

import app.dialog2.SampleChooseDialogFragment;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class e_2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public e_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 3: {
                // "Append": the chosen sample is added after the text being typed in the chat.
                SampleChooseDialogFragment dialog = (SampleChooseDialogFragment) this.target;
                ActivityListener listener = (ActivityListener) dialog.listener;
                // append keeps the text already typed, which makes it the counterpart of the
                // replace action in d_2 case 5.
                listener.activity.inputEdit.append(listener.text);
                dialog.dismissAllowingStateLoss();
                break;
            }
            default: {
                // The purchase button buys the selected SKU; without a selection it does nothing.
                DemoLicenseUpgradeActivity activity = (DemoLicenseUpgradeActivity) this.target;
                if (activity.selectedSku != null) {
                    activity.getPresenter().purchaseSku(activity.selectedSku);
                }
                break;
            }
        }
    }
}
