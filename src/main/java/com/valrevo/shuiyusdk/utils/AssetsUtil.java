/*
 * Loads files from the app's assets as text, as a trimmed key-value map, as a bitmap or as a
 * nine-patch drawable. Each method opens the asset by name through the context's AssetManager.
 * Failures become a log line or a stack trace, and the method returns null instead of throwing, so
 * callers must check for null.
 */
package com.valrevo.shuiyusdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import com.valrevo.shuiyusdk.base.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AssetsUtil {

    /**
     * 从assets读取配置文件
     */
    public static String getAssetConfigs(Context context, String filename) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String configs = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The reader uses the platform default charset; a missing file throws here, is logged,
            // and leaves configs null.
            inputReader = new InputStreamReader(context.getAssets().open(filename));
            bufReader = new BufferedReader(inputReader);

            String line;
            // readLine strips line terminators and nothing is added back, so a line "a" followed
            // by a line "b" becomes "ab".
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            configs = stringBuilder.toString();
        } catch (Exception e) {
            Log.i(Constants.TAG, "have not " + filename);
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }

    /**
     * 从assets读取Properties配置
     */
    public static Map<String, String> getAssetPropConfig(Context context, String filename) {
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open(filename)) {
            // load applies the standard properties syntax, so comments, blank lines and line
            // continuations never reach the map.
            prop.load(in);
            Map<String, String> map = new HashMap<String, String>();
            Set<Map.Entry<Object, Object>> set = prop.entrySet();
            for (Map.Entry<Object, Object> entry : set) {
                // Keys and values are trimmed; if trimming makes two keys equal, only the first
                // met in the Properties' unordered iteration is kept.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            Log.i(Constants.TAG, "have not: " + filename);
            // A missing or unreadable file gives null, while an existing empty file gives an empty
            // map.
            return null;
        }

    }

    /**
     * 从asset文件中读取图片
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            // decodeStream returns null for data it cannot decode, so the result is null then and
            // also when the file cannot be opened.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 从asset文件中读取转换成九宫格图片
     */
    public static NinePatchDrawable getNineImageFromAssetsFile(Context context,String fileName){
        NinePatchDrawable mDrawable = null;
        AssetManager am = context.getResources().getAssets();
        // try-with-resources closes the stream on every path, including when decoding gives null.
        try (InputStream is = am.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // The chunk exists only when the asset holds a compiled nine-patch; a plain PNG or
            // undecodable data gives null, and so does this method. new Rect() means zero padding.
            byte[] buffer = bitmap == null ? null : bitmap.getNinePatchChunk();
            if (buffer != null) {
                mDrawable = new NinePatchDrawable(bitmap,buffer,new Rect(),null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mDrawable;
    }

}
