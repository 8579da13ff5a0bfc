package app.onboarding

/**
 * Each call passes false and false to the dialog's C0.
 */
class DismissAction(val dialog: OnBoardingInteractionDialog) : () -> Unit {
    override fun invoke() {
        dialog.C0(false, false)
    }
}
