/*
 * Base activity that styles the status bar as soon as it is created and can, on request, finish
 * itself whenever it stops. Subclasses choose the status bar colour by overriding
 * getAppStatusBarColor, which setImmerseStyle reads once in onCreate after the superclass has
 * finished its own setup.
 */
package com.welvelix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velvotra.director.R;
import com.welvelix.common.ui.activity.ThemedBaseActivity;
import com.welvelix.common.ui.mvp.presenter.Presenter;

public abstract class AppBaseActivity<P extends Presenter> extends ThemedBaseActivity<P> {

    /**
     * When true, onStop calls finish, so the activity ends as soon as it is no longer visible
     * instead of staying alive in the background.
     */
    private boolean mShouldFinishOnStop = false;

    public void setShouldFinishOnStop(boolean finishOnStop) {
        mShouldFinishOnStop = finishOnStop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmerseStyle();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mShouldFinishOnStop) {
            finish();
        }
    }

    protected int getAppStatusBarColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    private void setImmerseStyle() {
        //透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //状态栏颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getAppStatusBarColor());
        // Asks for dark status bar icons to suit the default white colour; this call replaces any
        // other system UI visibility flags set before it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
