/*
 * Shows a custom-layout toast on the application context and keeps the last toast in a static
 * field, cancelling it before each new one so only the newest stays visible.
 */
package com.valrevo.shuiyusdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevo.shuiyusdk.utils.SYUtils;

/**
 * 自定义样式的Toast（布局 sy_toast_base），新的提示会替换正在显示的提示
 */
public class ToastUtils {
    private static Toast mToast;

    public static void showToast(Context context, String text) {
        showToast(context, text, null, 0, 0);
    }

    /**
     * @param title   为空时隐藏标题
     * @param gravity 0 表示使用默认位置
     */
    public static void showToast(Context context, String text, String title, int gravity, int yOffset) {
        // The application context is used for inflating and for the toast, so the static field
        // holds no activity.
        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(SYUtils.getResId(appContext, "R.layout.sy_toast_base"), null);
        TextView tvTitle = view.findViewById(SYUtils.getResId(appContext, "R.id.sy_toast_tv_title"));
        TextView tvMsg = view.findViewById(SYUtils.getResId(appContext, "R.id.sy_toast_tv_msg"));
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvMsg.setText(text);

        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(appContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view);
        // With gravity 0, the system's default position is kept and yOffset is ignored.
        if (gravity != 0) {
            mToast.setGravity(gravity, 0, yOffset);
        }
        mToast.show();
    }
}
