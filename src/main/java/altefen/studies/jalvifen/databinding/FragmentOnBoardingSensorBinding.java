/*
 * Inflates or binds the sensor onboarding layout: a ViewPager with its TabLayout, a close button,
 * skip and next texts, and a session button. prev and done are not separate views. They point to
 * the same objects as textViewSkip and buttonLetsGoSession, so a listener or text set through
 * either name acts on the one shared view.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_on_boarding_sensor, written by hand in the form of the generated one. */
public final class FragmentOnBoardingSensorBinding implements ViewBinding {
  private final View rootView;
  public final ImageButton imageButtonClose;
  public final ViewPager pagerViewOnBoardingSensor;
  public final TabLayout tabsLayout;
  public final Button buttonLetsGoSession;
  public final TextView textViewSkip;
  /** The Skip text doubles as "previous" after the first page. */
  public final TextView prev;
  public final TextView textViewNext;
  /** The last page's button, which opens the session. */
  public final Button done;

  /**
   * Each lookup runs once; a missing id leaves its field null, and the alias copies that null too.
   */
  private FragmentOnBoardingSensorBinding(View rootView) {
    this.rootView = rootView;
    imageButtonClose = rootView.findViewById(R.id.imageButtonClose);
    pagerViewOnBoardingSensor = rootView.findViewById(R.id.pagerViewOnBoardingSensor);
    tabsLayout = rootView.findViewById(R.id.tabsLayout);
    buttonLetsGoSession = rootView.findViewById(R.id.buttonLetsGoSession);
    textViewSkip = rootView.findViewById(R.id.textViewSkip);
    // This must follow the assignment of textViewSkip: Java rejects reading a final field before
    // it is assigned. A click listener set through prev replaces one set through textViewSkip.
    prev = textViewSkip;
    textViewNext = rootView.findViewById(R.id.textViewNext);
    // done is the same Button object as buttonLetsGoSession, so changing its visibility or
    // listener through one name also changes it for the other.
    done = buttonLetsGoSession;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentOnBoardingSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and attached by hand below; a null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_on_boarding_sensor, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentOnBoardingSensorBinding bind(View rootView) {
    return new FragmentOnBoardingSensorBinding(rootView);
  }
}
