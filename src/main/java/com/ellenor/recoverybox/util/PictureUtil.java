/*
 * Turns a bitmap into Base64 JPEG text, lowering the quality step by step to meet a size limit.
 */
package com.ellenor.recoverybox.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers for uploads.
 */
public class PictureUtil {

	/**
	 * The bitmap as JPEG in Base64 (no line wraps). The quality starts at 100 and drops by 10
	 * until the JPEG fits maxKb kilobytes; at quality 10 it is kept whatever its size.
	 */
	public static String bitmapToStringViaMaxSize(Bitmap bitmap, long maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// At most ten compressions run, at qualities 100 down to 10. reset is needed because
		// compress appends to the stream, and a maxKb of 0 or less drops all the way to quality
		// 10.
		while (baos.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
}
