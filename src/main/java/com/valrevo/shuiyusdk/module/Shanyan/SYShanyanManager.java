/*
 * Drives phone-number one-key login through the Shanyan SDK and falls back to the SDK's own
 * LoginActivity. initSDK initialises Shanyan and pre-fetches the number. startAuthorityPage later
 * opens the authorization dialog and records the calling activity and the auto-enter flag. On a
 * successful click it hands the returned token to dataProcessing, which has the server exchange it
 * for a user account. Every failure path, and the user choosing another method, ends in toLoginUI,
 * which closes the dialog and opens LoginActivity.
 */
package com.valrevo.shuiyusdk.module.Shanyan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.ToastUtils;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SYShanyanManager {

    private static final String TAG = "ShanyanProxy";

    private static SYShanyanManager mInstance;
    /**
     * Set only by startAuthorityPage; dataProcessing and toLoginUI both use it, so neither may run
     * before that call.
     */
    public Activity mActivity;
    /**
     * When true, toLoginUI opens the login screen silently; when false, it also shows a failure
     * toast.
     */
    public boolean isautoEnter = true;

    public static SYShanyanManager getInstance() {
        synchronized (SYShanyanManager.class) {
            if (mInstance == null) {
                mInstance = new SYShanyanManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化闪验SDK
     */
    public void initSDK(Application application) {
        // The app ID comes from manifest meta-data first, and from the SDK config only when that
        // is empty.
        String appId = SYUtils.getMetaData(application.getApplicationContext(), Constants.KEY_SHANYAN_APPID);
        if (TextUtils.isEmpty(appId)) {
            appId = SDKManager.getManager().getSDKConfig().getString(Constants.KEY_SHANYAN_APPID);
        }
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.init(application, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Only code 1022 counts as success, and pre-fetching runs only then.
                if (code == 1022) {
                    Log.d(TAG, "ShanyanSDK 初始化成功");
                    preGetPhone();
                } else {
                    Log.d(TAG, "ShanyanSDK 初始化失败 code=" + code + "; result=" + result);
                }
            }
        });

    }

    /**
     * 拉起授权页
     */
    public void startAuthorityPage(Activity activity, boolean isAutoEnter) {
        Log.d(TAG, "startAuthorityPage");
        mActivity = activity;
        isautoEnter = isAutoEnter;
        // The theme is rebuilt from the application context and applied before every open.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getAConfig(SDKManager.getManager().getApplicationContext()));
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // If the page fails to open, the flow goes straight to the fallback screen, with
                // the toast decided by the isAutoEnter just passed.
                if (code == 1000) {
                    Log.d(TAG, "拉起授权页成功");
                } else {
                    Log.d(TAG, "拉起授权页失败 code=" + code + "; result=" + result);
                    //一键登录失败，跳转其它登录方式
                    toLoginUI(null);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.d(TAG, "一键登录按钮回调 code=" + code + "; result=" + result);
                if (code == 1000) {
                    Log.d(TAG, "点击一键登录成功");
                    // 登录成功后获取token
                    try {
                        // The result is JSON and only its token field is used; a parse error or a
                        // missing token takes the same fallback as any other failure.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("token");
                        dataProcessing(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        //一键登录失败，跳转其它登录方式
                        toLoginUI(null);
                    }
                } else if (code == 1011) {  //点击关闭图标 点击切换其它登录方式
                    // Setting the flag suppresses the failure toast, because choosing another
                    // method is not an error. For example, with isAutoEnter false, code 1011 still
                    // opens LoginActivity without a toast.
                    isautoEnter = true;
                    //跳转其他登录方式
                    toLoginUI(null);
                } else {
                    //一键登录失败，跳转其它登录方式
                    toLoginUI(null);
                }
            }
        });
    }

    /**
     * 预取号
     */
    public void preGetPhone() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    Log.d(TAG, "预取号成功");
                } else {
                    Log.d(TAG, "预取号失败 code=" + code + "; result=" + result);
                }
            }
        });
    }

    /**
     * 验证Token
     */
    private void dataProcessing(final String token) {
        // The public parameters plus token and package name are signed, and sign is added only
        // afterwards, so it is not part of its own signature.
        SortedMap<String, String> mPublicParams = SYBaseInfo.getPublicParams(mActivity);
        mPublicParams.put("token", token);
        mPublicParams.put("packageName", mActivity.getPackageName());
        String sign = SYUtils.createSign("UTF-8", mPublicParams);
        mPublicParams.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/otherlogin/shanyanphone", mPublicParams, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData userData) {
                SYBaseInfo.saveAccount(mActivity, userData.getUsername(), userData.getToken());
                // Real-name verification starts only when realNameNode is 2 and
                // isOpenRealNameVerify is non-zero; otherwise login completes at once. For
                // example, realNameNode 2 with isOpenRealNameVerify 0 skips the verification
                // screen. The account is saved before this choice on both paths.
                if (userData.getRealNameNode() == 2 && userData.getIsOpenRealNameVerify() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("SYfrom", "realname_verify_fragment");
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    LoginManager.getInstance().notifyLoginResult();
                }

                // 关闭授权页
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();

            }

            @Override
            public void onFailure(int status, String message) {
                Log.d(TAG, "api/sdk/otherlogin/shanyanphone 接口请求失败");
                // Clearing the flag makes toLoginUI show the server's message as a toast, or the
                // default failure text when that message is empty.
                isautoEnter = false;
                toLoginUI(message);
            }
        });
    }

    /**
     * 跳转登录界面
     */
    public void toLoginUI(String errorMsg) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();

        // The LoginManager flags are changed before LoginActivity starts, so the new screen sees
        // auto-login and one-key login off and isSwitchAccount on.
        LoginManager.getInstance().isAutoLogin = false;
        LoginManager.getInstance().isSwitchAccount = true;
        LoginManager.getInstance().isOneKeyLogin = false;

        Intent intent = new Intent();
        intent.setClass(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);

        // No toast when isautoEnter is true. Otherwise the toast shows errorMsg, or the localized
        // sy_toast_onekey_login_failed text when errorMsg is null or empty.
        if (!isautoEnter) {
            if (TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(mActivity, SYUtils.getLanguage("sy_toast_onekey_login_failed"));
            } else {
                ToastUtils.showToast(mActivity, errorMsg);
            }
        }

    }

}
