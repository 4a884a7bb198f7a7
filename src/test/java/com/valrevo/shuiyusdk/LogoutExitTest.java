/*
 * Covers what happens after a game logs out or exits. Logout must clear uid and token, hide the
 * floating button, and make the next login show the account form instead of logging in
 * automatically. Exit shows a dialog in each of three styles, and cancel leaves the SDK
 * initialised. Confirm reports "exit" and clears init data and product id, so a later login is
 * refused until init runs again.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.manager.SYFloatViewManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * 注销与退出: 游戏注销后清空用户并切换账号；退出弹窗按风格显示，取消不影响，确认后重置并通知游戏
 */
public class LogoutExitTest extends SdkTest {


    @Test
    public void logoutClearsUserAndSwitchesAccount() throws Exception {
        // The username takes nine digits from nanoTime, so repeated runs against the same server
        // get a fresh account.
        loginWithPassword("tcl" + System.nanoTime() % 1000000000L, "logout12");
        assertTrue(SYFloatViewManager.getInstance().showState);
        SyhdSDK.getInstance().logout(game);
        waitFor("logout result", () -> results.contains("logout:0"));
        assertEquals("", ShuiyuSDK.getInstance().getUid());
        assertEquals("", ShuiyuSDK.getInstance().getToken());
        assertFalse(SYFloatViewManager.getInstance().showState);

        // 过了防抖时间再登录: 切换账号，显示登录表单而不是自动登录
        passClickGuard();
        // Passing the click guard first keeps this login from being dropped as a repeat of the
        // earlier call.
        SyhdSDK.getInstance().login(game);
        LoginActivity login = started(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginFragment.class,
                login.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void exitDialogPerStyleCancelAndConfirm() {
        initSdk();
        String[] styles = {"style10", "style2001", "style3102"};
        Dialog dialog;
        for (int i = 0; i < styles.length; i++) {
            // Setting the static style before each exit call gives a dialog in that style; the
            // same cancel button id works in all three.
            Constants.sdkStyle = styles[i];
            SyhdSDK.getInstance().exit(game);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.sy_btn_exit_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        assertFalse(results.contains("exit"));
        // The product id still holding its init value shows that cancel reset nothing.
        assertEquals("1001", InitManager.getInstance().mProductId);

        SyhdSDK.getInstance().exit(game);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sy_btn_exit_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(results.contains("exit"));
        assertNull(DataManager.getInstance().mInitData);
        assertEquals("", InitManager.getInstance().mProductId);

        // 退出后未重新初始化: 登录被拒绝
        SyhdSDK.getInstance().login(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.sy_toast_text_not_init), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
