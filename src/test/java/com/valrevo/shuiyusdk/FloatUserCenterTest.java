/*
 * Exercises the float icon that the SDK adds to the game's content view after login, and the
 * UserCenterActivity it opens. The first test follows one logged-in session: pause and resume, a
 * tap that opens the helper page and is reported to the server, routing once a role is set, hiding
 * until a shake, and logout from the page. The second test drives a platform-coin order from the
 * page's JavaScript bridge methods, through PayWebActivity, to the order check on return.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.modle.SYRoleInfo;
import com.valrevo.shuiyusdk.activity.PayWebActivity;
import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.ShakeHelper;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

/**
 * 浮标与用户中心: 显示/隐藏、点击打开带路由的助手页、手动隐藏后摇一摇显示、页内注销、平台币充值
 */
public class FloatUserCenterTest extends SdkTest {

    /** 游戏界面上的浮标，没有时为 null */
    private ImageView logo() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The first ImageView child of the content view is taken to be the icon.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) return (ImageView) content.getChildAt(i);
        }
        return null;
    }

    /** 点一下浮标 (按下、抬起)，打开用户中心 */
    private UserCenterActivity tapLogo() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Activities started earlier were drained above, so started() below returns the one this
        // tap opens. A down event at time 0 and an up event at 50 ms on the same point make a tap
        // without movement.
        ImageView logo = logo();
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return started(UserCenterActivity.class);
    }

    private static String page(Activity activity, String webViewId) {
        return shadowOf((WebView) view(activity, webViewId)).getLastLoadedUrl();
    }

    private long floatMarks() {
        // Counts server actions whose type is the float-icon mark.
        return server.actions.stream().filter(a -> Constants.ACTION_MARK_FLOATICON.equals(a.get("type"))).count();
    }

    @Test
    public void floatButtonAndHelperPage() throws Exception {
        loginWithPassword("tcf" + System.nanoTime() % 1000000000L, "float123");
        waitFor("float shown after login", () -> logo() != null);
        // The icon is removed on pause and added back on resume.
        SyhdSDK.getInstance().onPause(game);
        assertNull(logo());
        SyhdSDK.getInstance().onResume(game);
        assertNotNull(logo());

        // The count is taken before the tap, so a new mark shows the tap was reported.
        long marks = floatMarks();
        UserCenterActivity uc = tapLogo();
        String url = page(uc, "sy_wv_usercenter");
        // With no role set, the page opens on the helper route, with the current token in the URL.
        assertTrue(url, url.startsWith(Constants.H5_Host) && url.endsWith("&#/helper"));
        assertTrue(url.contains("token=" + ShuiyuSDK.getInstance().getToken()));
        waitFor("float icon action mark", () -> floatMarks() > marks);
        // androidHelperHide closes the page but keeps the icon.
        uc.androidHelperHide();
        assertTrue(uc.isFinishing());
        assertNotNull(logo());

        // 有角色时按菜单跳到第一个可用的页面 (菜单 2: 礼包)
        SYRoleInfo role = new SYRoleInfo();
        role.setDataType(2);
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setServerId("s1");
        role.setServerName("S1");
        SyhdSDK.getInstance().setGameRoleInfo(game, role);
        // 上报的应答读取用户数据: 等它回来再注销
        Field entered = LoginManager.class.getDeclaredField("touchOffEvent");
        entered.setAccessible(true);
        waitFor("role report answered", () -> {
            try {
                return !entered.getBoolean(LoginManager.getInstance());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        uc = tapLogo();
        assertTrue(page(uc, "sy_wv_usercenter").endsWith("&#/helper/giftList"));

        // 页面关闭浮标: 不再随 onResume 显示，摇一摇 (超过阈值) 才显示
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        // The accelerometer is added before androidHelperHide2, the call that hides the icon until
        // a shake.
        uc.androidHelperHide2();
        assertTrue(uc.isFinishing());
        assertNull(logo());
        SyhdSDK.getInstance().onResume(game);
        assertNull(logo());
        // An x of 12 is below the shake threshold and leaves the icon hidden. An x of 20 passes
        // it, shows the icon and unregisters ShakeHelper.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{12, 3, 9.8f}).build());
        assertNull(logo());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 3, 9.8f}).build());
        assertNotNull(logo());
        assertFalse(shadowSensors.hasListener(ShakeHelper.getInstance()));

        // 页面内注销
        uc = tapLogo();
        uc.androidHelperLogoutUser();
        waitFor("logout result", () -> results.contains("logout:0"));
        assertTrue(uc.isFinishing());
        assertNull(logo());
        // Logout sets the uid to an empty string and removes the icon.
        assertEquals("", ShuiyuSDK.getInstance().getUid());
    }

    @Test
    public void coinTopUpFromHelperPage() {
        loginWithPassword("tcc" + System.nanoTime() % 1000000000L, "coins123");
        UserCenterActivity uc = build(UserCenterActivity.class, null);
        ShadowActivity shadowUc = shadowOf(uc);

        // A zero amount is refused with the server's message, and no order number is kept.
        uc.androidaPlatformPay("{\"payChannelId\":1,\"money\":0}");
        waitFor("refused order", () -> "wrong amount or pay channel".equals(LogoutExitTest.toast()));
        assertEquals("", PayManager.getInstance().mOrderNo);

        uc.androidaPlatformPay("{\"payChannelId\":1,\"money\":6}");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("pay page", () -> {
            // Every activity started for a result is drained and the PayWebActivity one is kept,
            // since other activities may have started too.
            for (ShadowActivity.IntentForResult r; (r = shadowUc.getNextStartedActivityForResult()) != null; ) {
                if (r.intent.getComponent().getClassName().equals(PayWebActivity.class.getName())) request[0] = r;
            }
            return request[0] != null;
        });
        assertEquals(PayManager.REQUEST_CODE_COIN_PAY, request[0].requestCode);
        String orderNo = PayManager.getInstance().mOrderNo;
        StubServer.Order order = server.orders.get(orderNo);
        // The stub server records it as a coin order of 6.0.
        assertTrue(order.coinOrder);
        assertEquals(6.0, order.amount, 0);
        PayWebActivity pay = build(PayWebActivity.class, request[0].intent);
        assertEquals(StubServer.API_HOST + "pay/cashier?orderNo=" + orderNo, page(pay, "sy_wv_pay_web"));

        // 关闭支付页后 3 秒查单: 未付款时提示服务器的消息，付款后通知网页 payScsFn
        shadowUc.receiveResult(request[0].intent, Activity.RESULT_OK, null);
        advance(3000);
        waitFor("not paid", () -> "not paid".equals(toast()));
        server.markPaid(orderNo);
        // androidPayClose finishes the pay page before the second result is delivered.
        pay.androidPayClose();
        assertTrue(pay.isFinishing());
        shadowUc.receiveResult(request[0].intent, Activity.RESULT_OK, null);
        advance(3000);
        // Once the order is paid, the page receives payScsFn with 6.0 and 0.0, and the user's coin
        // balance becomes 6.0.
        waitFor("payScsFn", () -> "javascript:payScsFn(6.0,0.0)".equals(page(uc, "sy_wv_usercenter")));
        assertEquals(6.0, DataManager.getInstance().mUserData.getCoin(), 0);
    }
}
