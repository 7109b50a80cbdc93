/*
 * Drives the wallet screen end to end through the step harness. wallet() logs in as the seed user,
 * opens the side drawer and taps its third row. Each test then taps, types and reopens with step
 * strings, and checks the labels by id name and the latest toast, so each input rule shows as the
 * toast its dialog raises. Bound accounts and spent coins appear only after reopen() builds the
 * screen again.
 */
package com.prinelia.kuaizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.prinelia.kuaizhi.model_user.activity.CoinHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The seed user (1200 coins, no accounts) on the wallet screen, reached from the side menu. */
    private static Host wallet() {
        Host h = Seed.startAsSeedUser();
        ((DrawerLayout) h.find("mDrawerLayout")).openDrawer(GravityCompat.START, false);
        // Lays out the opened drawer; before this its list has no view holders, so item() would
        // throw "no item" for adapter position 2, the third row.
        h.settle();
        h.step("item mSlideMenuRecyclerView 2");
        return h;
    }

    private static String text(Host h, String id) {
        // find() gives null when no shown view matches, so a missing label fails here with a
        // NullPointerException rather than an assertion.
        return ((TextView) h.find(id)).getText().toString();
    }

    /**
     * Enters a card number the bank dialog accepts and submits it without checking any toast;
     * callers reopen() to see the bound card.
     */
    private static void bindBank(Host h) {
        h.step("tap coinBankBing");
        h.step("type dialogBankNumber 4111111111111111");
        h.step("type dialogBankName 王明");
        h.step("tap dialogBankSubmit");
    }

    /** Opens the wallet again, as the user would, so that it reads the accounts from the server. */
    private static void reopen(Host h) {
        h.step("back");
        h.step("item mSlideMenuRecyclerView 2");
    }

    @Test
    public void showsBalanceAndAccounts() {
        Host h = wallet();
        assertEquals("我的K币：1200", text(h, "coinNumber"));
        assertEquals("未绑定", text(h, "coinAlipay"));
        assertEquals("提取到银行卡 · 未绑定", text(h, "coinBankButton"));
    }

    @Test
    public void bindsAlipayAndBankCard() {
        Host h = wallet();
        h.step("tap coinAlipayBing");
        // With both fields empty, the toast names the number, so the dialog checks the number
        // before the name.
        h.step("tap dialogAlipaySubmit");
        assertEquals("支付宝账号不得为空！", ShadowToast.getTextOfLatestToast());
        // an eleven-character email is an email, not a phone number
        h.step("type dialogAlipayNumber ab12@qq.com");
        h.step("tap dialogAlipaySubmit");
        assertEquals("支付宝姓名不得为空！", ShadowToast.getTextOfLatestToast());
        // An eleven-digit phone number, which reopen() later shows in groups of 3, 4 and 4.
        h.step("type dialogAlipayNumber 13812345678");
        h.step("tap dialogAlipaySubmit");
        assertEquals("支付宝姓名不得为空！", ShadowToast.getTextOfLatestToast());
        h.step("type dialogAlipayName 王明");
        h.step("tap dialogAlipaySubmit");

        h.step("tap coinBankBing");
        h.step("tap dialogBankSubmit");
        assertEquals("银行卡账号不得为空！", ShadowToast.getTextOfLatestToast());
        // A number one digit off the accepted one is refused as wrong before the name is looked
        // at; the accepted number then moves on to the name check.
        h.step("type dialogBankNumber 4111111111111112");
        h.step("tap dialogBankSubmit");
        assertEquals("银行卡账号填写错误！", ShadowToast.getTextOfLatestToast());
        h.step("type dialogBankNumber 4111111111111111");
        h.step("tap dialogBankSubmit");
        assertEquals("开户姓名不得为空！", ShadowToast.getTextOfLatestToast());
        h.step("type dialogBankName 王明");
        h.step("tap dialogBankSubmit");

        reopen(h);
        // Bound numbers come back grouped for reading, and the bank's bind button now reads as a
        // change button.
        assertEquals("138 1234 5678", text(h, "coinAlipay"));
        assertEquals("4111 1111 1111 1111", text(h, "coinBank"));
        assertEquals("更改", text(h, "coinBankBing"));
    }

    @Test
    public void withdrawsAndTopsUpWhatTheBalanceCovers() {
        Host h = wallet();
        // Without a bound Alipay account, the withdrawal is refused by a toast, so only the bank
        // route is tried below.
        h.step("tap coinAlipayButton");
        assertEquals("还没有绑定支付宝呢", ShadowToast.getTextOfLatestToast());
        bindBank(h);
        reopen(h);
        // 1200 coins cover two steps of 500: the plus button stops there, and a typed third is refused
        h.step("tap coinBankButton");
        h.step("tap rechargePlus");
        h.step("tap rechargePlus");
        assertEquals("2", text(h, "rechargeNumber"));
        // a cleared field is an amount of nothing, refused before any request
        h.step("type rechargeNumber");
        h.step("tap rechargeSubmit");
        assertEquals("请输入提现数量！", ShadowToast.getTextOfLatestToast());
        h.step("type rechargeNumber 3");
        h.step("tap rechargeSubmit");
        assertEquals("你的K币余额不足！", ShadowToast.getTextOfLatestToast());
        // Two steps of 500 take 1000 of the 1200 coins, leaving the 200 checked below.
        h.step("type rechargeNumber 2");
        h.step("tap rechargeSubmit");
        assertEquals("我的K币：200", text(h, "coinNumber"));
        // 200 left: below the 500 a withdrawal needs, enough for a top-up of 100 but not 300
        h.step("tap coinBankButton");
        assertEquals("先去赚点K币吧", ShadowToast.getTextOfLatestToast());
        h.step("tap coinPhoneButton");
        h.step("type rechargeNumber");
        h.step("tap rechargeSubmit");
        assertEquals("请输入充值数量！", ShadowToast.getTextOfLatestToast());
        // Three top-up units of 100 make 300 against the 200 left; one unit leaves 100.
        h.step("type rechargeNumber 3");
        h.step("tap rechargeSubmit");
        assertEquals("你的K币余额不足！", ShadowToast.getTextOfLatestToast());
        h.step("type rechargeNumber 1");
        h.step("tap rechargeSubmit");
        assertEquals("我的K币：100", text(h, "coinNumber"));
    }

    @Test
    public void historyListsTheRecordsTheRequestsWrote() {
        Host h = wallet();
        h.step("tap coinPhoneButton");
        // Submits the top-up dialog with the amount it opens with, so a record is written before
        // the history opens.
        h.step("tap rechargeSubmit");
        h.step("tap coinHistory");
        assertEquals(CoinHistoryActivity.class, h.top().getClass());
        String screen = h.screen();
        // screen() lists texts in view order and is passed as the failure message, so comparing
        // the indexes checks that the 支出 row sits above the 收入 row.
        assertTrue(screen, screen.indexOf("item_coin_history_info: 支出") < screen.indexOf("item_coin_history_info: 收入"));
        assertTrue(screen, screen.contains("item_coin_history_status: 待审核"));
        assertTrue(screen, screen.contains("item_coin_history_status: 已发放"));
    }
}
