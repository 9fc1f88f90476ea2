/*
 * Keeps the login name, the password and the whole login response in key-value storage through
 * LocalDataHelper. It uses the application context unless a caller passes one in. The login
 * response is stored as a single JSON string. getToken and getUserId parse that string again on
 * each call through getUserLoginInfo, so they always reflect the latest setUserLoginInfo.
 */
package com.ellenor.recoverybox.util;

import android.content.Context;

import com.cyrotro.util.LocalDataHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ellenor.recoverybox.RecBoxApplication;
import com.ellenor.recoverybox.entity.LoginDataEntity;

/**
 * 本地持久化数据提供类，不要和数据库混淆了；
 * 
 * 
 */
public class LocalDataBox {

	private static final String SP_KEY_LOGIN_INFO = "sp_key_login_info";
	private static final String SP_KEY_LOGIN_INFO_UNAME = "sp_key_login_info_uname";
	private static final String SP_KEY_LOGIN_INFO_UPASS = "sp_key_login_info_upass";

	public static void clearAll(final Context context) {
		// Passes the wipe to LocalDataHelper for the given context.
		LocalDataHelper.clearAll(context);
	}

	private static Gson gson = new Gson();

	public static String getUName() {
		return LocalDataHelper.getData(RecBoxApplication.getAppContext(), SP_KEY_LOGIN_INFO_UNAME, "");
	}

	public static void setUName(String uname) {
		LocalDataHelper.putData(RecBoxApplication.getAppContext(), SP_KEY_LOGIN_INFO_UNAME, uname);
	}

	public static String getUPass() {
		return LocalDataHelper.getData(RecBoxApplication.getAppContext(), SP_KEY_LOGIN_INFO_UPASS, "");
	}

	public static void setUPass(String upass) {
		LocalDataHelper.putData(RecBoxApplication.getAppContext(), SP_KEY_LOGIN_INFO_UPASS, upass);
	}

	public static String getToken() {
		LoginDataEntity loginDataEntity = LocalDataBox.getUserLoginInfo(RecBoxApplication.getAppContext());
		// Falls back to "" when no entity or no data is stored. If the stored data has a null
		// token, that null is returned as is.
		String token = "";
		if (loginDataEntity != null && loginDataEntity.getData() != null) {
			token = loginDataEntity.getData().getToken();
		}
		return token;
	}

	public static String getUserId() {
		LoginDataEntity loginDataEntity = LocalDataBox.getUserLoginInfo(RecBoxApplication.getAppContext());
		String userId = "";
		if (loginDataEntity != null && loginDataEntity.getData() != null) {
			userId = loginDataEntity.getData().getUserId();
		}
		return userId;
	}

	/** 获取用户登录信息 */
	public static LoginDataEntity getUserLoginInfo(Context context) {
		// With the "{}" default, a fresh install parses to an entity whose fields are unset
		// instead of failing.
		String infoViaJson = LocalDataHelper.getData(context, SP_KEY_LOGIN_INFO, "{}");
		LoginDataEntity infoFromJson = null;
		try {
			// Malformed stored JSON is swallowed and yields null, which getToken and getUserId
			// turn into "".
			infoFromJson = gson.fromJson(infoViaJson, LoginDataEntity.class);
		} catch (JsonSyntaxException e) {
		}

		return infoFromJson;
	}

	/** 设置用户登录信息 */
	public static void setUserLoginInfo(Context context, LoginDataEntity loginInfo) {

		// A null login info or context is ignored, which leaves the previous record in place. The
		// stored string comes from the entity's own toJson.
		if (loginInfo != null && context != null)
			LocalDataHelper.putData(context, SP_KEY_LOGIN_INFO, loginInfo.toJson());

	}

}
