/*
 * Shows the user agreement or the privacy policy in a WebView, chosen by
 * LoginManager.protocol_privacy, and sets a matching title. The layout depends on
 * Constants.sdkStyle. The back icon goes to the previous fragment through forceBack.
 */
package com.valrevo.shuiyusdk.fragment;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.shuiyusdk.base.Constants;
import com.valrevo.shuiyusdk.manager.DataManager;
import com.valrevo.shuiyusdk.manager.LoginManager;

/**
 * 服务协议与隐私条款
 *
 */
public class ProtocolFragment extends BaseFragment {
	private ImageView sy_top_iv_back;
	private TextView sy_top_tv_title;
	private WebView sy_wv_protocol_web;

	@Override
	protected String getRootName() {
		if (Constants.sdkStyle.equals("style2001")) {
			return "R.layout.sy_fragment_protocol_a";
		} else if (Constants.sdkStyle.equals("style3102")) {
			return "R.layout.sy_fragment_protocol_b";
		}
		return "R.layout.sy_fragment_protocol";
	}

	@Override
	protected void onRootViewInflated(View v) {
		sy_top_iv_back = findView("R.id.sy_top_iv_back");
		sy_top_iv_back.setOnClickListener(listener);
		sy_top_tv_title = findView("R.id.sy_top_tv_title");

		sy_wv_protocol_web = findView("R.id.sy_wv_protocol_web");
		sy_wv_protocol_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 支持js
		sy_wv_protocol_web.getSettings().setJavaScriptEnabled(true);
		// 允许访问文件
		sy_wv_protocol_web.getSettings().setAllowFileAccess(true);
		//支持DOM Storage
		sy_wv_protocol_web.getSettings().setDomStorageEnabled(true);
		sy_wv_protocol_web.getSettings().setSupportZoom(false);
		sy_wv_protocol_web.getSettings().setBuiltInZoomControls(false);
		sy_wv_protocol_web.setWebViewClient(new MyWebViewClient());
		sy_wv_protocol_web.setWebChromeClient(new WebChromeClient());
		loadUrl();
	}

	@Override
	public void onClicks(int id) {
		if (id == sy_top_iv_back.getId()) {
			// forceBack sets the back flag before navigating, so leaving through the icon does not
			// depend on isSupportBack.
			forceBack();
		}
	}

	private void loadUrl() {
		String url = "";
		// The value 1 loads the user agreement and 2 the personal agreement. Any other value
		// leaves the title unchanged and the url empty.
		if (LoginManager.getInstance().protocol_privacy == 1) {
			// getResId returns an int, so this calls the setText(int) overload, which loads the
			// string resource with that id.
			sy_top_tv_title.setText(getResId("R.string.sy_protocol_title"));
			url = DataManager.getInstance().getInitData().getuserAgreement();
		} else if (LoginManager.getInstance().protocol_privacy == 2) {
			sy_top_tv_title.setText(getResId("R.string.sy_privacy_title"));
			url = DataManager.getInstance().getInitData().getPersonalAgreement();
		}
		sy_wv_protocol_web.loadUrl(url);
	}

	@Override
	public boolean isSupportBack() {
		// Always true, so the back key is allowed here regardless of mIsSupportBack.
		return true;
	}

	/** 自定义webClient **/
    private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// SSL errors cancel the load.
			handler.cancel();
		}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
