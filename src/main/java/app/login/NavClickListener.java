/*
 * Handles clicks for login, menu, onboarding and session screens, using the action code stored
 * with the target. The branches open LoginActivity from the NFC screen, open the FAQ link, pop the
 * onboarding back stack, and stop a pause timer before telling the listener false. Others open the
 * chat, run a survey's continue callback, or, as the default, start NFC login, going through the
 * terms screen first when the terms are not yet accepted. Each branch casts the target to the type
 * its code expects.
 */
package app.login;

import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;

import androidx.navigation.fragment.NavHostFragment;

import app.ml.store.FreeViewPrefs;

import altefen.studies.jalvifen.ui.login.NfcLoginActivity;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment;
import altefen.studies.jalvifen.ui.start.LoginActivity;

import app.questionnaire.RedirectSurveyFragment;
import session.PauseSessionDialogFragment;
import session.SessionFragment;

public final /* synthetic */ class NavClickListener implements View.OnClickListener {
    /**
     * Picks the onClick branch; 6 and any other value outside 0 to 5 reach the LoginActivity
     * branch.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;
    public /* synthetic */ NavClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NfcLoginActivity nfcLoginActivity = (NfcLoginActivity) this.target;
                int i = NfcLoginActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nfcLoginActivity, "this$0");
                nfcLoginActivity.startActivity(new Intent(nfcLoginActivity, LoginActivity.class));
                return;
            case 1:
                MoreFragment moreFragment = (MoreFragment) this.target;
                int i2 = MoreFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                moreFragment.openFaqLink();
                return;
            case 2:
                OnBoardingSensorFragment onBoardingSensorFragment = (OnBoardingSensorFragment) this.target;
                int i3 = OnBoardingSensorFragment.DEFAULT_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onBoardingSensorFragment, "this$0");
                // Returns to the previous destination in this fragment's navigation graph; the
                // boolean result of popBackStack is ignored.
                NavHostFragment.findNavController(onBoardingSensorFragment).popBackStack();
                return;
            case 3:
                PauseSessionDialogFragment pauseDialog = (PauseSessionDialogFragment) this.target;
                int i4 = PauseSessionDialogFragment.DEFAULT_SECONDS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pauseDialog, "this$0");
                // The timer may be null; it is stopped before the listener gets Boolean.FALSE, so
                // it has halted by the time the listener reacts.
                Chronometer chronometer = pauseDialog.timerView;
                if (chronometer != null) {
                    chronometer.stop();
                }
                kotlin.jvm.functions.Function1 pauseListener = pauseDialog.onPauseChangedListener;
                if (pauseListener != null) {
                    pauseListener.invoke(Boolean.FALSE);
                    return;
                }
                return;
            case 4:
                SessionFragment sessionFragment = (SessionFragment) this.target;
                int i5 = SessionFragment.DEFAULT_COUNT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionFragment, "this$0");
                sessionFragment.openChatFragment();
                return;
            case 5:
                RedirectSurveyFragment redirectSurveyFragment = (RedirectSurveyFragment) this.target;
                int i6 = RedirectSurveyFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(redirectSurveyFragment, "this$0");
                // A null continue callback makes the click do nothing.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = redirectSurveyFragment.onContinueClick;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i7 = LoginActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The login type is saved as nfc before the terms check, so both paths below keep
                // it.
                FreeViewPrefs.setUserLoginType(loginActivity, "nfc");
                boolean isUserAcceptedTerms = FreeViewPrefs.isUserAcceptedTerms(loginActivity);
                // Without accepted terms, TermsActivity is started for a result with request code
                // 2, and its buttons (code 0 in ActionClickListener and ButtonClickListener)
                // finish it with OK or cancelled; with accepted terms the NFC login screen opens
                // directly.
                if (!isUserAcceptedTerms) {
                    loginActivity.startActivityForResult(new Intent(loginActivity, TermsActivity.class), 2);
                    return;
                } else {
                    loginActivity.startActivity(new Intent(loginActivity, NfcLoginActivity.class));
                    return;
                }
        }
    }
}
