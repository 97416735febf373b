/*
 * Shows a screen whose content is the bubble layout binding, which is inflated lazily on first
 * access in onCreate and set as the content view before the two setup hooks run.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.databinding.ActivityCarBluetoothBubbleBinding

class CarBluetoothBubbleActivity : AppCompatActivity() {
    private val mBinding by lazy {
        ActivityCarBluetoothBubbleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        initView()
        initData()
    }

    private fun initView() {

    }

    private fun initData() {

    }
}
