/*
 * Binds fragment_text_question: the question text, its number and the EditText that takes the
 * answer. inflate inflates the layout and passes the result to the private constructor, which
 * looks up each field with findViewById and no null check.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout fragment_text_question. */
public final class FragmentTextQuestionBinding implements ViewBinding {
    private final View rootView;
    public final TextView textViewQuestion;
    public final TextView textViewQuestionNumber;
    public final EditText answerInput;

    private FragmentTextQuestionBinding(View root) {
        rootView = root;
        textViewQuestion = root.findViewById(R.id.textViewQuestion);
        textViewQuestionNumber = root.findViewById(R.id.textViewQuestionNumber);
        answerInput = root.findViewById(R.id.answerInput);
    }

    public static FragmentTextQuestionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is forwarded to LayoutInflater. When it is true, the inflater returns
        // parent rather than the new view, so parent becomes rootView.
        return new FragmentTextQuestionBinding(inflater.inflate(R.layout.fragment_text_question, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
