/*
 * Implements an activity result contract that requests several Android permissions at once and
 * yields a map from each permission to whether it was granted. createIntent packs the names into a
 * request intent. getSynchronousResult answers without launching when nothing needs to be asked.
 * parseResult turns the two parallel arrays in the returned intent into the map.
 */
package contract.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;

public final class RequestMultiplePermissions extends ActivityResultContract {

    @Override
    public final Intent createIntent(Context context, Object input) {
        return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", (String[]) input);
    }

    @Override
    public final ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        String[] permissions = (String[]) input;
        // Null or empty input finishes at once with an empty map, so no request is launched.
        if (permissions != null && permissions.length != 0) {
            ArrayMap nonGrantedPermissions = new ArrayMap();
            boolean allPermissionsGranted = true;

            for (String permission : permissions) {
                boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                // Every permission is recorded with its state, whether it is granted or not.
                nonGrantedPermissions.put(permission, isGranted);
                if (!isGranted) {
                    allPermissionsGranted = false;
                }
            }

            // Returning null when any permission is missing tells the caller to launch the
            // request. For example, with two permissions where one is denied, the built map is
            // discarded and null is returned.
            return allPermissionsGranted ? new ActivityResultContract.SynchronousResult(nonGrantedPermissions) : null;
        } else {
            return (new ActivityResultContract.SynchronousResult(Collections.emptyMap()));
        }
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Map emptyResult;
        // A result other than RESULT_OK, or a missing intent, yields an empty map rather than
        // entries set to false.
        if (resultCode != Activity.RESULT_OK) {
            emptyResult = Collections.emptyMap();
            return emptyResult;
        } else if (intent == null) {
            emptyResult = Collections.emptyMap();
            return emptyResult;
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                HashMap result = new HashMap();
                int index = 0;

                // Names and results are paired by position, so the grant array must be at least as
                // long as the name array or indexing throws ArrayIndexOutOfBoundsException.
                for (int length = permissions.length; index < length; ++index) {
                    result.put(permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED);
                }

                return result;
            } else {
                emptyResult = Collections.emptyMap();
                return emptyResult;
            }
        }
    }
}
