/*
 * Keeps one static loading dialog tied to the activity that created it. Repeat show calls from
 * that activity reuse it and only update the tip, while a call from another activity closes it and
 * builds a new one. hide acts only for the owning activity, and dismiss clears both static fields
 * together so they stay in step.
 */
package com.valrevo.shuiyusdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.shuiyusdk.utils.SYUtils;

/**
 * 加载框（布局 sy_dialog_loading），同一时间只显示一个
 */
public class LoadingDialog {
    private static Dialog mDialog;
    private static Activity mActivity;

    public static void show(Activity activity) {
        show(activity, null);
    }

    public static void show(Activity activity, String tip) {
        // Calls with a null or finishing activity are ignored and leave any existing dialog
        // untouched.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 已在其他界面显示的加载框先关闭
        if (mDialog != null && mActivity != activity) {
            dismiss();
        }
        if (mDialog == null) {
            mDialog = new Dialog(activity, SYUtils.getResId(activity, "R.style.sy_dialog_style"));
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(SYUtils.getResId(activity, "R.layout.sy_dialog_loading"));
            mActivity = activity;
        }
        // The tip is updated even while the dialog is already showing; a null or empty tip hides
        // the text view.
        TextView tvTip = mDialog.findViewById(SYUtils.getResId(activity, "R.id.sy_tv_load_tip"));
        if (TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(tip);
        }
        // The rotation starts only on the call that actually shows the dialog, so repeat calls do
        // not restart it. It turns once per second around the image centre, without end.
        if (!mDialog.isShowing()) {
            mDialog.show();
            ImageView ivLoad = mDialog.findViewById(SYUtils.getResId(activity, "R.id.sy_iv_load_image"));
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            ivLoad.startAnimation(rotate);
        }
    }

    public static void hide(Activity activity) {
        // Compares by reference, so hiding from a different activity does nothing.
        if (mDialog != null && mActivity == activity) {
            dismiss();
        }
    }

    private static void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
    }
}
