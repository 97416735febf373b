/*
 * Shows search categories as an image and a title, and passes the tapped category to the listener
 * given at construction. The list starts null and counts as empty until setData stores it; setData
 * keeps the caller's list itself and redraws every row. Rows are inflated in onCreateViewHolder
 * and filled by position in onBindViewHolder. The holder's click handler looks up the category in
 * the same list.
 */
package xyz.fenvaria.messenger.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.model.SearchCategory

class SearchCategoryAdapter(
    val onSearchCategoryClickListener: OnSearchCategoryClickListener
) : RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryViewHolder>() {

    /**
     * Public and held by reference, so assigning it directly skips the redraw that setData
     * triggers.
     */
    var searchCategoryList: List<SearchCategory>? = null

    override fun getItemCount(): Int {
        // A null list yields 0 rows, so nothing is bound before setData runs.
        return searchCategoryList?.size ?: 0
    }

    fun setData(searchCategoryList: List<SearchCategory>) {
        this.searchCategoryList = searchCategoryList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchCategoryViewHolder, position: Int) {
        searchCategoryList?.get(position)?.let {
            holder.ivSearchCategoryImage.setImageResource(it.imageRes)
            holder.tvSearchCategoryTitle.setText(it.textStr)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCategoryViewHolder {
        val viewSearchCategory = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_search_category, parent, false)
        return SearchCategoryViewHolder(viewSearchCategory)
    }

    inner class SearchCategoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val ivSearchCategoryImage: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.iv_search_category_image)
        }

        val tvSearchCategoryTitle: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_search_category_title)
        }

        init {
            itemView.setOnClickListener { dispatchItemClick(it) }
        }

        /**
         * The position is read at click time, mapping the row to the category it currently shows.
         */
        fun dispatchItemClick(view: View?) {
            onSearchCategoryClickListener.searchCategoryClick(
                searchCategory = searchCategoryList!![absoluteAdapterPosition]
            )
        }

    }

    interface OnSearchCategoryClickListener {
        fun searchCategoryClick(searchCategory: SearchCategory)
    }
}
