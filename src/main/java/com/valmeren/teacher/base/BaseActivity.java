/*
 * Base activity that ties network requests and delayed runnables to the screen's life, cancelling
 * and removing them in onDestroy. It also forwards permission results to PermissionHandler.
 */
package com.valmeren.teacher.base;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.valmeren.teacher.utils.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests handed to manageRequestHandle and runnables posted with postDelayed end with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    private final List<RequestHandle> mRequestHandles = new ArrayList<>();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void manageRequestHandle(RequestHandle handle) {
        // Null is skipped, as when UserApi.uploadHead returns null for a missing file.
        if (handle != null) {
            mRequestHandles.add(handle);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the default handling, so PermissionHandler sees every result this
        // activity receives.
        PermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message still queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
        for (RequestHandle handle : mRequestHandles) {
            // Handles stay in the list until destroy, finished ones included; cancel(true) may
            // interrupt a request still running.
            handle.cancel(true);
        }
        super.onDestroy();
    }
}
