/*
 * Exercises the seed user's applications, reviews and follows. login logs in and primes server
 * state with direct HTTP calls, and menu opens a drawer entry. tab swipes the screen's pager to a
 * tab and joins one field from each row of that tab's list. Because a tab's rows read as one
 * comma-separated string, moving a row between tabs shows as one string emptying and another
 * growing.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;

import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.widget.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubhost.Host;

/** My applications, reviews and follows, as the seed user 13800000000. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static Host login(String... calls) {
        Host h = Seed.startAsSeedUser();
        // Each call is a request to the app API with empty params and no listener, and its result
        // is ignored. It runs before any screen opens, so the lists load with the changed state.
        for (String call : calls) UnifyHttpClient.execute("http://app/app/" + call, new HashMap<>(), null);
        return h;
    }

    /** Opens the slide menu's entry n. */
    private static void menu(Host h, int n) {
        ((DrawerLayout) h.top().findViewById(R.id.mDrawerLayout)).openDrawer(Gravity.START, false);
        h.step("item mSlideMenuRecyclerView " + n);
    }

    /** Swipes to tab i and gives the key of each row of its list. */
    private static String tab(Host h, int i, int listId, String key) {
        // The pager is the second child of the view controller, so this relies on that layout
        // order.
        ViewPager pager = (ViewPager) ((ViewGroup) h.top().findViewById(R.id.mViewController)).getChildAt(1);
        // Switching without a smooth scroll and then settling lets the tab's fragment load before
        // its list is read.
        pager.setCurrentItem(i, false);
        h.settle();
        // instantiateItem reaches the fragment for tab i, and the list is looked up in that
        // fragment's own view because the tabs share the same list id.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        DataResult rows = ((DataListView) f.getView().findViewById(listId)).getDataList();
        StringBuilder sb = new StringBuilder();
        // Row values are joined with commas and no spaces; an empty list gives the empty string.
        for (int k = 0; k < rows.getItemsCount(); k++) sb.append(k > 0 ? "," : "").append(rows.getItem(k).getString(key));
        return sb.toString();
    }

    private static String tab(Host h, int i) {
        return tab(h, i, R.id.mineListView, "company");
    }

    @Test
    public void eachTabListsItsOwnApplications() {
        // After the apply call, each of the five tabs lists exactly one company.
        Host h = login("jh/apply3/more?scIds=2");
        menu(h, 0);
        assertEquals("无锡远达机械制造有限公司", tab(h, 0));
        assertEquals("无锡瑞晟电子科技有限公司", tab(h, 1));
        assertEquals("无锡湖畔酒店管理有限公司", tab(h, 2));
        assertEquals("无锡佳品食品有限公司", tab(h, 3));
        assertEquals("无锡锦润纺织有限公司", tab(h, 4));
    }

    @Test
    public void cancelAndConfirmMoveTheRow() {
        Host h = login("jh/apply3/more?scIds=2");
        menu(h, 0);
        h.step("tap 取消申请");
        h.step("tap 确定");
        // Cancelling the application in tab 0 empties it and adds that company to tab 3, after the
        // one already there.
        assertEquals("", tab(h, 0));
        assertEquals("无锡远达机械制造有限公司,无锡佳品食品有限公司", tab(h, 3));
        // Called only to switch to tab 1; its rows are not needed.
        tab(h, 1);
        h.step("tap 确认入职");
        h.step("tap 确定");
        assertEquals("", tab(h, 1));
        // Confirming the start of work in tab 1 moves that company into tab 2.
        assertEquals("无锡瑞晟电子科技有限公司,无锡湖畔酒店管理有限公司", tab(h, 2));
    }

    @Test
    public void callTheAgencyAndOpenIt() {
        Host h = login();
        menu(h, 0);
        tab(h, 1);
        h.step("tap 联系门店");              // 安心职介 has two numbers: pick one
        h.tap("13912340001");
        // getNextStartedActivity takes the dial intent off the queue, and its data is the number
        // picked in the chooser.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340001", dial.getDataString());
        // Tapping the store name opens the store's detail screen.
        h.step("tap historyStoreName");
        assertEquals(DetailStoreActivity.class, h.top().getClass());
    }

    @Test
    public void reviewTheAgencyOfAStartedJob() {
        Host h = login();
        menu(h, 0);
        tab(h, 2);
        h.step("tap 评价门店");
        // Sending checks, in this order, for empty text, text over 120 characters and a missing
        // rating, and each failure shows its own toast.
        h.step("tap evaluationSend");
        assertEquals("请输入评价内容哦亲！", ShadowToast.getTextOfLatestToast());
        // Builds a string of 121 copies of one character, one over the limit, by replacing the nul
        // chars of a new char array.
        h.step("type evaluationContent " + new String(new char[121]).replace('\0', '好'));
        h.step("tap evaluationSend");
        assertEquals("回复评论不能超过120个字哦", ShadowToast.getTextOfLatestToast());
        h.step("type evaluationContent 不错");
        h.step("tap evaluationSend");
        assertEquals("记得评价哦亲！", ShadowToast.getTextOfLatestToast());
        // The rating is set last, so every earlier check is met before the review is accepted.
        h.step("type evaluationRatingBar 3");
        h.step("tap evaluationSend");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Once reviewed, the company moves into tab 4 beside the one already there.
        assertEquals("无锡湖畔酒店管理有限公司,无锡锦润纺织有限公司", tab(h, 4));
        // The store's comments endpoint returns the new review first.
        DataResult store = UnifyHttpClient.execute("http://app/app/cm/comments/store/2", new HashMap<>(), null);
        assertEquals("不错", store.getItem(0).getString("content"));
        h.step("back");
        menu(h, 4);
        // Drawer entry 4, the user's own comments, lists the same review first.
        assertEquals("不错", ((DataListView) h.find("mCommentListView")).getDataItem(0).getString("content"));
    }

    @Test
    public void deleteMyReview() {
        Host h = login();
        menu(h, 4);
        DataListView list = (DataListView) h.find("mCommentListView");
        // A single delete leaves the list at zero, so the seed user has exactly one review here.
        assertEquals("惠山众诚劳务", list.getDataItem(0).getString("storeName"));
        h.step("tap item_comment_delete");
        h.step("tap 删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getDataList().getItemsCount());
    }

    @Test
    public void followsInBothTabs() {
        // The two calls follow a company and a store before drawer entry 3, the follows screen, is
        // opened.
        Host h = login("in/company/3", "in/store/2");
        menu(h, 3);
        assertEquals("无锡远达机械制造有限公司", tab(h, 0, R.id.mAttentionCompanyListView, "companyName"));
        h.step("item mAttentionCompanyListView 0");
        assertEquals(DetailCompanyActivity.class, h.top().getClass());
        h.step("back");
        // The store tab has its own list id and key, so the three-argument tab is used.
        assertEquals("梁溪人力资源服务中心", tab(h, 1, R.id.mAttentionStoreListView, "storeName"));
        h.step("item mAttentionStoreListView 0");
        assertEquals(DetailStoreActivity.class, h.top().getClass());
    }
}
