/*
 * Inflates or binds the no-interaction layout, keeping only its root; no child views are looked
 * up.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_no_interaction, written by hand in the form of the generated one. */
public final class FragmentNoInteractionBinding implements ViewBinding {
  private final View rootView;

  private FragmentNoInteractionBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentNoInteractionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the new root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_no_interaction, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentNoInteractionBinding bind(View rootView) {
    return new FragmentNoInteractionBinding(rootView);
  }
}
