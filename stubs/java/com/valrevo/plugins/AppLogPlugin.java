// Stand-in for the analytics plugin (named by meta-data SHUIYU_MODULE_APPLOG): logs each event with the current user id.
package com.valrevo.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valrevo.shuiyusdk.modle.OrderInfo;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogListener;

public class AppLogPlugin implements SYAppLogListener {
    private static final String TAG = "AppLogPlugin";

    private String mUserID = "";

    @Override
    public void doInit(Context context) {
        Log.d(TAG, "doInit " + context.getPackageName());
    }

    @Override
    public void onEventRegister(int loginType) {
        Log.d(TAG, "register uid=" + mUserID + " loginType=" + loginType);
    }

    @Override
    public void onEventPurchase(OrderInfo order) {
        Log.d(TAG, "purchase uid=" + mUserID + " goodsId=" + order.getGoodsId()
                + " goodsName=" + order.getGoodsName() + " price=" + order.getPrice());
    }

    @Override
    public void setUserUniqueID(String userID) {
        mUserID = userID;
        Log.d(TAG, "setUserUniqueID " + userID);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }
}
