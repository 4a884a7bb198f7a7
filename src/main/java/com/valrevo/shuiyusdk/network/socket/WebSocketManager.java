/*
 * Keeps one WebSocket connection to a fixed server alive and routes its traffic. initSocketClient
 * builds the client, and connect starts it on a worker thread and schedules heartBeatRunnable on
 * mHandler. Every 30 seconds that runnable reconnects a closed client, rebuilds a null one, or
 * sends a heartbeat string. Incoming text moves from the socket thread to receiveHandler, which
 * counts code-1 replies and logs the user out on codes of 10000 and above. closeConnect stops the
 * heartbeat and nulls mClient, so initSocketClient must run again before anything can be sent.
 */
package com.valrevo.shuiyusdk.network.socket;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.utils.LogUtils;

import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager {

    private static WebSocketManager mInstance;
    public WebSocketClient mClient;
    private static final long HEART_BEAT_RATE = 30*1000;//每隔30秒进行一次对长连接的心跳检测
    /**
     * Counts code-1 replies since receiveHandler last sent a heartbeat, and is reset to 0 when it
     * reaches 3.
     */
    public int heartBeatCount = 0;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first builds
     * the manager, and that thread must have one; heartbeat runs happen there.
     */
    public Handler mHandler = new Handler();
    /**
     * Reposts itself at the end of each run, so it repeats every HEART_BEAT_RATE until mHandler's
     * callbacks are removed, as connect and closeConnect do.
     */
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // isClosed is true only in the CLOSED state, so a client still connecting or closing
            // takes the heartbeat branch, where sendMessage drops the text unless the socket is
            // open.
            if(mClient != null) {
                if (mClient.isClosed()) {
                    reconnect();
                } else{
                    //发送心跳
                    sendMessage("Heartbeat");
                }

            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this,HEART_BEAT_RATE);
        }
    };

    public static WebSocketManager getInstance() {
        synchronized (WebSocketManager.class) {
            if (mInstance == null) {
                mInstance = new WebSocketManager();
            }
        }

        return mInstance;
    }

    /**
     * 初始化监听socket
     */
    public void initSocketClient() {
       URI uri = URI.create("wss://socket-api.example:443");
       mClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                // Below API 24 onSetSSLParameters leaves host checking off, so the host is checked here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !HttpsURLConnection.getDefaultHostnameVerifier()
                        .verify(uri.getHost(), ((SSLSocket) getSocket()).getSession())) {
                    // A host that fails verification is closed before the init message, so no
                    // username is sent to it.
                    close();
                    return;
                }
                Log.i(Constants.TAG, "connect success");
                // Builds {"func":"init","username":...}; if put throws, the partly filled object
                // is still sent.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("func", "init");
                    obj.put("username", DataManager.getInstance().mUserData.getUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage(obj.toString());
            }

            @Override
            public void onMessage(String message) {
                //message就是接收到的消息

                Message msg = Message.obtain();
                msg.obj = message;
                // Handing the text to receiveHandler moves JSON parsing and any logout off the
                // socket's read thread onto that handler's thread.
                receiveHandler.sendMessage(msg);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i(Constants.TAG, "服务器关闭 code=" + code + "; reason=" + reason + "; remote=" + remote);
                // 1000 is the normal-closure code of the WebSocket protocol; no branch here
                // reconnects, which is left to the heartbeat check.
                if (code == 1000) {
                    // 关闭连接
                    Log.i(Constants.TAG, "主动关闭连接");
                }

            }

            @Override
            public void onError(Exception e) {
                Log.i(Constants.TAG, "服务器出现异常 e = " + e.toString());
            }

            @Override
            protected void onSetSSLParameters(SSLParameters sslParameters) {
                // super is called only from API 24 (N). Below that the parameters are left as
                // passed in and onOpen checks the host, and any exception from super is swallowed
                // so the handshake still goes ahead.
                try {
                    //仅在 API 24 及以上设置默认SSL参数
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                           super.onSetSSLParameters(sslParameters);
                       }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        connect();
    }

    private void connect() {

        if (mClient == null) {
            return;
        }
        mClient.close();

        // Clears pending heartbeat runs before startHeartBeat posts a new one 30 seconds out.
        mHandler.removeCallbacksAndMessages(null);
         // Captured in a final local so the thread connects the instance built now even if mClient
         // is later replaced or nulled; connectBlocking waits for the handshake, so it runs off
         // mHandler's thread.
         final WebSocketClient client = mClient;
         new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        startHeartBeat();
   }

    public void startHeartBeat() {
        //开启心跳检测
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
    }

    public Handler receiveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.debug("receiveMessage:" + msg.obj);
            String message = (String) msg.obj;

            try {
                JSONObject res = new JSONObject(message);
                // getInt throws when code is missing or not a number, and the catch logs and drops
                // the message; codes other than 1 and those of 10000 or more are ignored.
                int code = res.getInt("code");
                if (code == 1) {
                    // Example: three code-1 replies take the count to 1, 2, then 3; at 3 it resets
                    // to 0 and one {"func":"heartbeat"} is sent.
                    heartBeatCount++;
                    //每收到三条消息回复一次心跳
                    if (heartBeatCount >= 3) {
                        heartBeatCount = 0;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("func", "heartbeat");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(obj.toString());
                    }
                } else if (code >= 10000) {
                    // 收到错误码后强制退出
                    ShuiyuSDK.getInstance().logout(SDKManager.getManager().mainActivity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    public void sendMessage(String msg) {
        if (mClient == null) {
            return;
        }
        // Text sent while the client is null or not open is dropped, not queued; the catch covers
        // a close between the check and the send.
        if(mClient.isOpen()) {
            LogUtils.debug("sendMessage: "+ msg);
            try {
                mClient.send(msg);
            } catch (WebsocketNotConnectedException e) {
                e.printStackTrace();
            }

        }
    }

    private void reconnect() {
        if(mClient==null)
        {
            return;
        }
        // An open client needs nothing; the rest runs on a new thread because both connect calls
        // block.
        if (mClient.isOpen()) {
            return;
        }
        final WebSocketClient client = mClient;
        new Thread() {
            @Override
            public void run() {
                // A never-connected client uses connectBlocking, a closing or closed one uses
                // reconnectBlocking, and any other state does nothing.
                if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                    try {
                        client.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else if (client.getReadyState().equals(ReadyState.CLOSING) ||
                        client.getReadyState().equals(ReadyState.CLOSED)) {
                    try {
                        Log.i(Constants.TAG, "reconnect");
                        client.reconnectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
   /*
     * 断开连接
     */
   public void closeConnect() {
        try {
            if(null != mClient){
                mClient.close();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so mClient is null even if close throws, and sendMessage does
            // nothing until initSocketClient builds a new client.
            mClient = null;
        }
    }


}
