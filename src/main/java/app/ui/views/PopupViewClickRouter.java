/*
 * Forwards a view click to one of five handlers chosen by the kind given at construction, passing
 * the clicked view along with the stored target cast to the handler's type. Kinds 0 to 2 call
 * instance methods on target, while kind 3 and the default pass target to static handlers.
 */
package app.ui.views;

import android.view.View;

import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;
import xyz.fenvaria.messenger.shared.feature.hdmms.HDMMSEnableDialogFragment;
import xyz.fenvaria.messenger.shared.ui.dialog.GroupMMSUpgradeDialogFragment;
import xyz.fenvaria.messenger.shared.view.ProgressButton;
import xyz.fenvaria.messenger.view.AttachLocationView;

public final class PopupViewClickRouter implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public PopupViewClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((QuickMessagePopupActivity) target).copyOtpCode(view);
                return;
            case 1:
                ((HDMMSEnableDialogFragment) target).onCloseClicked(view);
                return;
            case 2:
                ((GroupMMSUpgradeDialogFragment) target).onCancelClicked(view);
                return;
            case 3:
                ProgressButton.handleClick((ProgressButton) target, view);
                return;
            // Any kind outside 0 to 3 treats target as an AttachLocationView.
            default:
                AttachLocationView.onAttachClicked((AttachLocationView) target, view);
        }
    }
}
