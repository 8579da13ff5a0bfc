/*
 * Checks CoreUtils.showConfirmDialog. Each run builds a fresh LoginActivity, shows the dialog,
 * clicks one answer, and requires the dialog to close. The callback must get exactly one value:
 * true for the success view and false for the fail view.
 */
package app.core

import altefen.studies.jalvifen.R
import altefen.studies.jalvifen.ui.start.LoginActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {

    /** Clicks one answer of the confirm dialog; returns what the callback got. */
    private fun answer(button: Int): List<Boolean> {
        // A new activity per call, so the second answer is clicked in a new dialog, not in the one
        // already dismissed.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        CoreUtils.showConfirmDialog(activity, "Title", "Body", "Yes", "No") { answers += it }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Title", dialog.findViewById<TextView>(R.id.textViewTitle).text.toString())
        dialog.findViewById<TextView>(button).performClick()
        assertFalse(dialog.isShowing)
        return answers
    }

    @Test
    fun confirmDialogAnswersTrueOnYesAndFalseOnNo() {
        assertEquals(listOf(true), answer(R.id.textViewSuccess))
        assertEquals(listOf(false), answer(R.id.textViewFail))
    }
}
