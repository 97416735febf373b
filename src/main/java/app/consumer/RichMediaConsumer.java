/*
 * Shows a rich media ad built from a markup string in a BannerView. accept clears the banner and
 * has the delegate's outer instance build a content view. It supplies the markup, width, height
 * and impression counting type, plus the outer instance's own richMediaAdContentViewCreator. The
 * view stored in adContentViewReference is then attached if there is one.
 */
package app.consumer;

import android.view.View;

import com.smaato.sdk.banner.view.BannerViewDelegate$a;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModelListener;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class RichMediaConsumer implements Consumer {
    public final BannerViewDelegate$a delegate;
    public final String markup;
    public final int width;
    public final int height;
    public final ImpressionCountingType impressionCountingType;

    public RichMediaConsumer(BannerViewDelegate$a delegate, String markup, int width, int height, ImpressionCountingType impressionCountingType) {
        this.delegate = delegate;
        this.markup = markup;
        this.width = width;
        this.height = height;
        this.impressionCountingType = impressionCountingType;
    }

    @Override
    public final void accept(Object target) {
        SmaatoSdkViewModelListener listener = this.delegate;
        String markup = this.markup;
        int width = this.width;
        int height = this.height;
        ImpressionCountingType impressionCountingType = this.impressionCountingType;
        BannerView bannerView = (BannerView) target;
        Objects.requireNonNull((BannerViewDelegate$a) listener);
        bannerView.removeAllViews();
        ((BannerViewDelegate$a) listener).this$0.createRichMediaAdContentView(((BannerViewDelegate$a) listener).this$0.richMediaAdContentViewCreator, bannerView.getContext(), markup, width, height, false, impressionCountingType);
        // With this null check, a build that leaves the reference empty yields a blank banner,
        // since the existing views were already removed.
        if (((BannerViewDelegate$a) listener).this$0.adContentViewReference.get() != null)
            bannerView.addView((View) ((BannerViewDelegate$a) listener).this$0.adContentViewReference.get());
    }
}
