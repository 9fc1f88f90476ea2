/*
 * Displays a web page in a WebView with JavaScript enabled. bindData loads the URL from the
 * intent, or shows a toast when it is null or empty. The progress bar tracks loading and hides at
 * 100. The back icon steps back through the WebView's history before finishing the activity. The
 * view fields are set in initViews before bindData starts any load, so the WebView callbacks
 * always find them assigned.
 */
package com.ellenor.recoverybox;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;

/**
 * Loads the URL passed as KEY_EXTRA_TARGET_URL. The header text follows the page title.
 */
public class BrowserActivity extends BaseActivity {

	private ProgressBar pb_wv_loading;
	private WebView wv_content;
	private TextView tv_header;
	private ImageView iv_back;
	private String targetUrl;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_browser;
	}

	@Override
	protected void initViews() {
		wv_content = ViewFindUtils.find(this, R.id.wv_content);
		// Clients are attached before the progress bar field is set; that is harmless because
		// callbacks only fire once bindData starts loading.
		initWebSetting(wv_content);
		tv_header = ViewFindUtils.find(this, R.id.tv_header);
		iv_back = ViewFindUtils.find(this, R.id.iv_back);
		pb_wv_loading = ViewFindUtils.find(this, R.id.pb_wv_loading);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting(WebView wb) {
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(false);
		wb.getSettings().setAppCacheEnabled(false);
		wb.getSettings().setAllowFileAccess(true);
		wb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default result lets links keep loading inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Below 100 the bar is set and made visible again, so each new navigation shows it
				// once more.
				if (newProgress == 100) {
					pb_wv_loading.setVisibility(View.GONE);
				} else {
					pb_wv_loading.setProgress(newProgress);
					pb_wv_loading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_header.setText(title);
			}
		});
	}

	@Override
	protected void bindData() {
		// Without the extra, targetUrl stays null, and TextUtils.isEmpty sends null and "" alike
		// to the toast.
		if (getIntent().hasExtra(Constants.KEY_EXTRA_TARGET_URL)) {
			targetUrl = getIntent().getStringExtra(Constants.KEY_EXTRA_TARGET_URL);
		}
		if (!TextUtils.isEmpty(targetUrl)) {
			wv_content.loadUrl(targetUrl);
		} else {
			toast("目标地址为空，加载失败。");
		}
	}

	@Override
	protected void addListeners() {
		iv_back.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				// Walks back through the page history first, and finishes only when there is no
				// earlier page.
				if (wv_content != null && wv_content.canGoBack()) {
					wv_content.goBack();
				} else {
					finish();
				}
			}
		});
	}
}
