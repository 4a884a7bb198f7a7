package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment_a;
import com.valrevo.shuiyusdk.fragment.login.LoginFragment_b;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.modle.InitData;
import com.valrevo.shuiyusdk.view.SYEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * 打包的资源: 三种风格下 LoginActivity 都能打开并显示账号登录表单
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void loginFormStyle10() {
        LoginActivity activity = openLogin("style10", LoginFragment.class);
        // 打包后的布局 id 与 R.java 一致
        assertEquals(R.layout.sy_fragment_login,
                activity.getResources().getIdentifier("sy_fragment_login", "layout", activity.getPackageName()));
    }

    @Test
    public void loginFormStyle2001() {
        openLogin("style2001", LoginFragment_a.class);
    }

    @Test
    public void loginFormStyle3102() {
        openLogin("style3102", LoginFragment_b.class);
    }

    /** 以指定风格打开登录页，检查登录表单 */
    private LoginActivity openLogin(String style, Class<? extends Fragment> fragmentClass) {
        Constants.sdkStyle = style;
        // 未开放短信登录的初始化数据: 只显示账号登录表单
        DataManager.getInstance().mInitData = new InitData();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(fragmentClass, fragment.getClass());
        assertTrue(activity.findViewById(R.id.sy_ed_account) instanceof SYEditText);
        assertTrue(activity.findViewById(R.id.sy_ed_password) instanceof SYEditText);
        assertTrue(activity.findViewById(R.id.sy_btn_login) instanceof Button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sy_account_login_fram).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sy_phone_login_fram).getVisibility());
        return activity;
    }
}
