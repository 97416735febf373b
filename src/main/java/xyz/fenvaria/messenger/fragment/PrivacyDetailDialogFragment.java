/*
 * Shows the privacy text in a dialog 85% of the screen wide and reports the user's choice through
 * an optional listener. Tapping the text calls onPrivacyClick; tapping agree closes the dialog and
 * then calls onAgreeClick.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import xyz.fenvaria.messenger.R;

/**
 * Privacy dialog box
 */
public class PrivacyDetailDialogFragment extends DialogFragment {

    /**
     * Held only in a field, so an instance recreated by the system has no listener until
     * setListener is called again. Both callbacks are skipped while it is null.
     */
    private OnAgreeClickListener listener;

    public static PrivacyDetailDialogFragment newInstance() {
        return new PrivacyDetailDialogFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // Truncated to whole pixels: a 1080-pixel screen gives 918, and a 1079-pixel screen
            // gives (int) 917.15 = 917.
            int width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.85f);
            window.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With a transparent window background, only the layout's own background shows around
            // the content.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        // The string resource is parsed as HTML, so its markup is rendered as styling.
        tvContent.setText(Html.fromHtml(getString(R.string.privacy_content)));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so it is already closing when the
            // listener runs.
            dismiss();
            if (listener != null) {
                listener.onAgreeClick();
            }
        });
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty extras mean view models from the default factory get no arguments or saved state.
        return CreationExtras.Empty.INSTANCE;
    }

    public void setListener(OnAgreeClickListener listener) {
        this.listener = listener;
    }

    public interface OnAgreeClickListener {

        void onPrivacyClick();

        void onAgreeClick();
    }

}
