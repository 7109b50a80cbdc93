/*
 * Drives the main shell through the Host harness under Robolectric, with each test starting its
 * own Host and acting by view id or visible text. Tests then assert on the top activity, on view
 * texts, on list row counts and on the intents the app starts. Three private helpers read a
 * TextView's text, count a DataListView's rows, and run an action that opens a screen and report
 * that screen's class after backing out. Tests share no fields. Several rely on the home screen's
 * starting city, district list and hot-company count as the server first supplies them.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListHotCompanyActivity;
import com.prinelia.kuaizhi.model_company.activity.ListWholeCityCompanyActivity;
import com.prinelia.kuaizhi.model_event.activity.ActionWebViewActivity;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.activity.SearchActivity;
import com.prinelia.kuaizhi.model_message.activity.MessageActivity;
import com.prinelia.kuaizhi.model_setting.activity.SettingActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.model_store.activity.ListStoreActivity;
import com.prinelia.kuaizhi.model_user.activity.AttentionActivity;
import com.prinelia.kuaizhi.model_user.activity.CoinActivity;
import com.prinelia.kuaizhi.model_user.activity.CommentActivity;
import com.prinelia.kuaizhi.model_user.activity.JobHistoryActivity;
import com.prinelia.kuaizhi.model_user.activity.MyInfoActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.widget.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Looks the view up by its id name and casts it, so an id naming anything but a TextView fails
     * with a ClassCastException rather than an assertion.
     */
    private static String text(Host h, String id) {
        return ((TextView) h.find(id)).getText().toString();
    }

    /**
     * Counts the items in the list's data result, so the figure follows the loaded data rather
     * than the rows laid out on screen.
     */
    private static int rows(Host h, String list) {
        return ((DataListView) h.find(list)).getDataList().getItemsCount();
    }

    /**
     * Runs the action, lets the UI settle, captures the class of whatever activity is then on top
     * and backs out again. If the action opens nothing, the class returned is the screen the
     * action ran on.
     */
    private static Class<?> open(Host h, Runnable action) {
        action.run();
        h.settle();
        Class<?> c = h.top().getClass();
        // Going back before returning keeps the next call's item and tap lookups on the caller's
        // screen; without it they would search the screen just opened.
        h.back();
        h.settle();
        return c;
    }

    @Test
    public void drawerOpensEachScreen() {
        Host h = new Host();
        h.start();
        h.step("tap 快职");
        Class<?>[] screens = {JobHistoryActivity.class, MessageActivity.class, CoinActivity.class,
                AttentionActivity.class, CommentActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            int n = i;
            // Copying i into n gives the lambda an effectively final value, since the loop
            // variable itself cannot be captured.
            assertEquals(screens[i], open(h, () -> h.item("mSlideMenuRecyclerView", n)));
        }
        // The avatar at the drawer's head opens the profile screen, not a list entry.
        assertEquals(MyInfoActivity.class, open(h, () -> h.tap("loginHeadPhoto")));
        ((android.support.v7.widget.RecyclerView) h.find("mSlideMenuRecyclerView")).scrollToPosition(6); // the user scrolls to it
        h.settle();
        // Entry 6 starts a dial intent, which Robolectric records instead of launching, so the
        // main screen is still on top afterwards.
        h.item("mSlideMenuRecyclerView", 6);
        // peekNextStartedActivity leaves the intent in the queue, unlike getNextStartedActivity.
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getDataString());
        h.settle();
        assertEquals(MainActivity.class, h.top().getClass());
        h.step("tap 快职");
        assertEquals(SearchActivity.class, open(h, () -> h.tap("MainSearch")));
    }

    @Test
    public void pickDistrictThenAll() {
        Host h = new Host();
        h.start();
        // The home screen starts on its default city with five companies in the home list; the
        // later steps check that the list narrows and then returns to that size.
        assertEquals("无锡", text(h, "mLocationChat"));
        assertEquals(5, rows(h, "mHomeFragmentList"));
        h.step("tap mLocationChat");
        h.step("tap 新吴区");
        // Choosing a district joins it to the city with a hyphen in the location label and filters
        // the list down to one company.
        assertEquals("无锡-新吴区", text(h, "mLocationChat"));
        assertEquals(1, rows(h, "mHomeFragmentList"));
        h.step("tap mLocationChat");
        h.step("tap 全部");
        assertEquals("无锡", text(h, "mLocationChat"));
        // Picking the all-districts entry both drops the district from the label and stores -1 as
        // the country code in MainActivity's shared preferences.
        assertEquals("-1", MainActivity.getSharePreferences().getCountryCode());
        assertEquals(5, rows(h, "mHomeFragmentList"));
    }

    @Test
    public void changeCitySendsItAndReloadsHome() {
        Host h = new Host();
        h.start();
        h.step("tap mLocationChat");
        h.step("tap mChooseCity");
        h.step("tap 苏州");
        // After a city is chosen the picker closes and MainActivity is on top again.
        assertEquals(MainActivity.class, h.top().getClass());
        assertEquals("苏州", text(h, "mLocationChat"));
        // Asking the member endpoint for the user's details confirms that the new city reached the
        // server, not only the label.
        assertEquals("320500", UnifyHttpClient.execute("http://m.jobsapp.example/app/ur/member", new HttpParams(), null).detailinfo.getString("cityId"));
        // The hot-company count comes from the reloaded home data, so it changes with the city.
        assertEquals("全部3家", text(h, "homeHotCompanyCount"));
        // four events: the two-column grid, with its font from the assets
        assertEquals(4, ((android.support.v7.widget.RecyclerView) h.find("mHomeDynamicMenuRecyclerView")).getAdapter().getItemCount());
        // Clicking the first grid entry opens an event page whose url extra ends in an act path
        // with a numeric id.
        h.item("mHomeDynamicMenuRecyclerView", 0);
        h.settle();
        assertTrue(h.top().getIntent().getStringExtra("url").matches(".*/act/\\d+"));
    }

    @Test
    public void changeCityAfterRecreate() {
        Host h = new Host();
        h.start();
        h.top().recreate();                  // as on rotation: the pager's page comes back from the saved state
        h.settle();
        // The same city change as in the previous test runs here against the recreated activity
        // and its restored pager page.
        h.step("tap mLocationChat");
        h.step("tap mChooseCity");
        h.step("tap 苏州");
        assertEquals("苏州", text(h, "mLocationChat"));
    }

    @Test
    public void threeEventTilesOpenTheirPages() {
        Host h = new Host();
        h.start();
        h.step("tap mLocationChat");
        h.step("tap mChooseCity");
        h.step("tap 常州");
        // For this city the three-tile event layout is visible, and its third tile opens an event
        // page just as the grid entries do.
        assertEquals(View.VISIBLE, h.top().findViewById(R.id.threeActionLayout).getVisibility());
        h.step("tap mHomeDynamicLayout_3");
        assertTrue(h.top().getIntent().getStringExtra("url").matches(".*/act/\\d+"));
    }

    @Test
    public void homeSectionsOpenTheirScreens() {
        Host h = new Host();
        h.start();
        // Menu entries 0 and 1 both lead to the whole-city company list, entry 2 to the store list
        // and entry 3 to the company list.
        assertEquals(ListWholeCityCompanyActivity.class, open(h, () -> h.item("mHomeMenuRecyclerView", 0)));
        assertEquals(ListWholeCityCompanyActivity.class, open(h, () -> h.item("mHomeMenuRecyclerView", 1)));
        assertEquals(ListStoreActivity.class, open(h, () -> h.item("mHomeMenuRecyclerView", 2)));
        assertEquals(ListCompanyActivity.class, open(h, () -> h.item("mHomeMenuRecyclerView", 3)));
        assertEquals(ListHotCompanyActivity.class, open(h, () -> h.tap("mHomeTodayCompanyLayout")));
        assertEquals(ListCompanyActivity.class, open(h, () -> h.tap("mHomeFragmentListMoreBtn")));
        // A hot company's logo and a row of the home list both open a company detail screen.
        assertEquals(DetailCompanyActivity.class, open(h, () -> h.tap("itemHotCompanyLogo")));
        assertEquals(DetailCompanyActivity.class, open(h, () -> h.item("mHomeFragmentList", 2)));
        h.step("tap mCrystalCycleView");
        // The banner opens an ad page, identified here only by the end of its url extra.
        assertTrue(h.top().getIntent().getStringExtra("url").endsWith("/ad/1"));
        h.step("back");
        // back on the home screen the banner turns on by itself again
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) h.find("mCrystalCycleView")).getChildAt(0);
        int shown = banner.getCurrentItem();
        // Five seconds must allow at least one automatic page change; the check only needs the
        // page to differ, not to have moved by exactly one.
        h.step("wait 5000");
        assertTrue(banner.getCurrentItem() != shown);
        // the five-tile block: the first tiles sit in mHomeDynamicLayout_five_N
        h.step("tap mHomeDynamicLayout_five_2");
        // The second tile of the five-tile block opens event 2.
        assertTrue(h.top().getIntent().getStringExtra("url").endsWith("/act/2"));
    }

    /**
     * Builds one MotionEvent at the current uptime, at x 100 and the given y, with no meta state,
     * and dispatches it straight to the view so its own touch handling runs.
     */
    private static void touch(View v, int action, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @Test
    public void pullToRefreshReloadsHome() throws Exception {
        Host h = new Host();
        h.start();
        // Before the refresh the home screen counts four hot companies.
        assertEquals("全部4家", text(h, "homeHotCompanyCount"));
        // another user opens 佳品食品 (company 5), which makes it a hot company on the server
        new java.net.URL(System.getProperty("kuaizhi.server") + "/app/jb/company/5").openStream().close();
        View layout = h.find("refresh_layout");
        View content = h.find("homeScrollView");
        // a first swipe stops the page's opening scroll and brings it to its top, then the pull
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_UP, 300);
        content.scrollTo(0, 0);
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        // The pull runs from y 300 to 900, 600 pixels in all, in two moves, so the layout first
        // sees a drag begin and then the long drag.
        touch(layout, MotionEvent.ACTION_MOVE, 350);
        touch(layout, MotionEvent.ACTION_MOVE, 900);
        touch(layout, MotionEvent.ACTION_UP, 900);
        // While the refresh runs, the content stays pushed down by the pull.
        assertTrue(content.getTranslationY() > 0);
        h.step("wait 2000");
        // After the wait the content is back at zero offset, and the reloaded count includes the
        // newly hot company.
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals("全部5家", text(h, "homeHotCompanyCount"));
    }

    @Test
    public void eventPageBridgeOpensCompanyAndStore() {
        Host h = new Host();
        h.start();
        h.step("tap mHomeDynamicLayout_five_1");
        Activity page = h.top();
        assertEquals(System.getProperty("kuaizhi.server") + "/act/1", shadowOf((WebView) h.find("webView")).getLastLoadedUrl());
        // The JavaScript interface named kuaizhi is the event page activity itself, so calling its
        // methods here does what the page's script would.
        ActionWebViewActivity bridge = (ActionWebViewActivity) shadowOf((WebView) h.find("webView")).getJavascriptInterface("kuaizhi");
        bridge.callCompany("3");
        h.settle();
        assertEquals(DetailCompanyActivity.class, h.top().getClass());
        // The company id passed as a string arrives as a long CompanyID extra.
        assertEquals(3L, h.top().getIntent().getLongExtra("CompanyID", -1));
        h.step("back");
        bridge.callStore("1");
        h.settle();
        assertEquals(DetailStoreActivity.class, h.top().getClass());
        h.step("back");
        // A company id that is not a number opens nothing, so the event page stays on top.
        bridge.callCompany("x");
        h.settle();
        assertEquals(page, h.top());
    }

    @Test
    public void messagesShowNoticesAndMine() {
        // The seed user is logged in so that their notices and private messages exist on the
        // server.
        Host h = Seed.startAsSeedUser();
        h.step("tap 快职");
        // Drawer entry 1 is the message screen, which opens on the notices list.
        h.step("item mSlideMenuRecyclerView 1");
        assertEquals(3, rows(h, "mMessageNoticeList"));
        h.step("tap messagePrivate");
        assertEquals(2, rows(h, "mMessagePrivateList"));
        // The screen text is checked for one private message's content, not just the row count.
        assertTrue(h.screen().contains("入职奖励已发放"));
    }
}
