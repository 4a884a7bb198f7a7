/*
 * Checks what follows a login: the bind-phone prompt in TempActivity about 2 s later, binding with
 * an SMS code from the stub server, the once-per-account-per-day rule, and a notice shown before
 * the prompt. Logins go through RealNameTest.submitLogin and are counted. Each page is identified
 * by the from value of the next TempActivity that starts.
 */
package com.valrevo.shuiyusdk;

import static com.valrevo.shuiyusdk.RealNameTest.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.TempActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.InitManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 登录后的绑定手机提示 (每个账号每天一次)、验证码绑定，以及登录后的公告
 */
public class BindPhoneTest extends SdkTest {

    private int logins;

    private void logIn(String user) {
        submitLogin(game, user);
        // logins counts this test's logins, so the wait ends when the n-th login callback appears,
        // not an earlier one.
        int n = ++logins;
        waitFor("login " + n, () -> results.stream().filter(r -> r.startsWith("login:")).count() == n);
    }

    private void logOut() {
        // The wait expects exactly one new result: the logout callback.
        int n = results.size() + 1;
        SyhdSDK.getInstance().logout(game);
        waitFor("logout", () -> results.size() == n);
    }

    /** 下一个启动的是 TempActivity，from 为指定页面 */
    private static TempActivity temp(String from) {
        TempActivity t = started(TempActivity.class);
        assertEquals(from, t.from);
        return t;
    }

    private static void assertNothingStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void bindPhoneWithCode() {
        Constants.sdkStyle = "style2001"; // 风格 2001 的登录与绑定页
        initSdk();
        // The phone is 15 plus nine digits taken from nanoTime, e.g. 1234567 gives 15001234567, 11
        // digits in all.
        String user = "bp" + System.nanoTime(), phone = String.format("15%09d", System.nanoTime() % 1000000000L);
        logIn(user);
        advance(2000);
        TempActivity prompt = temp("bind_phone_fragment");
        view(prompt, "sy_btn_bind_sure").performClick();
        // Confirming with an empty phone field only asks for a number.
        assertEquals(prompt.getString(R.string.sy_toast_text_input_phonenumb), toast());
        ((EditText) view(prompt, "sy_ed_phone")).setText(phone);
        view(prompt, "sy_btn_get_identifying_code").performClick();
        // The get-code button is disabled right after the request.
        assertFalse(view(prompt, "sy_btn_get_identifying_code").isEnabled());
        waitFor("code sent", () -> server.codes.containsKey(phone));
        String code = server.codes.get(phone);
        // 错误的验证码不绑定
        ((EditText) view(prompt, "sy_ed_identifying_code")).setText(code.equals("111111") ? "222222" : "111111");
        // Of 111111 and 222222, the one that differs from the sent code was entered, so the server
        // refuses it and the prompt stays open.
        view(prompt, "sy_btn_bind_sure").performClick();
        waitFor("refusal", () -> "wrong verification code".equals(toast()));
        assertFalse(prompt.isFinishing());
        ((EditText) view(prompt, "sy_ed_identifying_code")).setText(code);
        view(prompt, "sy_btn_bind_sure").performClick();
        waitFor("bound", prompt::isFinishing);
        assertEquals(prompt.getString(R.string.sy_toast_bind_success), toast());
        // The stub server then holds the number on the user's record.
        assertEquals(phone, server.users.get(user).phone);
    }

    @Test
    public void bindPromptOncePerUserPerDay() {
        Constants.sdkStyle = "style3102";
        initSdk();
        String user = "bo" + System.nanoTime();
        logIn(user);
        // At 1.9 s after login nothing has started; at 2 s the prompt opens.
        advance(1900);
        assertNothingStarted();
        advance(100);
        TempActivity prompt = temp("bind_phone_fragment");
        // Next time closes the prompt without binding.
        view(prompt, "sy_btn_next_time").performClick();
        assertTrue(prompt.isFinishing());
        // 同一账号当天再次登录不再提示，另一账号仍提示
        logOut();
        logIn(user);
        advance(2000);
        assertNothingStarted();
        logOut();
        logIn("bo" + System.nanoTime());
        advance(2000);
        temp("bind_phone_fragment");
    }

    @Test
    public void noticeAfterLoginThenBindPrompt() {
        // The notice switch is turned off again in finally, so it is off even when an assertion
        // fails.
        server.noticeSwitch = true;
        try {
            initSdk();
            waitFor("notice text", () -> !InitManager.getInstance().mNoticeContent.isEmpty());
            logIn("nt" + System.nanoTime());
            // The notice is expected 666 ms after login.
            advance(666);
            TempActivity notice = temp("notice_fragment");
            assertEquals(server.noticeContent, shadowOf((WebView) view(notice, "sy_wv_notice")).getLastLoadDataWithBaseURL().data);
            // 公告显示时不提示绑定；关闭公告后延迟提示
            advance(3000);
            assertNothingStarted();
            view(notice, "sy_top_iv_close").performClick();
            assertTrue(notice.isFinishing());
            // After the notice closes, the prompt again waits 2 s: nothing at 1.9 s, the prompt at
            // 2 s.
            advance(1900);
            assertNothingStarted();
            advance(100);
            temp("bind_phone_fragment");
        } finally {
            server.noticeSwitch = false;
        }
    }
}
