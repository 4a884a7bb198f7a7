/*
 * Turns on the server's websocket switch and debug logging, logs in and waits for the account to
 * register its socket, then drives the heartbeat count. The server's answer to the 30 s heartbeat
 * counts as the first code 1, and a code other than 1 leaves the count alone. The third code 1
 * makes the client send a heartbeat message and reset the count to 0. Code 10000 then logs the
 * game out, closes the client and clears the uid.
 */
package com.valrevo.shuiyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.network.socket.WebSocketManager;
import com.valrevo.shuiyusdk.utils.LogUtils;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * 账号长连接: 登录后发 init 注册，30 秒心跳，每第三条 code 1 回复 heartbeat，code >= 10000 强制注销
 */
public class SocketTest extends SdkTest {

    /**
     * Reads the client's sent messages back from its debug log, which holds them only while
     * IS_DEBUG is on.
     */
    private static boolean replied() {
        return ShadowLog.getLogsForTag(Constants.TAG).stream()
                .anyMatch(l -> l.msg.equals("sendMessage: {\"func\":\"heartbeat\"}"));
    }

    @Test
    public void accountSocket() {
        server.websocket = 1;
        LogUtils.IS_DEBUG = true; // sendMessage 的日志显示发出的内容
        try {
            String user = "tcs" + System.nanoTime() % 1000000000L;
            loginWithPassword(user, "sock1234");
            WebSocketManager socket = WebSocketManager.getInstance();
            waitFor("init registers the account", () -> server.sockets.containsKey(user));
            WebSocket conn = server.sockets.get(user);

            advance(30000); // 心跳 "Heartbeat"，服务器回 code 1
            waitFor("pong counted", () -> socket.heartBeatCount == 1);
            conn.send("{\"code\":9999,\"message\":\"notice\"}");
            conn.send("{\"code\":1}");
            waitFor("second code 1", () -> socket.heartBeatCount == 2);
            assertFalse(replied());
            assertFalse(results.contains("logout:0"));
            conn.send("{\"code\":1}");
            waitFor("heartbeat reply", SocketTest::replied);
            assertEquals(0, socket.heartBeatCount);

            conn.send("{\"code\":10000,\"message\":\"account logged in elsewhere\"}");
            waitFor("forced logout", () -> results.contains("logout:0"));
            // the client closes its side; the TLS close handshake may reach the server much later
            waitFor("socket closed", () -> socket.mClient == null || !socket.mClient.isOpen());
            assertEquals("", ShuiyuSDK.getInstance().getUid());
        } finally {
            // Resets static switches so later tests run without the socket or debug logs.
            server.websocket = 0;
            LogUtils.IS_DEBUG = false;
            WebSocketManager.getInstance().closeConnect();
        }
    }
}
