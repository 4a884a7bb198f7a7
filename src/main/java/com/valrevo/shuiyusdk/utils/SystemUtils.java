/*
 * Collects device and system facts: persistent identifiers, locale, model, OS version, screen size
 * and an emulator check. Both identifiers use the same lookup order: the SharedPreferences cache
 * first, then the Shuiyu file on external storage, then a fresh source, writing back so later
 * calls hit the cache.
 */
package com.valrevo.shuiyusdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valrevo.shuiyusdk.base.Constants;

import java.util.Locale;
import java.util.UUID;

public class SystemUtils {

    /**
     * 设备唯一标识：先取SP缓存，再取外部存储，都没有时生成并同时保存
     */
    public static String deviceUniqueId(Context context) {
        // The null default, checked with isEmpty below, treats a missing cached value and an empty
        // one alike.
        String deviceId = SpUtils.getString(context, Constants.SP_DEVICEID, null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = SYUtils.getStorageDeviceInfo(Constants.SYDeviceId_KEY);
        if (TextUtils.isEmpty(deviceId)) {
            // A UUID with its dashes removed is 32 hex characters; writing it to the file lets the
            // lookup above find it again if the preferences are cleared.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SYUtils.storageDeviceInfo(Constants.SYDeviceId_KEY, deviceId);
        }
        // Also runs when the value came from the file, which refills the cache.
        SpUtils.putString(context, Constants.SP_DEVICEID, deviceId);
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI：没有READ_PHONE_STATE权限或系统不允许读取时返回""
     */
    public static String getImei(Context context) {
        String imei = SpUtils.getString(context, Constants.SP_IMEI, null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = SYUtils.getStorageDeviceInfo(Constants.SYImei_KEY);
        if (TextUtils.isEmpty(imei)) {
            // Nothing is cached on this path, so a later call made after the permission is granted
            // asks the phone again.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getImei exists from API 26; a SecurityException or an empty result returns an
                // empty string without caching.
                imei = tm.getImei();
            } catch (SecurityException e) {
                return "";
            }
            if (TextUtils.isEmpty(imei)) {
                return "";
            }
            SYUtils.storageDeviceInfo(Constants.SYImei_KEY, imei);
        }
        SpUtils.putString(context, Constants.SP_IMEI, imei);
        return imei;
    }

    public static String getCountryCode(Context context) {
        // Region of the first configured locale, for example CN; it is empty when the locale has
        // no country.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static String getLanguate() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    //{宽, 高, dpi}
    public static int[] getScreenCfg(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Real metrics include the system bars, so the height is the full panel, for example
        // {1080, 2340, 440}.
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi};
    }

    //模拟器检测
    public static boolean isEmulator(Context context) {
        // Returns true as soon as any single build property matches one of these emulator
        // patterns.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
