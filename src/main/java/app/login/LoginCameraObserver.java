/*
 * Dispatches values from an observed data source to one of two screens, chosen by the integer
 * branch fixed at construction. Branch 0 casts the owner to the login sensor activity and reads
 * each value as a repository Result of a token upload, logging success and reporting loading or
 * error states through ApiLogger. Any other branch casts the owner to the dashboard QR activity
 * and reads the value as a CameraX ProcessCameraProvider. It then rebuilds a preview and an ML Kit
 * barcode analysis use case and binds both to that activity's lifecycle. The owner's type must
 * match the branch, or the cast in onChanged throws ClassCastException.
 */
package app.login;

import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import app.repository.Result;
import app.logging.ApiLogger;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import altefen.studies.jalvifen.ui.login.LoginSensorActivity;
import altefen.studies.jalvifen.ui.session.qrcode.OpenDashBoardQrActivity;


public final class LoginCameraObserver implements Observer {
  public final androidx.appcompat.app.AppCompatActivity owner;

  /**
   * Zero selects the token-result handler; every other value selects the camera handler.
   */
  public final int branch;

  public LoginCameraObserver(androidx.appcompat.app.AppCompatActivity owner, int branch) {
    super();
    this.branch = branch;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object p0) {
    // The value is cast without a type check, so a value of the wrong type fails here with
    // ClassCastException.
    switch (this.branch) {
      case 0:
        {
          onFirebaseTokenResult(((LoginSensorActivity) this.owner),((Result) p0));
        }
        break;
      default:
        {
          onCameraProvider(((OpenDashBoardQrActivity) this.owner),((ProcessCameraProvider) p0));
        }
        break;
    }
  }

  private static final void onFirebaseTokenResult(LoginSensorActivity this$0, Result it) {
    int i = LoginSensorActivity.REQUEST_CODE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    if (it instanceof Result.Success) {
      Unit data = ((Unit) ((Result.Success) it).value);
      Log.d("REGISTER_LOGIN_SENSOR", "FIREBASE TOKEN SENT");
    }
    // A Loading value is logged and reported with code 1002 and the fixed detail "onNetworkError",
    // in the same way as a failure.
    if (it instanceof Result.Loading) {
      Log.e("REGISTER_LOGIN_SENSOR", "FIREBASE TOKEN error");
      new ApiLogger(1002, "firebaseApi",
              "testersFirebasePost", "onNetworkError", null,
              this$0).send();
    }
    if (it instanceof Result.Error) {
      Result.Error result = ((Result.Error) it);

      Log.e("REGISTER_LOGIN_SENSOR",
              Intrinsics.stringPlus("FIREBASE TOKEN error ", result));
      // The reported detail joins the error code and message, so code 500 with message "Server"
      // gives "500 Server".
      new ApiLogger(1002, "firebaseApi",
              "testersFirebasePost",
              Intrinsics.stringPlus(result.code + " ", result.message), null,
              this$0).send();
    }
  }

  private static final void onCameraProvider(OpenDashBoardQrActivity this$0, ProcessCameraProvider it) {
    int i = OpenDashBoardQrActivity.INITIAL_VALUE;

    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // The provider is stored before the null test, so a null emission clears the activity's
    // reference and skips all binding.
    this$0.cameraProvider = it;
    if (it != null) {
      Preview previous = this$0.preview;
      // Removes the preview bound by an earlier emission before a new one replaces it in the
      // field.
      if (previous != null) {
        it.unbind(previous);
      }
      // preview with aspect ratio option set to 1 and the display's rotation
      Preview.Builder builder = new Preview.Builder();
      builder.setTargetAspectRatio(1);
      View view = this$0.previewView;
      Display display;
      int rotation;
      // View.getDisplay returns null while the view is not attached, so rotation then falls back
      // to 0.
      if (view != null && (display = view.getDisplay()) != null) {
        rotation = display.getRotation();
      } else {
        rotation = 0;
      }
      builder.setTargetRotation(rotation);
      // The new preview is stored on the activity, because bindToLifecycle below reads it from
      // that field.
      Preview preview = this$0.preview = builder.build();
      PreviewView previewView = this$0.previewView;
      preview.setSurfaceProvider(previewView != null ? previewView.getSurfaceProvider() : null);

      this$0.barcodeScanner = standin.QrScanner.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(256).build());

      ImageAnalysis analysis = new ImageAnalysis.Builder().build();

      ExecutorService executorService = this$0.executor;
      // The executor must be set before the provider emits; otherwise this throws outside the try
      // block, and nothing is bound.
      if (executorService == null) {
        Intrinsics.throwUninitializedPropertyAccessException("cameraExecutor");
        throw null;
      }
      OpenDashBoardQrActivity.BarcodeAnalyzer barcodeAnalyzer = this$0.new BarcodeAnalyzer();
      analysis.setAnalyzer(executorService, barcodeAnalyzer);
      // unbindAll runs first so that only this preview and analysis stay bound; CameraX throws the
      // two caught exceptions when the use cases or selector cannot be bound, and the camera is
      // then left unbound with only a log entry.
      try {
        ProcessCameraProvider cameraProvider = this$0.cameraProvider;
        if (cameraProvider != null) {
          cameraProvider.unbindAll();
        }
        ProcessCameraProvider boundProvider = this$0.cameraProvider;
        if (boundProvider != null) {
          CameraSelector cameraSelector = this$0.cameraSelector;
          // The exception thrown for a missing selector is neither of the caught types, so it
          // escapes this method.
          if (cameraSelector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraSelector");
            throw null;
          }
          boundProvider.bindToLifecycle(this$0, cameraSelector, this$0.preview, analysis);
        }
      } catch(IllegalStateException exc){
          Log.e("OpenDashBoardQr", String.valueOf(exc.getMessage()));
      }catch(IllegalArgumentException exc){
          Log.e("OpenDashBoardQr", String.valueOf(exc.getMessage()));
      }
    }
  }
}
