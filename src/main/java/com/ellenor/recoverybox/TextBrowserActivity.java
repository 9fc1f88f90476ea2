/*
 * Shows a title and a block of text passed in through the launching intent, with a back button
 * that closes the screen. initViews finds the header, body and back views that bindData and
 * addListeners then use.
 */
package com.ellenor.recoverybox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;

/**
 * Activity：显示文本内容
 *
 */
public class TextBrowserActivity extends BaseActivity {

	private TextView tv_header, tv_text;
	private ImageView iv_back;

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_text_browser;
	}

	@Override
	protected void initViews() {
		tv_text = ViewFindUtils.find(this, R.id.tv_text);
		tv_header = ViewFindUtils.find(this, R.id.tv_header);
		iv_back = ViewFindUtils.find(this, R.id.iv_back);
	}

	@Override
	protected void bindData() {
		// Each extra is applied only if it is present, so a missing title or text leaves whatever
		// the layout already shows.
		if (getIntent().hasExtra(Constants.KEY_EXTRA_TITLE)) {
			tv_header.setText(getIntent().getStringExtra(Constants.KEY_EXTRA_TITLE));
		}
		if (getIntent().hasExtra(Constants.KEY_EXTRA_TEXT)) {
			tv_text.setText(getIntent().getStringExtra(Constants.KEY_EXTRA_TEXT));
		}
	}

	@Override
	protected void addListeners() {
		iv_back.setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

	}
}
