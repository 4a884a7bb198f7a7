/*
 * Holds the SDK-wide shared values: server base addresses, the AES key string SYBaseInfo uses for
 * stored passwords, the version and log tag, SharedPreferences keys, manifest metadata names,
 * asset paths, config keys, ad slot types, SMS purpose codes, UI routes and action-mark event
 * names. BASE_HOST, H5_Host and sdkStyle are not final, so other code can change them at runtime.
 */
package com.valrevo.shuiyusdk.base;

public class Constants {
    /**
     * Passed as the key to SYUtils.encryptAES and decryptAES for every stored password in
     * SYBaseInfo, so changing it leaves previously saved passwords unreadable.
     */
    public static final String signkey = "SIGN_KEY_16CHARS";
    /**
     * SYBaseInfo appends request paths such as api/sdk/log/action directly to this value, so it
     * has to keep its trailing slash.
     */
    public static String BASE_HOST = "https://api.sdk.example/";
    public static String H5_Host = "https://h5.sdk.example/helperSdk/";
    public static final String USER_AGENT_NAME = "syNativeAndroid";
    public static final String SYSDK_VERSION = "1.3.0";
    /**
     * Built during class initialization from SYSDK_VERSION, so every log line carries the version,
     * which is also sent as the version request parameter.
     */
    public static final String TAG = "SYSDK-" + SYSDK_VERSION;

    public static final String SP_IMEI = "sy_imei";
    public static final String SP_PASSWORD = "password";
    public static final String SP_ACCOUNT = "account";
    public static final String SP_ACCOUNT_INFO = "ACCOUNT_INFO";
    public static final String SP_DEVICEID = "sy_deviceid";
    public static final String SP_OAID = "sy_oaid";
    public static final String SP_PERMISSION_STORAGE = "permission_storage";
    /**
     * Preference keys are plain strings; changing one makes values saved under the old key
     * unreachable.
     */
    public static final String SP_ARDER_INFO = "sy_order_info_map";
    public static final String SP_FIRST_RUN = "sy_first_run";

    /**
     * Whatever value this holds at call time is sent as the sdkStyle field of each parameter map
     * from SYBaseInfo.getPublicParams.
     */
    public static String sdkStyle = "style10";


    public static final String META_DATA_MODULE_APPLOG = "SHUIYU_MODULE_APPLOG";
    public static final String META_DATA_MODULE_GDTAD = "SHUIYU_MODULE_GDTAD";

    public static final String ASSETS_SY_CHANNEL_ID = "shuiyu_sdk/channel_id.txt";
    public static final String ASSETS_SY_SDK_CONFIG = "shuiyu_sdk/sy_sdk_config.properties";

    public static final String KEY_ONLY_PHONE_LOGING = "ONLY_PHONE_LOGING";
    public static final String KEY_SDK_STYLE = "SDK_STYLE";
    public static final String KEY_IS_DEBUG = "IS_DEBUG";
    public static final String KEY_SHANYAN_APPID = "SHANYAN_APPID";
    public static final String KEY_IS_VERIFY_SDK = "IS_VERIFY_SDK";
    public static final String KEY_PHONE_ONEKEY_LOGING = "PHONE_ONEKEY_LOGING";

    /**
     * 广告位类型
     */
    public static final int Ad_Type_RewardVideo = 1;
    public static final int Ad_Type_FullScreenVideo = 2;
    public static final int Ad_Type_Banner = 3;

    /**
     * 优惠券列表
     **/
    public static final String COUPONLIST_KEY = "couponListData";

    public static final String route_activity = "activity";
    public static final String route_voucherList = "voucherList";
    public static final String route_redPacket = "redPacket";
    public static final String route_service = "service";
    public static final String route_giftList = "giftList";

    public static final int SMS_TYPE_LOGIN = 1; // 注册/登录
    public static final int SMS_TYPE_BIND = 2; // 绑定
    public static final int SMS_TYPE_RESET_PASSWORD = 3; // 重置密码

    /**
     * Event names for SYBaseInfo.sendActionMark, which posts its argument unchanged as the type
     * field.
     */
    public static final String ACTION_MARK_INIT = "sdkInit";
    public static final String ACTION_MARK_FLOATICON = "sdkFloatIcon";
    public static final String ACTION_MARK_LOGIN = "sdkLogin";
    public static final String ACTION_MARK_PAYWEB = "sdkPayWeb";
    public static final String ACTION_MARK_PAYNOW = "sdkPayNow";
    public static final String ACTION_MARK_PAYCLOSE = "sdkPayClose";
    public static final String ACTION_MARK_REG = "sdkReg";
    public static final String ACTION_MARK_GETREDBAG = "sdkClickGetRedBag2";
    public static final String ACTION_MARK_CLOSE_REDBAG = "sdkRedBagClose";
    public static final String ACTION_MARK_SERVICE = "sdkService";
    public static final String ACTION_MARK_FORGETPWD = "sdkForgetPwd";
    public static final String ACTION_MARK_GETVOUCHER = "sdkClickGetVoucher";
    public static final String ACTION_MARK_PHONELOGIN = "sdkPhoneLogin";
    public static final String ACTION_MARK_MAQUEE = "sdkClickRunAd";
    public static final String ACTION_MARK_ONEKEYLOGIN = "sdkOnekeyLogin";


    /**
     * Keys for SYUtils device-info storage; MSAHelper uses SYOaid_KEY there, separate from the
     * preference key SP_OAID.
     */
    public static final String SYOaid_KEY = "SYOaid";
    public static final String SYImei_KEY = "SYImei";
    public static final String SYDeviceId_KEY = "SYDeviceId";
}
