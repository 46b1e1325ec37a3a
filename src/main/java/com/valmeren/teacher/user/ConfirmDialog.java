/*
 * Message dialog with cancel and ok buttons, whose text is set from a resource id. Its views exist
 * only after onCreate, which Dialog runs on the first show. Until then show and showAlert store
 * the id in mContentResId; afterward they set it directly. Cancel dismisses the dialog, while ok
 * calls the stored IConfirmCallback and leaves dismissing to it.
 */
package com.valmeren.teacher.user;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fugue.arts.teacher.databinding.LayoutConfirmDialogBinding;
import com.valmeren.student.lib.R;

public class ConfirmDialog extends Dialog{

    private IConfirmCallback mCallback;

    TextView mContentView;
    View mCancel, mOk, mSpace;
    //先create再show, 缓存content
    int mContentResId;

    public ConfirmDialog(@NonNull Context context) {
        // The style comes from the library's R, while the layout below comes from the app's R.
        super(context, R.style.NoFrameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutConfirmDialogBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), com.fugue.arts.teacher.R.layout.layout_confirm_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setPresenter(this);

        mContentView = binding.content;
        // Applies an id cached before the first show.
        mContentView.setText(mContentResId);

        mCancel = binding.mConfirmCancel;
        mOk = binding.mConfirmOk;
        mSpace = binding.mConfirmSpace;
    }

    public void show(int contentResId, IConfirmCallback iCallback) {
        if (mContentView != null) {
            mContentView.setText(contentResId);
        } else {
            mContentResId = contentResId;
        }
        mCallback = iCallback;
        show();
    }

    public void showAlert(int contentResId, IConfirmCallback iCallback){
        if(mContentView!=null){
            mContentView.setText(contentResId);
        }else {
            mContentResId = contentResId;
        }
        mCallback = iCallback;
        show();
        // Runs after show, because mCancel, mOk and mSpace are assigned in onCreate during the
        // first show.
        setStyleOkOnly();
    }

    private void setStyleOkOnly(){
        mCancel.setVisibility(View.GONE);
        mSpace.setVisibility(View.GONE);
        // Replaces the ok button's layout params with wrap-content ones and zero margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,0);
        mOk.setLayoutParams(params);
    }

    public void onClickCancel() {
        dismiss();
    }

    public void onClickOk() {
        // The dialog stays open after the callback; the call and clear screens dismiss it
        // themselves.
        if (mCallback != null) {
            mCallback.onConfirm();
        }
    }

    public interface IConfirmCallback {
        void onConfirm();
    }
}
