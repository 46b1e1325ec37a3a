/*
 * Bottom-anchored dialog offering camera, picture or cancel. Each button forwards to an ICallback
 * set with setCallback. None of the handlers dismiss the dialog, so the callback has to do that.
 */
package com.valmeren.teacher.user;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.LayoutChoosePicDialogBinding;

public class ChoosePicDialog extends Dialog {

    private LayoutChoosePicDialogBinding mBinding;
    /**
     * May stay null; each click handler checks it, and taps then do nothing.
     */
    private ICallback callback;

    public ChoosePicDialog(Context context) {
        super(context, R.style.BottomPopupDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.layout_choose_pic_dialog, null, false);
        setContentView(mBinding.getRoot());
        mBinding.setPresenter(this);

        // Anchors the window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onClickCamera() {
        if (callback != null) {
            callback.onFromCamera();
        }
    }

    public void onClickPic() {
        if (callback != null) {
            callback.onFromPic();
        }
    }


    public void onClickCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public interface ICallback {
        void onFromCamera();
        void onFromPic();
        void onCancel();
    }

    /**
     * Can be set before or after the dialog is shown, because it is read on each click.
     */
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }
}
