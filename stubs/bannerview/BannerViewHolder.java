// Stands in for zhpan BannerViewPager's page view holder (not served; the code names it
// bannerview.BannerViewHolder): binds one page's data.
package bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BannerViewHolder<T> extends RecyclerView.ViewHolder {
    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position, int pageSize);
}
