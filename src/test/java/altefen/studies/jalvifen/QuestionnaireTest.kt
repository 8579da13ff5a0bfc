/*
 * Walks one questionnaire through the session pager. It covers text, multiple choice with a
 * conditional jump, a slider range and a category selection. On each page, continuing with no
 * answer must raise an alert, and the given answer must be kept. open builds the pager from the
 * session JSON. The local click and type helpers search the current page's view tree, then idle
 * the main looper so that the next page or alert is already on screen when the following assertion
 * runs. At the end, the answers read back from questionnaireResponse are checked against what was
 * entered.
 */
package altefen.studies.jalvifen

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import altefen.studies.jalvifen.SessionStartTest.Companion.current
import altefen.studies.jalvifen.SessionStartTest.Companion.open
import altefen.studies.jalvifen.SessionStartTest.Companion.shown
import app.questionnaire.CallbackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import session.SessionEndFragment
import session.SessionPagerFragment

@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {

    @Test
    fun eachQuestionKindKeepsItsAnswerRefusesAnEmptyOneAndFollowsTheJump() {
        // Question 2 jumps to 4 on "Yes" and defaults to 3 otherwise. The question with
        // number_slots 2 and minimum_answers 1 is the one that needs a single typed answer at the
        // end.
        val (_, pages) = open("""{"id":"1","missingVisualization":false,"mobile_info":{"isLive":false},"questionnaire":{"questionnaire":{"questions":[
            {"id":1,"type":"text","question":"Who watched with you?"},
            {"id":2,"type":"multiple_choice","question":"Did you like it?","answers":[{"id":1,"answer":"Yes"},{"id":2,"answer":"No"}],
             "conditional":{"conditions":[{"choice":"Yes","jump":4}],"default":3}},
            {"id":3,"type":"text","question":"What did you not like?"},
            {"id":4,"type":"slider_range","question":"How much?","scale_size":10,"anchor_down":"A little","anchor_top":"A lot"},
            {"id":5,"type":"category_selection","question":"Scenes you remember","number_slots":2,"minimum_answers":1}]}}}""")

        // shown lists the page's texts in order: the counter "1/5", the question, then the button.
        assertEquals(listOf("1/5", "Who watched with you?", "Continue"), shown(pages))
        next(pages)
        assertEquals("Write an answer before you continue.", dismissAlert())
        type(pages, "Two friends")
        next(pages)
        assertEquals("Answer each question, then go on to the next one.", dismissAlert()) // first questionnaire only

        assertEquals(listOf("2/5", "Did you like it?", "Yes", "No", "Continue"), shown(pages))
        next(pages)
        assertEquals("Please select one answer.", dismissAlert())
        click(pages, "Yes")
        next(pages) // "Yes" jumps over question 3

        assertEquals(listOf("4/5", "How much?", "A little", "A lot", "Continue"), shown(pages))
        next(pages)
        assertEquals("Touch the scale to choose a value.", dismissAlert())
        val scale = current(pages).requireView().findViewById<SeekBar>(R.id.scaleSeekBar)
        // Seven right-key presses move the scale; the slider's answer read back at the end is "7".
        repeat(7) { scale.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        next(pages)

        // The category selection question is hosted by a CallbackFragment rather than a page of
        // its own kind.
        assertTrue(current(pages) is CallbackFragment)
        next(pages)
        assertEquals("Please answer the question.", dismissAlert())
        type(pages, "The ending")
        next(pages) // the last answer leads on to the pages after the questionnaire
        assertTrue(current(pages) is SessionEndFragment)

        // The !! calls make the test fail at once if the response, its questionnaire or any
        // question's answers is missing. The answers are compared as one list per question, in
        // question order.
        val answers = pages.questionnaireResponse!!.questionnaire!!.questions!!.map { q -> q.answers!!.map { it.answer } }
        assertEquals(listOf(listOf("Two friends"), listOf("Yes"), listOf("MP999"), listOf("7"), listOf("The ending")), answers)
    }

    private fun next(pages: SessionPagerFragment) = click(pages, "Continue")

    private fun click(pages: SessionPagerFragment, text: String) {
        // The search is depth-first, with children taken in index order, so the first match in
        // layout order wins. Buttons are TextViews, so "Continue" and the answer choices are found
        // by their label. The text must match exactly.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test when no view on the current page shows that text.
        find(current(pages).requireView())!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun type(pages: SessionPagerFragment, text: String) {
        // Takes the first EditText in layout order, since the text pages each hold a single input.
        fun find(view: View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(current(pages).requireView())!!.setText(text)
        ShadowLooper.idleMainLooper()
    }

    /** Closes the alert on top and gives its body text. */
    private fun dismissAlert(): String {
        val dialog = ShadowDialog.getLatestDialog()
        // getLatestDialog keeps returning the last dialog even after it has closed. Asserting
        // isShowing makes sure an alert was really raised by this step, not left over from an
        // earlier one.
        assertTrue(dialog.isShowing)
        val body = dialog.findViewById<TextView>(R.id.textViewBody).text.toString()
        dialog.findViewById<View>(R.id.textViewDismiss).performClick()
        ShadowLooper.idleMainLooper()
        return body
    }
}
