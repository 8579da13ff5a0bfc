/*
 * A single click handler that does one of two jobs, chosen by kind. In kind 0 it checks microphone
 * permission and asks for it through a confirm dialog if it is missing. Otherwise, only while the
 * nav controller is on the history or sensor destination, it opens sensor onboarding with session
 * id "0". Any other kind closes the dialog and reports a positive answer.
 */
package app.ui.navigation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

import kotlin.jvm.functions.Function1;

import app.core.CoreUtils;

import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;

// Kind 0: starts a sensor session from the main screen (first = activity, second = nav controller).
// Any other kind: confirms a dialog (first = dialog, second = confirm callback).
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * The casts in onClick depend on kind, so pairing a kind with objects of the wrong types
     * throws ClassCastException only when the button is clicked.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ButtonClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.first;
                NavController navController = (NavController) this.second;
                boolean onHistory;
                boolean onSensor = true;
                // Without RECORD_AUDIO the click only shows the dialog, AudioPermissionCallback
                // handles the answer, and no navigation happens on this click.
                if (!AppUtils.INSTANCE.hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, activity)) {
                    String title = activity.getString(R.string.title_permission_location);
                    String body = activity.getString(R.string.body_permission_audio);
                    String positive = activity.getString(R.string.positive_button);
                    String negative = activity.getString(R.string.negative_button);
                    CoreUtils.showConfirmDialog(activity, title, body, positive, negative, new AudioPermissionCallback(activity));
                    return;
                }
                // When the current destination is null or is any destination other than history or
                // sensor, the method returns without navigating.
                NavDestination current = navController.getCurrentDestination();
                if (current == null || current.getId() != R.id.navigation_history) {
                    onHistory = false;
                } else {
                    onHistory = true;
                }
                if (!onHistory) {
                    NavDestination currentAgain = navController.getCurrentDestination();
                    if (currentAgain == null || currentAgain.getId() != R.id.navigation_sensor) {
                        onSensor = false;
                    }
                    if (!onSensor) {
                        return;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("sessionId", "0");
                // These options pop back to navigation_history without removing it, so onboarding
                // sits directly above history and back returns there. The -1 values leave all four
                // animations unset.
                navController.navigate(R.id.onBoardingSensorFragment, bundle, new NavOptions(false, false, R.id.navigation_history, false, false, -1, -1, -1, -1));
                return;
            }
            default: {
                Dialog dialog = (AlertDialog) this.first;
                Function1<Boolean, ?> confirmCallback = (Function1<Boolean, ?>) this.second;
                // The dialog is dismissed first, so the callback runs with it already closed.
                dialog.dismiss();
                confirmCallback.invoke(Boolean.TRUE);
                return;
            }
        }
    }
}
