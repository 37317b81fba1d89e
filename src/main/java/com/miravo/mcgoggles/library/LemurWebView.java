/*
 * Shows the page whose address arrives in the intent extra named by URL_KEY_NAME, in a WebView
 * with JavaScript on. Setting a plain WebViewClient keeps link clicks loading inside this WebView
 * instead of passing them to another app.
 */
package com.miravo.mcgoggles.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LemurWebView extends Activity {

	/**
	 * Callers must put the page address under this key.
	 */
	public static String URL_KEY_NAME = "URL_KEY";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lemur_webview);

		Intent activityState = getIntent();
		String url = activityState.getStringExtra(URL_KEY_NAME);

		webView = (WebView) this.findViewById(R.id.lemurWebView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient());

		webView.loadUrl(url);
	}
}
