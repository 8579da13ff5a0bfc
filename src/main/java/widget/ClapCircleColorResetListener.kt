/*
 * When its animation ends, sets the ClapCircle's colorDrop back to #F8F9FA. This also happens
 * after a cancel, since Animator calls onAnimationEnd after onAnimationCancel.
 */
package widget

import android.animation.Animator
import altefen.studies.jalvifen.views.ClapCircle

internal class ClapCircleColorResetListener(circle: ClapCircle) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        circle.colorDrop = "#F8F9FA"
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    private var circle: ClapCircle = circle
}
