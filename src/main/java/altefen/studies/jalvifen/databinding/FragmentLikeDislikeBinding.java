/*
 * Inflates or binds the like-dislike layout and exposes its two ButtonSession views and the text
 * view next to each. All four are found once, when the binding is created.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import altefen.studies.jalvifen.views.ButtonSession;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_like_dislike, written by hand in the form of the generated one. */
public final class FragmentLikeDislikeBinding implements ViewBinding {
  private final View rootView;
  public final TextView textViewLike;
  public final ButtonSession likeButton;
  public final ButtonSession dislikeButton;
  public final TextView textViewDislike;

  /**
   * The lookups run once and the fields are final; a missing id leaves its field null, and a view
   * of the wrong type throws ClassCastException.
   */
  private FragmentLikeDislikeBinding(View rootView) {
    this.rootView = rootView;
    textViewLike = rootView.findViewById(R.id.textViewLike);
    likeButton = rootView.findViewById(R.id.likeButton);
    dislikeButton = rootView.findViewById(R.id.dislikeButton);
    textViewDislike = rootView.findViewById(R.id.textViewDislike);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentLikeDislikeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and attached by hand below, so the method always gets the new
    // root; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_like_dislike, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentLikeDislikeBinding bind(View rootView) {
    return new FragmentLikeDislikeBinding(rootView);
  }
}
