/*
 * Maps each SDK action to a server endpoint and sends it as a form POST through
 * BaseHttpHelper.post, so every call shares that class's queue, retry policy and callback rules.
 * Each endpoint constant is URL plus a relative path, fixed when this class is first loaded, so
 * changing the gf.sdk.url property after that does not reach these constants. Callers pass the
 * form fields as a map and get the raw response body or error text back through HttpCallback.
 */
package com.gf.sdk.http;

import java.util.Map;

public class SDKHttpHelper extends BaseHttpHelper
{
	/**
	 * The paths carry no leading slash, so the base must end in "/": a base ending in a slash
	 * yields base + "user/sendEmailCode", while a base without it would run its last segment into
	 * "user".
	 */
	private static final String USER_SEND_EMAIL_CODE = URL + "user/sendEmailCode";
	private static final String USER_CHANGE_PASSWORD = URL + "user/changePassword";
	private static final String USER_FORGET_PASSWORD = URL + "user/forgetPassword";
	private static final String USER_GUEST_LOGIN = URL + "user/guest";
	private static final String USER_REGISTER = URL + "user/register";
	private static final String USER_LOGIN = URL + "user/login";
	private static final String USER_THIRD_LOGIN = URL + "user/thirdAccount";
	private static final String USER_BIND_EMAIL = URL + "user/bindEmail";
	private static final String USER_VALIDATE_CODE = URL + "user/validatorCode";
	private static final String USER_PAY_RECORDS = URL + "user/orderList";
	private static final String GAME_SHARE_REPORT = URL + "game/shareReport";
	private static final String GAME_GAME_CONFIG = URL + "game/config";
	private static final String GAME_ENTER_SERVER = URL + "game/enterGame";
	private static final String GAME_PRODUCT_LIST = URL + "game/goodsList";
	private static final String ORDER_REPORT = URL + "order/reportAndroid";
	private static final String GAME_INSTALL_REPORT = URL + "game/install";
	private static final String USER_DEVICE_ID = URL + "user/getAndroidDeviceId";
	private static final String ORDER_GET_STATUS = URL + "order/info";

	/**
	 * These paths serve the Facebook gift methods below but sit under game/, the same prefix as
	 * the game endpoints above.
	 */
	private static final String FACEBOOK_GIFT_LIKE = URL + "game/like";
	private static final String FACEBOOK_GIFT_SHARE = URL + "game/share";
	private static final String FACEBOOK_GIFT_INVITE = URL + "game/invite";
	private static final String FACEBOOK_INVITE_QUERY = URL + "game/inviteLogQuery";
	private static final String FACEBOOK_INVITE_REPORT = URL + "game/inviteLogReport";
	private static final String FACEBOOK_ACTIVITY_REPORT = URL + "game/activityReport";

	// SDK function
	public static void changePassword(Map<String, String> map, HttpCallback callback) {
		// Like every method here, this adds nothing to map; whatever fields the endpoint needs
		// must already be in it.
		post(USER_CHANGE_PASSWORD, map, callback);
	}

	public static void sendEmailCode(Map<String, String> map, HttpCallback callback) {
		post(USER_SEND_EMAIL_CODE, map, callback);
	}

	public static void forgetPassword(Map<String, String> map, HttpCallback callback) {
		post(USER_FORGET_PASSWORD, map, callback);
	}

	public static void guestLogin(Map<String, String> map, HttpCallback callback) {
		post(USER_GUEST_LOGIN, map, callback);
	}

	public static void register(Map<String, String> map, HttpCallback callback) {
		post(USER_REGISTER, map, callback);
	}

	public static void login(Map<String, String> map, HttpCallback callback) {
		post(USER_LOGIN, map, callback);
	}

	public static void thirdLogin(Map<String, String> map, HttpCallback callback) {
		post(USER_THIRD_LOGIN, map, callback);
	}

	public static void bindEmail(Map<String, String> map, HttpCallback callback) {
		post(USER_BIND_EMAIL, map, callback);
	}

	public static void validateCode(Map<String, String> map, HttpCallback callback) {
		post(USER_VALIDATE_CODE, map, callback);
	}

	/**
	 * Posts to user/orderList, not to an order/ path.
	 */
	public static void getOrderList(Map<String, String> map, HttpCallback callback) {
		post(USER_PAY_RECORDS, map, callback);
	}

	public static void getGameConfig(Map<String, String> map, HttpCallback callback) {
		post(GAME_GAME_CONFIG, map, callback);
	}

	/**
	 * Posts to order/info to query an order's status.
	 */
	public static void getPayStateVail(Map<String, String> map, HttpCallback callback) {
		post(ORDER_GET_STATUS, map, callback);
	}

	/**
	 * Posts to order/reportAndroid.
	 */
	public static void reportPayResult(Map<String, String> map, HttpCallback callback) {
		post(ORDER_REPORT, map, callback);
	}

	public static void enterGame(Map<String, String> map, HttpCallback callback) {
		post(GAME_ENTER_SERVER, map, callback);
	}

	public static void getProductList(Map<String, String> map, HttpCallback callback) {
		post(GAME_PRODUCT_LIST, map, callback);
	}

	public static void installReport(Map<String, String> map, HttpCallback callback) {
		post(GAME_INSTALL_REPORT, map, callback);
	}

	public static void shareReport(Map<String, String> map, HttpCallback callback) {
		post(GAME_SHARE_REPORT, map, callback);
	}

	/**
	 * Posts to user/getAndroidDeviceId; like every method here it returns nothing, so the result
	 * arrives only through the callback.
	 */
	public static void getDeviceID(Map<String, String> map, HttpCallback callback) {
		post(USER_DEVICE_ID, map, callback);
	}


	// Facebook gift function
	public static void getFBLikeData(Map<String, String> map, HttpCallback callback) {
		// Though named get, these and the report methods below all send POSTs; results come back
		// only through the callback.
		post(FACEBOOK_GIFT_LIKE, map, callback);
	}

	public static void getFBShareData(Map<String, String> map, HttpCallback callback) {
		post(FACEBOOK_GIFT_SHARE, map, callback);
	}

	public static void getFBInviteData(Map<String, String> map, HttpCallback callback) {
		post(FACEBOOK_GIFT_INVITE, map, callback);
	}

	public static void getFBInviteRecord(Map<String, String> map, HttpCallback callback) {
		post(FACEBOOK_INVITE_QUERY, map, callback);
	}

	public static void reportFBInviteRecord(Map<String, String> map, HttpCallback callback) {
		post(FACEBOOK_INVITE_REPORT, map, callback);
	}

	public static void reportFBActivity(Map<String, String> map, HttpCallback callback) {
		post(FACEBOOK_ACTIVITY_REPORT, map, callback);
	}
}
