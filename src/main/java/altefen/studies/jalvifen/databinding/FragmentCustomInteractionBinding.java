/*
 * Inflates or binds the custom-interaction layout and exposes one LinearLayout,
 * linearLayoutOptions, as a container for the options.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_custom_interaction, written by hand in the form of the generated one. */
public final class FragmentCustomInteractionBinding implements ViewBinding {
  private final View rootView;
  public final LinearLayout linearLayoutOptions;

  private FragmentCustomInteractionBinding(View rootView) {
    this.rootView = rootView;
    // A missing id leaves linearLayoutOptions null; nothing checks it here.
    linearLayoutOptions = rootView.findViewById(R.id.linearLayoutOptions);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentCustomInteractionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root the inflated
    // layout, not parent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_custom_interaction, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentCustomInteractionBinding bind(View rootView) {
    return new FragmentCustomInteractionBinding(rootView);
  }
}
