package com.valmeren.teacher.network;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a loading dialog from the start of the request until it finishes or is cancelled.
 */
public abstract class ShowLoadingRH<T> extends ResponseHandler<T> {

    private final ProgressDialog mDialog;

    public ShowLoadingRH(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("加载中...");
    }

    @Override
    public void onStart() {
        mDialog.show();
    }

    @Override
    public void onFinish() {
        mDialog.dismiss();
    }

    @Override
    public void onCancel() {
        mDialog.dismiss();
    }
}
