/*
 * Runs account registration: it checks the typed account and password locally, then posts them
 * with the shared signed public parameters to the server's registration endpoint.
 * onRootViewInflated binds the views, attaches the inherited click listener and presets the form;
 * onClicks then picks an action by comparing the clicked view id with each bound view's id. The
 * user-agreement and privacy links open the same ProtocolFragment class and differ only in the
 * value written to LoginManager's protocol_privacy beforehand. After a successful registration the
 * credentials are saved and control passes to LoginManager's real-name check.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.fragment.ProtocolFragment;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.modle.UserData;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.SortedMap;

/**
 * 游戏账号注册
 */

public class RegisterFragment extends BaseFragment {

    // 返回
    private ImageView sy_top_iv_back;
    // 账号输入框
    private SYEditText sy_ed_account;
    // 密码输入框
    private SYEditText sy_ed_password;
    // 密码查看
    private ImageView sy_iv_eye;
    // 用户协议、隐私政策是否同意
    private CheckBox sy_cb_protocol_privacy;
    // 用户协议
    private TextView sy_tv_protocol;
    // 隐私政策
    private TextView sy_tv_privacy;
    // 注册按钮
    private Button sy_btn_register;
    // 接受优惠信息
    private LinearLayout sy_layout_rss;
    private CheckBox sy_cb_rss;

    @Override
    protected String getRootName() {
        // Returns a resource name string rather than a generated id; any style other than these
        // two falls back to the default layout.
        if (Constants.sdkStyle.equals("style2001")) {
            return "R.layout.sy_fragment_register_a";
        } else if (Constants.sdkStyle.equals("style3102")) {
            return "R.layout.sy_fragment_register_b";
        }
        return "R.layout.sy_fragment_register";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        sy_top_iv_back = findView("R.id.sy_top_iv_back");
        sy_top_iv_back.setOnClickListener(listener);
        sy_ed_account = findView("R.id.sy_ed_account");
        sy_ed_password = findView("R.id.sy_ed_password");
        sy_iv_eye = findView("R.id.sy_iv_eye");
        sy_iv_eye.setOnClickListener(listener);
        sy_cb_protocol_privacy = findView("R.id.sy_cb_protocol_privacy");

        // The agreement box starts checked, so registration is blocked on it only if the user
        // unchecks it.
        sy_cb_protocol_privacy.setChecked(true);

        sy_tv_protocol = findView("R.id.sy_tv_protocol");
        sy_tv_privacy = findView("R.id.sy_tv_privacy");
        sy_tv_protocol.setOnClickListener(listener);
        sy_tv_privacy.setOnClickListener(listener);
        sy_btn_register = findView("R.id.sy_btn_register");
        sy_btn_register.setOnClickListener(listener);

        sy_layout_rss =findView("R.id.sy_layout_rss");
        sy_cb_rss = findView("R.id.sy_cb_rss");
        // The subscription row's visibility set here is read again in accountRegister to decide
        // whether the "rss" field is sent at all.
        if(DataManager.getInstance().getInitData().getSubscribe()) {
            sy_layout_rss.setVisibility(View.VISIBLE);
        }else{
            sy_layout_rss.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicks(int viewid) {
        if (viewid == sy_top_iv_back.getId()) {
            forceBack();
        } else if (viewid == sy_iv_eye.getId()) { // 密码查看
            Log.d(Constants.TAG, "明文切换" + sy_ed_password.getInputType());
            // Any input type other than 129 counts as visible and is switched back to 129, so a
            // second tap always restores the masked state.
            if (sy_ed_password.getInputType() == 129) { // 当前状态为密文
                sy_ed_password.setInputType(145); // 切换为明文
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_open"));
            } else {
                sy_ed_password.setInputType(129); // 切换为密文
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_close"));
            }
        } else if (viewid == sy_tv_protocol.getId()) { // 用户协议
            // Must be set before the fragment is added; the privacy branch below writes 2 and
            // opens the same fragment class.
            LoginManager.getInstance().protocol_privacy = 1;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (viewid == sy_tv_privacy.getId()) { // 隐私政策
            LoginManager.getInstance().protocol_privacy = 2;
            SYFragmentManager.getInstance(mActivity).add(new ProtocolFragment());
        } else if (viewid == sy_btn_register.getId()) {// 注册
            accountRegister();
        }
    }

    /**
     * 账号注册
     */
    public void accountRegister(){
        SYUtils.closeSoftInput(mActivity); //隐藏键盘

        final String accountStr = sy_ed_account.getText().toString();
        final String passwordStr = sy_ed_password.getText().toString();
        // The checks run in order (account, password, agreement) and the first failure returns
        // with its own toast. Both lengths use inclusive bounds: 6 and 20 characters pass, while 5
        // or 21 are rejected before any request.
        if (accountStr.length()<6 || accountStr.length()>20){
            showToast("R.string.sy_toast_account_regist_lengthshort");
            return;
        }
        if (passwordStr.length()<6 || passwordStr.length()>20){
            showToast("R.string.sy_toast_register_notice_length_error");
            return;
        }
        if (!sy_cb_protocol_privacy.isChecked()){ // 用户协议、隐私政策是否同意
            showToast("R.string.sy_toast_notice_protocol_privacy");
            return;
        }

        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("username", accountStr);
        params.put("password", passwordStr);
        if (sy_layout_rss.getVisibility() == View.VISIBLE) {
            // "1" means checked and "2" unchecked; the field is left out entirely when the row is
            // hidden.
            params.put("rss", sy_cb_rss.isChecked() ? "1" : "2");
        }
        // The sign is computed over the map as it stands, so it has to be added after every other
        // field; anything put in later would not be covered.
        params.put("sign", SYUtils.createSign("UTF-8", params));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/reg", params, new RequestCallBack.CallBackUserData() {
            @Override
            public void onSuccess(UserData userData) {
                // The typed password is stored as entered; the fragment itself is not closed here.
                SYBaseInfo.saveAccount(mActivity, accountStr, passwordStr);

                //检查实名状态
                LoginManager.getInstance().checkRealnameVerify(mActivity);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The failure callback's message is shown directly, with no local fallback text.
                showToast(errorMessage);
            }
        });
    }

    @Override
    public boolean isSupportBack() {
        return true;
    }
}
