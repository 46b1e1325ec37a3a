/*
 * Binds the teacher to a new campus in two requests. checkSchoolCode first checks the entered
 * campus code, then the campusCode of the returned CampusBean is sent to bindSchoolCode. On
 * success the activity returns RESULT_OK to the fragment that launched it and closes. Any failure
 * shows the server's message and leaves the screen open.
 */
package com.valmeren.teacher.user;

import android.app.Fragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityBindSchoolBinding;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;

public class BindSchoolActivity extends BaseActivity{

    private ActivityBindSchoolBinding mBinding;

    /**
     * Set by a successful check and read by bind, so bind runs only after that check.
     */
    private CampusBean campusBean;

    public static void launch(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BindSchoolActivity.class);
        // Starting from the fragment routes the result to that fragment's onActivityResult with
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bind_school);
        mBinding.setPresenter(this);
    }

    public void onClickOk(){
        String code = mBinding.edtInput.getText().toString();
        // The code is not trimmed, so spaces count as input.
        if(TextUtils.isEmpty(code)){
            showToast("请输入校区号");
            return;
        }

        UserApi.checkSchoolCode(code, new ShowLoadingRH<CampusBean>(this) {
            @Override
            public void onSuccess(CampusBean data) {
                campusBean = data;
                // Binding uses the code returned by the check, not the raw input.
                bind();
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void bind() {
        UserApi.bindSchoolCode(campusBean.campusCode, new ShowLoadingRH<String>(this) {
            @Override
            public void onSuccess(String data) {
                showToast("绑定新校区成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
}
