/*
 * Checks the scan flow. A camera preview frame containing a QR code is decoded into a box id and
 * handed to the result screen. That screen asks the backend to open the box and shows success, a
 * refusal or an offer to rescan. The preview test reaches the activity's private camera through
 * reflection and feeds it a synthetic NV21 frame from nv21(). The result tests build
 * ScanResultActivity with the box id extra through result() and compare status icons by the
 * drawable resource each was created from.
 */
package com.ellenor.recoverybox.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellenor.recoverybox.R;
import com.ellenor.recoverybox.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void previewFrameWithQrCodeOpensResult() throws Exception {
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		// The camera field is private, so reflection reads it. Its preview size fixes the frame
		// dimensions the decoder expects.
		Field field = ScanActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// invokePreviewCallback delivers the frame to the callback the activity registered, as a
		// real preview would.
		shadowOf(camera).invokePreviewCallback(nv21("BOX0001", size.width, size.height));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
		// The decoded text travels in this extra, and the scanner finishes itself after handing it
		// on.
		assertEquals("BOX0001", next.getStringExtra("key_ex_scan_result"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void openBoxShowsSuccessAndCallsUs() {
		TestSupport.loginDemo();
		ScanResultActivity activity = result("BOX0001");
		// The success icon, a hidden rescan button and a visible call-us row together mark a
		// successful open.
		assertEquals(R.drawable.icon_ok, statusIcon(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_scan).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_call_us).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_scan_tips).getVisibility());

		activity.findViewById(R.id.btn_call_us).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02100000000", dial.getDataString());
	}

	@Test
	public void unknownBoxShowsServerRefusal() {
		TestSupport.loginDemo();
		ScanResultActivity activity = result("BOX9999");
		// The backend refuses an unknown box id. The same text appears in the status view and as a
		// toast, and neither rescan nor call-us is offered.
		String refusal = "无法识别该回收箱，请扫描回收箱上的二维码";
		assertEquals(refusal, ((TextView) activity.findViewById(R.id.tv_scan_status)).getText().toString());
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_fail, statusIcon(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_scan).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_call_us).getVisibility());
	}

	/** Network failure (code -123456789) and a missing scan result both offer a rescan. */
	@Test
	public void networkFailureOrNoResultOffersRescan() throws Exception {
		TestSupport.loginDemo();
		// The array lets the lambda hand out the activity that was built while the open-box
		// endpoint was offline.
		ScanResultActivity[] failed = new ScanResultActivity[1];
		TestSupport.offline("URL_OPEN_BOX", () -> failed[0] = result("BOX0001"));
		// This screen is built without the scan extra, so there is no box id to send.
		ScanResultActivity empty = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
		for (ScanResultActivity activity : new ScanResultActivity[] {failed[0], empty}) {
			assertEquals("网络异常，请重新扫一扫",
					((TextView) activity.findViewById(R.id.tv_scan_status)).getText().toString());
			assertEquals(R.drawable.icon_fail, statusIcon(activity));
			View rescan = activity.findViewById(R.id.btn_scan);
			assertEquals(View.VISIBLE, rescan.getVisibility());
			// Rescan starts the scanner again and closes the result screen, for both kinds of
			// failure.
			rescan.performClick();
			assertEquals(ScanActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}

	private static ScanResultActivity result(String box) {
		Intent intent = new Intent().putExtra("key_ex_scan_result", box);
		ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
		TestSupport.settle();
		return activity;
	}

	private static int statusIcon(ScanResultActivity activity) {
		ImageView status = activity.findViewById(R.id.iv_scan_status);
		// getCreatedFromResId tells which drawable resource the image view was given.
		return shadowOf(status.getDrawable()).getCreatedFromResId();
	}

	/** An NV21 frame: the QR code's luminance as the Y plane, then a neutral UV plane. */
	private static byte[] nv21(String text, int width, int height) throws Exception {
		// encode scales the code to fill the whole frame, so one module spans several pixels.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// NV21 holds width*height luminance bytes followed by half as many interleaved chroma
		// bytes. A 640 by 480 frame needs 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rows are laid out one after another at y*width+x. Dark modules become 0 and
				// light ones 255, giving the decoder full contrast.
				frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		for (int i = width * height; i < frame.length; i++) {
			// 128 is the zero point of the chroma channels, which leaves the image grey.
			frame[i] = (byte) 128;
		}
		return frame;
	}
}
