/*
 * Screen for binding a phone number to the logged-in account. The user asks for an SMS code to be
 * sent to the typed number, then submits the number and the code together with the stored
 * username. Both requests start from the shared public parameters, add their own fields, and are
 * then signed. Results are shown as toasts. A successful bind finishes the host activity, and so
 * does the "next time" button.
 */
package com.valrevo.shuiyusdk.fragment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.base.SendCodeTimer;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends BaseFragment{
    private SYEditText sy_ed_phone;//手机号码输入框
    private SYEditText sy_ed_identifying_code;//验证码输入框
    private Button sy_btn_get_identifying_code;//获取验证码按钮
    private Button sy_btn_next_time;//下次再说
    private Button sy_btn_bind_sure;//绑定

    @Override
    protected void onRootViewInflated(View v) {

        sy_ed_phone = findView("R.id.sy_ed_phone");
        sy_ed_identifying_code = findView("R.id.sy_ed_identifying_code");
        // These filters cap input at 11 characters for the phone number and 6 for the code; they
        // do not check that the input is numeric.
        sy_ed_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        sy_ed_identifying_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//验证码 6位
        sy_btn_get_identifying_code = findView("R.id.sy_btn_get_identifying_code");
        sy_btn_get_identifying_code.setOnClickListener(listener);
        sy_btn_next_time = findView("R.id.sy_btn_next_time");
        sy_btn_next_time.setOnClickListener(listener);
        sy_btn_bind_sure = findView("R.id.sy_btn_bind_sure");
        sy_btn_bind_sure.setOnClickListener(listener);
    }

    @Override
    protected String getRootName() {
        if (Constants.sdkStyle.equals("style2001")) {
            return "R.layout.sy_fragment_bind_phone_a";
        } else if (Constants.sdkStyle.equals("style3102")) {
            return "R.layout.sy_fragment_bind_phone_b";
        }
        return "R.layout.sy_fragment_bind_phone";
    }

    @Override
    public void onClicks(int id) {
        if (id == sy_btn_get_identifying_code.getId()) {
            requestIdentfyingCode();
        } else if (id == sy_btn_next_time.getId()) {
            close();
        } else if (id == sy_btn_bind_sure.getId()) {
            onBindPhone();
        }
    }

    /**
     * 获取验证码
     */
    public void requestIdentfyingCode() {
        String phone = sy_ed_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("R.string.sy_toast_text_input_phonenumb");
            return;
        }
        // This method only checks that the phone field is non-empty before sending; the number's
        // format is not checked here.
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("phone", phone);
        params.put("type", String.valueOf(Constants.SMS_TYPE_BIND));//验证码类型

        // The button is disabled before the request so repeated taps cannot send again. Every path
        // except a successful response (code 0) turns it back on.
        sy_btn_get_identifying_code.setEnabled(false);
        // The signature is computed over all the other parameters first and then added as "sign",
        // so "sign" is not part of its own input.
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        UrlHttpUtil.post(Constants.BASE_HOST+"api/sdk/send/code", params, new RequestCallBack.CallBackString() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code==0){
                        // The value is not used, but if "data" is missing this line throws
                        // JSONException. The catch block then shows the parse-failure toast and
                        // re-enables the button, even when code was 0.
                        jsonObject.getJSONObject("data");
                        // On success the button is handed to a SendCodeTimer that runs 60000 ms
                        // with 1000 ms ticks instead of being re-enabled here.
                        SendCodeTimer sendCodeTimer = new SendCodeTimer(60000, 1000,sy_btn_get_identifying_code);//60s
                        sendCodeTimer.start();
                        sy_ed_identifying_code.requestFocus();
                        showToast(SYUtils.getLanguage(mActivity, "sy_toast_send_code_success"));
                    } else {
                        sy_btn_get_identifying_code.setEnabled(true);
                    }
                    // This runs for both branches, so a successful send shows two toasts: the
                    // localized success text, then the server's message.
                    showToast(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                    sy_btn_get_identifying_code.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.d(Constants.TAG, "/api/sdk/send/code onFailure code = " + code +"; errorMessage = "+errorMessage);
                showToast(errorMessage);
                sy_btn_get_identifying_code.setEnabled(true);
            }
        });
    }

    /**
     * 绑定手机
     */
    public void onBindPhone() {
        SYUtils.closeSoftInput(mActivity);
        String phone = sy_ed_phone.getText().toString();
        String code = sy_ed_identifying_code.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("R.string.sy_toast_text_input_phonenumb");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("R.string.sy_toast_text_input_verificationcode");
            return;
        }
        // A missing user or an empty username ends the bind silently, with no toast. The input
        // checks above have already passed by then.
        if (DataManager.getInstance().mUserData == null) {
            return;
        }
        String username = DataManager.getInstance().mUserData.getUsername();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("phone", phone);
        params.put("code", code);
        params.put("username", username);

        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);

        // Unlike the send-code request, this call also passes SYBaseInfo header parameters. The
        // callback receives a parsed JSONObject rather than a raw string.
        UrlHttpUtil.post(Constants.BASE_HOST+"api/sdk/bind/phone", params, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                showToast(SYUtils.getLanguage(mActivity, "sy_toast_bind_success"));
                // close() finishes the whole host activity rather than popping back to the
                // previous fragment.
                close();
            }
            @Override
            public void onFailure(int code, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }
}
