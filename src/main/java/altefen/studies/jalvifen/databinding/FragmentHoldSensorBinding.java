/*
 * Inflates or binds the hold-sensor layout and exposes its Lottie animation view, which is found
 * once when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_hold_sensor, written by hand in the form of the generated one. */
public final class FragmentHoldSensorBinding implements ViewBinding {
  private final View rootView;
  public final LottieAnimationView lottieAnimationHoldSensor;

  private FragmentHoldSensorBinding(View rootView) {
    this.rootView = rootView;
    // A missing id leaves the field null; a view of another type throws ClassCastException.
    lottieAnimationHoldSensor = rootView.findViewById(R.id.lottieAnimationHoldSensor);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentHoldSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the method works on the new root; a null parent
    // with attachToParent true throws NullPointerException below.
    View root = inflater.inflate(R.layout.fragment_hold_sensor, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentHoldSensorBinding bind(View rootView) {
    return new FragmentHoldSensorBinding(rootView);
  }
}
