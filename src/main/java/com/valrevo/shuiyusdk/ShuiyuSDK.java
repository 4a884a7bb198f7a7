package com.valrevo.shuiyusdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valrevo.shuiyusdk.api.IPresenter;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.OrderInfo;

public class ShuiyuSDK {
    private static ShuiyuSDK mInstance;
    private IPresenter mPresenter;

    private ShuiyuSDK(){
        mPresenter = SDKPresent.getInstance();
    }

    public static ShuiyuSDK getInstance() {
        synchronized (ShuiyuSDK.class) {
            if (mInstance == null) {
                mInstance = new ShuiyuSDK();
            }
        }
        return mInstance;
    }

    /**
     * 通知SDK上下文的Context
     *
     * @param base
     */
    public void AppAttachBaseContext(Context base) {
        mPresenter.AppAttachBaseContext(base);
    }


    /**
     * The handleApplication.
     *
     * @param application The application.
     */
    public void AppOnCreate(Application application) {
        mPresenter.AppOnCreate(application);
    }


    /**
     * 显示权限弹框
     */
    public void showPermissionDialog(Activity activity, PermissionListener listener) {
        mPresenter.showPermissionDialog(activity, listener);
    }

    /**
     * 设置SDK的通知(初始化，登陆，登出，退出，支付)
     *
     * @param sdkCallBack
     */
    public void setSDKNotifiers(final SDKCallBack sdkCallBack) {
        mPresenter.setSDKNotifiers(sdkCallBack);
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param appId
     * @param appKey
     */
    public void initSDK(Activity activity, String appId, String appKey) {
        mPresenter.initSDK(activity, appId, appKey);
    }

    /**
     * 登陆
     *
     * @param activity
     */
    public synchronized void login(Activity activity) {
        mPresenter.login(activity);

    }

    /**
     * 设置接入方游戏角色信息
     *
     * @param activity
     * @param roleInfo
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        mPresenter.setGameRoleInfo(activity, roleInfo);
    }

    /**
     * 登出
     */
    public void logout(Activity activity) {
        mPresenter.logout(activity);
    }

    /**
     * 返回是否有退出弹框
     */
    public boolean isHaveExitDialog() {
        return mPresenter.isHaveExitDialog();
    }

    /**
     * 退出
     *
     * @param activity
     */
    public void exit(Activity activity) {
        mPresenter.exit(activity);
    }

    /**
     * 支付
     *
     * @param activity
     * @param orderInfo
     * @param roleInfo
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        mPresenter.pay(activity, orderInfo, roleInfo);
    }

    /**
     * 显示悬浮球
     *
     * @param IsRight
     */
    public void showFloat(boolean IsRight) {
        mPresenter.showFloat(IsRight);
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloat() {
        mPresenter.hideFloat();
    }

    /**
     * 获取SDK版本号
     * @return 版本号
     */
    public String getSdkVersion() {
        return mPresenter.getSdkVersion();
    }


    /**
     * 获取登陆的uid
     *
     * @return
     */
    public String getUid() {
        return mPresenter.getUid();
    }

    /**
     * 获取登陆的token
     *
     * @return
     */
    public String getToken() {
        return mPresenter.getToken();
    }

    /**
     * 获取游戏URL
     * @return
     */
    public String getGameUrl() {
        return mPresenter.getGameUrl();
    }

    /**
     * 显示广告
     * @param activity
     */
    public void showAd(Activity activity,int adType,String position,SYAdCallBack adCallBack) {
        mPresenter.showAd(activity,adType,position,adCallBack);
    };

    /**
     * SDK测试接口
     * @param activity
     */
    public void testAPI(Activity activity) {
        mPresenter.testAPI(activity);
    }



    /**
     * 生命周期
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        mPresenter.onCreate(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        mPresenter.onStart(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        mPresenter.onPause(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        mPresenter.onResume(activity);
    }

    /**
     * 生命周期
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        mPresenter.onNewIntent(intent);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        mPresenter.onStop(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        mPresenter.onDestroy(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        mPresenter.onRestart(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        mPresenter.onBackPressed(activity);
    }

    /**
     * 生命周期
     *
     * @param activity
     * @param newConfig
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mPresenter.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 生命周期
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 生命周期
     *
     * @param activity
     * @param outState
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mPresenter.onSaveInstanceState(activity, outState);
    }


    /**
     * 处理Intent
     * @param activity
     */
    public void handleIntent(Activity activity) {
        mPresenter.handleIntent(activity);
    }


    /**
     * 权限弹框回调
     */
    public  interface PermissionListener {
        /**
         * 点击了同意按钮
         */
        void agree();

        /**
         * 点击了拒绝
         */
        void disagree();

    }
    /**
     * The interface Sdk notifier.
     */
    public  interface SDKCallBack {
        /**
         * On init result.
         */
        void onInitResult(int errorCode);

        /**
         * On login result.
         */
        void onLoginResult(int loginResult);

        /**
         * On logout success.
         */
        void onLogoutSuccess();

        /**
         * On exit.
         */
       void onExit();

        /**
         * On pay result.
         */
        void onPayResult(int errorCode);

    }

    public interface SYAdCallBack{
        // 发放奖励
        void onReward(String extraData);

        // 广告关闭
        void onADClose();

        // 错误信息
        void onError(String code);

    }


}
