/*
 * Fills a BannerView with a custom ad object supplied at construction. accept clears the banner
 * and then takes one of two paths. If the object is a View, the delegate's outer instance builds a
 * content view from it and that view is attached. Otherwise a failure is reported to the outer
 * instance's bannerViewModel with an IllegalStateException naming the object.
 */
package app.consumer;

import android.view.View;

import com.smaato.sdk.banner.view.BannerViewDelegate$a;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModelListener;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class CsmViewConsumer implements Consumer {
    public final BannerViewDelegate$a delegate;
    public final Object content;
    public final ImpressionCountingType countingType;

    public CsmViewConsumer(BannerViewDelegate$a delegate, Object content, ImpressionCountingType countingType) {
        this.delegate = delegate;
        this.content = content;
        this.countingType = countingType;
    }

    @Override
    public final void accept(Object target) {
        SmaatoSdkViewModelListener listener = this.delegate;
        Object content = this.content;
        ImpressionCountingType countingType = this.countingType;
        // The target must be a BannerView; any other type throws ClassCastException before the
        // banner is changed.
        BannerView bannerView = (BannerView) target;
        Objects.requireNonNull((BannerViewDelegate$a) listener);
        // Clearing comes first, so on the failure branch the banner is left empty and the previous
        // ad is not shown.
        bannerView.removeAllViews();
        if (content instanceof View) {
            ((BannerViewDelegate$a) listener).this$0.createCsmImageAdContentView((View) content, countingType);
            bannerView.addView((View) ((BannerViewDelegate$a) listener).this$0.adContentViewReference.get());
        } else {
            ((BannerViewDelegate$a) listener).this$0.bannerViewModel.onFailedToCreateContentView(new IllegalStateException("Csm object is not of type View:" + content));
        }
    }
}
