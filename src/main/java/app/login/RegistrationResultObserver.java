/*
 * Dispatches observed repository Results to one of two screens, chosen by the integer branch.
 * Branch 0 handles the tester validation result for the login sensor activity. On success it
 * resets the shared sensor manager, stores the tester, hands a token to the view model and opens
 * MainActivity. Any other branch handles a device registration result in RegisterSensorFragment,
 * posting a UI task on success. In both branches Loading and Error values are logged through
 * ApiLogger and shown in a dismiss dialog, whose action depends on the screen and the case.
 */
package app.login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.capture.UiRunnable;
import app.core.CoreUtils;
import app.heartrate.SensorManager;
import app.ml.store.FreeViewPrefs;
import app.repository.Result;
import app.sensor.register.OpenLoginAction;
import app.sensor.register.ResetNavigationAction;
import app.logging.ApiLogger;
import app.util.FragmentHelper;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.FirebaseToken;
import altefen.studies.jalvifen.repository.backend.models.Tester;
import altefen.studies.jalvifen.repository.backend.models.TesterResponse;
import altefen.studies.jalvifen.ui.login.LoginSensorActivity;
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;

public final class RegistrationResultObserver implements Observer {
  public final Object owner;

  /**
   * Zero selects the login-activity handler; every other value selects the fragment handler.
   */
  public final int branch;

  public RegistrationResultObserver(Object owner, int branch) {
    super();
    this.branch = branch;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object p0) {
    switch (this.branch) {
      case 0:
        {
          onTesterProfileResult(((LoginSensorActivity) this.owner),((Result) p0));
        }
        break;
      default:
        {
          onSensorRegistrationResult(((RegisterSensorFragment) this.owner),((Result) p0));
        }
        break;
    }
  }

  private static final void onTesterProfileResult(LoginSensorActivity this$0, Result it) {
    int i = LoginSensorActivity.REQUEST_CODE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    if (it instanceof Result.Success) {
      TesterResponse data = ((TesterResponse) ((Result.Success) it).value);
      // Lazily creates the shared instance, with the activity as the argument. The outer check
      // avoids taking the lock once the instance exists, and the inner check stops two threads
      // that both passed the outer check from each constructing one.
      if (SensorManager.instance == null) {
        synchronized (SensorManager.class) {
          if (SensorManager.instance == null) {
            SensorManager.instance = new SensorManager(this$0);
          }
        }
      }

      SensorManager bleSensorManager = SensorManager.instance;

      if (bleSensorManager != null) {
        // Drops any sensor connections still open before the new tester's data is stored.
        bleSensorManager.disconnectAll();
      }

      Tester it_1 = data.getTester();
      // A response without a tester throws NullPointerException here, after the sensors have
      // already been disconnected and before anything is saved.
      Intrinsics.checkNotNull(it_1);
      FreeViewPrefs
              .setTesterJson(this$0, FragmentHelper.toJson(it_1).toString());

      String deviceId;
      // The token pairs the stored token with the stored device id; a missing device id becomes an
      // empty string, while the token value is passed as stored.
      FirebaseToken token = new FirebaseToken(FreeViewPrefs
              .getFirebaseToken(this$0), (deviceId = FreeViewPrefs.getUserDeviceId(this$0)) == null ? "" : deviceId);

      SensorLoginViewModel viewModel = this$0.registerSensorViewModel;
      // The view model must be initialized; if it is not, this throws and MainActivity is never
      // started.
      if (viewModel != null) {
        viewModel.setFirebaseToken(token);

        Intent i_1 = new Intent(this$0, MainActivity.class);
        this$0.startActivity(i_1);
        // Finishing after the start removes the login screen from the back stack.
        this$0.finish();
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("registerSensorViewModel");
        throw null;

      }
    }
    if (it instanceof Result.Loading) {
      // The logged detail names the call together with the stored sensor code and device id, for
      // example "testersAuthValidatePost, sensor: A1, deviceId: D9", under code 1001.
      new ApiLogger(1001, "profileApi",
              Intrinsics.stringPlus("testersAuthValidatePost, sensor: ",
                      FreeViewPrefs.getSensorCodeLogin(this$0)) + ", deviceId: " + FreeViewPrefs
                      .getUserDeviceId(this$0), "onNetworkError", null,
              this$0, 16).send();
      String string = this$0.getString(R.string.network_error_title_dialog);

      Intrinsics.checkNotNullExpressionValue(string,
              "getString(R.string.network_error_title_dialog)");
      String string_0 = this$0.getString(R.string.network_error_body_dialog);

      Intrinsics.checkNotNullExpressionValue(string_0,
              "getString(R.string.network_error_body_dialog)");
      String string_1 = this$0.getString(R.string.btt_ok);

      Intrinsics.checkNotNullExpressionValue(string_1, "getString(R.string.btt_ok)");
      // Network failures show the network-error texts and use the network-specific action on
      // dismiss.
      CoreUtils.showDismissDialog(this$0, string, string_0, string_1,
              SensorValidationNetworkErrorAction.INSTANCE);
    }
    if (it instanceof Result.Error) {
      Result.Error result = ((Result.Error) it);

      // The error detail is the code and the message joined by a space, so 401 with "Unauthorized"
      // becomes "401 Unauthorized".
      new ApiLogger(1001, "profileApi",
              Intrinsics.stringPlus("testersAuthValidatePost, sensor: ",
                      FreeViewPrefs.getSensorCodeLogin(this$0)) + ", deviceId: " + FreeViewPrefs
                      .getUserDeviceId(this$0),
              Intrinsics.stringPlus(result.code + " ", result.message), null,
              this$0, 16).send();
      String string_2 = this$0.getString(R.string.error_message_title_login);

      Intrinsics.checkNotNullExpressionValue(string_2,
              "getString(R.string.error_message_title_login)");
      String string_3 = this$0.getString(R.string.error_message_body);

      Intrinsics.checkNotNullExpressionValue(string_3,
              "getString(R.string.error_message_body)");
      String string_4 = this$0.getString(R.string.btt_ok);

      Intrinsics.checkNotNullExpressionValue(string_4, "getString(R.string.btt_ok)");
      // Server errors use the login error title and a different dismiss action from the network
      // case.
      CoreUtils.showDismissDialog(this$0, string_2, string_3, string_4,
              SensorValidationErrorAction.INSTANCE);
    }
  }

  private static final void onSensorRegistrationResult(RegisterSensorFragment this$0, Result it) {
    int i = RegisterSensorFragment.INITIAL_STATE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    if (it instanceof Result.Success) {
      Unit data = ((Unit) ((Result.Success) it).value);
      // Success work is posted to the activity's UI thread; requireActivity throws
      // IllegalStateException if the fragment is no longer attached.
      this$0.requireActivity()
              .runOnUiThread(new UiRunnable(this$0, 4));

    }
    if (it instanceof Result.Loading) {
      new ApiLogger(1002, "devicesApi",
              "testersDevicesRegisterPost", "onNetworkError", null,
              this$0.requireContext(), 16).send();
      FragmentActivity activity = this$0.requireActivity();
      String string = this$0.getString(R.string.network_error_title_dialog);

      Intrinsics.checkNotNullExpressionValue(string,
              "getString(R.string.network_error_title_dialog)");
      String string_0 = this$0.getString(R.string.network_error_body_dialog);

      Intrinsics.checkNotNullExpressionValue(string_0,
              "getString(R.string.network_error_body_dialog)");
      String string_1 = this$0.getString(R.string.btt_ok);

      Intrinsics.checkNotNullExpressionValue(string_1, "getString(R.string.btt_ok)");
      // After a network failure, dismissing the dialog runs OpenLoginAction for this fragment.
      CoreUtils.showDismissDialog(activity, string, string_0, string_1,
              new OpenLoginAction(this$0));
    }
    if (it instanceof Result.Error) {
      Result.Error result = ((Result.Error) it);

      new ApiLogger(1002, "devicesApi",
              "testersDevicesRegisterPost",
              Intrinsics.stringPlus(result.code + " ", result.message), null,
              this$0.requireContext(), 16).send();
      FragmentActivity activity = this$0.requireActivity();
      String string = this$0.getString(R.string.error_message_title);

      Intrinsics.checkNotNullExpressionValue(string,
              "getString(R.string.error_message_title)");
      String string_0 = this$0.getString(R.string.error_message_body);

      Intrinsics.checkNotNullExpressionValue(string_0,
              "getString(R.string.error_message_body)");
      String string_1 = this$0.getString(R.string.btt_ok);

      Intrinsics.checkNotNullExpressionValue(string_1, "getString(R.string.btt_ok)");
      // After a server error, dismissing the dialog runs ResetNavigationAction instead.
      CoreUtils.showDismissDialog(activity, string, string_0, string_1,
              new ResetNavigationAction(this$0));
    }
  }
}
