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
  public final TextView prev;
  public final TextView textViewNext;
  public final TextView done;

  private FragmentOnBoardingSensorBinding(View rootView) {
    this.rootView = rootView;
    imageButtonClose = rootView.findViewById(R.id.imageButtonClose);
    pagerViewOnBoardingSensor = rootView.findViewById(R.id.pagerViewOnBoardingSensor);
    tabsLayout = rootView.findViewById(R.id.tabsLayout);
    buttonLetsGoSession = rootView.findViewById(R.id.buttonLetsGoSession);
    textViewSkip = rootView.findViewById(R.id.textViewSkip);
    prev = rootView.findViewById(R.id.prev);
    textViewNext = rootView.findViewById(R.id.textViewNext);
    done = rootView.findViewById(R.id.done);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentOnBoardingSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_on_boarding_sensor, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static FragmentOnBoardingSensorBinding bind(View rootView) {
    return new FragmentOnBoardingSensorBinding(rootView);
  }
}
