/*
 * Standalone screen listing sticker groups in a vertical RecyclerView backed by
 * StickerStoreAdapter. initView wires the back icon to finish and the sort icon to onSortClick. It
 * then creates the adapter with this activity as its item-click listener. onSortClick gets back
 * from the clicked view to the activity through the view's context and asks the adapter to sort.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerStoreActivity : AppCompatActivity(), StickerStoreAdapter.OnStickerItemClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StickerStoreActivity::class.java))
        }

        /** The sort icon (also app.click.ClickDispatcher.stickerClick): the groups by name. */
        @JvmStatic
        fun onSortClick(view: View) {
            (view.context as? StickerStoreActivity)?.stickerStoreAdapter?.sortByName()
        }
    }

    /**
     * Null until initView creates it.
     */
    private var stickerStoreAdapter: StickerStoreAdapter? = null

    /**
     * These lazy lookups resolve on first use, which comes only after setContentView in onCreate.
     */
    private val tvStickerStoreTitle by lazy {
        findViewById<TextView>(R.id.tv_sticker_store_title)
    }

    private val ivStickerStoreSort by lazy {
        findViewById<ImageView>(R.id.iv_sticker_store_sort)
    }

    private val rvStickerStoreView by lazy {
        findViewById<RecyclerView>(R.id.rv_sticker_store)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sticker_store)

        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.iv_sticker_store_back).setOnClickListener {
            finish()
        }

        ivStickerStoreSort.setOnClickListener { onSortClick(it) }

        stickerStoreAdapter = StickerStoreAdapter(this)

        rvStickerStoreView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvStickerStoreView.adapter = stickerStoreAdapter
    }

    override fun onStickerItemClicked(stickerModel: StickerGroupInfo) {
    }
}
