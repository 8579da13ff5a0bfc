/*
 * Holds the question a page shows and fills in its title and counter. Subclasses call showQuestion
 * from onCreateView, so setQuestion must come first for a title to appear.
 */
package app.questionnaire;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import altefen.studies.jalvifen.repository.backend.models.Question;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Base of the questionnaire pages: the question shown and the page's back action. */
public abstract class QuestionnaireFragment extends Fragment implements QuestionHost {
    public static final int DEFAULT_ITEM = 0;
    public Function0<Unit> onBack;
    private Question question;

    @Override
    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /** Shows the question and its place in the questionnaire, e.g. "2/5". */
    protected void showQuestion(TextView title, TextView number) {
        // A null question sets a null title, which the TextView shows as empty.
        title.setText(question == null ? null : question.getQuestion());
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys read as 0, so a page without them shows 0/0; with no arguments at all,
            // the counter is left unchanged.
            number.setText(args.getInt("QUESTION_NUMBER") + "/" + args.getInt("QUESTION_TOTAL"));
        }
    }
}
