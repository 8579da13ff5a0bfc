/*
 * Ties a ButtonMultipleChoice's press callbacks and fill to its height animation. At the start it
 * invokes startAnimation and sets the pressed color; at the end it stops the color fade, invokes
 * endAnimation and restores the resting color.
 */
package widget

import android.animation.Animator

internal class ButtonMultipleChoiceAnimationListener(button: ButtonMultipleChoice) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        button.startAnimation?.invoke()
        button.fillColor = "#15CCD2"
    }

    override fun onAnimationEnd(animation: Animator) {
        button.colorAnimator?.cancel()
        button.endAnimation?.invoke()
        button.fillColor = "#F8F9FA"
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    private var button = button
}
