/*
 * Base activity that, right after the parent's onCreate, draws a white status bar with dark icons.
 */
package app.ui.settings;

import android.os.Bundle;

import app.ui4.BaseThemedActivity;
import androidx.core.content.ContextCompat;
import app.presenter.Presenter;
import xyz.fenvaria.messenger.R;

public abstract class TransparentStatusBarActivity<P extends Presenter> extends BaseThemedActivity<P> {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 67108864 is FLAG_TRANSLUCENT_STATUS and Integer.MIN_VALUE is
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The first must be cleared and the second set for
        // setStatusBarColor to take effect.
        getWindow().clearFlags(67108864);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons on the white bar.
        // Setting it replaces any other visibility flags.
        getWindow().getDecorView().setSystemUiVisibility(8192);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
