/*
 * Inflates fragment_multiple_choice and exposes the question text, the question number and the
 * options container. There is no bind method, so each binding inflates a new layout.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout fragment_multiple_choice. */
public final class FragmentMultipleChoiceBinding implements ViewBinding {
    private final View rootView;
    public final TextView textViewQuestion;
    public final TextView textViewQuestionNumber;
    public final LinearLayout optionsLayout;

    private FragmentMultipleChoiceBinding(View root) {
        rootView = root;
        textViewQuestion = root.findViewById(R.id.textViewQuestion);
        textViewQuestionNumber = root.findViewById(R.id.textViewQuestionNumber);
        // Each lookup runs once; a missing id leaves its field null.
        optionsLayout = root.findViewById(R.id.optionsLayout);
    }

    public static FragmentMultipleChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, LayoutInflater returns parent, not the new layout. rootView
        // is then parent and the lookups search parent's whole tree.
        return new FragmentMultipleChoiceBinding(inflater.inflate(R.layout.fragment_multiple_choice, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
