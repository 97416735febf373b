/*
 * A screen for looking up where a phone number belongs. The user types a number or picks a
 * contact, chooses a country code, and starts a request. The country, region, operator and
 * international form are then shown, or an error text. onCreateView creates the presenter, hands
 * it numberLocationContract through takeView, and then binds views in setupView. A click passes
 * through onNumberLocationClick, which may show a tip dialog first, to onRequestNumberLocation,
 * which sends the request through RequestCenter. The progress overlay shown at request start is
 * hidden again by numberLocationContract. Every view field is nullable and filled only in
 * setupView, so each access uses a safe call.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hbb20.CountryOrAreaCodePicker
import com.welvelix.ui.presenter.NumberLocationPresenter
import country.CountryCodeUtils
import app.dialogs.NumberLocationTipDialog
import app.helper.PcUtils
import location.LocationCallback
import app.common2.AppPrefs
import app.presenter.Presenter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.ContactSingleSelectFragment
import xyz.fenvaria.messenger.shared.common.network.NumberLocation
import xyz.fenvaria.messenger.shared.common.network.RequestCenter
import xyz.fenvaria.messenger.shared.common.network.request.RequestNumberLocationParameters
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactSingleClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Implements ContactSingleClickedListener so a contact picked in ContactSingleSelectFragment comes
 * back through onClicked.
 */
class NumberLocationFragment : Fragment(), ContactSingleClickedListener {
    private var etNumberLocationInput: EditText? = null
    private var ivNumberLocationContact: View? = null
    private var ccpNumberLocation: CountryOrAreaCodePicker? = null
    private var rlNumberLocationStartBtn: View? = null
    private var tvNumberLocationIncorrect: TextView? = null
    private var llNumberLocationResultContainer: View? = null
    private var tvNumberLocationCountry: TextView? = null
    private var tvNumberLocationState: TextView? = null
    private var tvNumberLocationOperate: TextView? = null
    private var tvNumberLocationNumber: TextView? = null
    private var flRequestProgressContainer: View? = null
    private var mNumberLocationPresenter: NumberLocationPresenter? = null
    /**
     * All findViewById lookups and Context reads go through this inflated root.
     */
    var rootView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_number_location, container, false)
        mNumberLocationPresenter = NumberLocationPresenter()
        // numberLocationContract is a property initialised at construction, so it is already set
        // when it is passed here, before any view is bound.
        mNumberLocationPresenter!!.takeView(numberLocationContract)
        // Pan mode shifts the window instead of resizing the layout when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        Analytics.getInstance().logEvent("ACT_EnterNumberLocation", null)
        setupView()
        return rootView
    }

    /** Looks up the typed number, after the tip dialog when it is still due. */
    fun onNumberLocationClick(view: View?) {
        Analytics.getInstance().logEvent("CLK_NumberLookup", null)
        // Holds only the national part; the country prefix is taken from the picker later, in
        // onRequestNumberLocation.
        val phoneNumber = etNumberLocationInput?.text.toString()
        if (phoneNumber.isNotEmpty()) {
            // The dialog callback captures phoneNumber now, so edits made while the dialog is open
            // do not change what is looked up.
            if (AppPrefs.isShowTipForNumberLocation(rootView?.context))
                NumberLocationTipDialog(false).apply {
                    setNumberLocationListener(object : NumberLocationTipDialog.NumberLocationListener {
                        override fun onRequestNumberLocation() {
                            this@NumberLocationFragment.onRequestNumberLocation(phoneNumber)
                        }
                    })
                    showSafely(
                        this@NumberLocationFragment.activity,
                        NumberLocationTipDialog::class.simpleName
                    )
                }
            else onRequestNumberLocation(phoneNumber)
        } else {
            // With empty input only a toast is shown and no request starts.
            ToastUtils.makeToast(
                rootView?.context,
                getString(R.string.enter_phone_number_lookup)
            )
        }
    }

    private fun setupView() {
        rlNumberLocationStartBtn = rootView?.findViewById<View>(R.id.rl_number_location_start_btn)
        etNumberLocationInput = rootView?.findViewById<EditText>(R.id.et_number_location_input)
        ivNumberLocationContact = rootView?.findViewById<View>(R.id.iv_number_location_contact)
        tvNumberLocationIncorrect = rootView?.findViewById<TextView>(R.id.tv_number_location_incorrect)
        llNumberLocationResultContainer =
            rootView?.findViewById<View>(R.id.ll_number_location_result_container)
        tvNumberLocationCountry = rootView?.findViewById<TextView>(R.id.tv_number_location_country)
        tvNumberLocationState = rootView?.findViewById<TextView>(R.id.tv_number_location_state)
        tvNumberLocationOperate = rootView?.findViewById<TextView>(R.id.tv_number_location_operator)
        tvNumberLocationNumber = rootView?.findViewById<TextView>(R.id.tv_number_location_result_number)
        flRequestProgressContainer = rootView?.findViewById<View>(R.id.fl_progress_container)
        // The method reference fits the View? -> Unit listener shape, so programmatic performClick
        // takes the same path as a tap.
        rlNumberLocationStartBtn?.setOnClickListener(::onNumberLocationClick)
        ivNumberLocationContact?.setOnClickListener {
            // Passes this fragment as the listener, so the chosen contact arrives in onClicked.
            ContactSingleSelectFragment(this).showSafely(
                activity,
                ContactSingleSelectFragment::class.simpleName
            )
        }
        ccpNumberLocation = rootView?.findViewById<CountryOrAreaCodePicker>(R.id.ccp_number_location)
        // Swallows clicks while a request is in progress
        flRequestProgressContainer?.setOnClickListener {}
        ccpNumberLocation?.setDialogBackground(R.drawable.shape_picker_bg)
        // The initial picker country comes from the PcUtils identifier converted by
        // CountryCodeUtils.
        ccpNumberLocation?.setCountryForNameCode(
            CountryCodeUtils.toCountryCode(PcUtils.getPcIdentifier(rootView?.context))
        )
        val phoneNumber = arguments?.getString(ARG_PHONE_NUMBER)
        // The auto-start uses performClick, so it still passes the empty check and the tip dialog.
        phoneNumber?.let {
            fillInputView(it)
            // Starts the lookup automatically for a number passed in the arguments
            Handler().postDelayed({ rlNumberLocationStartBtn?.performClick() }, 500)
        }
    }

    private fun fillInputView(phoneNumber: String) {
        // The field is cleared first, so the appends below replace any earlier number instead of
        // adding to it.
        etNumberLocationInput?.text = null
        // A "+" anywhere triggers parsing. For example, "+44 20 7946 0000" sets the picker to 44
        // and appends 2079460000. The PcUtils region is only the fallback for parse.
        if (phoneNumber.contains("+")) {
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                val numberProto =
                    phoneUtil.parse(phoneNumber, PcUtils.getPcIdentifier(rootView?.context))
                val countryCode = numberProto.countryCode
                ccpNumberLocation?.setCountryForPhoneCode(countryCode)
                etNumberLocationInput?.append("${numberProto.nationalNumber}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Without "+", the formatting is stripped and the picker is left unchanged.
            etNumberLocationInput?.append(PhoneNumbersUtils.clearFormatting(phoneNumber))
        }
    }

    private val numberLocationContract = object : LocationCallback {
        override fun onRequestFailed(code: Int, message: String?) {
            // The result container stays hidden, because onRequestNumberLocation hid it before
            // sending.
            tvNumberLocationIncorrect?.visibility = View.VISIBLE
            flRequestProgressContainer?.visibility = View.GONE
        }

        override fun onRequestSuccess(location: NumberLocation?) {
            // A null location shows neither result nor error; only the overlay is hidden below.
            location?.let {
                // An invalid location shows the error text and leaves the results hidden.
                if (it.isValid) {
                    tvNumberLocationIncorrect?.visibility = View.GONE
                    llNumberLocationResultContainer?.visibility = View.VISIBLE
                    tvNumberLocationCountry?.text = it.country
                    tvNumberLocationState?.text = it.region
                    tvNumberLocationOperate?.text = it.operator
                    tvNumberLocationNumber?.text = it.internationalNumber
                } else
                    tvNumberLocationIncorrect?.visibility = View.VISIBLE
            }
            // Runs for valid, invalid and null results alike, so the overlay never stays up after
            // a success.
            flRequestProgressContainer?.visibility = View.GONE
        }

        override fun getPresenter(): Presenter? {
            return null
        }
    }

    fun onRequestNumberLocation(phoneNumber: String) {
        // The overlay is shown and the stale error and result are hidden before sending, so old
        // output cannot sit beside a new request.
        flRequestProgressContainer?.visibility = View.VISIBLE
        tvNumberLocationIncorrect?.visibility = View.GONE
        llNumberLocationResultContainer?.visibility = View.GONE
        val parameters = RequestNumberLocationParameters()
        parameters.phoneNumber = phoneNumber
        // Two codes travel together: countryCode from the device identifier and areaCode from the
        // picker. For example, picker "44" gives areaCode "+44".
        parameters.countryCode =
            CountryCodeUtils.toCountryCode(PcUtils.getPcIdentifier(rootView?.context))
        parameters.areaCode = "+${ccpNumberLocation?.selectedCountryCode}"
        // The request is sent only when a presenter exists, and it uses the presenter's
        // numberLocationCallback.
        mNumberLocationPresenter?.let {
            RequestCenter.requestNumberLocation(
                parameters,
                it.numberLocationCallback
            )
        }
        // The keyboard is hidden after the request is dispatched, so the overlay and results are
        // not covered.
        dismissKeyboard()
    }

    fun dismissKeyboard() {
        try {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(activity?.findViewById<View>(android.R.id.content)?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClicked(conversation: Conversation) {
        // phoneNumbers is handed to fillInputView as one string; null leaves the field as it was.
        val numbers = conversation.phoneNumbers
        numbers?.let {
            fillInputView(it)
        }
    }

    companion object {
        const val ARG_PHONE_NUMBER = "arg_phone_number"
        /**
         * The number stored here is read by setupView, which prefills the field and starts the
         * lookup automatically.
         */
        fun getInstance(phoneNumber: String): NumberLocationFragment {
            return NumberLocationFragment().apply {
                val args = Bundle()
                args.putString(ARG_PHONE_NUMBER, phoneNumber)
                arguments = args
            }
        }
    }
}
