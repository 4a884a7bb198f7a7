/*
 * Reports screen size in dp using the device's stable default density, and converts dp to px using
 * the current density.
 */
package com.valrevo.shuiyusdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIUtils {

    //屏幕宽度(dp)，按设备默认密度换算；isReal为true时包含系统栏
    public static int getScreenWidth(Context context, boolean isReal) {
        return px2dp(getMetrics(context, isReal).widthPixels);
    }

    //屏幕高度(dp)
    public static int getScreenHeight(Context context, boolean isReal) {
        return px2dp(getMetrics(context, isReal).heightPixels);
    }

    //设备默认的屏幕密度(不受系统"显示大小"设置影响)
    public static int getDefaultDisplayDensity() {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest value; for example, 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getMetrics(Context context, boolean isReal) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (isReal) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    private static int px2dp(int px) {
        // Example: 1080 px at stable density 420 gives 1080 * 160 / 420 = 411.4, plus 0.5,
        // truncated to 411 dp.
        return (int) (px * (float) DisplayMetrics.DENSITY_DEFAULT / getDefaultDisplayDensity() + 0.5f);
    }
}
