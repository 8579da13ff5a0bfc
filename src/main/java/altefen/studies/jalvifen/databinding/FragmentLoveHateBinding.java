/*
 * Inflates or binds the love-hate layout and exposes four stacked ButtonSession views: top,
 * middle-up, middle-down and bottom. Each is found once, when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import altefen.studies.jalvifen.views.ButtonSession;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_love_hate, written by hand in the form of the generated one. */
public final class FragmentLoveHateBinding implements ViewBinding {
  private final View rootView;
  public final ButtonSession topButton;
  public final ButtonSession middleUpButton;
  public final ButtonSession middleDownButton;
  public final ButtonSession bottomButton;

  /**
   * A missing id leaves its field null; a view that is not a ButtonSession throws
   * ClassCastException here.
   */
  private FragmentLoveHateBinding(View rootView) {
    this.rootView = rootView;
    topButton = rootView.findViewById(R.id.topButton);
    middleUpButton = rootView.findViewById(R.id.middleUpButton);
    middleDownButton = rootView.findViewById(R.id.middleDownButton);
    bottomButton = rootView.findViewById(R.id.bottomButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentLoveHateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned root the inflated layout; attaching is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_love_hate, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentLoveHateBinding bind(View rootView) {
    return new FragmentLoveHateBinding(rootView);
  }
}
