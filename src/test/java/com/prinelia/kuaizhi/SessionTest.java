/*
 * Covers sign-in and session handling: password login and its field checks, device login, password
 * reset by SMS code, logout from two screens, exit from the main screen, the splash on return from
 * the background, and opening a push. start writes credentials into LoginSharePreferences before
 * launch, so the launch signs in with them. A wrong stored password leaves the launch on the login
 * screen, and empty ones give device login. Steps in the drawer go through drawer, which opens it
 * without animation first.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.baoyz.treasure.Treasure;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.activity.SplashActivity;
import com.prinelia.kuaizhi.model_message.activity.MessageActivity;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.model_user.activity.MyInfoActivity;
import com.prinelia.kuaizhi.utils.LoginSharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Host.
     */
    private final Host h = new Host();

    private static LoginSharePreferences prefs() {
        return Treasure.get(RuntimeEnvironment.getApplication(), LoginSharePreferences.class);
    }

    /** Starts with the given stored credentials. */
    private void start(String user, String password) {
        prefs().setUserName(user);
        prefs().setPassword(password);
        h.start();
    }

    /**
     * Runs the steps in the order given.
     */
    private void steps(String... steps) {
        for (String s : steps) h.step(s);
    }

    /** Opens the drawer, as the user swipes it out, and takes the step there. */
    private void drawer(String step) {
        ((DrawerLayout) h.find("mDrawerLayout")).openDrawer(Gravity.LEFT, false);
        h.step(step);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginWithPassword() {
        // The stored password is wrong, so the launch stops on the login screen.
        start("13800000000", "stale1");
        assertEquals(LoginActivity.class, h.top().getClass());
        steps("type mLoginNumber 13800000000", "type mLoginPsd 654321", "tap mLoginButton");
        assertEquals("用户名或密码错误", toast());
        steps("type mLoginPsd 123456", "tap mLoginButton");
        assertEquals(MainActivity.class, h.top().getClass());
        // A successful login stores the typed password, replacing the wrong one.
        assertEquals("123456", prefs().getPassword());
    }

    @Test
    public void loginChecksTheFieldsFirst() {
        // Each check is reached only when the earlier ones pass: a non-digit character, then 10
        // digits, then a first digit other than 1, then an empty password, then a 5-character
        // password. After all of them the app is still on the login screen.
        start("13800000000", "stale1");
        steps("type mLoginNumber 1380000000a", "tap mLoginButton");
        assertEquals("手机号码只能是数字", toast());
        steps("type mLoginNumber 1380000000", "tap mLoginButton");
        assertEquals("手机号码长度不对啦", toast());
        steps("type mLoginNumber 23800000000", "tap mLoginButton");
        assertEquals("手机号码开头肯定是1啦", toast());
        steps("type mLoginNumber 13800000000", "tap mLoginButton");
        assertEquals("忘记填写密码啦", toast());
        steps("type mLoginPsd 12345", "tap mLoginButton");
        assertEquals("密码太短很不安全", toast());
        assertEquals(LoginActivity.class, h.top().getClass());
    }

    @Test
    public void quickLoginByDevice() {
        start("", "");
        // Empty credentials gave device login. The account id kept here is compared after the next
        // device logins.
        String id = MainActivity.getSharePreferences().getId();
        drawer("item mSlideMenuRecyclerView 5");
        // The wrong password typed is not used, because mLoginBlind logs in by device, reaches the
        // same id and leaves the stored password empty.
        steps("tap mSettingLogout", "type mLoginNumber 13800000000", "type mLoginPsd 654321", "tap mLoginButton", "tap mLoginBlind");
        assertEquals("登录成功", toast());
        assertEquals(id, MainActivity.getSharePreferences().getId());
        assertEquals("", prefs().getPassword());

        // Clearing the "device" preferences makes the next device login register a new account
        // with a different id.
        RuntimeEnvironment.getApplication().getSharedPreferences("device", 0).edit().clear().commit();
        drawer("item mSlideMenuRecyclerView 5");
        steps("tap mSettingLogout", "tap mLoginBlind");
        assertEquals("注册成功", toast());
        assertNotEquals(id, MainActivity.getSharePreferences().getId());
    }

    @Test
    public void resetForgottenPassword() {
        start("13800000000", "stale1");
        steps("tap mLoginForget", "type mFindNumber 13800000000");
        String code = Seed.smsCode(() -> h.step("tap mFindCodeButton"));
        // The wrong code is chosen to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        steps("type mFindPsd abcdef", "type mFindCode " + (code.equals("000000") ? "111111" : "000000"), "tap mFindButton");
        assertEquals("验证码错误", toast());
        steps("type mFindCode " + code, "tap mFindButton");
        assertEquals("密码重置成功", toast());

        // The same code is refused after a successful reset, so a code is good for one use. The
        // reset password still works after that.
        steps("tap mLoginForget", "type mFindNumber 13800000000", "type mFindPsd 123456", "type mFindCode " + code, "tap mFindButton");
        assertEquals("验证码错误", toast());
        steps("back", "type mLoginNumber 13800000000", "type mLoginPsd abcdef", "tap mLoginButton");
        assertEquals(MainActivity.class, h.top().getClass());
    }

    @Test
    public void logoutFromSettingAndMyInfo() {
        start("13800000000", "123456");
        drawer("item mSlideMenuRecyclerView 5");
        h.step("tap mSettingLogout");
        assertEquals(LoginActivity.class, h.top().getClass());
        // Logout from settings clears the stored user name, and logout from the personal info
        // screen clears the stored password.
        assertEquals("", prefs().getUserName());

        steps("type mLoginNumber 13800000000", "type mLoginPsd 123456", "tap mLoginButton");
        drawer("tap loginMine");
        assertEquals(MyInfoActivity.class, h.top().getClass());
        h.step("tap mButtonLogout");
        assertEquals(LoginActivity.class, h.top().getClass());
        assertEquals("", prefs().getPassword());
    }

    @Test
    public void exitFromMain() {
        start("", "");
        // Back on the main screen asks to confirm, and confirming finishes every activity, so no
        // activity is left on top.
        steps("back", "tap 残忍离开");
        assertNull(h.top());
    }

    @Test
    public void splashOnReturnToForeground() {
        start("13800000000", "123456");
        drawer("tap loginMine");
        steps("background", "foreground");
        // Coming back to the foreground shows the splash first. After 2000 ms the splash returns
        // to the screen the user left.
        assertEquals(SplashActivity.class, h.top().getClass());
        h.step("wait 2000");
        assertEquals(MyInfoActivity.class, h.top().getClass());

        h.step("background");
        // The stored password is made wrong while the app is in the background, so the splash's
        // sign-in fails and the login screen comes up.
        prefs().setPassword("stale1");
        steps("foreground", "wait 2000");
        assertEquals(LoginActivity.class, h.top().getClass());
    }

    @Test
    public void openFromPush() {
        start("13800000000", "123456");
        h.step("push msg 2");
        assertEquals(MessageActivity.class, h.top().getClass());
        assertTrue(h.screen().contains("入职奖励已发放"));
        // After leaving the app, a push starts it again through the splash, and 2000 ms later it
        // still ends on the message.
        steps("back", "back", "tap 残忍离开", "push msg 2", "wait 2000");
        assertEquals(MessageActivity.class, h.top().getClass());
        assertTrue(h.screen().contains("入职奖励已发放"));
    }
}
