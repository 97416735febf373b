/*
 * Style picker screen with two exclusive choices, classic and new. Each choice marks its own
 * status icon as selected, fades that icon in and clears the other. The Done button hands the
 * decision to a StyleDoneListener.
 */
package com.welvelix.messageclassic.feature.main

import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import appstyle.StyleDoneListener
import com.welvelix.messageclassic.databinding.ActivityAppStyleBinding
import xyz.fenvaria.messenger.activity.BaseAppActivity

class AppStyleActivity : BaseAppActivity() {
    /**
     * Inflated on first access, which happens in setContentView inside onCreate.
     */
    private val binding: ActivityAppStyleBinding by lazy {
        ActivityAppStyleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before setContentView, so the layout is drawn edge to edge behind dark
        // transparent system bars.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))

        setContentView(binding.root)

        binding.run {
            // The classic option starts selected each time the screen is created.
            ivAppStyleClassicStatus.setSelected(true)
            ivAppStyleNewStatus.setSelected(false)

            // Tapping again on the option that is already selected replays the fade without
            // changing the selection.
            llAppStyleClassicContainer.setOnClickListener {
                ivAppStyleClassicStatus.setSelected(true)
                ivAppStyleClassicStatus.startAnimation(AlphaAnimation(0f, 1f))
                ivAppStyleNewStatus.setSelected(false)
            }

            llAppStyleNewContainer.setOnClickListener {
                ivAppStyleClassicStatus.setSelected(false)
                ivAppStyleNewStatus.setSelected(true)
                ivAppStyleNewStatus.startAnimation(AlphaAnimation(0f, 1f))
            }

            // Inside binding.run, this means the binding, so the listener gets the activity, the
            // binding and 0.
            tvAppStyleDone.setOnClickListener(StyleDoneListener(this@AppStyleActivity, this, 0))
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
