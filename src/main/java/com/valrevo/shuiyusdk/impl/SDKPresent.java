/*
 * Implements the SDK's presenter interface as one shared object that the game calls for init,
 * login, payment, ads, role reports, logout, exit and activity lifecycle events. Most calls check
 * state and then hand the work to a manager singleton on the activity's UI thread. Login and pay
 * first drop rapid repeat taps through SYUtils.isFastDoubleClick. They then check DataManager:
 * login needs mInitData, while pay and role reports need a logged-in mUserData. initSDK caches the
 * activity and product values so that the permission callback can run doInit again with them
 * later. The getters read the current user from DataManager and return an empty string instead of
 * null.
 */
package com.valrevo.shuiyusdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.api.IPresenter;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.MSAHelper;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.ExitManager;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.shuiyusdk.manager.PermissionManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.manager.SYFloatViewManager;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.OrderInfo;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.module.GDTAd.SYGDTAdManager;
import com.valrevo.shuiyusdk.permission.PermissionCallback;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class SDKPresent implements IPresenter {
    /**
     * Created lazily under a class lock in getInstance and never cleared, so it outlives the
     * teardown that ExitManager runs on exit.
     */
    private static SDKPresent mInstance;

    public static SDKPresent getInstance() {
        synchronized (SDKPresent.class) {
            if (mInstance == null) {
                mInstance = new SDKPresent();
            }
        }
        return mInstance;
    }

    /**
     * The single game callback, set by setSDKNotifiers and read by ExitManager to report onExit;
     * it stays null until the game registers one.
     */
    public ShuiyuSDK.SDKCallBack mSDKCallBack = null;

    // 申请权限回调
    public PermissionCallback mPermissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            Log.d(Constants.TAG, "返回允许权限的回调");
            // Takes no arguments of its own, so it relies on initSDK having cached mainActivity,
            // the product id and the product code; granting permissions runs the same
            // initialization again with those values.
            doInit(SDKManager.getManager().mainActivity,
                    InitManager.getInstance().mProductId,
                    InitManager.getInstance().mProductCode);
        }

        @Override
        public void shouldShowRational(String permission) {
            // A denial only logs, and doInit is not run from this path.
            Log.d(Constants.TAG, "权限拒绝：" + permission);
        }

        @Override
        public void onPermissionReject(String permission) {
            Log.d(Constants.TAG, "不再询问打勾+拒绝：" + permission);
        }
    };

    /**
     * App的生命周期
     *
     * @param base
     */
    @Override
    public void AppAttachBaseContext(Context base) {
        Log.d(Constants.TAG, "AppAttachBaseContext base = " + base);
        // Android attaches the base context before Application.onCreate, so the SDK config loaded
        // here is available to AppOnCreate.
        SDKManager.getInstance(base).initSDKConfig(base);
    }

    /**
     * App的生命周期
     *
     * @param application
     */
    @Override
    public void AppOnCreate(Application application) {
        Log.d(Constants.TAG, "AppOnCreate application = " + application);
        // 初始化Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // The crash report's app version is the SDK version constant, not the host app's own
        // version.
        strategy.setAppVersion(Constants.SYSDK_VERSION);
        strategy.setAppPackageName(application.getPackageName());
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
        SYGDTAdManager.doInit(application);
        // Any exception from device id retrieval is logged so that it cannot abort application
        // startup; ids delivered to OnIdsAvalid are only logged.
        try {
            MSAHelper msaHelper = new MSAHelper(new MSAHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    Log.d(Constants.TAG, "MAS-ids = " + ids);
                }
            });
            msaHelper.getDeviceIds(application);
        } catch (Exception e) {
            Log.e(Constants.TAG, "init MSA Erro: " + e.toString());
        }
    }

    /**
     * 在UI线程展示权限弹窗
     */
    @Override
    public void showPermissionDialog(final Activity activity, final ShuiyuSDK.PermissionListener listener) {
        // Posting to the UI thread lets callers show the dialog from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionManager.getInstance().showPermissionDialog(activity, listener);
            }
        });
    }

    /**
     * 作为SDK统一管理CallBack
     *
     * @param sdkCallBack
     */
    @Override
    public void setSDKNotifiers(ShuiyuSDK.SDKCallBack sdkCallBack) {
        mSDKCallBack = sdkCallBack;
    }

    /**
     * 缓存初始化参数并执行SDK初始化
     *
     * @param activity
     * @param productID
     * @param productCode
     */
    @Override
    public void initSDK(Activity activity, String productID, String productCode) {
        // 游戏运行期间，全局只缓存了mainActivity
        SDKManager.getManager().mainActivity = activity;
        // Product id and code are cached on InitManager because the permission callback has no
        // other way to get them.
        InitManager.getInstance().mProductId = productID;
        InitManager.getInstance().mProductCode = productCode;
        doInit(activity, productID, productCode);
    }

    /**
     * Public so the permission callback can run initialization again. Only productID reaches
     * InitManager.init; productCode is not passed on.
     */
    public void doInit(final Activity activity, final String productID, final String productCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitManager.getInstance().init(activity, productID);
            }
        });
    }

    /**
     * 调用SDK登录接口，SDK已进行防抖动控制
     *
     * @param activity
     */
    @Override
    public void login(final Activity activity) {
        // A repeated tap within the interval SYUtils checks returns here with no toast or
        // callback.
        if (SYUtils.isFastDoubleClick(activity)) {
            return;
        }

        // Login is refused while mInitData is null, and the user sees the localized
        // sy_toast_text_not_init message instead.
        if (DataManager.getInstance().mInitData == null) {
            ToastUtils.showToast(activity,
                    SYUtils.getLanguage(activity, "sy_toast_text_not_init"));
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().login(activity);
            }
        });
    }

    /**
     * 展示广告，结果经广告插件回调给游戏
     */
    @Override
    public void showAd(Activity activity, int adType, String adState, ShuiyuSDK.SYAdCallBack callBack) {
        SYGDTAdManager.showAd(activity, callBack);
    }

    /**
     * 上报角色信息
     *
     * @param activity
     */
    @Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {
        // Role reports are dropped with no toast or callback while no user data is stored.
        if (DataManager.getInstance().mUserData == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().setGameRoleInfo(activity, gameRoleInfo);
            }
        });
    }

    /**
     * 游戏注销登录 接口
     *
     * @param activity
     */
    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logout(activity);
            }
        });
    }

    /**
     * 调用SDK的退出Dialog
     *
     * @param activity
     */
    @Override
    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitManager.getInstance().exit(activity);
            }
        });
    }

    /**
     * 调用SDK执行支付，SDK已进行防抖动控制
     *
     * @param activity
     * @param orderInfo
     */
    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        if (SYUtils.isFastDoubleClick(activity)) {
            return;
        }

        // Requires user data with a non-null uid. An empty uid string still passes this check.
        if (DataManager.getInstance().mUserData == null || DataManager.getInstance().mUserData.getUid() == null) {
            ToastUtils.showToast(activity, SYUtils.getLanguage(activity, "sy_toast_text_not_login"));
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });
    }

    /**
     * 展示浮动按钮
     */
    @Override
    public void showFloat(boolean isLandscape) {
        SYFloatViewManager.getInstance().show(isLandscape);
    }

    /**
     * 隐藏浮动按钮
     */
    @Override
    public void hideFloat() {
        SYFloatViewManager.getInstance().hide();
    }

    /**
     * 获取最新的登录用户的UID
     *
     * @return
     */
    @Override
    public String getUid() {
        // Prefers a non-empty alias uid, then a non-null raw uid, then an empty string. For
        // example, alias "" with uid "1001" returns "1001", and no user data returns "".
        if (DataManager.getInstance().mUserData != null
                && !TextUtils.isEmpty(DataManager.getInstance().mUserData.getAliasUid())) {
            return DataManager.getInstance().mUserData.getAliasUid();
        } else if (DataManager.getInstance().mUserData != null
                && DataManager.getInstance().mUserData.getUid() != null) {
            return DataManager.getInstance().mUserData.getUid();
        } else {
            return "";
        }
    }

    /**
     * 获取Token
     *
     * @return
     */
    @Override
    public String getToken() {
        // Never returns null: missing user data or a null token gives "", while an empty token is
        // returned as it is.
        if (DataManager.getInstance().mUserData != null
                && DataManager.getInstance().mUserData.getToken() != null) {
            return DataManager.getInstance().mUserData.getToken();
        } else {
            return "";
        }
    }

    /**
     * 获取游戏的地址
     *
     * @return
     */
    @Override
    public String getGameUrl() {
        // A null or empty game url both give "".
        if (DataManager.getInstance().mUserData != null
                && !TextUtils.isEmpty(DataManager.getInstance().mUserData.getGameUrl())) {
            return DataManager.getInstance().mUserData.getGameUrl();
        } else {
            return "";
        }
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onCreate(Activity activity) {
        Log.d(Constants.TAG, "onCreate");
        // Keeps the screen on for as long as this activity's window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onStart(Activity activity) {
        Log.d(Constants.TAG, "onStart");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onPause(Activity activity) {
        Log.d(Constants.TAG, "onPause");
        // Hides the float button on every pause. onResume shows it again only when a uid is
        // present.
        hideFloat();
        SYAppLogManager.onPause(activity);
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onResume(Activity activity) {
        Log.d(Constants.TAG, "onResume");
        // 回到游戏时，显示浮动按钮
        if (!TextUtils.isEmpty(getUid())) {
            // A non-empty uid serves as the logged-in test, and the button is always shown with
            // isLandscape true.
            showFloat(true);
        }
        SYAppLogManager.onResume(activity);
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.d(Constants.TAG, "onNewIntent");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onStop(Activity activity) {
        Log.d(Constants.TAG, "onStop");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.d(Constants.TAG, "onDestroy");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onRestart(Activity activity) {
        Log.d(Constants.TAG, "onRestart");
        // Reports the stored role again only when a uid and a role id are both present.
        // getGameRoleInfo never returns null, so getRoleId can be chained without a null check.
        if (!TextUtils.isEmpty(getUid())
                && !TextUtils.isEmpty(DataManager.getInstance().getGameRoleInfo().getRoleId())) {
            GameRoleInfo gameRoleInfo = DataManager.getInstance().getGameRoleInfo();
            // The role object is the one held in DataManager, so it keeps data type 5 after this
            // call.
            gameRoleInfo.setDataType(5);
            setGameRoleInfo(activity, gameRoleInfo);
        }
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onBackPressed(Activity activity) {
        Log.d(Constants.TAG, "onBackPressed");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(Constants.TAG, "onConfigurationChanged");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(Constants.TAG, "onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(Constants.TAG, "onSaveInstanceState");
    }

    @Override
    public boolean isHaveExitDialog() {
        // Returns true, in line with exit showing the SDK's own confirmation dialog.
        return true;
    }

    @Override
    public void testAPI(Activity activity) {
    }

    @Override
    public void handleIntent(Activity activity) {
        Log.d(Constants.TAG, "handleIntent");
    }

    @Override
    public String getSdkVersion() {
        // The same constant that is set as the crash report's app version in AppOnCreate.
        return Constants.SYSDK_VERSION;
    }
}
