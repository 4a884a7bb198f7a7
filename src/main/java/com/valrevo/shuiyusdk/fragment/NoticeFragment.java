/*
 * Shows an HTML notice held in InitManager inside a WebView. The close icon asks LoginManager to
 * restart after a delay and then finishes the host activity.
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

import com.valrevo.shuiyusdk.manager.InitManager;
import com.valrevo.shuiyusdk.manager.LoginManager;

/**
 * 公告
 */
public class NoticeFragment extends BaseFragment {
	private ImageView sy_top_iv_close;
	private WebView sy_wv_notice;

	@Override
	protected void onRootViewInflated(View v) {
		sy_top_iv_close = findView("R.id.sy_top_iv_close");
		sy_top_iv_close.setOnClickListener(listener);
		
		sy_wv_notice = findView("R.id.sy_wv_notice");
		sy_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 支持js
		sy_wv_notice.getSettings().setJavaScriptEnabled(true);
		// 允许访问文件
		sy_wv_notice.getSettings().setAllowFileAccess(true);
		sy_wv_notice.getSettings().setDomStorageEnabled(true);
		sy_wv_notice.getSettings().setSupportZoom(false);
		sy_wv_notice.getSettings().setBuiltInZoomControls(false);
		sy_wv_notice.setWebViewClient(new MyWebViewClient());
		sy_wv_notice.setWebChromeClient(new WebChromeClient());
		loadUrl();
	}

	@Override
	protected String getRootName() {
		return "R.layout.sy_fragment_notice";
	}

	/** 自定义webClient **/
	private static class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Any SSL error cancels that load, so resources with certificate problems are not
			// shown.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}

	private void loadUrl() {
		String noticeContent = InitManager.getInstance().mNoticeContent;
		// The content is raw HTML, not a URL, and it is loaded with an empty base URL and an empty
		// history URL. A null mNoticeContent reaches the WebView unchanged.
		sy_wv_notice.loadDataWithBaseURL("",noticeContent, "text/html", "utf-8", "");
	}

	@Override
	public void onClicks(int id) {
		if (id == sy_top_iv_close.getId()) {
			// restartDelayed is called before the activity finishes.
			LoginManager.getInstance().restartDelayed();
			close();
		}
	}
}
