package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.crashreport.CrashReport;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.MSAHelper;
import com.valrevo.shuiyusdk.manager.SDKManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用启动: SYApplication 读配置和 meta-data，加载广告/统计插件，启动 Bugly 和设备标识服务
 */
public class AppStartTest extends SdkTest {

    @Test
    public void appStartLoadsConfigPluginsBuglyAndIds() throws Exception {
        // 丢掉沙箱启动时留下的状态，再按游戏的 Application 走一遍
        resetSdk();
        Constants.sdkStyle = "none";
        MSAHelper.mOaid = "";
        SYApplication app = new SYApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        assertEquals("style10", Constants.sdkStyle);
        assertEquals(1001, SDKManager.getManager().getMetaData().getInt("product_id"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.3.0", CrashReport.getAppVer());
        String oaid = app.getSharedPreferences("mdid_sdk_ids", 0).getString("oaid", null);
        assertEquals(oaid, MSAHelper.mOaid);

        // 广告插件已加载并在 AppOnCreate 初始化: 播完发奖励再关闭
        List<String> ad = new ArrayList<>();
        ShuiyuSDK.getInstance().showAd(game, 1, "main", new ShuiyuSDK.SYAdCallBack() {
            public void onReward(String extraData) { ad.add("reward"); }
            public void onADClose() { ad.add("close"); }
            public void onError(String code) { ad.add("error:" + code); }
        });
        waitFor("ad result", () -> ad.size() == 2);
        assertEquals(List.of("reward", "close"), ad);

        // 统计插件已加载: 生命周期转给它
        ShuiyuSDK.getInstance().onResume(game);
        assertTrue(ShadowLog.getLogsForTag("AppLogPlugin").stream().anyMatch(l -> l.msg.equals("onResume Activity")));
    }
}
