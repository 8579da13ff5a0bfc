/*
 * Binds fragment_slider: an upper anchor label, the Slider view and a lower anchor label. inflate
 * inflates the layout, appends it to parent when asked and calls bind. bind's private constructor
 * fills each field with a plain findViewById on the root.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import altefen.studies.jalvifen.views.Slider;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_slider, written by hand in the form of the generated one. */
public final class FragmentSliderBinding implements ViewBinding {
  private final View rootView;
  public final TextView textViewAnchorUp;
  public final Slider verticalSlider;
  public final TextView textViewAnchorDown;

  /**
   * findViewById also matches the root itself and does no null check, so a missing id leaves that
   * field null.
   */
  private FragmentSliderBinding(View rootView) {
    this.rootView = rootView;
    textViewAnchorUp = rootView.findViewById(R.id.textViewAnchorUp);
    verticalSlider = rootView.findViewById(R.id.verticalSlider);
    textViewAnchorDown = rootView.findViewById(R.id.textViewAnchorDown);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_slider, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentSliderBinding bind(View rootView) {
    return new FragmentSliderBinding(rootView);
  }
}
