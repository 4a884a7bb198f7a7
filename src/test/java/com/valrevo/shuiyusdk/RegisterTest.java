/*
 * Drives the registration form of the login screen against the shared server. A three-letter
 * account and an account already added to the server each give their error toast. A fresh account
 * then registers and is logged in straight away, with its name saved to preferences. The second
 * test fakes an emulator fingerprint with the server's emulator switch off, and checks that the
 * register link only toasts and leaves the login form in place.
 */
package com.valrevo.shuiyusdk;

import static com.valrevo.shuiyusdk.AccountLoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * 注册: 长度不符与已被占用的账号失败，新账号注册后直接登录；模拟器在不允许时拒绝注册
 */
public class RegisterTest extends SdkTest {

    @Test
    public void registerNewAccount() {
        // nanoTime modulo a million keeps names apart across tests, since the one server is
        // started once and keeps every user added to it.
        String taken = "taken" + System.nanoTime() % 1000000, name = "newreg" + System.nanoTime() % 1000000;
        server.addUser(taken, "secret1");
        LoginActivity login = openLogin(this, "style10");
        click(login, "sy_tv_register");
        type(login, "sy_ed_account", "abc");
        type(login, "sy_ed_password", "secret1");
        assertEquals(str(R.string.sy_toast_account_regist_lengthshort), clickForToast(login, "sy_btn_register"));
        type(login, "sy_ed_account", taken);
        assertEquals("username already exists", clickForToast(login, "sy_btn_register"));

        type(login, "sy_ed_account", name);
        click(login, "sy_btn_register");
        waitFor("login", () -> results.stream().anyMatch(r -> r.startsWith("login:")));
        StubServer.User u = server.users.get(name);
        assertEquals("secret1", u.password);
        assertEquals("login:0:" + u.aliasUid + ":" + u.token, results.get(results.size() - 1));
        assertEquals(name, SpUtils.getString(login, "sp_acc_username", null));
    }

    @Test
    public void emulatorRefusedWhenNotAllowed() {
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP3A/1:userdebug/test-keys");
        server.emulatorAllow = 0;
        try {
            LoginActivity login = openLogin(this, "style10");
            assertEquals(str(R.string.sy_toast_register_not_support), clickForToast(login, "sy_tv_register"));
            assertNull(find(login, "sy_btn_register"));
            assertNotNull(find(login, "sy_btn_login"));
        } finally {
            // Restored in finally because the server outlives this test and other tests register
            // on it.
            server.emulatorAllow = 1;
        }
    }
}
