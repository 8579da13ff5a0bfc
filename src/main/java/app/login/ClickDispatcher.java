/*
 * Runs one of six click behaviours picked by the kind code given at construction, each applied to
 * the target object, which must be the type that branch casts to or the click throws a
 * ClassCastException. Kind 0 toggles password masking on the credentials login screen. Kind 1
 * opens the logout dialog. Kind 2 stops the BLE scan, saves the last found sensor to preferences
 * and publishes a RegisterSensor request to the view model. Kind 3 marks the sensor as set up and
 * opens the session screen, kind 4 does nothing beyond a null check, and any other kind moves the
 * onboarding pager. Kind and target never change after construction.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Date;

import app.util.DateUtils;
import app.util.FragmentHelper;
import session.QuestionBottomSheetFragment;
import app.heartrate.BleDevice;
import app.heartrate.SensorManager;
import app.ml.store.FreeViewPrefs;
import app.sensor.register.SensorViewModel;
import altefen.studies.jalvifen.databinding.CredLoginBinding;
import altefen.studies.jalvifen.databinding.OnBoardingActivityBinding;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.Device;
import altefen.studies.jalvifen.repository.backend.models.Devices;
import altefen.studies.jalvifen.repository.backend.models.RegisterSensor;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;
import altefen.studies.jalvifen.ui.menu.more.MoreFragment;
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment;
import altefen.studies.jalvifen.ui.onBoardingSensor.OnBoardingSensorFragment;
import altefen.studies.jalvifen.ui.session.OnSessionActivity;
import altefen.studies.jalvifen.ui.start.OnBoardingUserActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 to 4 falls to the onboarding pager
     * branch, so an unknown code is never rejected.
     */
    public final int kind;
    /**
     * Held as Object and cast in each branch, so the caller must pair each kind with the matching
     * screen instance.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                CredLoginActivity credLoginActivity = (CredLoginActivity) target;
                int i = CredLoginActivity.DEFAULT_KEY;
                // Throws if the target is null, before any state is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(credLoginActivity, "this$0");
                // The flag is flipped first and the new value picks the branch. False means the
                // password was just hidden, so it is masked and the open-eye icon is shown. For
                // example, a first click from false turns the flag true and shows the text.
                credLoginActivity.passwordVisible = !credLoginActivity.passwordVisible;
                if (!credLoginActivity.passwordVisible) {
                    CredLoginBinding credLoginBinding = credLoginActivity.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(credLoginBinding);
                    credLoginBinding.editTextTextPassword.setTransformationMethod(new PasswordTransformationMethod());
                    CredLoginBinding credLoginBinding2 = credLoginActivity.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(credLoginBinding2);
                    credLoginBinding2.imageButtonEyePassword.setImageResource(R.drawable.ic_eye);
                    return;
                }
                CredLoginBinding credLoginBinding = credLoginActivity.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(credLoginBinding);
                // A null transformation method displays the raw characters, and the slashed-eye
                // icon then offers to hide them again.
                credLoginBinding.editTextTextPassword.setTransformationMethod(null);
                CredLoginBinding credLoginBinding2 = credLoginActivity.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(credLoginBinding2);
                credLoginBinding2.imageButtonEyePassword.setImageResource(R.drawable.ic_eye_slash_solid);
                return;
            case 1:
                MoreFragment moreFragment = (MoreFragment) target;
                int i2 = MoreFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                moreFragment.showLogoutDialog();
                return;
            case 2:
                RegisterSensorFragment registerFragment = (RegisterSensorFragment) target;
                int i3 = RegisterSensorFragment.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(registerFragment, "this$0");
                Context context = registerFragment.requireContext();
                // lazily creates the shared BLE manager
                if (SensorManager.instance == null) {
                    // The second null check inside the class lock stops two threads that both saw
                    // null from each building a manager.
                    synchronized (SensorManager.class) {
                        if (SensorManager.instance == null) {
                            SensorManager.instance = new SensorManager(context);
                        }
                    }
                }
                SensorManager manager = SensorManager.instance;
                if (manager != null) {
                    // The scan is stopped before the found sensor is read and saved.
                    manager.safeStopBleScan(FragmentHelper.scopeOf(registerFragment));
                }
                BleDevice bleDevice = registerFragment.lastFoundSensor;
                // With no found sensor the type is an empty string and the device is an all-null
                // Device, so registration still proceeds.
                String sensorType = bleDevice != null ? "jm2" : "";
                Device device = bleDevice != null ? new Device(bleDevice.firmware, bleDevice.hardwareVersion, bleDevice.address) : new Device(null, null, null);
                Context context2 = registerFragment.requireContext();
                BleDevice bleDevice2 = registerFragment.lastFoundSensor;
                // String.valueOf turns a null result into the four-character text null, so that
                // text is what gets stored when no sensor was found.
                FreeViewPrefs.setUserSensorMp(context2, String.valueOf(bleDevice2 != null ? bleDevice2.toJson() : null));
                // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously on the calling
                // thread before returning.
                SharedPreferences sharedPreferences = registerFragment.requireContext().getSharedPreferences("freeViewSharedPreferences", 0);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("user_sensor_type", sensorType).commit();
                }
                // The registration date is stored as Date.toString text, while the request below
                // uses DateUtils.formatDate, so the two values need not share a format.
                FreeViewPrefs.setDateSensorRegister(registerFragment.requireContext(), new Date().toString());
                // The first device slot is always an all-null Device; the found sensor, or its
                // null placeholder, goes in the second slot.
                Devices devices = new Devices(DateUtils.formatDate(new Date()), new Device(null, null, null), device);
                RegisterSensor registerSensor = new RegisterSensor(devices);
                SensorViewModel sensorViewModel = registerFragment.viewModel;
                if (sensorViewModel != null) {
                    // areEqual compares with equals and accepts null, so setValue is skipped when
                    // an equal request is already held.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(sensorViewModel.mutableSensors.getValue(), registerSensor)) {
                        sensorViewModel.mutableSensors.setValue(registerSensor);
                        return;
                    }
                    return;
                }
                // Reached only when the view model was never assigned; the named exception is
                // thrown, and the throw that follows is never reached.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("registerSensorViewModel");
                throw null;
            case 3:
                OnBoardingSensorFragment sensorFragment = (OnBoardingSensorFragment) target;
                int i4 = OnBoardingSensorFragment.DEFAULT_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sensorFragment, "this$0");
                // sensorInit is committed before the session screen starts, so the flag is already
                // saved when OnSessionActivity opens.
                SharedPreferences sharedPreferences2 = sensorFragment.requireContext().getSharedPreferences("freeViewSharedPreferences", 0);
                if (sharedPreferences2 != null) {
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putBoolean("sensorInit", true).commit();
                }
                Intent intent = new Intent(sensorFragment.requireContext(), OnSessionActivity.class);
                // The fragment's session id goes to OnSessionActivity under the extra key
                // session_id.
                intent.putExtra("session_id", sensorFragment.getSessionId());
                sensorFragment.startActivity(intent);
                // Finishing the hosting activity removes the onboarding screen, so back from the
                // session does not return here.
                sensorFragment.requireActivity().finish();
                return;
            case 4:
                QuestionBottomSheetFragment questionFragment = (QuestionBottomSheetFragment) target;
                int i5 = QuestionBottomSheetFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(questionFragment, "this$0");
                // This kind only checks the target for null and takes no other action.
                return;
            default:
                OnBoardingUserActivity userActivity = (OnBoardingUserActivity) target;
                int i6 = OnBoardingUserActivity.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userActivity, "this$0");
                // With no previous page flag, the pager jumps to page 2 and the next button is
                // clicked in code, so its listener runs as if the user had pressed it from that
                // page.
                if (!userActivity.hasPrevious) {
                    ViewPager viewPager = userActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(2);
                        OnBoardingActivityBinding onBoardingActivityBinding = userActivity.binding;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(onBoardingActivityBinding);
                        onBoardingActivityBinding.nextButton.performClick();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                ViewPager viewPager2 = userActivity.viewPager;
                if (viewPager2 != null) {
                    // Steps back one page. ViewPager clamps indexes below 0, so on page 0 the
                    // pager stays put.
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
        }
    }

    /**
     * Stores the kind and target without checks; the parameter order is target first, then kind.
     */
    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
