/*
 * Drives SDK initialisation against the stub server and checks everything that follows from it.
 * That covers the init result reaching the game, the clock offset being recomputed, the notice,
 * device activation and the floating-button icon download. It also covers resubmission of a saved
 * unchecked order and the alert shown when the server refuses. Tests change shared server fields
 * and put them back in finally blocks, because the server object is shared by every test.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 初始化: 结果经 SyhdSDK 回到游戏，时间差、激活、公告、浮标及其图标、补报未检验订单、初始化被拒
 */
public class InitTest extends SdkTest {

    @Test
    public void initReportsAndFollowsUp() {
        String device = SystemUtils.deviceUniqueId(game);
        // Seeded far from zero, so the later check of staying within one second can only pass if
        // init recomputed the offset.
        DataManager.getInstance().mTimeDifference = 999;
        server.noticeSwitch = true;
        try {
            initSdk();
            assertEquals(List.of("init:0"), results);
            assertTrue(Math.abs(DataManager.getInstance().mTimeDifference) <= 1);
            InitManager init = InitManager.getInstance();
            waitFor("notice", () -> server.noticeContent.equals(init.mNoticeContent));
            // Activations are filtered by this device id because the server keeps records from
            // every test; exactly one means the first init activated once.
            waitFor("activation", () -> activations(device).size() == 1);
            assertEquals("1", activations(device).get(0).get("firstActive"));

            // 浮标图标下载保存后用在浮标上
            waitFor("float logo", () -> init.useConfigFloatLogo);
            File logo = new File(game.getFilesDir(), "float_icon_1001.png");
            assertEquals(logo.getAbsolutePath(), init.mFloatLogPath);
            assertTrue(logo.length() > 0);

            // 再次初始化: 不再激活，补报保存的未检验订单，成功后删除
            DataManager.getInstance().saveOrderInfo(game, "SYLOST1", "SYLOST1");
            // The order saved just above gives this second init something to report as lost.
            SyhdSDK.getInstance().init(game, union);
            // The order map becoming empty signals that the report was accepted and the entry
            // deleted; the asserts below then check the server log and that no second activation
            // happened.
            waitFor("lost order posted and dropped", () -> SpUtils.getHashMapData(game, "sy_order_info_map").isEmpty());
            assertEquals(List.of("init:0", "init:0"), results);
            assertTrue(new ArrayList<>(server.debugLogs).stream().anyMatch(m -> "loss_order".equals(m.get("logName")) && "SYLOST1".equals(m.get("logData"))));
            assertEquals(1, activations(device).size());
        } finally {
            server.noticeSwitch = false;
        }
    }

    private static List<Map<String, String>> activations(String device) {
        return new ArrayList<>(server.activations).stream().filter(m -> device.equals(m.get("deviceId"))).toList();
    }

    @Test
    public void refusedInitShowsAlert() {
        String id = server.productId;
        // An id the server does not accept makes init fail, so no init result may reach the game
        // and init data stays null.
        server.productId = "9999";
        try {
            SyhdSDK.getInstance().init(game, union);
            waitFor("alert", () -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals(game.getString(R.string.sy_toast_network_error), ((TextView) d.findViewById(R.id.sy_tv_msg)).getText().toString());
            assertTrue(results.isEmpty());
            assertNull(DataManager.getInstance().mInitData);
        } finally {
            server.productId = id;
        }
    }
}
