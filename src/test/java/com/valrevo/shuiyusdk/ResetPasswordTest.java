/*
 * Walks the forgot-password flow. The dialog rejects an empty name and an unknown account while
 * staying open, and a known account moves on to the reset page with its bound phone masked. A
 * wrong code leaves the server password unchanged. The code the server stored succeeds and the new
 * password is saved locally. Logging in with the new password then reports the user's alias uid
 * and token to the game.
 */
package com.valrevo.shuiyusdk;

import static com.valrevo.shuiyusdk.AccountLoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 忘记密码: 找回对话框，验证码发到绑定手机，重置后用新密码登录；未知账号失败
 */
public class ResetPasswordTest extends SdkTest {

    @Test
    public void resetThenLoginWithNewPassword() {
        long n = System.nanoTime() % 100000000L;
        StubServer.User u = server.addUser("forgot" + n, "oldpass1");
        // 139 plus n zero-padded to eight digits, e.g. n 42 gives 13900000042, so the expected tip
        // below masks indices 3 to 6 as 139****0042.
        u.phone = String.format("139%08d", n);
        LoginActivity login = openLogin(this, "style10");
        click(login, "sy_tv_forget_password");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(str(R.string.sy_toast_text_input_username), clickForToast(dialog, "sy_btn_next"));
        type(dialog, "sy_ed_account", "nobody" + n);
        assertEquals("account does not exist", clickForToast(dialog, "sy_btn_next"));
        assertTrue(dialog.isShowing());

        type(dialog, "sy_ed_account", u.username);
        click(dialog, "sy_btn_next");
        waitFor("reset page", () -> !dialog.isShowing());
        String tip = ((TextView) find(login, "sy_tv_bind_tip")).getText().toString();
        assertEquals(str(R.string.sy_login_reset_tis) + u.phone.substring(0, 3) + "****" + u.phone.substring(7), tip);

        assertEquals("verification code sent", clickForToast(login, "sy_btn_get_identifying_code"));
        assertFalse(find(login, "sy_btn_get_identifying_code").isEnabled());
        String code = server.codes.get(u.phone);
        // Picks a code sure to differ from the real one, whichever of the two the server holds.
        type(login, "sy_ed_identifying_code", code.equals("000000") ? "111111" : "000000");
        type(login, "sy_ed_password", "newpass2");
        assertEquals("wrong verification code", clickForToast(login, "sy_btn_sure"));
        assertEquals("oldpass1", u.password);
        type(login, "sy_ed_identifying_code", code);
        assertEquals("success", clickForToast(login, "sy_btn_sure"));
        assertEquals("newpass2", u.password);
        assertEquals("newpass2", SpUtils.getString(login, "sp_password", null));

        // 回到登录表单，用新密码登录
        type(login, "sy_ed_account", u.username);
        type(login, "sy_ed_password", "newpass2");
        click(login, "sy_btn_login");
        waitFor("login", () -> results.contains("login:0:" + u.aliasUid + ":" + u.token));
    }
}
