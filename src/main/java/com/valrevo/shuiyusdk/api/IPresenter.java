/*
 * Declares the whole operation set of the SDK entry point: application-level hooks,
 * initialization, login, logout and payment, role reporting, token and user id queries, the same
 * lifecycle callbacks as IActivityListener, ads, the float icon and permission prompts. Results of
 * asynchronous operations come back through the ShuiyuSDK callback types passed to showAd,
 * showPermissionDialog and setSDKNotifiers.
 */
package com.valrevo.shuiyusdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.OrderInfo;

public interface IPresenter {

    /**
     * These two hooks take a Context or an Application rather than an Activity, unlike the rest of
     * the calls.
     */
    void AppAttachBaseContext(Context context);

    void AppOnCreate(Application application);

    String getSdkVersion();

    void initSDK(Activity activity, String productId, String channelKey);

    void login(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    String getToken();

    String getUid();

    String getGameUrl();

    void exit(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onBackPressed(Activity activity);

    void handleIntent(Activity activity);

    /**
     * Returns only a flag; the interface leaves it to callers to act on it.
     */
    boolean isHaveExitDialog();

    void showAd(Activity activity, int type, String mark, ShuiyuSDK.SYAdCallBack syAdCallBack);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    void showFloat(boolean isShow);

    void hideFloat();

    void showPermissionDialog(Activity activity, ShuiyuSDK.PermissionListener listener);

    void testAPI(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Registers the single callback object through which the implementation reports results.
     */
    void setSDKNotifiers(ShuiyuSDK.SDKCallBack sdkCallBack);
}
