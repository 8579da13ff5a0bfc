/*
 * Inflates fragment_callback and exposes the question text, the question number and the slot
 * RecyclerView. There is no bind method, so the only way to build this binding is to inflate a new
 * layout.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import altefen.studies.jalvifen.R;

/** View binding of layout fragment_callback. */
public final class FragmentCallbackBinding implements ViewBinding {
    private final View rootView;
    public final TextView textViewQuestion;
    public final TextView textViewQuestionNumber;
    public final RecyclerView listSlots;

    /**
     * Each lookup runs once, here; a missing id leaves its field null.
     */
    private FragmentCallbackBinding(View root) {
        rootView = root;
        textViewQuestion = root.findViewById(R.id.textViewQuestion);
        textViewQuestionNumber = root.findViewById(R.id.textViewQuestionNumber);
        listSlots = root.findViewById(R.id.listSlots);
    }

    public static FragmentCallbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // LayoutInflater returns the new layout only when attachToParent is false. When it is true
        // it returns parent, so rootView becomes parent and the lookups above search parent's
        // whole tree.
        return new FragmentCallbackBinding(inflater.inflate(R.layout.fragment_callback, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
