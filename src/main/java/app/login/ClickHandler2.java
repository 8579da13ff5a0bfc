package app.login;

import android.view.View;

import firmwareupdate.FirmwareUpdateDialog;

/**
 * Same pattern as ClickHandler: kind picks the screen. Kind 1 is the firmware dialog's Close
 * button, enabled once the update has ended; the hosting update screen ignores back presses, so
 * Close also finishes it.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) target;
            dialog.dismiss();
            dialog.requireActivity().finish();
        }
    }
}
