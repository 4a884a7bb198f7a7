/*
 * Shows a web payment page from the "weburl" extra in a WebView and exposes this activity to the
 * page script as "webkit". The page drives the flow through three callbacks: close the screen,
 * submit order data, or jump to the service section of UserCenterActivity. Submitting stores the
 * new order number in PayManager and DataManager, then builds signed-style public params plus
 * order fields and passes them to PayManager.createOrder. A later activity result for
 * PayManager.REQUEST_CODE_H5_PAY runs doDelayOrder and closes the screen. Whenever the window
 * regains focus, the navigation bar is hidden again.
 */
package com.valrevo.shuiyusdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.PayManager;
import com.valrevo.shuiyusdk.utils.LogUtils;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PayActivity extends BaseActivity {

    private WebView sy_wv_pay_h5;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SYUtils.getResId(this,"R.layout.sy_activity_h5_pay"));
        initViewUI();
    }

    public void initViewUI() {

        sy_wv_pay_h5 = findViewById(SYUtils.getResId(this,"R.id.sy_wv_pay_h5"));

        sy_wv_pay_h5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sy_wv_pay_h5.getSettings().setUserAgentString(sy_wv_pay_h5.getSettings().getUserAgentString() + Constants.USER_AGENT_NAME);
        sy_wv_pay_h5.getSettings().setJavaScriptEnabled(true);
        sy_wv_pay_h5.getSettings().setAllowFileAccess(true);
        sy_wv_pay_h5.getSettings().setDomStorageEnabled(true);
        sy_wv_pay_h5.getSettings().setSupportZoom(false);
        sy_wv_pay_h5.getSettings().setBuiltInZoomControls(false);

        // A transparent background lets the activity's own background show through until the page
        // paints.
        sy_wv_pay_h5.setBackgroundColor(0);
        sy_wv_pay_h5.getBackground().setAlpha(0);
        // Each @JavascriptInterface method below becomes callable from the page as
        // webkit.<name>(). The WebView calls them on its own background thread, not the main
        // thread.
        sy_wv_pay_h5.addJavascriptInterface(this,
                "webkit");

        loadUrl();

    }

    /**
     * 加载Url
     */
    public void loadUrl() {
        mUrl = getIntent().getStringExtra("weburl");
        // Without the extra the WebView stays empty and the activity remains open.
        if (mUrl == null) {
            return;
        }
        sy_wv_pay_h5.loadUrl(mUrl);
    }

    @JavascriptInterface
    public void androidPayClose() {
        Log.d(Constants.TAG, "JsCallAndroid androidPayClose");
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PAYCLOSE);
        finish();
    }

    @JavascriptInterface
    public void androidH5PayData(String pStr) {
        Log.d(Constants.TAG, "JsCallAndroid androidH5PayData pStr = " + pStr);
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_PAYNOW);
        try {
            // The JSON must hold orderNo, cpOrderNo, payChannelId and isUseCoin as ints, and
            // userVoucherId. A missing key or wrong type throws JSONException, which is logged and
            // reported to the crash reporter, and no order is created. Because getString is used,
            // userVoucherId must be present even when empty.
            JSONObject json = new JSONObject(pStr);
            // The previous order number is cleared before the new one is stored. The same orderNo
            // is then passed as both arguments to saveOrderInfo.
            PayManager.getInstance().clearLastOrderNo();
            PayManager.getInstance().mOrderNo = json.getString("orderNo");
            DataManager.getInstance().saveOrderInfo(this, PayManager.getInstance().mOrderNo, PayManager.getInstance().mOrderNo);
            SortedMap<String, String> params = SYBaseInfo.getPublicParams(this);
            params.put("orderNo", json.getString("orderNo"));
            params.put("cpOrderNo", json.getString("cpOrderNo"));
            // Ints become strings for the parameter map; for example, payChannelId 3 becomes "3".
            // userVoucherId is added only when it is non-empty.
            params.put("payChannelId", "" + json.getInt("payChannelId"));
            params.put("isUseCoin", String.valueOf(json.getInt("isUseCoin")));
            if(!TextUtils.isEmpty(json.getString("userVoucherId"))){
                params.put("userVoucherId",json.getString("userVoucherId"));
            }
            params.put("isH5Pay", "1");
            PayManager.getInstance().createOrder(this,params);
        } catch (JSONException e) {
            LogUtils.postLog("androidH5PayData",pStr + "\n"
                    + e.toString());
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @JavascriptInterface
    public void androidPayToService() {
        Log.d(Constants.TAG, "JsCallAndroid androidPayToService");
        // The route is stored on the shared SYBaseInfo instance before the launch. Finishing
        // afterwards keeps this page out of the back stack.
        SYBaseInfo.getInstance().userCenterRouting = Constants.route_service;
        Intent intent = new Intent();
        intent.setClass(this,UserCenterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Constants.TAG, "H5PayActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Other request codes are ignored and the activity stays open. super.onActivityResult is
        // not called.
        if (requestCode == PayManager.REQUEST_CODE_H5_PAY) {
            PayManager.getInstance().doDelayOrder();
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(Constants.TAG,"H5PayActivity onWindowFocusChanged"+hasFocus);
        // The bars are hidden again each time focus returns, because other windows such as dialogs
        // can bring them back.
        if(hasFocus)
            hideBottomUIMenu();
    }

    //隐藏虚拟按键，并且全屏
    public void hideBottomUIMenu() {
        // API 12–18 only hides navigation. API 19 and later also goes fullscreen with sticky
        // immersive mode, so a swipe shows the bars only briefly. API 11 and below is left
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
