/*
 * Shows the size of downloaded audio and clears it after confirmation. onCreate spins an icon and
 * reads the size into size on a background thread. After a fixed delay it stops the spin and shows
 * whatever size holds then. Clearing goes through a ConfirmDialog that is reused across taps.
 */
package com.valmeren.teacher.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityClearMusicBinding;
import com.valmeren.student.lib.utils.LibFileUtils;
import com.valmeren.teacher.base.BaseActivity;

public class ClearMusicActivity extends BaseActivity{

    ActivityClearMusicBinding mBinding;
    RotateAnimation clearAnim;
    /**
     * This starting value is shown if the background thread has not written size when the label is
     * set.
     */
    String size = "0B";
    ConfirmDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clear_music);
        mBinding.setPresenter(this);

        // The pivot is at half the view's width and height, so the icon turns about its centre.
        // One turn takes 2000 ms at linear speed and repeats until cancelled.
        clearAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        clearAnim.setDuration(2000);
        clearAnim.setInterpolator(new LinearInterpolator());
        clearAnim.setRepeatCount(Animation.INFINITE);
        mBinding.clearImg.startAnimation(clearAnim);

        // The label waits for this fixed delay, not for the thread, so it appears 4000 ms after
        // creation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnim.cancel();
                mBinding.cacheSize.setText("下载音频：" + size);
            }
        }, 4000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                size = LibFileUtils.getSongSize(ClearMusicActivity.this);
            }
        }).start();
    }

    public void onClickClear(){
        if(mDialog==null){
            mDialog = new ConfirmDialog(this);
        }

        mDialog.show(R.string.confirm_clear_music, new ConfirmDialog.IConfirmCallback() {
            @Override
            public void onConfirm() {
                // Deletion runs on the UI thread before the label is reset to 0B.
                LibFileUtils.clearSong(ClearMusicActivity.this);
                mBinding.cacheSize.setText("下载音频：0B");
                mDialog.dismiss();
            }
        });
    }


}
