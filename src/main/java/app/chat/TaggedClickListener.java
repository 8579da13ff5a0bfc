/*
 * Serves as one click handler for several screens: the int type picks the action and target is
 * cast to the class that action expects. Type 0 checks the old password and posts a reset request,
 * 1 does nothing, 2 runs the session end close callback, and 3 dismisses an onboarding dialog. Any
 * other value starts sensor login, going through the terms screen first when terms are not yet
 * accepted.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.ResetPasswordWithLogin;
import altefen.studies.jalvifen.ui.login.LoginSensorActivity;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordFragment;
import altefen.studies.jalvifen.ui.menu.more.ResetPasswordViewModel;
import altefen.studies.jalvifen.ui.start.LoginActivity;

import app.onboarding.OnBoardingInteractionDialog;

import session.SessionEndFragment;

import app.ml.store.FreeViewPrefs;

public final class TaggedClickListener implements View.OnClickListener {
    // Selects which click action runs for the target.
    public final int type;
    /**
     * Must be an instance of the class that the chosen type's branch casts to, or onClick throws
     * ClassCastException.
     */
    public final Object target;

    public TaggedClickListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0: {
                ResetPasswordFragment fragment = (ResetPasswordFragment) obj;
                String newPassword = fragment.getBinding().editTextNewPassword.getText().toString();
                Context context = fragment.requireContext();
                boolean oldPasswordMatches = false;
                // The stored password comes from the private freeViewSharedPreferences file under
                // user_pass; a missing key and a null preferences object both end up as an empty
                // string.
                SharedPreferences sharedPreferences = context.getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE);
                String savedPassword = "";
                String storedValue;
                if (sharedPreferences == null) {
                    storedValue = null;
                } else {
                    storedValue = sharedPreferences.getString("user_pass", "");
                }
                if (storedValue != null) {
                    savedPassword = storedValue;
                }
                String oldPassword = fragment.getBinding().editTextOldPassword.getText().toString();
                // Without a stored password any old password is accepted.
                if (savedPassword.length() > 0 && !Objects.equals(savedPassword, oldPassword)) {
                    // Example: with abc stored and abd typed as the old password, this toast shows
                    // and no reset request is posted.
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.dosent_match_old_password), Toast.LENGTH_LONG).show();
                } else {
                    oldPasswordMatches = true;
                }
                if (oldPasswordMatches) {
                    ResetPasswordViewModel viewModel = fragment.viewModel;
                    ResetPasswordWithLogin login = new ResetPasswordWithLogin(oldPassword, newPassword);
                    // The request is set only when it differs from the current value by
                    // Objects.equals, so an equal request is not set again.
                    if (!Objects.equals(viewModel.getResetRequest().getValue(), login)) {
                        viewModel.getResetRequest().setValue(login);
                    }
                }
                return;
            }
            case 1:
                // This target has no click action.
                return;
            case 2: {
                SessionEndFragment fragment = (SessionEndFragment) obj;
                Function0<Unit> callback = fragment.getOnCloseClick();
                callback.invoke();
                return;
            }
            case 3: {
                OnBoardingInteractionDialog dialog = (OnBoardingInteractionDialog) obj;
                dialog.dismiss();
                return;
            }
            default: {
                LoginActivity activity = (LoginActivity) obj;
                // The sensor login type is saved before the terms check, so it is stored on both
                // paths.
                FreeViewPrefs.setLoginType(activity, "sensor");
                if (!FreeViewPrefs.isTermsAccepted(activity)) {
                    // The terms result returns to LoginActivity under request code 2; with terms
                    // already accepted the click opens LoginSensorActivity directly.
                    activity.startActivityForResult(new Intent(activity, TermsActivity.class), 2);
                } else {
                    activity.startActivity(new Intent(activity, LoginSensorActivity.class));
                }
                return;
            }
        }
    }
}
