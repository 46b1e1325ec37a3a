/*
 * Changes the account's phone number in two steps. onSendCodeClicked checks the number and
 * requests a verification code, then onClickConfirm sends the number with the entered code. On
 * success the cached teacher info in UserInfoManager gets the new number before the screen closes.
 */
package com.valmeren.teacher.user;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityChangePhoneBinding;
import com.loopj.android.http.RequestHandle;
import com.valmeren.student.lib.utils.RegularUtils;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;

public class ChangePhoneActivity extends BaseActivity {

    ActivityChangePhoneBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_phone);
        mBinding.setPresenter(this);
    }

    /**
     * Submits the new number with its verification code. Only emptiness is checked here; the
     * number is trimmed as it is when the code is sent.
     */
    public void onClickConfirm(){
        String phone = mBinding.edtPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is taken as typed, unlike the trimmed number.
        String code = mBinding.edtCode.getText().toString();
        if(TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        UserApi.changePhone(phone, code, new ShowLoadingRH(this) {
            @Override
            public void onSuccess(Object data) {
                showToast("修改成功");
                // The trimmed number captured above is written into the cached teacher info held
                // by UserInfoManager.
                UserInfoManager.getInstance().getTeachInfo().phone = phone;
                finish();
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    public void onSendCodeClicked() {
        String phone = mBinding.edtPhone.getText().toString().trim();
        // Empty input is caught first, so isMobile below only sees non-empty text.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // The number's format is checked with RegularUtils.isMobile only here, before any request
        // is sent.
        if (!RegularUtils.isMobile(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        RequestHandle requestHandle =
                UserApi.sendChangePhoneCode(phone, new ShowLoadingRH<Void>(this) {
                    @Override
                    public void onSuccess(Void data) {
                        showToast("验证码已发送");
                        // retrievePwdSend is started only after the server accepts the request.
                        mBinding.retrievePwdSend.start();
                    }

                    @Override
                    public void onFailure(int statusCode, int responseCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
        manageRequestHandle(requestHandle);
    }

}
