package com.ellenor.recoverybox;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
