package app.ui.navigation;

import androidx.navigation.NavController;
import androidx.navigation.j_2;

import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;

// Shows the action button only on the history and sensor destinations.
public final class DestinationChangeListener implements NavController.b_2 {
    public final MainActivity activity;

    public DestinationChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(NavController controller, j_2 destination) {
        // Matches by label text against the localized titles, not by destination id. Changing
        // either title string or a label changes visibility.
        CharSequence current = destination.w;
        if (dd.j_2.a(current, this.activity.getString(R.string.title_history)) || dd.j_2.a(current, this.activity.getString(R.string.title_sensor))) {
            this.activity.setActionButtonVisible(true);
        } else {
            this.activity.setActionButtonVisible(false);
        }
    }
}
