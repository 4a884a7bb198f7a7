/*
 * Groups the four callback shapes UrlHttpUtil offers: raw text, the data object, parsed UserData
 * and a decoded Bitmap. Each pairs onSuccess with onFailure(code, message), where code is an HTTP
 * status, the server's code, or -1.
 */
package com.valrevo.shuiyusdk.network;

import android.graphics.Bitmap;

import com.valrevo.shuiyusdk.modle.UserData;

import org.json.JSONObject;

/**
 * UrlHttpUtil的回调，都在主线程回调
 */
public class RequestCallBack {

    //返回原始响应内容
    public interface CallBackString {
        void onSuccess(String response);

        void onFailure(int code, String message);
    }

    //code为0时返回data
    public interface CallBackJSONObject {
        void onSuccess(JSONObject data);

        void onFailure(int code, String message);
    }

    //code为0时data转为UserData(并保存到DataManager)
    public interface CallBackUserData {
        void onSuccess(UserData userData);

        void onFailure(int code, String message);
    }

    /**
     * Fails with the HTTP status and error text, or with "bitmap decode failed" when bytes arrived
     * but did not decode.
     */
    public interface CallBackBitmap {
        void onSuccess(Bitmap bitmap);

        void onFailure(int code, String message);
    }
}
