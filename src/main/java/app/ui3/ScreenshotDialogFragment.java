/*
 * Shows a saved screenshot in a full-width dialog with no title, a share button and a close
 * button. The image path comes from the "bitmap" argument. That same file is decoded for display
 * and exposed through the app's FileProvider, so the share listener gets a content Uri instead of
 * a raw path.
 */
package app.ui3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.callbacks.ViewClickDispatcher;
import app.share.ShareClickListener;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import java.io.File;

public class ScreenshotDialogFragment extends ThinkDialogFragment {
    public static final int initialFlag = 0;

    @Override
    public void onCreate(final Bundle conf) {
        super.onCreate(conf);
        int theme = 0;
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and a theme of 0 keeps the default dialog
        // theme.
        this.setStyle(1, theme);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup host, final Bundle ins) {
        final int idx = 0;
        Dialog d = this.getDialog();
        if (d != null) {
            Window v = d.getWindow();
            if (v != null) {
                // Color 0 is fully transparent, so only the inflated layout's own background
                // shows.
                ColorDrawable col = new ColorDrawable(idx);
                v.setBackgroundDrawable(col);
            }
        }
        return inflater.inflate(R.layout.dialog_fragment_screen, host, false);
    }

    @Override
    public void onStart() {
        Dialog dl;
        Window w;
        super.onStart();
        dl = this.getDialog();
        if (dl == null) return;
        w = dl.getWindow();
        if (w == null) return;
        DisplayMetrics d = this.getResources().getDisplayMetrics();
        android.view.WindowManager.LayoutParams p = w.getAttributes();
        int wd = d.widthPixels;
        // Widens the window to the full screen width in pixels while keeping its current height;
        // without a dialog or window the method has already returned above.
        w.setLayout(wd, p.height);

    }

    @Override
    public void onViewCreated(final View root, final Bundle st) {
        super.onViewCreated(root, st);
        ImageView ivscreen = root.findViewById(R.id.iv_show_screen);
        TextView btnshare = root.findViewById(R.id.btn_share_photo);
        ImageView btnquit = root.findViewById(R.id.iv_dialog_quit);
        Context ctx = getContext();
        Uri uri = null;
        Bundle bundle = getArguments();
        if (bundle != null && ctx != null) {
            String bm = bundle.getString("bitmap");
            if (bm != null && !bm.isEmpty()) {
                File f = new File(bm);
                String auth = ctx.getPackageName() + ".messageProvider";
                // The authority is the package name plus .messageProvider and must match the
                // FileProvider declared for the app.
                uri = FileProvider.getUriForFile(ctx, auth, f);
                String pack = ctx.getPackageName();
                String target = pack;
                int flag = 1;
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, granted here to the app's own
                // package.
                ctx.grantUriPermission(target, uri, flag);
                Bitmap src = BitmapFactory.decodeFile(bm);
                ivscreen.setImageBitmap(src);
            }

        }
        // uri is still null when the arguments, the context or the path are missing, and the share
        // listener is built with it either way.
        ShareClickListener sharehandler = new ShareClickListener(this, uri, 1);
        btnshare.setOnClickListener(sharehandler);
        ViewClickDispatcher quit = new ViewClickDispatcher(this, 2);
        btnquit.setOnClickListener(quit);

    }


}
