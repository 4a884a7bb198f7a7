/*
 * Manages the account session on the SDK side, from opening a login screen to the timed popups
 * shown once a role enters the game. login() keeps the Activity in mActivity, and most later
 * methods and runnables reuse it. login() then opens either the one-click authority page or
 * LoginActivity. notifyLoginResult() runs after a login and fires the game callback, the welcome
 * toast, the float, and the notice or bind-phone prompt. setGameRoleInfo() reports the role to the
 * server, and a successful report queues the red packet, turntable and coupon popups on the shared
 * static Handler. logout() and destroy() cancel every queued task and remove the marquee banner.
 */
package com.valrevo.shuiyusdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevo.shuiyusdk.ShuiyuSDK;
import com.valrevo.shuiyusdk.activity.LoginActivity;
import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.activity.TempActivity;
import com.valrevo.shuiyusdk.activity.UserCenterActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.fragment.RNVerifyFragment;
import com.valrevo.shuiyusdk.fragment.login.CustomFragment;
import com.valrevo.shuiyusdk.fragment.login.ResetPasswordFragment;
import com.valrevo.shuiyusdk.impl.SDKPresent;
import com.valrevo.shuiyusdk.modle.GameRoleInfo;
import com.valrevo.shuiyusdk.module.AppLog.SYAppLogManager;
import com.valrevo.shuiyusdk.module.Shanyan.SYShanyanManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.network.socket.WebSocketManager;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.TimeUtil;
import com.valrevo.shuiyusdk.view.SYEditText;
import com.valrevo.shuiyusdk.view.ToastUtils;
import com.valrevo.shuiyusdk.view.marquee.MaqueeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Held in a public static field and built lazily by getInstance(). destroy() sets it to null,
     * so the next getInstance() creates a manager with all flags back at their defaults.
     */
    public static LoginManager instance;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance(). Every delayed popup and every marquee cycle is queued here, so clearing
     * it cancels all of them at once.
     */
    private static Handler mHandler;

    /**
     * Set only by login(). Until then it is null, and notifyLoginResult, the runnables,
     * checkShowBindPhone, checkMarquee and toService all use it as their context.
     */
    public Activity mActivity = null;

    /**
     * logout() sets this to false. It goes back to true when a stored account is found in login()
     * or when the login callback fires.
     */
    public boolean isAutoLogin = true;// 自动登录
    /**
     * Set by logout() and cleared after a successful login callback. While it is true, login()
     * skips the one-click path and opens LoginActivity.
     */
    public boolean isSwitchAccount = false; // 是否是切换账号

    /**
     * Set when a reported role has data type 1. It is consumed only by a successful report that
     * finds the kf-gif or red-box switch on, and until then it stays set.
     */
    boolean isCreateRole = false;
    /**
     * Ensures the enter-game work in setGameRoleInfo runs once per session. Only logout() resets
     * it; destroy() does so by dropping the instance.
     */
    boolean isEnterGame = false;
    /**
     * Raised together with isEnterGame and consumed inside the report callback. If the first
     * report fails or returns a non-zero code, the flag stays raised, so the next successful
     * report of any type schedules the turntable and coupon.
     */
    boolean touchOffEvent = false; // 是否触发进入游戏事件

    public int protocol_privacy = 1; // 协议隐私控制

    /**
     * One of the five conditions that must all hold before login() uses one-click login.
     */
    public boolean isOneKeyLogin = true;

    /**
     * Also rebuilds the Handler, because destroy() sets it to null. Callers must go through here
     * before any method that posts to mHandler.
     */
    public static LoginManager getInstance() {
        if(instance == null){
            instance = new LoginManager();
        }
        if(mHandler==null){
            mHandler = new Handler();
        }
        return instance;
    }

    /**
     * The instance is cleared first, so a network callback that compares instance with its own
     * manager ignores any answer that arrives later. Calling removeCallbacksAndMessages(null)
     * drops every pending popup and the repeating marquee task.
     */
    public void destroy() {
        instance = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if(mBannerView!=null){
            mBannerView.removeAllViews();
            mBannerView = null;
        }
    }

    /**
     * 登录
     */
    public void login(Activity mActivity) {
        //---------------------------------------------
        this.mActivity = mActivity;
        //---------------------------------------------
        // 已有储存的账号密码则保存并自动登录
        HashMap<String, String> map = SYBaseInfo.getStorageAccount(this.mActivity);
        // The storage account wins when its map holds at least two entries. In that case it is
        // copied back through saveAccount and auto login is enabled. Otherwise the
        // SharedPreferences pair is used, and either value may be null.
        String sp_username, sp_password;
        if (map == null || map.size() < 2) {
            sp_username = SpUtils.getString(this.mActivity, "sp_username", null);
            sp_password = SpUtils.getString(this.mActivity, "sp_password", null);
        } else {
            sp_username = map.get("username");
            sp_password = map.get("password");
            SYBaseInfo.saveAccount(this.mActivity, sp_username, sp_password);
            LoginManager.getInstance().isAutoLogin = true;
        }

        //---------------------------------------------
        if (DataManager.getInstance().getInitData().getPhoneOneClickLogin() == 1 && SDKManager.getManager().getSDKConfig().getBoolean(Constants.KEY_PHONE_ONEKEY_LOGING, false) && LoginManager.getInstance().isOneKeyLogin && !LoginManager.getInstance().isSwitchAccount && TextUtils.isEmpty(sp_username) && TextUtils.isEmpty(sp_password)) {
            // One-click login needs all of these: the init switch equals 1, the config flag is on,
            // isOneKeyLogin is true, no account switch is in progress, and both stored credentials
            // are empty. For example, right after logout() isSwitchAccount is true, so
            // LoginActivity opens even when nothing is stored.
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_ONEKEYLOGIN);
            SYShanyanManager.getInstance().startAuthorityPage(mActivity, true);
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 注销
     */
    public void logout(Activity activity) {
        // The flags are reset so that the next login() takes the switch-account path and the next
        // session re-runs the enter-game and marquee logic.
        isAutoLogin = false;// 退出登录后不自动登录
        isSwitchAccount = true;
        isEnterGame = false;
        marqueeHadShow = false;
        // Cancels delayed popups that are still pending from the old session, including the
        // repeating marquee cycle in checkMarquee.
        mHandler.removeCallbacksAndMessages(null);
        if (mBannerView != null) {
            mBannerView.removeAllViews();
            mBannerView = null;
        }
        DataManager.getInstance().clear();
        ShuiyuSDK.getInstance().hideFloat();
        PayManager.getInstance().clearLastOrderNo();
        WebSocketManager.getInstance().closeConnect();
        //退出
        if (SDKPresent.getInstance().mSDKCallBack != null) {//避免空指针
            SDKPresent.getInstance().mSDKCallBack.onLogoutSuccess();
        }
    }

    /**
     * 检查实名认证
     */
    public void checkRealnameVerify(FragmentActivity fragmentActivity) {
        // Adds the verify fragment only when the real-name node is 2 and verification is switched
        // on (any non-zero value). In every other case the hosting activity is simply finished.
        if (DataManager.getInstance().mUserData.getRealNameNode() == 2 && DataManager.getInstance().mUserData.getIsOpenRealNameVerify() != 0) {//游戏实名认证节点
            SYFragmentManager.getInstance(fragmentActivity).add(new RNVerifyFragment());
        } else {
            fragmentActivity.finish();
        }
    }

    //通知登录结果 未登录时不回调
    public void notifyLoginResult() {
        // An empty uid means no login finished, for example when LoginActivity is closed. No
        // callback or popup happens then.
        if(TextUtils.isEmpty(ShuiyuSDK.getInstance().getUid())){
            Log.d(Constants.TAG,"释放LoginActivity 不用回调登录");
        } else {
            //----- 调用SDKCallBack callBack.onLoginResult(0); -----
            if (SDKPresent.getInstance().mSDKCallBack != null) {//避免空指针
                // The flags are reset only when a callback is registered, so without one
                // isSwitchAccount stays as it was.
                SDKPresent.getInstance().mSDKCallBack.onLoginResult(0);
                isAutoLogin = true;
                isSwitchAccount = false;
            }
            //欢迎信息
            ToastUtils.showToast(mActivity, SYUtils.getLanguage(mActivity, "sy_toast_welcome") + " " + SpUtils.getString(mActivity, "sp_username", null), null, Gravity.TOP, 0);
            // The float is shown after every successful login, whether or not the game registered
            // a callback.
            ShuiyuSDK.getInstance().showFloat(true);
            //弹窗
            if (DataManager.getInstance().getInitData().getNoticeSwitch() && !TextUtils.isEmpty(InitManager.getInstance().mNoticeContent)) {//公告
                // The notice takes priority. When it is shown, the bind-phone prompt is not queued
                // here; restartDelayed() queues it with the same rule. The notice opens in
                // TempActivity 666 ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("from", "notice_fragment");
                        intent.setClass(mActivity, TempActivity.class);
                        mActivity.startActivity(intent);
                    }
                },666);
            } else if (DataManager.getInstance().mUserData.getIsOpenBindPhone() == 1) {//游戏绑定手机开关 0关闭 1开启
                //显示绑定手机 获取是否已经做过绑定手机弹窗
                mHandler.postDelayed(runnableBindPhone, 2000);
            }
            //----- websocket -----
            if (DataManager.getInstance().getInitData().getWebsocket() == 1) {//1开启 0关闭
                // Starts the socket only when the init data sets websocket to 1.
                WebSocketManager.getInstance().initSocketClient();
            }
            //-------AppLog---------
            SYAppLogManager.onEventRegister(1);
            // The log module's user id is set to the SDK uid after the register event is sent.
            SYAppLogManager.setUserUniqueID(ShuiyuSDK.getInstance().getUid());
        }
    }

    /**
     * Queues the bind-phone check again, 2000 ms out, when the game's bind-phone switch is 1. This
     * is the same step notifyLoginResult skips when it shows the notice.
     */
    public void restartDelayed(){
        if (DataManager.getInstance().mUserData.getIsOpenBindPhone() == 1) {//游戏绑定手机开关 0关闭 1开启
            //显示绑定手机 获取是否已经做过绑定手机弹窗
            mHandler.postDelayed(runnableBindPhone, 2000);
        }
    }

    /**
     * Kept as a field so the same Runnable object is posted from both notifyLoginResult and
     * restartDelayed.
     */
    Runnable runnableBindPhone = new Runnable() {
        @Override
        public void run() {
            checkShowBindPhone();
        }
    };

    /**
     * 设置角色信息
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // Saved for later use, because showRedPacket and showTurntable read the role back from
        // DataManager.
        DataManager.getInstance().mRoleInfo = roleInfo;
        // Data type 1 means role creation, and it is the only type that can unlock the delayed red
        // packet.
        if (roleInfo.getDataType() == 1) {//角色类型: 1角色创建
            isCreateRole = true;//创建角色才能给红包
        }
        // The first report that carries a role id starts the enter-game work: the marquee, at most
        // once per session, and the flag-only red packet check.
        if (!TextUtils.isEmpty(roleInfo.getRoleId()) && !isEnterGame) {//进入游戏只进行一次
            isEnterGame = true;
            touchOffEvent = true; // 触发进入游戏事件
            if (DataManager.getInstance().mUserData.getRadioBroadcastSwitch() == 1 && !marqueeHadShow) {//游戏轮播开关打开
                marqueeHadShow = true;
                checkMarquee();
            }
            //-----------获取客服红包-----------
            checkRedPacket_2(roleInfo.getRoleId());
        }
        // Every role field is sent, even when empty, except combatEffectiveness, which is added
        // only when present and so only then becomes part of the signed set.
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(activity);
        paramsMap.put("type", String.valueOf(roleInfo.getDataType()));
        paramsMap.put("serverId", roleInfo.getServerId());
        paramsMap.put("serverName", roleInfo.getServerName());
        paramsMap.put("roleId", roleInfo.getRoleId());
        paramsMap.put("roleName", roleInfo.getRoleName());
        paramsMap.put("roleLevel", roleInfo.getRoleLevel());
        paramsMap.put("roleCreateTime", roleInfo.getRoleCreateTime());
        paramsMap.put("vipLevel", roleInfo.getVipLevel());
        paramsMap.put("balance", roleInfo.getBalance());
        paramsMap.put("partyName", roleInfo.getPartyName());
        if (!TextUtils.isEmpty(roleInfo.getCombatEffectiveness())) paramsMap.put("combatEffectiveness", roleInfo.getCombatEffectiveness());
        // The sign is computed over the sorted map before "sign" itself is added, so any parameter
        // added after this line would not be covered by it.
        String sign = SYUtils.createSign("UTF-8", paramsMap);
        paramsMap.put("sign", sign);
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/log", paramsMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                // An answer that arrives after destroy() is dropped: there is no Handler to post on.
                if (instance != LoginManager.this) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.d(Constants.TAG, "角色上报成功");
                        // The kf-gif switch takes precedence over the red-box switch, and either
                        // one consumes isCreateRole. The delay is in minutes; for example, a
                        // kf-gif time of 2 gives 2*60*1000 = 120000 ms.
                        if(isCreateRole && DataManager.getInstance().mUserData.getKfGifSwitch() == 1){
                            isCreateRole = false;
                            mHandler.postDelayed(runnableRedPacket, (long) (DataManager.getInstance().mUserData.getKfGifTime()*60*1000));
                        } else if (isCreateRole && DataManager.getInstance().mUserData.getIsRedBox() == 1) {//获取红包状态 0是关闭 1是开启 只有创建角色时候才调用
                            isCreateRole = false;
                            checkRedPacket(roleInfo.getRoleId());
                        }
                        //进入游戏事件：转盘、代金券
                        if(touchOffEvent){
                            touchOffEvent = false;
                            if (DataManager.getInstance().mUserData.getIsLottery() > 0) {//是否开启转盘
                                // Cancels any turntable that is already queued, so only one is
                                // pending. The same pattern is applied to the coupon below. Both
                                // delays are minutes converted to milliseconds.
                                mHandler.removeCallbacks(runnableTurntable);
                                mHandler.postDelayed(runnableTurntable, (long) (DataManager.getInstance().mUserData.getLotteryTime()*60*1000));//延迟弹窗
                            }
                            if (DataManager.getInstance().mUserData.getVoucherTSwitch() == 1) {//提示代金券
                                mHandler.removeCallbacks(runnableCoupon);
                                mHandler.postDelayed(runnableCoupon, (long) (DataManager.getInstance().mUserData.getVoucherTShowTime()*60*1000));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "onFailure code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    //忘记密码
    public String findUsername, findPhone;
    /**
     * Holds the most recent dialog built by findPWD. All of its listeners dismiss it through this
     * field.
     */
    public Dialog dialog;

    public void findPWD(Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resId = 0;
        // Chooses the layout variant from Constants.sdkStyle. Any style other than the two named
        // ones gets the default layout.
        if (Constants.sdkStyle.equals("style2001")) {
            resId = SYUtils.getResId(activity, "R.layout.sy_dialog_find_password_a");
        } else if (Constants.sdkStyle.equals("style3102")) {
            resId = SYUtils.getResId(activity, "R.layout.sy_dialog_find_password_b");
        } else {
            resId = SYUtils.getResId(activity, "R.layout.sy_dialog_find_password");
        }
        View view = layoutInflater.inflate(resId, null, false);
        dialog = new Dialog(activity, SYUtils.getResId(activity, "R.style.sy_dialog_style"));
        dialog.setContentView(view);
        // The dialog can be closed only through its own buttons, not by touching outside it or
        // pressing back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        SYEditText sy_ed_account = view.findViewById(SYUtils.getResId(activity, "R.id.sy_ed_account"));
        TextView sy_tv_custom = view.findViewById(SYUtils.getResId(activity, "R.id.sy_tv_custom"));
        sy_tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYBaseInfo.sendActionMark(Constants.ACTION_MARK_SERVICE);
                // Opens the customer-service URL in the web view through mActivity, not through
                // the dialog's activity, and leaves the dialog open. When no URL is set, it asks
                // the server instead and closes the dialog.
                if (!TextUtils.isEmpty(DataManager.getInstance().getInitData().getCustomerUrl())) {
                    Intent intent = new Intent(mActivity, SYWebViewActivity.class);
                    intent.putExtra("weburl", DataManager.getInstance().getInitData().getCustomerUrl());
                    mActivity.startActivity(intent);
                } else {
                    openCustom(activity);
                    dialog.dismiss();
                }
            }
        });
        Button btn_close = view.findViewById(SYUtils.getResId(activity, "R.id.sy_top_iv_close"));//关闭按钮
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_next = view.findViewById(SYUtils.getResId(activity, "R.id.sy_btn_next"));//下一步按钮
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYUtils.closeSoftInput(activity);
                final String username = sy_ed_account.getText().toString();
                // An empty account field stops the flow with a toast and sends nothing.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showToast(activity, SYUtils.getLanguage(activity, "sy_toast_text_input_username"));
                    return;
                }
                SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(mActivity);
                paramsMap.put("username", username);
                //sign
                String sign = SYUtils.createSign("UTF-8", paramsMap);
                paramsMap.put("sign", sign);

                UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/getpassword", paramsMap, new RequestCallBack.CallBackJSONObject() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            findUsername = jsonObject.getString("username");
                            findPhone = jsonObject.getString("phone");
                            // The cast requires the activity passed to findPWD to be a
                            // FragmentActivity. The dialog is dismissed only after the username
                            // and phone are stored and the fragment has been added.
                            SYFragmentManager.getInstance((FragmentActivity) activity).add(new ResetPasswordFragment());
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response without username or phone shows the parsing-failed toast
                            // and leaves the dialog open for another try.
                            ToastUtils.showToast(activity, SYUtils.getLanguage(activity, "sy_toast_parsing_failed"));
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        Log.d(Constants.TAG, "/api/sdk/getpassword onFailure code = " + code + "; errorMessage = " + errorMessage);
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Posts the signed public parameters, with no other fields, to the customer endpoint. The
     * activity must be a FragmentActivity.
     */
    public void openCustom(final Activity activity) {
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(mActivity);
        //sign
        String sign = SYUtils.createSign("UTF-8", paramsMap);
        paramsMap.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/customer", paramsMap, new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The response body is stored under the endpoint path as its key before
                    // CustomFragment is added.
                    DataManager.getInstance().putData("/api/sdk/customer", jsonObject.getString("body"));

                    SYFragmentManager.getInstance((FragmentActivity) activity).add(new CustomFragment());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, SYUtils.getLanguage(activity, "sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

//------------------------------------------------------------------------------显示绑定手机
    /**
     * 检查是否需要显示绑定手机
     */
    public void checkShowBindPhone() {
        // 按用户记录，每天只显示一次
        String uid = ShuiyuSDK.getInstance().getUid();
        // The key is built per uid and holds the last day the prompt was shown. The prompt appears
        // at most once a day for each account.
        String currDate = SpUtils.getString(mActivity, "show_bindphone_time_" + uid, null);
        boolean showTime = false;
        if (!TextUtils.isEmpty(currDate) && currDate.equals(TimeUtil.getTodayStr())) {
            showTime = true;
        }
        if (!showTime) {
            // Today's date is written before the activity is launched, so a second check on the
            // same day finds it and does nothing.
            SpUtils.putString(mActivity, "show_bindphone_time_" + uid, TimeUtil.getTodayStr());
            Intent intent = new Intent();
            intent.putExtra("from", "bind_phone_fragment");
            intent.setClass(mActivity, TempActivity.class);
            mActivity.startActivity(intent);
        }

    }

    //------------------------------------------------------------------------------显示红包
    /**
     * 显示红包
     */
    Runnable runnableRedPacket = new Runnable() {
        @Override
        public void run() {
            showRedPacket(mActivity);
        }
    };

    /**
     * Set when the server reports that the red box is open, either from checkRedPacket or
     * checkRedPacket_2. Nothing here resets it.
     */
    public boolean showRedPacketInHelper = false;

    /**
     * Called only from the report callback for a created role. When isOpenRedBox is 1, it queues
     * the red packet after the hongbao time in minutes (for example, 3 gives 180000 ms) and raises
     * the helper flag.
     */
    public void checkRedPacket(String roleId) {
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(mActivity);
        paramsMap.put("roleId", roleId);
        //sign
        String sign = SYUtils.createSign("UTF-8", paramsMap);
        paramsMap.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/redpacket/checkShow", paramsMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // After destroy() the Handler is null, so an answer for an old instance is
                // dropped.
                if (instance != LoginManager.this) return;
                try {
                    int isOpenRedBox = jsonObject.getInt("isOpenRedBox");
                    if (isOpenRedBox == 1) {
                        mHandler.postDelayed(runnableRedPacket, (long) (DataManager.getInstance().mUserData.getHongBaoGifTime()*60*1000));
                        showRedPacketInHelper = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "api/sdk/redpacket/checkShow onFailure code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    //------------------------------------------------------------------------------显示红包 2
    /**
     * isRedBox 获取红包状态
     */
    public void checkRedPacket_2(String roleId) {
        // An empty role id sends nothing. Unlike checkRedPacket, this path only raises the helper
        // flag and never schedules the popup.
        if(TextUtils.isEmpty(roleId)) return;
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(mActivity);
        paramsMap.put("roleId", roleId);
        //sign
        String sign = SYUtils.createSign("UTF-8", paramsMap);
        paramsMap.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/redpacket/checkShow", paramsMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int isOpenRedBox = jsonObject.getInt("isOpenRedBox");
                    if (isOpenRedBox == 1) {
                        showRedPacketInHelper = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "api/sdk/redpacket/checkShow onFailure code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    /**
     * 显示红包
     */
    public void showRedPacket(Activity activity) {
        // Reads the role stored by setGameRoleInfo, so a role must have been reported before this
        // runs.
        GameRoleInfo roleInfo = DataManager.getInstance().getGameRoleInfo();
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(activity);
        paramsMap.put("appKey", InitManager.getInstance().mProductCode);
        paramsMap.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference));
        paramsMap.put("token", DataManager.getInstance().mUserData.getToken());
        paramsMap.put("userId", ShuiyuSDK.getInstance().getUid());

        paramsMap.put("serverId", roleInfo.getServerId());
        paramsMap.put("serverName", roleInfo.getServerName());
        paramsMap.put("roleId", roleInfo.getRoleId());
        paramsMap.put("roleName", roleInfo.getRoleName());
        paramsMap.put("roleLevel", roleInfo.getRoleLevel());
        // isCreateRole is always sent as "1" here, whatever the role's data type was.
        paramsMap.put("isCreateRole", String.valueOf(1));
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) paramsMap.put("roleCreateTime", roleInfo.getRoleCreateTime());
        //----
        if (DataManager.getInstance().mUserData.getKfGifSwitch() == 1 && !TextUtils.isEmpty(DataManager.getInstance().mUserData.getKfGifAndroidUrl()))
            paramsMap.put("imgUrl", DataManager.getInstance().mUserData.getKfGifAndroidUrl());
        else paramsMap.put("imgUrl", DataManager.getInstance().mUserData.getHongBaoGifAndroidUrl());


        // The page is the H5 host plus the encoded query, with "#/redPacket" appended after an "&"
        // as the front-end route.
        String url = Constants.H5_Host + SYUtils.createUrl(paramsMap) + "&#/redPacket";
        Intent intent = new Intent(activity, SYWebViewActivity.class);
        intent.putExtra("weburl", url);
        activity.startActivity(intent);
    }
//------------------------------------------------------------------------------代金券
    /**
     * 提示代金券
     */
    Runnable runnableCoupon = new Runnable() {
        @Override
        public void run() {
            checkCoupon();
        }
    };

    /**
     * Keeps only the vouchers whose state is 1. For example, data with states 1, 0, 1 stores two
     * JSON strings and opens the coupon fragment. An empty array, or no voucher with state 1,
     * shows nothing.
     */
    public void checkCoupon() {
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(mActivity);
        //sign
        String sign = SYUtils.createSign("UTF-8", paramsMap);
        paramsMap.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/voucher", paramsMap, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array.length() > 0) {

                            List<String> mData = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each data element must be a JSON object. Otherwise the cast
                                // throws and the whole response is ignored.
                                JSONObject jsonObject1 = (JSONObject) array.get(i);
                                int states = jsonObject1.getInt("state");
                                if (states == 1) {
                                    mData.add(array.get(i).toString());
                                }
                            }
                            if (mData.size() > 0) {
                                DataManager.getInstance().putData(Constants.COUPONLIST_KEY, mData);
                                Intent intent = new Intent();
                                intent.putExtra("from", "coupon_fragment");
                                intent.setClass(mActivity, TempActivity.class);
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "onFailure code = " + code + "; errorMessage = " + errorMessage);
            }
        });
    }

    //------------------------------------------------------------------------------显示抽奖转盘
    /**
     * 显示抽奖转盘
     */
    Runnable runnableTurntable = new Runnable() {
        @Override
        public void run() {
            showTurntable(mActivity);
        }
    };

    //转盘提示改为浮点显示
    public boolean turntableToFloat = false;

    /**
     * 显示抽奖转盘
     */
    public void showTurntable(Activity activity) {
        // Also depends on the stored role. The lottery value is passed on as showTurntable, so the
        // page receives the same switch that allowed scheduling.
        GameRoleInfo roleInfo = DataManager.getInstance().getGameRoleInfo();
        SortedMap<String, String> paramsMap = SYBaseInfo.getPublicParams(activity);
        paramsMap.put("appKey", InitManager.getInstance().mProductCode);
        paramsMap.put("timeDiff", String.valueOf(DataManager.getInstance().mTimeDifference));
        paramsMap.put("token", DataManager.getInstance().mUserData.getToken());
        paramsMap.put("userId", ShuiyuSDK.getInstance().getUid());

        paramsMap.put("showTurntable", "" + DataManager.getInstance().mUserData.getIsLottery());
        paramsMap.put("serverId", roleInfo.getServerId());
        paramsMap.put("serverName", roleInfo.getServerName());
        paramsMap.put("roleId", roleInfo.getRoleId());
        paramsMap.put("roleName", roleInfo.getRoleName());
        paramsMap.put("roleLevel", roleInfo.getRoleLevel());
        //----根据横屏竖屏
        String url;
        // Landscape screens load the "turntable2" route, and any other orientation loads
        // "turntable".
        int ori = activity.getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏
            url = Constants.H5_Host + SYUtils.createUrl(paramsMap) + "&#/turntable2";
        }else {
            url = Constants.H5_Host + SYUtils.createUrl(paramsMap) + "&#/turntable";
        }
        Intent intent = new Intent(activity, SYWebViewActivity.class);
        intent.putExtra("weburl", url);
        activity.startActivity(intent);
    }

//------------------------------------------------------------------------------游戏轮播
    /**
     * 游戏轮播
     */
    FrameLayout mBannerView = null;
    /**
     * Limits the marquee to one start per session. logout() resets it.
     */
    boolean marqueeHadShow = false;
    public void checkMarquee() {
        // Mode 1 shows the marquee at most once a day for each uid, tracked by a date key the same
        // way as the bind-phone prompt. Mode 0 either cycles or stays on. Other values show
        // nothing.
        if (DataManager.getInstance().mUserData.getRadioBroadcastIsOne() == 1) {//每天只显示一次
            String uid = ShuiyuSDK.getInstance().getUid();
            String currDate = SpUtils.getString(mActivity, "show_marquee_time_"+uid, null);
            boolean showTime = false;
            if (!TextUtils.isEmpty(currDate) &&  currDate.equals(TimeUtil.getTodayStr())) {
                showTime = true;
            }
            if (!showTime) {//未显示过
                SpUtils.putString(mActivity, "show_marquee_time_"+uid, TimeUtil.getTodayStr());
                createLayout(mActivity);
                showMarquee(mActivity);
            }
        } else if (DataManager.getInstance().mUserData.getRadioBroadcastIsOne() == 0) {
            // The interval is in minutes and the show time in seconds. For example, 5 and 10 give
            // 300000 ms and 10000 ms.
            final float intervalTime = DataManager.getInstance().mUserData.getRadioBroadcastTime() * 60 * 1000;
            final float showTime = DataManager.getInstance().mUserData.getRadioBroadcastShowTime() * 1000;
            // Cycling is used only when auto close is on and the interval is longer than the show
            // time. Each run shows the marquee, re-posts itself for the next interval, and clears
            // the banner after the show time. This repeats until logout() or destroy() clears the
            // Handler.
            if (DataManager.getInstance().mUserData.getRadioBroadcastIsAutoClose() == 1 && intervalTime > showTime) {//轮播间隔时间需要大于轮播显示时长
                createLayout(mActivity);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarquee(mActivity);
                        mHandler.postDelayed(this, (long) intervalTime);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBannerView.removeAllViews();
                            }
                        }, (long) showTime);
                    }
                }, 0);
            } else {//一直显示
                createLayout(mActivity);
                showMarquee(mActivity);
            }
        }
    }

    /**
     * The banner is built once and reused while mBannerView is not null. addContentView places it
     * on top of the activity's content, centred horizontally.
     */
    public void createLayout(Activity activity) {
        if (mBannerView == null) {
            mBannerView = new FrameLayout(activity);
            // 设置view大小
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBannerView.setLayoutParams(params);
            // 将mBannerView放置在屏幕顶部居中
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            activity.addContentView(mBannerView, layoutParams);
        }
    }

    /**
     * 显示轮播广告
     */
    public void showMarquee(Activity activity) {
        // The marquee is built inside mBannerView, so createLayout must have run first. Closing it
        // removes the banner's children but keeps the container for later cycles.
        List<String> data = DataManager.getInstance().mUserData.getRadioBroadcastTextarea();
        MaqueeLayout maqueeLayout = new MaqueeLayout(activity, data, mBannerView);
        maqueeLayout.setListener(new MaqueeLayout.MarqueeClickListener() {
            @Override
            public void onClose() {
                if (mBannerView != null) {
                    mBannerView.removeAllViews();
                }
            }

            @Override
            public void onItemClick(int position, TextView textView) {
                //跳转客服
                SYBaseInfo.sendActionMark(Constants.ACTION_MARK_MAQUEE);//游戏轮播
                // Tapping an item records the marquee action and then opens the service page in
                // the user centre.
                toService();
            }
        });
    }

    public void toService(){
        // The route is set before the activity starts, so UserCenterActivity can open directly on
        // the service section.
        SYBaseInfo.getInstance().userCenterRouting = Constants.route_service;
        Intent intent = new Intent();
        intent.setClass(mActivity, UserCenterActivity.class);
        mActivity.startActivity(intent);
    }
}
