/*
 * A one-time guide screen for the car Bluetooth feature. As soon as it opens, it records in shared
 * preferences that it has been shown, then lists three fixed guide messages. Each of its three
 * buttons logs an analytics event and finishes the screen. Start and later both open
 * CarBluetoothManagerActivity, with true and false respectively, and close only finishes.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.shared.databinding.ActivityCarBluetoothGuideBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

class CarBluetoothGuideActivity : BaseAppActivity() {

    /**
     * Lazy, so inflation happens on first access in onCreate, when layoutInflater is ready.
     */
    private val mBinding by lazy {
        ActivityCarBluetoothGuideBinding
            .inflate(layoutInflater)
    }

    /**
     * Supplies the inherited top bar property with this layout's top bar view.
     */
    override val topBar get() = mBinding.flCarBluetoothGuideTopBar

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CarBluetoothGuideActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before setContentView, with transparent status bars in both light and dark modes.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        setContentView(mBinding.root)

        initView()
    }

    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)

        // After the base update, insets are applied again and the close icon is tinted white.
        windowInsetHelper.apply()
        mBinding.ivCarBluetoothGuideClose.setColorFilter(Color.WHITE)
    }

    private fun initView() {
        // remember that the guide page has been shown
        getSharedPreferences("app_config", MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putBoolean("is_shown_car_bluetooth_guide_page", true)
                apply()
            }

        mBinding.apply {
            ivCarBluetoothGuideClose.setOnClickListener {
                Analytics.getInstance().logEvent("CLK_CLoseAutoDriveMoeGuide", null)

                finish()
            }
            tvCarBluetoothGuideStartBtn.setOnClickListener {
                Analytics.getInstance().logEvent("CLK_AutoDriveModeGuideStart", null)

                // Only the Boolean passed differs between start (true) and later (false).
                CarBluetoothManagerActivity.start(this@CarBluetoothGuideActivity, true)
                finish()
            }
            tvCarBluetoothGuideLater.setOnClickListener {
                Analytics.getInstance().logEvent("CLK_LaterAutoDriveModeGuide", null)

                CarBluetoothManagerActivity.start(this@CarBluetoothGuideActivity, false)
                finish()
            }

            rvCarBluetoothGuide.apply {
                layoutManager = LinearLayoutManager(
                    this@CarBluetoothGuideActivity,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                addItemDecoration(
                    ColorDividerItemDecoration(
                        0,
                        resources.getDimensionPixelSize(R.dimen.dp_12),
                        0,
                        0
                    )
                )
                // Always exactly three items, shown in this order.
                adapter = CarBluetoothGuideAdapter(
                    listOf(
                        CarBluetoothGuideAdapter.GuideAdapterItem(R.string.car_bluetooth_guide_msg_1),
                        CarBluetoothGuideAdapter.GuideAdapterItem(R.string.car_bluetooth_guide_msg_2),
                        CarBluetoothGuideAdapter.GuideAdapterItem(R.string.car_bluetooth_guide_msg_3),
                    )
                )
            }
        }
    }
}
