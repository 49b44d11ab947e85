/*
 * Checks the URLs ApiUrls builds. App calls carry ak, appkey, uid and the current time and are
 * signed with APP_KEY, while push calls use the service secret and key. The upgrade check carries
 * vc and five random digits and no sign. Named helpers reach their paths with each argument in its
 * own parameter. The plain Application in Config keeps the app's own Application class out of
 * these tests.
 */
package com.obbetia.qingke.utils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.obbetia.qingke.constants.LoginConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The parameters each kind of API URL carries and how it is signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiUrlsTest {

	/** Recomputes the sign of url from its own parameters, in their order, with key. */
	private static void assertSigned(String url, String key) {
		// Rebuilds the sign from the encoded query as sent. Every name and value except sign is
		// joined in order without separators, the key is appended and the MD5 hex is taken. For
		// "?a=1&b=2&sign=s" the source is "a1b2", and s must equal md5Hex("a1b2" + key).
		Uri uri = Uri.parse(url);
		StringBuilder source = new StringBuilder();
		String sign = null;
		for (String pair : uri.getEncodedQuery().split("&")) {
			// The limit of 2 keeps any "=" inside a value; a pair with no "=" would make kv[1]
			// throw.
			String[] kv = pair.split("=", 2);
			if ("sign".equals(kv[0])) {
				sign = kv[1];
			} else {
				source.append(kv[0]).append(kv[1]);
			}
		}
		assertEquals(HashUtils.md5Hex(source + key), sign);
		// The sign must also come last, after at least one other parameter.
		assertTrue(url.endsWith("&sign=" + sign));
	}

	@Test
	public void appUrlsCarryTokenAppkeyTimeUidAndAValidSign() {
		long now = System.currentTimeMillis() / 1000L;
		String url = ApiUrls.getUserInfoUrl("u1", "tok");
		Uri uri = Uri.parse(url);
		assertEquals("https://passport.app.qkier.com/v1/user/profile/get", url.substring(0, url.indexOf('?')));
		assertEquals("tok", uri.getQueryParameter("ak"));
		// The appkey parameter carries APP_SECRET, while the sign is checked with APP_KEY.
		assertEquals(LoginConstants.APP_SECRET, uri.getQueryParameter("appkey"));
		assertEquals("u1", uri.getQueryParameter("uid"));
		// time is in seconds; two seconds of slack covers a clock tick between building the URL
		// and reading now.
		assertTrue(Math.abs(Long.parseLong(uri.getQueryParameter("time")) - now) <= 2);
		assertSigned(url, LoginConstants.APP_KEY);
		assertSigned(ApiUrls.getCaptchaUrl(), LoginConstants.APP_KEY);
		assertSigned(ApiUrls.getNearbyWasherListUrl("u1", "tok", "116.1", "39.9"), LoginConstants.APP_KEY);
	}

	@Test
	public void pushUrlsUseTheServiceSecretAndKey() {
		String url = ApiUrls.getReportDeviceTokenUrl("u1", "tok");
		// The same split applies on the push side: SERVICE_SECRET is sent and SERVICE_KEY signs.
		assertEquals(LoginConstants.SERVICE_SECRET, Uri.parse(url).getQueryParameter("appkey"));
		assertSigned(url, LoginConstants.SERVICE_KEY);
		assertSigned(ApiUrls.getQuitDeviceTokenUrl("u1", "tok", 3), LoginConstants.SERVICE_KEY);
	}

	@Test
	public void upgradeCheckIsUnsignedWithVersionAndRandomDigits() {
		Uri uri = Uri.parse(ApiUrls.getUpdateVersionUrl(12));
		assertEquals(LoginConstants.APP_SECRET, uri.getQueryParameter("appkey"));
		assertEquals("12", uri.getQueryParameter("vc"));
		// rd must be exactly five digits; its value differs between calls and is not checked.
		assertTrue(uri.getQueryParameter("rd").matches("[0-9]{5}"));
		assertFalse(uri.getQueryParameterNames().contains("sign"));
	}

	@Test
	public void callerNamesReachTheirEndpointsWithArgumentsInPlace() {
		// Helpers take token and user id in different orders, so each check confirms the argument
		// lands in its own parameter.
		Uri unbind = Uri.parse(ApiUrls.unbindUserWasherUrl("tok", "u1"));
		assertEquals("/washer/private/auth/unbind", unbind.getPath());
		assertEquals("tok", unbind.getQueryParameter("ak"));
		assertEquals("u1", unbind.getQueryParameter("uid"));
		Uri accounts = Uri.parse(ApiUrls.washerAccountListUrl("tok", "u1", "w9"));
		assertEquals("/washer/private/auth/list", accounts.getPath());
		assertEquals("w9", accounts.getQueryParameter("washer_id"));
		assertEquals("/washer/private/auth/adduser", Uri.parse(ApiUrls.addWasherAccountUrl("tok", "u1")).getPath());
		assertEquals("/washer/private/bind/order", Uri.parse(ApiUrls.bindWasherOrderUrl("u1", "tok")).getPath());
		Uri items = Uri.parse(ApiUrls.itemListUrl("u1", "tok", 19));
		assertEquals("/recharge/card_item/query", items.getPath());
		assertEquals("19", items.getQueryParameter("vc"));
		Uri confirm = Uri.parse(ApiUrls.getPayConfirmUrl("u1", "tok", "o5"));
		assertEquals("/payment/pay-confirm", confirm.getPath());
		assertEquals("o5", confirm.getQueryParameter("orderid"));
		assertEquals("/payment/user/cancel", Uri.parse(ApiUrls.getCancelPaymentUrl("u1", "tok")).getPath());
		Uri coupons = Uri.parse(ApiUrls.getCouponRechargeListUrl("u1", "tok", 500, 1, 19));
		assertEquals("/v1/recharge/list", coupons.getPath());
		assertEquals("500", coupons.getQueryParameter("sum"));
		assertEquals("1", coupons.getQueryParameter("usable"));
		assertEquals("/washer/private/ownlist", Uri.parse(ApiUrls.getUserWasherInfoUrl("u1", "tok")).getPath());
		String card = ApiUrls.signUrl("u1", "tok", "https://app.service.example/card/pay-by-item");
		// signUrl puts ak directly after the given address, before the other signed parameters.
		assertTrue(card.startsWith("https://app.service.example/card/pay-by-item?ak=tok&"));
		assertSigned(card, LoginConstants.APP_KEY);
	}
}
