/*
 * Runs a ButtonSession's start and end callbacks around the animation it listens to. For Like and
 * Dislike buttons only, it switches fillColor to the pressed color at the start and back to the
 * resting color at the end.
 */
package widget

import android.animation.Animator
import altefen.studies.jalvifen.views.ButtonSession

class ButtonSessionAnimationListener(session: ButtonSession) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        session.startAnimation?.invoke()
        // Other button types keep their fill untouched.
        if (session.typeButtonP == ButtonSessionType.Like || session.typeButtonP == ButtonSessionType.Dislike) {
            session.fillColor = "#15CCD2"
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        session.colorAnimator?.cancel()
        session.endAnimation?.invoke()
        if (session.typeButtonP == ButtonSessionType.Like || session.typeButtonP == ButtonSessionType.Dislike) {
            session.fillColor = "#F8F9FA"
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    private var session = session
}
