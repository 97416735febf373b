/*
 * A base activity that makes the status bar transparent during onCreate. Subclasses can override
 * two hooks: the status bar colour and the system UI visibility mode.
 */
package xyz.fenvaria.messenger.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.presenter.Presenter;
import app.ui4.BaseThemedActivity;

import xyz.fenvaria.messenger.R;

public abstract class PCBaseActivity<P extends Presenter> extends BaseThemedActivity<P> {

    /**
     * setStatusBarShowMode runs last, so a subclass override sets the final visibility flags over
     * the SYSTEM_UI_FLAG_VISIBLE applied just above.
     */
    private void setImmerseStyle() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getAppStatusBarColor());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setStatusBarShowMode();
    }

    /**
     * 若需要单独为页面设置状态栏颜色，请重写此方法
     */
    public int getAppStatusBarColor() {
        return ContextCompat.getColor(this, R.color.transparent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An UnsatisfiedLinkError is caught and reported to Crashlytics as an
        // IllegalStateException, so onCreate carries on with whatever styling had already been
        // applied. Other errors still propagate.
        try {
            setImmerseStyle();
            com.blankj.utilcode.util.BarUtils.transparentStatusBar(getWindow());
        } catch (UnsatisfiedLinkError exception) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("setStatusBarStyle with exception"));
        }
    }

    /**
     * 设置状态栏显示样式
     * 若需要单独为页面设置状态栏样式，请重写此方法
     */
    public void setStatusBarShowMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
