/*
 * Robolectric tests that drive the app through a Host using text commands such as tap, item, type
 * and back. They check the rendered screen text, the latest toast or the top activity. They cover
 * applying to a company's store with and without a bound phone, and following and unfollowing a
 * company. They also cover the gender and district filters, loading a second page at the end of
 * the list, and the home page's hot, whole-city and direct-hire entries. Seed supplies a stored
 * login and SMS codes where a test needs them.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_setting.activity.BindPhoneActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreFromCompanyActivity;
import com.prinelia.library.widget.list.DataListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

/**
 * Runs the tests on Robolectric with native graphics rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyTest {
    /** The seed user with a bound phone, on the detail of the list's second company (远达机械, one store). */
    private static Host openDetail(boolean login) {
        // A login is stored only when asked for, so applyWithoutPhoneBindsFirst starts without
        // one.
        if (login) Seed.storeLogin("13800000000", "123456");
        Host h = new Host();
        h.start();
        h.step("tap 企业");
        // Opens the row at index 1 of the company list.
        h.step("item mFindCompanyList 1");
        return h;
    }

    /** Taps the n-th store of the company detail (after the two header rows). */
    private static void store(Host h, int n) {
        ListView list = (ListView) ((ViewGroup) h.find("mHoverView")).getChildAt(0);
        // Position n + 2 skips the two header rows; the null view is enough for performItemClick.
        list.performItemClick(null, n + 2, 0);
        // Lets pending work finish before the caller inspects the result.
        h.settle();
    }

    @Test
    public void detailShowsLabelsAndAppliesToChosenStore() {
        Host h = openDetail(true);
        String screen = h.screen();
        // The screen dump is the failure message, so a mismatch shows what was rendered.
        assertTrue(screen, screen.contains("item_home_name: 加班费") && screen.contains("已有0人报名"));
        h.step("tap 申请求职");
        store(h, 0);
        h.step("tap 确认申请");
        h.step("tap 确定");
        // A successful application raises the count shown on the detail from 0 to 1.
        assertEquals("报名成功，请等待门店安排", ShadowToast.getTextOfLatestToast());
        assertTrue(h.screen().contains("已有1人报名"));
    }

    @Test
    public void applyWithoutPhoneBindsFirst() {
        Host h = openDetail(false);
        h.step("tap 申请求职");
        store(h, 0);
        h.step("tap 确认申请");
        // Without a stored login, confirming opens the phone-binding page instead of applying.
        assertEquals(BindPhoneActivity.class, h.top().getClass());
        h.step("type editPhoneNew 13700000008");
        // smsCode runs the tap that requests the code and returns the code it yields.
        String code = Seed.smsCode(() -> h.step("tap editPhoneCodeButton"));
        h.step("type editPhoneCode " + code);
        h.step("tap editPhone");             // no password: the login after the bind uses the one made for it
        // After binding, control returns to the company detail.
        assertEquals(DetailCompanyActivity.class, h.top().getClass());
    }

    @Test
    public void followThenUnfollow() {
        Host h = openDetail(true);
        h.step("tap mJobCompanyAttention");
        h.step("tap 确定");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        h.step("tap action_settings");
        h.step("tap 确定");
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // After Host.server(), the same unfollow attempt answers with 请先登录.
        Host.server();
        h.step("tap action_settings");
        h.step("tap 确定");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The confirm dialog is still on screen after that refusal.
        assertNotNull(h.find("确定"));
    }

    @Test
    public void storeWithinCompanyApplies() {
        Host h = openDetail(true);
        store(h, 0);
        assertEquals(DetailStoreFromCompanyActivity.class, h.top().getClass());
        h.step("tap storeDetailApplyText");
        h.step("tap 确定");
        assertTrue(h.screen().contains("storeDetailApplyText: 已申请"));
        h.step("back");
        assertTrue(h.screen().contains("已有1人报名"));
    }

    @Test
    public void genderFilterNarrowsList() {
        Host h = openDetail(true);
        h.step("back");
        h.step("tap mFindCompanyGender");
        h.step("tap 仅招女");
        String screen = h.screen();
        // Only text after the last 企业列表 heading is checked, so earlier screens in the dump cannot
        // match.
        screen = screen.substring(screen.lastIndexOf("企业列表"));
        assertTrue(screen, screen.contains("锦润纺织") && !screen.contains("远达机械"));
    }

    @Test
    public void districtChipNarrowsList() {
        Host h = openDetail(true);
        h.step("back");
        h.step("tap mFindCompanyRegion");
        h.step("tap 锡山区");
        String screen = h.screen();
        // The region button shows the chosen district, and companies outside it are gone.
        assertTrue(screen, screen.contains("mFindCompanyRegion: 锡山区") && screen.contains("远达机械") && !screen.contains("瑞晟电子"));
    }

    /** Switches the city to 常州 (11 companies, 11 stores) on the main page. */
    static Host changzhou() {
        Host h = new Host();
        h.start();
        h.step("tap mLocationChat");
        h.step("tap mChooseCity");
        h.step("tap 常州");
        return h;
    }

    /** The rows a paged list holds before and after a scroll to its end, as "before/after". */
    static String scrollToEnd(Host h, String id) {
        DataListView list = (DataListView) h.find(id);
        int before = list.getDataList().getItemsCount();
        // Selecting the last row is what triggers loading the next page.
        list.setSelection(list.getCount() - 1);
        h.settle();
        // For example "10/11": ten rows before the scroll and eleven after.
        return before + "/" + list.getDataList().getItemsCount();
    }

    @Test
    public void listLoadsNextPageAtTheEnd() {
        Host h = changzhou();
        h.step("tap 企业");
        // 常州 has 11 companies, and the first page holds 10 of them.
        assertEquals("10/11", scrollToEnd(h, "mFindCompanyList"));
    }

    @Test
    public void hotAndWholeCityAndDirect() {
        Host h = new Host();
        h.start();
        h.step("tap mHomeTodayCompanyLayout");
        // The hot-company page lists 湖畔酒店.
        assertTrue(h.screen().contains("itemTodayCompanyNameCpp: 湖畔酒店"));
        h.step("back");
        h.step("tap 全城招聘");
        String screen = h.screen();
        // The whole-city list shows 佳品食品 without 湖畔酒店.
        assertTrue(screen, screen.contains("佳品食品") && !screen.contains("湖畔酒店"));
        h.step("back");
        h.step("tap 直招");
        screen = h.screen();
        // The direct-hire list shows 远达机械 without 佳品食品.
        assertTrue(screen, screen.contains("远达机械") && !screen.contains("佳品食品"));
        // Tapping a row of that list opens the company detail.
        h.step("item mWholeCityList 1");
        assertEquals(DetailCompanyActivity.class, h.top().getClass());
    }
}
