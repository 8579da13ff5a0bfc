/*
 * One click listener type is shared by six screens, and the integer branch picks the handler.
 * Values 0 to 4 each select a specific screen, and any other value selects the questionnaire back
 * handler. The owner must be of the type that its branch casts to. Each handler either calls a
 * method on its owner, shows a toast, or invokes an optional callback held by the owner. A null
 * callback makes the click a no-op.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.questionnaire.QuestionnaireFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.databinding.RegisterLoginSensorBinding;
import altefen.studies.jalvifen.ui.login.LoginSensorActivity;
import altefen.studies.jalvifen.ui.login.TermsActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;

import session.ConfirmInformationDialogFragment;
import session.SessionFragment;

public final class ViewClickListener implements View.OnClickListener {
  public final Object owner;

  public final int branch;

  public ViewClickListener(Object owner, int branch) {
    super();
    this.branch = branch;
    this.owner = owner;
  }

  @Override
  public final void onClick(View p0) {
    // The owner is cast without a check, so a mismatched owner fails here with ClassCastException.
    switch (this.branch) {
      case 0:
        {
          onTryAgainClick(((LoginSensorActivity) this.owner),p0);
        }
        break;
      case 1:
        {
          onUnreadTermsAcceptClick(((TermsActivity) this.owner),p0);
        }
        break;
      case 2:
        {
          onChatClick(((MoreFragment) this.owner),p0);
        }
        break;
      case 3:
        {
          onConfirmInformationCloseClick(((ConfirmInformationDialogFragment) this.owner),p0);
        }
        break;
      case 4:
        {
          onSessionFinishClick(((SessionFragment) this.owner),p0);
        }
        break;
      default:
        {
          onQuestionnaireBackClick(((QuestionnaireFragment) this.owner),p0);
        }
        break;
    }
  }

  private static final void onTryAgainClick(LoginSensorActivity this$0, View it) {
    int i = LoginSensorActivity.REQUEST_CODE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    RegisterLoginSensorBinding activityLoginSensorBinding = this$0.binding;
    // The binding must still exist; a null binding throws NullPointerException before the error
    // panel is touched.
    Intrinsics.checkNotNull(activityLoginSensorBinding);

    // The error panel is hidden first, and the flow then restarts from the location permission
    // check.
    activityLoginSensorBinding.constraintLayoutError.setVisibility(View.GONE);

    this$0.checkLocationPermission();
  }

  private static final void onUnreadTermsAcceptClick(TermsActivity this$0, View it) {
    int i = TermsActivity.DEFAULT_STATE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Only a toast is shown; no acceptance is recorded on this path.
    Toast.makeText(this$0, this$0.getString(R.string.read_all_terms),
            Toast.LENGTH_LONG).show();
  }

  private static final void onChatClick(MoreFragment this$0, View it) {
    int i = MoreFragment.DEFAULT_INDEX;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.openChatFragment();
  }

  private static final void onConfirmInformationCloseClick(ConfirmInformationDialogFragment this$0, View it) {
    int i = ConfirmInformationDialogFragment.DEFAULT_VALUE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Function1 function1 = this$0.getOnCloseCallback();
    if (function1 != null) {
      // The close callback always receives false from this button.
      function1.invoke(Boolean.FALSE);
    }
  }

  private static final void onSessionFinishClick(SessionFragment this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Function0<Unit> callback = this$0.getOnFinish();
    // The finish callback is optional, so a click with none set does nothing.
    if (callback != null) {
      callback.invoke();
    }
  }

  private static final void onQuestionnaireBackClick(QuestionnaireFragment this$0, View it) {
    int i = QuestionnaireFragment.DEFAULT_ITEM;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Function0<Unit> callback = this$0.onBack;
    // The back callback is read from the field at click time, so a callback assigned after the
    // listener was attached is still used.
    if (callback != null) {
      callback.invoke();
    }
  }
}
