/*
 * Holds one banner page's image view and sets its drawable from a ProLicenseBannerType. Both the
 * adapter's onBind and the generic bindData path end in bind.
 */
package app.banner;

import android.view.View;
import android.widget.ImageView;

import bannerview.BannerViewHolder;

import app.core.ThinkLog;

import com.welvelix.ui.view.ProLicenseBannerType;

import xyz.fenvaria.messenger.R;

public class ProLicenseBannerViewHolder extends BannerViewHolder {
    public static final ThinkLog logger = new ThinkLog(ProLicenseBannerViewHolder.class.getSimpleName());

    public final ImageView bannerImage;

    public ProLicenseBannerViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.ivBannerImage);
    }

    @Override
    public void bindData(Object data, int position, int pageSize) {
        // Position and page size are ignored; only the banner type decides the image.
        bind((ProLicenseBannerType) data);
    }

    public void bind(ProLicenseBannerType data) {
        // Data must be non-null, since its id is read before the image is set.
        logger.logDebugMessage("data id = " + data.getBannerId());
        bannerImage.setImageResource(data.getImageDrawable());
    }
}
