// Stands in for zhpan BannerViewPager's BaseBannerAdapter as the app's Java adapters extend it
// (not served): pages of any data bound to bannerview.BannerViewHolder.
package com.zhpan.bannerview;

import bannerview.BannerViewHolder;

public abstract class a_2 extends BaseBannerAdapter<Object, BannerViewHolder<Object>> {
}
