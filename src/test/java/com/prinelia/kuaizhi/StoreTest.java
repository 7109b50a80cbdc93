/*
 * Exercises a store's detail screen and the store list behind it. openDetail signs in as the seed
 * user, opens the store tab and picks row 0 of the hot store list. The tests check the review and
 * company counts, the route screen and its travel modes, following, the full review list, applying
 * at one of the store's companies, the phone picker, and the list's district, distance and sort
 * filters. Most checks search the text of screen(), where views appear as "id: text" lines.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinelia.kuaizhi.model_main.activity.BaiduMapActivity;
import com.prinelia.kuaizhi.model_store.activity.CommentStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
    /** The seed user on the detail of the nearest store (新吴区安心职介所). */
    private static Host openDetail() {
        Host h = Seed.startAsSeedUser();
        h.step("tap 职介");
        h.step("item mHotStoreList 0");
        return h;
    }

    @Test
    public void detailShowsTopThreeAndRoute() {
        Host h = openDetail();
        String screen = h.screen();
        // The detail shows the totals in its "view all" links: 2 reviews and 3 companies.
        assertTrue(screen, screen.contains("查看全部2条评论") && screen.contains("查看全部3家企业"));
        h.step("tap mStoreHeaderAddressLayout");
        assertEquals(BaiduMapActivity.class, h.top().getClass());
        // The route screen opens on a bus route.
        assertTrue(h.screen().contains("item_status_message: 乘公交从"));
        h.step("tap baiduActionWalk");
        h.step("tap baiduActionWalk");     // a new mode hides the steps; a second tap shows them
        assertTrue(h.screen(), h.screen().contains("item_status_message: 步行"));
    }

    @Test
    public void followCountsOnReopen() {
        Host h = openDetail();
        // action_settings is the follow menu item. Reopening the detail from the list shows a
        // follower count of 1.
        h.step("tap action_settings");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        h.step("back");
        h.step("item mHotStoreList 0");
        assertTrue(h.screen().contains("mStoreHeaderAttend: 1"));
    }

    @Test
    public void allReviews() {
        Host h = openDetail();
        h.step("tap storeCommentMoreLayout");
        assertEquals(CommentStoreActivity.class, h.top().getClass());
        // The full review list includes the store's reply to a review.
        assertTrue(h.screen().contains("门店回复: 感谢您的认可！"));
    }

    @Test
    public void companyOfStoreAppliesOnce() {
        Host h = openDetail();
        h.step("tap storeCompanyMoreLayout");
        // Row 1 of the store's company list opens a company detail showing education and shuttle
        // bus details. Applying needs a confirm, and afterwards the button shows the
        // already-applied label.
        h.step("item moreCompanyListView 1");
        String screen = h.screen();
        assertTrue(screen, screen.contains("学历：") && screen.contains("mStoreListBus: 3辆班车"));
        h.step("tap mStoreApply");
        h.step("tap 确定");
        assertTrue(h.screen().contains("mStoreApply: 已申请"));
    }

    @Test
    public void severalPhonesOfferAPicker() {
        Host h = openDetail();
        h.step("tap mStoreHeaderAddressLogo");
        String screen = h.screen();
        // This store has more than one phone, so the phone logo opens a picker listing both
        // numbers.
        assertTrue(screen, screen.contains("选择拨打电话") && screen.contains("0510-85201234") && screen.contains("13912340001"));
    }

    @Test
    public void districtDistanceAndSortChangeList() {
        Host h = openDetail();
        h.step("back");
        h.step("tap mFindCompanyRegion");
        // The 5 km filter keeps the nearest store and drops one farther away.
        h.step("tap 5千米");
        String screen = h.screen();
        assertTrue(screen, screen.contains("新吴区安心职介所") && !screen.contains("惠山众诚劳务"));
        h.step("tap mFindCompanyRegion");
        h.step("tap 梁溪区");                   // a district drops the distance
        screen = h.screen();
        assertTrue(screen, screen.contains("梁溪人力") && !screen.contains("新吴区安心职介所"));
        h.step("tap mFindCompanyRegion");
        // Picking 附近 and then 全城 resets the region to the whole city, so only the sort changes the
        // final order.
        h.step("tap 附近");
        h.step("tap 全城");
        h.step("tap mFindCompanyCheck");
        // Sorting by popularity puts one store above another.
        h.step("tap 人气最高");
        screen = h.screen();
        assertTrue(screen, screen.indexOf("惠山众诚劳务") < screen.indexOf("梁溪人力"));
    }
}
