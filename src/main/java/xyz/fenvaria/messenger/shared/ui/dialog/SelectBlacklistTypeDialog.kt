/*
 * Shows a non-cancelable dialog at the bottom of the screen where the user picks a blacklist
 * category for a phone number from a four-column grid. The companion's show puts the number into
 * the arguments and does nothing if a fragment with the same tag is already attached. When the
 * view is created, initData fills the type list, then initView wires the buttons and adapter and
 * preselects the number's stored type. Adapter taps update mCurrentBlacklistType, and the report
 * button passes it to a listening parent fragment or activity before dismissing.
 */
package xyz.fenvaria.messenger.shared.ui.dialog

import analytics.Analytics
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.adapter.SelectBlacklistTypeAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType

/**
 * 选择黑名单类型弹窗
 *
 */
class SelectBlacklistTypeDialog : DialogFragment(),
    SelectBlacklistTypeAdapter.SelectBlacklistTypeClickListener {
    /**
     * The order here sets the grid positions, and updateBlacklistType uses these same indices for
     * setCurrentPosition.
     */
    private val mBlacklistTypeList = ArrayList<BlacklistType>()
    private var rootView: View? = null
    private var reportSpam: View? = null
    private var selectBlacklistTypeAdapter: SelectBlacklistTypeAdapter? = null
    /**
     * This is the type sent on report; it stays OTHER unless a stored type matches or the user
     * taps a cell.
     */
    private var mCurrentBlacklistType = BlacklistType.OTHER

    //数据初始化
    private fun initData() {
        mBlacklistTypeList.add(BlacklistType.OTHER)
        mBlacklistTypeList.add(BlacklistType.ESTATE)
        mBlacklistTypeList.add(BlacklistType.ADS)
        mBlacklistTypeList.add(BlacklistType.LOAN)
        mBlacklistTypeList.add(BlacklistType.FRAUD)
        mBlacklistTypeList.add(BlacklistType.PRIZE)
        mBlacklistTypeList.add(BlacklistType.DELIVERY)
        mBlacklistTypeList.add(BlacklistType.TECH)
        mBlacklistTypeList.add(BlacklistType.SSN)
    }

    //初始化控件
    /** The cancel button: records the choice and closes. */
    fun onBlacklistTypeClick(view: View?) {
        //取消按钮
        Analytics.getInstance()
            .track("CLK_CancelReportSpam", null)
        // Dismisses without throwing even if the host state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun initView() {
        rootView?.findViewById<View>(R.id.tv_select_blacklist_type_cancel)?.setOnClickListener(::onBlacklistTypeClick)
        rootView?.findViewById<View>(R.id.iv_select_blacklist_type_top)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        reportSpam = rootView?.findViewById(R.id.tv_select_blacklist_type_report_spam)
        val rvSelectBlacklistType =
            rootView?.findViewById<RecyclerView>(R.id.rv_select_blacklist_type_view)
        // With four columns, the nine types fill two full rows plus one cell of a third row.
        rvSelectBlacklistType?.layoutManager = GridLayoutManager(rootView?.context, 4)
        selectBlacklistTypeAdapter = SelectBlacklistTypeAdapter(this)
        rvSelectBlacklistType?.adapter = selectBlacklistTypeAdapter
        // The list is set before updateBlacklistType runs, so the index passed to
        // setCurrentPosition points at the same item.
        selectBlacklistTypeAdapter?.setData(mBlacklistTypeList)
        reportSpam?.setOnClickListener {
            //拉黑按钮
            val parent = parentFragment
            // The parent fragment and the activity are checked separately; if both implement the
            // listener, both receive the type.
            if (parent is SelectBlacklistTypeListener) {
                val blacklistTypeListener = parent
                blacklistTypeListener.onSelectType(mCurrentBlacklistType)
            }
            val activity = activity
            if (activity is SelectBlacklistTypeListener) {
                val blacklistTypeListener = activity
                blacklistTypeListener.onSelectType(mCurrentBlacklistType)
            }
            dismissAllowingStateLoss()
        }
        //更新按钮
        updateBlacklistType()
    }

    //获取黑名单类型，更新状态
    private fun updateBlacklistType() {
        val number = arguments
            ?.getString(ARG_PHONE_NUMBER)
        val context = rootView?.context
        // If the arguments lack the number or the view is gone, nothing is preselected and OTHER
        // remains.
        if (context != null && number != null) {
            val blacklist = DataSource.getBlacklistByNumber(context, number)
            for (i in mBlacklistTypeList.indices) {
                // Matches on ids, and the last match wins. For example, a stored type equal to
                // LOAN.ids selects index 3; with no match, OTHER stays and the adapter position is
                // not changed.
                if (mBlacklistTypeList[i].ids == blacklist.blacklistType) {
                    mCurrentBlacklistType = mBlacklistTypeList[i]
                    selectBlacklistTypeAdapter?.setCurrentPosition(i)
                }
            }
        }
    }

    /**
     * Supplies empty creation extras to view models created through this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * The position is ignored; only the type is kept until the report button sends it.
     */
    override fun onClick(blacklistType: BlacklistType, position: Int) {
        mCurrentBlacklistType = blacklistType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and removes only the title.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_select_spam_type, container, false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps do not close it; only the cancel, top and report views do.
        dialog?.setCancelable(false)
        val window = dialog?.window
        if (null != window) {
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Full width and bottom gravity anchor the dialog along the bottom edge.
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // The transparent window background lets the layout's own background show.
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because the adapter receives the list and the
        // preselection scans it.
        initData()
        initView()
    }

    /** 拉黑类型返回回调  */
    interface SelectBlacklistTypeListener {
        fun onSelectType(blacklistType: BlacklistType)
    }

    companion object {
        private const val TAG = "SelectBlacklistTypeDialog"
        private const val ARG_PHONE_NUMBER = "arg_phone_number"

        //创建弹窗实例
        private fun newInstance(number: String): SelectBlacklistTypeDialog {
            // The number travels in the arguments, so it is still readable after the fragment is
            // recreated.
            val dialog = SelectBlacklistTypeDialog()
            val bundle = Bundle()
            bundle.putString(ARG_PHONE_NUMBER, number)
            dialog.arguments = bundle
            return dialog
        }

        fun show(fragmentManager: FragmentManager, phoneNumber: String) {
            // Keeps repeated calls from stacking a second dialog while one is showing.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(phoneNumber).show(fragmentManager, TAG)
        }
    }
}
