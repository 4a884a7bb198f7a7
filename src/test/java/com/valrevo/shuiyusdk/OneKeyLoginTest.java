/*
 * Tests one-key phone login, with the stub server standing in for the carrier service. With the
 * server flag on, login goes straight through one-key, and at real-name node 2 the verify form
 * comes first. When the server refuses the token or the one-key app id is missing, the SDK falls
 * back to the login screen and reports no login result.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.fragment.RNVerifyFragment;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * 一键登录 (闪验替身): 成功登录，节点2先实名；初始化失败或服务器拒绝时回到登录页
 */
public class OneKeyLoginTest extends SdkTest {

    @Before
    public void openOneKey() {
        server.phoneOneClickLogin = 1;
    }

    /**
     * Restores the package name as well, since one test changes it to make the server refuse the
     * token.
     */
    @After
    public void closeOneKey() {
        server.phoneOneClickLogin = 0;
        server.packageName = "com.valrevo.shuiyusdk";
    }

    private void waitLogin() {
        waitFor("login result", () -> results.stream().anyMatch(r -> r.startsWith("login:")));
        // Results look like "login:0:uid:token", so index 3 is the token; it picks out the server
        // user who logged in, and get() fails the test if none matches.
        String[] r = results.get(results.size() - 1).split(":");
        StubServer.User u = server.users.values().stream().filter(x -> x.token.equals(r[3])).findFirst().get();
        // A username starting with "p1" plus a non-null phone is what the test accepts as a
        // one-key account; the username doubles as the failure message.
        assertTrue(u.username, u.username.startsWith("p1") && u.phone != null);
    }

    @Test
    public void oneKeyLogin() {
        initSdk();
        SyhdSDK.getInstance().login(game);
        waitLogin();
        // Nothing pending to start means the login finished without any SDK screen opening.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void oneKeyLoginAtNode2AsksRealName() {
        server.realNameNode = 2;
        try {
            initSdk();
            SyhdSDK.getInstance().login(game);
            LoginActivity login = started(LoginActivity.class);
            assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RNVerifyFragment);
            assertFalse(results.stream().anyMatch(r -> r.startsWith("login:")));
            RealNameTest.fill(login, "Wang Wu", RealNameTest.idNo("31011519800808456"));
            waitLogin();
        } finally {
            server.realNameNode = 0;
        }
    }

    @Test
    public void refusedTokenFallsBackToLoginScreen() {
        server.packageName = "com.other.game";
        initSdk();
        SyhdSDK.getInstance().login(game);
        LoginActivity login = started(LoginActivity.class);
        assertEquals("package not registered", toast());
        assertFalse(results.stream().anyMatch(r -> r.startsWith("login:")));
        // 登录页的一键登录入口再试
        server.packageName = "com.valrevo.shuiyusdk";
        View oneKey = view(login, "sy_tv_oneKeylogin");
        assertEquals(View.VISIBLE, oneKey.getVisibility());
        oneKey.performClick();
        // The login screen finishing right after the click shows that one-key took over from it.
        assertTrue(login.isFinishing());
        waitLogin();
    }

    @Test
    public void signInInitFailureFallsBackToLoginScreen() {
        // 没有一键登录的 app id: 初始化失败
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.remove("SHANYAN_APPID");
        // Blanking the value in the loaded SDK config as well as in the manifest metadata leaves
        // no app id anywhere, so one-key init fails without a toast.
        SDKManager.getManager().getSDKConfig().put("SHANYAN_APPID", "");
        initSdk();
        SyhdSDK.getInstance().login(game);
        started(LoginActivity.class);
        assertNull(toast());
        assertFalse(LoginManager.getInstance().isOneKeyLogin);
        assertFalse(results.stream().anyMatch(r -> r.startsWith("login:")));
    }
}
