/*
 * Builds the styling for the one-key login authorization page used by SYShanyanManager. The page
 * is a dialog drawn over the sy_shape_bg_base drawable, with a slogan, the number field, a login
 * button and a privacy line. That line links the SDK's user agreement and privacy policy, and the
 * operator's agreement is placed last.
 */
package com.valrevo.shuiyusdk.module.Shanyan;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.utils.SYUtils;

public class ConfigUtils {

    /**
     * 授权页UI配置  dialog(对话框样式)
     */
    public static ShanYanUIConfig getAConfig(Context context) {
        // The drawable is looked up by its name string through SYUtils.getResId, so the host app
        // must package a resource with this name.
        Drawable backgroundDrawable= context.getResources().getDrawable(SYUtils.getResId(context,"R.drawable.sy_shape_bg_base"));
        // The two app privacy links read their URLs from DataManager's init data, so this method
        // must only be called once that data has been loaded; the privacy line starts with the
        // checkbox already set by setPrivacyState(true).
        ShanYanUIConfig dConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true,326,310,0,0,false)
                .setAuthBGImgPath(backgroundDrawable)
                .setStatusBarHidden(true)
                .setAuthNavHidden(false)//设置导航栏是否隐藏
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSloganOffsetY(40)
                .setSloganTextSize(13)
                .setNumFieldOffsetY(75)

                .setLogBtnWidth(270)
                .setLogBtnHeight(36)
                .setLogBtnOffsetY(130)
                .setAppPrivacyOne("用户协议",DataManager.getInstance().getInitData().getuserAgreement())
                .setAppPrivacyTwo("隐私政策",DataManager.getInstance().getInitData().getPersonalAgreement())
                .setOperatorPrivacyAtLast(true)
                .setPrivacyOffsetBottomY(25)
                .setPrivacyOffsetX(30)
                .setPrivacyState(true)
                .setcheckBoxOffsetXY(0,6)
                .setCheckBoxMargin(0,0,5,0)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(11)
                .setPrivacyGravityHorizontalCenter(false)
                .setPrivacyText("已阅读并同意","和","、","、","")
                .setPrivacyCustomToastText("请先同意用户协议和隐私政策")
                .build();
        return dConfig;
    }
}
