/*
 * Handles the second step of password recovery for the account held in LoginManager.findUsername,
 * showing a tip built from LoginManager.findPhone. Both values are read from LoginManager rather
 * than passed in, so they must be set before this fragment is shown. The user first requests an
 * SMS code, which disables the send button and starts a countdown, and then submits the code and a
 * new password to the reset endpoint. A separate customer-service entry either opens a configured
 * web page or fetches customer data and adds CustomFragment. The string responses are parsed as
 * JSON: a "code" of 0 means success, and "message" is shown either way.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.shuiyusdk.activity.SYWebViewActivity;
import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.base.SendCodeTimer;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.manager.SYFragmentManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码 - 重置密码
 */

public class ResetPasswordFragment extends BaseFragment {
    // 返回
    private ImageView sy_top_iv_back;
    // 绑定手机提示
    private TextView sy_tv_bind_tip;
    // 验证码
    private SYEditText sy_ed_identifying_code;
    // 密码输入框
    private SYEditText sy_ed_password;
    // 获取验证码
    private Button sy_btn_get_identifying_code;
    // 密码查看
    private ImageView sy_iv_eye;
    // 确认按钮
    private Button sy_btn_sure;
    // 联系客服
    private TextView sy_tv_custom;

    @Override
    protected String getRootName() {
        // Picks the layout by the same sdkStyle rule as the other login screens; unknown styles
        // get the default layout.
        if (Constants.sdkStyle.equals("style2001")) {
            return "R.layout.sy_fragment_reset_password_a";
        } else if (Constants.sdkStyle.equals("style3102")) {
            return "R.layout.sy_fragment_reset_password_b";
        }
        return "R.layout.sy_fragment_reset_password";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        sy_top_iv_back = findView("R.id.sy_top_iv_back");
        sy_top_iv_back.setOnClickListener(listener);
        sy_tv_bind_tip = findView("R.id.sy_tv_bind_tip");
        sy_ed_identifying_code = findView("R.id.sy_ed_identifying_code");
        // Input is capped at 6 characters here; resetPassword itself only checks that the code is
        // non-empty.
        sy_ed_identifying_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        sy_ed_password = findView("R.id.sy_ed_password");
        sy_btn_get_identifying_code = findView("R.id.sy_btn_get_identifying_code");
        sy_btn_get_identifying_code.setOnClickListener(listener);
        sy_iv_eye = findView("R.id.sy_iv_eye");
        sy_iv_eye.setOnClickListener(listener);
        sy_btn_sure = findView("R.id.sy_btn_sure");
        sy_btn_sure.setOnClickListener(listener);
        // 联系客服入口
        sy_tv_custom = findView("R.id.sy_tv_custom");
        sy_tv_custom.setOnClickListener(listener);


        // 设置绑定手机提示文字
        String tis = SYUtils.getLanguage("sy_login_reset_tis") + LoginManager.getInstance().findPhone;
        sy_tv_bind_tip.setText(tis);
    }

    @Override
    public void onClicks(int viewid) {
        if (viewid == sy_top_iv_back.getId()) {
            forceBack();
        } else if (viewid == sy_btn_get_identifying_code.getId()) { // 获取验证码
            requestIdentfyingCode();
        } else if (viewid == sy_iv_eye.getId()) { // 密码查看
            Log.d(Constants.TAG, "明文切换" + sy_ed_password.getInputType());
            // The same toggle as on the register screen: only 129 counts as masked, and every
            // other value is reset to 129.
            if (sy_ed_password.getInputType() == 129) { // 当前状态为密文
                sy_ed_password.setInputType(145); // 切换为明文
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_open"));
            } else {
                sy_ed_password.setInputType(129); // 切换为密文
                sy_iv_eye.setImageResource(getResId("R.drawable.sy_eye_close"));
            }
        } else if (viewid == sy_btn_sure.getId()) { // 确认
            resetPassword();
        } else if (viewid == sy_tv_custom.getId()) { // 联系客服
            // 通知后台调用联系客服接口
            SYBaseInfo.sendActionMark(Constants.ACTION_MARK_SERVICE);

            String url_str = DataManager.getInstance().getInitData().getCustomerUrl();
            // A null or empty customer URL falls back to requesting the data from the server
            // through openCustom.
            if (!TextUtils.isEmpty(url_str)) {
                Intent intent = new Intent(mActivity, SYWebViewActivity.class);
                intent.putExtra("weburl", DataManager.getInstance().getInitData().getCustomerUrl());
                mActivity.startActivity(intent);
            } else {
                openCustom();
            }
        }
    }

    /**
     * 获取验证码
     */
    public void requestIdentfyingCode() {
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("username", LoginManager.getInstance().findUsername);
        params.put("type", String.valueOf(Constants.SMS_TYPE_RESET_PASSWORD));
        // Disabling the button up front stops repeat taps while the request is in flight. It is
        // re-enabled on a non-zero code, a JSON error or a network failure; on success it stays
        // disabled while SendCodeTimer runs 60 × 1000 ms in 1000 ms ticks.
        sy_btn_get_identifying_code.setEnabled(false);
        params.put("sign", SYUtils.createSign("UTF-8", params));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/send/code", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        // The returned object is discarded, but a missing "data" throws
                        // JSONException, which leads to the parse-failure toast and re-enables the
                        // button.
                        jsonObject.getJSONObject("data");
                        new SendCodeTimer(60 * 1000, 1000, sy_btn_get_identifying_code).start();
                        sy_ed_identifying_code.requestFocus();
                        showToast(SYUtils.getLanguage(mActivity, "sy_toast_send_code_success"));
                    } else {
                        sy_btn_get_identifying_code.setEnabled(true);
                    }
                    // This runs for both outcomes, so a success shows the local success toast
                    // followed by the server message.
                    showToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                    sy_btn_get_identifying_code.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "/api/sdk/send/code onFailure code = " + code + "; errorMessage = " + errorMessage);
                showToast(errorMessage);
                sy_btn_get_identifying_code.setEnabled(true);
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPassword() {
        SYUtils.closeSoftInput(mActivity); //隐藏键盘

        final String identifyingCodeStr = sy_ed_identifying_code.getText().toString();
        final String passwordStr = sy_ed_password.getText().toString();
        // Only emptiness is checked here, with no length rule for the new password, unlike
        // registration.
        if (TextUtils.isEmpty(identifyingCodeStr)) {
            showToast("R.string.sy_toast_text_input_verificationcode");
            return;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            showToast("R.string.sy_toast_text_input_psw");
            return;
        }
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("username", LoginManager.getInstance().findUsername);
        params.put("code", identifyingCodeStr);
        params.put("password", passwordStr);
        // There is a single password field, so the same value is sent as both password and
        // confirmPassword.
        params.put("confirmPassword", passwordStr);
        // The sign goes in last so that it covers every field already placed in the map.
        params.put("sign", SYUtils.createSign("UTF-8", params));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/resetpassword", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        // The saved entry is keyed by findUsername, not by anything typed on this
                        // screen; on a non-zero code the screen stays open.
                        SYBaseInfo.saveAccount(mActivity, LoginManager.getInstance().findUsername, passwordStr);

                        forceBack();
                    }
                    showToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "/api/sdk/resetpassword onFailure code = " + code + "; errorMessage = " + errorMessage);
                showToast(errorMessage);
            }
        });
    }

    /**
     * 联系客服
     */
    public void openCustom() {
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("sign", SYUtils.createSign("UTF-8", params));
        UrlHttpUtil.post(Constants.BASE_HOST + "api/sdk/customer", params, new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // A missing "body" key throws, which shows the parse-failure toast and adds no
                    // fragment. Otherwise the data is stored under "/api/sdk/customer" before
                    // CustomFragment is added.
                    String data = response.getString("body");
                    DataManager.getInstance().putData("/api/sdk/customer", data);
                    SYFragmentManager.getInstance(mActivity).add(new CustomFragment());
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // On failure only the message is shown, and no fragment is added.
                showToast(errorMessage);
            }
        });
    }

    @Override
    public boolean isSupportBack() {
        return true;
    }
}
