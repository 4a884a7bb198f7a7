/*
 * Forwards ad setup and display to one SYGDTAdListener plugin loaded by class name, and does
 * nothing while none is loaded.
 */
package com.valrevo.shuiyusdk.module.GDTAd;

import android.app.Activity;
import android.app.Application;

import com.valrevo.shuiyusdk.ShuiyuSDK;

public class SYGDTAdManager {

    private static SYGDTAdListener implListener;
    private static SYGDTAdManager mInstance;
    /**
     * Public and static, so any code can reach the callback passed to the latest showAd call; each
     * showAd call overwrites it.
     */
    public static ShuiyuSDK.SYAdCallBack mAdCallBack;

    public static SYGDTAdManager getInstance() {
        synchronized (SYGDTAdManager.class) {
            if (mInstance == null) {
                mInstance = new SYGDTAdManager();
            }
        }
        return mInstance;
    }

    /**
     * Creates the plugin through its public no-argument constructor. The first success wins, and a
     * caught failure is only printed, leaving implListener null.
     */
    public static void initPlugin(String classFullName) {
        if (implListener == null) {
            Class pluginClass = null;
            try {
                pluginClass = Class.forName(classFullName);
                implListener = (SYGDTAdListener) pluginClass.newInstance();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void doInit(Application application) {
        if (null != implListener) {
            implListener.doInit(application);
        }
    }

    public static void showAd(Activity activity, ShuiyuSDK.SYAdCallBack callBack) {
        // The callback is stored before the plugin check, so it is replaced even when no plugin is
        // loaded and no ad is shown.
        mAdCallBack = callBack;
        if (null != implListener) {
            implListener.showAd(activity);
        }
    }

}
