// Stand-in for the union SDK host's channel base class (the host loads a channel adapter such as SyhdSDK that extends it).
package com.syunion.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;

/**
 * 渠道适配的基类。游戏先调用 init(activity, callBack) 交出回调，之后的调用都直接走渠道实现。
 */
public abstract class BaseSDK {
    public UnionPresenter iPresenter;
    public UnionConnector iConnector;
    public UnionCallBack mSDKCallBack;

    /**
     * 联运初始化：记下游戏主Activity和回调，再交给渠道初始化
     */
    public void init(Activity activity, UnionCallBack callBack) {
        UnionAppInfo.get().mainActivity = activity;
        mSDKCallBack = callBack;
        iPresenter = new UnionPresenter(activity, callBack);
        iConnector = new UnionConnector(callBack);
        initSDK(activity);
    }

    public abstract void testAPI(Activity activity);

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void pay(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo, String cpOrderID);

    public abstract String getChannelId();

    public abstract String getOaid(Context ctx);

    public abstract boolean isHaveExitDialog();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onBackPressed(Activity activity);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void handleIntent(Activity activity);
}
