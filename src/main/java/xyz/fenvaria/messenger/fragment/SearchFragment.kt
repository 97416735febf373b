package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewClickDispatcher
import app.common.DispatchRunnable
import app.dialogs.PanelActionClickListener
import app.ui.listeners.TaskRouter
import app.ui3.ClickRouter
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.chip.Chip
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.databinding.FragmentSearchBinding

/**
 * Searches the messages of one conversation (of all, without one) for the typed text; the chips
 * narrow the results to pictures, videos or links.
 */
class SearchFragment : BaseAppDialogFragment() {

    private var binding: FragmentSearchBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private val results = ArrayList<Message>()
    private var query: String = ""
    /** The checked chip's category, or null for every message. */
    private var category: Int? = null

    private val conversationId: Long
        get() = arguments?.getLong(ARG_CONVERSATION_ID, -1L) ?: -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSearchBinding.inflate(inflater, container, false)
        this.binding = binding
        initView(binding)
        return binding.root
    }

    override fun getTopBar(): View? = binding?.llSearchTopBar

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    private fun initView(binding: FragmentSearchBinding) {
        binding.ivSearchBack.setOnClickListener(ViewClickDispatcher(this, 27))
        binding.ivSearchInputClear.setOnClickListener(ViewClickDispatcher(this, 27))
        binding.ivSearchIcon.setOnClickListener(ClickRouter(this, 24))
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Searches once typing pauses.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(TaskRouter(this@SearchFragment, s?.toString() ?: "", 5), 300)
            }
        })
        for ((title, id) in listOf(R.string.search_picture to CATEGORY_PICTURE,
                R.string.search_video to CATEGORY_VIDEO, R.string.search_link to CATEGORY_LINK)) {
            val chip = Chip(binding.root.context)
            chip.setText(title)
            chip.isCheckable = true
            chip.tag = id
            chip.setOnClickListener(PanelActionClickListener(this, chip, 6))
            binding.chipGroup.addView(chip)
        }
        binding.searchContent.layoutManager = LinearLayoutManager(binding.root.context)
        binding.searchContent.adapter = ResultAdapter()
        showResults()
    }

    private fun search() {
        Thread(DispatchRunnable(this, handler, 24)).start()
    }

    private fun matches(message: Message): Boolean {
        val data = message.data ?: return false
        return when (category) {
            CATEGORY_PICTURE -> MimeType.isStaticImage(message.mimeType) || message.mimeType == MimeType.IMAGE_GIF
            CATEGORY_VIDEO -> MimeType.isVideo(message.mimeType)
            CATEGORY_LINK -> message.mimeType == MimeType.TEXT_PLAIN && Patterns.WEB_URL.matcher(data).find() &&
                (query.isEmpty() || data.contains(query, true))
            else -> query.isNotEmpty() && message.mimeType == MimeType.TEXT_PLAIN && data.contains(query, true)
        }
    }

    private fun showResults() {
        val binding = binding ?: return
        binding.searchContent.adapter?.notifyDataSetChanged()
        val empty = results.isEmpty()
        binding.rlSearchEmptyView.visibility = if (empty && (query.isNotEmpty() || category != null)) View.VISIBLE else View.GONE
        binding.searchContent.visibility = if (empty) View.GONE else View.VISIBLE
        binding.ivSearchInputClear.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
    }

    private inner class ResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = results[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text =
                if (message.mimeType == MimeType.TEXT_PLAIN) message.data else message.mimeType
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                DateUtils.getRelativeTimeSpanString(message.timestamp)
            holder.itemView.setOnClickListener {
                NoLimitMessageListActivity.start(context, message.conversationId)
            }
        }
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val CATEGORY_PICTURE = 1
        private const val CATEGORY_VIDEO = 2
        private const val CATEGORY_LINK = 3

        @JvmStatic
        fun newInstance(conversationId: Long): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = Bundle().apply { putLong(ARG_CONVERSATION_ID, conversationId) }
            return fragment
        }

        /** The typed text changed (after the pause). */
        @JvmStatic
        fun onQueryChanged(fragment: SearchFragment, text: CharSequence) {
            fragment.query = text.toString().trim()
            fragment.search()
        }

        /** The search icon: searches now and closes the keyboard. */
        @JvmStatic
        fun onSearchClick(fragment: SearchFragment, view: View) {
            fragment.binding?.let { KeyboardUtils.hideSoftInput(it.searchView) }
            fragment.search()
        }

        /** The back arrow closes the search; the clear icon empties the field. */
        @JvmStatic
        fun onViewClick(fragment: SearchFragment, view: View) {
            val binding = fragment.binding ?: return
            when (view.id) {
                R.id.iv_search_back -> {
                    KeyboardUtils.hideSoftInput(binding.searchView)
                    fragment.dismissAllowingStateLoss()
                }
                R.id.iv_search_input_clear -> binding.searchView.setText("")
            }
        }

        /** A category chip: checking it narrows the results, unchecking it widens them again. */
        @JvmStatic
        fun onChipClick(fragment: SearchFragment, chip: Chip, view: View) {
            val binding = fragment.binding ?: return
            for (i in 0 until binding.chipGroup.childCount) {
                val other = binding.chipGroup.getChildAt(i) as? Chip ?: continue
                if (other !== chip) other.isChecked = false
            }
            fragment.category = if (chip.isChecked) chip.tag as Int else null
            fragment.search()
        }

        /** Runs off the main thread: reads the messages and hands the matches to the screen. */
        @JvmStatic
        fun loadInBackground(fragment: SearchFragment, handler: Handler) {
            val context = fragment.context?.applicationContext ?: return
            val conversationId = fragment.conversationId
            val messages = if (conversationId == -1L) DataSource.getAllMessages(context)
                else DataSource.getMessages(context, conversationId)
            val found = messages.filter { fragment.matches(it) }.sortedByDescending { it.timestamp }
            handler.post {
                if (!fragment.isAdded) return@post
                fragment.results.clear()
                fragment.results.addAll(found)
                fragment.showResults()
            }
        }
    }
}
