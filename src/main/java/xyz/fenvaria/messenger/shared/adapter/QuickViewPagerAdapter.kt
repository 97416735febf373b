/*
 * Feeds the banner view its pages. Each page inflates view_quick_message and gets its own
 * QuickMessageViewHolder, and every bind passes the QuickMessage, position and page size on to
 * that holder's bindData.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.view.View

import com.zhpan.bannerview.BaseBannerAdapter

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.model.QuickMessage

class QuickViewPagerAdapter : BaseBannerAdapter<QuickMessage, QuickMessageViewHolder>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.view_quick_message
    }

    override fun createViewHolder(view: View?, viewType: Int): QuickMessageViewHolder {
        // The view must not be null. A null view throws here.
        return QuickMessageViewHolder(view!!)
    }

    override fun onBind(
        holder: QuickMessageViewHolder?,
        data: QuickMessage?,
        position: Int,
        pageSize: Int
    ) {
        holder!!.bindData(data, position, pageSize)

    }
}
