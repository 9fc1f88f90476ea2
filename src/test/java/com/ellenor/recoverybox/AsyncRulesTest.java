/*
 * Checks rules of the async helper and the login entity against the backend replacement. Each
 * login is recorded as a list of callback events, so one list shows both the order of pre and post
 * and which of success or failure ran. TestSupport.settle waits for the replies. In the offline
 * case the login address points at a closed port, but only while one lambda runs.
 */
package com.ellenor.recoverybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrotro.util.StringUtils;
import com.cyrotro.util.async.entity.BaseEntity;
import com.ellenor.recoverybox.entity.LoginData;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.util.async.AsyncHelper;
import com.ellenor.recoverybox.util.async.BaseAsyncUICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules: MD5 encoding, the reply-code branches of the async helper, the profile-completeness rule.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncRulesTest {

	@Test
	public void md5IsLowerCaseHexWithLeadingZeros() {
		// The digest is compared as a whole string, so both letter case and the zero padding of
		// each byte matter.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtils.encodeByMD5("123456"));
	}

	@Test
	public void replyCodesChooseTheCallback() throws Exception {
		// A success and a refusal both run pre and then post before the result callback. A 400
		// with its message is the reply expected for a wrong password.
		assertEquals(List.of("pre", "post", "ok 200"), login(TestSupport.DEMO_PASS));
		assertEquals(List.of("pre", "post", "fail 400 手机号或密码错误"), login("wrong-pass"));

		TestSupport.offline("URL_LOGIN", () -> {
			List<String> events = login(TestSupport.DEMO_PASS);
			// Only the code prefix is checked, because the text after it comes from the connection
			// failure and is not pinned here.
			assertTrue(events.toString(), events.get(2).startsWith("fail -123456789 "));
		});
	}

	@Test
	public void cancelledRequestCallsNothingBack() throws Exception {
		List<String> events = new ArrayList<>();
		AsyncHelper.login("TAG_CANCEL", TestSupport.DEMO_MOBILE, TestSupport.DEMO_PASS, "", recorder(events));
		// After a cancel right behind the request, only the pre event may appear. The sleep gives
		// the request time to finish, and idling the main looper would deliver any callback that
		// had been posted.
		AsyncHelper.cancleRequst("TAG_CANCEL");
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pre"), events);
	}

	@Test
	public void profileIsIncompleteWithoutNicknameSexCityOrArea() {
		// The first row is the complete profile. Each following row blanks or nulls one of
		// nickname, sex, city and area, so both empty and null count as missing. Sex "2" is female
		// and "1" is not.
		assertFalse(profile("小绿", "1", "1", "101").needCompeletePInfo());
		assertTrue(profile("", "1", "1", "101").needCompeletePInfo());
		assertTrue(profile("小绿", null, "1", "101").needCompeletePInfo());
		assertTrue(profile("小绿", "1", "", "101").needCompeletePInfo());
		assertTrue(profile("小绿", "1", "1", null).needCompeletePInfo());
		assertTrue(profile("小绿", "2", "1", "101").isFemale());
		assertFalse(profile("小绿", "1", "1", "101").isFemale());
	}

	private static List<String> login(String pass) {
		List<String> events = new ArrayList<>();
		AsyncHelper.login("TAG_TEST", TestSupport.DEMO_MOBILE, pass, "", recorder(events));
		TestSupport.settle();
		return events;
	}

	private static BaseAsyncUICallback<LoginDataEntity> recorder(final List<String> events) {
		return new BaseAsyncUICallback<LoginDataEntity>() {
			@Override
			public void onPreExcute() {
				events.add("pre");
			}

			@Override
			public void onPostExcute() {
				events.add("post");
			}

			@Override
			public void onExcuteSuccess(LoginDataEntity result) {
				events.add("ok " + result.getCode());
			}

			@Override
			public void onExcuteFail(BaseEntity result) {
				events.add("fail " + result.getCode() + " " + result.getMessage());
			}
		};
	}

	private static LoginData profile(String nickName, String sex, String cityId, String areaId) {
		LoginData data = new LoginData();
		data.setNickName(nickName);
		data.setSex(sex);
		data.setCityId(cityId);
		data.setAreaId(areaId);
		return data;
	}
}
