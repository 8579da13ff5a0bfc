/*
 * Binds the fragment_scale_options layout: the question text, the question number, the two anchor
 * labels and the SeekBar. inflate inflates the layout and hands the resulting view to the private
 * constructor, which fills each field with findViewById and no null check.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout fragment_scale_options. */
public final class FragmentScaleOptionsBinding implements ViewBinding {
    private final View rootView;
    public final TextView textViewQuestion;
    public final TextView textViewQuestionNumber;
    public final TextView textViewAnchorDown;
    public final TextView textViewAnchorTop;
    public final SeekBar scaleSeekBar;

    private FragmentScaleOptionsBinding(View root) {
        rootView = root;
        textViewQuestion = root.findViewById(R.id.textViewQuestion);
        textViewQuestionNumber = root.findViewById(R.id.textViewQuestionNumber);
        textViewAnchorDown = root.findViewById(R.id.textViewAnchorDown);
        textViewAnchorTop = root.findViewById(R.id.textViewAnchorTop);
        scaleSeekBar = root.findViewById(R.id.scaleSeekBar);
    }

    public static FragmentScaleOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed straight to LayoutInflater. When it is true, the inflater adds
        // the view itself and returns parent, so parent becomes rootView and the field lookups
        // search parent's whole tree.
        return new FragmentScaleOptionsBinding(inflater.inflate(R.layout.fragment_scale_options, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
