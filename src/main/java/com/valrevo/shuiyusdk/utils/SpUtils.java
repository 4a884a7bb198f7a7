/*
 * Wraps the private SharedPreferences file sy_sdk_sp. Writes use apply, so they are queued to disk
 * in the background while later reads see the new value at once. Maps and arbitrary objects are
 * stored as Gson JSON strings, under a caller key or, for objects, under the type's name.
 */
package com.valrevo.shuiyusdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * SDK的SharedPreferences存取(文件 sy_sdk_sp)，对象/Map以Gson转成json保存
 */
public class SpUtils {
    private static final String SP_NAME = "sy_sdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    //没有数据时返回空Map
    public static HashMap<String, String> getHashMapData(Context context, String key) {
        String json = getSp(context).getString(key, null);
        HashMap<String, String> map = null;
        if (json != null) {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        // An absent key and JSON that parses to null both give a fresh empty map, so callers never
        // receive null.
        return map == null ? new HashMap<String, String>() : map;
    }

    public static void putHashMapData(Context context, String key, HashMap<String, String> map) {
        putString(context, key, new Gson().toJson(map));
    }

    //按类型保存对象，key为类型名
    public static Object getObject(Context context, Type type) {
        // The key is type.toString(), such as class java.lang.String, so a second object of the
        // same type overwrites the first; reads and writes must pass the same Type.
        String json = getSp(context).getString(type.toString(), null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void putObject(Context context, Object object, Type type) {
        putString(context, type.toString(), new Gson().toJson(object, type));
    }
}
