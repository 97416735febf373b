/*
 * Shows a bottom-anchored dialog that the user cannot dismiss with back or an outside tap, listing
 * the phone's bonded Bluetooth devices so one can be picked and registered as a car. Tapping a row
 * places CarBluetoothAddFragment in the dialog's container, and when an add completes through the
 * callback, the dialog dismisses itself. A "not found" message links to the system Bluetooth
 * settings. Devices can be queued in mPendingDevices and fed into the adapter one at a time by the
 * main-thread handler. The view binding exists only between onCreateView and onDestroyView, and
 * onDestroyView also clears any pending handler posts.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.DialogFragmentCarBluetoothScanBinding
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class CarBluetoothScanDialogFragment : DialogFragment(), CarBluetoothAddFragment.CarBluetoothAddCallback {

    companion object {

        private const val TAG = "CarBluetoothScanDialogFragment"

        /** Runs the delayed step of showing queued devices (ui.dispatch.DispatchRunnable kind 0). */
        @JvmStatic
        fun processPendingDevice(fragment: CarBluetoothScanDialogFragment) {
            // Runs the step immediately with no delay, so the caller must make sure the queue is
            // not empty and the view still exists.
            fragment.showNextPendingDevice()
        }

        fun show(activity: AppCompatActivity, needSwitchAutoDrivingMode: Boolean) {
            // Returns silently when the activity is finishing or destroyed, when its state is
            // already saved (committing then would throw), or when a dialog with this tag is
            // already attached.
            if (activity.isFinishing || activity.isDestroyed
                || activity.supportFragmentManager.isStateSaved
                || activity.supportFragmentManager.findFragmentByTag(TAG) != null
                || activity.supportFragmentManager.isStateSaved
            ) {
                return
            }
            newInstance(needSwitchAutoDrivingMode).show(
                activity.supportFragmentManager, TAG
            )
        }

        /**
         * The flag goes in the arguments bundle so it survives the fragment being recreated;
         * initView reads it back under the same key.
         */
        private fun newInstance(needSwitchAutoDrivingMode: Boolean): CarBluetoothScanDialogFragment {
            return CarBluetoothScanDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("switch_auto_driving_mode", needSwitchAutoDrivingMode)
                }
            }
        }

    }

    private var _binding: DialogFragmentCarBluetoothScanBinding? = null
    /**
     * _binding is null outside the view lifecycle, and mBinding throws if read then, so it may
     * only be used between onCreateView and onDestroyView.
     */
    private val mBinding: DialogFragmentCarBluetoothScanBinding get() = _binding!!

    /**
     * A handler on the main looper, so the delayed inserts touch views on the UI thread.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Devices waiting to be shown, oldest first; showNextPendingDevice takes from the front.
     */
    private val mPendingDevices = ArrayDeque<BluetoothDevice>()
    /**
     * True while a chain of delayed inserts is scheduled, and cleared when the queue drains.
     */
    private var isShowNewDeviceRunning = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentCarBluetoothScanBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending delayed inserts are dropped before the binding is cleared, so a queued
        // showNextPendingDevice cannot run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so the dialog is sized here: full width, height wrapped to
        // its content, and placed at the bottom of the screen.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val attr = attributes
            attr.gravity = Gravity.BOTTOM
            attributes = attr
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initBluetoothNotFoundText(
        binding: DialogFragmentCarBluetoothScanBinding,
        context: Context
    ) {
        val settings = getString(R.string.settings)
        // The settings word is put into the message template and then found again, so that only
        // that substring becomes a link; for example, a word of length 8 starting at index 16
        // gives a span from 16 to 24.
        val text = getString(R.string.fill_car_bluetooth_not_found, settings)
        val span = SpannableString(text)
        val start = text.indexOf(settings)
        // indexOf returns -1 when the formatted message does not contain the word, and the text is
        // then shown plain with no link.
        if (start in text.indices) {
            val end = start + settings.length
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val it = Intent()
                    it.action = android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
                    // NEW_TASK lets the settings screen open as its own task; the dismiss allows
                    // state loss because the activity may already be saving its state by then.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(it)
                    dismissAllowingStateLoss()
                }

                override fun updateDrawState(it: TextPaint) {
                    super.updateDrawState(it)
                    // Draws the link in the primary color and underlined, in place of the default
                    // link styling.
                    it.color = ContextCompat.getColor(context, R.color.pulseColorPrimary)
                    it.isUnderlineText = true
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.tvCarBluetoothScanSettings.text = span
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.tvCarBluetoothScanSettings.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * ViewModels created through this fragment get no creation extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun initView() {
        val context = context ?: return
        isCancelable = false
        // A transparent window background lets the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // b chooses the first-add wording over the plain search wording and is passed on to the
        // add fragment.
        val b = arguments?.getBoolean("switch_auto_driving_mode") ?: false
        mBinding.tvCarBluetoothScanTitle.setText(
            if (b) R.string.title_first_add_car_bluetooth
            else R.string.search_bluetooth
        )
        mBinding.tvCarBluetoothScanHint.setText(
            if (b) R.string.msg_first_add_car_bluetooth
            else R.string.hint_scan_car_bluetooth
        )
        mBinding.ivCarBluetoothScanClose.setOnClickListener { dismissAllowingStateLoss() }
        mBinding.rvCarBluetoothDevices.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Change animations are turned off so that rebinding a row does not flash.
            itemAnimator?.let { if (it is SimpleItemAnimator) it.supportsChangeAnimations = false }
            addItemDecoration(
                ColorDividerItemDecoration(
                    ContextCompat.getColor(context, R.color.selectedBackground),
                    resources.getDimensionPixelSize(R.dimen.dp_0_5),
                    0, 0
                )
            )
            // The list starts with the devices that are already bonded, and their names are
            // resolved once here.
            val bondedDevices = BluetoothController.getBondedDevices(context)
            adapter = CarBluetoothScanAdapter(
                bondedDevices.map {
                    CarBluetoothScanAdapter.ScanAdapterItem(it, BluetoothController.getDeviceName(it))
                }.toMutableList(),
                object : OnItemClickListener<CarBluetoothScanAdapter.ScanAdapterItem> {
                    override fun onItemClick(
                        item: CarBluetoothScanAdapter.ScanAdapterItem, i: Int
                    ) {
                        // Adding a child fragment after state is saved would throw, and a detached
                        // fragment cannot use childFragmentManager.
                        if (!isAdded || isStateSaved) return
                        // The add fragment is placed in the dialog's container without a
                        // back-stack entry and receives the device name, its address and the flag
                        // b.
                        childFragmentManager.beginTransaction()
                            .add(
                                R.id.fcv_car_bluetooth_scan_container,
                                CarBluetoothAddFragment.newInstance(item.name, item.device.address, b),
                                "CarBluetoothAddFragment"
                            )
                            .commit()
                    }
                }
            )
        }
        initBluetoothNotFoundText(mBinding, context)
    }

    private fun initData() {}

    // Adds queued devices to the list one at a time, half a second apart
    private fun showNewBluetoothDevice() {
        // With an empty queue nothing is scheduled and the running flag is left unchanged.
        if (mPendingDevices.isEmpty()) return
        isShowNewDeviceRunning = true
        // Each post handles one device, and showNextPendingDevice re-arms this method while
        // devices remain; three queued devices therefore appear at about 500, 1000 and 1500 ms.
        mHandler.postDelayed(Runnable { showNextPendingDevice() }, 500)
    }

    // The delayed step of showNewBluetoothDevice: shows the next queued device.
    private fun showNextPendingDevice() {
        // removeFirst throws on an empty queue, so this must only run after a non-empty check,
        // such as the one in showNewBluetoothDevice.
        val device = mPendingDevices.removeFirst()
        val adapter = mBinding.rvCarBluetoothDevices.adapter
                as CarBluetoothScanAdapter
        // insertItem skips the device if its address is already listed, for example a bonded
        // device that is found again.
        adapter.insertItem(
            CarBluetoothScanAdapter.ScanAdapterItem(
                device, BluetoothController.getDeviceName(device)
            )
        )
        mBinding.rvCarBluetoothDevices.smoothScrollToPosition(
            mBinding.rvCarBluetoothDevices.adapter?.itemCount ?: 0
        )
        // The chain ends once the queue is empty; otherwise the next insert is scheduled 500 ms
        // later.
        if (mPendingDevices.isEmpty()) {
            isShowNewDeviceRunning = false
        } else {
            showNewBluetoothDevice()
        }
    }

    override fun onCompleteAddCarBluetooth(
        carBluetooth: CarBluetoothEntity,
        switchAutoDrivingMode: Boolean,
    ) {
        // A completed add closes the whole scan dialog whatever the switch flag is.
        dismissAllowingStateLoss()
    }

}
