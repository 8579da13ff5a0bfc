/*
 * A callable that dismisses the given onboarding dialog when invoked.
 */
package app.onboarding

/**
 * Dismisses the dialog.
 */
class DismissAction(val dialog: OnBoardingInteractionDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
