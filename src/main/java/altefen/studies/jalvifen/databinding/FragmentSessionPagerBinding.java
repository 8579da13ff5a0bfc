/*
 * Binds fragment_session_pager, a FrameLayout root holding a single CustomViewPager. inflate
 * inflates the layout, appends it to parent when asked, and calls bind. bind casts the root and
 * finds the pager among its descendants with ViewBindings.findChildViewById.
 */
package altefen.studies.jalvifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import altefen.studies.jalvifen.views.CustomViewPager;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import altefen.studies.jalvifen.R;

/** View binding of layout fragment_session_pager, in the form the build tools generate. */
public final class FragmentSessionPagerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final CustomViewPager onStudyContainer;

    private FragmentSessionPagerBinding(FrameLayout rootView, CustomViewPager onStudyContainer) {
        this.rootView = rootView;
        this.onStudyContainer = onStudyContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSessionPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_session_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSessionPagerBinding bind(View rootView) {
        // The FrameLayout cast throws ClassCastException for any other root type. A missing
        // onStudyContainer id gives a null pager field, not an exception.
        return new FragmentSessionPagerBinding((FrameLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.onStudyContainer));
    }
}
