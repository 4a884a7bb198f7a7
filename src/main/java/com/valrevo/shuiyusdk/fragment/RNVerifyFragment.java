/*
 * Real-name verification dialog. The user enters a name and an ID number, which are signed with
 * the shared public parameters and posted together with the stored username. On success the
 * verification state returned by the server is stored on the user data and the host activity
 * finishes. Whether the close icon shows, and whether closing first starts a web payment, depend
 * on values in DataManager's user data. onStart resizes the window into a centered fixed-size
 * dialog.
 */
package com.valrevo.shuiyusdk.fragment;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.shuiyusdk.network.RequestCallBack;
import com.valrevo.shuiyusdk.network.UrlHttpUtil;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.utils.SpUtils;
import com.valrevo.shuiyusdk.utils.UIUtils;
import com.valrevo.shuiyusdk.view.LoadingDialog;
import com.valrevo.shuiyusdk.view.SYEditText;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class RNVerifyFragment extends BaseFragment {
    private ImageView sy_top_iv_close;
    private TextView sy_tv_certification_tip;//认证提示
    private SYEditText sy_ed_vefify_name;
    private SYEditText sy_ed_vefify_id;
    private TextView sy_tv_submit;

    @Override
    protected void onRootViewInflated(View v) {
        sy_top_iv_close = findView("R.id.sy_top_iv_close");
        sy_top_iv_close.setOnClickListener(listener);
        sy_tv_certification_tip = findView("R.id.sy_tv_certification_tip");
        String sy_real_name_message = getString("R.string.sy_real_name_message");
        SpannableString ss = new SpannableString(sy_real_name_message);
        // The span offsets are fixed character positions: characters 8 to 21 and 22 to 34 are
        // colored. The localized string must be at least 34 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#62DFB1")), 8, 8 + 13 ,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#62DFB1")), 22, 22 + 12 ,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sy_tv_certification_tip.setText(ss);

        sy_ed_vefify_name = findView("R.id.sy_ed_vefify_name");
        sy_ed_vefify_id = findView("R.id.sy_ed_vefify_id");
        // The ID field is capped at 18 characters; no other format check is made before
        // submitting.
        sy_ed_vefify_id.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(18) });//身份证
        sy_tv_submit = findView("R.id.sy_tv_submit");
        sy_tv_submit.setOnClickListener(listener);

        String sy_real_name_verify_submit = getString("R.string.sy_real_name_verify_submit");
        SpannableString ssTxt = new SpannableString(sy_real_name_verify_submit);
        // This colors characters 4 to 7 of the submit label, so the label must be at least 7
        // characters long.
        ssTxt.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff00")), 4, 4 + 3 ,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sy_tv_submit.setText(ssTxt);

        // When the value is 2 the close icon is made invisible, so the user can only leave by
        // submitting.
        if (DataManager.getInstance().getUserData().getIsOpenRealNameVerify() == 2) {
            sy_top_iv_close.setVisibility(View.INVISIBLE);
        } else {
            sy_top_iv_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is set to 326 by 340 dp each time the fragment starts, so the size is applied
        // again after returning from the background.
        mActivity.getWindow().setLayout(UIUtils.dp2px(getActivity(), 326.0F), UIUtils.dp2px(getActivity(), 340.0F));
        mActivity.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClicks(int id) {
        if (id == sy_top_iv_close.getId()) {
            // When the node value is 3, closing starts a web payment with the order and role info
            // stored on PayManager before the activity finishes.
            if (DataManager.getInstance().getUserData().getRealNameNode() == 3) {
                PayManager.getInstance().payWithWeb(mActivity, PayManager.getInstance().mOrderInfo, PayManager.getInstance().payRoleInfo);
            }
            close();
        } else if (id == sy_tv_submit.getId()) {
            identification();
        }
    }

    /**
     * 认证
     */
    private void identification() {
        SYUtils.closeSoftInput(mActivity);
        String name = sy_ed_vefify_name.getText().toString();
        String id = sy_ed_vefify_id.getText().toString();
        // Only exactly empty strings are rejected; input that is only spaces passes through to the
        // server.
        if ("".equals(name) || "".equals(id)) {
            showToast("R.string.sy_toast_real_name_error_msg");
            return;
        }
        SortedMap<String, String> params = SYBaseInfo.getPublicParams(mActivity);
        params.put("name", name);
        params.put("idCardNo", id);
        // The username comes from the "sp_username" preference, not from the in-memory user data,
        // and is null when that preference is unset.
        params.put("username", SpUtils.getString(mActivity, "sp_username", null));
        String sign = SYUtils.createSign("UTF-8", params);
        params.put("sign", sign);
        // The loading dialog is hidden at the start of both callbacks, so it is dismissed whether
        // the request succeeds or fails.
        LoadingDialog.show(mActivity);
        UrlHttpUtil.post(Constants.BASE_HOST+"api/sdk/bind/identity", params, SYBaseInfo.getHeaderParams(), new RequestCallBack.CallBackJSONObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LoadingDialog.hide(mActivity);
                try {
                    // If the response has no isOpenRealNameVerify field, the stored value is
                    // unchanged, a parse-failure toast is shown and the dialog stays open.
                    DataManager.getInstance().getUserData().setIsOpenRealNameVerify(jsonObject.getInt("isOpenRealNameVerify"));
                    close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(SYUtils.getLanguage(mActivity, "sy_toast_parsing_failed"));
                }
            }
            @Override
            public void onFailure(int code, String errorMessage) {
                LoadingDialog.hide(mActivity);
                Log.d(Constants.TAG, "onFailure code = " + code +"; errorMessage = "+errorMessage);
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected String getRootName() {
        return "R.layout.sy_fragment_realname_verify";
    }

    @Override
    public boolean isSupportBack() {
        return false;
    }
}
