/*
 * One dialog click listener shared by unrelated screens. The constructor's kind picks which branch
 * onClick runs. The target and payload are cast to the types that kind expects, so a mismatched
 * pair throws ClassCastException on click.
 */
package elbero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import app.dialog.DialogUtils;
import util.IntentUtils;

import com.larswerkman.lobsterpicker.LobsterPicker;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.view.ColorPreference;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object payload;

  public DialogClickHandler(Object target, Object payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }
 
  @Override
  public final void onClick(DialogInterface dialog, int which) {
		switch(kind){
      // The resume button of showPausedDialog: the payload is a SKU id, and the market intent is
      // launched through the activity's result launcher.
      case 0:
        BaseLicenseActivity BaseLicenseActivity = (BaseLicenseActivity) target;
        String str = (String) payload;
        Intent createMarketIntent = IntentUtils.createMarketIntent(str, BaseLicenseActivity.getPackageName());
        ActivityResultLauncher<Intent> launcher = BaseLicenseActivity.resultLauncher;
        launcher.launch(createMarketIntent, null);
        return;
      // From a downgrade dialog: a BaseLicenseActivity host uses its result launcher, and any
      // other host starts the intent plainly. The fragment is dismissed even when it has no
      // activity.
      case 1:
        DialogUtils.DowngradeDialogFragment downgradeDialogFragment = (DialogUtils.DowngradeDialogFragment) target;
        String str2 = (String) payload;
        Activity activity = downgradeDialogFragment.getActivity();
        if (activity != null) {
          if (activity instanceof BaseLicenseActivity) {
            BaseLicenseActivity baseLicenseActivity2 = (BaseLicenseActivity) activity;
            Intent createMarketIntent2 = IntentUtils.createMarketIntent(str2, baseLicenseActivity2.getPackageName());
            ActivityResultLauncher<Intent> launcher2 = baseLicenseActivity2.resultLauncher;
            launcher2.launch(createMarketIntent2, null);
          } else {
            activity.startActivity(IntentUtils.createMarketIntent(str2, activity.getPackageName()));
          }
        }
        downgradeDialogFragment.dismiss();
        return;
      case 2:
        // The handling itself lives in the delegate and fragment methods; this class only routes
        // the click with the dialog and button index.
        MainNavigationMessageListActionDelegate.handleIntentDialogClick((MainNavigationMessageListActionDelegate) target, (Intent) payload, dialog, which);
        return;
      case 3:
        MmsConfigurationSettingFragment.saveUserAgentProfileTag((EditText) target, (FragmentActivity) payload, dialog, which);
        return;
      // Every kind other than 0–3 goes to the color picker, so a wrong kind lands here.
      default:
        ColorPreference.applyPickedColor((ColorPreference) target, (LobsterPicker) payload, dialog, which);
        return;
    }
  }
}
