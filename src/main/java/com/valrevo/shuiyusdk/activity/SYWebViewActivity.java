package com.valrevo.shuiyusdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.base.SYBaseInfo;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.SYAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Webview的Activity
 **/
public class SYWebViewActivity extends BaseActivity {
    private WebView sy_wv_webview;
    private String mUrl = "";
    /**
     * Set to true only by androidOpenRedPacket, just before it loads the kf URL. The alert button
     * in shouldOverrideUrlLoading reads it to choose toService over a plain finish, then clears
     * it.
     */
    public boolean isKfUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SYUtils.getResId(this, "R.layout.sy_activity_webview"));
        initViewUI();
    }

    public void initViewUI() {
        this.sy_wv_webview = this.findViewById(SYUtils.getResId(this, "R.id.sy_wv_webview"));
        sy_wv_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends Constants.USER_AGENT_NAME to the WebView's default user agent instead of
        // replacing it, so the standard browser tokens stay in the string.
        sy_wv_webview.getSettings().setUserAgentString(sy_wv_webview.getSettings().getUserAgentString() + Constants.USER_AGENT_NAME);
        sy_wv_webview.getSettings().setJavaScriptEnabled(true);
        sy_wv_webview.getSettings().setAllowFileAccess(true);
        sy_wv_webview.getSettings().setDomStorageEnabled(true);
        sy_wv_webview.getSettings().setSupportZoom(false);
        sy_wv_webview.getSettings().setBuiltInZoomControls(false);
        sy_wv_webview.setBackgroundColor(0);  //背景色透明
        // Clears the background drawable's alpha as well as setting the colour to 0.
        sy_wv_webview.getBackground().setAlpha(0);

        // Page script reaches this activity as window.webkit. On API 17 and later, only the
        // methods annotated with @JavascriptInterface are callable from script, so toService and
        // reLoadUrl can only be called from native code.
        sy_wv_webview.addJavascriptInterface(this, "webkit");

        sy_wv_webview.setWebViewClient(new MyWebViewClient());
        // Runs after setWebViewClient, so the first page's link clicks and errors already go
        // through MyWebViewClient.
        loadUrl();
    }

    public void loadUrl(){
        // Reads the target from the intent that started the activity each time this method is
        // called.
        mUrl = getIntent().getStringExtra("weburl");
        Log.d(Constants.TAG, "loadUrl mUrl = " + mUrl);
        sy_wv_webview.loadUrl(mUrl);
    }

    /**
     * 重新加载
     */
    public void reLoadUrl(final String pUrl) {
        Log.d(Constants.TAG, "reLoadUrl pUrl = " + pUrl);
        // Script-bridge methods such as androidOpenRedPacket run on a WebView background thread,
        // and WebView must be used on the UI thread, so the load is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sy_wv_webview.loadUrl(pUrl);
            }
        });
    }

    //js调用关闭转盘页面
    @JavascriptInterface
    public void androidTurntableClose() {
        Log.d(Constants.TAG, "JsCallAndroid androidTurntableClose");
        finish();
    }

    //js调用跳转至代金券界面
    @JavascriptInterface
    public void toVoucher() {
        Log.d(Constants.TAG, "JsCallAndroid toVoucher");
        //去个人中心代金券界面
        LoginManager.getInstance().turntableToFloat = true;
        // UserCenterActivity reads this route when it builds its URL and then clears it, so it
        // must be set before startActivity.
        SYBaseInfo.getInstance().userCenterRouting = Constants.route_voucherList;

        Intent intent = new Intent();
        intent.setClass(this, UserCenterActivity.class);
        startActivity(intent);
        finish();
    }

    //js调用关闭红包雨赢取到的物品界面
    @JavascriptInterface
    public void androidRedPacketWinClose() {
        Log.d(Constants.TAG, "JsCallAndroid androidRedPacketWinClose");
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_CLOSE_REDBAG);
        finish();
    }

    //js调用打开红包赢取结果界面
    @JavascriptInterface
    public void androidOpenRedPacket() {
        Log.d(Constants.TAG, "JsCallAndroid androidOpenRedPacket");
        //去个人中心开红包界面
        SYBaseInfo.sendActionMark(Constants.ACTION_MARK_GETREDBAG);
        // Stays in this WebView only when the switch equals exactly 1 and the kf URL is non-empty.
        // For example, a switch of 0 or an empty URL goes to the red-packet route of the user
        // center instead.
        if (DataManager.getInstance().mUserData.getKfGifSwitch() == 1 && !TextUtils.isEmpty(DataManager.getInstance().mUserData.getKfUrl())) {
            isKfUrl = true;
            reLoadUrl(DataManager.getInstance().mUserData.getKfUrl());
        } else {
            SYBaseInfo.getInstance().userCenterRouting = Constants.route_redPacket;
            Intent intent = new Intent();
            intent.setClass(this, UserCenterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //唤起客服
    public void toService() {
        // Not exposed to script; the alert button calls this when isKfUrl was set.
        SYBaseInfo.getInstance().userCenterRouting = Constants.route_service;
        Intent intent = new Intent();
        intent.setClass(this, UserCenterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(Constants.TAG, "SYWebViewActivity onWindowFocusChanged" + hasFocus);
        // Reapplied every time the window regains focus, for example after a dialog closes.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    public void hideBottomUIMenu() {
        // Above API 11 and below 19, only the navigation bar is hidden. API 19 and later also hide
        // the status bar and use sticky immersive mode. Devices at API 11 or lower get no change.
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
            // Closes the screen instead of leaving the WebView's error page showing.
            SYWebViewActivity.this.finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient implementation cancels the load; the activity is then
            // closed instead of proceeding.
            super.onReceivedSslError(view, handler, error);
            Log.d(Constants.TAG, "onReceivedSslError");
            SYWebViewActivity.this.finish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(Constants.TAG, "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("weixin://dl")) {     //判断是否为微信链接
                Log.d(Constants.TAG, "启动微信");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // If no app handles the scheme, startActivity throws ActivityNotFoundException
                    // and control jumps to the catch block, so finish runs only after a successful
                    // hand-off.
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    new SYAlertDialog().Builder(SYWebViewActivity.this)
                            .setTitle(SYUtils.getLanguage("sy_common_tip"))
                            .setMessage(SYUtils.getLanguage("sy_toast_no_install_weixin"))
                            .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cleared first, so a later failure on the same screen just
                                    // closes it.
                                    if (isKfUrl) {
                                        isKfUrl = false;
                                        toService();
                                    } else {
                                        finish();
                                    }
                                }
                            })
                            .show();
                }
            } else {
                Map<String, String> extraHeaders = new HashMap<>();
                // Every navigation that passes through this callback carries Constants.BASE_HOST
                // as Referer. The first load and reLoadUrl call loadUrl without headers.
                extraHeaders.put("Referer", Constants.BASE_HOST);
                view.loadUrl(url, extraHeaders);
            }
            // Always returns true, so the WebView never loads a URL on its own; each link is
            // either handed off or reloaded explicitly above.
            return true;
        }
    }
}
