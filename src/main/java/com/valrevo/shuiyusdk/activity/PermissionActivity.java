/*
 * Shows the agreement or privacy web page whose address comes in the "weburl" intent extra, inside
 * a WebView from the sy_activity_permission layout; the fullscreen setup comes from BaseActivity.
 */
package com.valrevo.shuiyusdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.utils.SYUtils;

/**
 * 显示用户协议 / 隐私政策网页（extra "weburl"）
 */
public class PermissionActivity extends BaseActivity {
    private WebView sy_permission_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name through SYUtils.getResId, not through a
        // generated R class.
        setContentView(SYUtils.getResId(this, "R.layout.sy_activity_permission"));
        sy_permission_web = findViewById(SYUtils.getResId(this, "R.id.sy_permission_web"));
        sy_permission_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sy_permission_web.getSettings().setJavaScriptEnabled(true);
        sy_permission_web.getSettings().setDomStorageEnabled(true);
        sy_permission_web.getSettings().setSupportZoom(false);
        sy_permission_web.getSettings().setBuiltInZoomControls(false);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        sy_permission_web.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("weburl");
        Log.d(Constants.TAG, "PermissionActivity weburl = " + url);
        // With a null or empty extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            sy_permission_web.loadUrl(url);
        }
    }
}
