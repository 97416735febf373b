package tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Sets the [view]'s visibility to View.INVISIBLE and resets its translationX.
 */
class HideViewListener(private val view: AppWhitelistProvider) :
        AnimatorListenerAdapter() {
    /**
     * Clearing translationX while hidden lets the view reappear at its resting position without a
     * jump.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // hide the view.
        this.view.visibility = View.INVISIBLE
        this.view.translationX = 0f
    }
}
