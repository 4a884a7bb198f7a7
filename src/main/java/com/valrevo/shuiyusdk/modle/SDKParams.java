/*
 * Wraps a string-to-string map and parses values into typed results on each read. A missing key
 * gives 0 from getInt, false or the given default from getBoolean, and null from the other typed
 * getters; a present value that a numeric getter cannot parse throws NumberFormatException.
 */
package com.valrevo.shuiyusdk.modle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKParams {
    protected Map<String, String> configs;

    public SDKParams() {
        configs = new HashMap<String, String>();
    }

    public SDKParams(Map<String, String> srcMap) {
        this();

        // A null source leaves the map empty instead of failing.
        if (srcMap != null) {
            Set<String> keys = srcMap.keySet();
            for (String key : keys) {
                put(key, srcMap.get(key));
            }
        }
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        // A key stored with a null value reads the same as an absent key.
        return configs.containsKey(key) ? configs.get(key) : null;
    }

    public int getInt(String key) {
        String tmp = getString(key);
        // Example: an absent key parses "0" and returns 0; "12" returns 12; "abc" throws.
        return Integer.parseInt(tmp == null ? "0" : tmp);
    }

    public Float getFloat(String key) {
        String tmp = getString(key);
        return tmp == null ? null : Float.parseFloat(tmp);
    }

    public Double getDouble(String key) {
        String tmp = getString(key);
        return tmp == null ? null : Double.parseDouble(tmp);
    }

    public Long getLong(String key) {
        String tmp = getString(key);
        return tmp == null ? null : Long.parseLong(tmp);
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean defaultVal) {
        String tmp = getString(key);
        // parseBoolean is true only for "true" in any letter case, so "yes" gives false.
        return tmp != null ? Boolean.parseBoolean(tmp) : defaultVal;
    }

    public Short getShort(String key) {
        String tmp = getString(key);
        return tmp == null ? null : Short.parseShort(tmp);
    }

    public Byte getByte(String key) {
        String tmp = getString(key);
        return tmp == null ? null : Byte.parseByte(tmp);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        Set<String> keys = configs.keySet();
        for (String key : keys) {
            result.append(key).append("=").append(configs.get(key)).append("\n");
        }

        return result.toString();
    }
}
