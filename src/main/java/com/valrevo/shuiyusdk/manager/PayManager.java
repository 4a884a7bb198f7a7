/*
 * Runs the payment flow: it opens a web pay page, creates orders on the server, then polls the
 * server until an order is paid or the poll limit is reached. pay() stores the activity, order and
 * role for later steps. The createOrder variants post a signed order and open the returned pay
 * page. doDelayOrder() and checkOrderStatus() then poll the server for mOrderNo. Polls are posted
 * on a shared static Handler. checkOrderNumber limits the polling and clearLastOrderNo() resets
 * it. The outcome reaches the game through SDKPresent's callback as 0 or RESULT_CODE_PAY_FAIL.
 */
package com.valrevo.shuiyusdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.activity.H5PayActivity;
import com.valrevo.shuiyusdk.activity.PayWebActivity;
import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.activity.TempActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.modle.OrderInfo;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.LogUtils;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.LoadingDialog;
import com.valrevo.shuiyusdk.view.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    /**
     * Shared instance. checkOrderStatus compares it with its own instance to tell whether
     * destroy() has run since the request was sent.
     */
    public static PayManager mInstance;

    /**
     * The instance and the Handler are each created under the class lock when missing, so a call
     * after destroy() restores both. new Handler() binds to the calling thread's Looper, so the
     * call that creates it must come from a thread that has one, such as the main thread.
     */
    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (mInstance == null) {
                mInstance = new PayManager();
            }
            if (mHandler == null) {
                mHandler = new Handler();
            }
        }
        return mInstance;
    }

    /**
     * Both fields are nulled, so the next getInstance() creates a fresh instance and Handler.
     * Until then, clearLastOrderNo() has no Handler to use, and order checks of this instance end.
     */
    public void destroy() {
        mInstance = null;
        mHandler = null;
    }

    /**
     * Shared by every instance. It carries the delayed order rechecks, and clearLastOrderNo()
     * cancels them on it.
     */
    private static Handler mHandler;
    /**
     * Request codes for startActivityForResult, so the calling activity can tell a goods order's
     * pay page from a coin top-up's pay page.
     */
    public static final int REQUEST_CODE_H5_PAY = 88801;
    public static final int REQUEST_CODE_COIN_PAY = 88802;

    public static final int RESULT_CODE_PAY_SUCCESS = 1;
    public static final int RESULT_CODE_PAY_FAIL = -1;
    public static final int RESULT_CODE_PAY_CANCLE = 2;

    /**
     * Polling limits: after the first check come at most 50 rechecks, 6 seconds apart. An unpaid
     * order is given up after about 300 seconds plus request time.
     */
    public final static int checkOrderMaximum = 50;
    public final static long checkOrderInterval = 6 * 1000;

    /**
     * Set by pay(). doDelayOrder() and every recheck use this activity, not the one passed to
     * createOrder().
     */
    public Activity mActivity;
    public OrderInfo mOrderInfo = null;
    public GameRoleInfo payRoleInfo = null;
    /**
     * Order number polled by checkOrderStatus(). It is empty until a coin order is created.
     */
    public String mOrderNo = "";
    /**
     * Number of rechecks run so far. runnableCheckOrder raises it before each recheck, and only
     * clearLastOrderNo() resets it.
     */
    public int checkOrderNumber = 0;

    /**
     * Resets the polling state and drops any queued recheck, so a new order starts its count at
     * zero and an older poll cannot keep running.
     */
    public void clearLastOrderNo() {
        mOrderNo = "";
        checkOrderNumber = 0;
        mHandler.removeCallbacks(runnableCheckOrder);
    }

    /**
     * Stores the order and role for later steps. Real-name verification is routed to when the node
     * is 3 and verification is switched on. Otherwise the web pay page opens directly. The verify
     * path does not call payWithWeb here.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PAYWEB);
        mActivity = activity;
        mOrderInfo = orderInfo;
        payRoleInfo = gameRoleInfo;

        boolean mRealNameVerify = false;
        if (DataManager.getInstance().mUserData.getRealNameNode() == 3
                && DataManager.getInstance().mUserData.getIsOpenRealNameVerify() != 0) {
            mRealNameVerify = true;
        }
        if (mRealNameVerify) {
            Intent intent = new Intent();
            intent.putExtra("from", "realname_verify_fragment");
            intent.setClass(activity, TempActivity.class);
            activity.startActivity(intent);
        } else {
            payWithWeb(activity, orderInfo, gameRoleInfo);
        }
    }

    public void payWithWeb(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        // The public parameters, the user, the goods and the role go into a sorted map. createUrl
        // turns the map into a query string, and the '#/pay' route is appended so the H5 page
        // opens its pay view.
        SortedMap<String, String> sortedMap = SYBaseInfo.getPublicParams(activity);
        sortedMap.put("appKey", InitManager.getInstance().mProductCode);
        sortedMap.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference));
        sortedMap.put("token", DataManager.getInstance().mUserData.getToken());
        sortedMap.put("userId", ShuiyuSDK.getInstance().getUid());
        sortedMap.put("gameName", SYUtils.getApplicationName(activity));
        sortedMap.put("wxTxt", DataManager.getInstance().mUserData.getWxTxt());
        sortedMap.put("showService", "1");
        sortedMap.put("amount", String.valueOf(orderInfo.getPrice()));
        sortedMap.put("goodsId", orderInfo.getGoodsId());
        sortedMap.put("goodsName", orderInfo.getGoodsName());
        sortedMap.put("coin", DataManager.getInstance().mUserData.getCoin() + "");
        sortedMap.put("giveCoin", DataManager.getInstance().mUserData.getGiveCoin() + "");
        sortedMap.put("cpBill", orderInfo.getCpOrderNo());
        sortedMap.put("ext", orderInfo.getExtrasParams());
        sortedMap.put("serverId", gameRoleInfo.getServerId());
        sortedMap.put("serverName", gameRoleInfo.getServerName());
        sortedMap.put("roleId", gameRoleInfo.getRoleId());
        sortedMap.put("roleName", gameRoleInfo.getRoleName());
        sortedMap.put("roleLevel", gameRoleInfo.getRoleLevel());
        sortedMap.put("roleCreateTime", gameRoleInfo.getRoleCreateTime());
        sortedMap.put("vipLevel", gameRoleInfo.getVipLevel());
        sortedMap.put("balance", gameRoleInfo.getBalance());
        sortedMap.put("partyName", gameRoleInfo.getPartyName());
        String paraString = SYUtils.createUrl(sortedMap);
        String payUrl = Constants.H5_Host + paraString + "&#/pay";
        Intent intent = new Intent(activity, H5PayActivity.class);
        intent.putExtra("weburl", payUrl);
        activity.startActivity(intent);
    }

    /**
     * Signs the map and posts it as a goods order. A non-empty payUrl opens the pay web page for a
     * result. payStatus 1 means the order is already paid, so polling starts and this activity
     * finishes. Any other answer shows the server message. The sign is computed before 'sign' is
     * added, so it covers only the other entries.
     */
    public void createOrder(final Activity activity, SortedMap<String, String> sortedMap) {
        LoadingDialog.show(activity, SYUtils.getLanguage("sy_toast_pay_make_order"));
        String sign = SYUtils.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/order/do", sortedMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.hide(activity);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject.has("payUrl") && !TextUtils.isEmpty(dataObject.getString("payUrl"))) {
                            String payUrl = dataObject.getString("payUrl");
                            Intent intent = new Intent(activity, PayWebActivity.class);
                            intent.putExtra("payUrl", payUrl);
                            activity.startActivityForResult(intent, REQUEST_CODE_H5_PAY);
                        } else if (dataObject.has("payStatus") && dataObject.getInt("payStatus") == 1) {
                            // doDelayOrder shows its dialog on mActivity, so this step relies on
                            // pay() having set it.
                            doDelayOrder();
                            activity.finish();
                        } else {
                            ToastUtils.showToast(activity, jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtils.showToast(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtils.postLog("api/sdk/order/do", result + "\n" + e.toString());
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    ToastUtils.showToast(activity, SYUtils.getLanguage("sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LoadingDialog.hide(activity);
                Log.d(Constants.TAG, "onFailure code = " + statusCode + "; errorMessage = " + errorMsg);
                ToastUtils.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * Coin top-up. A signed map of channel and amount is posted. On success the new order number
     * replaces any earlier one before its pay page opens.
     */
    public void createOrder(final Activity activity, int payChannelId, double amount) {
        SortedMap<String, String> sortedMap = SYBaseInfo.getPublicParams(activity);
        sortedMap.put("payChannelId", String.valueOf(payChannelId));
        sortedMap.put("amount", String.valueOf(amount));
        LoadingDialog.show(activity, SYUtils.getLanguage("sy_toast_pay_make_order"));
        String sign = SYUtils.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/coin/order/do", sortedMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.hide(activity);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Runs before mOrderNo is set, so the previous order's count and queued
                        // recheck are cleared and cannot poll the new number with an old count.
                        clearLastOrderNo();
                        mOrderNo = dataObject.getString("orderNo");
                        // The order number is passed as both arguments. doDelayOrder() later
                        // removes the saved record by the same number.
                        DataManager.getInstance().saveOrderInfo(activity, mOrderNo, mOrderNo);
                        Intent it = new Intent(activity, PayWebActivity.class);
                        it.putExtra("payUrl", dataObject.getString("payUrl"));
                        activity.startActivityForResult(it, REQUEST_CODE_COIN_PAY);
                    } else {
                        ToastUtils.showToast(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, SYUtils.getLanguage(activity, "sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LoadingDialog.hide(activity);
                Log.d(Constants.TAG, "onFailure code = " + statusCode + "; errorMessage = " + errorMsg);
                ToastUtils.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * Waits 3 seconds behind a loading dialog, then removes the saved order record and checks
     * mOrderNo once. Any further rechecks come from checkOrderStatus itself. This new Handler
     * binds to the calling thread's Looper.
     */
    public void doDelayOrder() {
        LoadingDialog.show(mActivity, SYUtils.getLanguage("sy_toast_pay_checking_order"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.hide(mActivity);
                DataManager.getInstance().removeOrderInfo(mActivity, mOrderNo);
                checkOrderStatus(mActivity);
            }
        }, 3 * 1000);
    }

    /**
     * Each run counts one recheck and queries again. It is posted only by checkOrderStatus.
     */
    Runnable runnableCheckOrder = new Runnable() {
        @Override
        public void run() {
            checkOrderNumber++;
            Log.d(Constants.TAG,"第" + checkOrderNumber + "次核对订单");
            checkOrderStatus(mActivity);
        }

    };

    /**
     * Queries the server for mOrderNo. If paid, it reports 0, refreshes the coin balances, may
     * open the turntable and logs the purchase. If unpaid, on an error code or on network failure,
     * it reposts runnableCheckOrder while checkOrderNumber < 50, and otherwise reports
     * RESULT_CODE_PAY_FAIL. Example: at count 49 a recheck is posted and its run raises the count
     * to 50. If that check is still unpaid, 50 < 50 is false and failure is reported. A parse
     * error shows a toast and schedules nothing.
     */
    public void checkOrderStatus(final Activity activity) {
        SortedMap<String, String> sortedMap = SYBaseInfo.getPublicParams(activity);
        sortedMap.put("orderNo", mOrderNo);
        String sign = SYUtils.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);


        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/order/check", sortedMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String result) {
                // An answer that arrives after destroy() is dropped: there is no Handler to recheck on.
                if (mInstance != PayManager.this) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject.getInt("payStatus") == 1) {
                            SDKPresent.getInstance().mSDKCallBack.onPayResult(0);
                            DataManager.getInstance().mUserData.setCoin(dataObject.getDouble("coin"));
                            DataManager.getInstance().mUserData.setGiveCoin(dataObject.getDouble("giveCoin"));
                            // showTurntable reads mOrderInfo, so it needs the order stored by
                            // pay().
                            if (dataObject.getInt("isLottery") == 1) {
                                showTurntable(activity);
                            }
                            SYAppLogManager.onEventPurchase(mOrderInfo);
                        } else {
                            if (checkOrderNumber < checkOrderMaximum) {
                                mHandler.postDelayed(runnableCheckOrder, checkOrderInterval);
                            } else {
                                SDKPresent.getInstance().mSDKCallBack.onPayResult(RESULT_CODE_PAY_FAIL);
                            }
                        }
                    } else {
                        if (checkOrderNumber < checkOrderMaximum) {
                            mHandler.postDelayed(runnableCheckOrder, checkOrderInterval);
                        } else {
                            SDKPresent.getInstance().mSDKCallBack.onPayResult(RESULT_CODE_PAY_FAIL);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.postLog("api/sdk/order/check", result + "\n" + e.toString());
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    ToastUtils.showToast(activity, SYUtils.getLanguage("sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Log.d(Constants.TAG, "onFailure code = " + statusCode + "; errorMessage = " + errorMsg);
                // This check comes after the log line, so failures are still logged after
                // destroy().
                if (mInstance != PayManager.this) return;
                if (checkOrderNumber < checkOrderMaximum) {
                    mHandler.postDelayed(runnableCheckOrder, checkOrderInterval);
                } else {
                    SDKPresent.getInstance().mSDKCallBack.onPayResult(RESULT_CODE_PAY_FAIL);
                }
            }
        });
    }

    /**
     * Builds a query of the same kind as payWithWeb from the current role, mOrderInfo and the
     * refreshed balances, then opens the lottery page in a web view. Landscape uses the
     * '#/turntable2' route, and every other orientation uses '#/turntable'.
     */
    public void showTurntable(Activity activity) {
        // The role comes from DataManager, not from payRoleInfo, so it is whichever role
        // DataManager holds at this moment.
        GameRoleInfo gameRoleInfo = DataManager.getInstance().getGameRoleInfo();
        SortedMap<String, String> sortedMap = SYBaseInfo.getPublicParams(activity);
        sortedMap.put("appKey", InitManager.getInstance().mProductCode);
        sortedMap.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference));
        sortedMap.put("token", DataManager.getInstance().mUserData.getToken());
        sortedMap.put("userId", ShuiyuSDK.getInstance().getUid());
        sortedMap.put("gameName", SYUtils.getApplicationName(activity));
        sortedMap.put("goodsId", mOrderInfo.getGoodsId());
        sortedMap.put("goodsName", mOrderInfo.getGoodsName());
        sortedMap.put("coin", DataManager.getInstance().mUserData.getCoin() + "");
        sortedMap.put("giveCoin", DataManager.getInstance().mUserData.getGiveCoin() + "");
        sortedMap.put("cpBill", mOrderInfo.getCpOrderNo());
        sortedMap.put("serverId", gameRoleInfo.getServerId());
        sortedMap.put("serverName", gameRoleInfo.getServerName());
        sortedMap.put("roleId", gameRoleInfo.getRoleId());
        sortedMap.put("roleName", gameRoleInfo.getRoleName());
        sortedMap.put("roleLevel", gameRoleInfo.getRoleLevel());

        String turntableUrl;
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息 
        int ori = mConfiguration.orientation; //获取屏幕方向 
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            turntableUrl = Constants.H5_Host + SYUtils.createUrl(sortedMap) + "&#/turntable2";
        } else {
            turntableUrl = Constants.H5_Host + SYUtils.createUrl(sortedMap) + "&#/turntable";
        }
        Intent it = new Intent(activity, SYWebViewActivity.class);
        it.putExtra("weburl", turntableUrl);
        activity.startActivity(it);
    }


}
