/*
 * Inflates or binds the place-electrodes layout and exposes its Lottie animation view, which is
 * found once when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_place_electrodes, written by hand in the form of the generated one. */
public final class FragmentPlaceElectrodesBinding implements ViewBinding {
  private final View rootView;
  public final LottieAnimationView lottieAnimationPlaceNewElectrodes;

  private FragmentPlaceElectrodesBinding(View rootView) {
    this.rootView = rootView;
    // A missing id leaves the field null; a view that is not a LottieAnimationView throws
    // ClassCastException.
    lottieAnimationPlaceNewElectrodes = rootView.findViewById(R.id.lottieAnimationPlaceNewElectrodes);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentPlaceElectrodesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but not attached, so the method
    // works on the new root.
    View root = inflater.inflate(R.layout.fragment_place_electrodes, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentPlaceElectrodesBinding bind(View rootView) {
    return new FragmentPlaceElectrodesBinding(rootView);
  }
}
