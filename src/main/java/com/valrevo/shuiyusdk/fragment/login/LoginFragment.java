/*
 * Drives the SDK login screen. Once the layout is inflated, onRootViewInflated may push an
 * auto-login screen from cached credentials, binds the views and calls update, which picks the
 * visible tab and form from the SDK config and the server init data and prefills the fields from
 * shared preferences. onClicks routes each tap by view id, and the login button runs account,
 * token or phone-code login depending on which form is visible and what the password field holds.
 * Each network call builds the public parameter map, adds its own fields, signs the map and posts
 * it; on success it stores the account and hands over to LoginManager's real-name check. A popup
 * list of cached accounts shares the mCacheUserList and isPopShow state with its adapter.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.base.SendCodeTimer;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.fragment.ProtocolFragment;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SDKManager;
import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.modle.CacheUser;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.module.Shanyan.SYShanyanManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.SystemUtils;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 登陆界面 </p>
 */
public class LoginFragment extends BaseFragment {

    //布局中的View类
    private LinearLayout sy_layout_tab_phone; //手机登录选项卡
    private LinearLayout sy_layout_tab_account;//账号登录选项卡
    private Button sy_btn_tab_phone;//手机登录按钮
    private Button sy_btn_tab_account;//账号登录按键
    private Button sy_line_tab_phone;//手机登录选项卡的下横线
    private Button sy_line_tab_account;//账号登录选项卡的下横线
    private LinearLayout sy_account_login_fram;//账户登录表单
    private LinearLayout sy_phone_login_fram;//手机登录表单
    private SYEditText sy_ed_account; //账户登录用户名
    private SYEditText sy_ed_password;//账户登录用户密码
    private SYEditText sy_ed_phone; //手机登录手机号
    private SYEditText sy_ed_identifying_code; //手机登录验证码
    private Button sy_btn_account_line; //登录界面账号下的横线按钮，用来确定显示列表的宽度
    private ImageView sy_more_account_spinner;//显示下拉列表的下拉框按钮
    private ImageView sy_iv_eye;//显示密码的眼睛
    private Button sy_btn_get_identifying_code;//获取验证码按钮
    private CheckBox sy_cb_protocol_privacy; //是否同意协议CheckBox
    private TextView sy_tv_protocol; //用户协议按钮
    private TextView sy_tv_privacy; //隐私政策按钮
    private Button sy_btn_login; //登录按钮
    private TextView sy_tv_register; //注册按钮
    private TextView sy_tv_oneKeylogin; //一键登录按钮
    private TextView sy_tv_forget_password; //忘记密码按钮
    private LinearLayout sy_layout_rss; //订阅信息布局
    private CheckBox sy_cb_rss; //订阅选项复选框
    private LinearLayout sy_layout_list_btn; //注册、一键登录、忘记密码布局

    /**
     * Cached accounts shown in the dropdown; reassigned on every ShowCacheUserPopupWindow call,
     * and read by MyAdapter through this field, so the adapter always sees the latest list.
     */
    private List<CacheUser> mCacheUserList = new ArrayList<>();
    /**
     * Dropdown of cached accounts, created lazily on the first spinner click and reused
     * afterwards.
     */
    private PopupWindow pop;
    /**
     * Toggle flag for the dropdown: true means the next spinner click should show the popup, false
     * means it should dismiss it.
     */
    public boolean isPopShow = false;

    /**
     * Returns the layout name as a string, which the base class resolves instead of a generated R
     * constant.
     */
    @Override
    public String getRootName() {
        return "R.layout.sy_fragment_login";
    }

    @Override
    public boolean isSupportBack() {
        return false;
    }

    @Override
    protected void onRootViewInflated(View rootView) {

        //有缓存的登陆数据时自动登陆
        autoLogin();

        sy_layout_tab_phone = findView("R.id.sy_layout_tab_phone");
        sy_layout_tab_account = findView("R.id.sy_layout_tab_account");
        sy_btn_tab_phone = findView("R.id.sy_btn_tab_phone");
        sy_btn_tab_account = findView("R.id.sy_btn_tab_account");
        sy_btn_tab_phone.setOnClickListener(listener);
        sy_btn_tab_account.setOnClickListener(listener);
        sy_line_tab_phone = findView("R.id.sy_line_tab_phone");
        sy_line_tab_account = findView("R.id.sy_line_tab_account");

        sy_account_login_fram = findView("R.id.sy_account_login_fram");
        sy_phone_login_fram = findView("R.id.sy_phone_login_fram");
        sy_ed_account = findView("R.id.sy_ed_account");
        sy_ed_password = findView("R.id.sy_ed_password");
        sy_ed_phone = findView("R.id.sy_ed_phone");
        sy_ed_identifying_code = findView("R.id.sy_ed_identifying_code");
        //限制手机号码输入长度11位
        InputFilter[] filtersCellPhone = new InputFilter[1];
        // A LengthFilter only caps how many characters can be typed; it does not reject letters,
        // so the phone field is not checked for digits.
        filtersCellPhone[0] = new InputFilter.LengthFilter(11);
        sy_ed_phone.setFilters(filtersCellPhone);

        //限制验证码输入长度6位
        InputFilter[] filtersPhoneCode = new InputFilter[1];
        filtersPhoneCode[0] = new InputFilter.LengthFilter(6);
        sy_ed_identifying_code.setFilters(filtersPhoneCode);

        sy_btn_account_line = findView("R.id.sy_btn_account_line");
        sy_more_account_spinner = findView("R.id.sy_more_account_spinner");
        sy_iv_eye = findView("R.id.sy_iv_eye");
        sy_more_account_spinner.setOnClickListener(listener);
        sy_iv_eye.setOnClickListener(listener);
        sy_btn_get_identifying_code = findView("R.id.sy_btn_get_identifying_code");
        sy_btn_get_identifying_code.setOnClickListener(listener);
        sy_cb_protocol_privacy = findView("R.id.sy_cb_protocol_privacy");
        // The agreement box starts checked, so the agreement guards in requestIdentfyingCode,
        // phoneLogin and accountLogin pass unless the user unchecks it.
        sy_cb_protocol_privacy.setChecked(true);
        sy_tv_protocol = findView("R.id.sy_tv_protocol");
        sy_tv_privacy = findView("R.id.sy_tv_privacy");
        sy_tv_protocol.setOnClickListener(listener);
        sy_tv_privacy.setOnClickListener(listener);
        sy_btn_login = findView("R.id.sy_btn_login");
        sy_btn_login.setOnClickListener(listener);
        sy_layout_list_btn = findView("R.id.sy_layout_list_btn");
        sy_tv_register = findView("R.id.sy_tv_register");
        sy_tv_oneKeylogin = findView("R.id.sy_tv_oneKeylogin");
        sy_tv_forget_password = findView("R.id.sy_tv_forget_password");
        sy_tv_register.setOnClickListener(listener);
        sy_tv_oneKeylogin.setOnClickListener(listener);
        sy_tv_forget_password.setOnClickListener(listener);
        sy_layout_rss = findView("R.id.sy_layout_rss");
        sy_cb_rss = findView("R.id.sy_cb_rss");

        //加载完成，初始化页面
        update();
    }

    /**
     * @Description: UI更新函数
     */
    public void update() {

        // The phone-only config wins over the server's usesms flag, and it also hides the whole
        // register, one-key and forgot-password row.
        if (SDKManager.getManager().getSDKConfig().getBoolean(Constants.KEY_ONLY_PHONE_LOGING, false)){
            //只有手机号登陆
            sy_layout_tab_phone.setVisibility(View.VISIBLE);
            sy_layout_tab_account.setVisibility(View.GONE);
            sy_line_tab_phone.setVisibility(View.INVISIBLE);
            sy_line_tab_phone.setSelected(true);
            sy_account_login_fram.setVisibility(View.GONE);
            sy_phone_login_fram.setVisibility(View.VISIBLE);
            sy_layout_list_btn.setVisibility(View.GONE);

        }else{
            //支持短信登录
            if (DataManager.getInstance().getInitData().getUsesms() == 1) {
                // A mainLoginType of 2 opens on the phone tab; any other value opens on the
                // account tab.
                if (DataManager.getInstance().getInitData().getMainLoginType() == 2) {
                    //短信登录选项选中为默认
                    sy_btn_tab_phone.setSelected(true);
                    sy_btn_tab_account.setSelected(false);
                    sy_line_tab_phone.setSelected(true);
                    sy_line_tab_account.setSelected(false);
                    sy_account_login_fram.setVisibility(View.GONE);
                    sy_phone_login_fram.setVisibility(View.VISIBLE);
                } else {
                    //账号登录选项选中为默认
                    sy_btn_tab_phone.setSelected(false);
                    sy_btn_tab_account.setSelected(true);
                    sy_line_tab_phone.setSelected(false);
                    sy_line_tab_account.setSelected(true);
                    sy_account_login_fram.setVisibility(View.VISIBLE);
                    sy_phone_login_fram.setVisibility(View.GONE);
                }
            } else {
                //不支持短信登录，隐藏选项卡，选中账号登录
                sy_layout_tab_phone.setVisibility(View.GONE);
                sy_layout_tab_account.setVisibility(View.VISIBLE);
                sy_line_tab_account.setVisibility(View.INVISIBLE);
            }

        }

        //同步注册、一键登录按钮的显示
        if (DataManager.getInstance().getInitData().getCanReg() == 1) {
            sy_tv_register.setVisibility(View.VISIBLE);
        } else {
            sy_tv_register.setVisibility(View.GONE);
        }

        if (DataManager.getInstance().getInitData().getPhoneOneClickLogin() == 1) {
            //同步显示一键登录配置
            sy_tv_oneKeylogin.setVisibility(View.VISIBLE);

        } else {
            sy_tv_oneKeylogin.setVisibility(View.GONE);
        }

        //更新订阅消息的UI界面(是否显示)
        updateRSS();

        //自动填写用户名，密码，手机号到输入框
        if (SpUtils.getString(mActivity, "sp_acc_username", null) != null) {
            sy_ed_account.setText(SpUtils.getString(mActivity, "sp_acc_username",null));
        }

        if (SpUtils.getString(mActivity, "sp_acc_password", null) != null) {
            String pwd = SpUtils.getString(mActivity, "sp_acc_password",null);
            // A stored value longer than 20 characters is not shown; the field gets the fixed text
            // "*SYsecret*", which the login button later detects to log in by token instead of by
            // password. For example, a 32-character stored value displays as that marker, while
            // "abc123" displays as is.
            sy_ed_password.setText(pwd.length()>20?"*SYsecret*":pwd);
        }

        if (SpUtils.getString(mActivity, "sp_phonenumber", null) != null) {
            sy_ed_phone.setText(SpUtils.getString(mActivity, "sp_phonenumber",null));
        }


    }

    /**
     * @Title: updateRSS
     * @Description: 更新订阅信息的UI界面(是否显示)
     */
    public void updateRSS() {
        // 手机登录才显示订阅信息
        if (DataManager.getInstance().getInitData().getSubscribe() && sy_phone_login_fram.getVisibility() == View.VISIBLE) {
            sy_layout_rss.setVisibility(View.VISIBLE);
        } else {
            sy_layout_rss.setVisibility(View.GONE);
        }
    }

    //点击事件
    @Override
    public void onClicks(int id) {

        if (id == sy_btn_tab_phone.getId()) {
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PHONELOGIN);
            //刷新UI显示
            sy_btn_tab_phone.setSelected(true);
            sy_btn_tab_account.setSelected(false);
            sy_line_tab_phone.setSelected(true);
            sy_line_tab_account.setSelected(false);
            sy_account_login_fram.setVisibility(View.GONE);
            // The forms are switched before updateRSS, so the subscription row follows the newly
            // visible form.
            sy_phone_login_fram.setVisibility(View.VISIBLE);
            // 更新是否显示订阅选项
            updateRSS();

        } else if (id == sy_btn_tab_account.getId()) {
            //刷新UI显示
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_LOGIN);
            sy_btn_tab_phone.setSelected(false);
            sy_btn_tab_account.setSelected(true);
            sy_line_tab_phone.setSelected(false);
            sy_line_tab_account.setSelected(true);
            sy_account_login_fram.setVisibility(View.VISIBLE);
            sy_phone_login_fram.setVisibility(View.GONE);
            // 更新是否显示订阅选项
            updateRSS();

        } else if (id == sy_more_account_spinner.getId()) {
            //显示列表
            ShowCacheUserPopupWindow();

        } else if (id == sy_iv_eye.getId()) {
            //显示隐藏密码
            Log.d(Constants.TAG, "明文切换" + sy_ed_password.getInputType());
            // Toggles between the two input type values 129 and 145; any value other than 129 is
            // switched to 129 with the closed-eye icon.
            if (sy_ed_password.getInputType() == 129) {
                sy_ed_password.setInputType(145);
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_open"));
            } else {
                sy_ed_password.setInputType(129);
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_close"));
            }

        } else if (id == sy_btn_get_identifying_code.getId()) {
            //请求验证码

            requestIdentfyingCode();

        } else if (id == sy_tv_protocol.getId()) {
            //显示用户协议
            LoginManager.getInstance().protocol_privacy = 1;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (id == sy_tv_privacy.getId()) {
            //显示隐私协议
            LoginManager.getInstance().protocol_privacy = 2;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (id == sy_btn_login.getId()) {

            // The form that is visible decides the login path; if neither form is visible, nothing
            // happens.
            if (sy_account_login_fram.getVisibility() == View.VISIBLE) {
                // The comparison ignores case, so typed text equal to the marker in any case also
                // takes the token path, sending the value stored under sp_password.
                if (sy_ed_password.getText().toString().equalsIgnoreCase("*SYsecret*")){
                    loginByToken(SpUtils.getString(mActivity,"sp_password",null));
                }else{
                    //账号密码登录
                    accountLogin();

                }
            } else if (sy_phone_login_fram.getVisibility() == View.VISIBLE) {
                //短信登录
                phoneLogin();
            }

        } else if (id == sy_tv_register.getId()) {
            //点击注册
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_REG);
            // Registration is refused on an emulator unless the init data's emulatorAllow equals
            // 1.
            if (SystemUtils.isEmulator(mActivity) && DataManager.getInstance().getInitData().getEmulatorAllow() != 1){
                showToast("R.string.sy_toast_register_not_support");
            }else{
                //显示注册
                SYFragmentManager.getInstance(mActivity).add(new RegisterFragment());
            }

        } else if (id == sy_tv_oneKeylogin.getId()) {
            //发送事件
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_ONEKEYLOGIN);
            //点击一键登录
            LoginManager.getInstance().isOneKeyLogin = true;
            // The hosting activity is finished first, so the authorization page is started on
            // SDKManager's mainActivity rather than on mActivity.
            mActivity.finish();
            //开启闪验授权页
            SYShanyanManager.getInstance().startAuthorityPage(SDKManager.getManager().mainActivity, false);

        } else if (id == sy_tv_forget_password.getId()) {
            //忘记密码，发事件，进入忘记密码页面
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_FORGETPWD);
            LoginManager.getInstance().findPWD(mActivity);
        }

    }

    /**
     * @Title: requestIdentfyingCode
     * @Description: 请求验证码
     */
    public void requestIdentfyingCode() {
        //取得用户手机号
        final String phoneStr = sy_ed_phone.getText().toString();
        //不为空
        if (TextUtils.isEmpty(phoneStr)) {
            //提示输入手机号
            showToast("R.string.sy_toast_text_input_phonenumb");
            return;
        }
        //必须同意协议
        if (!sy_cb_protocol_privacy.isChecked()) {
            //提示需要同意协议
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }

        //HttpPost分装在参数中
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("phone", phoneStr);
        params.put("type", String.valueOf(Constants.SMS_TYPE_LOGIN));
        /** 请求过程中按钮设为灰色不可用*/
        sy_btn_get_identifying_code.setEnabled(false);

        /** 用param生成sign */
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/send/code", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String res){
                JSONObject job = null;
                try {
                    job = new JSONObject(res);
                    int code = job.getInt("code");
                    if (code == 0) {

                        // Throws JSONException if "data" is missing, which sends even a code 0
                        // reply to the catch block and re-enables the button.
                        job.getJSONObject("data");
                        //开始计时
                        new SendCodeTimer(60000L, 1000L, sy_btn_get_identifying_code).start();
                        //激活输入验证码Edittext
                        sy_ed_identifying_code.requestFocus();
                        //提示发送成功
                        showToast(SYUtils.getLanguage(mActivity, "sy_toast_send_code_success"));
                    }else{
                        //发送失败，按钮可用
                        sy_btn_get_identifying_code.setEnabled(true);
                    }
                    //提示服务器返回的信息
                    String message = job.getString("message");
                    showToast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //解析失败提示失败
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                    //发送失败，按钮可用
                    sy_btn_get_identifying_code.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage){
                Log.d(Constants.TAG, "/api/sdk/send/code onFailure code = " + errorCode + "; errorMessage = " + errorMessage);
                //显示错误信息,并将按钮设为可用
                showToast(errorMessage);
                sy_btn_get_identifying_code.setEnabled(true);

            }
        });

    }

    /**
     * @Title: autoLogin
     * @Description: 自动登陆操作
     */
    public void autoLogin() {
        String username = null;
        String password = null;
        HashMap<String, String> cacheMap = SYBaseInfo.getStorageAccount(mActivity);
        if (cacheMap != null && cacheMap.size() >= 2) {
            //缓存中有账号和密码
            username = cacheMap.get("username");
            password = cacheMap.get("password");

            //保存当前自动登陆的账号密码
            SYBaseInfo.saveAccount(mActivity, username, password);
            LoginManager.getInstance().isAutoLogin = true;

        } else {
            //缓存中没有账号和密码，就从本地缓存寻找username和password
            username = SpUtils.getString(mActivity, "sp_username", null);
            password =  SpUtils.getString(mActivity, "sp_password",null);
        }

        // Auto-login is skipped while switching accounts, and whenever either credential is
        // missing.
        if (LoginManager.getInstance().isAutoLogin && !LoginManager.getInstance().isSwitchAccount
                && username != null && password != null) {
            //显示自动登陆fragment
            SYFragmentManager.getInstance(mActivity).add(new AutoLoginFragment());
        }
    }

    /**
     * @Title: phoneLogin
     * @Description: 手机登录
     */
    public void phoneLogin() {
        //必须同意隐私政策
        if (!sy_cb_protocol_privacy.isChecked()){
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }
        //取得用户手机号和验证码
        final String phoneStr = sy_ed_phone.getText().toString();
        String phoneCode = sy_ed_identifying_code.getText().toString();
        //都不为空
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("R.string.sy_toast_text_input_phonenumb");
            return;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            showToast("R.string.sy_toast_text_input_verificationcode");
            return;
        }

        //HttpPost分装在参数中
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("phone", phoneStr);
        params.put("code", phoneCode);
        // rss is sent only when the subscription row is visible: "1" if ticked, "2" if not;
        // otherwise the key is left out.
        if (sy_layout_rss.getVisibility() == View.VISIBLE) {
            params.put("rss", sy_cb_rss.isChecked() ? "1" : "2");
        }

        /** 用param生成sign */
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login/phone", params, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data){
                    //缓存登陆信息
                    SYBaseInfo.saveAccount(mActivity, data.getUsername(), data.getToken());
                    //保存手机号
                    SYBaseInfo.savePhonenumber(mActivity,phoneStr);
                    //检测实名认证
                    LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage){
                //显示错误信息
                showToast(errorMessage);
            }
        });

    }

    /**
     * @Title: accountLogin
     * @Description: 账号登录
     */
    public void accountLogin() {
        // Closes the soft keyboard before validating, so it is gone even when a toast reports an
        // empty field.
        SYUtils.closeSoftInput(mActivity);
        //必须同意隐私政策
        if (!sy_cb_protocol_privacy.isChecked()){
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }

        //检查账号密码不为空
        final String accountStr = sy_ed_account.getText().toString();
        final String passwordStr = sy_ed_password.getText().toString();
        if (TextUtils.isEmpty(accountStr)){
            showToast("R.string.sy_toast_text_input_username");
            return;
        }
        if (TextUtils.isEmpty(passwordStr)){
            showToast("R.string.sy_toast_text_input_psw");
            return;
        }

        //HttpPost分装在参数中
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("username", accountStr);
        params.put("password", passwordStr);
        if (sy_layout_rss.getVisibility() == View.VISIBLE) {
            params.put("rss", sy_cb_rss.isChecked() ? "1" : "2");
        }
        /** 用param生成sign */
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login", params, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data){
                //缓存用户名以及密码
                SYBaseInfo.saveAccount(mActivity, accountStr, passwordStr);

                //检测实名认证
                LoginManager.getInstance().checkRealnameVerify(mActivity);

            }

            @Override
            public void onFailure(int errorCode, String errorMessage){
                //显示错误信息
                showToast(errorMessage);
            }
        });

    }

    /**
     * @Title: loginByToken
     * @param: str
     * @return: void
     * @Description: 根据token登陆
     */
    private void loginByToken(String str){

        //填充请求参数params
        Log.d(Constants.TAG, "autoLoginByToken");
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("token", str);

        //将params生成sign
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign",sign);

        //开始登陆请求
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/login/token", params, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data){
                //缓存用户名以及token
                SYBaseInfo.saveAccount(mActivity,data.getUsername(),data.getToken());
                //检测实名认证
                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage){
                //显示错误信息
                showToast(errorMessage);
            }
        });

    }

    //显示缓存用户列表
    public void ShowCacheUserPopupWindow() {

        //取出所有缓存用户
        mCacheUserList = SYBaseInfo.getAllCacheUserList(mActivity);
        Log.d(Constants.TAG, "下拉点击");
        if (mCacheUserList == null) {
            return;
        }
        if (mCacheUserList.size() <= 0) {
            return;
        }

        //弹窗不存在时创建，确保只创建一个弹窗
        if (pop == null) {
            MyAdapter adapter = new MyAdapter();
            ListView listView = new ListView(mActivity);
            listView.setCacheColorHint(0);
            listView.setAdapter(adapter);
            listView.setDivider(new ColorDrawable(Color.GRAY));//设置颜色
            listView.setDividerHeight(1);//设置高度
            // The last argument makes the popup focusable, so a touch outside it dismisses it.
            pop = new PopupWindow(listView, sy_btn_account_line.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置透明背景
            pop.setBackgroundDrawable(new ColorDrawable(0));
            // Any touch-down sets isPopShow to true and resets the arrow, so after an outside tap
            // dismisses the popup, the next spinner click opens it again. Returning false lets the
            // popup handle the touch as usual.
            pop.setTouchInterceptor(new View.OnTouchListener() {

                /**
                 * 按下时切换下拉箭头
                 */
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isPopShow = true;
                        if (isPopShow) {
                            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_down"));
                        } else {
                            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_up"));
                        }

                    }
                    return false;
                }
            });
            // Set only on creation, so the first click falls into the show branch below.
            isPopShow = true;
        }



        // Trace: first click shows, sets the up arrow and stores false; a second click with no
        // touch in between dismisses, sets the down arrow and stores true.
        if (isPopShow) {
            //设置弹窗显示位置
            pop.showAsDropDown(sy_btn_account_line, 0, 0);
            //切换按钮背景
            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_up"));
            //恢复状态
            isPopShow = false;
        } else {
            // 隐藏窗口
            pop.dismiss();
            //切换按钮背景
            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_down"));
            //恢复状态
            isPopShow = true;
        }

    }

    //账号下拉列表弹窗的Adapter
    private class MyAdapter extends BaseAdapter {
        //获取数据数量
        @Override
        public int getCount() {
            return mCacheUserList.size();
        }
        //获取对应位置的数据
        @Override
        public Object getItem(int position) {
            return mCacheUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 显示用户名,以及最近登录时间,最近登录角色信息,删除缓存账号按钮
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row shows the cached username, last login date and last role; the row click
            // fills the form, and the delete icon removes that entry.
            View view = mInflater.inflate(getResId("R.layout.sy_cache_user_item"), null);
            TextView sy_tv_username = view.findViewById(getResId("R.id.sy_tv_username"));
            TextView sy_tv_logind_time = view.findViewById(getResId("R.id.sy_tv_logind_time"));
            TextView sy_tv_role = view.findViewById(getResId("R.id.sy_tv_role"));
            ImageView sy_iv_delete = view.findViewById(getResId("R.id.sy_iv_delete"));

            sy_tv_username.setText(mCacheUserList.get(position).getUsername());
            sy_tv_logind_time.setText(mCacheUserList.get(position).getLastLoginDate());
            sy_tv_role.setText(mCacheUserList.get(position).getLastLoginRole());

            //设置弹窗中账号显示的点击事件,将用户名和密码自动填写到输入框
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = mCacheUserList.get(position).getUsername();
                    String password = mCacheUserList.get(position).getPassword();

                    // Selecting an entry makes it the stored account right away, before any login
                    // is attempted.
                    SYBaseInfo.saveAccount(mActivity,username,password);

                    sy_ed_account.setText(username);
                    // Same 20-character rule as update, so a long cached value shows the marker
                    // and the login button uses the token path.
                    sy_ed_password.setText(password.length()>20?"*SYsecret*":password);
                    //弹窗关闭
                    isPopShow = true;
                    pop.dismiss();
                }
            });

            //点击列表中用户A的删除事件，将A从缓存用户中删除
            sy_iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(Constants.TAG, "sy_iv_delete");
                    // Removes by the row's position, writes the shortened list back to the cache,
                    // then closes the popup; isPopShow becomes true so the next spinner click
                    // reloads the list and reopens it.
                    mCacheUserList.remove(position);
                    SYBaseInfo.updateUserCache(mActivity, mCacheUserList);
                    //弹窗关闭
                    isPopShow = true;
                    pop.dismiss();
                }
            });
            return view;
        }
    }


}
