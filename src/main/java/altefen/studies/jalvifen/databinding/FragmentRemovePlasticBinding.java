/*
 * Wraps the inflated fragment_remove_plastic tree and exposes its Lottie animation view as a
 * field. inflate builds the view, appends it to parent when asked and hands it to bind. bind only
 * runs the private constructor, so a view inflated elsewhere can be wrapped the same way.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_remove_plastic, written by hand in the form of the generated one. */
public final class FragmentRemovePlasticBinding implements ViewBinding {
  private final View rootView;
  public final LottieAnimationView lottieAnimationRemovePlastic;

  private FragmentRemovePlasticBinding(View rootView) {
    this.rootView = rootView;
    // This is a plain findViewById with no null check, so if the id is absent the field stays
    // null.
    lottieAnimationRemovePlastic = rootView.findViewById(R.id.lottieAnimationRemovePlastic);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentRemovePlasticBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_remove_plastic, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentRemovePlasticBinding bind(View rootView) {
    return new FragmentRemovePlasticBinding(rootView);
  }
}
