/*
 * Observes the result of sending the FirebaseToken for the credentials login screen and only
 * records it. Success writes a debug log, while Loading and Error each write an error log and send
 * an ApiLogger entry with code 1002.
 */
package app.login;

import android.util.Log;

import app.logging.ApiLogger;
import app.repository.Result;
import altefen.studies.jalvifen.ui.login.CredLoginActivity;

public final class FirebaseTokenObserver implements androidx.lifecycle.Observer {
    public final CredLoginActivity activity;

    public FirebaseTokenObserver(CredLoginActivity credLoginActivity) {
        this.activity = credLoginActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        CredLoginActivity credLoginActivity = this.activity;
        Result result = (Result) obj;
        int i = CredLoginActivity.DEFAULT_KEY;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(credLoginActivity, "this$0");
        if (result instanceof Result.Success) {
            Log.d("CRED_LOGIN", "Firebase token sent");
        }
        // A Loading result is handled as a network failure and logged as onNetworkError.
        if (result instanceof Result.Loading) {
            Log.e("CRED_LOGIN", "Firebase error network");
            new ApiLogger(1002, "firebaseApi", "testersFirebasePost", "onNetworkError", null, credLoginActivity).log();
        }
        if (result instanceof Result.Error) {
            Result.Error error = (Result.Error) result;
            Log.e("CRED_LOGIN", "Firebase token error " + error);
            new ApiLogger(1002, "firebaseApi", "testersFirebasePost", error.code + " " + error.message, null, credLoginActivity).log();
        }
    }
}
