/*
 * Drives the profile and settings screens of the app through a Host whose string steps, as used
 * here, tap, type into, pick list rows from or wait on views named by id or label, then checks
 * views, toasts, stored preferences and result intents. Most tests first store login credentials
 * with start, so the app's launch signs in, and then open the side drawer; myInfo adds a tap on
 * the drawer entry for the personal info screen. Tests that change the phone or password end on
 * the login screen and sign in again through login. Every SMS code comes from Seed.smsCode, which
 * captures what is printed while the code is requested.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.kuaizhi.activity.EditProfileActivity;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.activity.BindPhoneActivity;
import com.prinelia.kuaizhi.model_setting.activity.FeedbackActivity;
import com.prinelia.kuaizhi.model_setting.activity.IDCardActivity;
import com.prinelia.kuaizhi.model_setting.activity.SettingActivity;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Starts logged in as the seed user (or, with null, as a new device user) and opens the side menu. */
    private static Host start(String phone) {
        // With null, both fields are stored as empty strings, so the launch finds no account to
        // sign in with; bindsAPhoneThenLogsInWithIt relies on this to reach a profile with no
        // bound phone.
        Seed.storeLogin(phone == null ? "" : phone, phone == null ? "" : "123456");
        Host h = new Host();
        h.start();
        ((DrawerLayout) h.find("mDrawerLayout")).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, and settle runs before returning, so a caller's
        // first step can use the drawer entries at once.
        h.settle();
        return h;
    }

    /**
     * loginMine is the drawer entry that opens the personal info screen, where the profile tests
     * begin.
     */
    private static Host myInfo(String phone) {
        Host h = start(phone);
        h.step("tap loginMine");
        return h;
    }

    /**
     * Reads the current text of the view with this id; the cast throws if the id names a view that
     * is not a TextView.
     */
    private static String text(Host h, String id) {
        return ((TextView) h.find(id)).getText().toString();
    }

    /**
     * Precondition: the login screen must be on top, as it is after a phone or password change. It
     * passes only if the app returns to MainActivity and the success toast is the latest toast.
     */
    private static void login(Host h, String phone, String password) {
        assertEquals(LoginActivity.class, h.top().getClass());
        h.step("type mLoginNumber " + phone);
        h.step("type mLoginPsd " + password);
        h.step("tap mLoginButton");
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myInfoShowsWhatTheServerHolds() {
        Host h = myInfo("13800000000");
        assertEquals("求职小王", text(h, "mineNIckName"));
        assertEquals("男", text(h, "mineGender"));
        assertEquals("13800000000", text(h, "minePhone"));
        assertEquals("王明", text(h, "mineUserName"));
        assertEquals("未填写", text(h, "mineCardNum"));
    }

    @Test
    public void changesTheAvatarThroughQiniu() throws Exception {
        Host h = myInfo("13800000000");
        // Before any change the avatar view holds no drawable, so the later assertNotNull shows
        // that an image was loaded.
        assertNull(((ImageView) h.find("mineHeadImageView")).getDrawable());
        h.step("tap mineHeadImageViewLayout");
        // the gallery answers with a picture file, the cropper with the cropped bitmap
        File picked = File.createTempFile("head", ".png");
        // A 40x40 bitmap filled with one colour is written as PNG to a real temp file, so the
        // gallery answer can point at a file that exists.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3F51B5);
        try (FileOutputStream o = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        h.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // a cropper that answers with extras but no bitmap is a cancelled change
        h.answer(Activity.RESULT_OK, new Intent().putExtra("output", Uri.fromFile(picked)));
        assertEquals("取消更换", ShadowToast.getTextOfLatestToast());
        // The data extra carries a 200x200 copy standing for the cropped image. The upload
        // finishes later, so the loop waits in 100 ms steps, at most 50 times or about 5 seconds,
        // and stops as soon as the success toast appears.
        h.answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 200, 200, false)));
        for (int i = 0; i < 50 && !"头像修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) h.step("wait 100");

        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String url = MainActivity.getSharePreferences().getHeadUrl();
        // The new head URL stored in preferences must lie under the /files/ path of the server
        // named by the kuaizhi.server system property.
        assertTrue(url, url.startsWith(System.getProperty("kuaizhi.server") + "/files/"));
        // The picked file is a PNG, whose first byte is 0x89, while JPEG data starts with 0xFF, so
        // a first byte of 0xFF shows that the app re-encoded the image before uploading it.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read());    // the JPEG the app uploaded
        }
        // The avatar image loads after the toast, so this waits again, for at most 5 seconds,
        // until the view holds a drawable.
        for (int i = 0; i < 50 && ((ImageView) h.find("mineHeadImageView")).getDrawable() == null; i++) h.step("wait 100");
        assertNotNull(((ImageView) h.find("mineHeadImageView")).getDrawable());
    }

    @Test
    public void changesGender() {
        Host h = myInfo("13800000000");
        // The seed user starts as male, so picking the female label is a real change, and the app
        // stores that choice as the gender code "2".
        h.step("tap mineGenderLayout");
        h.step("tap 女");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", text(h, "mineGender"));
        assertEquals("2", MainActivity.getSharePreferences().getGender());
    }

    @Test
    public void changesNicknameRealNameAndIdNumber() {
        Host h = myInfo("13800000000");
        // One edit screen, with the updateContent field and the updateSave button, serves the
        // nickname, the real name and the ID number. A rejected value keeps that screen open, so
        // the next type step goes into the same field.
        h.step("tap mineNIckNameLayout");
        h.step("type updateContent 123");
        h.step("tap updateSave");
        assertEquals("昵称不能都是数字哟", ShadowToast.getTextOfLatestToast());
        h.step("type updateContent 小王哥");
        h.step("tap updateSave");
        assertEquals("小王哥", text(h, "mineNIckName"));

        h.step("tap mineUserNameLayout");
        h.step("type updateContent 王大明");
        h.step("tap updateSave");
        assertEquals("王大明", text(h, "mineUserName"));

        h.step("tap mineCardNumLayout");
        h.step("type updateContent 110105194912310021");
        h.step("tap updateSave");
        // The rejected and the accepted ID numbers differ only in their final character, so the
        // app's check depends on that last position, where X is a valid value.
        assertEquals("身份证填写错误！", ShadowToast.getTextOfLatestToast());
        h.step("type updateContent 11010519491231002X");
        h.step("tap updateSave");
        assertEquals("11010519491231002X", text(h, "mineCardNum"));
    }

    @Test
    public void showsTheQrCodeAndShares() {
        Host h = myInfo("13800000000");
        // The QR screen's title joins the nickname and the phone with a tab, a pipe and a tab.
        h.step("tap mineQRLayout");
        assertEquals("求职小王\t|\t13800000000", text(h, "mMianUserName"));
        h.step("tap mMianUserShare");
        // The share leaves the app as a chooser, whose EXTRA_INTENT wraps the send intent. Its
        // text must end with the register link carrying the seed user's uid, 10001.
        Intent send = h.mOutsideIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("register?uid=10001"));
    }

    @Test
    public void bindsAPhoneThenLogsInWithIt() {
        // The device user has no phone, so the profile shows it as unbound, and the QR entry sends
        // the user to BindPhoneActivity with a toast instead of showing a code.
        Host h = myInfo(null);
        assertEquals("未绑定", text(h, "minePhone"));
        h.step("tap mineQRLayout");
        assertEquals("你还没有绑定绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(BindPhoneActivity.class, h.top().getClass());
        h.step("type editPhoneNew 13700000007");
        // The code button is tapped inside smsCode, so the code printed during the request is
        // captured and typed back in.
        String code = Seed.smsCode(() -> h.step("tap editPhoneCodeButton"));
        h.step("type editPhoneCode " + code);
        h.step("type editPassword 777777");
        h.step("tap editPhone");
        // Binding ends on the login screen, and signing in with the new phone and password shows
        // that the server recorded both.
        login(h, "13700000007", "777777");
    }

    @Test
    public void changesThePhoneThenLogsInWithIt() {
        Host h = myInfo("13800000000");
        h.step("tap minePhoneLayout");
        // The current phone is shown grouped as 3-4-4 digits.
        assertEquals("138 0000 0000", text(h, "editPhoneOld"));
        h.step("type editPhoneNew 13800000000");
        // A new number equal to the old one is refused at the code button, before any code is
        // requested.
        h.step("tap editPhoneCodeButton");
        assertEquals("新手机号不能与旧手机号相同", ShadowToast.getTextOfLatestToast());
        h.step("type editPhoneNew 13600000006");
        String code = Seed.smsCode(() -> h.step("tap editPhoneCodeButton"));
        h.step("type editPhoneCode " + code);
        h.step("type editPhonePsd 123456");
        h.step("tap editPhone");
        login(h, "13600000006", "123456");
    }

    @Test
    public void changesThePasswordThenLogsInWithIt() {
        Host h = start("13800000000");
        // Row 5 of the drawer's menu list opens SettingActivity, which the later asserts confirm.
        h.step("item mSlideMenuRecyclerView 5");
        h.step("tap mSettingEditPassword");
        h.step("type editPasswordOld 123456");
        h.step("type editPasswordNew 123456");
        String code = Seed.smsCode(() -> h.step("tap editPasswordCodeButton"));
        h.step("type editPasswordCode " + code);
        h.step("tap editPassword");
        // The new password equals the old one, so submit is refused even with a valid code.
        assertEquals("新密码不得与旧密码相同！", ShadowToast.getTextOfLatestToast());
        // Only the new password is retyped. The code already typed stays in its field and is
        // accepted on the second submit.
        h.step("type editPasswordNew 654321");
        h.step("tap editPassword");
        login(h, "13800000000", "654321");
    }

    @Test
    public void sendsFeedbackThenChats() {
        Host h = start("13800000000");
        h.step("item mSlideMenuRecyclerView 5");
        h.step("tap mSettingReport");
        h.step("type mEditViewContent 太少");
        h.step("tap mButtonFeedBack");
        assertEquals("文字太少啦。最好写得详细一点", ShadowToast.getTextOfLatestToast());
        h.step("type mEditViewContent 找工作很方便，希望多些岗位");
        h.step("type mEditTextPhone 123");
        h.step("tap mButtonFeedBack");
        assertEquals("要填写正确的联系方式", ShadowToast.getTextOfLatestToast());
        h.step("type mEditTextPhone 13800000000");
        h.step("tap mButtonFeedBack");
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingActivity.class, h.top().getClass());

        // the feedback SDK's push opens the chat
        Application app = RuntimeEnvironment.getApplication();
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, since no activity is
        // there to host the new one.
        app.startActivity(new Intent(app, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        h.settle();
        h.step("type feedbackEditText 能加个夜班筛选吗");
        h.step("tap feedbackSend");
        // screen() lists views as "id: text" lines, so the sent message must show up in a feedback
        // list row.
        assertTrue(h.screen().contains("item_feedback_content: 能加个夜班筛选吗"));
    }

    @Test
    public void settingsShowTheVersionAndIdCard() {
        Host h = start("13800000000");
        h.step("item mSlideMenuRecyclerView 5");
        // The settings screen shows the app's version name.
        assertEquals("1.0", text(h, "mSettingVersion"));

        // IDCardActivity is started directly from the top activity. With no ID number stored, it
        // shows only the hint.
        h.top().startActivity(new Intent(h.top(), IDCardActivity.class));
        h.settle();
        assertEquals("尚未填写身份证信息", text(h, "idcardHint"));
        h.step("back");
        // After the ID number is written into preferences, a fresh IDCardActivity shows the real
        // name and that number, so the screen reads the number from preferences when it opens.
        MainActivity.getSharePreferences().setIdCard("11010519491231002X");
        h.top().startActivity(new Intent(h.top(), IDCardActivity.class));
        h.settle();
        assertEquals("王明", text(h, "idcardName"));
        assertEquals("11010519491231002X", text(h, "idcardCode"));
    }

    @Test
    public void profileEditorSavesAndHandsBackTheMember() throws Exception {
        Host h = start("13800000000");
        // The editor receives a Member built from JSON, with gender "1", and is started for a
        // result with request code 10000.
        Member member = new Member(new JSONObject("{\"username\":\"求职小王\",\"telphone\":\"13800000000\",\"gender\":\"1\",\"realName\":\"王明\"}"));
        h.top().startActivityForResult(new Intent(h.top(), EditProfileActivity.class).putExtra("member", member), 10000);
        h.settle();
        Activity editor = h.top();
        h.step("tap profileGenderFemale");
        h.step("type profileAge 5");
        h.step("tap profileButton");
        // An age of 5 is refused with a toast, and the editor stays open, so the next steps type
        // into the same form.
        assertEquals("5岁！难道你在读幼儿园？", ShadowToast.getTextOfLatestToast());
        h.step("type profileAge 25");
        h.step("type profileUserName 小王哥");
        h.step("tap profileButton");
        // A valid save finishes the editor. Its result intent carries the changed Member, whose
        // name, age and gender code "2" come from the steps above.
        assertTrue(editor.isFinishing() || editor.isDestroyed());
        Member saved = (Member) shadowOf(editor).getResultIntent().getSerializableExtra("member");
        assertEquals("小王哥", saved.getName());
        assertEquals("25", saved.getAge());
        assertEquals("2", saved.getGender());
    }
}
