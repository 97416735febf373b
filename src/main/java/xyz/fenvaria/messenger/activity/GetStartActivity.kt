/*
 * Setup screen shown before the initial data load. onCreate starts the UMP consent flow and,
 * depending on two remote-config flags, asks for SMS permission and, on API 33+, for notification
 * permission. It then logs a show event and builds the view. The pulsing button logs a click,
 * opens InitialLoadActivity and finishes this screen. The privacy-policy title inside the
 * description is a link that opens the configured URL in a browser.
 */
package xyz.fenvaria.messenger.activity

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import analytics.Analytics
import app.core.ThinkLog
import app.helper.AnimatorUtils
import app.core.AppGlobals
import app.remoteconfig.RemoteConfigManager
import com.velvotra.director.AdDirector
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * Start screen that links to the privacy policy and leads to the initial load.
 */
class GetStartActivity : AppCompatActivity() {

    /**
     * The animator is kept here so onDestroy can cancel it.
     */
    private var mAnimator: ObjectAnimator? = null
    val gDebug = ThinkLog("GetStartActivity")

    private fun initView() {
        val btn = findViewById<TextView>(R.id.btn)
        btn.setOnClickListener {
            Analytics.getInstance().logEvent("CLK_SetAsDefault", null)

            startActivity(Intent(this, InitialLoadActivity::class.java))
            finish()
        }

        mAnimator = AnimatorUtils.createPulseAnimator(btn, 1.1f, 1.1f, 1000L)
        mAnimator!!.start()

        val tvDescription = findViewById<TextView>(R.id.tv_description)
        val privacyPolicy = getString(R.string.privacy_policy)
        // The formatted text must contain the policy title. The span covers its first occurrence,
        // so if the title starts at index 20 and is 14 characters long, the span runs from 20 to
        // 34.
        val description =
            getString(R.string.fill_get_start_bottom_text_short, privacyPolicy)
        val span = SpannableString(description)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebsite()
            }
        }, description.indexOf(privacyPolicy), description.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvDescription.text = span
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpan.
        tvDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openWebsite() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(AppGlobals.mConfig.callback.getPrivacyPolicyUrl())
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.service_network_problem, Toast.LENGTH_SHORT).show()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The literal 100 matches REQUEST_CODE.
        if (requestCode == 100) {
            Settings.canDrawOverlays(this)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_default_message)
        // 先同意 GDPR 协议
        gDebug.logDebugMessage("Handle ump start")

        // The completion callback only logs, so the rest of onCreate runs without waiting for
        // consent.
        AdDirector.handleUmp(this) { onUmpComplete() }
        val remoteConfig = RemoteConfigManager.getInstance()
        // Missing flags read as false, so by default neither permission is requested here.
        if (remoteConfig.getBoolean(remoteConfig.buildKey("app_ShouldSetSmsPermissionBeforeLoadData"), false)) {
            PermissionsUtils.startSmsPermissionRequest(this)
        }
        val remoteConfig2 = RemoteConfigManager.getInstance()
        if (remoteConfig2.getBoolean(remoteConfig2.buildKey("app_RequestNotificationPermissionInAdvance"), false)) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, and it is requested
            // only when not yet granted.
            if (Build.VERSION.SDK_INT >= 33) {
                if (!PermissionsUtils.checkPermissionGranted(
                        this,
                        "android.permission.POST_NOTIFICATIONS"
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf("android.permission.POST_NOTIFICATIONS"),
                        REQUEST_NOTIFICATION_CODE
                    )
                }
            }
        }
        Analytics.getInstance().logEvent("ACT_ShowSetUp", null)
        initView()
    }

    private fun onUmpComplete() {
        gDebug.logDebugMessage("Handle ump complete")
    }

    public override fun onDestroy() {
        // The pulse is cancelled before the activity is torn down, so it does not keep animating a
        // destroyed view.
        AnimatorUtils.cancelAnimator(mAnimator)
        super.onDestroy()
    }

    public override fun onStart() {
        super.onStart()
        // The status bar is set to white on every start.
        ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
    }

    companion object {
        /** The consent (UMP) flow finished. */
        @JvmStatic
        fun onUmpComplete(activity: GetStartActivity) {
            activity.onUmpComplete()
        }

        const val REQUEST_CODE: Int = 100
        const val REQUEST_NOTIFICATION_CODE: Int = 1100
    }
}
