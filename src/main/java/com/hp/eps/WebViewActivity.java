/*
 * Shows a web page inside the app. onCreate builds the screen and ties a progress bar to page load
 * progress. It then loads the URL from the launching intent with the current language code
 * appended to it and also sent as a header. onKeyDown lets the back key walk back through page
 * history before leaving the activity.
 */
package com.hp.eps;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hp.eps.constants.Constants;
import com.hp.eps.utils.Log;
import com.hp.eps.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

	private static final String TAG = "WebViewActivity";
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getString(R.string.connect));
		setBody(R.layout.webview_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView = (WebView) findViewById(R.id.webView);
		// Progress runs from 0 to 100. The bar stays visible until 100 and is then hidden, and
		// nothing here makes it visible again for later loads.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				mProgressBar.setProgress(progress);
				if (progress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);

		Intent intent = getIntent();
		// Both checks are needed because hasExtra is true even for a key stored with a null value;
		// when either fails, no page is loaded.
		if (intent.hasExtra(Constants.EXTRA_WEBURL)
				&& intent.getStringExtra(Constants.EXTRA_WEBURL) != null) {
			Map<String, String> extraHeaders = new HashMap<String, String>(2);
			extraHeaders.put("Pragma", "no-cache");
			extraHeaders.put("Cache-Control", "no-cache");
			extraHeaders.put("Accept-Language",
					Utility.getCurrentLanguageCode(getApplicationContext()));
			Log.d(TAG,
					"language code = "
							+ Utility
									.getCurrentLanguageCode(getApplicationContext()));
			// The code is appended with no separator, so the extra must already end in '?' or '&'.
			// For example, an extra ending in '?' with code 'en' becomes '...?lang=en'.
			String url = intent.getStringExtra(Constants.EXTRA_WEBURL)
					+ "lang="
					+ Utility.getCurrentLanguageCode(getApplicationContext());
			Log.d(TAG, "web url = " + url);
			mWebView.loadUrl(url, extraHeaders);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press while history remains; only on the first page
		// does the default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
