package tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Sets the [view]'s visibility to View.INVISIBLE and resets its translationX.
 */
class ResetViewListener(private val view: AppWhitelistProvider) :
        AnimatorListenerAdapter() {
    /**
     * Same as HideViewListener: hide, then clear translationX so a later show starts unshifted.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // hide the view.
        this.view.visibility = View.INVISIBLE
        this.view.translationX = 0f
    }
}
