/*
 * Shows a static image ad in a BannerView. accept clears the banner and asks the delegate's outer
 * instance to build an image content view. That build uses the stored bitmap, width, height, item
 * list and impression counting type. Afterwards it attaches whatever view the outer instance then
 * holds in adContentViewReference.
 */
package app.consumer;

import android.graphics.Bitmap;
import android.view.View;

import com.smaato.sdk.banner.view.BannerViewDelegate$a;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModelListener;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;
import java.util.Objects;

public final class ImageAdConsumer implements Consumer {
    public final BannerViewDelegate$a delegate;
    public final Bitmap image;
    public final int width;
    public final int height;
    public final List items;
    public final ImpressionCountingType impressionCountingType;

    public ImageAdConsumer(BannerViewDelegate$a delegate, Bitmap image, int width, int height, List items, ImpressionCountingType impressionCountingType) {
        this.delegate = delegate;
        this.image = image;
        this.width = width;
        this.height = height;
        this.items = items;
        this.impressionCountingType = impressionCountingType;
    }

    @Override
    public final void accept(Object target) {
        SmaatoSdkViewModelListener listener = this.delegate;
        Bitmap image = this.image;
        int width = this.width;
        int height = this.height;
        List items = this.items;
        ImpressionCountingType impressionCountingType = this.impressionCountingType;
        // The target must be a BannerView, and its Context is also what the new content view is
        // built with.
        BannerView bannerView = (BannerView) target;
        Objects.requireNonNull((BannerViewDelegate$a) listener);
        bannerView.removeAllViews();
        ((BannerViewDelegate$a) listener).this$0.createImageAdContentView(bannerView.getContext(), image, width, height, items, impressionCountingType);
        // The view is added only when the reference is non-null. If it holds no view, the banner
        // stays empty because its old views were already removed.
        if (((BannerViewDelegate$a) listener).this$0.adContentViewReference.get() != null)
            bannerView.addView((View) ((BannerViewDelegate$a) listener).this$0.adContentViewReference.get());
    }
}
