/*
 * Closes the tutorial with an animation on the page that PageProvider currently indexes. The
 * visible circle shrinks from the page's corners to its centre, the page is hidden, and the
 * activity is closed from the animation-end callback. If creating or starting the reveal throws
 * IllegalStateException, the page fades out instead and then closes.
 */
package tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot

/**
 * Plays a [ViewAnimationUtils.createCircularReveal] when exiting a page.
 */
@SuppressLint("VisibleForTests")
class RevealExitAnimator(private val activity: TutorialActivity,
                         private val pageProvider: PageProvider) {
    /**
     * Plays a circular reveal animation on exit from the tutorial, then closes [activity].
     * If calling [ViewAnimationUtils.createCircularReveal] throws an IllegalStateException
     * the page fades out instead before [activity] closes.
     */
    fun playExitAnimation() {
        val page = this.pageProvider.getCurrentPage()
        // Integer division, so a 601-pixel width gives 300.
        val centerX = page.width / 2
        val centerY = page.height / 2

        // Centre-to-corner distance: a 600x800 page gives centre (300,400) and radius 500, so the
        // starting circle covers the whole page.
        val radius = hypot(centerX.toDouble(), centerY.toDouble()).toFloat()
        try {
            ViewAnimationUtils.createCircularReveal(
                    page, centerX, centerY,
                    radius, 0f).apply {
                addListener(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                page.visibility = View.INVISIBLE
                                // Closing here rather than after start() lets the shrink finish
                                // first.
                                activity.close()
                            }
                        }
                )
                start()
            }
        } catch (e: IllegalStateException) {
            // This fallback leaves visibility unchanged and relies on alpha 0.
            page
                    .animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            this@RevealExitAnimator.activity.close()
                        }
                    }).start()
        }
    }
}
