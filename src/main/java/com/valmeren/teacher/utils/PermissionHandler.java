/*
 * Runtime permission helper built on one static pending callback. requestPermissionsIfNeed
 * collects the permissions that are not granted, stores the callback, and either requests them at
 * once or leaves the callback to show a rationale and call requestPermission later. The activity
 * must then pass its result to onRequestPermissionsResult, which takes and clears the stored
 * callback and reports either granted or the list of denied permissions. A second request before
 * the result replaces the first callback.
 */
package com.valmeren.teacher.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions; BaseActivity hands the answer back through onRequestPermissionsResult.
 */
public class PermissionHandler {

    private static final int REQUEST_CODE = 0x4700;

    private static PermissionRequestCallback sCallback;

    public interface PermissionRequestCallback {
        void showPermissionRationale(PermissionRequestInterface requestInterface);

        void onPermissionGranted();

        void onPermissionDenied(String[] permissions);
    }

    public interface PermissionRequestInterface {
        void requestPermission();
    }

    /**
     * Returns false when every permission is held already; otherwise asks for the missing ones,
     * after the callback's rationale where the system advises one, and returns true.
     */
    public static boolean requestPermissionsIfNeed(final Activity activity, PermissionRequestCallback callback,
                                                   String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One permission that needs a rationale is enough to send the whole batch through
                // showPermissionRationale.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        // Stored only when a request will happen, so a call where everything is granted leaves any
        // pending callback alone.
        sCallback = callback;
        final String[] request = missing.toArray(new String[0]);
        PermissionRequestInterface requestInterface = new PermissionRequestInterface() {
            @Override
            public void requestPermission() {
                ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
            }
        };
        if (rationale) {
            callback.showPermissionRationale(requestInterface);
        } else {
            requestInterface.requestPermission();
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, and results with no pending callback, are ignored.
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        PermissionRequestCallback callback = sCallback;
        // Cleared before calling out, so a new request made from inside the callback is not wiped.
        sCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, as Android sends when the request is interrupted, counts as denied with
        // an empty list.
        if (grantResults.length > 0 && denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }
}
