/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.ellenor.recoverybox;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.ellenor.recoverybox.permission.JPUSH_MESSAGE";
	}
}
