package app.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;

import kotlin.jvm.internal.Intrinsics;

// Shows the action button only on the history and sensor destinations.
public final class DestinationChangeListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public DestinationChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, android.os.Bundle arguments) {
        // Matches by label text against the localized titles, not by destination id. Changing
        // either title string or a label changes visibility.
        CharSequence current = destination.getLabel();
        if (Intrinsics.areEqual(current, this.activity.getString(R.string.title_history)) || Intrinsics.areEqual(current, this.activity.getString(R.string.title_sensor))) {
            this.activity.setActionButtonVisible(true);
        } else {
            this.activity.setActionButtonVisible(false);
        }
    }
}
