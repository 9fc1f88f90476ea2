/*
 * The camera's lifetime follows onResume and onPause, and the preview follows the SurfaceHolder
 * callbacks. hasSurface records whether the surface exists, so whichever of onResume and
 * surfaceChanged comes second starts the preview. releaseCamera both stops frames and nulls the
 * field, which the other methods check before touching the camera.
 */
package com.ellenor.recoverybox.activity.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cyrotro.util.ViewFindUtils;
import com.ellenor.recoverybox.BaseActivity;
import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.interfaces.DefaultOnClickListener;
import com.ellenor.recoverybox.util.Constants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a box's QR code. The camera is open between onResume and onPause; its preview runs on
 * preview_view once the surface is there. Every preview frame (NV21) is decoded, and the first QR
 * code found opens ScanResultActivity with its text and finishes this screen.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;
	/**
	 * Set in surfaceChanged and cleared in surfaceDestroyed.
	 */
	private boolean hasSurface = false;
	/**
	 * One reader is reused for every frame.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected int getViewResourceId() {
		return R.layout.activity_scan;
	}

	@Override
	protected void initViews() {
		preview_view = ViewFindUtils.find(this, R.id.preview_view);
	}

	@Override
	protected void bindData() {
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void addListeners() {
		findViewById(R.id.btn_cancel_scan).setOnClickListener(new DefaultOnClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when it cannot connect, for example when
			// another app holds the camera; the field then stays null and the check below closes
			// the screen.
			camera = Camera.open();
		} catch (RuntimeException e) {
			logE("open camera", e);
		}
		// Camera.open gives null on a device without a back camera.
		if (camera == null) {
			toast("无法打开相机");
			finish();
			return;
		}
		// The app is laid out in portrait; the sensor is landscape.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface came first the preview starts here; otherwise surfaceChanged starts it.
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// Stopping first lets this run again on a size change while a preview is already
			// showing.
			camera.stopPreview();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			logE("start preview", e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released whenever the screen is hidden, and onResume opens it again.
		releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onPause the field is already null, so this call does nothing then.
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before release so no more frames are delivered to this
			// activity.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/** Called after surfaceCreated and on every size change; the preview (re)starts here. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview is not stopped here; the next surfaceChanged restarts it on the new surface.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames already queued when releaseCamera ran find null here and are ignored.
		if (camera == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 begins with width*height luminance bytes, and only those are read; the crop is the
		// whole frame and it is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// decode throws a ReaderException subclass when this frame holds no readable QR code.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// No more frames once a code is read.
			releaseCamera();
			Bundle extra = new Bundle();
			extra.putString(Constants.KEY_EX_SCAN_RESULT, result.getText());
			startActivity(ScanResultActivity.class, extra);
		} catch (ReaderException e) {
			// No QR code in this frame: wait for the next one.
		}
	}
}
