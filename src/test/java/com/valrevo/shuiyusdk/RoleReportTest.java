/*
 * Checks role reporting and what it schedules. Before each test the listed server switches are
 * saved by reflection and restored after, with bind-phone and red box turned off. Each test logs
 * in, reports a role through the channel adapter and waits until the server's role log holds that
 * role id and type. The tests then move the main looper clock to see when the turntable, voucher,
 * red packet or service-gift pages start, and how the marquee view appears, repeats and closes.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.modle.SYRoleInfo;
import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.activity.TempActivity;
import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** 角色上报及其触发: 轮播、转盘、代金券、红包 */
public class RoleReportTest extends SdkTest {
    /**
     * Each name must be a public field of StubServer, since the save and restore go through
     * getField.
     */
    private static final String[] SWITCHES = {"isOpenBindPhone", "isRedBox", "hongBaoGifTime", "kfGifSwitch",
            "isLottery", "lotteryTime", "voucherTSwitch", "voucherTShowTime", "radioBroadcastSwitch",
            "radioBroadcastIsOne", "radioBroadcastTime", "radioBroadcastShowTime", "radioBroadcastIsAutoClose"};
    private final Map<String, Object> saved = new HashMap<>();
    private String user;

    @Before
    public void saveSwitches() throws Exception {
        for (String s : SWITCHES) {
            saved.put(s, StubServer.class.getField(s).get(server));
        }
        server.isOpenBindPhone = 0;
        server.isRedBox = 0;
        // A large modulus keeps user names distinct on the server shared by all tests.
        user = "trole" + System.nanoTime() % 1000000000L;
    }

    @After
    public void restoreSwitches() throws Exception {
        for (String s : SWITCHES) {
            StubServer.class.getField(s).set(server, saved.get(s));
        }
    }

    private static SYRoleInfo role(int type, String id) {
        SYRoleInfo r = new SYRoleInfo();
        r.setDataType(type);
        r.setRoleId(id);
        r.setRoleName("Hero");
        r.setRoleLevel("7");
        r.setServerId("s1");
        r.setServerName("Server 1");
        r.setCombatPower("999");
        return r;
    }

    /** 上报并等服务器记下这条 (按 roleId 与 type) */
    private Map<String, String> report(int type, String id, String loggedType) {
        SyhdSDK.getInstance().setGameRoleInfo(game, role(type, id));
        // Matches roleId and logged type together, because the same role id is reported again
        // later with another type.
        waitFor("role log", () -> server.roleLogs.stream().anyMatch(l -> id.equals(l.get("roleId")) && loggedType.equals(l.get("type"))));
        // get() finds an entry here, since waitFor returns only once a matching one exists.
        return server.roleLogs.stream().filter(l -> id.equals(l.get("roleId")) && loggedType.equals(l.get("type"))).findFirst().get();
    }

    private static String url(Activity a, String webView) {
        return shadowOf((WebView) view(a, webView)).getLastLoadedUrl();
    }

    /**
     * Peeks without removing, so a later started() still sees the same intent; null means nothing
     * was started.
     */
    private static Object nextStart() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void createRoleStartsTurntableVoucherAndRedPacketOnce() {
        server.isLottery = 1;
        server.lotteryTime = 1;
        server.voucherTSwitch = 1;
        server.voucherTShowTime = 2;
        server.isRedBox = 1;
        server.hongBaoGifTime = 3;
        initSdk();
        // 未登录的上报被丢弃 (只到联运)
        SyhdSDK.getInstance().setGameRoleInfo(game, role(1, "r0"));
        // Before login the report reaches only the union side's data manager; the SDK's own role
        // stays null.
        assertNull(DataManager.getInstance().mRoleInfo);
        assertEquals("r0", com.syunion.manager.DataManager.getInstance().mRoleInfo.getRoleId());

        loginWithPassword(user, "secret12");
        // Marks the first voucher state 2, so the coupon list checked below must leave it out.
        server.users.get(user).vouchers.get(0).put("state", 2);
        String id = "r" + System.nanoTime();
        Map<String, String> log = report(1, id, "1");
        assertEquals(user, log.get("username"));
        assertEquals("s1", log.get("serverId"));
        assertEquals("Hero", log.get("roleName"));
        assertEquals("999", log.get("combatEffectiveness"));
        assertEquals(id, DataManager.getInstance().getGameRoleInfo().getRoleId());
        // 红包的检查在上报成功之后: 等它的计时 (最长的一个) 排上
        long t0 = SystemClock.uptimeMillis();
        // The turntable waits 1 minute, the voucher 2 and the red packet 3, and the red packet
        // check runs only after the report answer; waiting until a task lies 180000 ms ahead
        // ensures the longest timer is queued before the clock moves.
        waitFor("red packet timer", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= t0 + 180000);

        // At 59 s nothing starts; the next second reaches lotteryTime of 1 minute and opens the
        // turntable page.
        advance(59000);
        assertNull(nextStart());
        advance(1000);
        Uri turntable = Uri.parse(started(SYWebViewActivity.class).getIntent().getStringExtra("weburl"));
        assertTrue(turntable.toString(), turntable.toString().startsWith(Constants.H5_Host) && "/turntable".equals(turntable.getFragment()));
        assertEquals("1", turntable.getQueryParameter("showTurntable"));
        assertEquals(id, turntable.getQueryParameter("roleId"));

        // Now at 120 s, matching voucherTShowTime of 2 minutes, so the coupon screen opens.
        advance(60000);
        TempActivity temp = started(TempActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = view(temp, "sy_lv_coupon_listview");
        assertEquals(1, list.getAdapter().getCount()); // 只列出可用 (state 1) 的
        assertTrue(((String) list.getAdapter().getItem(0)).contains("Voucher 10.0"));
        view(temp, "sy_btn_coupon_receive").performClick();
        assertTrue(temp.isFinishing());
        UserCenterActivity center = started(UserCenterActivity.class);
        assertTrue(url(center, "sy_wv_usercenter"), url(center, "sy_wv_usercenter").endsWith("&#/helper/voucherList"));
        // A second coupon screen from the same intent tries the delete button, which must finish
        // it without starting anything.
        temp = build(TempActivity.class, temp.getIntent());
        shadowOf(Looper.getMainLooper()).idle();
        view(temp, "sy_btn_coupon_delete").performClick();
        assertTrue(temp.isFinishing() && nextStart() == null);

        // At 180 s, matching hongBaoGifTime of 3 minutes.
        advance(60000);
        Uri red = Uri.parse(started(SYWebViewActivity.class).getIntent().getStringExtra("weburl"));
        assertEquals("/redPacket", red.getFragment());
        assertEquals(StubServer.API_HOST + "img/hongbao.png", red.getQueryParameter("imgUrl"));
        assertEquals(id, red.getQueryParameter("roleId"));

        // 再次上报 (类型 5 不在映射内，按 0 上报) 不再触发
        report(5, id, "0");
        // Ten more minutes with no start shows each popup fired only once.
        advance(600000);
        assertNull(nextStart());
    }

    @Test
    public void serviceGiftTakesPlaceOfRedBox() {
        server.kfGifSwitch = 1;
        server.kfGifTime = 2;
        server.isRedBox = 1;
        server.hongBaoGifTime = 1;
        loginWithPassword(user, "secret12");
        long t0 = SystemClock.uptimeMillis();
        report(1, "k" + System.nanoTime(), "1");
        waitFor("gift timer", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= t0 + 120000);
        advance(119000);
        assertNull(nextStart());
        advance(1000);
        Uri red = Uri.parse(started(SYWebViewActivity.class).getIntent().getStringExtra("weburl"));
        assertEquals("/redPacket", red.getFragment());
        assertEquals(StubServer.API_HOST + "img/kefu.png", red.getQueryParameter("imgUrl"));
        advance(600000);
        assertNull(nextStart());
    }

    @Test
    public void enterGameShowsMarqueeThatOpensServiceAndCloses() {
        server.radioBroadcastSwitch = 1;
        // radioBroadcastIsOne 1: once closed, the marquee stays away through the next ten minutes.
        server.radioBroadcastIsOne = 1;
        loginWithPassword(user, "secret12");
        report(2, "m" + System.nanoTime(), "2");
        TextView text = view(game, "sy_marqueeView");
        assertEquals(server.radioBroadcastTextarea.get(0), text.getText().toString());
        text.performClick();
        UserCenterActivity center = started(UserCenterActivity.class);
        assertTrue(url(center, "sy_wv_usercenter").endsWith("&#/helper/service"));
        view(game, "sy_iv_close").performClick();
        assertNull(view(game, "sy_marqueeView"));
        advance(600000);
        assertNull(view(game, "sy_marqueeView"));
    }

    @Test
    public void autoCloseMarqueeRepeatsEveryInterval() {
        server.radioBroadcastSwitch = 1;
        // Expect the marquee for radioBroadcastShowTime 10 s, then gone, then back 60 s after it
        // first showed, per radioBroadcastTime 1 minute, and gone again at 70 s.
        server.radioBroadcastIsOne = 0;
        server.radioBroadcastIsAutoClose = 1;
        server.radioBroadcastTime = 1;
        server.radioBroadcastShowTime = 10;
        loginWithPassword(user, "secret12");
        report(3, "a" + System.nanoTime(), "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(game, "sy_marqueeView") != null);
        advance(9000);
        assertTrue(view(game, "sy_marqueeView") != null);
        advance(1000);
        assertNull(view(game, "sy_marqueeView"));
        advance(50000);
        assertTrue(view(game, "sy_marqueeView") != null);
        advance(10000);
        assertNull(view(game, "sy_marqueeView"));
    }
}
