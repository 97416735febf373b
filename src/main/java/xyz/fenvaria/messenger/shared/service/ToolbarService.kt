/*
 * Keeps a persistent foreground notification that acts as a toolbar of shortcuts into the app.
 * While the service runs, it also listens for Bluetooth ACL connect and disconnect broadcasts and
 * for the receivers supplied by MessageSharedManager. onCreate posts the notification, schedules a
 * timer that reposts it, sets the temporary driving-mode status from a car Bluetooth check, and
 * registers the receivers; onDestroy reverses each of these. onStartCommand reposts the
 * notification on API 27 and up and stops the service when sent ACTION_STOP_FOREGROUND_SERVICE.
 * Callers start or stop it through the companion's onStartOrStop, and binding returns a
 * ToolbarBinder exposing the service instance.
 */
package xyz.fenvaria.messenger.shared.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.util.Random
import java.util.Timer
import java.util.TimerTask

import app.core.AppGlobals
import app.service.ForegroundService
import app.service.ServiceStarter

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager
import xyz.fenvaria.messenger.shared.receiver.BluetoothMonitorBroadcastReceiver
import xyz.fenvaria.messenger.shared.util.ActivityUtils

class ToolbarService : ForegroundService() {

    /**
     * Created in onCreate and cancelled in onDestroy; it drives the periodic notification repost.
     */
    private var mTimer: Timer? = null
    /**
     * Set true once onCreate has posted the notification; onStartCommand checks it before calling
     * stopForeground.
     */
    private var mIsForegroundStarted:Boolean = false
    /**
     * Holds the registered instance so onDestroy can unregister that same object; it stays null
     * until registerBluetoothBroadcastReceiver runs.
     */
    private var mBluetoothMonitorBroadcastReceiver: BluetoothMonitorBroadcastReceiver? = null

    /**
     * Builds the intent fired by tapping the notification body, which opens the main page in a
     * fresh task that replaces any existing one. The random request code gives each call its own
     * PendingIntent instead of updating a shared one. FLAG_IMMUTABLE is added only on API 31 (S)
     * and above.
     */
    private fun constructDefaultOpenTargetIntent(): PendingIntent {
        val defaultIntent = MessageSharedManager.createMainPageIntent()
        defaultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntent.getActivity(
            this, Random().nextInt(), defaultIntent
            , if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Creates the "toolbar" channel that the builder below posts to, with no sound, vibration or
     * badge and hidden on the lock screen. Below API 26 (O) channels do not exist and nothing is
     * created.
     */
    private fun createUpdateNotificationChannel() {
        Log.d("ToolbarService", "createUpdateNotificationChannel")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "toolbar",
                getString(R.string.title_toolbar),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Listens for Bluetooth ACL connect and disconnect events; the receiver is stored so onDestroy
     * can unregister it.
     */
    private fun registerBluetoothBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        mBluetoothMonitorBroadcastReceiver = BluetoothMonitorBroadcastReceiver()
        registerReceiver(mBluetoothMonitorBroadcastReceiver, intentFilter)
    }

    /**
     * Registers each receiver and filter pair from MessageSharedManager's list. onDestroy
     * unregisters by reading the list again, so the list must yield the same receiver objects both
     * times.
     */
    private fun registerCallStateReceiver() {
        MessageSharedManager.getToolbarServiceReceiverList().forEach {
            registerReceiver(it.receiver, it.intentFilter)
        }
    }

    /**
     * Builds the toolbar notification and posts it with startForeground under id 180702; posting
     * again with the same id replaces the shown notification, which the timer and onStartCommand
     * rely on. The collapsed and expanded layouts both wire their main, create and mode shortcuts
     * to LANDING_ACTIVITY intents that differ only in action, each with "source" set to "Toolbar".
     */
    @SuppressLint("ForegroundServiceType")
    fun startForegroundNotification() {
        this.createUpdateNotificationChannel()
        // 构建小视图
        val remoteViewSmall = RemoteViews(this.packageName, R.layout.notification_toolbar_small)
        val jumpMainIntent = ActivityUtils.buildForComponent(ActivityUtils.LANDING_ACTIVITY)
        jumpMainIntent.action = "action_jump_main"
        jumpMainIntent.putExtra("source", "Toolbar")
        val jumpCreateIntent = ActivityUtils.buildForComponent(ActivityUtils.LANDING_ACTIVITY)
        jumpCreateIntent.action = "action_jump_create"
        jumpCreateIntent.putExtra("source", "Toolbar")
        val jumpModeIntent = ActivityUtils.buildForComponent(ActivityUtils.LANDING_ACTIVITY)
        jumpModeIntent.action = "action_jump_mode"
        jumpModeIntent.putExtra("source", "Toolbar")
        val jumpSettingIntent = ActivityUtils.buildForComponent(ActivityUtils.LANDING_ACTIVITY)
        jumpSettingIntent.action = "action_jump_toolbar_setting"
        jumpSettingIntent.putExtra("source", "Toolbar")
        // All three PendingIntents use request code 0 and the same target, so only their differing
        // actions keep them distinct. FLAG_UPDATE_CURRENT makes each call refresh their extras.
        val pendingIntentMain = PendingIntent.getActivity(this.applicationContext, 0, jumpMainIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntentCreate =
            PendingIntent.getActivity(this.applicationContext, 0, jumpCreateIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntentMode = PendingIntent.getActivity(this.applicationContext, 0, jumpModeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViewSmall?.setOnClickPendingIntent(R.id.toolbar_main, pendingIntentMain)
        remoteViewSmall?.setOnClickPendingIntent(R.id.toolbar_create, pendingIntentCreate)
        remoteViewSmall?.setOnClickPendingIntent(R.id.toolbar_mode, pendingIntentMode)
        val remoteViewExpand = RemoteViews(this.packageName, R.layout.notification_toolbar_expanded)
        remoteViewExpand?.setOnClickPendingIntent(R.id.rl_toolbar_main, pendingIntentMain)
        remoteViewExpand?.setOnClickPendingIntent(R.id.rl_toolbar_create, pendingIntentCreate)
        remoteViewExpand?.setOnClickPendingIntent(R.id.rl_toolbar_mode, pendingIntentMode)
        val pendingIntent = this.constructDefaultOpenTargetIntent()
        val mBuilder = NotificationCompat.Builder(this, "toolbar")
        mBuilder.setSmallIcon(R.drawable.ic_vector_new_start_icon)
        mBuilder.setContentTitle(this.getString(R.string.app_name))
        mBuilder.setColor(ContextCompat.getColor(this, R.color.pulseColorPrimary))
        // DecoratedCustomViewStyle keeps the system header and icon around the custom small and
        // expanded views.
        val style: NotificationCompat.Style = NotificationCompat.DecoratedCustomViewStyle()
        mBuilder.setStyle(style)
        mBuilder.setCustomContentView(remoteViewSmall)
        mBuilder.setCustomBigContentView(remoteViewExpand)
        mBuilder.setContentIntent(pendingIntent)
        // Ongoing stops the user from swiping the notification away, and VISIBILITY_SECRET hides
        // it on the lock screen, matching the channel.
        mBuilder.setOngoing(true)
        mBuilder.setGroup("ToolBarService")
        mBuilder.setVisibility(Notification.VISIBILITY_SECRET)
        val notification: Notification = mBuilder.build()
        Log.d("ToolbarService", "startForegroundNotification")
        this.startForeground(180702, notification)
    }

    /**
     * Passing true also removes the notification.
     */
    private fun stopForegroundNotification() {
        this.stopForeground(true)
    }


    /**
     * Returns a ToolbarBinder holding this service, so bound ForegroundService clients can reach
     * it.
     */
    override fun onBindForForeground(intent: Intent?): ForegroundService.BinderForForeground {
        return ToolbarBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        this.startForegroundNotification()
        // The notification is reposted 3,000 ms after creation and then every 3,600,000 ms (one
        // hour). The work is posted to the main thread (AppGlobals.mainHandler) rather than run on the Timer thread.
        this.mTimer = Timer()
        this.mTimer?.schedule(object: TimerTask() {
            override fun run() {
                AppGlobals.mainHandler.post {
                    this@ToolbarService.startForegroundNotification()
                }
            }
        }, 3000, 3600000)
        // Records that the notification is up, so a later stop action knows to call
        // stopForeground.
        this.mIsForegroundStarted = true

        // Temporary driving mode is turned on only when the auto-activate setting is on and a car
        // Bluetooth device is already connected. This sets the state at service start, and the ACL
        // receiver registered next listens for later connection changes.
        BluetoothController.updateTempDrivingModeStatus(this, Settings.isAutoActiveDrivingModeEnabled && BluetoothController.checkConnectedCarBluetoothIsExist(this))
        registerBluetoothBroadcastReceiver()
        registerCallStateReceiver()
    }

    /**
     * Teardown follows the same order as onCreate: the timer, the notification, the Bluetooth
     * receiver, then the MessageSharedManager receivers, all before the superclass cleanup.
     */
    override fun onDestroy() {
        this.mTimer!!.cancel()
        this.stopForegroundNotification()
        if (null != mBluetoothMonitorBroadcastReceiver) {
            this.unregisterReceiver(mBluetoothMonitorBroadcastReceiver)
        }
        MessageSharedManager.getToolbarServiceReceiverList().forEach {
            unregisterReceiver(it.receiver)
        }
        super.onDestroy()
    }

    /**
     * Reposts the toolbar notification, so every call to this hook ends in startForeground.
     */
    public override fun startForegroundToAvoidANR() {
        this.startForegroundNotification()
    }

    /**
     * The superclass runs first. On API 27 (O_MR1) and above, every start command then reposts the
     * notification, so each start request is followed by startForeground. The stop action leaves
     * the foreground state if it was entered and stops the service, and START_NOT_STICKY keeps the
     * system from recreating the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.startForegroundNotification()
        }
        intent?.let {
            if (ACTION_STOP_FOREGROUND_SERVICE == it.action) {
                if (this.mIsForegroundStarted) {
                    stopForeground(true)
                }
                stopSelf()
            }
        }
        return Service.START_NOT_STICKY
    }

    /**
     * Its getThisService returns the service passed to the constructor, letting bound clients call
     * the service directly.
     */
    class ToolbarBinder(private val mForegroundService: ForegroundService) : ForegroundService.BinderForForeground() {
        override fun getThisService(): ForegroundService {
            return this.mForegroundService
        }
    }

    companion object {

        /**
         * Intent action that makes onStartCommand leave the foreground and stop the service.
         */
        const val ACTION_STOP_FOREGROUND_SERVICE = "stop_service"

        /**
         * Starting goes through ServiceStarter, while stopping calls stopService directly.
         */
        fun onStartOrStop(context: Context, start: Boolean) {
            if(start) {
                val intent = Intent(context, ToolbarService::class.java)
                ServiceStarter.getInstance(context).startService(
                    intent,
                    true,
                    false
                ) { } } else {
                // Stopping uses an explicit intent for this class, and onDestroy runs the teardown
                // once no clients remain bound.
                val intent = Intent()
                intent.setClass(context, ToolbarService::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.stopService(intent)
            }
        }

    }
}
