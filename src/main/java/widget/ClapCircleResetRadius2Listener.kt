/*
 * Works like the Radius1 listener, but for radiush2: when the animation ends, pressedTimes drops
 * by one and radiush2 returns to 80.
 */
package widget

import android.animation.Animator
import altefen.studies.jalvifen.views.ClapCircle

class ClapCircleResetRadius2Listener(circle: ClapCircle) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        circle.pressedTimes--
        circle.radiush2 = 80
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    private var circle = circle
}
