/*
 * Inflates or binds the circular love-hate layout and exposes its four ButtonSession views, named
 * top, left, right and bottom. Each view is found once, when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import altefen.studies.jalvifen.views.ButtonSession;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_circular_love_hate, written by hand in the form of the generated one. */
public final class FragmentCircularLoveHateBinding implements ViewBinding {
  private final View rootView;
  public final ButtonSession topCircleButton;
  public final ButtonSession leftCircleButton;
  public final ButtonSession rightCircleButton;
  public final ButtonSession bottomCircleButton;

  /**
   * Each lookup runs once; a missing id, or a view whose type is not ButtonSession, leaves the
   * field null or throws ClassCastException on assignment.
   */
  private FragmentCircularLoveHateBinding(View rootView) {
    this.rootView = rootView;
    topCircleButton = rootView.findViewById(R.id.topCircleButton);
    leftCircleButton = rootView.findViewById(R.id.leftCircleButton);
    rightCircleButton = rootView.findViewById(R.id.rightCircleButton);
    bottomCircleButton = rootView.findViewById(R.id.bottomCircleButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentCircularLoveHateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so it can take parent's layout params while the
    // code keeps the inflated root; the root is then attached by hand.
    View root = inflater.inflate(R.layout.fragment_circular_love_hate, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentCircularLoveHateBinding bind(View rootView) {
    return new FragmentCircularLoveHateBinding(rootView);
  }
}
