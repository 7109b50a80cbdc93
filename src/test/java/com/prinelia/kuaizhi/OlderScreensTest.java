/*
 * Runs older screens by starting each activity directly with the extras its callers pass,
 * optionally after storing the seed user's login, then driving it through the Host harness. open
 * is shared with OldestScreensTest and checks that the requested screen came to the top before any
 * step runs. Results such as a picked contact, an SMS sent intent or a camera photo are fed back
 * by hand through Robolectric shadows.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;

import com.prinelia.kuaizhi.activity.ConversationActivity;
import com.prinelia.kuaizhi.activity.InviteRegisterActivity;
import com.prinelia.kuaizhi.activity.JobInviteHistoryActivity;
import com.prinelia.kuaizhi.activity.RecommendStoreActivity;
import com.prinelia.kuaizhi.activity.UploadImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubhost.Host;

/** The older screens on EKZClient and io.simi, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * The login is stored before the Host starts, so it is in place when the app starts. The
     * screen is started from whatever activity is on top, and setClass changes the intent the
     * caller passed.
     */
    static Host open(boolean seedUser, Intent intent, Class<?> screen) {
        if (seedUser) Seed.storeLogin("13800000000", "123456");
        Host h = new Host();
        h.start();
        h.top().startActivity(intent.setClass(h.top(), screen));
        h.settle();
        assertEquals(screen, h.top().getClass());
        return h;
    }

    @Test
    public void inviteFriendToRegisterBySms() throws Exception {
        Host h = open(false, new Intent(), InviteRegisterActivity.class);
        h.step("tap inviteRegisterButton");
        h.step("tap dialogInvitContacts");
        // a contact picked there
        h.top().setResult(Activity.RESULT_OK, new Intent().putExtra("name", "小李").putExtra("phone", "13800000000"));
        h.top().finish();
        h.step("type dialogInviteRemark 我是小王");
        h.step("tap dialogInviteSubmit");
        // The picked number is already registered, so submitting is refused and no SMS goes out.
        assertEquals("该号码已经注册过了哟！", ShadowToast.getTextOfLatestToast());
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertNull(sms.getLastSentTextMessageParams());

        // Typing a new number replaces the picked one while the picked name is kept, as the later
        // check shows.
        h.step("type dialogInviteNumber 13912345678");
        h.step("tap dialogInviteSubmit");
        assertEquals("13912345678", sms.getLastSentTextMessageParams().getDestinationAddress());
        // Firing the sent PendingIntent with RESULT_OK reports the SMS as sent, after which the
        // invite appears in the list with the remark.
        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        h.settle();
        assertNotNull(h.find("小李(13912345678)"));
        assertNotNull(h.find("验证信息：我是小王"));
    }

    @Test
    public void recommendationHistoryOpensItsProgress() {
        Host h = open(true, new Intent(), JobInviteHistoryActivity.class);
        assertNotNull(h.find("李强（13900000001）"));
        // The progress line stays hidden until the row is opened.
        assertNull(h.find("客户确认：面试进行中"));
        h.step("item inviteListView 0");
        assertNotNull(h.find("客户确认：面试进行中"));
    }

    @Test
    public void storePhotosUploadWithThePosition() throws Exception {
        Host h = open(true, new Intent(), UploadImageActivity.class);
        h.step("tap mupload");
        // Uploading with no photos taken is refused.
        assertEquals("请拍摄门店和联系人照片！", ShadowToast.getTextOfLatestToast());
        for (String slot : new String[]{"mJobstoreAdd", "mJobheadAdd"}) {
            h.tap(slot);
            // Each slot starts the camera for a result, and the test writes a 40 by 30 JPEG at the
            // intent's output uri, creating its folder first. It then returns RESULT_OK as the
            // camera would.
            ShadowActivity.IntentForResult camera = shadowOf(h.top()).getNextStartedActivityForResult();
            File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(h.top()).receiveResult(camera.intent, Activity.RESULT_OK, null);
            h.settle();
        }
        // a long press retakes a photo, and the camera may answer with an intent that has no extras
        h.find("mJobstoreAdd").performLongClick();
        // The retake is answered with an empty intent, which the app must handle without extras.
        shadowOf(h.top()).receiveResult(shadowOf(h.top()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        h.settle();
        // Tapping a taken photo previews it; after going back, tapping again shows the popImage
        // preview.
        h.step("tap mJobstoreAdd");
        h.step("back");
        h.step("tap mJobstoreAdd");
        assertNotNull(h.find("popImage"));
        h.step("tap mupload");
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        // A successful upload closes the upload screen.
        assertTrue(h.top().getClass() != UploadImageActivity.class);
    }

    @Test
    public void staticPagesShow() {
        Host h = open(false, new Intent(), RecommendStoreActivity.class);
        assertNotNull(h.find("热门推荐"));
        // The conversation screen shows the title it receives in its extras.
        h.top().startActivity(new Intent(h.top(), ConversationActivity.class).putExtra("title", "在线聊天"));
        h.settle();
        assertEquals(ConversationActivity.class, h.top().getClass());
        assertNotNull(h.find("在线聊天"));
    }
}
