/*
 * Checks the SDK's public getters after a password login, and its activity lifecycle hooks. getUid
 * hands out the alias uid while it is set and falls back to the plain uid once it is blank, while
 * the game url is built with the plain uid. onCreate keeps the screen on, and onResume adds no
 * floating view before login. onRestart re-reports a stored role with type 5.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏接口: uid/token/游戏地址/版本号，以及 Activity 生命周期
 */
public class SdkApiTest extends SdkTest {
    private final ShuiyuSDK sdk = ShuiyuSDK.getInstance();

    @Test
    public void accountValuesAndVersion() {
        loginWithPassword("tapp_api_1", "secret1");
        StubServer.User u = server.users.get("tapp_api_1");
        // 别名 uid 优先
        assertEquals(List.of("init:0", "login:0:" + u.aliasUid + ":" + u.token), results);
        assertEquals(u.aliasUid, sdk.getUid());
        assertEquals(u.token, sdk.getToken());
        assertEquals(server.gameUrl + "?productId=1001&uid=" + u.uid + "&token=" + u.token, sdk.getGameUrl());
        // Blanking the alias on the stored user data is enough for getUid to switch to the plain
        // uid.
        DataManager.getInstance().mUserData.setAliasUid("");
        assertEquals(u.uid, sdk.getUid());
    }

    @Test
    public void lifecycle() {
        sdk.onCreate(game);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = game.findViewById(android.R.id.content);
        initSdk();
        // 未登录不显示浮标
        sdk.onResume(game);
        assertEquals(0, content.getChildCount());

        loginWithPassword("tapp_api_2", "secret1");

        // 回到游戏: 有角色时以类型 5 重报
        sdk.onRestart(game);
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(2);
        role.setRoleId("tapp_r2");
        sdk.setGameRoleInfo(game, role);
        waitFor("role log", () -> roleLogs("tapp_api_2").size() == 1);
        // With a role now stored, a restart must add a second log entry, typed 5.
        sdk.onRestart(game);
        waitFor("role re-reported", () -> roleLogs("tapp_api_2").size() == 2);
        assertEquals("2", roleLogs("tapp_api_2").get(0).get("type"));
        assertEquals("5", roleLogs("tapp_api_2").get(1).get("type"));
        assertEquals("tapp_r2", roleLogs("tapp_api_2").get(1).get("roleId"));
    }

    static List<Map<String, String>> roleLogs(String user) {
        // Filters a copy of the server log, so entries added meanwhile do not disturb the stream.
        return new ArrayList<>(server.roleLogs).stream().filter(m -> user.equals(m.get("username"))).toList();
    }
}
