/*
 * Keeps one process-wide SDK manager that, when first created, reads the SDK config and manifest
 * meta-data through PluginFactory and holds the context it was given. getInstance(context) must
 * run before getManager(), which otherwise throws. initSDKConfig copies the style setting into
 * Constants and starts the AppLog and GDT ad plugins only when their meta-data keys exist, handing
 * each the proxy name found there.
 */
package com.valrevo.shuiyusdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.modle.SDKParams;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdManager;
import com.valrevo.shuiyusdk.plugin.PluginFactory;
import com.valrevo.shuiyusdk.utils.AssetsUtil;

import java.util.Objects;

public class SDKManager {
    /**
     * Set by the first getInstance call; nothing in this class clears it.
     */
    private static SDKManager mInstance = null;

    private Context appContext;
    private SDKParams sdkConfig;
    public Bundle metaData;

    /**
     * Assigned from outside; SYFloatViewManager.onManualHide passes it to ShakeHelper.
     */
    public Activity mainActivity = null;


    private SDKManager(Context context) {
        appContext = context;
        sdkConfig = PluginFactory.getInstance().getSDKConfig(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
    }

    /**
     * 初始化sdk，创建后才能使用
     *
     * @param context 传入ApplicationContext以保证在SDK的整个生命周期中都是可用的
     */
    public static SDKManager getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (mInstance == null) {
            mInstance = new SDKManager(context);
        }
        return mInstance;
    }

    public static SDKManager getManager() {
        Objects.requireNonNull(mInstance, "Please create(context) method before SDKManager use");

        return mInstance;
    }

    public void initSDKConfig(Context context) {
        // A missing style key stores null, since SDKParams.getString returns null for absent keys.
        Constants.sdkStyle = sdkConfig.getString(Constants.KEY_SDK_STYLE);
        if (metaData.containsKey(Constants.META_DATA_MODULE_APPLOG)) {
            String appLogProxy = metaData.getString(Constants.META_DATA_MODULE_APPLOG);
            Log.d(Constants.TAG, "AppLogProxy = " + appLogProxy);
            SYAppLogManager.initPlugin(appLogProxy);
        }

        if (metaData.containsKey(Constants.META_DATA_MODULE_GDTAD)) {
            String gdtAdProxy = metaData.getString(Constants.META_DATA_MODULE_GDTAD);
            Log.d(Constants.TAG, "GDTAdProxy = " + gdtAdProxy);
            SYGDTAdManager.initPlugin(gdtAdProxy);
        }
    }

    public SDKParams getSDKConfig() {
        return sdkConfig;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public String getChannelID(Context context) {
        String channelId = AssetsUtil.getAssetConfigs(context, Constants.ASSETS_SY_CHANNEL_ID);
        // Null and empty asset values both fall back to default; the asset is re-read on each
        // call.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "default";
        }
        return channelId;
    }

}
