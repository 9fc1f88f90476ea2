/*
 * Base class for fragments that build their view from a layout id and set it up in three abstract
 * steps.
 */
package com.ellenor.recoverybox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the tab screens. onCreateView inflates getViewResourceId(), then calls initViews,
 * bindData and addListeners in that order, as BaseActivity does, handing the inflated view to
 * the two that look views up.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getViewResourceId(), container, false);
		initViews(view);
		bindData();
		addListeners(view);
		return view;
	}

	/** The hosting activity; every screen that shows a fragment is a BaseActivity. */
	public BaseActivity getBaseActivity() {
		// getActivity is null while the fragment is detached, so this returns null then.
		return (BaseActivity) getActivity();
	}

	protected abstract int getViewResourceId();

	protected abstract void initViews(View contentView);

	protected abstract void bindData();

	protected abstract void addListeners(View contentView);
}
