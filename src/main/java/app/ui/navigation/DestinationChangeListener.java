/*
 * Navigation listener that sets the activity's action button visibility after every destination
 * change. It does this by comparing the new destination's label with the history and sensor title
 * strings.
 */
package app.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;

import java.util.Objects;

// Shows the action button only on the history and sensor destinations.
public final class DestinationChangeListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public DestinationChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, android.os.Bundle arguments) {
        CharSequence current = destination.getLabel();
        // Matching uses the label text, not the destination id, so any destination whose label
        // equals either title also shows the button. A null label never equals either string, so
        // it hides the button.
        if (Objects.equals(current, this.activity.getString(R.string.title_history)) || Objects.equals(current, this.activity.getString(R.string.title_sensor))) {
            this.activity.setActionButtonVisible(true);
        } else {
            this.activity.setActionButtonVisible(false);
        }
    }
}
