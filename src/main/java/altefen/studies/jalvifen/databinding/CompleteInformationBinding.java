/*
 * Inflates or binds the complete-information layout and exposes its close and confirm buttons.
 * Each view is looked up once, in the constructor.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout complete_information, written by hand in the form of the generated one. */
public final class CompleteInformationBinding implements ViewBinding {
  private final View rootView;
  public final ImageButton imageButtonClose;
  public final Button buttonConfirm;

  private CompleteInformationBinding(View rootView) {
    this.rootView = rootView;
    // findViewById returns null for a missing id, and the field then stays null without any error.
    imageButtonClose = rootView.findViewById(R.id.imageButtonClose);
    buttonConfirm = rootView.findViewById(R.id.buttonConfirm);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static CompleteInformationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.complete_information, parent, false);
    // The layout is inflated with attach false and attached by hand, so the method still works on
    // the inflated root rather than on parent. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static CompleteInformationBinding bind(View rootView) {
    return new CompleteInformationBinding(rootView);
  }
}
