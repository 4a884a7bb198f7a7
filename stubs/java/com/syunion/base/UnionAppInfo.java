// Stand-in for the union SDK host's app info holder (the game's main activity).
package com.syunion.base;

import android.app.Activity;

public class UnionAppInfo {
    private static UnionAppInfo mInstance;

    /** 游戏主Activity，BaseSDK.init 时记下 */
    public Activity mainActivity;

    public static UnionAppInfo get() {
        synchronized (UnionAppInfo.class) {
            if (mInstance == null) {
                mInstance = new UnionAppInfo();
            }
        }
        return mInstance;
    }
}
