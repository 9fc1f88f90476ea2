/*
 * Wraps each server API endpoint in a static method that builds a HashMap of request parameters
 * and passes it, with a URL, a response entity class and a UI callback, to the inherited
 * doNetRequst on one lazily created instance. Most calls first put the current token and userId
 * from LocalDataBox into the map. Login, registration, password reset and verification-code
 * requests send only their own fields. Password arguments are hashed with StringUtils.encodeByMD5
 * before they go into the map. The class also resolves relative image paths against the image
 * root, loads images into views, and replays a stored request with a fresh token.
 */
package com.ellenor.recoverybox.util.async;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyrotro.util.StringUtils;
import com.cyrotro.util.UIUtils;
import com.cyrotro.util.async.AsyncTaskJob;
import com.cyrotro.util.async.AsyncUICallback;
import com.cyrotro.util.async.BaseAsyncHelper;
import com.cyrotro.util.async.entity.StringEntity;
import com.ellenor.recoverybox.entity.AddressEntity;
import com.ellenor.recoverybox.entity.AddressListEntity;
import com.ellenor.recoverybox.entity.AppVersionDataEntity;
import com.ellenor.recoverybox.entity.BankCardEntity;
import com.ellenor.recoverybox.entity.CashLogDetailEntity;
import com.ellenor.recoverybox.entity.CashLogListEntity;
import com.ellenor.recoverybox.entity.CityAreaEntity;
import com.ellenor.recoverybox.entity.ExchangeLogDetailEntity;
import com.ellenor.recoverybox.entity.ExchangeLogListEntity;
import com.ellenor.recoverybox.entity.LoginDataEntity;
import com.ellenor.recoverybox.entity.OrderLogDetailEntity;
import com.ellenor.recoverybox.entity.OrderLogListEntity;
import com.ellenor.recoverybox.entity.ProductDetailDataEntity;
import com.ellenor.recoverybox.entity.ProductListDataEntity;
import com.ellenor.recoverybox.entity.ProductListEntity;
import com.ellenor.recoverybox.entity.RankingDataEntity;
import com.ellenor.recoverybox.entity.RankingListEntity;
import com.ellenor.recoverybox.entity.StringDataEntity;
import com.ellenor.recoverybox.util.LocalDataBox;

import java.util.HashMap;

/**
 * @explain 异步网络请求帮助类
 */
@SuppressWarnings("unchecked")
public final class AsyncHelper extends BaseAsyncHelper {

	// 服务器地址及路径等相关配置
	private static final String BASE_SERVER_IP = System.getProperty("recbox.server", "203.0.113.10:8085");
	/**
	 * The host is read from the JVM system property "recbox.server" once, during class
	 * initialisation, with the built-in default used when the property is absent. Every URL_
	 * constant below is this prefix plus an endpoint path, fixed when the class loads, so setting
	 * the property after the class is loaded changes no URL.
	 */
	private static final String BASE_SERVER_PATH = "http://" + BASE_SERVER_IP
			+ "/workapp";
	private static final String BASE_IMG_PATH = "http://" + BASE_SERVER_IP
			+ "/portrait/manager";

	/**
	 * Holds the single instance that every public static method uses; it stays null until
	 * getInstance is first called.
	 */
	private static AsyncHelper ins;

	/**
	 * Private so that getInstance is the only place an instance is created.
	 */
	private AsyncHelper() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all requests go through one object.
	 */
	private static AsyncHelper getInstance() {
		if (ins == null) {
			ins = new AsyncHelper();
		}
		return ins;
	}

	/******************************************** 获取验证码接口 ***************************************/
	/**
	 * 1、获取验证码接口
	 */
	private static String URL_SEND_VERIFY_CODE = BASE_SERVER_PATH
			+ "/api/sendVerifyCode";

	/**
	 * 2、注册账号接口
	 */
	private static String URL_REGIST = BASE_SERVER_PATH + "/api/regist";

	/**
	 * 3、登录接口
	 */
	private static String URL_LOGIN = BASE_SERVER_PATH + "/api/login";

	/**
	 * 4、重置密码接口
	 */
	private static String URL_RESET_PASSWORD = BASE_SERVER_PATH
			+ "/api/resetPassword";

	/**
	 * 5、获取用户信息接口
	 */
	private static String URL_GET_USER_INFO = BASE_SERVER_PATH
			+ "/api/getUserInfo";

	/**
	 * 6、用户信息设置接口
	 */
	private static String URL_SET_USER_INFO = BASE_SERVER_PATH
			+ "/api/setUserInfo";

	/**
	 * 7、获取城市区域列表接口
	 */
	private static String URL_GET_AREA_LIST = BASE_SERVER_PATH
			+ "/api/getAreaList";

	/**
	 * 8、获取银行卡列表接口
	 */
	private static String URL_GET_BANK_CARD_LIST = BASE_SERVER_PATH
			+ "/api/getBankCardList";

	/**
	 * 9、添加银行卡接口
	 */
	private static String URL_ADD_BANK_CARD = BASE_SERVER_PATH
			+ "/api/addBankCard";

	/**
	 * 10、删除银行卡接口
	 */
	private static String URL_DEL_BANK_CARD = BASE_SERVER_PATH
			+ "/api/delBankCard";

	/**
	 * 11、获取兑换单记录接口
	 */
	private static String URL_GET_EXCHANGE_LIST = BASE_SERVER_PATH
			+ "/api/getExchangeOrderList";

	/**
	 * 12、获取兑换单详情接口
	 */
	private static String URL_GET_EXCHANGE_INFO = BASE_SERVER_PATH
			+ "/api/getExchangeOrderInfo";

	/**
	 * 13、获取提现单记录接口
	 */
	private static String URL_GET_CASH_LIST = BASE_SERVER_PATH
			+ "/api/getCashList";

	/**
	 * 14、获取提现单详情接口
	 */
	private static String URL_GET_CASH_INFO = BASE_SERVER_PATH
			+ "/api/getCashInfo";

	/**
	 * 15、获取订单记录接口
	 */
	private static String URL_GET_ORDER_LIST = BASE_SERVER_PATH
			+ "/api/getOrderList";

	/**
	 * 16、获取订单详情接口
	 */
	private static String URL_GET_ORDER_INFO = BASE_SERVER_PATH
			+ "/api/getOrderInfo";

	/**
	 * 17、获取收货地址列表接口
	 */
	private static String URL_GET_ADDRESS_LIST = BASE_SERVER_PATH
			+ "/api/getAddressList";

	/**
	 * 18、获取收货地址详情接口
	 */
	private static String URL_GET_ADDRESS_INFO = BASE_SERVER_PATH
			+ "/api/getAddressInfo";

	/**
	 * 19、新增/修改收货地址接口
	 */
	private static String URL_ADD_ADDRESS = BASE_SERVER_PATH
			+ "/api/addAddress";

	/**
	 * 20、删除收货地址接口
	 */
	private static String URL_DEL_ADDRESS = BASE_SERVER_PATH
			+ "/api/delAddress";

	/**
	 * 21、修改密码接口
	 */
	private static String URL_UPDATE_PASSWORD = BASE_SERVER_PATH
			+ "/api/updatePassword";

	/**
	 * 22、判断是否设置提现密码接口
	 */
	private static String URL_IS_SET_CASH_PASSWORD = BASE_SERVER_PATH
			+ "/api/isSetCashPassword";

	/**
	 * 23、设置提现密码接口
	 */
	private static String URL_SET_CASH_PASSWORD = BASE_SERVER_PATH
			+ "/api/setCashPassword";

	/**
	 * 24、验证提现密码接口
	 */
	private static String URL_CHECK_CASH_PASSWORD = BASE_SERVER_PATH
			+ "/api/checkCashPassword";

	/**
	 * 25、提现申请接口
	 */
	private static String URL_CASH_APPLY = BASE_SERVER_PATH + "/api/cashApply";

	/**
	 * 26、获取用户积分接口
	 */
	private static String URL_GET_RANKING = BASE_SERVER_PATH + "/api/getRanking";

	/**
	 * 27、积分排行榜列表接口
	 */
	private static String URL_GET_RANKING_LIST = BASE_SERVER_PATH
			+ "/api/getRankingList";
	/**
	 * 28、开箱接口
	 */
	private static String URL_OPEN_BOX = BASE_SERVER_PATH + "/api/openBox";
	/**
	 * 29、奖品列表接口
	 */
	private static String URL_GET_PRODUCT_LIST = BASE_SERVER_PATH
			+ "/api/getProductList";
	/**
	 * 30、奖品列表接口（根据分类）
	 */
	private static String URL_GET_PRODUCT_LIST_BY_TYPE = BASE_SERVER_PATH
			+ "/api/getProductListByType";
	/**
	 * 31、获取奖品详情
	 */
	private static String URL_GET_PRODUCT_INFO = BASE_SERVER_PATH
			+ "/api/getProductInfo";
	/**
	 * 32、兑换
	 */
	private static String URL_EXCHANGE = BASE_SERVER_PATH + "/api/exchange";
	
	/**
	 * 33、版本检查接口
	 */
	private static String URL_CHECK_VERSION = BASE_SERVER_PATH + "/api/checkVersion";
	
	/**
	 * 34、设置设备deviceToken接口
	 */
	private static String URL_SET_DEVICE_TOKEN = BASE_SERVER_PATH + "/api/setDeviceToken";

	/**
	 * 设置设备deviceToken接口调用
	 */
	public static void setDeviceToken(String reqTag, String deviceToken,
			AsyncUICallback<AppVersionDataEntity> auicb) {
		// Every authenticated call starts the same way: token and userId are read from
		// LocalDataBox at the moment of the call, not cached here, so the request always carries
		// whatever session is stored at that time. HashMap accepts null values, so a null argument
		// is stored in the map unchanged.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("deviceToken", deviceToken);
		// The response is handed over as AppVersionDataEntity, the same entity class that
		// checkVersion uses, even though this call only registers the device token.
		getInstance().doNetRequst(reqTag, URL_SET_DEVICE_TOKEN, paramtersMap,
				AppVersionDataEntity.class, auicb);
	}
	/**
	 * 检查版本情况接口调用
	 */
	public static void checkVersion(String reqTag,
			AsyncUICallback<AppVersionDataEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		// clientType is always the literal "1"; callers have no parameter to change it.
		paramtersMap.put("clientType", "1");
		getInstance().doNetRequst(reqTag, URL_CHECK_VERSION, paramtersMap,
				AppVersionDataEntity.class, auicb);
	}
	/**
	 * 兑换接口调用
	 */
	public static void exchange(String reqTag, String productId, String number,
			String addressId, AsyncUICallback<StringEntity> auicb) {
		// productId, number and addressId are passed through as strings with no checks here, so
		// any parsing or range checking of the quantity happens outside this method.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("productId", productId);
		paramtersMap.put("number", number);
		paramtersMap.put("addressId", addressId);
		getInstance().doNetRequst(reqTag, URL_EXCHANGE, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 获取商品详情接口调用
	 */
	public static void getProductInfo(String reqTag, String productId,
			AsyncUICallback<ProductDetailDataEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("productId", productId);
		getInstance().doNetRequst(reqTag, URL_GET_PRODUCT_INFO, paramtersMap,
				ProductDetailDataEntity.class, auicb);
	}
	/**
	 * 获取商品列表（根据分类）接口调用
	 */
	public static void getProductListByType(String reqTag, String typeId, String pageIndex, String pageSize,
			AsyncUICallback<ProductListEntity> auicb) {
		// pageIndex and pageSize are forwarded as the caller formats them. The result is parsed as
		// ProductListEntity, while getProductList uses ProductListDataEntity, so the two
		// product-list calls give their callbacks different types.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("typeId", typeId);
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_PRODUCT_LIST_BY_TYPE, paramtersMap,
				ProductListEntity.class, auicb);
	}
	/**
	 * 获取商品列表接口调用
	 */
	public static void getProductList(String reqTag, String pageIndex, String pageSize,
			AsyncUICallback<ProductListDataEntity> auicb) {
		// Same paging parameters as getProductListByType but with no typeId, against a different
		// endpoint.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_PRODUCT_LIST, paramtersMap,
				ProductListDataEntity.class, auicb);
	}
	/**
	 * 积分排行榜列表接口调用
	 */
	public static void getRankingList(String reqTag, String pageIndex,
			String pageSize, AsyncUICallback<RankingListEntity> auicb) {
		// Paged like the other list calls; only the session fields and the two paging strings are
		// sent.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_RANKING_LIST, paramtersMap,
				RankingListEntity.class, auicb);
	}

	/**
	 * 开箱接口调用
	 */
	public static void openBox(String reqTag, String subAssetNo,
			AsyncUICallback<StringEntity> auicb) {
		// subAssetNo is the only request-specific field; the callback gets a StringEntity, the
		// generic result type used for action endpoints here.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("subAssetNo", subAssetNo);
		getInstance().doNetRequst(reqTag, URL_OPEN_BOX, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 获取用户积分接口调用
	 */
	public static void getRanking(String reqTag,
			AsyncUICallback<RankingDataEntity> auicb) {
		// Sends only the session fields; the user is identified entirely by the stored token and
		// userId.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_GET_RANKING, paramtersMap,
				RankingDataEntity.class, auicb);
	}

	/**
	 * 提现申请接口调用
	 */
	public static void cashApply(String reqTag, String cash,
			String bankCardId, String msg, AsyncUICallback<StringEntity> auicb) {
		// The amount goes out as the caller's string, with no numeric conversion. bankCardId must
		// refer to a card that getBankCardList can list. msg is forwarded unchanged.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("cash", cash);
		paramtersMap.put("bankCardId", bankCardId);
		paramtersMap.put("msg", msg);
		getInstance().doNetRequst(reqTag, URL_CASH_APPLY, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 验证提现密码接口调用
	 */
	public static void checkCashPassword(String reqTag, String password,
			AsyncUICallback<StringEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		// The raw password never goes into the map. Only its encodeByMD5 form is sent, so the
		// server compares it against the same hash that setCashPassword stored.
		paramtersMap.put("password", StringUtils.encodeByMD5(password));
		getInstance().doNetRequst(reqTag, URL_CHECK_CASH_PASSWORD,
				paramtersMap, StringEntity.class, auicb);
	}

	/**
	 * 设置提现密码接口调用
	 */
	public static void setCashPassword(String reqTag, String verifyCode,
			String password, AsyncUICallback<StringEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		// The verification code is sent as given, next to the hashed password; both this and
		// checkCashPassword hash with the same function, so a later check matches.
		paramtersMap.put("verifyCode", verifyCode);
		paramtersMap.put("password", StringUtils.encodeByMD5(password));
		getInstance().doNetRequst(reqTag, URL_SET_CASH_PASSWORD, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 判断是否设置提现密码接口调用
	 */
	public static void isSetCashPassword(String reqTag,
			AsyncUICallback<StringDataEntity> auicb) {
		// The callback type is StringDataEntity here, unlike the StringEntity used by the other
		// cash-password calls.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_IS_SET_CASH_PASSWORD,
				paramtersMap, StringDataEntity.class, auicb);
	}

	/**
	 * 修改密码接口调用
	 */
	public static void updatePassword(String reqTag, String flag,
			String oldPswd, String newPswd, AsyncUICallback<StringEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		// Both the old and new passwords are hashed, so callers must pass the plain text the user
		// typed. flag is forwarded without interpretation.
		paramtersMap.put("flag", flag);
		paramtersMap.put("oldPswd", StringUtils.encodeByMD5(oldPswd));
		paramtersMap.put("newPswd", StringUtils.encodeByMD5(newPswd));
		getInstance().doNetRequst(reqTag, URL_UPDATE_PASSWORD, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 删除收货地址接口调用
	 */
	public static void delAddress(String reqTag, String addressId,
			AsyncUICallback<StringEntity> auicb) {
		// Only addressId identifies the record; the session fields scope the request to the stored
		// user.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("addressId", addressId);
		getInstance().doNetRequst(reqTag, URL_DEL_ADDRESS, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 新增/修改收货地址接口调用
	 */
	public static void addAddress(String reqTag, String addressId, // 修改时需要，新增不需要
			String cityId, String areaId, String address, String linkman,
			String phone, String flag,
			AsyncUICallback<StringEntity> auicb) {
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		// A null or empty addressId is always sent as "" rather than left out or sent as null, so
		// the key is present on both new and edit requests. For example, null becomes "" and "42"
		// stays "42".
		paramtersMap.put("addressId",
				TextUtils.isEmpty(addressId) ? "" : addressId);
		paramtersMap.put("cityId", cityId);
		paramtersMap.put("areaId", areaId);
		paramtersMap.put("address", address);
		paramtersMap.put("linkman", linkman);
		paramtersMap.put("phone", phone);
		paramtersMap.put("flag", flag);
		getInstance().doNetRequst(reqTag, URL_ADD_ADDRESS, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 获取收货地址详情接口调用
	 */
	public static void getAddressInfo(String reqTag, String addressId,
			AsyncUICallback<AddressEntity> auicb) {
		// Fetches one address by id for the stored user; the result is the single AddressEntity,
		// not the list wrapper.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("addressId", addressId);
		getInstance().doNetRequst(reqTag, URL_GET_ADDRESS_INFO, paramtersMap,
				AddressEntity.class, auicb);
	}

	/**
	 * 获取收货地址列表接口调用
	 */
	public static void getAddressList(String reqTag,
			AsyncUICallback<AddressListEntity> auicb) {
		// Sends only the session fields; there are no paging parameters, unlike the order and cash
		// lists.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_GET_ADDRESS_LIST, paramtersMap,
				AddressListEntity.class, auicb);
	}

	/**
	 * 获取订单详情接口调用
	 */
	public static void getOrderInfo(String reqTag, String orderId,
			AsyncUICallback<OrderLogDetailEntity> auicb) {
		// orderId is the only request field besides the session fields.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("orderId", orderId);
		getInstance().doNetRequst(reqTag, URL_GET_ORDER_INFO, paramtersMap,
				OrderLogDetailEntity.class, auicb);
	}

	/**
	 * 获取订单列表接口调用
	 */
	public static void getOrderList(String reqTag, String pageIndex,
			String pageSize, AsyncUICallback<OrderLogListEntity> auicb) {
		// Follows the shared paging pattern: pageIndex and pageSize strings are forwarded
		// unchanged.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_ORDER_LIST, paramtersMap,
				OrderLogListEntity.class, auicb);
	}

	/**
	 * 获取提现单详情接口调用
	 */
	public static void getCashInfo(String reqTag, String cashId,
			AsyncUICallback<CashLogDetailEntity> auicb) {
		// cashId selects one withdrawal record; the response is parsed as CashLogDetailEntity.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("cashId", cashId);
		getInstance().doNetRequst(reqTag, URL_GET_CASH_INFO, paramtersMap,
				CashLogDetailEntity.class, auicb);
	}

	/**
	 * 获取提现单记录接口调用
	 */
	public static void getCashList(String reqTag, String pageIndex,
			String pageSize, AsyncUICallback<CashLogListEntity> auicb) {
		// Paged list of withdrawal records, built the same way as the order and exchange lists.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_CASH_LIST, paramtersMap,
				CashLogListEntity.class, auicb);
	}

	/**
	 * 获取兑换单详情接口调用
	 */
	public static void getExchangeOrderInfo(String reqTag, String exchangeId,
			AsyncUICallback<ExchangeLogDetailEntity> auicb) {
		// The request key is exchangeId, although the endpoint path names it an exchange order.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("exchangeId", exchangeId);
		getInstance().doNetRequst(reqTag, URL_GET_EXCHANGE_INFO, paramtersMap,
				ExchangeLogDetailEntity.class, auicb);
	}

	/**
	 * 获取兑换单记录接口调用
	 */
	public static void getExchangeOrderList(String reqTag, String pageIndex,
			String pageSize, AsyncUICallback<ExchangeLogListEntity> auicb) {
		// Paged list of exchange records, with the same two paging strings as the other list
		// calls.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("pageIndex", pageIndex);
		paramtersMap.put("pageSize", pageSize);
		getInstance().doNetRequst(reqTag, URL_GET_EXCHANGE_LIST, paramtersMap,
				ExchangeLogListEntity.class, auicb);
	}

	/**
	 * 删除银行卡接口调用
	 */
	public static void delBankCard(String reqTag, String bankCardId,
			AsyncUICallback<StringEntity> auicb) {
		// bankCardId is the same identifier that cashApply sends.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("bankCardId", bankCardId);
		getInstance().doNetRequst(reqTag, URL_DEL_BANK_CARD, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 添加银行卡接口调用
	 */
	public static void addBankCard(String reqTag, String bankName,
			String bankBranch, String bankNo, String account,
			AsyncUICallback<StringEntity> auicb) {
		// All four card fields are forwarded as given; nothing here checks format or that they are
		// non-empty.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("bankName", bankName);
		paramtersMap.put("bankBranch", bankBranch);
		paramtersMap.put("bankNo", bankNo);
		paramtersMap.put("account", account);
		getInstance().doNetRequst(reqTag, URL_ADD_BANK_CARD, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 获取银行卡列表接口调用
	 */
	public static void getBankCardList(String reqTag,
			AsyncUICallback<BankCardEntity> auicb) {
		// No paging; the whole card list is returned in one BankCardEntity.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_GET_BANK_CARD_LIST, paramtersMap,
				BankCardEntity.class, auicb);
	}

	/**
	 * 获取城市区域列表接口调用
	 */
	public static void getAreaList(String reqTag,
			AsyncUICallback<CityAreaEntity> auicb) {
		// Sends only the session fields; the result holds the city and area ids that addAddress
		// and setUserInfo send back.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_GET_AREA_LIST, paramtersMap,
				CityAreaEntity.class, auicb);
	}

	/**
	 * 获取用户信息接口调用
	 */
	public static void getUserInfo(String reqTag,
			AsyncUICallback<LoginDataEntity> auicb) {
		// Parsed as LoginDataEntity, the same type as login, regist and setUserInfo, so one
		// handler can process all of them.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		getInstance().doNetRequst(reqTag, URL_GET_USER_INFO, paramtersMap,
				LoginDataEntity.class, auicb);
	}

	/**
	 * 用户信息设置接口调用
	 */
	public static void setUserInfo(String reqTag, String nickName,
			String headImgUrl, String sex, String cityId, String areaId,
			AsyncUICallback<LoginDataEntity> auicb) {
		// headImgUrl is forwarded as given; prepareImgUrl is not applied here, so a relative path
		// stays relative in the request.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("token", LocalDataBox.getToken());
		paramtersMap.put("userId", LocalDataBox.getUserId());
		paramtersMap.put("nickName", nickName);
		paramtersMap.put("headImgUrl", headImgUrl);
		paramtersMap.put("sex", sex);
		paramtersMap.put("cityId", cityId);
		paramtersMap.put("areaId", areaId);
		getInstance().doNetRequst(reqTag, URL_SET_USER_INFO, paramtersMap,
				LoginDataEntity.class, auicb);
	}

	/**
	 * 重置密码接口调用
	 */
	public static void resetPassword(String reqTag, String verifyCode,
			String mobile, String password, AsyncUICallback<StringEntity> auicb) {
		// No token or userId is sent; the account is identified only by mobile and verifyCode, so
		// this works without a stored session.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("verifyCode", verifyCode);
		paramtersMap.put("mobile", mobile);
		paramtersMap.put("password", StringUtils.encodeByMD5(password));
		getInstance().doNetRequst(reqTag, URL_RESET_PASSWORD, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 登录接口调用
	 */
	public static void login(String reqTag, String mobile, String password,
			String deviceToken, AsyncUICallback<LoginDataEntity> auicb) {
		// Delegates with needEncode set to true, so callers of this overload always pass a
		// plain-text password.
		login(reqTag, mobile, password, deviceToken, true, auicb);
	}

	/**
	 * 登录接口调用
	 */
	public static void login(String reqTag, String mobile, String password,
			String deviceToken, boolean needEncode,
			AsyncUICallback<LoginDataEntity> auicb) {
		// Sends no token or userId, because no session exists before login; deviceToken is sent
		// with the credentials.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("mobile", mobile);
		// If needEncode is false the password is sent exactly as given, so the caller must already
		// hold the hashed form. If true, a value that is already hashed would be hashed a second
		// time and would not match.
		paramtersMap.put("password",
				needEncode ? StringUtils.encodeByMD5(password) : password);
		paramtersMap.put("deviceToken", deviceToken);
		getInstance().doNetRequst(reqTag, URL_LOGIN, paramtersMap,
				LoginDataEntity.class, auicb);
	}

	/**
	 * 注册账号接口调用
	 */
	public static void regist(String reqTag, String verifyCode, String mobile,
			String password, AsyncUICallback<LoginDataEntity> auicb) {
		// Needs no session, like resetPassword; the password is hashed the same way as at login,
		// so the login that follows sends a matching value.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("verifyCode", verifyCode);
		paramtersMap.put("mobile", mobile);
		paramtersMap.put("password", StringUtils.encodeByMD5(password));
		getInstance().doNetRequst(reqTag, URL_REGIST, paramtersMap,
				LoginDataEntity.class, auicb);
	}

	/**
	 * 获取验证码接口调用
	 */
	public static void sendVerifyCode(String reqTag, String mobile,
			String flag, AsyncUICallback<StringEntity> auicb) {
		// Sends no session fields; flag is forwarded unchanged and decides nothing here.
		HashMap<String, String> paramtersMap = new HashMap<String, String>();
		paramtersMap.put("mobile", mobile);
		paramtersMap.put("flag", flag);
		getInstance().doNetRequst(reqTag, URL_SEND_VERIFY_CODE, paramtersMap,
				StringEntity.class, auicb);
	}

	/**
	 * 加载图片
	 * */
	public static void syncLoadImg(Context context,
			ImageView targetImageView, String urlPath) {
		// A null or empty result from prepareImgUrl means nothing is loaded and the ImageView
		// keeps whatever it showed before.
		String headImgUrl = prepareImgUrl(urlPath);
		if (!TextUtils.isEmpty(headImgUrl)) {
			UIUtils.syncLoadImg(context, targetImageView, headImgUrl);
		}
	}

	/**
	 * 加载图片
	 * */
	public static void syncLoadImg(Context context,
			ImageView targetImageView, String urlPath, int defaultImgRes) {
		// Same resolution as the three-argument overload, but an empty path shows defaultImgRes
		// instead of leaving the view unchanged.
		String headImgUrl = prepareImgUrl(urlPath);
		if (!TextUtils.isEmpty(headImgUrl)) {
			UIUtils.syncLoadImg(context, targetImageView, headImgUrl);
		} else {
			try {
				// Any exception from setting the fallback resource is caught and ignored, so this
				// method never throws on this path.
				targetImageView.setImageResource(defaultImgRes);
			} catch (Exception e) {
			}
		}
	}

	public static String prepareImgUrl(String urlPath) {
		String url = urlPath;
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")
				&& !url.startsWith("https://")) {
			url = BASE_IMG_PATH + "/" + url;
		}
		return url;
	}
	
	/**
	 * 重试
	 * @param task
	 */
	public static void reTry(AsyncTaskJob task){
		// Sends the stored job again with its original tag, URL, entity class and callback. Only
		// the token is refreshed from LocalDataBox; userId and all other parameters keep their
		// stored values. Any exception is caught and ignored, so the caller gets no signal if the
		// retry cannot be sent.
		try{
			HashMap<String, String> paramtersMap = task.getParamtersMap();
			if(paramtersMap!=null){
				// Writes into the task's own map in place, so the job keeps the new token
				// afterwards. A null map skips this step and is passed on as null.
				paramtersMap.put("token", LocalDataBox.getToken());
			}
			getInstance().doNetRequst(task.getRequestTag(),
					task.getRequestUrl(), paramtersMap,
					task.getClazz(), task.getAsyncUICallback());
		}catch(Exception e){
		}
	}
}
