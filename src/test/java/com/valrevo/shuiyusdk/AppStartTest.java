/*
 * Runs a fresh SYApplication start after resetting SDK state, then checks what onCreate loads.
 * That covers the style and product id from config and meta-data, Bugly's app id and version, a
 * device OAID, and the ad and analytics plugin listeners.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.MSAHelper;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * 应用启动: SYApplication 读配置和 meta-data，加载广告/统计插件，启动 Bugly 和设备标识服务
 */
public class AppStartTest extends SdkTest {

    @Test
    public void appStartLoadsConfigPluginsBuglyAndIds() throws Exception {
        // 丢掉沙箱启动时留下的状态，再按游戏的 Application 走一遍
        resetSdk();
        // Style and OAID are set to values that onCreate must overwrite, so the assertions below
        // show that it set them.
        Constants.sdkStyle = "none";
        MSAHelper.mOaid = "";
        SYApplication app = new SYApplication();
        // The base context is attached before onCreate, the same order the framework uses for an
        // Application.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        assertEquals("style10", Constants.sdkStyle);
        assertEquals(1001, SDKManager.getManager().getMetaData().getInt("product_id"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.3.0", CrashReport.getAppVer());
        assertFalse(MSAHelper.mOaid.isEmpty());
        // 广告、统计插件按 meta-data 加载
        assertNotNull(ReflectionHelpers.getStaticField(SYGDTAdManager.class, "implListener"));
        assertNotNull(ReflectionHelpers.getStaticField(SYAppLogManager.class, "implListener"));
    }
}
