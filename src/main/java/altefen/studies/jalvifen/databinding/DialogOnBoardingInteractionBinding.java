/*
 * Inflates or binds the onboarding-interaction dialog and exposes three sections, chat, pause and
 * stopwatch, each with its own container and OK button. The stopwatch section also has a body text
 * view, and there is a separate pause-stopwatch image. The constructor looks up every view once,
 * so callers reach them by field without further searches.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout dialog_on_boarding_interaction, written by hand in the form of the generated one. */
public final class DialogOnBoardingInteractionBinding implements ViewBinding {
  private final View rootView;
  /**
   * chatLayout, pauseLayout and stopWatchLayout are the section containers; the OK button fields
   * that follow each belong to one of them.
   */
  public final LinearLayout chatLayout;
  public final Button chatOkButton;
  public final LinearLayout pauseLayout;
  public final Button pauseOkButton;
  public final LinearLayout stopWatchLayout;
  public final TextView stopWatchBody;
  public final Button stopWatchOkButton;
  /**
   * Typed as ImageView, not Button, so code using it only gets ImageView methods.
   */
  public final ImageView pauseStopwatchAlertButton;

  /**
   * Each lookup runs once, here. The fields are final, so a view swapped into the tree later is
   * not seen through them, and a missing id leaves its field null.
   */
  private DialogOnBoardingInteractionBinding(View rootView) {
    this.rootView = rootView;
    chatLayout = rootView.findViewById(R.id.chatLayout);
    chatOkButton = rootView.findViewById(R.id.chatOkButton);
    pauseLayout = rootView.findViewById(R.id.pauseLayout);
    pauseOkButton = rootView.findViewById(R.id.pauseOkButton);
    stopWatchLayout = rootView.findViewById(R.id.stopWatchLayout);
    stopWatchBody = rootView.findViewById(R.id.stopWatchBody);
    stopWatchOkButton = rootView.findViewById(R.id.stopWatchOkButton);
    pauseStopwatchAlertButton = rootView.findViewById(R.id.pauseStopwatchAlertButton);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static DialogOnBoardingInteractionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_on_boarding_interaction, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static DialogOnBoardingInteractionBinding bind(View rootView) {
    return new DialogOnBoardingInteractionBinding(rootView);
  }
}
