/*
 * Changes the password after local checks that run in order. The old password must be present, the
 * new password must be present, the new must differ from the old, and the confirmation must match
 * the new. The first failing check shows a toast and stops. Only then is changePwd sent, and
 * success closes the screen.
 */
package com.valmeren.teacher.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityChangePwdBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;

public class ChangePwdActivity extends BaseActivity {

    ActivityChangePwdBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_pwd);
        mBinding.setPresenter(this);
    }

    public void onClickConfirm() {
        // Passwords are compared as typed, without trimming, so leading or trailing spaces count.
        String oldPwd = mBinding.oldPwd.getText().toString();
        if(TextUtils.isEmpty(oldPwd)){
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String newPwd = mBinding.newPwd.getText().toString();
        if(TextUtils.isEmpty(newPwd)){
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs before the confirmation check. With old abc, new abc and confirm xyz, the
        // same-password message is shown.
        if(newPwd.equals(oldPwd)){
            Toast.makeText(this, "新密码不能和老密码一样", Toast.LENGTH_SHORT).show();
            return;
        }
        String newPwdConfirm = mBinding.confirmNewPwd.getText().toString();
        if(!newPwd.equals(newPwdConfirm)){
            Toast.makeText(this, "两次输入新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // On failure no field is cleared, so the entries stay for correction.
        UserApi.changePwd(oldPwd, newPwd, new ShowLoadingRH(this) {
            @Override
            public void onSuccess(Object data) {
                showToast("密码修改成功");
                finish();
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
