/*
 * Drives the oldest screens: code login and onboarding, payroll binding, job detail with calls and
 * recommendations, job comments, and the path from a message to a job. Most tests start their
 * screen through OlderScreensTest.open. codeLogin instead opens the code screen inside
 * Seed.smsCode to obtain the code. Dialogs are driven through their edit field and the standard
 * positive button id, button1. For the contact picker, a Contacts provider is registered inside
 * the test that needs it.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.prinelia.kuaizhi.activity.CodeActivity;
import com.prinelia.kuaizhi.activity.InitActivity;
import com.prinelia.kuaizhi.activity.InitFriendActivity;
import com.prinelia.kuaizhi.activity.InviteActivity;
import com.prinelia.kuaizhi.activity.JobActivity;
import com.prinelia.kuaizhi.activity.JobCommentActivity;
import com.prinelia.kuaizhi.activity.MessageJobActivity;
import com.prinelia.kuaizhi.activity.PayrollActivity;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.model.MessageEntity;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.utils.KuaiZhiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnolin.http.UEHttpListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

/** The oldest screens on KuaiZhiClient and org.ralnolin, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class OldestScreensTest {

    /** Code login with the SMS code the stand-in server prints; returns on the screen it leads to. */
    static Host codeLogin(String phone, String password) {
        Host h = new Host();
        h.start();
        // The code screen is started inside the block given to smsCode, which returns the code
        // typed next.
        String code = Seed.smsCode(() -> {
            h.top().startActivity(new Intent(h.top(), CodeActivity.class).putExtra("phone", phone).putExtra("password", password));
            h.settle();
        });
        // Typing the code and tapping login leaves the Host on whichever screen the login leads
        // to.
        h.step("type codeNumber " + code);
        h.step("tap codeLoginButton");
        return h;
    }

    @Test
    public void codeLoginOfAKnownUserOpensTheMainScreen() {
        // A known phone number with its password leads straight to the main screen.
        assertEquals(MainActivity.class, codeLogin("13800000000", "123456").top().getClass());
    }

    @Test
    public void newUserIsOnboardedAndAcceptsAnInvitersMessage() {
        Host h = codeLogin("13700000000", "abc123");
        // A number with no account goes to onboarding instead: first the gender screen, then the
        // inviter screen.
        assertEquals(InitActivity.class, h.top().getClass());
        h.step("tap initFemale");
        assertEquals(InitFriendActivity.class, h.top().getClass());
        // Tapping an inviter's message on the friend screen accepts it and finishes onboarding.
        h.step("tap 基友一号说：“李娜”");
        assertEquals(MainActivity.class, h.top().getClass());
    }

    @Test
    public void onboardingBindsAnInviterByPhone() {
        Host h = OlderScreensTest.open(false, new Intent(), InitFriendActivity.class);
        h.step("tap initFriendCode");
        h.step("type edit 13900000009");
        h.step("tap button1");
        // An unknown inviter is refused with a toast, and the code field is tapped again to reopen
        // the dialog.
        assertEquals("没有找到该邀请人", ShadowToast.getTextOfLatestToast());
        h.step("tap initFriendCode");
        h.step("type edit 13900000001");
        h.step("tap button1");
        assertEquals(MainActivity.class, h.top().getClass());
    }

    @Test
    public void payrollBindsTheEmployeeNumberOnceIn30Days() throws Exception {
        // The member is built from JSON with unquoted keys and single quotes, which org.json's
        // lenient parser accepts.
        Member member = new Member(new JSONObject("{username:'求职小王',telphone:'13800000000',gender:'1'}"));
        Host h = OlderScreensTest.open(true, new Intent().putExtra("member", member), PayrollActivity.class);
        h.step("tap payrollHint");
        h.step("type edit rs1001");
        h.step("tap button1");
        // The lowercase employee number is bound and the month's payslip loads, while the bound
        // number is shown upper-cased.
        assertNotNull(h.find("2024年3月工资条"));
        assertNotNull(h.find("4320"));
        assertNotNull(h.find("当前绑定工号：RS1001 （点击重新绑定）"));
        h.step("tap payrollNumber");
        h.step("type edit rs1002");
        h.step("tap button1");
        // A second bind right after the first is refused by the 30-day rule.
        assertEquals("您的工号还需30天才可以再次重新绑定", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's contacts, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and always returns the same single contact, with
         * values in projection order. MatrixCursor rejects the row unless the projection names
         * exactly three columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "张三", "13911112222"});
            return c;
        }
        /**
         * Type lookups and writes are not supported; they return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void jobDetailShowsBonusesByGenderAndRecommendsAContact() {
        // The provider is registered under the contacts authority and the read permission is
        // granted, so the job screen's contact picker can query it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Job 2 is opened without a login, and its bonuses show the figures for men.
        Host h = OlderScreensTest.open(false, new Intent().putExtra("id", 2L), JobActivity.class);
        assertNotNull(h.find("入职奖金：男800元"));
        assertNotNull(h.find("推荐奖金：男300元"));
        h.step("tap mJobMenuCall");
        // The call needs a confirm; the dial intent is peeked, not consumed, and settle then lets
        // the screen carry on.
        h.tap("确定");
        assertEquals(Uri.parse("tel:051000000000"), shadowOf(h.top()).peekNextStartedActivity().getData());
        h.settle();
        h.step("tap mJobMenuFriend");
        h.step("tap dialogInvitContacts");
        // Picking row 0 of the contact list returns to the job screen, where submitting sends the
        // recommendation.
        h.step("item contactsListView 0");
        assertEquals(JobActivity.class, h.top().getClass());
        h.step("tap dialogInviteSubmit");
        assertEquals("发送推荐成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jobCommentsArePostedAndDeleted() {
        Host h = OlderScreensTest.open(true, new Intent().putExtra("ID", 1L), JobCommentActivity.class);
        assertNotNull(h.find("车间环境不错，加班不多"));
        h.step("tap jobCommentShowLayout");
        h.step("type jobCommentEditText 食堂饭菜可以");
        h.step("tap jobCommentSendButton");
        // The toast says a new comment waits for review, yet reopening the screen shows it.
        assertEquals("评论发布成功，审核后就可以看见啦！", ShadowToast.getTextOfLatestToast());
        h.step("back");
        // The screen is opened afresh so that its list is reloaded from the server.
        h.top().startActivity(new Intent(h.top(), JobCommentActivity.class).putExtra("ID", 1L));
        h.settle();
        assertNotNull(h.find("食堂饭菜可以"));
        h.step("tap item_comment_job_delete");
        h.step("tap 删除");
        // The row's delete button and the confirm dialog remove the comment.
        assertNull(h.find("食堂饭菜可以"));
    }

    @Test
    public void applyingShowsItsTimelineFromTheMessageFeed() throws Exception {
        Host h = OlderScreensTest.open(false, new Intent().putExtra("id", 2L), JobActivity.class);
        h.step("tap mJobMenuSelf");
        h.step("tap 确定");
        assertEquals("申请职位成功！", ShadowToast.getTextOfLatestToast());
        // the typed message feed hands on the message entity it lists
        String[] feed = new String[1];
        // Request 27 is sent with no params; settling afterwards lets the listener run before the
        // response is read.
        KuaiZhiClient.get(27, null, new UEHttpListener() {
            @Override protected void onSuccess(String response) { feed[0] = response; }
            @Override protected void onFailure(Throwable t) { }
        });
        h.settle();
        // The first entry of the response's list is the message about the application just made.
        MessageEntity message = new MessageEntity(new JSONObject(feed[0]).getJSONArray("list").getJSONObject(0));
        h.top().startActivity(new Intent(h.top(), MessageJobActivity.class).putExtra("message", message));
        h.settle();
        assertNotNull(h.find("申请职位：无锡远达机械制造有限公司 - 数控操作工"));
        h.step("tap jobTel");
        // The dial intent from the phone field is read from the Host's mOutsideIntent rather than
        // from the shadow application.
        assertEquals("tel:051085201234", h.mOutsideIntent.getDataString());
        h.step("tap jobNameLayout");
        // The job name opens the job detail screen again.
        assertEquals(JobActivity.class, h.top().getClass());
    }

    @Test
    public void recommendationsAreListed() {
        Host h = OlderScreensTest.open(true, new Intent(), InviteActivity.class);
        // The invite screen lists the same recommendation as the history screen, and its progress
        // shows once the row is opened.
        assertNotNull(h.find("李强（13900000001）"));
        h.step("item inviteListView 0");
        assertNotNull(h.find("客户确认：面试进行中"));
    }
}
