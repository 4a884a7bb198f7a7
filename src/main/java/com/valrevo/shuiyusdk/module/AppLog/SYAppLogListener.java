/*
 * Contract for an app-event logging plugin: setup, registration and purchase events, user ID
 * binding, and activity pause/resume forwarding.
 */
package com.valrevo.shuiyusdk.module.AppLog;

import android.app.Activity;
import android.content.Context;

import com.valrevo.shuiyusdk.modle.OrderInfo;

public interface SYAppLogListener {
    void doInit(Context context);
    void onEventRegister(int loginType);
    void onEventPurchase(OrderInfo order);
    void setUserUniqueID(String userID);
    void onPause(Activity activity);
    void onResume(Activity activity);
}
