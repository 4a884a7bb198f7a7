/*
 * Opens contact support from the forgot-password dialog on the login page. With no customerUrl,
 * support opens as a CustomFragment whose WebView holds the server's HTML and whose back button
 * returns to the login form; this is checked in each style. With a customerUrl set,
 * SYWebViewActivity opens that address and the login form stays on top.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.login.CustomFragment;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment_b;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 联系客服 (各风格): 忘记密码弹窗里的客服入口，服务器给的 HTML 页面或 customerUrl 网页
 */
public class CustomerTest extends SdkTest {

    /**
     * Set by each clickCustomer call so that top() reads the current login page.
     */
    private LoginActivity login;

    /** 登录页 → 忘记密码弹窗 → 联系客服 */
    private Dialog clickCustomer() {
        passClickGuard();
        SyhdSDK.getInstance().login(game);
        login = started(LoginActivity.class);
        view(login, "sy_tv_forget_password").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sy_tv_custom).performClick();
        return dialog;
    }

    private Fragment top() {
        return login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void customerHtmlPageInEachStyle() {
        initSdk();
        // initSdk runs once and only the style changes, so each round opens a new LoginActivity in
        // the next style.
        for (String style : new String[]{"style10", "style2001", "style3102"}) {
            Constants.sdkStyle = style;
            Dialog dialog = clickCustomer();
            waitFor(style + " customer page", () -> top() instanceof CustomFragment);
            assertFalse(dialog.isShowing());
            assertEquals(server.customerBody, shadowOf((WebView) view(login, "sy_wv_custom_web")).getLastLoadDataWithBaseURL().data);
            // 返回登录表单
            view(login, "sy_top_iv_back").performClick();
            // In every style, the form fragment's class name starts with LoginFragment.
            waitFor("back", () -> top().getClass().getSimpleName().startsWith("LoginFragment"));
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void customerUrlOpensWebPage() {
        // customerUrl is set back to empty in finally, even after a failed assertion.
        server.customerUrl = "https://api.sdk.example/kefu.html";
        try {
            Constants.sdkStyle = "style3102";
            initSdk();
            clickCustomer();
            SYWebViewActivity web = started(SYWebViewActivity.class);
            assertEquals(server.customerUrl, web.getIntent().getStringExtra("weburl"));
            // The login form stays on top while the web page opens.
            assertTrue(top() instanceof LoginFragment_b);
        } finally {
            server.customerUrl = "";
        }
    }
}
