package app.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvelix.message.R;

/**
 * Share button of a picture dialog (kind 1: the screenshot dialog): hands the picture's content
 * uri to the system share sheet and closes the dialog. Without a picture nothing is shared.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final DialogFragment dialog;
    public final Uri uri;
    public final int kind;

    public ShareClickListener(DialogFragment dialog, Uri uri, int kind) {
        this.dialog = dialog;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (uri != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content uri; without this grant it could
            // not open a content provider uri.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(share, null));
            } catch (ActivityNotFoundException e) {
                // When no app can take the share, a toast is shown instead of the exception
                // reaching the caller.
                Toast.makeText(context, R.string.no_apps_found, Toast.LENGTH_SHORT).show();
            }
        }
        // Dismissing with state loss allowed avoids an IllegalStateException if the dialog's state
        // was already saved.
        dialog.dismissAllowingStateLoss();
    }
}
