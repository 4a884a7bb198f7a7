// Stand-in for the device identifier service's MdidSdkHelper (answers with ids generated once per install).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdk";
    private static final String SP_NAME = "mdid_sdk_ids";

    /**
     * 获取设备标识，结果同步回调给 listener；返回 0 表示成功
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        final String oaid = getId(sp, "oaid");
        final String vaid = getId(sp, "vaid");
        final String aaid = getId(sp, "aaid");
        if (isLogOn) {
            Log.d(TAG, "InitSdk oaid = " + oaid);
        }
        // Always reports support, with ids generated and kept on first call; the real helper gets
        // ids from the device's service and can report no support.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }

    // 首次生成后保存，同一安装内不变
    private static String getId(SharedPreferences sp, String key) {
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).apply();
        }
        return id;
    }
}
