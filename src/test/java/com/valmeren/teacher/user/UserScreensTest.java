/*
 * Exercises the user-centre screens with Robolectric against ServerTest's server. The tests cover
 * the centre's entry list and campus switch, binding a campus, the about page, the confirm dialog,
 * phone and password change, the feedback type, music cache clearing and the head picture flow.
 * Small static helpers wrap the common steps: start builds and sets up an activity, expect runs an
 * action and waits for a given toast, click presses a button in the latest dialog, and next and
 * forResult read what an activity launched. userTab opens the main screen on its user tab and
 * waits until the teacher's name has loaded.
 */
package com.valmeren.teacher.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.*;
import android.widget.*;

import com.fugue.arts.teacher.R;
import com.valmeren.teacher.MainActivity;
import com.valmeren.teacher.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.EXTRA_OUTPUT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** User centre screens against the stand-in server. */
public class UserScreensTest extends ServerTest {

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The action runs before the wait, so a toast left from an earlier step passes only if its
     * text matches the one wanted.
     */
    static void expect(String toast, Runnable click) {
        click.run();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The empty awaits on both sides let queued work run, so the dialog exists before its button
     * is clicked and the click's effects have landed before the caller asserts.
     */
    static void click(int id) {
        await(() -> true);
        getLatestDialog().findViewById(id).performClick();
        await(() -> true);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Joins action, data, type and component with spaces, and any null part prints as null, as
        // the About checks expect.
        return i.getAction() + " " + i.getDataString() + " " + i.getType() + " " + i.getComponent();
    }

    static Intent forResult(Activity a, String action) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(action, i.getAction());
        return i;
    }

    /**
     * Each call opens the campus dialog again; its rows are the children of the first child of the
     * dialog's content view.
     */
    static View switchRow(MainActivity m, int row) {
        m.findViewById(R.id.userCampus).performClick();
        ViewGroup content = getLatestDialog().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(row);
    }

    static MainActivity userTab() {
        MainActivity m = start(MainActivity.class);
        m.onTabClicked(1);
        await(() -> text(m, R.id.userName).equals("周老师"));
        return m;
    }

    @Test
    public void userCentreOpensScreensAndSwitchesCampus() {
        var m = userTab();
        var entries = (ViewGroup) m.findViewById(R.id.userName).getParent().getParent();
        String opened = "";
        // Children 1 to 7 of the container two levels above the name are the entry rows.
        for (int i = 1; i < 8; i++) {
            entries.getChildAt(i).performClick();
            // The greedy pattern strips everything up to the last dot, and then the trailing
            // Activity}, leaving the simple screen name; for example
            // ComponentInfo{...UserInfoActivity} becomes UserInfo.
            opened += next(m).replaceAll(".*\\.|Activity}", "") + " ";
        }
        assertEquals("UserInfo ChangePwd Favourite SalaryEntry ClearMusic ChooseFeedType About ", opened);
        // Row 0 is a campus, and picking it makes the header show that campus.
        switchRow(m, 0).performClick();
        await(() -> text(m, R.id.userCampus).equals("静安校区"));
        // Row 4 is the bind entry, which starts BindSchoolActivity for a result with no action.
        switchRow(m, 4).performClick();
        Intent bind = forResult(m, null);
        var b = Robolectric.buildActivity(BindSchoolActivity.class, bind).setup().get();
        // The checks run in order: an empty input, then an unknown code, then a valid code, and
        // each one gives its own toast.
        expect("请输入校区号", b::onClickOk);
        type(b, R.id.edtInput, "999999");
        expect("校区号不存在", b::onClickOk);
        type(b, R.id.edtInput, "100004");
        expect("绑定新校区成功", b::onClickOk);
        assertEquals(RESULT_OK, shadowOf(b).getResultCode());
        shadowOf(m).receiveResult(bind, RESULT_OK, null);
        // After the result comes back, the teacher's info reloads with three brother schools, and
        // the dialog lists those three plus the bind entry.
        await(() -> UserInfoManager.getInstance().getTeachInfo().brotherSchools.size() == 3);
        assertEquals("徐汇校区\n浦东校区\n闵行校区\n绑定新校区\n", texts(switchRow(m, 0).getRootView()));
    }

    @Test
    public void aboutUpdatesSharesAndCalls() {
        var a = start(AboutActivity.class);
        // The screen shows the latest version from the server next to the app's own version.
        await(() -> text(a, R.id.appUpdate).equals("最新版是v1.2.0"));
        assertEquals("当前版本v1.1.0", text(a, R.id.aboutVersion));
        a.onCheckUpdateClicked();
        // button1 is the dialog's positive button. Confirming opens the apk link under the
        // server's base URL with ACTION_VIEW.
        click(android.R.id.button1);
        assertEquals("android.intent.action.VIEW " + server.baseUrl() + "files/apk/teacher-1.2.0.apk null null", next(a));
        a.onShareQRCodeClicked();
        click(R.id.mClose_img);
        assertFalse(getLatestDialog().isShowing());
        a.onCallClicked();
        click(R.id.mConfirmOk);
        // Confirming the call dials the service number with ACTION_DIAL.
        assertEquals("android.intent.action.DIAL tel:4000000000 null null", next(a));
    }

    @Test
    public void confirmAlertShowsOkOnly() {
        var d = new ConfirmDialog(start(ChangePwdActivity.class));
        // The alert renders only its message and the OK button, and its action here just dismisses
        // it.
        d.showAlert(R.string.confirm_call, d::dismiss);
        assertEquals("确定拨打客服电话吗？\n确定\n", texts(d.getWindow().getDecorView()));
        click(R.id.mConfirmOk);
        assertFalse(d.isShowing());
    }

    @Test
    public void changePhoneChecksThenChangesAndInfoShowsIt() {
        userTab();
        var info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        var a = start(ChangePhoneActivity.class);
        // Sending a code checks for an empty phone first, then for its format; a ten-digit number
        // fails the format check.
        expect("请输入手机号", a::onSendCodeClicked);
        type(a, R.id.edtPhone, "1391234567");
        expect("请输入正确的手机号", a::onSendCodeClicked);
        // Confirm does not check the format; an empty code and then a wrong code are reported, and
        // an empty phone is still reported even with a code typed.
        expect("请输入验证码", a::onClickConfirm);
        type(a, R.id.edtCode, "000000");
        expect("验证码错误", a::onClickConfirm);
        type(a, R.id.edtPhone, "");
        expect("请输入手机号", a::onClickConfirm);
        String phone = "15987654321";
        // A trailing space is added, yet the code is later looked up by the bare number, so the
        // input is trimmed before use.
        type(a, R.id.edtPhone, phone + " ");
        expect("验证码已发送", a::onSendCodeClicked);
        // A successful send turns the button into a sixty-second countdown.
        assertEquals("60s后重发", text(a, R.id.retrievePwdSend));
        type(a, R.id.edtCode, server.sentCode(phone));
        expect("修改成功", a::onClickConfirm);
        assertTrue(a.isFinishing());
        // Once used, the code is no longer held for that number.
        assertNull(server.sentCode(phone));
        // Taking the info screen through pause to resume makes it show the changed phone.
        info.pause().stop().restart().start().resume();
        await(() -> true);
        assertEquals("手机号：15987654321", text(info.get(), R.id.phone));
    }

    @Test
    public void changePwdChecksInOrderThenChanges() {
        var a = start(ChangePwdActivity.class);
        // Only the confirm field is filled at first, so the missing old password is reported
        // first. The checks then run: new password empty, new equal to old, mismatch with the
        // confirm field, and the server rejecting the old password.
        type(a, R.id.confirmNewPwd, "x");
        expect("请输入原密码", a::onClickConfirm);
        type(a, R.id.oldPwd, "111111");
        expect("请输入新密码", a::onClickConfirm);
        type(a, R.id.newPwd, "111111");
        expect("新密码不能和老密码一样", a::onClickConfirm);
        type(a, R.id.newPwd, "654321");
        expect("两次输入新密码不一致", a::onClickConfirm);
        type(a, R.id.confirmNewPwd, "654321");
        expect("原密码错误", a::onClickConfirm);
        type(a, R.id.oldPwd, "123456");
        expect("密码修改成功", a::onClickConfirm);
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedTypeChosenIsReturned() {
        // rebuilt, as after a rotation, it still holds one list
        var a = Robolectric.buildActivity(ChooseFeedTypeActivity.class).setup().recreate().get();
        ViewGroup container = a.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        var list = (ListView) container.getChildAt(0);
        assertEquals("功能异常\n使用体验\n新功能建议\n其他\n", texts(list));
        // Position 1 is the second type, and it is returned as the feed_type extra.
        list.performItemClick(null, 1, 1);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("使用体验", shadowOf(a).getResultIntent().getStringExtra("feed_type"));
    }

    @Test
    public void clearMusicSizesAndClears() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song");
        dir.mkdirs();
        // A 2048-byte file, which the screen reports as 2KB.
        Files.write(new File(dir, "1.mp3").toPath(), new byte[2048]);
        var c = start(ClearMusicActivity.class);
        await(() -> "2KB".equals(c.size));
        // The size is already computed, but the label keeps its calculating text until the main
        // looper is idled for four seconds.
        assertEquals("正在计算...", text(c, R.id.cacheSize));
        shadowOf(c.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("下载音频：2KB", text(c, R.id.cacheSize));
        c.onClickClear();
        click(R.id.mConfirmOk);
        // Clearing deletes the song directory itself and resets the label to 0B.
        assertFalse(dir.exists());
        assertEquals("下载音频：0B", text(c, R.id.cacheSize));
    }

    @Test
    public void userInfoChangesHeadAndOpensPhone() throws Exception {
        userTab();
        var info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        var first = info.get();
        assertEquals("头像\n姓名：周老师\n手机号：13800000000\n", texts(first.getWindow().getDecorView()));
        first.onClickHead();
        var d = (ChoosePicDialog) getLatestDialog();
        d.onClickCamera();
        var asked = shadowOf(first).getLastRequestedPermission();
        assertEquals(CAMERA, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, so it must be taken
        // off the queue before the camera intent is read.
        forResult(first, "android.content.pm.action.REQUEST_PERMISSIONS");
        shadowOf(first.getApplication()).grantPermissions(CAMERA);
        // 0 is PERMISSION_GRANTED.
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        var photo = forResult(first, "android.media.action.IMAGE_CAPTURE");
        // the system rebuilds the screen while the camera, then the crop app, is in front
        shadowOf(info.recreate().get()).receiveResult(photo, RESULT_OK, null);
        var crop = forResult(info.get(), "com.android.camera.action.CROP");
        var a = info.recreate().get();
        // The crop reads the same file the camera was told to write.
        assertEquals(photo.getParcelableExtra(EXTRA_OUTPUT), crop.getData());
        // Only the crop output's file name is kept, and a 40x30 JPEG is written under that name in
        // the screen's Pictures directory.
        String out = crop.getParcelableExtra(EXTRA_OUTPUT).toString().replaceAll(".*/", "");
        ImageView head = a.findViewById(R.id.head);
        // Before the upload, the head shows a shape drawable.
        assertTrue(head.getDrawable() instanceof GradientDrawable);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(a.getExternalFilesDir("Pictures"), out));
        // Delivering the crop result starts the upload, which then sets the teacher's picture URL.
        expect("头像上传成功", () -> shadowOf(a).receiveResult(crop, RESULT_OK, null));
        assertEquals(server.baseUrl() + "files/head/1.jpg", UserInfoManager.getInstance().getTeachInfo().userImgUrl);
        // the uploaded 40x30 picture, fitted into the 48dp head
        await(() -> head.getDrawable() instanceof BitmapDrawable);
        // 40 scaled to 48 is a factor of 1.2, which takes 30 to 36.
        assertEquals("48x36", head.getDrawable().getIntrinsicWidth() + "x" + head.getDrawable().getIntrinsicHeight());
        a.onClickHead();
        // The same dialog instance d is shown again on each head click, so it can be driven
        // without looking it up again.
        d.onClickPic();
        assertEquals("android.intent.action.PICK content://media/external/images/media image/* null", next(a));
        a.onClickHead();
        d.onClickCancel();
        assertFalse(d.isShowing());
        a.findViewById(R.id.phone).performClick();
        assertTrue(next(a).endsWith("ChangePhoneActivity}"));
    }
}
