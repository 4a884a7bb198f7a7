/*
 * Checks how the channel adapter finds its product code and ids. A product_code value loses its
 * prefix, a plain value passes through, and a missing key gives null. After the first init the ids
 * come from the app's meta-data. Removing those keys and running initSDK again shows the same
 * values coming from the union config file instead.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.manager.InitManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 渠道适配 SyhdSDK: 产品码去前缀、meta-data 优先于联运配置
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

        // meta-data 没有产品 id/产品码/渠道号时用联运配置 (assets/syunion/union_config.properties)
        Bundle md = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Edits the live meta-data Bundle Robolectric keeps for the package, so the SDK's next
        // lookup no longer finds this key.
        md.remove("product_id");
        InitManager.getInstance().mProductId = null;
        sdk.initSDK(game);
        // results counts init callbacks, and each re-init adds one.
        waitFor("init with config id", () -> results.size() == 2);
        assertEquals("1001", InitManager.getInstance().mProductId);
        md.remove("product_code");
        md.remove("channel_id");
        InitManager.getInstance().mProductCode = null;
        assertEquals("1", sdk.getChannelId());
        sdk.initSDK(game);
        waitFor("init with config ids", () -> results.size() == 3);
        assertEquals("init:0", results.get(2));
        assertEquals("demo", InitManager.getInstance().mProductCode);
    }
}
