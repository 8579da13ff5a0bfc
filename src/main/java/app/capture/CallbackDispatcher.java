/*
 * Routes several unrelated callback interfaces through one class: kind picks the branch in the
 * methods that switch on it, and target holds the object that each branch casts and acts on. Each
 * caller must pair a kind with a target of the matching type. onComplete either finishes a wakeful
 * broadcast intent or writes the tester's data to the Realtime Database, and onFailure handles
 * verification or location-settings failures. then forwards a task's outcome into a
 * TaskCompletionSource, apply drains a cursor into the event store, and attachCompleter hands a
 * close completer to a CombinedImageProcessor.
 */
package app.capture;

import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.util.Log;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import app.ui.navigation.DatabaseProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import feature.FeatureException;
import function.Mapper;
import altefen.studies.jalvifen.MainActivity;
import altefen.studies.jalvifen.R;
import altefen.studies.jalvifen.repository.backend.models.Panel;
import altefen.studies.jalvifen.repository.backend.models.Tester;
import altefen.studies.jalvifen.ui.login.LoginSensorActivity;
import persistence.EventStore;
import androidx.legacy.content.WakefulBroadcastReceiver;
import results.ResultHandler;
import runnables.CallbackRunnable;
import service.ServiceException;
import app.ml.store.FreeViewPrefs;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Continuation;
import verification.ExecutorCallback;
import verification.VerificationClient;

public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, Mapper, EventStore.Transform, Continuation, OnFailureListener, OnCompleteListener {

    public final int kind;
    /**
     * Its runtime type must match what the branch for kind casts it to, or the cast throws a
     * ClassCastException.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int kind) {
        super();

        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onComplete(Task task) {
        switch(this.kind) {
            case 5:
                // Kind 5 ignores the task and only releases the wakeful hold tied to the stored
                // intent, whether the task succeeded or failed.
                WakefulBroadcastReceiver.completeWakefulIntent((Intent) this.target);
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                if (task.isSuccessful()) {
                    // Every kind other than 5 lands here. Nothing is written when the task failed,
                    // when no Firebase token is stored or when the tester has no id.
                    DatabaseReference root = FirebaseDatabase.getInstance(DatabaseProvider.INSTANCE.databaseApp(mainActivity)).getReference();
                    String token = FreeViewPrefs.getFirebaseToken(mainActivity);
                    if (token != null) {
                        Tester tester = mainActivity.tester;
                        List<Panel> panels = tester.getPanels();
                        String deviceId = FreeViewPrefs.getUserDeviceId(mainActivity);
                        if (deviceId == null) {
                            // A missing device id is replaced by an empty string rather than
                            // passed on as null.
                            deviceId = "";
                        }
                        Tester currentTester = mainActivity.tester;
                        String id = currentTester.getId();
                        if (id != null) {
                            // All four writes go under fcd/<id>; for id 42 the token lands at
                            // fcd/42/ids-OPV/<deviceId>, beside panels, userLanguage and username.
                            // Each setValue is issued without waiting for its result.
                            DatabaseReference node = root.child("fcd/" + id);
                            node.child("panels").setValue(panels);
                            node.child("userLanguage").setValue(mainActivity.getString(R.string.user_language));
                            node.child("username").setValue(id);
                            node.child("ids-OPV").child(deviceId).setValue(token);
                        }
                    }
                }

                break;
        }

    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CombinedImageProcessor processor = (CombinedImageProcessor) target;
        synchronized (processor.lock) {
            // The completer is stored under the processor's lock, so finishClose, which reads it
            // under the same lock, can complete the close future later. The returned string only
            // labels the future.
            processor.closeCompleter = completer;
            return "CaptureProcessorPipeline-close";
        }
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource completion = (TaskCompletionSource) target;

        if (task.isSuccessful()) {
            // A success passes its result through unchanged and a failure passes its exception.
            // requireNonNull makes a failed task that has no exception throw, instead of
            // completing the source with null.
            completion.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            Objects.requireNonNull(exception);
            completion.setException(exception);
        }

        return null;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore store = (EventStore) target;
        Cursor cursor = (Cursor) obj;

        while (cursor.moveToNext()) {
            // Each row must carry the count in column 0 and the string in column 1. Every row is
            // recorded with reason MESSAGE_TOO_OLD, and an empty cursor records nothing.
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            store.recordLogEventDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, string);
        }

        return null;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 4:
                VerificationClient.Callback callback = (VerificationClient.Callback) target;
                // Service and feature failures report a null result directly on the calling
                // thread. Every other failure posts its message to the listener through the
                // callback's own executor.
                if (exception instanceof ServiceException || exception instanceof FeatureException) {
                    ((ExecutorCallback) callback).onResult(null);
                } else {
                    String message = exception.getMessage();
                    ExecutorCallback executorCallback = (ExecutorCallback) callback;
                    Executor executor = executorCallback.executor;
                    ResultHandler.Listener listener = executorCallback.listener;
                    executor.execute(new CallbackRunnable(listener, message, 4));
                }

                break;
            default:
                LoginSensorActivity loginSensorActivity = (LoginSensorActivity) this.target;
                // Kinds other than 4 require an ApiException. RESOLUTION_REQUIRED opens the
                // resolution flow with request code 2, SETTINGS_CHANGE_UNAVAILABLE only logs, and
                // any other status is dropped without action.
                int status = ((ApiException) exception).getStatusCode();
                if (status != CommonStatusCodes.RESOLUTION_REQUIRED) {
                    if (status == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        Log.e("REGISTER_LOGIN_SENSOR",
                                "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                    }
                } else {
                    try {
                        ((ResolvableApiException) exception).startResolutionForResult(loginSensorActivity, 2);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("GPS", "PendingIntent unable to execute request.");
                    }
                }
        }
    }
}
