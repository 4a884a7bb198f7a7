/*
 * Covers LoginActivity when an account is already saved: the auto-login countdown in each style,
 * stopping it by switching account or pressing back, token login including an expired token, and
 * the cached-account dropdown. Accounts are created on the stub server and saved with
 * SYBaseInfo.saveAccount before the page opens. Logins are read from the results list as
 * login:0:aliasUid:token. The AccountLoginTest helpers open the page and find views by id, while
 * advance moves the clock so the countdown timing can be checked.
 */
package com.valrevo.shuiyusdk;

import static com.valrevo.shuiyusdk.AccountLoginTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.cpsdk.SyhdSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.modle.CacheUser;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 自动登录 (倒计时、切换账号)、已保存 token 的登录、缓存账号列表 (选择、删除)
 */
public class AutoLoginTest extends SdkTest {

    private StubServer.User user(String prefix) {
        // The suffix is nanoTime modulo 1000000, so each test gets a new user. The password is pw
        // plus the prefix, e.g. pwauto.
        return server.addUser(prefix + System.nanoTime() % 1000000, "pw" + prefix);
    }

    private boolean loggedIn() {
        return results.stream().anyMatch(r -> r.startsWith("login:"));
    }

    private String lastLogin() {
        waitFor("login", this::loggedIn);
        // Once a login entry exists, the newest result is returned; that is the entry checked
        // against the expected user.
        return results.get(results.size() - 1);
    }

    @Test
    public void savedAccountLogsInAfterCountdown() {
        autoLogin("style10", 0);
    }

    // 风格2001/3102 的登录页各有自己的自动登录代码，倒计时文字用各自的主题色
    @Test
    public void savedAccountLogsInStyle2001() {
        autoLogin("style2001", R.color.sy_color_theme_a);
    }

    @Test
    public void savedAccountLogsInStyle3102() {
        autoLogin("style3102", R.color.sy_color_theme_b);
    }

    private void autoLogin(String style, int color) {
        StubServer.User u = user("auto");
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, u.password);
        LoginActivity login = openLogin(this, style);
        TextView timer = find(login, "sy_tv_auto_login_timer");
        assertTrue(((TextView) find(login, "sy_tv_username")).getText().toString().endsWith(u.username));
        assertTrue(timer.getText().toString().startsWith(str(R.string.sy_autologin_timer)));
        // A color of 0 skips the color check; the style10 test passes 0.
        if (color != 0) assertEquals(login.getColor(color), timer.getCurrentTextColor());
        // At 2.5 s the countdown must not have fired, and settle gives any early request time to
        // show up. One more second, 3.5 s in all, must log in.
        advance(2500);
        settle();
        assertFalse(loggedIn());
        advance(1000);
        assertEquals("login:0:" + u.aliasUid + ":" + u.token, lastLogin());
        assertTrue(login.isDestroyed());
    }

    @Test
    public void switchAccountStopsAutoLogin() {
        StubServer.User u = user("swit");
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, u.password);
        LoginActivity login = openLogin(this, "style10");
        click(login, "sy_tv_switch_account");
        // Switching puts the saved name in the account field and leaves the form open, so 5 s
        // later nothing has logged in and the login button is present.
        assertTrue(LoginManager.getInstance().isSwitchAccount);
        assertEquals(u.username, ((TextView) find(login, "sy_ed_account")).getText().toString());
        advance(5000);
        settle();
        assertFalse(loggedIn());
        assertNotNull(find(login, "sy_btn_login"));
    }

    @Test
    public void backStopsAutoLogin() {
        StubServer.User u = user("back");
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, u.password);
        LoginActivity login = openLogin(this, "style10");
        assertNotNull(find(login, "sy_tv_auto_login_timer"));
        // Back during the countdown must cancel it. The 5 s advance plus settle goes past the 3.5
        // s at which the countdown test logs in.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        advance(5000);
        settle();
        assertFalse(loggedIn());
    }

    @Test
    public void savedTokenLogsInAndExpiredTokenFallsBackToForm() {
        // 手机登录后保存的是 token (长于20位)，自动登录走 token 登录
        StubServer.User u = user("tok");
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, u.token);
        openLogin(this, "style10");
        advance(3500);
        assertEquals("login:0:" + u.aliasUid + ":" + u.token, lastLogin());
        // After the token login, the stored password is still the token.
        assertEquals(u.token, SpUtils.getString(RuntimeEnvironment.getApplication(), "sp_password", null));

        // 下次启动时 token 已失效: 提示并回到登录表单
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, "expired0000000000000000000000000");
        // Results are cleared so loggedIn only sees this second attempt.
        results.clear();
        passClickGuard();
        SyhdSDK.getInstance().login(game);
        LoginActivity login = started(LoginActivity.class);
        advance(3500);
        // With the expired token, the server's message is shown and the form appears instead of a
        // login.
        waitFor("expired toast", () -> "login expired, please log in again".equals(toast()));
        assertNotNull(find(login, "sy_btn_login"));
        assertFalse(loggedIn());
    }

    @Test
    public void secretTokenInFormLogsInByToken() {
        // 较早保存的 token 在表单中显示为 *SYsecret*，点登录用 token 登录
        StubServer.User u = user("sec");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_acc_username", u.username);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_acc_password", u.token);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_password", u.token);
        LoginActivity login = openLogin(this, "style10");
        // With the token stored as the saved password, the form masks it as *SYsecret* rather than
        // showing the token.
        assertEquals("*SYsecret*", ((TextView) find(login, "sy_ed_password")).getText().toString());
        click(login, "sy_btn_login");
        assertEquals("login:0:" + u.aliasUid + ":" + u.token, lastLogin());
    }

    @Test
    public void cachedAccountListPickAndDelete() {
        StubServer.User[] us = {user("ca"), user("cb"), user("cc"), user("cd")};
        for (StubServer.User u : us) {
            SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), u.username, u.password);
        }
        // Saving cc again makes it the most recent, so the order becomes cc, cd, cb and ca falls
        // off the three-item list.
        SYBaseInfo.saveAccount(RuntimeEnvironment.getApplication(), us[2].username, us[2].password);
        LoginActivity login = openLogin(this, "style10");
        click(login, "sy_tv_switch_account");
        click(login, "sy_more_account_spinner");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        // 最近登录的在前，最多3个
        assertEquals(3, list.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((CacheUser) list.getAdapter().getItem(i)).getUsername();
        }
        assertEquals(us[2].username + us[3].username + us[1].username, String.join("", names));

        // Picking row 1 (cd) closes the popup and fills both fields with that account.
        list.getAdapter().getView(1, null, list).performClick();
        assertFalse(pop.isShowing());
        assertEquals(us[3].username, ((TextView) find(login, "sy_ed_account")).getText().toString());
        assertEquals(us[3].password, ((TextView) find(login, "sy_ed_password")).getText().toString());

        click(login, "sy_more_account_spinner");
        // The delete icon in row 2 removes one cached account, leaving cd ahead of cc.
        list.getAdapter().getView(2, null, list).findViewById(R.id.sy_iv_delete).performClick();
        List<CacheUser> left = SYBaseInfo.getAllCacheUserList(login);
        assertEquals(2, left.size());
        assertEquals(us[3].username + us[2].username, left.get(0).getUsername() + left.get(1).getUsername());

        // The form still holds cd, so login uses cd's credentials.
        click(login, "sy_btn_login");
        assertEquals("login:0:" + us[3].aliasUid + ":" + us[3].token, lastLogin());
    }
}
