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
import app.databinding.FragmentRegisterSensorBinding;
import app.ml.store.FreeViewPrefs;
import app.heartrate.BleSensorManager;
import app.util.FragmentHelper;
import session.ConfirmInformationDialogFragment;
import session.ContinueOnPcFragment;
import session.DismissAction;
import session.PlaySessionFragment;
import session.SampleVariableViewModel;
import session.views.AllSetFragment;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.SampleVariablePost;
import altefen.studies.jalvifen.repository.backend.models.SampleVariableSendBody;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;

/**
 * One click handler shared by several screens. Actions other than 0–6 run AllSetFragment's primary
 * action.
 */
public final /* synthetic */ class ButtonClickListener implements View.OnClickListener {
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
                dd.j_2.f(termsActivity, "this$0");
                // Declining stores false and returns RESULT_CANCELED (0), mirroring the accept
                // handler in ActionClickListener.
                FreeViewPrefs.setUserAcceptedTerms(termsActivity, false);
                termsActivity.setResult(0, new Intent());
                termsActivity.finish();
                return;
            case 1:
                ChatFragment chatFragment = (ChatFragment) this.target;
                int i2 = ChatFragment.DEFAULT_MODE;
                dd.j_2.f(chatFragment, "this$0");
                chatFragment.B0();
                return;
            case 2:
                MoreFragment moreFragment = (MoreFragment) this.target;
                int i3 = MoreFragment.DEFAULT_INDEX;
                dd.j_2.f(moreFragment, "this$0");
                NavHostFragment.B0(moreFragment).f(R.id.action_navigation_more_to_resetPasswordFragment, new Bundle(), null);
                return;
            case 3:
                RegisterSensorFragment registerSensorFragment = (RegisterSensorFragment) this.target;
                int i4 = RegisterSensorFragment.INITIAL_STATE;
                dd.j_2.f(registerSensorFragment, "this$0");
                ((FragmentRegisterSensorBinding) registerSensorFragment.getBinding()).contentLayout.setVisibility(8);
                ((FragmentRegisterSensorBinding) registerSensorFragment.getBinding()).progressLayout.setVisibility(0);
                Context context = registerSensorFragment.l0();
                // Lazy creation with a second check under the class lock, so two threads cannot
                // both create a manager. The context from this fragment is used only if it creates
                // the instance.
                if (BleSensorManager.instance == null) {
                    synchronized (BleSensorManager.class) {
                        if (BleSensorManager.instance == null) {
                            BleSensorManager.instance = new BleSensorManager(context);
                        }
                    }
                }
                BleSensorManager bleSensorManager = BleSensorManager.instance;
                // If no instance exists, nothing is scanned and the progress layout stays visible.
                if (bleSensorManager != null) {
                    bleSensorManager.startBleScan(FragmentHelper.scopeOf(registerSensorFragment));
                    return;
                }
                return;
            case 4:
                ConfirmInformationDialogFragment confirmDialog = (ConfirmInformationDialogFragment) this.target;
                int i5 = ConfirmInformationDialogFragment.DEFAULT_VALUE;
                dd.j_2.f(confirmDialog, "this$0");
                boolean z = true;
                // Every answer must be selected; an empty list leaves z true.
                for (ConfirmInformationDialogFragment.AnswerItem answerItem : (ArrayList<ConfirmInformationDialogFragment.AnswerItem>) confirmDialog.answers) {
                    if (!answerItem.selected) {
                        z = false;
                    }
                }
                if (z) {
                    ArrayList<SampleVariableSendBody> arrayList = new ArrayList<>();
                    Iterator iterator = confirmDialog.answers.iterator();
                    if (iterator.hasNext()) {
                        Objects.requireNonNull((ConfirmInformationDialogFragment.AnswerItem) iterator.next());
                        throw null;
                    }
                    SampleVariableViewModel sampleVariableViewModel = confirmDialog.viewModel;
                    if (sampleVariableViewModel != null) {
                        SampleVariablePost sampleVariablePost = new SampleVariablePost(arrayList);
                        if (!dd.j_2.a(sampleVariableViewModel.liveData.d(), sampleVariablePost)) {
                            sampleVariableViewModel.liveData.k(sampleVariablePost);
                            return;
                        }
                        return;
                    }
                    dd.j_2.l("completeInformationViewModel");
                    throw null;
                }
                // An incomplete answer set shows the complete-information dialog, and nothing is
                // posted.
                androidx.fragment.app.s_2 hostActivity = confirmDialog.j0();
                String title = confirmDialog.C(R.string.complete_information);
                dd.j_2.e(title, "getString(R.string.complete_information)");
                String body = confirmDialog.C(R.string.complete_information_body);
                dd.j_2.e(body, "getString(R.string.complete_information_body)");
                String button = confirmDialog.C(R.string.btt_ok);
                dd.j_2.e(button, "getString(R.string.btt_ok)");
                CoreUtils.showDismissDialog(hostActivity, title, body, button, DismissAction.INSTANCE);
                return;
            case 5:
                ContinueOnPcFragment continueOnPcFragment = (ContinueOnPcFragment) this.target;
                int i6 = ContinueOnPcFragment.DEFAULT_FLAG;
                dd.j_2.f(continueOnPcFragment, "this$0");
                cd.a_2<sc.m_2> callback = continueOnPcFragment.onSecondaryAction;
                if (callback != null) {
                    callback.i();
                    return;
                }
                return;
            case 6:
                PlaySessionFragment playSessionFragment = (PlaySessionFragment) this.target;
                int i7 = PlaySessionFragment.DEFAULT_VALUE;
                dd.j_2.f(playSessionFragment, "this$0");
                cd.a_2<sc.m_2> callback2 = playSessionFragment.onActionClick;
                if (callback2 != null) {
                    callback2.i();
                    return;
                }
                return;
            default:
                AllSetFragment allSetFragment = (AllSetFragment) this.target;
                int i8 = AllSetFragment.VERSION;
                dd.j_2.f(allSetFragment, "this$0");
                cd.a_2<sc.m_2> callback3 = allSetFragment.onPrimaryAction;
                if (callback3 != null) {
                    callback3.i();
                    return;
                }
                return;
        }
    }
}
