// Stand-in for the union SDK host's request helper (its common request params).
package com.syunion.network;

import android.content.Context;

import java.util.SortedMap;
import java.util.TreeMap;

public class UrlHttpUtil {

    /**
     * 联运公共参数：包名和时间戳(秒)
     */
    public static SortedMap<String, String> getPublicParams(Context context) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("packageName", context.getPackageName());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
