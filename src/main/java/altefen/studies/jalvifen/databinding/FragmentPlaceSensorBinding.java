/*
 * Inflates or binds the place-sensor layout and exposes its Lottie animation view, which is found
 * once when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_place_sensor, written by hand in the form of the generated one. */
public final class FragmentPlaceSensorBinding implements ViewBinding {
  private final View rootView;
  public final LottieAnimationView lottieAnimationPlaceSensor;

  private FragmentPlaceSensorBinding(View rootView) {
    this.rootView = rootView;
    // A missing id leaves the field null; a view of another type throws ClassCastException.
    lottieAnimationPlaceSensor = rootView.findViewById(R.id.lottieAnimationPlaceSensor);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentPlaceSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the new root and lets it take parent's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_place_sensor, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentPlaceSensorBinding bind(View rootView) {
    return new FragmentPlaceSensorBinding(rootView);
  }
}
