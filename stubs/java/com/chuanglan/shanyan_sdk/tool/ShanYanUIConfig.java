// Stand-in for the one-key phone sign-in service's auth page UI config (values kept as set).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;

/**
 * 授权页UI配置，由 Builder 逐项设置
 */
public class ShanYanUIConfig {
    public boolean isDialogTheme;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogX;
    public int dialogY;
    public boolean isDialogBottom;
    public Drawable authBGImg;
    public boolean statusBarHidden;
    public boolean authNavHidden;
    public boolean logoHidden;
    public boolean sloganHidden;
    public int sloganOffsetY;
    public int sloganTextSize;
    public int numFieldOffsetY;
    public int logBtnWidth;
    public int logBtnHeight;
    public int logBtnOffsetY;
    public String privacyOneName;
    public String privacyOneUrl;
    public String privacyTwoName;
    public String privacyTwoUrl;
    public boolean operatorPrivacyAtLast;
    public int privacyOffsetBottomY;
    public int privacyOffsetX;
    public boolean privacyState;
    public int checkBoxOffsetX;
    public int checkBoxOffsetY;
    public int checkBoxMarginLeft;
    public int checkBoxMarginTop;
    public int checkBoxMarginRight;
    public int checkBoxMarginBottom;
    public boolean privacyOffsetGravityLeft;
    public int privacyTextSize;
    public boolean privacyGravityHorizontalCenter;
    public String privacyTextBefore;
    public String privacyTextAnd1;
    public String privacyTextAnd2;
    public String privacyTextAnd3;
    public String privacyTextAfter;
    public String privacyCustomToastText;

    private ShanYanUIConfig() {
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setDialogTheme(boolean isDialogTheme, int dialogWidth, int dialogHeight, int dialogX, int dialogY, boolean isDialogBottom) {
            config.isDialogTheme = isDialogTheme;
            config.dialogWidth = dialogWidth;
            config.dialogHeight = dialogHeight;
            config.dialogX = dialogX;
            config.dialogY = dialogY;
            config.isDialogBottom = isDialogBottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable authBGImg) {
            config.authBGImg = authBGImg;
            return this;
        }

        public Builder setStatusBarHidden(boolean statusBarHidden) {
            config.statusBarHidden = statusBarHidden;
            return this;
        }

        public Builder setAuthNavHidden(boolean authNavHidden) {
            config.authNavHidden = authNavHidden;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            config.sloganHidden = sloganHidden;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            config.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            config.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            config.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setAppPrivacyOne(String privacyOneName, String privacyOneUrl) {
            config.privacyOneName = privacyOneName;
            config.privacyOneUrl = privacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String privacyTwoName, String privacyTwoUrl) {
            config.privacyTwoName = privacyTwoName;
            config.privacyTwoUrl = privacyTwoUrl;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean operatorPrivacyAtLast) {
            config.operatorPrivacyAtLast = operatorPrivacyAtLast;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int privacyOffsetBottomY) {
            config.privacyOffsetBottomY = privacyOffsetBottomY;
            return this;
        }

        public Builder setPrivacyOffsetX(int privacyOffsetX) {
            config.privacyOffsetX = privacyOffsetX;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setcheckBoxOffsetXY(int checkBoxOffsetX, int checkBoxOffsetY) {
            config.checkBoxOffsetX = checkBoxOffsetX;
            config.checkBoxOffsetY = checkBoxOffsetY;
            return this;
        }

        public Builder setCheckBoxMargin(int checkBoxMarginLeft, int checkBoxMarginTop, int checkBoxMarginRight, int checkBoxMarginBottom) {
            config.checkBoxMarginLeft = checkBoxMarginLeft;
            config.checkBoxMarginTop = checkBoxMarginTop;
            config.checkBoxMarginRight = checkBoxMarginRight;
            config.checkBoxMarginBottom = checkBoxMarginBottom;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean privacyOffsetGravityLeft) {
            config.privacyOffsetGravityLeft = privacyOffsetGravityLeft;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            config.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean privacyGravityHorizontalCenter) {
            config.privacyGravityHorizontalCenter = privacyGravityHorizontalCenter;
            return this;
        }

        public Builder setPrivacyText(String privacyTextBefore, String privacyTextAnd1, String privacyTextAnd2, String privacyTextAnd3, String privacyTextAfter) {
            config.privacyTextBefore = privacyTextBefore;
            config.privacyTextAnd1 = privacyTextAnd1;
            config.privacyTextAnd2 = privacyTextAnd2;
            config.privacyTextAnd3 = privacyTextAnd3;
            config.privacyTextAfter = privacyTextAfter;
            return this;
        }

        public Builder setPrivacyCustomToastText(String privacyCustomToastText) {
            config.privacyCustomToastText = privacyCustomToastText;
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
