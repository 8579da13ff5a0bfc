/*
 * On a kind-1 click, dismisses the firmware dialog and finishes its update screen with the
 * screen's getUpdateCompleted value.
 */
package app.login;

import android.view.View;

import altefen.studies.jalvifen.ui.menu.sensor.firmwareUpdate.UpdateFirmwareActivity;
import firmwareupdate.FirmwareUpdateDialog;

/**
 * Same pattern as ClickHandler: kind picks the screen. Kind 1 is the firmware dialog's Close
 * button, enabled once the update has ended; the hosting update screen ignores back presses, so
 * Close also finishes it.
 */
public final class FirmwareDialogCloseListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FirmwareDialogCloseListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Any other kind makes the click do nothing.
        if (kind == 1) {
            // target must be a FirmwareUpdateDialog hosted by UpdateFirmwareActivity; otherwise
            // either cast throws ClassCastException.
            FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) target;
            // The activity is taken before dismiss, while the dialog is still attached to it.
            UpdateFirmwareActivity activity = (UpdateFirmwareActivity) dialog.requireActivity();
            dialog.dismiss();
            // A completed update tells the screen that opened this one, which reports it to the backend.
            activity.finishWithResult(activity.getUpdateCompleted());
        }
    }
}
