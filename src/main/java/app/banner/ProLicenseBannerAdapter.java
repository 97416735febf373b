/*
 * Banner adapter for pro-licence pages. Each page inflates view_pro_licenese_banner and gets a
 * ProLicenseBannerViewHolder. onBind casts the page data to ProLicenseBannerType and hands it to
 * the holder's bind.
 */
package app.banner;

import android.view.View;

import bannerview.BannerViewHolder;

import app.core.ThinkLog;

import com.welvelix.ui.view.ProLicenseBannerType;

import xyz.fenvaria.messenger.R;

public class ProLicenseBannerAdapter extends com.zhpan.bannerview.a_2 {
    public static final ThinkLog logger = new ThinkLog(ProLicenseBannerAdapter.class.getName());

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_pro_licenese_banner;
    }

    @Override
    public BannerViewHolder createViewHolder(View itemView, int viewType) {
        return new ProLicenseBannerViewHolder(itemView);
    }

    @Override
    public void onBind(BannerViewHolder holder, Object data, int position, int pageSize) {
        // Both casts throw ClassCastException if the adapter receives another holder or data type.
        ProLicenseBannerViewHolder viewHolder = (ProLicenseBannerViewHolder) holder;
        ProLicenseBannerType type = (ProLicenseBannerType) data;
        logger.logDebugMessage("position=" + position);
        viewHolder.bind(type);
    }
}
