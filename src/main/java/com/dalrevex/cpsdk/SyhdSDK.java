/*
 * Adapts the ShuiyuSDK singleton to the BaseSDK contract so the host framework can drive it
 * through one interface. initSDK registers the vendor callbacks, resolves the app id and key from
 * manifest metadata or the SDK config, and then initializes the vendor. login, setGameRoleInfo and
 * pay copy the framework's SY* models into the vendor's GameRoleInfo and OrderInfo. The vendor
 * reports back through the registered callbacks, which hand success to iConnector for the union
 * steps and send failures straight to the framework callbacks. Activity lifecycle events are
 * forwarded to the vendor unchanged.
 */
package com.dalrevex.cpsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.base.MSAHelper;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.OrderInfo;
import com.syunion.base.BaseSDK;
import com.syunion.base.UnionAppInfo;
import com.syunion.manager.DataManager;
import com.syunion.modle.SYOrderInfo;
import com.syunion.modle.SYRoleInfo;
import com.syunion.modle.UserInfo;
import com.syunion.network.UrlHttpUtil;

import java.util.Objects;
import java.util.SortedMap;

/**
 * Used as a process-wide singleton obtained through getInstance.
 */
public class SyhdSDK extends BaseSDK {
    /**
     * cp_appid and cp_appkey stay empty until initSDK fills them. cp_channelid is recomputed on
     * every getChannelId call.
     */
    String cp_appid = "";
    String cp_appkey = "";
    int cp_channelid = 0;

    public static final String KEY_CP_APPID = "CP_APPID";

    public static final String KEY_CP_APPKEY = "CP_APPKEY";

    public static final String KEY_CP_CHANNELID = "CP_CHANNELID";

    /**
     * The KEY_METADATA_* names are looked up in iPresenter.getMetaData(). The KEY_CP_* names above
     * are the fallback keys in iPresenter.getSDKConfig().
     */
    public static final String KEY_METADATA_CP_APPID = "product_id";

    public static final String KEY_METADATA_CP_APPKEY = "product_code";

    public static final String KEY_METADATA_CP_CHANNELID = "channel_id";

    public static final String TAG = "SyhdSDK";
    private static SyhdSDK mInstance = null;

    /**
     * Creates the instance lazily. Every call takes the class lock, so concurrent first calls
     * still produce exactly one instance.
     */
    public static SyhdSDK getInstance() {
        synchronized (SyhdSDK.class) {
            if (mInstance == null) {
                mInstance = new SyhdSDK();
            }
            return mInstance;
        }
    }

    @Override
    public void testAPI(Activity activity) {

    }

    /**
     * SDK相关初始化
     *
     * @param activity
     */
    @Override
    public void initSDK(Activity activity) {

        // The callbacks are registered before the vendor initSDK call, so the init result the
        // vendor reports through them already has a receiver.
        initSDKNotifiers();

        // A missing key yields null rather than the text "null", which the emptiness check below
        // relies on.
        cp_appid = Objects.toString(iPresenter.getMetaData().get(KEY_METADATA_CP_APPID), null);

        cp_appkey = getProductCode(iPresenter.getMetaData());

        // If either value is empty, both are taken from the config, even a non-empty one from
        // metadata. For example, an id of "100" with no product_code gives both values from
        // CP_APPID and CP_APPKEY.
        if (TextUtils.isEmpty(cp_appid) || TextUtils.isEmpty(cp_appkey) ) {
            cp_appid = iPresenter.getSDKConfig().getString(KEY_CP_APPID);

            cp_appkey = iPresenter.getSDKConfig().getString(KEY_CP_APPKEY);
        }

        ShuiyuSDK.getInstance().initSDK(activity, cp_appid, cp_appkey);
    }

    /**
     * 获取ProductCode，去掉"shuiyu"前缀
     *
     * @return
     */
    public String getProductCode(Bundle sdkConfig) {
        // Returns the product_code value with a leading six-character "shuiyu" removed:
        // "shuiyu1234" becomes "1234", and exactly "shuiyu" becomes an empty string. Null, empty
        // or unprefixed values are returned unchanged.
        String productCode = sdkConfig.getString(KEY_METADATA_CP_APPKEY);
        if (!TextUtils.isEmpty(productCode)) {
            // 获取产品码字符串
            if (productCode.startsWith("shuiyu")) {
                char[] productCodeChars = productCode.toCharArray();
                char[] newChars = new char[productCodeChars.length - 6];
                // Because startsWith has already succeeded, the length is at least six here, so
                // this test always passes.
                if (productCode.length() - 6 >= 0)
                    System.arraycopy(productCodeChars, 6, newChars, 0, productCode.length() - 6);
                productCode = String.copyValueOf(newChars);
            }
        }
        return productCode;
    }

    /**
     * 登录
     *
     * @param activity
     */
    @Override
    public void login(Activity activity) {
        ShuiyuSDK.getInstance().login(activity);
    }

    /**
     * 设置角色信息
     *
     * @param activity
     * @param roleInfo
     */
    @Override
    public void setGameRoleInfo(Activity activity, SYRoleInfo roleInfo) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Only data types 1, 2 and 3 are copied; any other value leaves GameRoleInfo's own
        // default.
        if (roleInfo.getDataType() == 1) {
            gameRoleInfo.setDataType(1);
        } else if (roleInfo.getDataType() == 2) {
            gameRoleInfo.setDataType(2);
        } else if (roleInfo.getDataType() == 3) {
            gameRoleInfo.setDataType(3);
        }
        gameRoleInfo.setRoleId(roleInfo.getRoleId());
        gameRoleInfo.setRoleName(roleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleInfo.setServerId(roleInfo.getServerId());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
        gameRoleInfo.setVipLevel(roleInfo.getVipLevel());
        gameRoleInfo.setBalance(roleInfo.getBalance());
        gameRoleInfo.setPartyName(roleInfo.getPartyName());
        gameRoleInfo.setCombatEffectiveness(roleInfo.getCombatPower());
        // The vendor receives the converted role first, and the union connector then receives the
        // original SYRoleInfo.
        ShuiyuSDK.getInstance().setGameRoleInfo(activity, gameRoleInfo);
        // 联统信息传递
        iConnector.setRoleInfoUnionSDK(activity,roleInfo);
    }

    /**
     * 注销
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        ShuiyuSDK.getInstance().logout(activity);
    }

    /**
     * 退出
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        ShuiyuSDK.getInstance().exit(activity);
    }

    /**
     * 支付
     *
     * @param activity
     * @param orderInfo
     * @param roleInfo
     * @param cpOrderID
     */
    @Override
    public void pay(Activity activity, SYOrderInfo orderInfo, SYRoleInfo roleInfo, String cpOrderID) {
        OrderInfo order = new OrderInfo();
        order.setPrice(orderInfo.getAmount());
        // The count is fixed at one, so the price is passed as the full order amount.
        order.setCount("1");
        order.setGoodsId(orderInfo.getGoodsId());
        order.setGoodsName(orderInfo.getGoodsName());
        order.setCpOrderNo(cpOrderID);
        order.setPayNotifyUrl(orderInfo.getPayNotifyUrl());
        order.setExtrasParams(orderInfo.getExtrasParams());

        // Unlike setGameRoleInfo, this copy sets neither the data type nor the combat
        // effectiveness.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRoleId(roleInfo.getRoleId());
        gameRoleInfo.setRoleName(roleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleInfo.setServerId(roleInfo.getServerId());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
        gameRoleInfo.setVipLevel(roleInfo.getVipLevel());
        gameRoleInfo.setBalance(roleInfo.getBalance());
        gameRoleInfo.setPartyName(roleInfo.getPartyName());

        ShuiyuSDK.getInstance().pay(activity, order, gameRoleInfo);
    }


    @Override
    public String getChannelId() {
        // Bundle.getInt returns 0 for a missing key, so 0 is treated as absent and the config is
        // tried next. If both are missing, the result is "0".
        cp_channelid = iPresenter.getMetaData().getInt(KEY_METADATA_CP_CHANNELID);

        if (cp_channelid == 0) {
            cp_channelid = iPresenter.getSDKConfig().getInt(KEY_CP_CHANNELID);
        }
        return String.valueOf(cp_channelid);
    }

    @Override
    public String getOaid(Context ctx) {
        return MSAHelper.getOaid(ctx);
    }

    /**
     * 设置SDK Notifiers
     */
    private void initSDKNotifiers() {

        ShuiyuSDK.getInstance().setSDKNotifiers(new ShuiyuSDK.SDKCallBack() {

            /**
             * 初始化回调结果
             * @param code：0：成功
             */
            @Override
            public void onInitResult(int code) {
                // On success, the framework is not notified here; the union connector is
                // initialized with the main activity instead. Only a failure reports -1 directly.
                if (code == 0) {
                    // 联统-初始化
                    iConnector.initUnionSDK(UnionAppInfo.get().mainActivity);
                } else {
                    mSDKCallBack.onInitResult(-1);
                }
            }

            /**
             * 登录回调结果
             * @param code 0:成功
             */
            @Override
            public void onLoginResult(int code) {
                if (code == 0) {
                    // The union login receives the public request parameters plus the uid and
                    // token the vendor now holds. These must be read after a successful vendor
                    // login.
                    SortedMap<String, String> params = UrlHttpUtil.getPublicParams(UnionAppInfo.get().mainActivity);
                    params.put("uid", ShuiyuSDK.getInstance().getUid());
                    params.put("token", ShuiyuSDK.getInstance().getToken());
                    // 联统-登录
                    iConnector.loginUnionSDK(UnionAppInfo.get().mainActivity,params);
                } else {
                    // A failed login reports a UserInfo that carries only the vendor's code.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setCode(code);
                    iPresenter.getSDKCallBack().onLoginResult(userInfo);
                }
            }

            /**
             * 注销成功回调
             */
            @Override
            public void onLogoutSuccess() {
                Log.i(TAG, "登出成功");
                // Stored data is cleared before logout is reported with code 0.
                DataManager.getInstance().clear();
                mSDKCallBack.onLogoutResult(0);
            }

            /**
             * 退出回调
             */
            @Override
            public void onExit() {
                Log.i(TAG, "退出游戏");
                // Unlike logout, exit destroys DataManager rather than just clearing it, then
                // reports onExit.
                DataManager.getInstance().destroy();
                mSDKCallBack.onExit();
            }

            @Override
            public void onPayResult(int resultCode) {
                // Success is reported as 0, after which the union connector checks for an order to
                // make up. Code 10400 is passed through as is. Every other code is logged and
                // reported as -1, so the framework never sees the raw vendor code.
                if (resultCode == 0) {
                    iPresenter.getSDKCallBack().onPayResult(0);
                    // 联统-检测是否补单
                    iConnector.checkOrderUnionSDK(UnionAppInfo.get().mainActivity);
                } else if (resultCode == 10400) {
                    iPresenter.getSDKCallBack().onPayResult(10400);
                } else {
                    Log.i(TAG, "支付失败 resultCode = " + resultCode);
                    iPresenter.getSDKCallBack().onPayResult(-1);
                }
            }
        });
    }

    @Override
    public boolean isHaveExitDialog() {
        // Always true. Exiting goes through the vendor exit call, whose onExit callback destroys
        // DataManager and notifies mSDKCallBack.
        return true;
    }

    /**************************************** activity lifecycle ****************************************/

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle method forwards its arguments to the matching vendor method with no
        // handling of its own.
        ShuiyuSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ShuiyuSDK.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ShuiyuSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ShuiyuSDK.getInstance().onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; the activity argument is dropped.
        ShuiyuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        ShuiyuSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ShuiyuSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ShuiyuSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        ShuiyuSDK.getInstance().onBackPressed(activity);
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // The activity and new configuration are passed through unchanged.
        ShuiyuSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code, result code and data go to the vendor untouched, so any result handling
        // belongs to the vendor.
        ShuiyuSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // The vendor writes into the same outState bundle the framework passed in.
        ShuiyuSDK.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void handleIntent(Activity activity) {
        ShuiyuSDK.getInstance().handleIntent(activity);
    }
}
