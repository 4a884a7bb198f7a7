/*
 * Shows a customer service page in a WebView, using HTML held in DataManager under
 * "/api/sdk/customer" instead of loading it from a URL. The layout depends on the SDK style. If no
 * HTML is stored, the fragment leaves at once, and the back icon also leaves through forceBack.
 */
package com.valrevo.shuiyusdk.fragment.login;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.fragment.BaseFragment;
import com.valrevo.shuiyusdk.manager.DataManager;

public class CustomFragment extends BaseFragment {

    private ImageView sy_top_iv_back;
    private WebView sy_wv_custom_web;

    @Override
    protected String getRootName() {
        // "style2001" uses layout _a, "style3102" uses _b, and any other value uses the plain
        // layout.
        if (Constants.sdkStyle.equals("style2001")) {
            return "R.layout.sy_fragment_custom_a";
        } else if (Constants.sdkStyle.equals("style3102")) {
            return "R.layout.sy_fragment_custom_b";
        } else {
            return "R.layout.sy_fragment_custom";
        }
    }

    @Override
    protected void onRootViewInflated(View view) {
        sy_top_iv_back = findView("R.id.sy_top_iv_back");
        sy_top_iv_back.setOnClickListener(listener);
        sy_wv_custom_web = findView("R.id.sy_wv_custom_web");
        // JavaScript and DOM storage are turned on for the stored HTML, and zoom is turned off.
        sy_wv_custom_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        sy_wv_custom_web.getSettings().setJavaScriptEnabled(true);
        sy_wv_custom_web.getSettings().setAllowFileAccess(true);//设置可以访问文件
        sy_wv_custom_web.getSettings().setDomStorageEnabled(true);
        sy_wv_custom_web.getSettings().setSupportZoom(false);
        sy_wv_custom_web.getSettings().setBuiltInZoomControls(false);
        loadUrl();
    }

    @Override
    public void onClicks(int id) {
        if (id == sy_top_iv_back.getId()) {
            forceBack();
        }
    }

    @Override
    public boolean isSupportBack() {
        return true;
    }

    private void loadUrl() {
        String html = (String) DataManager.getInstance().getData("/api/sdk/customer");
        // Null or empty HTML would only show a blank page, so the fragment leaves right away.
        if (TextUtils.isEmpty(html)) {
            forceBack();
        } else {
            // The stored string is rendered directly as text/html in UTF-8.
            sy_wv_custom_web.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        }
    }
}
