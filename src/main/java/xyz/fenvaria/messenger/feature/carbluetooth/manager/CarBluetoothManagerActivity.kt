/*
 * Shows the saved car Bluetooth devices and a switch that turns automatic driving mode on or off.
 * onCreate registers the activity on EventBus, then initView wires the clicks, the switch and the
 * list, and initData registers the result launchers and observes the view model's data. Turning
 * the switch on goes through switchAutoActiveDrivingMode and checkAllBluetoothConditions, which
 * require Bluetooth permissions on Android 12 and later and require Bluetooth to be on. Only when
 * both hold does enableAutoDrivingModeInternal run. The dialog fragments report back through the
 * callback interfaces this class implements, and isNeedSwitchAutoDrivingMode carries the user's
 * choice across the system request to enable Bluetooth.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import analytics.Analytics
import android.content.DialogInterface
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.feature.autoreply.message.AutoReplyMessageActivity
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothAddFragment
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanDialogFragment
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.event.BluetoothStateChangeEvent
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity
import xyz.fenvaria.messenger.shared.databinding.ActivityCarBluetoothManagerBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * Each interface below is a callback from a dialog or fragment shown by this activity: confirming
 * a delete, enabling Bluetooth, confirming the permission prompt and finishing an add.
 */
class CarBluetoothManagerActivity : BaseAppActivity(),
    CarBluetoothDeleteDialogFragment.CarBluetoothDeleteCallback,
    BluetoothEnableDialogFragment.BluetoothEnableCallback,
    CarBluetoothPermissionDialogFragment.CarBluetoothPermissionCallback,
    CarBluetoothAddFragment.CarBluetoothAddCallback {

    companion object {
        /** The result of the Bluetooth permission request. */
        @JvmStatic
        fun onPermissionsResult(activity: CarBluetoothManagerActivity, result: Map<String, Boolean>) {
            // A companion object can reach the class's private members, so this forwards straight
            // to the private permission handler.
            activity.onPermissionsResult(result)
        }

        /** The back arrow of the car Bluetooth manager. */
        @JvmStatic
        fun onManagerViewClick(activity: CarBluetoothManagerActivity, view: View) {
            activity.onBackClick(view)
        }

        /**
         * When this extra is true, initData shows the permission dialog as soon as the screen is
         * created.
         */
        private const val EXTRA_SCAN_CAR_BLUETOOTH_DIRECTLY = "scan_car_bluetooth_directly"

        @JvmStatic
        fun start(context: Context, autoShowBluetoothScanDialog: Boolean) {
            // The event is logged on every start call, before the activity is launched.
            Analytics.getInstance().logEvent("ACT_EnterAutoDriveMode", null)
            val starter =
                Intent(context, CarBluetoothManagerActivity::class.java).apply {
                    putExtra(EXTRA_SCAN_CAR_BLUETOOTH_DIRECTLY, autoShowBluetoothScanDialog)
                }
            context.startActivity(starter)
        }
    }

    /**
     * The binding is inflated on first access; setContentView in onCreate touches it, so views
     * exist before initView runs.
     */
    private val mBinding by lazy { ActivityCarBluetoothManagerBinding.inflate(layoutInflater) }
    /**
     * The view model is scoped to this activity, so the observed data survives configuration
     * changes.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this)[CarBluetoothManagerViewModel::class.java]
    }

    /**
     * Set by onEnableBluetooth and cleared only on the success path of onBluetoothEnableResult, so
     * driving mode is switched on at most once per enable request.
     */
    private var isNeedSwitchAutoDrivingMode = false
    /**
     * Both launchers are registered in initData during onCreate, because registerForActivityResult
     * must run before the activity reaches STARTED; the ?. calls do nothing while one is still
     * null.
     */
    private var mRequestBluetoothEnableLauncher: ActivityResultLauncher<Intent>? = null
    private var mRequestBluetoothPermissionsLauncher:
            ActivityResultLauncher<Array<String>>? =
            null

    /**
     * Tells the base activity which view to treat as the top bar for colouring and insets.
     */
    override val topBar: View get() = mBinding.llCarBluetoothManagerTopBar

    /**
     * Runs on the main thread whatever thread posted the event, and redraws only the row whose
     * address matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothStateChange(event: BluetoothStateChangeEvent) {
        val adapter = mBinding.rvCarBluetoothManagerList.adapter as CarBluetoothAdapter
        adapter.updateItem(event.address)
    }

    /**
     * Called when the add fragment finishes. It swaps the empty state for the list, inserts the
     * new row, then posts a state event so onBluetoothStateChange refreshes that row. "unknown"
     * stands in for a null address.
     */
    override fun onCompleteAddCarBluetooth(
        carBluetooth: CarBluetoothEntity,
        isNeedSwitchAutoDrivingMode: Boolean
    ) {
        mBinding.llCarBluetoothManagerListEmptyContainer.visibility = View.GONE
        mBinding.rvCarBluetoothManagerList.visibility = View.VISIBLE

        val carBluetoothListAdapter =
            mBinding.rvCarBluetoothManagerList.adapter as CarBluetoothAdapter
        carBluetoothListAdapter.insertItem(carBluetooth)
        EventBus.getDefault().post(BluetoothStateChangeEvent(carBluetooth.address ?: "unknown"))
        if (isNeedSwitchAutoDrivingMode) {
            // Checking the switch also runs its change listener if the state actually changes.
            // That listener passes isFromUser as false because the switch is not pressed, so the
            // explicit call below passes true to allow the temporary driving mode to start.
            mBinding.swAutoReplySettingsStatus.isChecked = true
            switchAutoActiveDrivingMode(mBinding, true, true)
        }
    }

    /*********************************override parent************************************/

    override fun onConfirmDeleteCarBluetooth(id: Long) {
        // The view model performs the delete. The first lambda runs on success and the second on
        // failure.
        mViewModel.requestDeleteCarBluetooth(this, id, {
            Log.d("CarBluetoothManagerActivity", "delete car bluetooth success")
            val carBluetoothListAdapter =
                (mBinding.rvCarBluetoothManagerList.adapter as CarBluetoothAdapter)
            carBluetoothListAdapter.deleteItem(id)
            // When the last row is removed, the empty-state container replaces the list.
            if ((mBinding.rvCarBluetoothManagerList.adapter?.itemCount ?: 0) <= 0) {
                mBinding.rvCarBluetoothManagerList.visibility = View.GONE
                mBinding.llCarBluetoothManagerListEmptyContainer.visibility = View.VISIBLE
            }
            // If BluetoothController no longer reports a connected car device, the temporary
            // driving mode status is turned off.
            if (!BluetoothController.checkConnectedCarBluetoothIsExist(this)) {
                BluetoothController.updateTempDrivingModeStatus(this, false)
            }
        }, {
            Log.e("CarBluetoothManagerActivity", "delete car bluetooth error")
            showToast(R.string.delete_failed)
        })
    }

    /**
     * Checking the switch fires its listener with isFromUser false, which runs the Bluetooth
     * checks again through switchAutoActiveDrivingMode.
     */
    override fun onConfirmGrantedPermissions() {
        mBinding.swAutoReplySettingsStatus.isChecked = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(mBinding.root)

        // The activity registers before the views and data are set up and unregisters in
        // onDestroy, which keeps the EventBus registration balanced.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Stores the flag for onBluetoothEnableResult, then asks the system to turn Bluetooth on. The
     * second argument means no launch options.
     */
    override fun onEnableBluetooth(isNeedSwitchAutoDrivingMode: Boolean) {
        this.isNeedSwitchAutoDrivingMode = isNeedSwitchAutoDrivingMode
        mRequestBluetoothEnableLauncher?.launch(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
            null
        )
    }

    override fun onStart() {
        super.onStart()

        // Reloads the driving mode message each time the screen returns to the foreground, for
        // example after the auto-reply message screen is closed.
        mViewModel.requestSelectedDivingModelMessage(this)
    }

    override fun onUpdateTopBarBgColor(topBarBgColor: Int) {
        super.onUpdateTopBarBgColor(topBarBgColor)

        // After the base class applies the colour, insets are applied again and the back icon and
        // title are tinted white.
        windowInsetHelper.apply()
        mBinding.ivCarBluetoothManagerBack.setColorFilter(Color.WHITE)
        mBinding.tvCarBluetoothManagerTitle.setTextColor(Color.WHITE)
    }

    /*********************************private method**************************************/

    private fun checkAllBluetoothConditions(
        isNeedSwitchAutoDrivingMode: Boolean,
        onUnavailable: (() -> Unit)? = null,
        onReady: (() -> Unit)? = null
    ) {
        // The three outcomes are checked in order. If permissions are missing (API 31 and up), the
        // permission dialog is shown and onUnavailable runs. If permissions are fine but Bluetooth
        // is off, onUnavailable runs and the enable dialog receives the flag. If both are fine,
        // onReady runs.
        if (checkAndRequestBluetoothPermissionsIfNeeded()) {
            onUnavailable?.invoke()
        } else if (BluetoothController.checkBluetoothIsEnabled(this)) {
            onReady?.invoke()
        } else {
            onUnavailable?.invoke()
            BluetoothEnableDialogFragment.show(this, isNeedSwitchAutoDrivingMode)
        }
    }

    /**
     * Returns true only when it showed the permission dialog. Below API 31 no runtime check is
     * made and the result is always false.
     */
    private fun checkAndRequestBluetoothPermissionsIfNeeded(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !BluetoothController.checkHasAllBluetoothPermissions(this)
        ) {
            CarBluetoothPermissionDialogFragment.show(this)
            return true
        }
        return false
    }

    private fun enableAutoDrivingModeInternal(
        mBinding: ActivityCarBluetoothManagerBinding,
        isFromUser: Boolean
    ) {
        // The DAO read and the settings write run on the IO dispatcher, and view changes switch
        // back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val carBluetoothList = CarBluetoothDao.getCarBluetoothList(this@CarBluetoothManagerActivity)
            if (carBluetoothList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    // The activity may have finished while the IO read ran, so views and dialogs
                    // are only touched while it is still alive.
                    if (!isFinishing && !isDestroyed) {
                        // With no saved devices, the switch is turned back off, which also runs
                        // the listener and stores false. The scan dialog then opens so a device
                        // can be added.
                        mBinding.swAutoReplySettingsStatus.isChecked = false
                        CarBluetoothScanDialogFragment.show(this@CarBluetoothManagerActivity, true)
                    }
                }
            } else {
                Settings.setValue(
                    this@CarBluetoothManagerActivity, "auto_active_driving_mode_enabled", true
                )
                // The temporary driving mode starts right away only for a user action, and only
                // when a connected car device is reported.
                if (BluetoothController.checkConnectedCarBluetoothIsExist(this@CarBluetoothManagerActivity) && isFromUser) {
                    BluetoothController.updateTempDrivingModeStatus(this@CarBluetoothManagerActivity, true)
                }
                withContext(Dispatchers.Main) {
                    // Syncs the switch for paths that did not start from it, such as
                    // onBluetoothEnableResult.
                    if (!mBinding.swAutoReplySettingsStatus.isChecked) {
                        mBinding.swAutoReplySettingsStatus.isChecked = true
                    }
                }
            }
        }
    }

    private fun handleAddCarBluetooth() {
        // Passes false so that enabling Bluetooth from this path does not also switch on driving
        // mode. When a requirement is unmet, the dialogs shown by the check are the only feedback.
        checkAllBluetoothConditions(false, onReady = {
            CarBluetoothScanDialogFragment.show(this, false)
        })
    }

    private fun initData() {
        mRequestBluetoothEnableLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onBluetoothEnableResult(it)
            }
        mRequestBluetoothPermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                onPermissionsResult(it)
            }

        mViewModel.apply {
            // Each new list toggles the empty state against the list and replaces the adapter's
            // data with wrapped items.
            allCarBluetooth.observe(this@CarBluetoothManagerActivity) { carBluetoothList ->
                mBinding.llCarBluetoothManagerListEmptyContainer.visibility =
                    if (carBluetoothList.isEmpty()) View.VISIBLE else View.GONE
                mBinding.rvCarBluetoothManagerList.visibility =
                    if (carBluetoothList.isEmpty()) View.GONE else View.VISIBLE

                (mBinding.rvCarBluetoothManagerList.adapter as CarBluetoothAdapter).setNewData(
                    carBluetoothList.map { item ->
                        CarBluetoothAdapter.CarBluetoothAdapterItem(item)
                    }
                )
            }
            // A null autoReply or response leaves the current message text unchanged.
            autoReply.observe(this@CarBluetoothManagerActivity) { autoReply ->
                autoReply?.response?.let { message ->
                    val stringBuilder = SpannableString(
                        getString(R.string.fill_current_driving_mode_message, message)
                    )
                    val colorFill = ForegroundColorSpan(
                        ContextCompat.getColor(this@CarBluetoothManagerActivity, R.color.quick_popup_input)
                    )
                    // The span covers the last message.length characters and is applied only when
                    // the message occurs in the formatted text. For example, a formatted string of
                    // length 20 with a 4-character message colours indices 16 to 20.
                    val indexOfColorFill = stringBuilder.indexOf(message)
                    if (indexOfColorFill >= 0 && indexOfColorFill < stringBuilder.length) {
                        stringBuilder.setSpan(
                            colorFill,
                            stringBuilder.length - message.length,
                            stringBuilder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    mBinding.tvCarBluetoothManagerMessageValue.text = stringBuilder
                }
            }

            // Both loads start here. The observers above update the views when the results arrive.
            requestAllCarBluetooth(this@CarBluetoothManagerActivity)
            requestSelectedDivingModelMessage(this@CarBluetoothManagerActivity)

            if (intent?.getBooleanExtra(EXTRA_SCAN_CAR_BLUETOOTH_DIRECTLY, false) == true) {
                CarBluetoothPermissionDialogFragment.show(this@CarBluetoothManagerActivity)
            }
        }
    }

    /**
     * An empty result map is handled the same as all permissions being granted.
     */
    private fun onPermissionsResult(result: Map<String, Boolean>) {
        if (result.isEmpty() || result.values.all { isGranted -> isGranted }) {
            Log.d("CarBluetoothManagerActivity", "request all bluetooth permissions success")
        } else {
            // Only BLUETOOTH_SCAN is checked for a rationale. When it returns true, a toast is
            // shown. When it returns false, which also happens after a permanent denial, a dialog
            // offers a route to the app's settings.
            val shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this@CarBluetoothManagerActivity,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            if (shouldShowRequestPermissionRationale) {
                Toast.makeText(this, R.string.you_denied_permission, Toast.LENGTH_SHORT)
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setMessage(R.string.car_bluetooth_confirm_content)
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog?.dismiss()
                    }
                    .setPositiveButton(R.string.set) { dialog, which -> onBluetoothDialogClick(dialog, which) }.show()
            }
        }
    }

    private fun onBluetoothEnableResult(result: ActivityResult?) {
        // The ActivityResult is ignored and the real Bluetooth state is read instead, so a user
        // who turned Bluetooth on some other way is still handled.
        if (BluetoothController.checkBluetoothIsEnabled(this)) {
            // If the permission dialog appears instead, the flag stays set and driving mode is not
            // switched yet.
            if (!checkAndRequestBluetoothPermissionsIfNeeded() && isNeedSwitchAutoDrivingMode) {
                isNeedSwitchAutoDrivingMode = false
                enableAutoDrivingModeInternal(mBinding, true)
            }
        } else {
            showToast(R.string.hint_enable_bluetooth)
        }
    }

    private fun initView() {
        mBinding.ivCarBluetoothManagerBack.setOnClickListener(::onBackClick)
        // isPressed tells a user's tap apart from a change made in code, and that value becomes
        // isFromUser.
        mBinding.swAutoReplySettingsStatus.setOnCheckedChangeListener { buttonView, isChecked ->
            switchAutoActiveDrivingMode(mBinding, isChecked, buttonView.isPressed)
        }
        // The initial state is set after the listener is attached. If the stored value is true,
        // the listener runs once with isFromUser false and performs the Bluetooth checks at
        // startup.
        mBinding.swAutoReplySettingsStatus.isChecked =
            Settings.isAutoActiveDrivingModeEnabled()

        // The row, the icon and the text all lead to the same add flow.
        mBinding.llCarBluetoothManagerAdd.setOnClickListener(::onAddLayoutClick)
        mBinding.ivCarBluetoothManagerAdd.setOnClickListener(::onAddIconClick)
        mBinding.tvCarBluetoothManagerAdd.setOnClickListener(::onAddTextClick)

        mBinding.clCarBluetoothManagerAutoReply.setOnClickListener(::onAutoReplyClick)

        mBinding.rvCarBluetoothManagerList.apply {
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            // Draws a half-dp divider in that grey between rows, with zero left and right insets.
            addItemDecoration(
                ColorDividerItemDecoration(
                    "#DBDBDB".toColorInt(),
                    this.resources.getDimensionPixelSize(xyz.fenvaria.messenger.shared.R.dimen.dp_0_5),
                    0,
                    0
                )
            )
            // Deleting a row first opens a confirmation dialog with the item's id, and confirming
            // it calls onConfirmDeleteCarBluetooth.
            adapter = CarBluetoothAdapter(object : CarBluetoothAdapter.OnCarBluetoothItemListener {
                override fun onDeleteCarBluetoothItem(
                    item: CarBluetoothAdapter.CarBluetoothAdapterItem,
                    position: Int
                ) {
                    CarBluetoothDeleteDialogFragment.show(this@CarBluetoothManagerActivity, item.carBluetooth.id)
                }

                override fun onClickCarBluetoothItem(item: CarBluetoothAdapter.CarBluetoothAdapterItem, position: Int) {

                }

            })
        }
    }

    /** Opens the app's system settings page, where the denied Bluetooth permission can be granted. */
    fun onBluetoothDialogClick(dialog: DialogInterface?, which: Int) {
        PermissionsUtils.startDetailSettingsActivity(this)
        dialog?.dismiss()
    }

    /**
     * Used by the back icon and by the companion's onManagerViewClick.
     */
    fun onBackClick(view: View?) {
        finish()
    }

    /**
     * Handlers for the three add targets, all routed to handleAddCarBluetooth.
     */
    private fun onAddTextClick(view: View?) {
        handleAddCarBluetooth()
    }

    private fun onAddIconClick(view: View?) {
        handleAddCarBluetooth()
    }

    private fun onAddLayoutClick(view: View?) {
        handleAddCarBluetooth()
    }

    private fun onAutoReplyClick(view: View?) {
        AutoReplyMessageActivity.start(this@CarBluetoothManagerActivity)
    }

    private fun switchAutoActiveDrivingMode(
        mBinding: ActivityCarBluetoothManagerBinding,
        isChecked: Boolean,
        isFromUser: Boolean
    ) {
        // Logged on every switch change, whether from the user or from code.
        Analytics.getInstance().apply {
            logEvent("ACT_ChangeAutoDriveModeStatus", buildMap {
                put("status", if (isChecked) "on" else "off")
            })
        }
        if (isChecked) {
            // Passes true so that, if Bluetooth is off, the enable flow can switch driving mode on
            // afterwards. In the meantime, onUnavailable unchecks the switch, which runs this
            // method again with false and stores the disabled setting.
            checkAllBluetoothConditions(true, {
                mBinding.swAutoReplySettingsStatus.isChecked = false
            }, {
                enableAutoDrivingModeInternal(mBinding, isFromUser)
            })
        } else {
            // Turning the switch off always saves the disabled setting, but the temporary driving
            // mode is cleared only when the user pressed the switch.
            Settings.setValue(this, "auto_active_driving_mode_enabled", false)
            if (isFromUser) {
                BluetoothController.updateTempDrivingModeStatus(this, false)
            }
        }
    }

}
