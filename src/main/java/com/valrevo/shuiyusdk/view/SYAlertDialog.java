/*
 * Builds a one-button alert whose layout depends on Constants.sdkStyle. Builder must run first,
 * because it creates the dialog and finds the title, message and button views that the chained
 * setters use; each setter returns this.
 */
package com.valrevo.shuiyusdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.utils.SYUtils;

/**
 * 单按钮提示框，用法：new SYAlertDialog().Builder(context).setTitle(..).setMessage(..).setPositiveButton(..).show()
 * 布局随 Constants.sdkStyle 选择 sy_dialog_alertdialog / _a / _b
 */
public class SYAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView sy_tv_title;
    private TextView sy_tv_msg;
    private Button sy_btn_pos;

    public SYAlertDialog Builder(Context context) {
        mContext = context;
        String layout = "R.layout.sy_dialog_alertdialog";
        // Any other style uses the default layout; equals is called on sdkStyle, so sdkStyle must
        // not be null.
        if (Constants.sdkStyle.equals("style2001")) {
            layout = "R.layout.sy_dialog_alertdialog_a";
        } else if (Constants.sdkStyle.equals("style3102")) {
            layout = "R.layout.sy_dialog_alertdialog_b";
        }
        mDialog = new Dialog(context, SYUtils.getResId(context, "R.style.sy_dialog_style"));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so the positive button is the only
        // way to dismiss it.
        mDialog.setCancelable(false);
        mDialog.setContentView(SYUtils.getResId(context, layout));
        sy_tv_title = mDialog.findViewById(SYUtils.getResId(context, "R.id.sy_tv_title"));
        sy_tv_msg = mDialog.findViewById(SYUtils.getResId(context, "R.id.sy_tv_msg"));
        sy_btn_pos = mDialog.findViewById(SYUtils.getResId(context, "R.id.sy_btn_pos"));
        return this;
    }

    public SYAlertDialog setTitle(String title) {
        sy_tv_title.setText(title);
        return this;
    }

    public SYAlertDialog setMessage(String msg) {
        sy_tv_msg.setText(msg);
        return this;
    }

    /** 点击按钮先关闭对话框，再回调 listener **/
    public SYAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        sy_btn_pos.setText(text);
        sy_btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs, and a null listener still
                // closes it.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // Calling this before Builder throws NullPointerException, because mDialog is still null.
        mDialog.show();
    }
}
