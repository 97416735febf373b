/*
 * Shows country, region, operator and international form for a phone number passed in the
 * launching intent. start() stores the number under the "number_location_phone_numbers" extra, and
 * onCreate reads it back to add a NumberLocationFragment for that number. The result arrives
 * through locationCallback, handed to a NumberLocationPresenter, which switches between the
 * progress overlay, the result container and the empty view. All views are found lazily, so none
 * may be read before setContentView runs in onCreate.
 */
package com.welvelix.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.welvelix.ui.presenter.NumberLocationPresenter
import location.LocationCallback
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.fragment.settings.NumberLocationFragment
import xyz.fenvaria.messenger.shared.common.network.NumberLocation
import xyz.fenvaria.messenger.shared.util.ActivityUtils

class NumberLocationForMessageActivity : BaseAppActivity() {

    var numberLocationFragment:NumberLocationFragment? = null

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Lets the callback reach the private lazily found result container of the given activity
         * instance.
         */
        private fun getResultContainer(numberLocationForMessageActivity: NumberLocationForMessageActivity): View {
            return numberLocationForMessageActivity.resultContainer.value
        }

        /**
         * A null phoneNumber is still put as an extra; onCreate then reads null and adds no
         * fragment.
         */
        fun start(phoneNumber:String?, activity: Activity){
            val intent = Intent(activity,NumberLocationForMessageActivity::class.java)
            intent.putExtra("number_location_phone_numbers",phoneNumber)
            activity.startActivity(
                intent
            )
        }
    }

    /**
     * Each lazy lookup runs findViewById once, on first .value, and reuses the view afterwards.
     */
    private val countryView: Lazy<TextView> = lazy { findViewById(R.id.tv_number_location_country) }

    private val stateView: Lazy<TextView> = lazy { findViewById(R.id.tv_number_location_state) }

    private val operatorView: Lazy<TextView> = lazy { findViewById(R.id.tv_number_location_operator) }

    private val resultNumberView: Lazy<TextView> = lazy { findViewById(R.id.tv_number_location_result_number) }

    private val progressContainer: Lazy<View> = lazy { findViewById(R.id.fl_progress_container) }

    private val resultContainer: Lazy<View> = lazy { findViewById(R.id.ll_number_location_result_container) }

    private val emptyView: Lazy<View> = lazy { findViewById(R.id.empty_view) }

    private val toolbar: Lazy<View> = lazy { findViewById(R.id.ll_number_location_toolbar) }

    private val backButton: Lazy<ImageView> = lazy { findViewById(R.id.iv_number_location_back) }

    private val titleView: Lazy<TextView> = lazy { findViewById(R.id.tvNumberLocationTitle) }

    private val locationCallback = object : LocationCallback {
        override fun onRequestSuccess(numberLocation: NumberLocation?) {
            // A null result leaves both the result container and the empty view hidden, as
            // onCreate set them, and only removes the progress overlay.
            if (numberLocation != null) {
                // An invalid result shows the empty view in place of the details.
                if (numberLocation.isValid()) {
                    countryView.value.text = numberLocation.country
                    stateView.value.text = numberLocation.region
                    operatorView.value.text = numberLocation.`operator`
                    resultNumberView.value.text = numberLocation.internationalNumber
                    getResultContainer(this@NumberLocationForMessageActivity).visibility = View.VISIBLE
                } else {
                    emptyView.value.visibility = View.VISIBLE
                    getResultContainer(this@NumberLocationForMessageActivity).visibility = View.GONE
                }
            }
            // Runs for every success outcome, including null, so the overlay never stays up after
            // a reply.
            progressContainer.value.visibility = View.GONE
        }

        // Failure ignores errorCode and msg and shows the same empty state as an invalid result.
        override fun onRequestFailed(errorCode: Int, msg: String?) {
            progressContainer.value.visibility = View.GONE
            emptyView.value.visibility = View.VISIBLE
            getResultContainer(this@NumberLocationForMessageActivity).visibility = View.GONE
        }
    }

    /**
     * Gives the base activity the toolbar as the bar whose background it colors.
     */
    override val topBar: View?
        get() = toolbar.value


    /**
     * After the base applies the color, the back icon and title are forced to white.
     */
    override fun onUpdateTopBarBgColor(@ColorInt color: Int) {
        super.onUpdateTopBarBgColor(color)
        windowInsetHelper.apply()
        backButton.value.setColorFilter(Color.WHITE)
        titleView.value.setTextColor(Color.WHITE)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_location_for_message)
        ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
        NumberLocationPresenter().takeView(this.locationCallback)
        // Both outcome views start hidden until the callback picks one.
        resultContainer.value.visibility = View.GONE
        emptyView.value.visibility = View.GONE
        findViewById<View>(R.id.iv_number_location_back)?.setOnClickListener { finish() }

        intent?.getStringExtra("number_location_phone_numbers")?.let {
            // Adding is skipped when the activity is finishing or destroyed, or when the fragment
            // is already in the container, so it is never attached twice.
            if (numberLocationFragment == null) {
                // Picks up a fragment the fragment manager already restored into the container,
                // for example after the activity is recreated.
                numberLocationFragment = supportFragmentManager.findFragmentById(R.id.fl_number_location_fragment_container) as? NumberLocationFragment
            }
            if(!isDestroyed && !isFinishing && numberLocationFragment?.isAdded != true) {
                numberLocationFragment = NumberLocationFragment.getInstance(it)
                // Show the number location fragment in its container
                supportFragmentManager.beginTransaction().run {
                    add(R.id.fl_number_location_fragment_container, numberLocationFragment!!)
                    commit()
                }
            }
        }

        // An empty listener makes the overlay clickable, so it consumes taps meant for views
        // beneath it while loading.
        progressContainer.value.setOnClickListener { }
    }
}
