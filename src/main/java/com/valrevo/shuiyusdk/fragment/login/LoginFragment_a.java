/*
 * Drives the SDK login screen: account and password login, phone plus SMS code login, token login
 * from a saved long credential, and links to registration, one-click login, password recovery and
 * the agreement pages. onRootViewInflated runs autoLogin first, then binds the views and calls
 * update, which picks the visible frame from SDK config and init data and refills fields from
 * shared preferences. onClicks dispatches by view id. The code request and both form logins check
 * the agreement box and inputs, and each request signs its sorted parameter map before posting. On
 * success every login saves the account and hands off to LoginManager's real-name check, while the
 * cached-user popup shares mCacheUserList and the isPopShow toggle with the arrow button.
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
import android.view.WindowManager;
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

public class LoginFragment_a extends BaseFragment {
    /**
     * Cached-account dropdown, built on the first arrow click and then reused; its width is read
     * from the account field at that moment.
     */
    private PopupWindow pop;

    private LinearLayout sy_account_login_fram, sy_phone_login_fram;
    private SYEditText sy_ed_account, sy_ed_password;
    private SYEditText sy_ed_phone, sy_ed_identifying_code;
    private ImageView sy_more_account_spinner;
    private TextView sy_tv_forget_password;
    private Button sy_btn_get_identifying_code;
    private CheckBox sy_cb_protocol_privacy;
    private TextView sy_tv_protocol, sy_tv_privacy;
    private Button sy_btn_login;

    private LinearLayout sy_layout_list_btn;
    private View sy_v_divider;
    private TextView sy_tv_register, sy_tv_oneKeylogin, sy_tv_account_login, sy_tv_phone_login;//切换到账号登录或者手机号登录
    private LinearLayout sy_layout_rss;
    private CheckBox sy_cb_rss;

    /**
     * Rows shown by MyAdapter; ShowCacheUserPopupWindow replaces this reference on each open, and
     * the adapter reads the field directly, so the reused popup sees the newly loaded list.
     */
    private List<CacheUser> mCacheUserList = new ArrayList<>();
    /**
     * Toggle read by the arrow click: true means the next click shows the list, false means it
     * dismisses it; row click, row delete, the touch interceptor and the dismiss branch all set it
     * back to true.
     */
    public boolean isPopShow = false;

    /**
     * autoLogin runs before any view is looked up, since it only reads storage and may add
     * AutoLoginFragment; update must come last because it touches nearly every view bound here.
     */
    @Override
    protected void onRootViewInflated(View rootView) {
        // 自动登录
        autoLogin();
        // 账号登录
        sy_account_login_fram = findView("R.id.sy_account_login_fram");
        // 手机号登录
        sy_phone_login_fram = findView("R.id.sy_phone_login_fram");
        // 账号登录
        sy_ed_account = findView("R.id.sy_ed_account");
        sy_ed_password = findView("R.id.sy_ed_password");
        // 手机登录
        sy_ed_phone = findView("R.id.sy_ed_phone");
        sy_ed_identifying_code = findView("R.id.sy_ed_identifying_code");
        // Phone input is capped at 11 characters and the code at 6 by the length filters; nothing
        // else checks these lengths.
        sy_ed_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        sy_ed_identifying_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//默认验证码6位

        sy_more_account_spinner = findView("R.id.sy_more_account_spinner");
        sy_more_account_spinner.setOnClickListener(listener);

        sy_tv_forget_password = findView("R.id.sy_tv_forget_password");
        sy_tv_forget_password.setOnClickListener(listener);

        sy_btn_get_identifying_code = findView("R.id.sy_btn_get_identifying_code");
        sy_btn_get_identifying_code.setOnClickListener(listener);

        sy_cb_protocol_privacy = findView("R.id.sy_cb_protocol_privacy");
        // The agreement box starts checked; the code request and both form logins return early
        // with a toast when it is cleared.
        sy_cb_protocol_privacy.setChecked(true);
        sy_tv_protocol = findView("R.id.sy_tv_protocol");
        sy_tv_privacy = findView("R.id.sy_tv_privacy");
        sy_tv_protocol.setOnClickListener(listener);
        sy_tv_privacy.setOnClickListener(listener);

        sy_btn_login = findView("R.id.sy_btn_login");
        sy_btn_login.setOnClickListener(listener);

        sy_layout_list_btn = findView("R.id.sy_layout_list_btn");
        // 分割线
        sy_v_divider = findView("R.id.sy_v_divider");
        // The divider is hidden at bind time and nothing in this class makes it visible again.
        sy_v_divider.setVisibility(View.GONE);
        // 注册
        sy_tv_register = findView("R.id.sy_tv_register");
        // 一键登陆
        sy_tv_oneKeylogin = findView("R.id.sy_tv_oneKeylogin");
        // 切换到账号登录、切换到手机号登录
        sy_tv_account_login = findView("R.id.sy_tv_account_login");
        sy_tv_phone_login = findView("R.id.sy_tv_phone_login");
        sy_tv_register.setOnClickListener(listener);
        sy_tv_oneKeylogin.setOnClickListener(listener);
        sy_tv_account_login.setOnClickListener(listener);
        sy_tv_phone_login.setOnClickListener(listener);

        sy_layout_rss = findView("R.id.sy_layout_rss");
        sy_cb_rss = findView("R.id.sy_cb_rss");
        update();
    }

    /**
     * Picks the visible frame in priority order: the SDK config phone-only flag wins and also
     * hides the switch row; otherwise usesms == 1 allows both, with getMainLoginType() == 2
     * putting phone first; any other usesms leaves account login only, with both switch links
     * hidden. Example: usesms 1 and main type 1 shows the account frame plus the switch-to-phone
     * link.
     */
    public void update(){
        if (SDKManager.getManager().getSDKConfig().getBoolean(Constants.KEY_ONLY_PHONE_LOGING, false)) {
            sy_account_login_fram.setVisibility(View.GONE);
            sy_phone_login_fram.setVisibility(View.VISIBLE);
            sy_layout_list_btn.setVisibility(View.GONE);
        } else if (DataManager.getInstance().getInitData().getUsesms() == 1) {// 01.短信登陆
            if (DataManager.getInstance().getInitData().getMainLoginType() == 2) {  // 默认手机登录
                sy_account_login_fram.setVisibility(View.GONE);
                sy_phone_login_fram.setVisibility(View.VISIBLE);
                sy_tv_account_login.setVisibility(View.VISIBLE);
                sy_tv_phone_login.setVisibility(View.GONE);

            } else { // 默认账号登陆
                sy_account_login_fram.setVisibility(View.VISIBLE);
                sy_phone_login_fram.setVisibility(View.GONE);
                sy_tv_account_login.setVisibility(View.GONE);
                sy_tv_phone_login.setVisibility(View.VISIBLE);
            }
        } else {// 02.只有账号登陆
            sy_account_login_fram.setVisibility(View.VISIBLE);
            sy_phone_login_fram.setVisibility(View.GONE);
            sy_tv_account_login.setVisibility(View.GONE);
            sy_tv_phone_login.setVisibility(View.GONE);
        }

        // Register and one-click links are shown only when their init flags equal exactly 1.
        if (DataManager.getInstance().getInitData().getCanReg() == 1) { //注册
            sy_tv_register.setVisibility(View.VISIBLE);
        } else {
            sy_tv_register.setVisibility(View.GONE);
        }
        if (DataManager.getInstance().getInitData().getPhoneOneClickLogin() == 1) { //一键登录
            sy_tv_oneKeylogin.setVisibility(View.VISIBLE);
        } else {
            sy_tv_oneKeylogin.setVisibility(View.GONE);
        }

        // Must run after the frame visibility above, because the subscribe row depends on whether
        // the phone frame ended up visible.
        updateRSS();

        // Prefill from preferences; a missing key returns null and leaves the field as inflated.
        if (SpUtils.getString(mActivity, "sp_acc_username", null) != null) {
            sy_ed_account.setText(SpUtils.getString(mActivity, "sp_acc_username", null));
        }
        if (SpUtils.getString(mActivity, "sp_acc_password", null) != null) {
            String password = SpUtils.getString(mActivity, "sp_acc_password", null);
            // 长度超过20的视为token，显示占位文字
            if(password.length() > 20) {
                password = "*SYsecret*";
            }
            sy_ed_password.setText(password);
        }
        if (SpUtils.getString(mActivity, "sp_phonenumber", null) != null) {
            sy_ed_phone.setText(SpUtils.getString(mActivity, "sp_phonenumber", null));
        }
    }

    /**
     * Shows the subscribe row only when init data enables subscription and the phone frame is
     * currently visible; the logins send rss only while this row is visible, so it is called after
     * every frame switch.
     */
    public void updateRSS(){
        if (DataManager.getInstance().getInitData().getSubscribe() && sy_phone_login_fram.getVisibility() == View.VISIBLE) {
            sy_layout_rss.setVisibility(View.VISIBLE);
        } else {
            sy_layout_rss.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicks(int id) {
        // Branches compare the clicked id with getId() of fields bound in onRootViewInflated; only
        // the first matching branch runs per click.
        if (id == sy_tv_account_login.getId()) {// 点击切换到账号登陆
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_LOGIN);

            // Same four visibility changes as the account-first case in update, followed by
            // updateRSS so the subscribe row follows the frame.
            sy_account_login_fram.setVisibility(View.VISIBLE);
            sy_phone_login_fram.setVisibility(View.GONE);
            sy_tv_account_login.setVisibility(View.GONE);
            sy_tv_phone_login.setVisibility(View.VISIBLE);
            updateRSS();
        } else if (id == sy_tv_phone_login.getId()) {   // 手机登录点击
            // 点击切换到手机号登陆
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PHONELOGIN);

            sy_account_login_fram.setVisibility(View.GONE);
            sy_phone_login_fram.setVisibility(View.VISIBLE);
            sy_tv_account_login.setVisibility(View.VISIBLE);
            sy_tv_phone_login.setVisibility(View.GONE);
            updateRSS();
        } else if (id == sy_more_account_spinner.getId()) { // 账号登陆时，弹出已登陆过的账号列表
            ShowCacheUserPopupWindow();
        } else if (id == sy_tv_forget_password.getId()) {// 忘记密码
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_FORGETPWD);
            LoginManager.getInstance().findPWD(mActivity);
        } else if (id == sy_btn_get_identifying_code.getId()) {// 获取验证码
            requestIdentfyingCode();
        } else if (id == sy_tv_protocol.getId()) {// 用户协议
            // Records which document to show, 1 for the user agreement and 2 for the privacy
            // policy, in LoginManager before ProtocolFragment is added.
            LoginManager.getInstance().protocol_privacy = 1;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (id == sy_tv_privacy.getId()) {// 隐私政策
            LoginManager.getInstance().protocol_privacy = 2;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (id == sy_btn_login.getId()) {// 登陆
            // The visible frame decides the path. In account mode a password field equal to the
            // placeholder, compared ignoring case, sends the token stored under sp_password
            // instead of the masked text.
            if (sy_account_login_fram.getVisibility() == View.VISIBLE) {    // account 登陆
                if (sy_ed_password.getText().toString().equalsIgnoreCase("*SYsecret*")) {
                    loginByToken(SpUtils.getString(mActivity, "sp_password", null));
                } else {
                    accountLogin();
                }
            } else if (sy_phone_login_fram.getVisibility() == View.VISIBLE) {
                phoneLogin();   // phone 登陆
            }
        } else if (id == sy_tv_register.getId()) {// 注册
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_REG);
            // On an emulator registration is refused unless init data sets emulatorAllow to
            // exactly 1; elsewhere the register fragment opens.
            if (SystemUtils.isEmulator(mActivity) && DataManager.getInstance().getInitData().getEmulatorAllow() != 1) {
                showToast("R.string.sy_toast_register_not_support");
            } else {
                SYFragmentManager.getInstance(mActivity).add(new RegisterFragment());
            }
        } else if (id == sy_tv_oneKeylogin.getId()) {// 一键登陆
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_ONEKEYLOGIN);
            // The flag is set on the shared LoginManager, then the activity is finished before the
            // authority page is started with mActivity as its argument.
            LoginManager.getInstance().isOneKeyLogin = true;
            mActivity.finish();

            SYShanyanManager.getInstance().startAuthorityPage(mActivity, false);
        }
    }

    /**
     * Requests an SMS login code. Only emptiness is checked; the filter caps the number at 11
     * characters, but shorter input is still sent.
     */
    public void requestIdentfyingCode() {
        String phoneStr = sy_ed_phone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("R.string.sy_toast_text_input_phonenumb");   // 请输入手机号
            return;
        }
        if (!sy_cb_protocol_privacy.isChecked()) {// 隐私政策
            showToast("R.string.sy_toast_notice_protocol_privacy");// 勾选用户协议
            return;
        }
        SortedMap<String, String> map = SYBaseInfo.getPublicParams(mActivity);
        map.put("phone", phoneStr);
        map.put("type", String.valueOf(Constants.SMS_TYPE_LOGIN));
        // Disabled before the request so repeated taps cannot send again; it is re-enabled on a
        // non-zero code, a parse error or a network failure.
        sy_btn_get_identifying_code.setEnabled(false);

        // The signature is computed over the sorted map after all parameters are in and before
        // sign itself is added; a parameter put later would not be covered.
        String sign = SYUtils.createSign("UTF-8", map);
        map.put("sign", sign);
        String url = Constants.BASE_HOST + "api/sdk/send/code";
        UrlHttpUtil.post(url, map, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // getJSONObject throws JSONException when data is missing or not an
                        // object, which lands in the catch and re-enables the button even though
                        // code was 0.
                        json.getJSONObject("data");
                        // Countdown of 60000 ms in 1000 ms ticks, 60 ticks in all; the button is
                        // handed to the timer and is not re-enabled here.
                        SendCodeTimer timer = new SendCodeTimer(
                                60000L,
                                1000L,
                                sy_btn_get_identifying_code);
                        timer.start();
                        sy_ed_identifying_code.requestFocus();
                        showToast(SYUtils.getLanguage(mActivity, "sy_toast_send_code_success"));

                    } else {
                        sy_btn_get_identifying_code.setEnabled(true);
                    }
                    // Runs for both outcomes, so a successful send shows the localized success
                    // toast and then the server message.
                    showToast(json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                    sy_btn_get_identifying_code.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(Constants.TAG, "/api/sdk/send/code onFailure code = "
                        + code + "; errorMessage = " + message);
                showToast(message);
                sy_btn_get_identifying_code.setEnabled(true);
            }
        });
    }

    // 自动登陆是否启动
    public void autoLogin() {
        // Storage account data wins when it holds at least two entries: it is copied into local
        // saves and forces isAutoLogin on. Otherwise the last login from preferences is used, and
        // auto login happens only if isAutoLogin was already set and no account switch is in
        // progress.
        String username;
        String password;
        HashMap<String, String> userInfo = SYBaseInfo.getStorageAccount(mActivity);
        if (userInfo != null && userInfo.size() >= 2) {
            username = userInfo.get("username");
            password = userInfo.get("password");
            // 保存存储中的账号和密码到本地，然后进行自动登录
            SYBaseInfo.saveAccount(mActivity, username, password);
            LoginManager.getInstance().isAutoLogin = true;
        } else {
            username = SpUtils.getString(mActivity, "sp_username", null);// 上一次登录的账号信息
            password = SpUtils.getString(mActivity, "sp_password", null);
        }

        // 开启自动登录、游戏内未使用切换账号功能，且username密码不为空，则去登录
        if (LoginManager.getInstance().isAutoLogin && !LoginManager.getInstance().isSwitchAccount &&
                username != null && password != null) {
            // Only non-null is checked, not non-empty, before AutoLoginFragment is added on top.
            SYFragmentManager.getInstance(mActivity).add(new AutoLoginFragment());
        }
    }

    /**
     * The keyboard is closed first, even when validation fails below. Checks run agreement, then
     * username, then password, so only the first failure is toasted.
     */
    public void accountLogin() {
        //关闭当前activity中的输入法
        SYUtils.closeSoftInput(mActivity);
        if (!sy_cb_protocol_privacy.isChecked()) {
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }

        final String accountStr = sy_ed_account.getText().toString();
        final String passwordStr = sy_ed_password.getText().toString();
        if (TextUtils.isEmpty(accountStr)) {
            showToast("R.string.sy_toast_text_input_username");
            return;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            showToast("R.string.sy_toast_text_input_psw");
            return;
        }
        SortedMap<String, String> map = SYBaseInfo.getPublicParams(mActivity);
        map.put("username", accountStr);
        map.put("password", passwordStr);
        // rss is 1 when the subscribe box is checked and 2 when not, and is left out entirely
        // while the row is hidden, which updateRSS ties to the phone frame.
        if (sy_layout_rss.getVisibility() == View.VISIBLE) {
            String rss;
            if (sy_cb_rss.isChecked()) {
                rss = "1";
            } else {
                rss = "2";
            }
            map.put("rss", rss);
        }

        // Signed after all fields are in, as in requestIdentfyingCode.
        String sign = SYUtils.createSign("UTF-8", map);
        map.put("sign", sign);
        String url = Constants.BASE_HOST + "api/sdk/login";
        UrlHttpUtil.post(url, map, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data) {
                // The typed password is saved as given, before the real-name check takes over the
                // flow.
                SYBaseInfo.saveAccount(mActivity, accountStr, passwordStr);

                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Unlike accountLogin, the soft keyboard is not closed here, and the code length is only
     * bounded by the 6-character filter.
     */
    public void phoneLogin() {
        if (!sy_cb_protocol_privacy.isChecked()) {
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }

        final String phoneStr = sy_ed_phone.getText().toString();
        final String codeStr = sy_ed_identifying_code.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            showToast("R.string.sy_toast_text_input_phonenumb");
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            showToast("R.string.sy_toast_text_input_verificationcode");
            return;
        }
        SortedMap<String, String> map = SYBaseInfo.getPublicParams(mActivity);
        map.put("phone", phoneStr);
        map.put("code", codeStr);

        if (sy_layout_rss.getVisibility() == View.VISIBLE) {
            String rss;
            if (sy_cb_rss.isChecked()) {
                rss = "1";
            } else {
                rss = "2";
            }
            map.put("rss", rss);
        }

        String sign = SYUtils.createSign("UTF-8", map);
        map.put("sign", sign);
        String url = Constants.BASE_HOST + "api/sdk/login/phone";
        UrlHttpUtil.post(url, map, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data) {
                // The saved password is the token from the response, not the SMS code; if it
                // exceeds 20 characters, a later prefill masks it and login takes the token path.
                // The phone number is saved separately.
                SYBaseInfo.saveAccount(mActivity, data.getUsername(), data.getToken());
                SYBaseInfo.savePhonenumber(mActivity, phoneStr);

                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Reached from onClicks when the password field holds the placeholder; sends only public
     * params, token and sign, with no agreement check. On success the returned username and token
     * go to saveAccount.
     */
    private void loginByToken(String token) {
        Log.d(Constants.TAG, "autoLoginByToken");
        SortedMap<String, String> map = SYBaseInfo.getPublicParams(mActivity);
        map.put("token", token);
        String sign = SYUtils.createSign("UTF-8", map);
        map.put("sign", sign);
        String url = Constants.BASE_HOST + "api/sdk/login/token";
        UrlHttpUtil.post(url, map, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData data) {
                SYBaseInfo.saveAccount(mActivity, data.getUsername(), data.getToken());

                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    // 弹出已登陆过的账号列表
    public void ShowCacheUserPopupWindow() {
        // Reloaded from storage on every arrow click; a null or empty result returns before the
        // popup is built or toggled, so the arrow icon stays unchanged.
        mCacheUserList = SYBaseInfo.getAllCacheUserList(mActivity);
        Log.d(Constants.TAG, "下拉点击");
        if (mCacheUserList == null) {
            return;
        }

        if (mCacheUserList.size() <= 0) {
            return;
        }

        // The popup and its ListView are created once; later opens reuse them, and the true
        // focusable flag lets the popup take focus.
        if (pop == null) {
            MyAdapter adapter = new MyAdapter();
            ListView listview = new ListView(mActivity);
            listview.setCacheColorHint(0);
            listview.setAdapter(adapter);
            //设置分割线
            listview.setDivider(new ColorDrawable(Color.GRAY));
            listview.setDividerHeight(1);

            pop = new PopupWindow(listview, sy_ed_account.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
            pop.setBackgroundDrawable(new ColorDrawable(0));
            //触摸弹窗时更新箭头图标
            pop.setTouchInterceptor(new View.OnTouchListener() {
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
            // A new popup starts in the show state so the toggle below opens it on the first
            // click.
            isPopShow = true;
        }

        // Flips on each arrow click: show below the account field with the up arrow and set the
        // flag false, or dismiss with the down arrow and set it true.
        if (isPopShow) {
            pop.showAsDropDown(sy_ed_account, 0, 0);
            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_up"));
            isPopShow = false;
        } else {
            pop.dismiss();
            sy_more_account_spinner.setBackgroundResource(getResId("R.drawable.sy_account_arrow_down"));
            isPopShow = true;
        }

    }

    @Override
    public String getRootName() {
        return "R.layout.sy_fragment_login_a";
    }

    @Override
    public boolean isSupportBack() {
        return false;
    }

    /**
     * Reads mCacheUserList through the outer field on every call, so counts and rows follow
     * whatever list ShowCacheUserPopupWindow last loaded; item ids are the positions.
     */
    private class MyAdapter  extends BaseAdapter {
        @Override
        public int getCount() {
            return mCacheUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCacheUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rootView = mInflater.inflate(getResId("R.layout.sy_cache_user_item"), null);

            TextView username = rootView.findViewById(getResId("R.id.sy_tv_username"));
            TextView loginTime = rootView.findViewById(getResId("R.id.sy_tv_logind_time"));
            TextView role = rootView.findViewById(getResId("R.id.sy_tv_role"));
            ImageView sy_iv_del = rootView.findViewById(getResId("R.id.sy_iv_delete"));

            // Each row shows the cached username, last login date and last role for its position.
            username.setText(mCacheUserList.get(position).getUsername());
            loginTime.setText(mCacheUserList.get(position).getLastLoginDate());
            role.setText(mCacheUserList.get(position).getLastLoginRole());

            // Choosing a row saves it as the current account and fills both fields, masking a
            // password over 20 characters with the placeholder so login takes the token path, then
            // closes the popup with isPopShow reset.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = mCacheUserList.get(position).getUsername();
                    String password = mCacheUserList.get(position).getPassword();
                    SYBaseInfo.saveAccount(mActivity, username, password);
                    sy_ed_account.setText(username);
                    if(password.length() > 20){
                        password = "*SYsecret*";
                    }
                    sy_ed_password.setText(password);
                    isPopShow = true;
                    pop.dismiss();
                }
            });
            sy_iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(Constants.TAG, "sy_iv_delete");
                    // Removes the row at the position captured when the row was built and writes
                    // the shortened list back with updateUserCache; the popup closes, and the next
                    // open reloads the list from storage.
                    mCacheUserList.remove(position);
                    SYBaseInfo.updateUserCache(mActivity, mCacheUserList);

                    isPopShow = true;
                    pop.dismiss();
                }
            });
            return rootView;
        }
    }
}
