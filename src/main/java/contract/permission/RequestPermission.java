/*
 * Implements an activity result contract for one Android permission that yields true only when the
 * permission is granted. createIntent wraps the single name in a one-element array, so it uses the
 * same request intent as the multi-permission contract. getSynchronousResult skips the request
 * when the answer is already known. parseResult reads the first grant result.
 */
package contract.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;

public final class RequestPermission extends ActivityResultContract {
    @Override
    public final Intent createIntent(Context context, Object input) {
        return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{(String) input});
    }

    @Override
    public final ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        String permission = (String) input;
        // A null permission ends at once with false, and a granted one ends with true; returning
        // null tells the caller to launch the request.
        if (permission == null) {
            return (new ActivityResultContract.SynchronousResult(Boolean.FALSE));
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? (new ActivityResultContract.SynchronousResult(Boolean.TRUE)) : null;
        }
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Object result;
        // A non-OK result, a missing intent, or a missing or empty grant array all count as
        // denied.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null) {
                if (grantResults.length == 0) {
                    return Boolean.FALSE;
                } else {
                    result = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                result = Boolean.FALSE;
            }
        } else {
            result = Boolean.FALSE;
        }

        return result;
    }
}
