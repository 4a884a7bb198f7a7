/*
 * Exercises the payment flow against the stub server. Pay needs a login, then opens an H5 pay page
 * whose URL carries the order and role. The page submits its data to create an order and open a
 * cashier web page. After that page returns, the SDK polls the server for the order and reports
 * pay:0, pay:-1, or nothing if the game exits first. Wallet deep links and raw pay codes are
 * covered too. Bind-phone prompts are off during each test, and both changed server flags are
 * restored afterwards.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;
import com.valrevo.shuiyusdk.activity.H5PayActivity;
import com.valrevo.shuiyusdk.activity.PayWebActivity;
import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 支付: 登录检查、H5 支付页、下单、订单轮询、SyhdSDK 的结果映射 */
public class PayTest extends SdkTest {
    /**
     * Server values saved before each test so restore() can put back what other tests expect.
     */
    private int bindPhone, lottery;

    @Before
    public void noBindPhone() {
        bindPhone = server.isOpenBindPhone;
        lottery = server.isLottery;
        server.isOpenBindPhone = 0;
    }

    @After
    public void restore() {
        server.isOpenBindPhone = bindPhone;
        server.isLottery = lottery;
    }

    /** 上一次 login / pay 调用之后，等过 SDK 的 500ms 防连点 */
    private static void debounce() {
        // The clock starts here, after the last SDK call, so waiting past 520 ms always covers the
        // 500 ms guard with a margin.
        long since = System.currentTimeMillis();
        waitFor("debounce", () -> System.currentTimeMillis() - since > 520);
    }

    private void login() {
        loginWithPassword("tpay" + System.nanoTime() % 1000000000L, "secret12");
        debounce();
    }

    private void pay(String cp) {
        SYOrderInfo order = new SYOrderInfo();
        order.setAmount(6);
        order.setGoodsId("g60");
        order.setGoodsName("60 gems");
        order.setExtrasParams("ext1");
        SYRoleInfo role = new SYRoleInfo();
        role.setRoleId("r9");
        role.setServerId("s1");
        role.setRoleName("Hero");
        SyhdSDK.getInstance().pay(game, order, role, cp);
    }

    private H5PayActivity pay() {
        pay("cp1");
        return started(H5PayActivity.class);
    }

    /** 页面提交支付数据 (androidH5PayData)，返回打开的 PayWebActivity */
    private PayWebActivity submit(H5PayActivity h5, String orderNo) {
        // The JSON mirrors what the H5 page posts: order number, cp order number cp1, channel 3
        // and coin use 1; the server stores these and paidOrderReportsZeroAndShowsTurntable reads
        // them back.
        h5.androidH5PayData("{\"orderNo\":\"" + orderNo + "\",\"cpOrderNo\":\"cp1\",\"payChannelId\":3,\"isUseCoin\":1,\"userVoucherId\":\"\"}");
        return started(PayWebActivity.class);
    }


    private static String loaded(Activity a, String id) {
        return shadowOf((WebView) view(a, id)).getLastLoadedUrl();
    }

    @Test
    public void payNeedsLoginThenOpensH5PayPage() {
        initSdk();
        // An empty order and role suffice, since the call must stop at the not-logged-in toast and
        // start nothing.
        SyhdSDK.getInstance().pay(game, new SYOrderInfo(), new SYRoleInfo(), "cp0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SYUtils.getLanguage(game, "sy_toast_text_not_login"), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waiting out the guard keeps the refused pay call from swallowing the login that follows.
        debounce();
        login();
        pay("cp1");
        pay("cp2"); // 500ms 内的第二次支付被丢弃
        H5PayActivity h5 = started(H5PayActivity.class);
        // A second pending activity here would mean the cp2 call got through.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String url = h5.getIntent().getStringExtra("weburl");
        assertEquals(url, loaded(h5, "sy_wv_pay_h5"));
        // The page URL is the H5 host, a query string and a "#/pay" route; the amount 6 set on the
        // order appears as "6.0".
        assertTrue(url, url.startsWith(Constants.H5_Host + "?") && url.endsWith("&#/pay"));
        Uri uri = Uri.parse(url);
        assertEquals("6.0", uri.getQueryParameter("amount"));
        assertEquals("cp1", uri.getQueryParameter("cpBill"));
        assertEquals("g60", uri.getQueryParameter("goodsId"));
        assertEquals("60 gems", uri.getQueryParameter("goodsName"));
        assertEquals("ext1", uri.getQueryParameter("ext"));
        assertEquals("r9", uri.getQueryParameter("roleId"));
        assertEquals("Shuiyu Demo", uri.getQueryParameter("gameName"));
        assertEquals(ShuiyuSDK.getInstance().getToken(), uri.getQueryParameter("token"));
        assertEquals(ShuiyuSDK.getInstance().getUid(), uri.getQueryParameter("userId"));
    }

    @Test
    public void paidOrderReportsZeroAndShowsTurntable() {
        login();
        H5PayActivity h5 = pay();
        String orderNo = "TP" + System.nanoTime();
        PayWebActivity web = submit(h5, orderNo);
        StubServer.Order o = server.orders.get(orderNo);
        assertEquals("cp1", o.cpOrderNo);
        assertEquals("3", o.payChannelId);
        assertEquals(1, o.isUseCoin);
        String payUrl = StubServer.API_HOST + "pay/cashier?orderNo=" + orderNo;
        assertEquals(payUrl, web.getIntent().getStringExtra("payUrl"));
        assertEquals(payUrl, loaded(web, "sy_wv_pay_web"));
        // 页内跳转: 加载框在页面加载完后关闭
        WebView page = view(web, "sy_wv_pay_web");
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An in-page navigation shows a loading dialog, and onPageFinished for the same URL closes
        // it.
        client.shouldOverrideUrlLoading(page, payUrl + "&step=2");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(page, payUrl + "&step=2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.isLottery = 1;
        assertTrue(server.markPaid(orderNo));
        // The result code is RESULT_CANCELED, yet pay:0 follows, because the outcome comes from
        // polling the server, where the order was just marked paid.
        shadowOf(h5).receiveResult(web.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(h5.isFinishing());
        // The first order check runs after the 3000 ms delay; with lottery on, the paid order then
        // opens the turntable page with the cp order number in its URL.
        advance(3000);
        waitFor("pay result", () -> results.contains("pay:0"));
        assertEquals(1, SyhdSDK.getInstance().iConnector.checkOrderCount);
        String turntable = started(SYWebViewActivity.class).getIntent().getStringExtra("weburl");
        assertTrue(turntable, turntable.endsWith("&#/turntable") && turntable.contains("cpBill=cp1"));

        // 已支付的订单再次提交: 服务器拒绝，提示其消息，不再打开支付页
        h5 = build(H5PayActivity.class, h5.getIntent());
        // A fresh H5 page built from the same intent resubmits the already paid order number; the
        // server refuses with its message and no page opens.
        h5.androidH5PayData("{\"orderNo\":\"" + orderNo + "\",\"cpOrderNo\":\"cp1\",\"payChannelId\":3,\"isUseCoin\":0,\"userVoucherId\":\"\"}");
        waitFor("order refused", () -> "order already paid".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unpaidOrderReportsFailAfterPollLimit() {
        login();
        H5PayActivity h5 = pay();
        String bad = "{\"cpOrderNo\":\"bad" + System.nanoTime() + "\"}";
        // Data without an order number is logged to the server under androidH5PayData and opens no
        // page.
        h5.androidH5PayData(bad);
        waitFor("bad page data logged", () -> server.debugLogs.stream().anyMatch(l ->
                "androidH5PayData".equals(l.get("logName")) && l.get("logData").startsWith(bad)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PayWebActivity web = submit(h5, "TU" + System.nanoTime());
        shadowOf(h5).receiveResult(web.getIntent(), Activity.RESULT_OK, null);
        // Each evaluation of the condition advances the clock by one check interval, so polling
        // runs until the limit and pay:-1 arrives; checkOrderNumber then equals checkOrderMaximum.
        waitFor("pay fail", () -> {
            advance(PayManager.checkOrderInterval);
            return results.contains("pay:-1");
        });
        assertEquals(PayManager.checkOrderMaximum, PayManager.getInstance().checkOrderNumber);
        assertFalse(results.contains("pay:0"));
        assertEquals(0, SyhdSDK.getInstance().iConnector.checkOrderCount);
    }

    @Test
    public void exitWhileOrderIsCheckedEndsPolling() {
        login();
        H5PayActivity h5 = pay();
        PayWebActivity web = submit(h5, "TX" + System.nanoTime());
        shadowOf(h5).receiveResult(web.getIntent(), Activity.RESULT_OK, null);
        advance(3000); // 第一次核对已发出
        // Confirming exit after the first check, then advancing one more interval, shows that
        // polling stops: no pay result of any kind arrives.
        SyhdSDK.getInstance().exit(game);
        ShadowDialog.getLatestDialog().findViewById(R.id.sy_btn_exit_sure).performClick();
        AccountLoginTest.settle();
        advance(PayManager.checkOrderInterval);
        AccountLoginTest.settle();
        assertTrue(results.contains("exit"));
        assertFalse(results.stream().anyMatch(r -> r.startsWith("pay:")));
    }

    @Test
    public void walletLinksOpenAppOrShowNotInstalledDialog() {
        String[][] links = {{"weixin://wap/pay?prepayid=1", "sy_toast_no_install_weixin"},
                {"alipays://platformapi/startapp?appId=1", "sy_toast_no_install_alipay"}};
        for (String[] link : links) {
            PayWebActivity web = build(PayWebActivity.class, new Intent().putExtra("payUrl", link[0]));
            Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // With activity checks off, Robolectric records the ACTION_VIEW intent as started, so
            // the wallet counts as installed; the WebView loads nothing and the page finishes
            // between 1800 and 2000 ms.
            assertEquals(Intent.ACTION_VIEW, app.getAction());
            assertEquals(link[0], app.getDataString());
            assertNull(loaded(web, "sy_wv_pay_web"));
            advance(1800);
            assertFalse(web.isFinishing());
            advance(200);
            assertTrue(web.isFinishing());

            // With activity checks on, an intent nothing resolves makes startActivity throw, and
            // the page shows the not-installed dialog instead; the page stays open past 3000 ms
            // until the positive button closes both page and dialog.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            web = build(PayWebActivity.class, new Intent().putExtra("payUrl", link[0]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(SYUtils.getLanguage(web, link[1]), ((TextView) dialog.findViewById(R.id.sy_tv_msg)).getText().toString());
            advance(3000);
            assertFalse(web.isFinishing());
            dialog.findViewById(R.id.sy_btn_pos).performClick();
            assertTrue(web.isFinishing() && !dialog.isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void syhdMapsPayCodes() {
        initSdk();
        ShuiyuSDK.SDKCallBack cb = SDKPresent.getInstance().mSDKCallBack;
        // The raw code 10400 reaches the game unchanged as pay:10400, following the init:0 from
        // initSdk.
        cb.onPayResult(10400);
        assertEquals("[init:0, pay:10400]", results.toString());
    }
}
