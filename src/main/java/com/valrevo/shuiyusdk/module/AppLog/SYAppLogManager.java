/*
 * Holds one SYAppLogListener plugin that is loaded by reflection, and forwards each static call to
 * it. initPlugin must run first. Until it succeeds, every forwarding method does nothing, so
 * logging is optional at runtime.
 */
package com.valrevo.shuiyusdk.module.AppLog;

import android.app.Activity;
import android.content.Context;

import com.valrevo.shuiyusdk.modle.OrderInfo;

public class SYAppLogManager {

    private static SYAppLogListener implListener;

    /**
     * Loads the class by name and creates it through its public no-argument constructor. Only the
     * first successful load counts, and later calls are ignored. On any caught failure the stack
     * trace is printed and implListener stays null, so a later call can try again.
     */
    public static void initPlugin(String classFullName) {
        if (implListener == null) {
            Class pluginClass = null;
            try {
                pluginClass = Class.forName(classFullName);
                implListener = (SYAppLogListener) pluginClass.newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void doInit(Context context) {
        if (null != implListener) {
            implListener.doInit(context);
        }
    }

    public static void onEventRegister(int loginType) {
        if (null != implListener) {
            implListener.onEventRegister(loginType);
        }
    }

    public static void onEventPurchase(OrderInfo order) {
        if (null != implListener) {
            implListener.onEventPurchase(order);
        }
    }

    public static void setUserUniqueID(String userID) {
        if (null != implListener) {
            implListener.setUserUniqueID(userID);
        }
    }

    public static void onPause(Activity activity) {
        if (null != implListener) {
            implListener.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (null != implListener) {
            implListener.onResume(activity);
        }
    }

}
