/*
 * Shows a rewarded ad through ShuiyuSDK.showAd and records each callback as a string, in the order
 * the callbacks arrive.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励广告: showAd 经 SDKPresent 到达广告插件 (应用启动时已 doInit)，奖励与关闭回到游戏的回调
 */
public class AdTest extends SdkTest {

    @Test
    public void rewardAdReachesGame() {
        List<String> ad = new ArrayList<>();
        ShuiyuSDK.getInstance().showAd(game, 1, "level_end", new ShuiyuSDK.SYAdCallBack() {
            public void onReward(String extraData) { ad.add("reward:" + extraData); }
            public void onADClose() { ad.add("close"); }
            public void onError(String code) { ad.add("error:" + code); }
        });
        // The wait stops on close or on any error, so a failure ends it and is then caught by the
        // checks on size and order: one reward, then close.
        waitFor("ad result", () -> ad.contains("close") || ad.stream().anyMatch(s -> s.startsWith("error:")));
        assertEquals(2, ad.size());
        assertTrue(ad.get(0), ad.get(0).startsWith("reward:"));
        assertEquals("close", ad.get(1));
    }
}
