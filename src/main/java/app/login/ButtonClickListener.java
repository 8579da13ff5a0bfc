/*
 * Routes one click to one of eight actions, using the action code stored with the target at
 * construction: codes 0 to 6 each name a type, and any other code falls to AllSetFragment. The
 * branches decline the terms, dismiss the chat, navigate from the More screen to password reset,
 * start a sensor scan behind a progress view, check and submit a confirmation dialog's answers,
 * and run nullable callbacks on three fragments. Each branch casts the target to the type its code
 * expects, so a mismatched pair throws ClassCastException on the click.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.chat.ChatFragment;
import app.core.CoreUtils;
import altefen.studies.jalvifen.databinding.FragmentRegisterSensorBinding;
import app.ml.store.FreeViewPrefs;
import app.heartrate.SensorManager;
import app.util.FragmentHelper;
import session.ConfirmInformationDialogFragment;
import session.ContinueOnPcFragment;
import session.DismissActionKt;
import session.PlaySessionFragment;
import session.SampleVariableViewModel;
import session.views.AllSetFragment;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.SampleVariablePost;
import altefen.studies.jalvifen.repository.backend.models.SampleVariableSendBody;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;

public final /* synthetic */ class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values above 6 and negative values reach the default branch.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;
    public /* synthetic */ ButtonClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TermsActivity termsActivity = (TermsActivity) this.target;
                int i = TermsActivity.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(termsActivity, "this$0");
                // The flag is stored as false before setResult(0), Activity.RESULT_CANCELED, so a
                // later read of the stored flag treats the terms as not accepted.
                FreeViewPrefs.setUserAcceptedTerms(termsActivity, false);
                termsActivity.setResult(0, new Intent());
                termsActivity.finish();
                return;
            case 1:
                ChatFragment chatFragment = (ChatFragment) this.target;
                int i2 = ChatFragment.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                chatFragment.dismiss();
                return;
            case 2:
                MoreFragment moreFragment = (MoreFragment) this.target;
                int i3 = MoreFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                // Navigates with an empty Bundle and no NavOptions; the action id must be
                // reachable from this fragment's NavController, or navigate throws
                // IllegalArgumentException.
                NavHostFragment.findNavController(moreFragment).navigate(R.id.action_navigation_more_to_resetPasswordFragment, new Bundle(), null);
                return;
            case 3:
                RegisterSensorFragment registerSensorFragment = (RegisterSensorFragment) this.target;
                int i4 = RegisterSensorFragment.INITIAL_STATE;
                // After the null check, the content layout is set to GONE (8) and the progress
                // layout to VISIBLE (0) before any scan starts.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(registerSensorFragment, "this$0");
                ((FragmentRegisterSensorBinding) registerSensorFragment.getBinding()).contentLayout.setVisibility(8);
                ((FragmentRegisterSensorBinding) registerSensorFragment.getBinding()).progressLayout.setVisibility(0);
                Context context = registerSensorFragment.requireContext();
                // Creates the shared SensorManager lazily with double-checked locking on the
                // class: the second null test inside synchronized keeps two threads that both saw
                // null from building two instances.
                if (SensorManager.instance == null) {
                    synchronized (SensorManager.class) {
                        if (SensorManager.instance == null) {
                            SensorManager.instance = new SensorManager(context);
                        }
                    }
                }
                // The field is read again after creation; the scan gets a scope from
                // FragmentHelper.scopeOf for this fragment, and a null instance skips the scan.
                SensorManager bleSensorManager = SensorManager.instance;
                if (bleSensorManager != null) {
                    bleSensorManager.safeStartBleScan(FragmentHelper.scopeOf(registerSensorFragment));
                    return;
                }
                return;
            case 4:
                ConfirmInformationDialogFragment confirmDialog = (ConfirmInformationDialogFragment) this.target;
                int i5 = ConfirmInformationDialogFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                // z starts true and turns false when any answer is unselected, so an empty answer
                // list counts as fully selected.
                boolean z = true;
                for (ConfirmInformationDialogFragment.AnswerItem answerItem : (ArrayList<ConfirmInformationDialogFragment.AnswerItem>) confirmDialog.getAnswers()) {
                    if (!answerItem.getSelected()) {
                        z = false;
                    }
                }
                if (z) {
                    ArrayList<SampleVariableSendBody> arrayList = new ArrayList<>();
                    Iterator iterator = confirmDialog.getAnswers().iterator();
                    if (iterator.hasNext()) {
                        Objects.requireNonNull((ConfirmInformationDialogFragment.AnswerItem) iterator.next());
                        throw null;
                    }
                    // The post goes to the view model's LiveData only when it differs from the
                    // current value, so an equal post does not notify observers again.
                    SampleVariableViewModel sampleVariableViewModel = confirmDialog.getViewModel();
                    // A null view model ends in UninitializedPropertyAccessException naming
                    // completeInformationViewModel.
                    if (sampleVariableViewModel != null) {
                        SampleVariablePost sampleVariablePost = new SampleVariablePost(arrayList);
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(sampleVariableViewModel.getLiveData().getValue(), sampleVariablePost)) {
                            sampleVariableViewModel.getLiveData().setValue(sampleVariablePost);
                            return;
                        }
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("completeInformationViewModel");
                    throw null;
                }
                // When at least one answer is unselected, a dismissible dialog is shown on the
                // host activity with the complete_information title and body and the shared
                // dismiss action from DismissActionKt.
                androidx.fragment.app.FragmentActivity hostActivity = confirmDialog.requireActivity();
                String title = confirmDialog.getString(R.string.complete_information);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.complete_information)");
                String body = confirmDialog.getString(R.string.complete_information_body);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(body, "getString(R.string.complete_information_body)");
                String button = confirmDialog.getString(R.string.btt_ok);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.btt_ok)");
                CoreUtils.showDismissDialog(hostActivity, title, body, button, DismissActionKt.getDismissAction());
                return;
            case 5:
                ContinueOnPcFragment continueOnPcFragment = (ContinueOnPcFragment) this.target;
                int i6 = ContinueOnPcFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continueOnPcFragment, "this$0");
                // Cases 5 and 6 and the default each take a Function0 from their fragment and do
                // nothing when it is null.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = continueOnPcFragment.getOnSecondaryAction();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 6:
                PlaySessionFragment playSessionFragment = (PlaySessionFragment) this.target;
                int i7 = PlaySessionFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playSessionFragment, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> callback2 = playSessionFragment.getOnCloseClick();
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
            default:
                AllSetFragment allSetFragment = (AllSetFragment) this.target;
                int i8 = AllSetFragment.VERSION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(allSetFragment, "this$0");
                // Reached for any code other than 0 to 6 and runs the primary action;
                // ActionClickListener's default branch runs the secondary action on the same
                // fragment type.
                kotlin.jvm.functions.Function0<kotlin.Unit> callback3 = allSetFragment.getOnPrimaryAction();
                if (callback3 != null) {
                    callback3.invoke();
                    return;
                }
                return;
        }
    }
}
