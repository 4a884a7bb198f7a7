/*
 * Supplies SDK configuration from two places: a properties file in assets, wrapped in SDKParams,
 * and the application's manifest meta-data. Callers reach both through one lazily created shared
 * instance.
 */
package com.valrevo.shuiyusdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.modle.SDKParams;
import com.valrevo.shuiyusdk.utils.AssetsUtil;

/**
 * 读取SDK配置(assets)与manifest的meta-data
 */
public class PluginFactory {
    private static PluginFactory mInstance;

    public static PluginFactory getInstance() {
        // Locking on the class means concurrent first calls create only one instance, and that
        // instance is never replaced.
        synchronized (PluginFactory.class) {
            if (mInstance == null) {
                mInstance = new PluginFactory();
            }
        }
        return mInstance;
    }

    //assets/shuiyu_sdk/sy_sdk_config.properties，文件不存在时为空配置
    public SDKParams getSDKConfig(Context context) {
        return new SDKParams(AssetsUtil.getAssetPropConfig(context, Constants.ASSETS_SY_SDK_CONFIG));
    }

    //application的meta-data，没有时返回空Bundle
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constants.TAG, "getMetaData failed: " + e);
        }
        // Reached when the package lookup fails or no meta-data is declared, so callers get an
        // empty Bundle instead of null.
        return new Bundle();
    }
}
