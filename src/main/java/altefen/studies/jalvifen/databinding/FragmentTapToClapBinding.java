/*
 * Binds fragment_tap_to_clap, exposing only its ClapCircle view. inflate inflates the layout,
 * appends it to parent when asked and passes it to bind, which wraps it through the private
 * constructor. bind can also wrap a view inflated elsewhere.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import altefen.studies.jalvifen.views.ClapCircle;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_tap_to_clap, written by hand in the form of the generated one. */
public final class FragmentTapToClapBinding implements ViewBinding {
  private final View rootView;
  public final ClapCircle clapCircle;

  private FragmentTapToClapBinding(View rootView) {
    this.rootView = rootView;
    // A missing clapCircle id leaves this field null rather than failing.
    clapCircle = rootView.findViewById(R.id.clapCircle);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentTapToClapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tap_to_clap, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentTapToClapBinding bind(View rootView) {
    return new FragmentTapToClapBinding(rootView);
  }
}
