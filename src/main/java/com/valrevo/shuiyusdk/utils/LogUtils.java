/*
 * Debug logging helpers: logcat output controlled by a static flag, and upload of a named log
 * entry to the SDK server.
 */
package com.valrevo.shuiyusdk.utils;

import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;

import java.util.SortedMap;
import java.util.TreeMap;

public class LogUtils {
    //服务器下发 debug=syLog 时打开
    public static boolean IS_DEBUG = false;

    public static void debug(String text) {
        if (IS_DEBUG) {
            Log.d(Constants.TAG, text);
        }
    }

    //上报调试日志
    public static void postLog(String logName, String logData) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("logName", logName);
        params.put("logData", logData);
        // The result arrives only through this callback and is just written to logcat, so the
        // caller never learns whether the upload failed.
        UrlHttpUtil.post(Constants.BASE_HOST + "androidDebugLog", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                Log.d(Constants.TAG, "postLog success: " + response);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "postLog failed: " + code + " " + errorMessage);
            }
        });
    }
}
