/*
 * Binds fragment_turn_on_sensor and exposes its Lottie animation view. inflate inflates the layout
 * against parent without attaching, adds it only when attachToParent is true, and hands it to
 * bind, which wraps it through the private constructor.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_turn_on_sensor, written by hand in the form of the generated one. */
public final class FragmentTurnOnSensorBinding implements ViewBinding {
  private final View rootView;
  public final LottieAnimationView lottieAnimationTurnOnSensor;

  private FragmentTurnOnSensorBinding(View rootView) {
    this.rootView = rootView;
    lottieAnimationTurnOnSensor = rootView.findViewById(R.id.lottieAnimationTurnOnSensor);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentTurnOnSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_turn_on_sensor, parent, false);
    // parent is dereferenced only when attaching, so a null parent is accepted when attachToParent
    // is false.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentTurnOnSensorBinding bind(View rootView) {
    return new FragmentTurnOnSensorBinding(rootView);
  }
}
