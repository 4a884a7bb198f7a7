/*
 * Builds the user-center H5 URL and loads it in a transparent WebView. The URL is assembled from
 * public parameters, the session token, the current role and one-shot flags that other screens set
 * on LoginManager and SYBaseInfo; this code clears those flags once it has read them. Page script
 * calls the "webkit" methods to close the screen, hide the float view, log out, or start a
 * platform-coin payment. After the pay screen returns, the activity waits three seconds, posts an
 * order check, and on success stores the new balances and calls payScsFn in the page.
 * MyWebViewClient closes the activity on the load and SSL errors it receives.
 */
package com.valrevo.shuiyusdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.manager.SYFloatViewManager;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.LoadingDialog;
import com.valrevo.shuiyusdk.view.ToastUtils;

import java.util.List;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {
    private WebView sy_wv_usercenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SYUtils.getResId(this, "R.layout.sy_activity_usercenter"));
        initViewUI();
    }

    public void initViewUI() {
        this.sy_wv_usercenter = this.findViewById(SYUtils.getResId(this, "R.id.sy_wv_usercenter"));
        sy_wv_usercenter.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sy_wv_usercenter.getSettings().setUserAgentString(sy_wv_usercenter.getSettings().getUserAgentString() + Constants.USER_AGENT_NAME);
        sy_wv_usercenter.getSettings().setJavaScriptEnabled(true);
        sy_wv_usercenter.getSettings().setAllowFileAccess(true);
        sy_wv_usercenter.getSettings().setDomStorageEnabled(true);
        sy_wv_usercenter.getSettings().setSupportZoom(false);
        sy_wv_usercenter.getSettings().setBuiltInZoomControls(false);
        sy_wv_usercenter.setBackgroundColor(0);  //背景色透明
        sy_wv_usercenter.getBackground().setAlpha(0);

        sy_wv_usercenter.addJavascriptInterface(this, "webkit");

        sy_wv_usercenter.setWebViewClient(new MyWebViewClient());

        loadUserCenterUrl();
    }

    public void loadUserCenterUrl() {
        GameRoleInfo roleInfo = DataManager.getInstance().getGameRoleInfo();
        SortedMap mapParams = SYBaseInfo.getPublicParams(this);
        mapParams.put("appKey", InitManager.getInstance().mProductCode);    //appKey
        mapParams.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference)); //时间差
        // Reads the token through getUserData() here, while the menu list below is read from the
        // mUserData field directly.
        mapParams.put("token", DataManager.getInstance().getUserData().getToken());  //token
        mapParams.put("serverId", roleInfo.getServerId());  //serverId
        mapParams.put("serverName", roleInfo.getServerName());   //serverName
        mapParams.put("roleId", roleInfo.getRoleId());    //roleId
        mapParams.put("roleName", roleInfo.getRoleName());    //roleName
        mapParams.put("roleLevel", roleInfo.getRoleLevel());  //roleLevel
        // roleCreateTime is sent only when a role id exists; serverId through roleLevel are always
        // added, even when empty.
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            mapParams.put("roleCreateTime", roleInfo.getRoleCreateTime());  //roleCreateTime
        }
        // The isCreateRole key is always present: "1" when the red packet should show in the
        // helper, otherwise an empty string.
        if (LoginManager.getInstance().showRedPacketInHelper) {
            mapParams.put("isCreateRole", String.valueOf(1));
        } else {
            mapParams.put("isCreateRole", "");
        }
        if (LoginManager.getInstance().turntableToFloat) {
            // Reset as soon as it is read, so only the opening triggered by toVoucher carries
            // voucherType=1.
            LoginManager.getInstance().turntableToFloat = false;
            mapParams.put("voucherType", "1");  //转盘跳转代金券
        }

        String kUrl;
        //因为需要拼接路由的话,先拼接字段后再拼路由,所以先这样写再拼接
        kUrl = Constants.H5_Host  + SYUtils.createUrl(mapParams) + "&#/helper";
        // An explicit route set by another screen wins. It is cleared after use so the next
        // opening does not reuse it.
        if (!TextUtils.isEmpty(SYBaseInfo.getInstance().userCenterRouting)) {//不为空代表需要指定路由
            kUrl = Constants.H5_Host  + SYUtils.createUrl(mapParams) + "&#/helper/" + SYBaseInfo.getInstance().userCenterRouting;
            SYBaseInfo.getInstance().userCenterRouting = "";//置空路由
        } else {
            if (!TextUtils.isEmpty(DataManager.getInstance().getGameRoleInfo().getRoleId())) {//有角色才可以跳转活动/代金券等
                List<UserData.MuenData> muenList = DataManager.getInstance().mUserData.getMuenList();
                // Only the first menu entry, in list order, whose id is 4 (and only while
                // showRedPacketInHelper is true), 5, 3 or 2 picks the route; other ids are
                // skipped. For example, ids [1, 3, 5] stop at 3 and give route_activity.
                if (muenList.size() > 0) {
                    for (UserData.MuenData data : muenList) {
                        if (data.getId() == 4 && LoginManager.getInstance().showRedPacketInHelper) {
                            SYBaseInfo.getInstance().userCenterRouting = Constants.route_redPacket;
                            break;
                        } else if (data.getId() == 5) {
                            SYBaseInfo.getInstance().userCenterRouting = Constants.route_voucherList;
                            break;
                        } else if (data.getId() == 3) {
                            SYBaseInfo.getInstance().userCenterRouting = Constants.route_activity;
                            break;
                        } else if (data.getId() == 2){
                            SYBaseInfo.getInstance().userCenterRouting = Constants.route_giftList;
                            break;
                        }
                    }
                }
                // This branch is reached only when the route was empty, so if no menu entry
                // matched, the URL ends in "&#/helper/" with nothing after it.
                kUrl = Constants.H5_Host  + SYUtils.createUrl(mapParams) + "&#/helper/" + SYBaseInfo.getInstance().userCenterRouting;
                SYBaseInfo.getInstance().userCenterRouting = "";//置空路由
            }
        }

        Log.d(Constants.TAG, "kUrl = " + kUrl);
        sy_wv_usercenter.loadUrl(kUrl);
    }

    //js调用退出SDK页面
    @JavascriptInterface
    public void androidHelperHide() {
        Log.d(Constants.TAG, "JsCallAndroid androidHelperHinde");
        finish();
    }

    //js调用退出SDK页面
    @JavascriptInterface
    public void androidHelperHide2() {
        Log.d(Constants.TAG, "JsCallAndroid androidHelperHinde2");
        // Unlike androidHelperHide, this also hides the main float view before closing.
        SYFloatViewManager.getInstance().onManualHide();  //隐藏主浮标
        finish();
    }

    //js调用退出登录
    @JavascriptInterface
    public void androidHelperLogoutUser() {
        Log.d(Constants.TAG, "JsCallAndroid androidHelperLogoutUser");

        // Logs out against the SDK's stored main activity rather than this one, because this
        // activity finishes right after.
        ShuiyuSDK.getInstance().logout(SDKManager.getManager().mainActivity);
        finish();
    }

    //js调用第三方余额、平台币充值
    @JavascriptInterface
    public void androidaPlatformPay(String paramStr) {
        // Expects a JSON string with an int payChannelId and a numeric money value. For example,
        // {"payChannelId":2,"money":6} becomes createOrder(this, 2, 6.0). If either key is missing
        // or the JSON is malformed, the JSONException is only logged and no order is created.
        Log.d(Constants.TAG, "JsCallAndroid androidaPlatformPay paramStr = " + paramStr);
        try {
            JSONObject jsonObject = new JSONObject(paramStr);
            int payChannelId = jsonObject.getInt("payChannelId");
            double money = jsonObject.getDouble("money");
            PayManager.getInstance().createOrder(this, payChannelId, money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a script in the current page by loading it as a javascript: URL on the UI thread, since
     * the callers may run on other threads.
     */
    private void callJsFunc(String jsFuncStr) {
        final String exec = "javascript:" + jsFuncStr;
        Log.d(Constants.TAG, "callJsFunc:" + exec);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sy_wv_usercenter.loadUrl(exec);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Constants.TAG, "UserCenterActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only the coin-pay request code triggers the order check; every other result is only
        // logged.
        if (requestCode == PayManager.REQUEST_CODE_COIN_PAY) {
            doDelayOrder(this);
        }
    }

    //页面返回后 查询订单状态结果
    public void doDelayOrder(final Activity activity) {
        LoadingDialog.show(activity, SYUtils.getLanguage("sy_toast_pay_checking_order"));
        // The Handler binds to the calling thread's looper (the main thread when called from
        // onActivityResult). The loading dialog stays up for 3000 ms before the order is queried.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.hide(activity);
                checkOrderStatus(activity);
            }
        }, 3000);
    }

    //订单查询
    public void checkOrderStatus(final Activity activity) {
        SortedMap sortedMap = SYBaseInfo.getPublicParams(activity);
        // The order number comes from PayManager's mOrderNo field, the order to be checked.
        sortedMap.put("orderNo", PayManager.getInstance().mOrderNo);
        // The sign is computed over every parameter already in the map, orderNo included, so it
        // must be added last.
        sortedMap.put("sign", SYUtils.createSign("UTF-8", sortedMap));

        String orderSearchUrl = Constants.BASE_HOST + "api/sdk/coin/order/check";//订单查询接口
        UrlHttpUtil.post(orderSearchUrl, sortedMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // A code of 0 is a successful query; payStatus 1 means the order was paid.
                    // Either check failing shows the server's message.
                    if (response.getInt("code") == 0) {//成功
                        JSONObject data = response.getJSONObject("data");
                        if (data.getInt("payStatus") == 1) {//支付成功
                            double coin = data.getDouble("coin");
                            double giveCoin = data.getDouble("giveCoin");
                            DataManager.getInstance().mUserData.setCoin(coin);
                            DataManager.getInstance().mUserData.setGiveCoin(giveCoin);

                            //支付成功 调用网页js函数
                            callJsFunc("payScsFn(" + coin + "," + giveCoin + ")");
                        } else {
                            ToastUtils.showToast(activity, response.getString("message"));
                        }
                    } else {
                        ToastUtils.showToast(activity, response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers a non-JSON body or a missing code, data, payStatus, coin, giveCoin or
                    // message key.
                    ToastUtils.showToast(activity, SYUtils.getLanguage("sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d(Constants.TAG, "onFailure code = " + errorCode + "; errorMessage = " + errorMessage);
                // Shows the network layer's message directly.
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(Constants.TAG, "UserCenterActivity onWindowFocusChanged" + hasFocus);
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    public void hideBottomUIMenu() {
        // The same API-level split as in SYWebViewActivity: navigation bar only between API 11 and
        // 19, plus fullscreen and sticky immersive mode from API 19 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(Constants.TAG, "onPageFinished");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(Constants.TAG, "onReceivedError");
            // Closes the user center rather than leaving the WebView's error page showing.
            UserCenterActivity.this.finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load, and the activity is then closed.
            super.onReceivedSslError(view, handler, error);
            Log.d(Constants.TAG, "onReceivedSslError");
            UserCenterActivity.this.finish();
        }
    }
}
