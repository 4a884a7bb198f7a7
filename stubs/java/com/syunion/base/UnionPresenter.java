// Stand-in for the union SDK host's presenter (the app's meta-data, the union config and the game's callback).
package com.syunion.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class UnionPresenter {
    private final Context mContext;
    private final UnionCallBack mCallBack;
    private UnionConfig mConfig;

    public UnionPresenter(Context context, UnionCallBack callBack) {
        mContext = context.getApplicationContext();
        mCallBack = callBack;
    }

    /**
     * 应用 AndroidManifest 中的 meta-data，没有时为空 Bundle
     */
    public Bundle getMetaData() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public UnionConfig getSDKConfig() {
        if (mConfig == null) {
            mConfig = new UnionConfig(mContext);
        }
        return mConfig;
    }

    public UnionCallBack getSDKCallBack() {
        return mCallBack;
    }
}
