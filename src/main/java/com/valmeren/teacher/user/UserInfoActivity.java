/*
 * Profile settings screen that shows the cached teacher info and lets the user change the head
 * image or open the phone-change screen. A new head image comes through a chain of activity
 * results. The chooser dialog starts either the gallery or the camera, and the camera only starts
 * once the permission step passes. Either result goes to a 400 by 400 crop, and the crop file is
 * uploaded. On success the returned URL is written into the cached info, which is then bound
 * again. The camera and crop output paths are fields kept in the saved state so each later result
 * step can find its file.
 */
package com.valmeren.teacher.user;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.fugue.arts.teacher.R;
import com.fugue.arts.teacher.databinding.ActivityUserInfoBinding;
import com.valmeren.student.lib.utils.UmengEvent;
import com.valmeren.teacher.base.BaseActivity;
import com.valmeren.teacher.network.ShowLoadingRH;
import com.valmeren.teacher.network.UserApi;
import com.valmeren.teacher.utils.MediaStoreUtils;
import com.valmeren.teacher.utils.PermissionHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UserInfoActivity extends BaseActivity implements ChoosePicDialog.ICallback,
        PermissionHandler.PermissionRequestCallback {
    ActivityUserInfoBinding mBinding;

    private ChoosePicDialog mDialog;

    /**
     * Three request codes tell apart the gallery, camera and crop results that all come back
     * through onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 0x4705;
    private static final int REQUEST_TAKE_PHOTO = 0x4706;
    private static final int REQUEST_CROP = 0x4707;

    /**
     * fromCamera sets this and the REQUEST_TAKE_PHOTO branch reads it; cropPhotoPath is set by
     * cropImage and read by the REQUEST_CROP branch.
     */
    private String takePhotoPath;
    private String cropPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        mBinding.setPresenter(this);
        // The camera or crop app may be in front when the system rebuilds this screen.
        if (savedInstanceState != null) {
            takePhotoPath = savedInstanceState.getString("takePhotoPath");
            cropPhotoPath = savedInstanceState.getString("cropPhotoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoPath", takePhotoPath);
        outState.putString("cropPhotoPath", cropPhotoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the cached info each time the screen comes to the front, so a changed phone shows.
        mBinding.setUser(UserInfoManager.getInstance().getTeachInfo());
        // The page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("个人设置页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人设置页");
        MobclickAgent.onPause(this);
    }

    public void onClickHead() {
        UmengEvent.userSettingType(1);
        // The chooser dialog is built once and kept for every later tap on the head image.
        if (mDialog == null) {
            mDialog = new ChoosePicDialog(this);
            mDialog.setCallback(this);
        }
        mDialog.show();
    }

    public void onClickPhone() {
        UmengEvent.userSettingType(3);
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }

    @Override
    public void onFromCamera() {
        // When this call returns false the camera starts at once; onPermissionGranted is the other
        // path into fromCamera.
        if (!PermissionHandler.requestPermissionsIfNeed(this, this, Manifest.permission.CAMERA)) {
            fromCamera();
        }
        // The chooser closes whether or not a permission request is pending.
        mDialog.dismiss();
    }

    private void fromCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            Toast.makeText(this, "外部存储目录不可用，不能进行拍照", Toast.LENGTH_LONG).show();
            return;
        }
        // The millisecond timestamp gives each shot its own file name in the app's pictures
        // folder.
        String filename = "temp" + System.currentTimeMillis() + ".jpg";
        takePhotoPath = dir.getPath() + File.separator + filename;
        MediaStoreUtils.takePhoto(this, REQUEST_TAKE_PHOTO, takePhotoPath);
    }

    @Override
    public void onFromPic() {
        MediaStoreUtils.pickImage(this, REQUEST_PICK_PICTURE);
        mDialog.dismiss();
    }

    @Override
    public void onCancel() {
        mDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result at any step ends the chain with no message.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_PICK_PICTURE:
                Uri imgUri = data.getData();
                cropImage(imgUri);
                break;

            case REQUEST_TAKE_PHOTO:
                // The photo is read from the path chosen in fromCamera, not from the result
                // intent, so takePhotoPath must still be set here.
                imgUri = MediaStoreUtils.getIntentUri(this, new File(takePhotoPath));
                cropImage(imgUri);
                break;
            case REQUEST_CROP:
                // The crop step wrote its output to cropPhotoPath, and that file is what gets
                // uploaded.
                UserApi.uploadHead(cropPhotoPath, new ShowLoadingRH<UploadPicBean>(this) {
                    @Override
                    public void onSuccess(UploadPicBean result) {
                        Toast.makeText(UserInfoActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                        // Updates the cached teacher info and binds it again, so the new head shows.
                        UserInfoManager.getInstance().getTeachInfo().setUserImgUrl(result.url);
                        mBinding.setUser(UserInfoManager.getInstance().getTeachInfo());
                    }

                    @Override
                    public void onFailure(int errCode, int subCode, String errMsg) {
                        UserInfoActivity.this.showToast(errMsg);
                    }
                });
                break;
        }
    }

    private void cropImage(Uri imgUri) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            Toast.makeText(this, "外部存储目录不可用，不能进行照片裁剪", Toast.LENGTH_LONG).show();
            return;
        }
        String filename = "crop" + System.currentTimeMillis() + ".jpg";
        cropPhotoPath = dir.getPath() + File.separator + filename;
        // The output is asked for at 400 by 400 and comes back under REQUEST_CROP.
        MediaStoreUtils.cropImage(this, imgUri, 400, 400, REQUEST_CROP, cropPhotoPath);
    }

    @Override
    public void showPermissionRationale(PermissionHandler.PermissionRequestInterface requestInterface) {
        //不需要向用户告知申请权限的原因
        requestInterface.requestPermission();
    }

    @Override
    public void onPermissionGranted() {
        //相机权限已经获得到
        fromCamera();
    }

    /**
     * Denial does nothing more; the chooser was already closed in onFromCamera.
     */
    @Override
    public void onPermissionDenied(String[] permissions) {
    }
}
