/*
 * Holds native ad presenters for the conversation list in two collections, a map of presenters
 * that have been shown and a queue of loaded ones, and renders a ready presenter into a row's ad
 * container. showItemNativeAd takes its presenter as an argument and adds nothing to either
 * collection. clearNativeAds destroys every presenter in both collections and then empties them.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.widget.FrameLayout
import com.velvotra.core.AdsManager
import com.velvotra.core.AdsManager.NativeAdPresenter2
import com.welvelix.message.R
import app.account.ProRestoreChecker
import ads2.LocalizedConfigKey
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import java.util.concurrent.LinkedBlockingQueue

/**
 * ConversationListAdapter 信息流广告位封装
 */
class ConversationNativeAdsHelper {
    /**
     * 持有显示过的 ad presenter
     */
    val mShowingNativeAdMap: HashMap<Int, NativeAdPresenter2> = HashMap()

    /**
     * 持有已经加载好的 ad presenter
     */
    val mCacheNativeAdPresenterPool = LinkedBlockingQueue<NativeAdPresenter2?>()

    /**
     * 彻底释放 ad presenter
     */
    fun clearNativeAds() {
        // Each presenter is destroyed before its collection is cleared, so no presenter loses its
        // last reference here while still holding its ad.
        for ((_, value) in mShowingNativeAdMap) {
            value.destroy()
        }
        mShowingNativeAdMap.clear()

        for (nativeAdPresenter in mCacheNativeAdPresenterPool) {
            nativeAdPresenter?.destroy()
        }
        mCacheNativeAdPresenterPool.clear()
    }

    /**
     * 将已就绪的广告展示到 holder 的广告容器中
     */
    fun showItemNativeAd(adPresenter: NativeAdPresenter2?, holder: ConversationViewHolder, originPosition: Int) {
        // Rendering is skipped with no effect when the presenter is null or not ready, when the
        // pro restore check is active, or when the holder has no ad container.
        if (adPresenter != null && adPresenter.isReady) {
            if (ProRestoreChecker.getInstance(holder.itemView.context).isProRestoreActive) {
                return
            }
            val nativeAdsContainer: FrameLayout? = holder.nativeAdsContainer
            nativeAdsContainer?.let {
                // The media container id comes from the messenger module's R, while the layout and
                // the other view ids come from the imported R. The empty callback object reacts to
                // no ad events.
                adPresenter.show(
                    it,
                    LocalizedConfigKey(
                        R.layout.view_ads_native_8,
                        xyz.fenvaria.messenger.R.id.v_mediaViewContainer,
                        R.id.iv_icon,
                        R.id.tv_title,
                        R.id.tv_body,
                        R.id.v_options,
                        R.id.btn_cta,
                        null,
                    ),
                    "N_MainPageContent",
                    object : AdsManager.NativeAdCallback {},
                )
            }
        }
    }
}
