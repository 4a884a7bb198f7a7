/*
 * Opens a payment URL taken from the "payUrl" extra. Payment-app schemes are handed to the system
 * as VIEW intents; any other URL loads in a WebView whose client intercepts every later navigation
 * the same way. When the hand-off succeeds, the screen closes two seconds later through onFinish.
 * When it fails, a dialog appears whose confirm button closes the screen. The page can also close
 * it through androidPayClose, exposed as "webkit". LoadingDialog is shown when a navigation is
 * intercepted and hidden when the page finishes or when the URL is handed to another app.
 */
package com.valrevo.shuiyusdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.utils.SYUtils;
import com.valrevo.shuiyusdk.view.LoadingDialog;
import com.valrevo.shuiyusdk.view.SYAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class PayWebActivity extends BaseActivity {

    private WebView sy_wv_pay_web;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SYUtils.getResId(this,"R.layout.sy_activity_pay_web"));
        initViewUI();
    }

    public void initViewUI() {

        sy_wv_pay_web = findViewById(SYUtils.getResId(this,"R.id.sy_wv_pay_web"));

        sy_wv_pay_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sy_wv_pay_web.getSettings().setUserAgentString(sy_wv_pay_web.getSettings().getUserAgentString() + Constants.USER_AGENT_NAME);
        sy_wv_pay_web.getSettings().setJavaScriptEnabled(true);
        sy_wv_pay_web.getSettings().setAllowFileAccess(true);
        sy_wv_pay_web.getSettings().setDomStorageEnabled(true);
        sy_wv_pay_web.getSettings().setSupportZoom(false);
        sy_wv_pay_web.getSettings().setBuiltInZoomControls(false);

        // A transparent background lets the activity background show until the page paints.
        sy_wv_pay_web.setBackgroundColor(0);
        sy_wv_pay_web.getBackground().setAlpha(0);
        // androidPayClose becomes callable from the page as webkit.androidPayClose(), on a WebView
        // background thread.
        sy_wv_pay_web.addJavascriptInterface(this,
                "webkit");

        sy_wv_pay_web.setWebViewClient(new MyWebViewClient());

        loadUrl();

    }

    /**
     * Closes 2000 ms later instead of at once. The no-argument Handler binds to the calling
     * thread's looper, which is the main thread for both callers here.
     */
    public void onFinish(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },2000);
    }

    /**
     * 加载Url
     */
    public void loadUrl() {
        mUrl = getIntent().getStringExtra("payUrl");
        Log.d(Constants.TAG,"loadUrl mUrl = "+mUrl);
        // A missing or empty URL leaves a blank page with the activity open.
        if(TextUtils.isEmpty(mUrl))
            return;
        // Matched by prefix only. On success the screen closes after the onFinish delay.
        if(mUrl.startsWith("weixin://wap/pay?")){
            Log.d(Constants.TAG,"启动微信");
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUrl));
                startActivity(intent);
                onFinish();

            } catch (Exception e) {
                // Only ActivityNotFoundException, meaning no app handles the scheme, shows the
                // dialog. Any other failure prints the error and closes immediately.
                if (e instanceof ActivityNotFoundException) {
                    new SYAlertDialog().Builder(this)
                            .setTitle(SYUtils.getLanguage("sy_common_tip"))
                            .setMessage(SYUtils.getLanguage("sy_toast_no_install_weixin"))
                            .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                }else {
                    e.printStackTrace();
                    finish();
                }
            }
        }else if(mUrl.startsWith("alipays:")){
            Log.d(Constants.TAG,"支付宝");
            try {
                Intent alipay_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // Unlike the weixin branch, this intent is also started with
                // FLAG_ACTIVITY_NEW_TASK.
                alipay_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(alipay_intent);
                onFinish();
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    new SYAlertDialog().Builder(this)
                            .setTitle(SYUtils.getLanguage("sy_common_tip"))
                            .setMessage(SYUtils.getLanguage("sy_toast_no_install_alipay"))
                            .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                }else {
                    e.printStackTrace();
                    finish();
                }
            }
        } else {
            // Everything else, including http and https pages, loads in the WebView.
            sy_wv_pay_web.loadUrl(mUrl);
        }
    }

    @JavascriptInterface
    public void androidPayClose() {
        Log.d(Constants.TAG, "JsCallAndroid androidPayClose");
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(Constants.TAG, "PayWebActivity.onPageFinished: " + url);
            // Hides the dialog that shouldOverrideUrlLoading showed for in-WebView loads.
            LoadingDialog.hide(PayWebActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 借用客户端拦截修改请求
            Log.d(Constants.TAG, "PayWebActivity shouldOverrideUrlLoading: " + url);
            // Shown before branching. The two app branches hide it right away; in-WebView loads
            // keep it until onPageFinished.
            LoadingDialog.show(PayWebActivity.this);
            // A broader prefix than the one loadUrl checks. Here any exception shows the
            // not-installed dialog, not just ActivityNotFoundException.
            if (url.startsWith("weixin://wap")) {
                LoadingDialog.hide(PayWebActivity.this);
                Log.d(Constants.TAG,"启动微信");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    new SYAlertDialog().Builder(PayWebActivity.this)
                            .setTitle(SYUtils.getLanguage("sy_common_tip"))
                            .setMessage(SYUtils.getLanguage("sy_toast_no_install_weixin"))
                            .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    return true;
                }
            } else if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("https://openapi.")) {
                LoadingDialog.hide(PayWebActivity.this);
                Log.d(Constants.TAG,"支付宝");
                try {
                    // URI_INTENT_SCHEME accepts both intent: URIs and plain URIs. Adding
                    // CATEGORY_BROWSABLE and clearing the component limits the target to
                    // activities that accept browsable links, not a component named inside the
                    // URI.
                    Intent alipay_intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    alipay_intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    alipay_intent.setComponent(null);
                    startActivity(alipay_intent);
                    onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    new SYAlertDialog().Builder(PayWebActivity.this)
                            .setTitle(SYUtils.getLanguage("sy_common_tip"))
                            .setMessage(SYUtils.getLanguage("sy_toast_no_install_alipay"))
                            .setPositiveButton(SYUtils.getLanguage("sy_common_sure"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                    return true;
                }
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // Every other URL is reloaded by hand with a Referer header set to
                // Constants.BASE_HOST.
                extraHeaders.put("Referer", Constants.BASE_HOST);
                view.loadUrl(url, extraHeaders);
            }

            // Returning true on every path stops the WebView from navigating on its own, so each
            // load goes through the branches above.
            return true;
        }
    }

}
