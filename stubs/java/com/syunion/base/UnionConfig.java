// Stand-in for the union SDK host's config (assets/syunion/union_config.properties).
package com.syunion.base;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class UnionConfig {
    public static final String ASSETS_CONFIG = "syunion/union_config.properties";

    /** 配置项；没有配置文件时为空 */
    public final Properties values = new Properties();

    public UnionConfig(Context context) {
        try (InputStream in = context.getAssets().open(ASSETS_CONFIG)) {
            values.load(in);
        } catch (Exception e) {
            Log.i("SYUnion", "have not " + ASSETS_CONFIG);
        }
    }

    public String getString(String key) {
        return values.getProperty(key);
    }

    public int getInt(String key) {
        String value = values.getProperty(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
