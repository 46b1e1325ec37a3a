/*
 * Shows the about screen: a fixed version label, a QR-code dialog, a confirm-then-dial contact
 * action and an update check. onCreate starts checkUpdate, which fetches update info through a
 * PageLoader and stores the first entry in mUpdateInfoBean. onCheckUpdateClicked reads that field,
 * so the update prompt can appear only after the request has succeeded and the entry's versionCode
 * is above 20201013. The success handler uses the same threshold to set the update label, so both
 * places must change together.
 */
package com.valmeren.teacher.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityAboutBinding;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.PageBean;
import com.valmeren.teacher.network.PageLoader;
import com.valmeren.teacher.network.ResponseHandler;
import com.valmeren.teacher.network.UserApi;

import java.lang.reflect.Type;

public class AboutActivity extends BaseActivity {

    private ActivityAboutBinding mBinding;
    /**
     * Set only by a successful update check. It stays null if the request fails or returns an
     * empty list.
     */
    private AppUpdateInfoBean mUpdateInfoBean;
    /**
     * Created on the first tap and reused for later taps.
     */
    ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        mBinding.setPresenter(this);
        mBinding.aboutVersion.setText("当前版本v1.1.0");

        checkUpdate();
    }

    public void onShareQRCodeClicked(){
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
        dialog.setContentView(view);
        // Outside touches don't close the dialog. The close image does, and the back key still
        // can, because the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.mClose_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void onCheckUpdateClicked() {
        // Does nothing while no update info has loaded or its versionCode is 20201013 or below.
        // For example, versionCode 20201014 opens the prompt.
        if (mUpdateInfoBean != null && mUpdateInfoBean.versionCode > 20201013) {
            new AlertDialog.Builder(this)
                    .setTitle("版本更新")
                    .setMessage(mUpdateInfoBean.describeContent)
                    .setNegativeButton("暂不更新", null)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the download URL to whatever app handles ACTION_VIEW for it.
                            Uri uri = Uri.parse(mUpdateInfoBean.downloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    public void onCallClicked(){
        if(confirmDialog==null){
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog.show(R.string.confirm_call, new ConfirmDialog.IConfirmCallback() {
            @Override
            public void onConfirm() {
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent=new Intent(Intent.ACTION_DIAL);
                Uri data=Uri.parse("tel:" + getString(R.string.contact_phone));
                intent.setData(data);
                startActivity(intent);
                confirmDialog.dismiss();
            }
        });
    }

    private void checkUpdate() {
        Type type = new TypeToken<PageBean<AppUpdateInfoBean>>(){}.getType();
        // pageNo and pageSize are ignored, because UserApi.checkUpdate takes only the handler. The
        // loader parses the response as a PageBean of the given type.
        PageLoader<AppUpdateInfoBean> pageLoader = new PageLoader<>(type, new PageLoader.PageRequestImpl() {
            @Override
            public RequestHandle onPageRequest(int pageNo, int pageSize, ResponseHandler rh) {
                RequestHandle requestHandle = UserApi.checkUpdate(rh);
                manageRequestHandle(requestHandle);
                return requestHandle;
            }
        });
        pageLoader.refresh(new ResponseHandler<PageBean<AppUpdateInfoBean>>() {
            @Override
            public void onSuccess(PageBean<AppUpdateInfoBean> data) {
                // A missing or empty list leaves mUpdateInfoBean null and the label unchanged.
                if (data.getList() == null || data.getList().isEmpty()) return;
                // Only the first entry is used.
                mUpdateInfoBean = data.getList().get(0);
                if(mUpdateInfoBean.versionCode > 20201013){
                    mBinding.appUpdate.setText("最新版是v"+mUpdateInfoBean.versionNum);
                }else {
                    mBinding.appUpdate.setText("已是最新版");
                }
            }

            // Failures are ignored: no toast is shown, and the update prompt stays unavailable.
            @Override
            public void onFailure(int statusCode, int responseCode, String errorMsg) {
            }
        });
    }
}
