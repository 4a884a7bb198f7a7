/*
 * Tests the privacy consent dialog shown when the game asks for it. The agreement and privacy
 * links open their pages, disagreeing means being asked again next time, and agreeing is
 * remembered. A failed fetch agrees without remembering, while a package with no agreement
 * configured agrees and remembers. Listener answers are collected in order and compared at the end
 * of each test.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.valrevo.shuiyusdk.activity.PermissionActivity;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私协议弹框: 拉取链接、同意/拒绝、打开协议页、拉取失败
 */
public class PrivacyTest extends SdkTest {
    private final List<String> answers = new ArrayList<>();
    private final ShuiyuSDK.PermissionListener listener = new ShuiyuSDK.PermissionListener() {
        public void agree() { answers.add("agree"); }
        public void disagree() { answers.add("disagree"); }
    };

    /** 游戏请求弹框; 直接同意时返回 null，否则返回显示的弹框 */
    private Dialog ask() {
        // The dialog seen before the call lets the wait tell a new dialog from an old one, by
        // identity rather than equality.
        Dialog before = ShadowDialog.getLatestDialog();
        int n = answers.size();
        ShuiyuSDK.getInstance().showPermissionDialog(game, listener);
        waitFor("privacy answer or dialog", () -> answers.size() > n || ShadowDialog.getLatestDialog() != before);
        // A longer answer list means the SDK answered without showing a dialog, hence null.
        return answers.size() > n ? null : ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, String id) {
        // Views are found by id name, resolved at run time through the dialog's own resources.
        d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName())).performClick();
    }

    private static String page(Dialog d, String link) {
        click(d, link);
        return shadowOf((WebView) view(started(PermissionActivity.class), "sy_permission_web")).getLastLoadedUrl();
    }

    @Test
    public void dialogLinksDisagreeAndAgree() {
        Dialog d = ask();
        assertTrue(d.isShowing());
        // Both links lead to the vendor host's h5 pages named agreement and privacy, with this
        // app's package as the query.
        String h5 = StubServer.VENDOR_HOST + "h5/%s.html?package=com.valrevo.shuiyusdk";
        assertEquals(String.format(h5, "agreement"), page(d, "sy_tv_protocol"));
        assertEquals(String.format(h5, "privacy"), page(d, "sy_tv_privacy"));
        assertTrue(answers.isEmpty());

        click(d, "sy_button_left");
        assertFalse(d.isShowing());
        // 拒绝后下次再问
        d = ask();
        assertTrue(d.isShowing());
        click(d, "sy_button_right");
        assertFalse(d.isShowing());
        // 同意已保存: 下次直接同意
        assertNull(ask());
        // The third ask returned null because consent had been saved, giving disagree, agree,
        // agree.
        assertEquals(List.of("disagree", "agree", "agree"), answers);
    }

    @Test
    public void failedOrEmptyFetchAgrees() {
        String pkg = server.packageName;
        try {
            server.packageName = null; // 替身服务器答 500
            assertNull(ask());
            server.packageName = pkg;
            // 拉取失败不保存同意: 再问时显示弹框
            Dialog d = ask();
            assertTrue(d.isShowing());
            click(d, "sy_button_left");
            server.packageName = "com.other.game"; // 没有配置协议: 视为同意并保存
            assertNull(ask());
            server.packageName = pkg;
            assertNull(ask());
            assertEquals(List.of("agree", "disagree", "agree", "agree"), answers);
        } finally {
            // Restores the package name even if an assertion fails midway, since the server is
            // shared with later tests.
            server.packageName = pkg;
        }
    }
}
