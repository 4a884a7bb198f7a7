/*
 * Walks through SMS-code login in each of the three login styles, which reach the phone form
 * through different tabs. The shared routine checks that switching shows the phone form and hides
 * the account form, and that empty and malformed numbers are rejected. It then sends a code with
 * the button disabled through a 60-second countdown. Finally it rejects a wrong code, logs in with
 * the right one, and checks the result and the stored credentials.
 */
package com.valrevo.shuiyusdk;

import static com.valrevo.shuiyusdk.AccountLoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 短信登录: 获取验证码 (按钮禁用、倒计时)，错误验证码失败，正确验证码登录。
 * 三种风格各自切换到手机登录的方式不同，代码也各自一份
 */
public class PhoneLoginTest extends SdkTest {

    @Test
    public void style10() {
        phoneLogin("style10", "sy_btn_tab_phone", View.VISIBLE);
    }

    @Test
    public void style2001() {
        phoneLogin("style2001", "sy_tv_phone_login", View.VISIBLE);
    }

    @Test
    public void style3102() {
        // 风格3102 切换到手机登录时隐藏注册等按钮
        phoneLogin("style3102", "sy_btn_tab_phone", View.GONE);
    }

    private void phoneLogin(String style, String phoneTab, int listButtons) {
        // Nine digits from nanoTime after "13" give an 11-digit number, e.g. 12345 becomes
        // 13000012345, fresh on each run.
        String phone = String.format("13%09d", System.nanoTime() % 1000000000L);
        LoginActivity login = openLogin(this, style);
        assertEquals(View.GONE, find(login, "sy_phone_login_fram").getVisibility());
        click(login, phoneTab);
        assertEquals(View.VISIBLE, find(login, "sy_phone_login_fram").getVisibility());
        assertEquals(View.GONE, find(login, "sy_account_login_fram").getVisibility());
        assertEquals(listButtons, find(login, "sy_layout_list_btn").getVisibility());

        type(login, "sy_ed_phone", "");
        assertEquals(str(R.string.sy_toast_text_input_phonenumb), clickForToast(login, "sy_btn_get_identifying_code"));
        type(login, "sy_ed_phone", "1234");
        assertEquals("wrong phone number", clickForToast(login, "sy_btn_get_identifying_code"));
        assertTrue(find(login, "sy_btn_get_identifying_code").isEnabled());
        type(login, "sy_ed_phone", phone);
        Button send = find(login, "sy_btn_get_identifying_code");
        // Clearing earlier toasts lets the wait below see only the toast produced by this send.
        ShadowToast.reset();
        send.performClick();
        assertFalse(send.isEnabled());
        waitFor("code sent", () -> server.codes.containsKey(phone) && toast() != null);
        assertEquals("verification code sent", toast());
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith(str(R.string.sy_phonelogin_get_code_latter)));
        // Advancing the clock 60 s ends the countdown and re-enables the button with the "get
        // again" label.
        advance(60000);
        assertTrue(send.isEnabled());
        assertEquals(str(R.string.sy_phonelogin_again_get), send.getText().toString());

        String code = server.codes.get(phone);
        // Picks whichever of 000000 and 111111 differs from the real code, so this attempt is
        // always wrong.
        type(login, "sy_ed_identifying_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("wrong verification code", clickForToast(login, "sy_btn_login"));
        type(login, "sy_ed_identifying_code", code);
        click(login, "sy_btn_login");
        waitFor("login", () -> !results.isEmpty() && results.get(results.size() - 1).startsWith("login:"));
        // Phone users are stored under "p" plus the number; the saved password preference ends up
        // holding the token.
        StubServer.User u = server.users.get("p" + phone);
        assertEquals("login:0:" + u.aliasUid + ":" + u.token, results.get(results.size() - 1));
        assertEquals(phone, u.phone);
        assertEquals(phone, SpUtils.getString(login, "sp_phonenumber", null));
        assertEquals(u.token, SpUtils.getString(login, "sp_password", null));
    }
}
