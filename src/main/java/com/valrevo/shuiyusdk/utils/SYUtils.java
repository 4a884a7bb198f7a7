/*
 * Static helpers shared across the SDK: resource lookup by name, request signing and query
 * building over sorted parameter maps, AES string encryption, manifest and SharedPreferences
 * access, a device-info file on external storage, and small UI helpers. Signing and URL building
 * both walk a SortedMap, so keys come out in ascending order and the same map always yields the
 * same string.
 */
package com.valrevo.shuiyusdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SYUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * One timestamp shared by every caller of isFastDoubleClick, so a click on one screen can
     * suppress a click on another within 500 ms.
     */
    private static long lastClickTime = 0;

    //根据"R.type.name"获取资源id
    public static int getResId(Context context, String resId) {
        // Expects exactly three dot-separated parts, such as R.string.sy_title, where parts[1] is
        // the type and parts[2] the name. Fewer parts throw ArrayIndexOutOfBoundsException, and an
        // unknown name makes getIdentifier return 0.
        String[] parts = resId.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    //多语言：按名字取string资源
    public static String getLanguage(Context context, String name) {
        return context.getString(getResId(context, "R.string." + name));
    }

    public static String getLanguage(String name) {
        // Relies on SDKManager already holding an application context.
        return getLanguage(SDKManager.getManager().getApplicationContext(), name);
    }

    /**
     * 签名：排序后的 k=v&k=v...&key=signkey 取MD5(小写)，null值按空串参与
     */
    public static String createSign(String charset, SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: {amount=6, role=null} signs the text amount=6&role=&key= followed by
            // signkey; the key pair is always appended last.
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(entry.getKey()).append("=").append(value).append("&");
        }
        sb.append("key=").append(Constants.signkey);
        return md5(sb.toString(), charset);
    }

    private static String md5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0..255, so %02x always gives two
                // lowercase hex digits; for example, byte -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unsupported charset name surfaces here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    //拼接url参数: ?k=v&k=v (UTF-8编码)
    public static String createUrl(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // The first pair gets ? and later pairs get &, and an empty map returns an empty
                // string. Keys and values are percent-encoded, so {name=a b} becomes ?name=a+b.
                sb.append(sb.length() == 0 ? "?" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // On an encoding error, the pairs appended so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    //AES加密(16位key)，结果Base64
    public static String encryptAES(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long or init throws InvalidKeyException; a
        // 16-character ASCII key gives AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decryptAES(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // Reverses encryptAES with the same key: Base64 decode without line breaks, then AES, then
        // UTF-8. A wrong key usually fails with BadPaddingException.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    //获取应用名称
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    //读取manifest中application的meta-data
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Non-string meta-data, such as an integer, is turned into text by String.valueOf; a
            // missing key or failed lookup returns null.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //设备标识保存在外部存储 Shuiyu/ 目录下，卸载重装后仍可读取
    private static File getDeviceInfoFile(String key) {
        // Each key maps to a fixed file; for example, key abc gives Shuiyu/abc.ini under external
        // storage.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "Shuiyu", key + ".ini");
    }

    public static String getStorageDeviceInfo(String key) {
        File file = getDeviceInfoFile(key);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from the file length, and an empty file reads 0 bytes and
            // returns an empty string.
            byte[] buf = new byte[(int) file.length()];
            int len = fis.read(buf);
            fis.close();
            return len > 0 ? new String(buf, 0, len, "UTF-8") : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void storageDeviceInfo(String key, String value) {
        try {
            File file = getDeviceInfoFile(key);
            // Creates the Shuiyu directory on first write; any I/O failure, including missing
            // storage permission, is only printed.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(value.getBytes("UTF-8"));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return SpUtils.getString(context, key, "");
    }

    public static void saveString(Context context, String key, String value) {
        SpUtils.putString(context, key, value);
    }

    //当前时间戳(秒)
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    //防止重复点击
    public static boolean isFastDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1300 ms make the second return true; lastClickTime stays
        // 1000, so a click at 1600 ms is accepted.
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        // Non-list input, including null, returns null. Each element goes through clazz.cast, so a
        // wrong type throws ClassCastException.
        if (!(obj instanceof List<?>)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        for (Object o : (List<?>) obj) {
            result.add(clazz.cast(o));
        }
        return result;
    }

    //关闭软键盘
    public static void closeSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view when nothing has focus, so a window token is still
            // available.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
