/*
 * Drives the account login page of LoginActivity under Robolectric in three styles and checks its
 * toasts, the stored credentials and the login result. Each style test goes through accountLogin,
 * which opens the page with openLogin and then works on views found by string id through root and
 * find. After a click, click idles the main looper and clickForToast waits for a new toast, so
 * posted work has run before any assertion. The static helpers are shared with other login tests,
 * which import them.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.SYFloatViewManager;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 账号登录 (三种风格): 空输入与错误密码的提示，成功后保存账号并通过联运回调通知游戏
 */
public class AccountLoginTest extends SdkTest {

    @Test
    public void style10() {
        accountLogin("style10");
        // 打包后的资源 id 与 R.java 一致
        assertEquals(R.layout.sy_fragment_login, game.getResources().getIdentifier("sy_fragment_login", "layout", game.getPackageName()));
    }

    @Test
    public void style2001() {
        accountLogin("style2001");
    }

    @Test
    public void style3102() {
        accountLogin("style3102");
    }

    @Test
    public void eyeShowsAndHidesPassword() {
        // The eye icon switches the password field between a visible and a hidden password type.
        // Its drawable is checked by the resource it was created from: open after the first click,
        // closed after the second.
        LoginActivity login = openLogin(this, "style10");
        EditText password = find(login, "sy_ed_password");
        ImageView eye = find(login, "sy_iv_eye");
        click(login, "sy_iv_eye");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.sy_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(login, "sy_iv_eye");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.sy_eye_close, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    private void accountLogin(String style) {
        // The nanoTime suffix (0 to 99999) keeps names distinct between runs, e.g. accstyle10
        // followed by up to five digits.
        String name = "acc" + style + System.nanoTime() % 100000;
        StubServer.User u = server.addUser(name, "pass1234");
        LoginActivity login = openLogin(this, style);
        type(login, "sy_ed_account", "");
        assertEquals(str(R.string.sy_toast_text_input_username), clickForToast(login, "sy_btn_login"));
        type(login, "sy_ed_account", name);
        type(login, "sy_ed_password", "");
        assertEquals(str(R.string.sy_toast_text_input_psw), clickForToast(login, "sy_btn_login"));
        // The first click clears the protocol checkbox, so login is refused with the protocol
        // notice. The second click sets it again before the wrong-password step.
        click(login, "sy_cb_protocol_privacy");
        assertEquals(str(R.string.sy_toast_notice_protocol_privacy), clickForToast(login, "sy_btn_login"));
        click(login, "sy_cb_protocol_privacy");
        type(login, "sy_ed_password", "wrong123");
        assertEquals("wrong username or password", clickForToast(login, "sy_btn_login"));
        // A refused login must not reach the game callback.
        assertTrue(results.stream().noneMatch(r -> r.startsWith("login:")));

        type(login, "sy_ed_password", "pass1234");
        click(login, "sy_btn_login");
        // A successful login is reported as login:0:aliasUid:token.
        waitFor("login", () -> results.contains("login:0:" + u.aliasUid + ":" + u.token));
        assertTrue(login.isDestroyed());
        assertEquals(u.token, ShuiyuSDK.getInstance().getToken());
        assertEquals("pass1234", SpUtils.getString(login, "sp_password", null));
        assertEquals(name, SpUtils.getString(login, "sp_acc_username", null));
        assertEquals(name, SYBaseInfo.getAllCacheUserList(login).get(0).getUsername());
        assertEquals("pass1234", SYBaseInfo.getStorageAccount(login).get("password"));
        // 账号密码只存在应用私有目录，不写外部存储
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Shuiyu/SYConfig.ini").exists());
        assertEquals(str(R.string.sy_toast_welcome) + " " + name, toast());
        assertTrue(SYFloatViewManager.getInstance().showState);
    }

    // ---- 登录相关测试共用 ----

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** 最近一次提示的文字 (自定义布局 sy_toast_base) */

    /** 对话框的视图，或 Activity 最上层 Fragment 的视图 */
    static View root(Object where) {
        // A dialog has no fragment container, so its window's decor view is searched instead.
        if (where instanceof Dialog) return ((Dialog) where).getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so pending fragment transactions are committed. The last child
        // of the container belongs to the topmost fragment.
        ViewGroup c = view((Activity) where, "fragment_container");
        return c.getChildAt(c.getChildCount() - 1);
    }

    static <T extends View> T find(Object where, String id) {
        View r = root(where);
        // Ids are resolved by name at run time, so one helper serves every style layout that uses
        // the same id names.
        return r.findViewById(r.getResources().getIdentifier(id, "id", r.getContext().getPackageName()));
    }

    static void type(Object where, String id, String text) {
        ((EditText) find(where, id)).setText(text);
    }

    static void click(Object where, String id) {
        find(where, id).performClick();
        // Idling after the click lets work posted by the click run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** 点击后等待新的提示 */
    static String clickForToast(Object where, String id) {
        // The toast record is reset first so a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        find(where, id).performClick();
        waitFor("toast after " + id, () -> ShadowToast.getLatestToast() != null);
        return toast();
    }

    /** 给可能已发出的请求留出回应的时间 */
    static void settle() {
        // Waits about 500 ms of wall-clock time, giving any request already sent a chance to
        // answer before a test asserts that nothing happened.
        long end = System.currentTimeMillis() + 500;
        waitFor("settle", () -> System.currentTimeMillis() > end);
    }

    /** 以指定风格初始化并打开登录页 */
    static LoginActivity openLogin(SdkTest t, String style) {
        // The style is set before initSdk so the SDK is initialised with it. login then starts
        // LoginActivity, which started() returns.
        Constants.sdkStyle = style;
        t.initSdk();
        SyhdSDK.getInstance().login(t.game);
        LoginActivity login = started(LoginActivity.class);
        ShadowLooper.idleMainLooper();
        return login;
    }
}
