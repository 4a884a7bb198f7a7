/*
 * Obtains the device OAID through the mdid library and caches it. getDeviceIds starts the library,
 * whose OnSupport callback stores the OAID in the static mOaid and passes a text summary to the
 * AppIdsUpdater. getOaid then checks SharedPreferences, then SYUtils device-info storage, then
 * mOaid, copying a found value into the earlier stores, and returns an empty string if none has
 * one.
 */
package com.valrevo.shuiyusdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;

public class MSAHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    /**
     * Shared by all instances: OnSupport writes it and getOaid reads it, and it stays empty until
     * the callback delivers a value.
     */
    public static String mOaid = "";

    public MSAHelper(AppIdsUpdater updater) {
        _listener = updater;
    }

    public void getDeviceIds(Context cxt) {
        int errCode = initMdidSdk(cxt);

        Log.d(this.getClass().getSimpleName(), "return value: " + errCode);
    }

    private int initMdidSdk(Context cxt) {
        // Registers this object as the identifier listener; getDeviceIds only logs the returned
        // int.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Without a supplier nothing is stored, mOaid keeps its earlier value and the updater is
        // not called.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");

        String idstext = builder.toString();
        mOaid = oaid;

        if (_listener != null) {
            _listener.OnIdsAvalid(idstext);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public static String getOaid(Context context) {
        // A non-null stored preference is returned even when it is empty, and the later sources
        // are then not checked.
        if (SpUtils.getString(context, Constants.SP_OAID, null) != null) {
            return SpUtils.getString(context, Constants.SP_OAID, "");
        }
        // A non-empty value from device-info storage is copied into preferences, so the next call
        // returns at the first check.
        if (!TextUtils.isEmpty(SYUtils.getStorageDeviceInfo(Constants.SYOaid_KEY))) {
            SpUtils.putString(context, Constants.SP_OAID, SYUtils.getStorageDeviceInfo(Constants.SYOaid_KEY));
            return SYUtils.getStorageDeviceInfo(Constants.SYOaid_KEY);
        }
        if (!TextUtils.isEmpty(mOaid)) {
            SpUtils.putString(context, Constants.SP_OAID, mOaid);
            SYUtils.storageDeviceInfo(Constants.SYOaid_KEY, mOaid);
            return mOaid;
        }
        return "";
    }
}
