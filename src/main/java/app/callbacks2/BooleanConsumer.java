/*
 * Forwards the stored Boolean and the consumed value to a static handler. Kind 0 treats the value
 * as a Consumer for BannerViewModel.h, and any other kind treats it as a TextView for
 * InterstitialAdActivity.f.
 */
package app.callbacks2;

import android.widget.TextView;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;

public final class BooleanConsumer implements Consumer {
    public final Boolean value;
    public final int kind;

    public BooleanConsumer(Boolean value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object p0) {
        if (kind != 0) {
            InterstitialAdActivity.f(value, (TextView) p0);
        } else {
            BannerViewModel.h(value, (Consumer) p0);
        }
    }
}
