/*
 * Shows a cancelable please-wait dialog while a rewarded ad loads. Cancelling it clears the linked
 * loader's loading flag, so RewardVideoLoader's polling does not show the ad.
 */
package reward;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

public class ProgressDialogFragment2 extends ThinkDialogFragment {
    public CancelHost host;

    public interface CancelHost {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        CancelHost cancelHost = this.host;
        // With no host, cancel only closes the dialog. A non-null host must be a LoaderCancelHost,
        // because it is cast here.
        if (cancelHost != null) {
            ((LoaderCancelHost) cancelHost).loader.loading = false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View inflate = View.inflate(getActivity(), R.layout.dialog_rewarded_ad_progress, null);
        ((TextView) inflate.findViewById(R.id.tv_message)).setText(getContext().getString(R.string.please_wait));
        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
        builder.hideTitle = 8;
        builder.customView = inflate;
        return builder.create();
    }
}
