/*
 * Default AsyncUICallback that disables an optional target view while a task runs and re-enables
 * it afterwards. The success and failure hooks do nothing, so subclasses override them. The task
 * passed to bindTask is kept so that reTry can run it again through AsyncHelper.
 */
package com.ellenor.recoverybox.util.async;

import android.view.View;

import com.cyrotro.util.async.AsyncTaskJob;
import com.cyrotro.util.async.AsyncUICallback;
import com.cyrotro.util.async.entity.BaseEntity;

public class BaseAsyncUICallback<T> implements AsyncUICallback<T> {

	private View targetView;
	private AsyncTaskJob asyncTaskJob;

	public BaseAsyncUICallback(View targetView) {
		this.targetView = targetView;
	}	

	/**
	 * Without a target view, the pre and post hooks do nothing.
	 */
	public BaseAsyncUICallback() {

	}

	@Override
	public void onPreExcute() {
		if (targetView != null)
			targetView.setEnabled(false);
	}

	@Override
	public void onPostExcute() {
		if (targetView != null)
			targetView.setEnabled(true);
	}

	@Override
	public void onExcuteSuccess(T result) {

	}

	@Override
	public void onExcuteFail(BaseEntity result) {

	}

	@Override
	public void bindTask(AsyncTaskJob asyncTaskJob) {
		this.asyncTaskJob = asyncTaskJob;
	}

	@Override
	public void reTry() {
		// bindTask must run before this; otherwise a null job is passed.
		AsyncHelper.reTry(asyncTaskJob);
	}

}
