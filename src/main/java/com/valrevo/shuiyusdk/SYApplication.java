/*
 * Application subclass that hands process startup to the ShuiyuSDK singleton, first when the base
 * context attaches and then in onCreate, each after the framework's own handling.
 */
package com.valrevo.shuiyusdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class SYApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the application's base context is already attached before the SDK
        // receives it.
        ShuiyuSDK.getInstance().AppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShuiyuSDK.getInstance().AppOnCreate(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

}
