package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;
import com.valrevo.shuiyusdk.activity.H5PayActivity;
import com.valrevo.shuiyusdk.manager.InitManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;
import java.util.Properties;

/**
 * 渠道适配 SyhdSDK: 产品码去前缀、meta-data 优先于配置、角色和订单的转换
 */
public class SyhdSDKTest extends SdkTest {
    private final SyhdSDK sdk = SyhdSDK.getInstance();

    @Test
    public void productCodeAndIdsMetaDataBeforeConfig() {
        Bundle b = new Bundle();
        assertNull(sdk.getProductCode(b));
        b.putString("product_code", "shuiyuAB12");
        assertEquals("AB12", sdk.getProductCode(b));
        b.putString("product_code", "AB12");
        assertEquals("AB12", sdk.getProductCode(b));

        initSdk();
        assertEquals("1001", InitManager.getInstance().mProductId);
        assertEquals("demo", InitManager.getInstance().mProductCode);
        assertEquals("1", sdk.getChannelId());

        // meta-data 没有可用的产品码/渠道号时用联运配置
        Bundle md = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        md.putString("product_code", "shuiyu");
        md.putInt("channel_id", 0);
        Properties config = sdk.iPresenter.getSDKConfig().values;
        config.setProperty("CP_APPID", "2002");
        config.setProperty("CP_APPKEY", "cfgkey");
        config.setProperty("CP_CHANNELID", "7");
        assertEquals("7", sdk.getChannelId());
        String id = server.productId;
        server.productId = "2002";
        try {
            sdk.initSDK(game);
            waitFor("init with config ids", () -> results.size() == 2);
            assertEquals("init:0", results.get(1));
            assertEquals("cfgkey", InitManager.getInstance().mProductCode);
        } finally {
            server.productId = id;
        }
    }

    @Test
    public void roleAndOrderMapping() throws Exception {
        loginWithPassword("tapp_syhd_1", "secret1");
        SYRoleInfo r = new SYRoleInfo();
        r.setDataType(3);
        r.setRoleId("R1");
        r.setRoleName("Hero");
        r.setRoleLevel("12");
        r.setServerId("S1");
        r.setServerName("One");
        r.setRoleCreateTime("1700000000");
        r.setVipLevel("2");
        r.setBalance("50");
        r.setPartyName("Guild");
        r.setCombatPower("999");
        sdk.setGameRoleInfo(game, r);
        waitFor("role log", () -> SdkApiTest.roleLogs("tapp_syhd_1").size() == 1);
        assertEquals("3|R1|Hero|12|S1|One|1700000000|2|50|Guild|999", String.join("|", pick(SdkApiTest.roleLogs("tapp_syhd_1").get(0),
                "type", "roleId", "roleName", "roleLevel", "serverId", "serverName", "roleCreateTime", "vipLevel", "balance", "partyName", "combatEffectiveness")));
        assertSame(r, com.syunion.manager.DataManager.getInstance().mRoleInfo);
        // 1-3 以外的类型不转换
        r.setDataType(4);
        sdk.setGameRoleInfo(game, r);
        waitFor("role log", () -> SdkApiTest.roleLogs("tapp_syhd_1").size() == 2);
        assertEquals("0", SdkApiTest.roleLogs("tapp_syhd_1").get(1).get("type"));

        SYOrderInfo o = new SYOrderInfo();
        o.setAmount(6.0);
        o.setGoodsId("G1");
        o.setGoodsName("Gems");
        o.setExtrasParams("x1");
        passClickGuard();
        sdk.pay(game, o, r, "CP100");
        Intent pay = null;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
            pay = i;
        }
        assertEquals(H5PayActivity.class.getName(), pay.getComponent().getClassName());
        Uri url = Uri.parse(pay.getStringExtra("weburl"));
        assertEquals("6.0|G1|Gems|CP100|x1|R1|Hero|12|S1|One|1700000000|2|50|Guild", String.join("|", pick(url,
                "amount", "goodsId", "goodsName", "cpBill", "ext", "roleId", "roleName", "roleLevel", "serverId", "serverName", "roleCreateTime", "vipLevel", "balance", "partyName")));
    }

    private static String[] pick(Object from, String... keys) {
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = from instanceof Uri ? ((Uri) from).getQueryParameter(keys[i]) : ((Map<?, ?>) from).get(keys[i]) + "";
        }
        return v;
    }
}
