/*
 * Dispatches a dialog click on the type code given at construction. Type 0 confirms a JavaScript
 * dialog result. Type 1 opens the license upgrade screen named by QuotaPrefs from a downgrade
 * dialog, then dismisses that dialog. Types 2 to 5 pass the click to the discard confirmation, car
 * Bluetooth, MMS setting and account handlers, and any other type goes to a color preference.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;

import app.dialog.DialogUtils;
import config.QuotaPrefs;

import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.view.ColorPreference;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Its class must match the type code, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ((JsResult) this.target).confirm();
                return;
            case 1:
                DialogUtils.DowngradeDialogFragment fragment = (DialogUtils.DowngradeDialogFragment) this.target;
                int defaultType = DialogUtils.DowngradeDialogFragment.TYPE_DEFAULT;
                Activity activity = fragment.getActivity();
                // The upgrade screen class comes from the QuotaPrefs config and is null when
                // QuotaPrefs has not been initialized.
                Class<?> upgradeActivityClass = !QuotaPrefs.isInitialized() ? null : QuotaPrefs.config.getLicenseUpgradeActivity();
                Intent launchIntent = new Intent(activity, upgradeActivityClass);
                // Without a host activity nothing is launched, but the dialog is still dismissed
                // below.
                if (activity != null) {
                    activity.startActivity(launchIntent);
                }
                // Dismissal runs on both paths, so the dialog closes whether or not the screen was
                // started.
                fragment.dismiss();
                return;
            case 2:
                // A new ConfirmDiscardListener is built for each click and handed the same dialog
                // and button index.
                new CreateConversationActivity.ConfirmDiscardListener((CreateConversationActivity) this.target).onClick(dialog, which);
                return;
            case 3:
                ((CarBluetoothManagerActivity) this.target).onBluetoothDialogClick(dialog, which);
                return;
            case 4:
                MmsConfigurationSettingFragment.onSettingDialogClick((MmsConfigurationSettingFragment) this.target, dialog, which);
                return;
            case 5:
                MyAccountFragment.onAccountActionDialogClick((MyAccountFragment) this.target, dialog, which);
                return;
            default:
                ColorPreference.onColorDialogClick((ColorPreference) this.target, dialog, which);
                return;
        }
    }
}
