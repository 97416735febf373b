/*
 * Tracks Bluetooth connections, tells which connected device is a saved car, shows the car
 * notifications and runs device discovery, all from one singleton with shared state. Connection
 * state comes from a reflective isConnected call on each device or, when that fails, from an A2DP
 * profile proxy that answers later, so every connection check reports through a callback that may
 * run before or after its caller returns. A device counts as a car when its address is saved in
 * CarBluetoothDao. The tracked set is fed from outside through addConnectedBluetoothDevice and
 * removeConnectedBluetoothDevice and merged with bonded devices when searching. Scanning keeps its
 * callback, receiver and registering context in fields: startScanDevices sets them up, and
 * stopScanDevices tears them down whether it is called directly, by a 10 s timer or when the
 * owner's lifecycle is destroyed.
 */
package xyz.fenvaria.messenger.shared.business

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import org.json.JSONObject

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.receiver.CarBluetoothModeStopReceiver
import xyz.fenvaria.messenger.shared.receiver.CarBluetoothNotificationDismissReceiver
import xyz.fenvaria.messenger.shared.util.FileUtils

object BluetoothController {
    private const val TAG = "BluetoothController"

    /**
     * Shared by all three notifiers, and each creates the channel with IMPORTANCE_HIGH before
     * posting. On Android O and later that channel importance, not the builder's priority, sets
     * how intrusive the notifications are.
     */
    private const val CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID = "car_bluetooth"
    /**
     * Milliseconds before startScanDevices' timer calls stopScanDevices, so a scan that is not
     * stopped sooner ends after 10 s.
     */
    private const val DEFAULT_MAX_SCAN_DURATION = 10000L

    /**
     * Both showCarBluetoothHangUpNotification and showNewCarBluetoothHangUpNotification post under
     * this ID, so either replaces the other's notification. isNotificationExist and
     * removeAllCarBluetoothNotifications check and cancel it together with the permanent ID.
     */
    const val CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID = 1001
    const val CAR_BLUETOOTH_PERMANENT_NOTIFICATION_ID = 1002

    /**
     * Filled by checkAndRequestBluetoothAdapter on first use and kept for the life of the process.
     * It stays null on hardware without Bluetooth, and every use goes through a null-safe call.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Callback of the scan in progress. startScanDevices sets it, and stopScanDevices notifies it
     * and then clears it.
     */
    private var mScanBluetoothCallback: ScanBluetoothCallback? = null
    /**
     * Receiver registered by the current scan, kept with the context it was registered on so that
     * unregisterReceiver is called on that same context.
     */
    private var mScanReceiver: BroadcastReceiver? = null
    private var mScanReceiverContext: Context? = null

    /**
     * With no receiver registered it only resets the fields, so a second call does not unregister
     * again.
     */
    private fun unregisterScanReceiver() {
        mScanReceiver?.let { mScanReceiverContext?.unregisterReceiver(it) }
        mScanReceiver = null
        mScanReceiverContext = null
    }

    /**
     * Main-thread handler used only for the scan timeout; stopScanDevices clears every message on
     * it.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * BluetoothDevice compares by address, so adding the same device twice keeps one entry and add
     * returns false the second time; checkConnectedCarBluetoothIsExist relies on that.
     */
    private val mConnectedBluetoothDevices = hashSetOf<BluetoothDevice>()

    /**
     * While the adapter is still null, the lookup repeats on each call.
     */
    private fun checkAndRequestBluetoothAdapter(context: Context) {
        if (mBluetoothAdapter != null) {
            return
        }

        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        mBluetoothAdapter = bluetoothManager.adapter
    }

    /**
     * Reports through resultAction whether one device is connected. The hidden
     * BluetoothDevice.isConnected method is called by reflection; if that works, resultAction runs
     * at once on the caller's thread. Any exception, whether the method is missing, the call fails
     * or the result is not a Boolean, switches to an A2DP profile proxy whose listener answers
     * later, or never if the proxy never connects. The expression's value is Unit on the first
     * path and the Boolean? from getProfileProxy on the second; checkDeviceIsConnect tests that
     * value for null.
     */
    private fun checkBluetoothIsConnectedInternal(
        context: Context,
        bluetoothDevice: BluetoothDevice, deviceAddress: String?,
        resultAction: (Boolean) -> Unit
    ) = try {
        resultAction(
            ((BluetoothDevice::class.java.getMethod("isConnected")
                .invoke(bluetoothDevice)) as Boolean)
        )
    } catch (e: Exception) {
        mBluetoothAdapter?.getProfileProxy(
            context, object : BluetoothProfile.ServiceListener {

                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    val connectedDeviceList = proxy.connectedDevices
                    // Matching is by address string, and only A2DP connections are listed, so a
                    // device connected through another profile alone reports false on this path.
                    val findAddress = connectedDeviceList.find {
                        it.address == deviceAddress
                    }

                    if (findAddress != null) {
                        Log.d(TAG, "checkDeviceIsConnect true")
                        resultAction(true)
                    } else {
                        Log.d(TAG, "checkDeviceIsConnect false")
                        resultAction(false)
                    }
                }

                // A lost proxy reports nothing, so this listener never calls resultAction from
                // here.
                override fun onServiceDisconnected(profile: Int) {
                }
            }, BluetoothProfile.A2DP
        )
    }

    /**
     * Content intent of every car notification: it opens whichever activity handles the
     * CAR_BLUETOOTH_MANAGER action in the default category. Request code 0 with
     * FLAG_UPDATE_CURRENT yields the same PendingIntent on each call. FLAG_IMMUTABLE is needed
     * when targeting Android S and later.
     */
    internal fun createCarBluetoothPendingIntent(context: Context): PendingIntent {
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            Intent().setAction("com.example.carbluetooth.action.CAR_BLUETOOTH_MANAGER")
                .addCategory(Intent.CATEGORY_DEFAULT),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return pendingIntent
    }

    private fun createCarBluetoothRemoteView(context: Context): RemoteViews {
        val remoteView =
            RemoteViews(context.packageName, R.layout.notification_car_bluetooth_hang_up)
        val intent = Intent(context, CarBluetoothNotificationDismissReceiver::class.java)
        intent.action = "com.welvelix.carbluetooth.ACTION_DISMISS_NOTIFICATION"
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteView.setOnClickPendingIntent(
            R.id.iv_car_bluetooth_hang_up_close,
            pendingIntent
        )
        return remoteView
    }

    /**
     * Calls resultAction once for each device found connected, taken from the tracked set plus the
     * bonded devices. A device in both lists is checked twice and can be reported twice; the
     * notifiers that use this just post again under the same ID. Answers may come at once or later
     * through the profile proxy, and nothing is called when no device is connected. No permission
     * check is made here.
     */
    private fun getCurrentConnectedBluetooth(
        context: Context,
        resultAction: (bluetoothDevice: BluetoothDevice) -> Unit
    ) {
        checkAndRequestBluetoothAdapter(context)

        val allDevice = mutableListOf<BluetoothDevice>()
        allDevice.addAll(mConnectedBluetoothDevices)
        mBluetoothAdapter?.bondedDevices?.let { allDevice.addAll(it) }
        allDevice.forEach {
            checkBluetoothIsConnectedInternal(context, it, it.address,
                object : (Boolean) -> Unit {
                    override fun invoke(isConnected: Boolean) {
                        if (isConnected) {
                            resultAction(it)
                        }
                    }
                })
        }
    }

    /**
     * True when this app currently shows either car notification. The labelled return only skips
     * to the next item, so the whole list is walked, but the flag stays true once set.
     */
    private fun isNotificationExist(context: Context): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationList = notificationManager.activeNotifications
        var isExsit = false
        notificationList.forEach {
            if (it.id == CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID || it.id == CAR_BLUETOOTH_PERMANENT_NOTIFICATION_ID) {
                isExsit = true
                return@forEach
            }
        }
        return isExsit
    }

    /**
     * Cancelling an ID that is not shown does nothing, so this can be called whatever is on
     * screen.
     */
    private fun removeAllCarBluetoothNotifications(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID)
        notificationManager.cancel(CAR_BLUETOOTH_PERMANENT_NOTIFICATION_ID)
    }

    /**
     * A device already in the set is ignored.
     */
    fun addConnectedBluetoothDevice(bluetoothDevice: BluetoothDevice){
        mConnectedBluetoothDevices.add(bluetoothDevice)
    }

    /**
     * False both when the device has no adapter and when Bluetooth is off.
     */
    fun checkBluetoothIsEnabled(context: Context): Boolean {
        checkAndRequestBluetoothAdapter(context)

        return mBluetoothAdapter != null && mBluetoothAdapter!!.isEnabled
    }

    /**
     * True when any tracked device, or any bonded device that reports connected in time, has its
     * address saved in CarBluetoothDao. On Android S and later it returns false without both
     * Bluetooth permissions.
     */
    fun checkConnectedCarBluetoothIsExist(context: Context): Boolean {
        val hasAllPermissions = checkHasAllBluetoothPermissions(context)
        if (!hasAllPermissions) {
            return false
        }

        val allDevice = mutableListOf<BluetoothDevice>()
        allDevice.addAll(mConnectedBluetoothDevices)
        checkAndRequestBluetoothAdapter(context)
        // Stays false while the bonded devices are being checked, so answers given at once only
        // fill allDevice. Once it is set, any later answer is treated as arriving after the result
        // was decided.
        var scanned = false
        mBluetoothAdapter?.bondedDevices?.forEach {
            checkBluetoothIsConnectedInternal(
                context,
                it, it.address, object : (Boolean) -> Unit {
                    override fun invoke(isConnected: Boolean) {
                        if (isConnected) {
                            allDevice.add(it)
                            // The profile proxy may answer after the scan below has returned. A saved
                            // car found then is handled as its connect broadcast would be: it is
                            // tracked, and driving mode follows the auto-activate setting.
                            if (scanned && CarBluetoothDao.checkCarBluetoothIsExist(context, it.address) && mConnectedBluetoothDevices.add(it)) {
                                // The condition tests scanned and the saved car before adding, so
                                // only late answers for saved cars enter the set. Because add
                                // returns false for a device already tracked, repeated checks
                                // cannot trigger this again, including the nested check reached
                                // through updateTempDrivingModeStatus and
                                // showCarBluetoothHangUpNotification.
                                updateTempDrivingModeStatus(context, Settings.isAutoActiveDrivingModeEnabled)
                            }
                        }
                    }
                }
            )
        }
        scanned = true
        // The tracked set was copied first, so a saved car reported connected from outside is
        // found even when no bonded device answers in time.
        allDevice.forEach {
            if (CarBluetoothDao.checkCarBluetoothIsExist(context, it.address)) {
                return true
            }
        }
        return false
    }

    /**
     * Loads brand_car_bluetooth through FileUtils.transformRawToString on each call and tests
     * whether the address contains any entry of car_bluetooth_prefixes, ignoring case. The test is
     * contains, not a prefix match: an entry "ab:cd" matches the address "00:AB:CD:11:22:33". It
     * returns false for a null or empty address, a null resource string or a missing array. A
     * resource that is not valid JSON makes JSONObject throw JSONException out of this method.
     */
    fun checkDeviceIsCarBluetooth(context: Context, address: String?): Boolean {
        if (address.isNullOrEmpty()) {
            return false
        }

        val brandJsonObject =
            FileUtils.transformRawToString(context, R.raw.brand_car_bluetooth)
        brandJsonObject?.let {
            val jsonObject = JSONObject(it)
            if (jsonObject.has("car_bluetooth_prefixes")) {
                val jsonArrays = jsonObject.optJSONArray("car_bluetooth_prefixes")
                jsonArrays?.let {
                    val size = it.length()
                    if (size >= 0) {
                        for (index in 0 until size) {
                            val prefix = it.optString(index)
                            val isPrefix = address.contains(prefix, true)
                            if (isPrefix) {
                                return true
                            }
                        }
                    }

                }
            }
        }
        return false
    }

    /**
     * Check that if the device is currently connected to the target device
     *
     * @param context
     * @param deviceAddress device address
     * @param resultAction [Boolean] True means connected
     */
    fun checkDeviceIsConnect(
        context: Context,
        deviceAddress: String?,
        resultAction: (Boolean) -> Unit
    ) {
        // Every early exit still calls resultAction once with false, so callers get an answer on
        // these paths.
        val hasAllPermissions = checkHasAllBluetoothPermissions(context)
        if (!hasAllPermissions) {
            resultAction(false)
            return
        }

        if (deviceAddress.isNullOrEmpty()) {
            resultAction(false)
            return
        }

        checkAndRequestBluetoothAdapter(context)
        // Only bonded devices are looked up and the tracked set is not consulted, so a connected
        // device that is not bonded reports false.
        mBluetoothAdapter?.let {
            //  check system connect state
            it.bondedDevices?.find { btDevice ->
                btDevice.address == deviceAddress
            }?.let { bluetoothDevice ->
                checkBluetoothIsConnectedInternal(
                    context,
                    bluetoothDevice, deviceAddress,
                    resultAction
                )?.let {
                    // The check returns non-null whenever an adapter exists: Unit after
                    // reflection, otherwise the getProfileProxy Boolean. So any bonded match
                    // returns here and leaves resultAction to that check, possibly for later.
                    return
                }
            }
        }
        // Reached when no adapter exists or no bonded device has this address.
        resultAction(false)
    }

    /**
     * Scan and connect are runtime permissions only from Android S. Earlier versions use
     * install-time Bluetooth permissions, so true is returned without checking.
     */
    fun checkHasAllBluetoothPermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val isPermissionBluetoothScanGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            val isPermissionBluetoothGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            return isPermissionBluetoothScanGranted && isPermissionBluetoothGranted
        }
        return true
    }

    /**
     * Returns a new list copied from the adapter's bonded set, so changing it does not affect that
     * set. The list is empty when permissions are missing or no adapter exists.
     */
    fun getBondedDevices(context: Context): List<BluetoothDevice> {
        val deviceList = mutableListOf<BluetoothDevice>()
        val hasAllPermissions = checkHasAllBluetoothPermissions(context)
        if (!hasAllPermissions) {
            return deviceList
        }

        checkAndRequestBluetoothAdapter(context)
        mBluetoothAdapter?.let {
            //  collect bonded devices
            it.bondedDevices?.forEach { btDevice ->
                deviceList.add(btDevice)
            }
        }
        return deviceList
    }

    /**
     * Prefers the user-set alias on Android R and later, then the reported name, then the address.
     * Example: alias null and name "Car" gives "Car"; alias and name both null give the address.
     */
    fun getDeviceName(bluetoothDevice: BluetoothDevice): String {
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bluetoothDevice.alias ?: bluetoothDevice.name
        } else {
            bluetoothDevice.name
        }
        return if (name.isNullOrEmpty()) {
            bluetoothDevice.address
        } else {
            name
        }
    }

    /**
     * Removing a device that is not in the set does nothing.
     */
    fun removeConnectedBluetoothDevice(bluetoothDevice: BluetoothDevice) {
        mConnectedBluetoothDevices.remove(bluetoothDevice)
    }

    /**
     * Posts only when checkConnectedCarBluetoothIsExist finds a saved car connected, so without
     * permissions it returns silently. The notification is then posted once for each connected
     * device reported, which need not be the car. Each post replaces the last under the hang-up
     * ID, so the notification names the last device that answered.
     */
    fun showCarBluetoothHangUpNotification(context: Context) {
        if (checkConnectedCarBluetoothIsExist(context)) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.car_bluetooth_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationManager.createNotificationChannel(notificationChannel)
            }

            getCurrentConnectedBluetooth(context, object : (BluetoothDevice) -> Unit {
                override fun invoke(connectedDevice: BluetoothDevice) {

                    val activityPendingIntent = createCarBluetoothPendingIntent(context)
                    // On Android O and later the channel's importance applies, so PRIORITY_MIN
                    // only matters on older versions. setTimeoutAfter removes the notification
                    // after 5000 ms, and setOnlyAlertOnce keeps a re-post from alerting again.
                    val notificationBuilder = NotificationCompat.Builder(
                        context,
                        CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID
                    )
                        .setContentText(
                            context.getString(
                                R.string.fill_car_bluetooth_hang_up_notification_content,
                                connectedDevice.name
                            )
                        )
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(activityPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setTimeoutAfter(5000)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)

                    //  delete intent sent when the notification times out or is dismissed
                    val intent = Intent(context, CarBluetoothNotificationDismissReceiver::class.java)
                    intent.action =
                        "com.welvelix.carbluetooth.ACTION_NOTIFICATION_TIMEOUT"
                    val closePendingIntent = PendingIntent.getBroadcast(
                        context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val notification = notificationBuilder.build()
                    notification.deleteIntent = (closePendingIntent)
                    notificationManager.notify(
                        CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID,
                        notification
                    )
                }
            })
        }
    }

    /**
     * Posts the driving-mode notification for each connected device without checking that a car is
     * among them or that permissions are granted, and posts nothing if no device answers
     * connected. Both layouts are built once and shared by every answer. Each answer overwrites
     * their text, so the shown notification names the last device reported.
     */
    fun showCarBluetoothPermanentNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.car_bluetooth_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The stop button in both layouts fires this broadcast to CarBluetoothModeStopReceiver,
        // and the same PendingIntent is reused across answers.
        val intent = Intent(context, CarBluetoothModeStopReceiver::class.java)
        intent.action = "com.welvelix.carbluetooth.ACTION_STOP_CAR_BLUETOOTH"
        val stopPendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val smallRemoteView =
            RemoteViews(context.packageName, R.layout.notification_car_bluetooth_small)

        val bigRemoteView =
            RemoteViews(context.packageName, R.layout.notification_car_bluetooth_expand)

        getCurrentConnectedBluetooth(context, object : (BluetoothDevice) -> Unit {
            override fun invoke(connectedDevice: BluetoothDevice) {
                smallRemoteView.setTextViewText(
                    R.id.tv_notification_car_bluetooth_content,
                    context.getString(
                        R.string.fill_driving_mode_connect,
                        getDeviceName(connectedDevice)
                    )
                )

                bigRemoteView.setTextViewText(
                    R.id.tv_notification_car_bluetooth_content,
                    context.getString(
                        R.string.fill_has_connect_bluetooth,
                        getDeviceName(connectedDevice)
                    )
                )

                smallRemoteView.setOnClickPendingIntent(
                    R.id.tv_notification_car_bluetooth_stop,
                    stopPendingIntent
                )

                bigRemoteView.setOnClickPendingIntent(
                    R.id.tv_notification_car_bluetooth_stop,
                    stopPendingIntent
                )

                val activityPendingIntent = createCarBluetoothPendingIntent(context)

                // Unlike the hang-up notification it has no timeout or delete intent; auto-cancel
                // removes it when its body is tapped.
                val notification: Notification =
                    NotificationCompat.Builder(
                        context,
                        CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID
                    )
                        .setCustomContentView(smallRemoteView)
                        .setCustomBigContentView(bigRemoteView)
                        .setContentIntent(activityPendingIntent)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setAutoCancel(true)
                        .build()
                notificationManager.notify(
                    CAR_BLUETOOTH_PERMANENT_NOTIFICATION_ID,
                    notification
                )

            }
        })
    }

    /**
     * Posts under the hang-up ID, replacing any hang-up notification. isExist picks the text: true
     * gives msg_car_bluetooth_unknown and false gives msg_car_bluetooth_potential. It is posted
     * once per connected device and not at all when none is connected. The text does not depend on
     * the device, so repeated posts look the same and setOnlyAlertOnce keeps them from alerting
     * again.
     */
    fun showNewCarBluetoothHangUpNotification(context: Context, isExist: Boolean) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.car_bluetooth_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        getCurrentConnectedBluetooth(context, object : (BluetoothDevice) -> Unit {
            override fun invoke(connectedDevice: BluetoothDevice) {
                val activityPendingIntent = createCarBluetoothPendingIntent(context)
                val notification =
                    NotificationCompat.Builder(
                        context,
                        CAR_BLUETOOTH_NOTIFICATION_CHANNEL_ID
                    )
                        .setContentText(
                            if (isExist)
                                context.getString(R.string.msg_car_bluetooth_unknown)
                            else
                                context.getString(R.string.msg_car_bluetooth_potential)
                        )
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(activityPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .build()
                notificationManager.notify(
                    CAR_BLUETOOTH_HANG_UP_NOTIFICATION_ID,
                    notification
                )
            }
        }
        )
    }

    /**
     * Start scan bluetooth device.
     *
     * @param lifecycleOwner This will register broadcast receiver, no worries about unregister.
     * @param context Context
     * @param scanBluetoothCallback The callback of ScanBluetoothCallback
     * @return False if bluetooth is disabled, otherwise true.
     */
    fun startScanDevices(
        lifecycleOwner: LifecycleOwner, context: Context,
        scanBluetoothCallback: ScanBluetoothCallback
    ): Boolean {
        checkAndRequestBluetoothAdapter(context)

        val bluetoothAdapter = mBluetoothAdapter
        // Returns false only when an adapter exists and is off. With no adapter the check passes:
        // the receiver, observer and timer are still set up and true is returned, but no discovery
        // starts.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
            return false
        }

        // The callback is replaced before the discovering check. When discovery is already
        // running, this call's callback gets onStopScanDevices, while found devices go to whatever
        // receiver the earlier scan registered.
        mScanBluetoothCallback = scanBluetoothCallback

        // No new receiver, observer or timer is added here, so a pending earlier timer still ends
        // the scan.
        if (bluetoothAdapter?.isDiscovering == true) {
            return true
        }

        // Register the BroadcastReceiver
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
        }
        // The receiver holds the callback it was created with, not mScanBluetoothCallback. It is
        // unregistered when the scan stops or a new scan registers its own receiver.
        unregisterScanReceiver()
        val receiver = ScanDeviceBroadcastReceiver(scanBluetoothCallback)
        mScanReceiver = receiver
        mScanReceiverContext = context
        // From Android 13 registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED keeps other
        // apps from sending to the receiver, while ACTION_FOUND still arrives as a system
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                filter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, filter)
        }

        // unregister
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // At DESTROYED the scan is stopped, which unregisters the current receiver. Each
                // startScanDevices call that gets this far adds its own observer.
                if (Lifecycle.State.DESTROYED == source.lifecycle.currentState) {
                    stopScanDevices()
                }
            }
        })
        // Discovery starts only after the receiver is registered, so no ACTION_FOUND broadcast
        // from this scan arrives before something listens for it.
        bluetoothAdapter?.startDiscovery()

        // Runs on the main thread 10 s later; stopScanDevices removes it when the scan ends
        // sooner.
        mHandler.postDelayed(
            {
                stopScanDevices()
                Log.d(TAG, "exceed time to stopScanDevices")
            },
            DEFAULT_MAX_SCAN_DURATION
        )

        return true
    }

    fun stopScanDevices() {
        Log.d(TAG, "stopScanDevices")
        // A null token removes every pending callback on a handler that only holds scan timers, so
        // the timeout cannot fire after an explicit stop.
        mHandler.removeCallbacksAndMessages(null)

        // Discovery is cancelled and the receiver removed before the callback hears that scanning
        // stopped. With no scan running, each null field makes its step do nothing; only
        // cancelDiscovery still runs on an existing adapter.
        mBluetoothAdapter?.cancelDiscovery()
        unregisterScanReceiver()

        mScanBluetoothCallback?.onStopScanDevices()
        // Cleared after notifying, so a second stop, such as the lifecycle observer firing after
        // the timer, does not call onStopScanDevices again.
        mScanBluetoothCallback = null
    }

    /**
     * Stores the temporary driving-mode flag and brings the notifications in line with it.
     * Enabling shows the hang-up notification only when neither car notification is on screen, and
     * even then it needs a saved car to be connected. Disabling cancels both notifications.
     */
    fun updateTempDrivingModeStatus(context: Context, enabled: Boolean) {
        Settings.setValue(context, "temp_driving_mode_enabled", enabled)

        if (enabled) {
            if (!isNotificationExist(context)) {
                showCarBluetoothHangUpNotification(context)
            }
        } else {
            removeAllCarBluetoothNotifications(context)
        }

    }

    /**
     * Built per scan with the callback current at that time, so it keeps reporting to that
     * callback even if mScanBluetoothCallback changes. Only ACTION_FOUND intents are acted on, and
     * one without a device extra is dropped.
     */
    class ScanDeviceBroadcastReceiver(private val mScanBluetoothCallback: ScanBluetoothCallback) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND == intent?.action) {
                // Get the BluetoothDevice object from the Intent
                val device: BluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return

                mScanBluetoothCallback.onDeviceFound(device)
            }
        }
    }

    /**
     * onDeviceFound runs for each ACTION_FOUND broadcast the scan's receiver gets.
     * onStopScanDevices runs once for each stopScanDevices call that finds this callback set.
     */
    interface ScanBluetoothCallback {
        fun onDeviceFound(bluetoothDevice: BluetoothDevice)
        fun onStopScanDevices()
    }
}
