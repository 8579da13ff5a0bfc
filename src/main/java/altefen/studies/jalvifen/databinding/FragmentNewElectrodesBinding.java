/*
 * Inflates or binds the new-electrodes layout, keeping only its root; no child views are looked
 * up.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_new_electrodes, written by hand in the form of the generated one. */
public final class FragmentNewElectrodesBinding implements ViewBinding {
  private final View rootView;

  private FragmentNewElectrodesBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentNewElectrodesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params while the
    // code keeps the new root.
    View root = inflater.inflate(R.layout.fragment_new_electrodes, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentNewElectrodesBinding bind(View rootView) {
    return new FragmentNewElectrodesBinding(rootView);
  }
}
