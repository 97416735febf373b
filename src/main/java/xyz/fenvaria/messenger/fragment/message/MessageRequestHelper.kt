/*
 * Looks up the country and region of a phone number and shows the result in one status TextView of
 * the message list screen. init binds the view and creates a NumberLocationPresenter whose
 * callback writes into that view, so it must run before any lookup. The two public entry points
 * first decide whether a tip dialog must be shown, and they send the request only after the user
 * agrees in it. requestNumberLocation(phoneNumber) builds the request parameters and passes them
 * to RequestCenter, and numberLocationContract turns success, invalid or failure replies into text
 * and color on the same TextView.
 */
package xyz.fenvaria.messenger.fragment.message

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvelix.ui.presenter.NumberLocationPresenter
import app.common2.AppPrefs
import location.LocationCallback
import app.dialogs.NumberLocationTipDialog
import app.helper.PcUtils
import country.CountryCodeUtils
import app.presenter.Presenter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.common.network.NumberLocation
import xyz.fenvaria.messenger.shared.common.network.RequestCenter
import xyz.fenvaria.messenger.shared.common.network.request.RequestNumberLocationParameters
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * 消息请求号码归属地的封装工具类
 */
class MessageRequestHelper(private val fragment: MessageListFragment) {

    /**
     * Receives replies through numberLocationContract and supplies the subscriber that the
     * requests report to; while it is null, no request is sent.
     */
    private var mNumberLocationPresenter: NumberLocationPresenter? = null
    /**
     * The only widget this helper writes to; every branch sets text, underline and color together
     * so no state from an earlier branch remains.
     */
    private var tvNumberInfoStatus: TextView? = null

    private var rootView: View? = null

    /**
     * Must be called before any request; a null rootView leaves the status view null, so later
     * text updates are skipped.
     */
    fun init(rootView: View?) {
        this.rootView = rootView
        mNumberLocationPresenter = NumberLocationPresenter().apply {
            takeView(numberLocationContract)
        }
        tvNumberInfoStatus = rootView?.findViewById(R.id.tv_number_info_status)
        // The click listener is attached, so the view takes clicks, but the handler has no effect.
        tvNumberInfoStatus?.setOnClickListener { Companion.onStatusClicked(it) }
    }

    /**
     * 请求归属地信息
     */
    fun requestNumberLocation(phoneNumber: String, activity: FragmentActivity) {
        // When the tip is still due, the lookup waits for the user to accept the dialog, and the
        // status meanwhile shows an underlined prompt in the theme color.
        if (AppPrefs.isShowTipForNumberLocation(activity)) {
            val dialog = NumberLocationTipDialog(true)
            dialog.setNumberLocationListener(object : NumberLocationTipDialog.NumberLocationListener {
                override fun onRequestNumberLocation() {
                    requestNumberLocation(phoneNumber)
                    tvNumberInfoStatus?.text =
                        rootView?.context?.getString(R.string.look_up_number_info)
                    tvNumberInfoStatus?.paint?.isUnderlineText = false
                    tvNumberInfoStatus?.setTextColor(
                        rootView?.context!!.getColor(R.color.text_private_tip_color)
                    )
                }
            })
            // A 0 ms post still defers showing the dialog until the current message on this
            // thread's looper has finished.
            Handler().postDelayed({ Companion.showRequestDialog(dialog, activity) }, 0)
            tvNumberInfoStatus?.text = rootView?.context?.getString(R.string.allow_number_location_lookup)
            tvNumberInfoStatus?.paint?.isUnderlineText = true
            tvNumberInfoStatus?.setTextColor(Settings.mainColorSet.color)
        } else {
            requestNumberLocation(phoneNumber)
        }

    }

    /**
     * 调用服务接口请求归属地信息
     */
    fun requestNumberLocation(phoneNumber: String) {
        // Empty input and comma-joined values, which hold several numbers, are shown as unknown at
        // once and no request is sent.
        if (phoneNumber.isEmpty() || phoneNumber.contains(",")) {
            tvNumberInfoStatus?.text = rootView?.context?.getString(R.string.unknown_number_info)
            //设置下划线
            tvNumberInfoStatus?.paint?.isUnderlineText = false
            tvNumberInfoStatus?.setTextColor(
                rootView?.context!!.getColor(R.color.text_private_tip_color)
            )
        } else {
            val requestNumberLocationParameters = RequestNumberLocationParameters()
            // For international input the number is split by libphonenumber, for example "+44 20
            // 7946 0958" gives areaCode "+44" and phoneNumber "2079460958"; a parse error leaves
            // both fields unset and the request is still sent.
            if (phoneNumber.contains("+")) {
                try {
                    val value = PhoneNumberUtil.getInstance().parse(phoneNumber, null)
                    requestNumberLocationParameters.areaCode = "+" + value.countryCode.toString()
                    requestNumberLocationParameters.phoneNumber = value.nationalNumber.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                requestNumberLocationParameters.phoneNumber = phoneNumber
            }
            // The country code comes from the device identifier, not from the phone number, and it
            // is set in every branch.
            requestNumberLocationParameters.countryCode = CountryCodeUtils.toCountryCode(
                PcUtils.getPcIdentifier(rootView?.context)
            )

            // Without init the presenter is null and the call is silently skipped.
            mNumberLocationPresenter?.let {
                RequestCenter.requestNumberLocation(
                    requestNumberLocationParameters,
                    it.taskSubscriber
                )
            }

        }

    }

    /**
     * Created with the instance, so it already exists when init passes it to takeView.
     */
    private val numberLocationContract: LocationCallback = object : LocationCallback {
        override fun getPresenter(): Presenter? {
            return null
        }

        @SuppressLint("SetTextI18n")
        override fun onRequestSuccess(numberLocation: NumberLocation?) {
            if (numberLocation != null) {
                if (numberLocation.isValid) {
                    Log.d("NumberLocation", "onRequestSuccess: ${numberLocation.country} ${numberLocation.region}")
                    tvNumberInfoStatus?.text =
                        """${numberLocation.country},${numberLocation.region}"""
                    tvNumberInfoStatus?.setTextColor(
                        rootView?.context!!.getColor(R.color.text_private_tip_color)
                    )
                    //设置下划线
                    tvNumberInfoStatus?.paint?.isUnderlineText = false
                } else {
                    tvNumberInfoStatus?.text = rootView?.context?.getString(R.string.unknown_number_info)
                    tvNumberInfoStatus?.paint?.isUnderlineText = false
                    tvNumberInfoStatus?.setTextColor(
                        rootView?.context!!.getColor(R.color.text_private_tip_color)
                    )
                }
            }
        }

        override fun onRequestFailed(
            errorCode: Int,
            message: String
        ) {
            Log.d("NumberLocation", "onRequestFailed: $errorCode $message")
            tvNumberInfoStatus?.text = rootView?.context?.getString(R.string.unknown_number_info)
            tvNumberInfoStatus?.paint?.isUnderlineText = false
            tvNumberInfoStatus?.setTextColor(
                rootView?.context!!.getColor(R.color.text_private_tip_color)
            )
        }
    }

    /**
     * Works like the dialog variant, with two differences: a saved
     * "user_cancel_use_number_location" flag stops the lookup entirely, and the dialog appears
     * 1500 ms later instead of at once.
     */
    fun requestNumberLocationIfNeed(phoneNumber: String, activity: FragmentActivity) {
        val pre = activity.getSharedPreferences(
            "app_config", 0
        )
        val isCancel = pre?.getBoolean(
            "user_cancel_use_number_location", false
        ) ?: false
        // Once the user has cancelled, only the underlined prompt is shown and no request or
        // dialog follows.
        if (!isCancel) {
            if (AppPrefs.isShowTipForNumberLocation(activity)) {
                val dialog = NumberLocationTipDialog(true)
                dialog.setNumberLocationListener(object : NumberLocationTipDialog.NumberLocationListener {
                    override fun onRequestNumberLocation() {
                        requestNumberLocation(phoneNumber)
                        tvNumberInfoStatus?.text =
                            rootView?.context?.getString(R.string.look_up_number_info)
                        tvNumberInfoStatus?.paint?.isUnderlineText = false
                        tvNumberInfoStatus?.setTextColor(
                            rootView?.context!!.getColor(R.color.text_private_tip_color)
                        )
                    }
                })
                Handler().postDelayed({ Companion.showRequestDialog(dialog, activity) }, 1500)
                tvNumberInfoStatus?.text = rootView?.context?.getString(R.string.allow_number_location_lookup)
                tvNumberInfoStatus?.paint?.isUnderlineText = true
                tvNumberInfoStatus?.setTextColor(Settings.mainColorSet.color)
            } else {
                requestNumberLocation(phoneNumber)
            }

        } else {
            tvNumberInfoStatus?.text =
                rootView?.context?.getString(R.string.allow_number_location_lookup)
            tvNumberInfoStatus?.paint?.isUnderlineText = true
            tvNumberInfoStatus?.setTextColor(Settings.mainColorSet.color)
        }
    }

    companion object {
        @JvmStatic
        fun showRequestDialog(
            dialog: NumberLocationTipDialog,
            activity: FragmentActivity
        ) {
            // Both entry points can post a dialog, so this check stops the same instance from
            // being added twice.
            if (!dialog.isAdded) {
                dialog.showSafely(activity, NumberLocationTipDialog::class.simpleName)
            }
        }

        // Clicking the status text does nothing
        private fun onStatusClicked(view: View?) {
        }
    }
}
