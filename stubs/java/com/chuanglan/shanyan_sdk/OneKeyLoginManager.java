// Stand-in for the one-key phone sign-in service's OneKeyLoginManager (no carrier here: every step answers success).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

/**
 * 结果都在主线程回调。1022：初始化/预取号成功，1000：授权页拉起/一键登录成功。
 */
public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLogin";
    private static OneKeyLoginManager mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppId;
    private ShanYanUIConfig mUIConfig;
    private OpenLoginAuthListener mOpenLoginAuthListener;
    private OneKeyLoginListener mOneKeyLoginListener;
    private boolean isAuthPageShowing = false;

    public static OneKeyLoginManager getInstance() {
        synchronized (OneKeyLoginManager.class) {
            if (mInstance == null) {
                mInstance = new OneKeyLoginManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化：appId 不为空时回调 1022，否则 1023
     */
    public void init(Context context, String appId, final InitListener listener) {
        mAppId = appId;
        final boolean ok = !TextUtils.isEmpty(appId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.getInitStatus(1022, "初始化成功");
                } else {
                    listener.getInitStatus(1023, "appId为空");
                }
            }
        });
    }

    /**
     * 预取号：已初始化时回调 1022
     */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final boolean ok = !TextUtils.isEmpty(mAppId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.getPhoneInfoStatus(1022, "预取号成功");
                } else {
                    listener.getPhoneInfoStatus(1023, "未初始化");
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        mUIConfig = config;
    }

    /**
     * 拉起授权页（回调 1000，未初始化时 1023），随后用户点击一键登录（回调 1000 和 {"token":...}）
     */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener, OneKeyLoginListener oneKeyLoginListener) {
        mOpenLoginAuthListener = openLoginAuthListener;
        mOneKeyLoginListener = oneKeyLoginListener;
        Log.d(TAG, "openLoginAuth isFinish = " + isFinish + ", dialogTheme = " + (mUIConfig != null && mUIConfig.isDialogTheme));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenLoginAuthListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mAppId)) {
                    mOpenLoginAuthListener.getOpenLoginAuthStatus(1023, "未初始化");
                    return;
                }
                isAuthPageShowing = true;
                mOpenLoginAuthListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
            }
        });
        // Posts the sign-in result right after the page callback, with a random token; the real
        // service waits for the user's tap on its page and returns a carrier token.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOneKeyLoginListener == null || !isAuthPageShowing) {
                    return;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                mOneKeyLoginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
            }
        });
    }

    /**
     * 关闭授权页
     */
    public void finishAuthActivity() {
        // Only clears a flag, unlike the real call, which closes the authorization page.
        isAuthPageShowing = false;
    }

    public void removeAllListener() {
        mOpenLoginAuthListener = null;
        mOneKeyLoginListener = null;
    }
}
