/*
 * Tests real-name verification at its two points. At node 2 the form appears right after login
 * and, when verification is forced, cannot be closed. At node 3 it appears before each pay until
 * the user verifies, and it can be closed to pay anyway. The static helpers for submitting a
 * login, building a valid ID number and filling the form are also used by OneKeyLoginTest.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalrevex.cpsdk.SyhdSDK;
import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;
import com.valrevo.shuiyusdk.activity.H5PayActivity;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.activity.TempActivity;
import com.valrevo.shuiyusdk.fragment.RNVerifyFragment;
import com.valrevo.shuiyusdk.manager.DataManager;

import org.junit.Test;

/**
 * 实名认证: 登录后 (节点2) 与支付前 (节点3)
 */
public class RealNameTest extends SdkTest {

    /** 最新提示的文字 (sy_toast_base 的 sy_toast_tv_msg) */

    /** 登录 (跳过防连点) 并在账号表单里提交，不等结果 */
    static LoginActivity submitLogin(Activity game, String user) {
        // The stub user is created only once per name, always with password pw1234, which the
        // fields below then type in.
        if (!server.users.containsKey(user)) server.addUser(user, "pw1234");
        passClickGuard();
        SyhdSDK.getInstance().login(game);
        LoginActivity login = started(LoginActivity.class);
        ((EditText) view(login, "sy_ed_account")).setText(user);
        ((EditText) view(login, "sy_ed_password")).setText("pw1234");
        // Returns right after the click; callers wait for whatever screen or result follows.
        view(login, "sy_btn_login").performClick();
        return login;
    }

    /** 18 位身份证号: 前 17 位加 ISO 7064 MOD 11-2 校验码 */
    static String idNo(String body) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        // The 17 digits are weighted, summed and taken mod 11; the remainder indexes
        // "10X98765432", so remainder 0 appends '1' and remainder 2 appends 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }

    static void fill(Activity a, String name, String id) {
        ((EditText) view(a, "sy_ed_vefify_name")).setText(name);
        ((EditText) view(a, "sy_ed_vefify_id")).setText(id);
        view(a, "sy_tv_submit").performClick();
    }

    private void pay() {
        passClickGuard();
        SYOrderInfo order = new SYOrderInfo();
        order.setAmount(6);
        order.setGoodsId("g1");
        order.setGoodsName("Gems");
        SYRoleInfo role = new SYRoleInfo();
        role.setRoleId("r1");
        role.setServerId("s1");
        SyhdSDK.getInstance().pay(game, order, role, "cp1");
        // Running the main looper's queued tasks lets callers find the activity that pay starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifyAfterLoginAtNode2() {
        server.realNameNode = 2;
        server.isOpenRealNameVerify = 2; // 强制认证: 不能关闭
        try {
            initSdk();
            String user = "rn" + System.nanoTime();
            LoginActivity login = submitLogin(game, user);
            waitFor("verify form", () -> login.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RNVerifyFragment);
            // With verification forced, the close icon is hidden, so login cannot skip the form.
            assertEquals(View.INVISIBLE, view(login, "sy_top_iv_close").getVisibility());
            // 空输入与校验码错误的身份证号都不通过，登录结果不回调
            fill(login, "", "");
            assertEquals(login.getString(R.string.sy_toast_real_name_error_msg), toast());
            String id = idNo("11010519491231002");
            // Swapping the check digit to 1 when it is 0, and otherwise to 0, guarantees a wrong
            // checksum.
            fill(login, "Zhang San", id.substring(0, 17) + (id.endsWith("0") ? "1" : "0"));
            waitFor("refusal", () -> "invalid ID card number".equals(toast()));
            assertFalse(login.isFinishing() || results.stream().anyMatch(r -> r.startsWith("login:")));
            fill(login, "Zhang San", id);
            waitFor("login result", () -> results.stream().anyMatch(r -> r.startsWith("login:")));
            assertEquals(id, server.users.get(user).idCardNo);
            // After verification the stored user data reports 0 for the real-name flag.
            assertEquals(0, DataManager.getInstance().mUserData.getIsOpenRealNameVerify());
        } finally {
            server.realNameNode = 0;
            server.isOpenRealNameVerify = 1;
        }
    }

    @Test
    public void verifyBeforePayAtNode3() {
        server.realNameNode = 3;
        try {
            String user = "rp" + System.nanoTime();
            loginWithPassword(user, "pw1234"); // 节点3: 登录时不认证
            pay();
            TempActivity form = started(TempActivity.class);
            // The pay call opens the verify form inside TempActivity, marked by its from value.
            assertEquals("realname_verify_fragment", form.from);
            // 关闭认证继续支付
            view(form, "sy_top_iv_close").performClick();
            assertTrue(form.isFinishing());
            String url = started(H5PayActivity.class).getIntent().getStringExtra("weburl");
            assertTrue(url, url.contains("cpBill=cp1") && url.endsWith("&#/pay"));
            // 未认证时再次支付仍先认证；认证后直接支付
            pay();
            TempActivity again = started(TempActivity.class);
            fill(again, "Li Si", idNo("44030619900101123"));
            // The form finishing means the server accepted the ID, so the next pay skips
            // verification.
            waitFor("verified", again::isFinishing);
            pay();
            started(H5PayActivity.class);
        } finally {
            server.realNameNode = 0;
        }
    }
}
