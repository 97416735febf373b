/*
 * Hosts a dialog on top of an activity that opens and closes with no transition animation. The
 * window is filled with an empty full-screen frame that finishes the activity when clicked. The
 * subclass then shows its dialog.
 */
package com.welvelix.common.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Activity对话框的基类
 */
public abstract class DialogFragmentActivity extends ThemedBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 取消Activity默认的转场动画
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Any click that reaches the backing frame finishes the activity.
        frameLayout.setOnClickListener(view -> DialogFragmentActivity.this.finish());
        setContentView(frameLayout);

        // 显示对话框
        showDialogFragment();
    }

    @Override
    public void finish() {
        // The zero-animation override has to follow super.finish() to affect this exit transition.
        super.finish();

        // 取消finish的默认转场动画
        overridePendingTransition(0, 0);
    }

    /**
     * 显示要展示的对话框
     */
    protected abstract void showDialogFragment();
}
