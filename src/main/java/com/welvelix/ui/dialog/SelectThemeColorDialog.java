/*
 * Dialog for choosing between the classic and the new theme style, shown as two radio buttons that
 * setRadioBtnCheck keeps mutually exclusive. It starts from the stored setting and tracks the
 * pending choice in isUseClassicThemeStyle as the user taps either row. Only OK passes that choice
 * to the listener, after dismissing; Cancel just dismisses. The dialog itself never writes the
 * setting back. onStart sizes the window to 85% of the screen width with height set by its
 * content.
 */
package com.welvelix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import xyz.fenvaria.messenger.shared.data.Settings;

public class SelectThemeColorDialog extends ThinkDialogFragment implements View.OnClickListener {

    private RadioButton mOldRadioButton;
    private RadioButton mNewRadioButton;
    private OnDialogClickListener listener;
    // 默认 旧版主题
    private boolean isUseClassicThemeStyle = true;

    public static SelectThemeColorDialog newInstance() {
        return new SelectThemeColorDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_select_theme_style, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            // 使DialogFragment宽度为屏幕的85%
            int width = (int) (ScreenUtils.getScreenWidth() * 0.85f);
            // 使DialogFragment高度自适应
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setLayout(width, height);
            dialogWindow.setBackgroundDrawableResource(com.velvotra.director.R.color.transparent);
        }
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.ll_old_container).setOnClickListener(this);
        contentView.findViewById(R.id.ll_new_container).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        mOldRadioButton = contentView.findViewById(R.id.rb_old_radio);
        mNewRadioButton = contentView.findViewById(R.id.rb_new_radio);
        boolean isUseOldTheme = Settings.INSTANCE.isUseOldTheme();
        // The radio buttons and the pending choice both start from the stored setting, so pressing
        // OK without a tap reports the current value unchanged.
        setRadioBtnCheck(isUseOldTheme);
        isUseClassicThemeStyle = Settings.INSTANCE.isUseOldTheme();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_old_container:
                // 旧版
                setRadioBtnCheck(true);
                isUseClassicThemeStyle = true;
                break;
            case R.id.ll_new_container:
                // 新版
                setRadioBtnCheck(false);
                isUseClassicThemeStyle = false;
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // Dismisses before notifying; without a listener, the choice is simply dropped.
                dismiss();
                if (listener != null) {
                    listener.onChange(isUseClassicThemeStyle);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onChange(boolean useClassicThemeStyle);
    }

    /**
     * Keeps exactly one of the two buttons checked. It needs initView to have run, since both
     * button fields are null before then.
     */
    public void setRadioBtnCheck(boolean isOld) {
        mOldRadioButton.setChecked(isOld);
        mNewRadioButton.setChecked(!isOld);
    }
}
