/*
 * Holds the server's reply envelope of code, message and data. parseJsonStr reads a raw reply into
 * it and keeps the data as an unparsed string. isSuccess treats code 200, and no other code, as
 * success.
 */
package com.ellenor.recoverybox.util.async;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 包含一个异步请求的基本响应数据结构和解析方法
 * 
 * @param <T>
 */

public class AsyncResponse<T> {

	/**
	 * Result codes from the server protocol; this class checks only 200.
	 */
	public static final int API_RESULT_CODE_889 = 889;
	public static final int API_RESULT_CODE_200 = 200;
	public static final int API_RESULT_CODE_300 = 300;
	public static final int API_RESULT_CODE_400 = 400;
	public static final int API_RESULT_CODE_900 = 900;

	public static final String API_RESULT_DESC_200 = "SUCCESS";
	public static final String API_RESULT_DESC_300_cn = "错误的用户名或密码";
	public static final String API_RESULT_DESC_300_en = "Invalid ID or Password";
	public static final String API_RESULT_DESC_400_cn = "操作失败";
	public static final String API_RESULT_DESC_400_en = "Operation Failed";

	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * 解析响应服务特有协议体格式
	 * */
	public static AsyncResponse<String> parseJsonStr(String json) {

		AsyncResponse<String> raw = new AsyncResponse<String>();

		// Null or empty input makes the method return null, so callers must null-check before
		// calling isSuccess.
		if (TextUtils.isEmpty(json)) {

			raw.setCode(123457);
			raw.setMessage("Bad request.");
			raw = null;

		} else {

			try {

				// Fields are read in the order message, data, code, and a missing field throws and
				// stops the rest. For example, {"code":200,"data":"x"} fails on "message", so code
				// stays 0 and isSuccess returns false.
				JSONObject asyncResponse = new JSONObject(json);
				raw.setMessage(asyncResponse.getString("message"));
				// getString returns data as text even when it is a JSON object or array, and the
				// caller parses it into the real type.
				raw.setData(asyncResponse.getString("data"));
				raw.setCode(asyncResponse.getInt("code"));

			} catch (JSONException e) {
				// Parse errors are only printed, and the partly filled object is still returned.
				e.printStackTrace();
			}
		}

		return raw;
	}

	/** 是否成功 */
	public boolean isSuccess() {
		return getCode() == API_RESULT_CODE_200;
	}

}
