package com.dalromex.callsapp.payment.google;

import android.content.Context;
import android.util.Base64;

import com.dalromex.callsapp.payment.PaymentItem;
import com.jalvatra.util.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the Market's signed purchase data: the signature must verify against the app's Market
 * public key and the nonce must be one this app sent. No key is configured, so no purchase passes.
 */
final class PurchaseVerifier {

	/** The app's Market public key, Base64 X.509; none is configured. */
	private static final String MARKET_PUBLIC_KEY = "";

	private static final SecureRandom random = new SecureRandom();
	private static final HashSet<Long> nonces = new HashSet<Long>();

	static long generateNonce() {
		long nonce = random.nextLong();
		addNonce(nonce);
		return nonce;
	}

	static synchronized void addNonce(long nonce) {
		nonces.add(nonce);
	}

	static synchronized void removeNonce(long nonce) {
		nonces.remove(nonce);
	}

	private static synchronized boolean isNonceKnown(long nonce) {
		return nonces.contains(nonce);
	}

	/**
	 * The purchases in the signed data, one record per order (its notification id as sku), or null
	 * when the data fails the check.
	 */
	static ArrayList<PaymentRecord> verifyPurchase(Context context, String signedData, String signature) {
		if (signedData == null || !isSignatureValid(signedData, signature)) {
			Logger.warn("PurchaseVerifier: signature does not verify");
			return null;
		}
		try {
			JSONObject data = new JSONObject(signedData);
			long nonce = data.optLong("nonce");
			if (!isNonceKnown(nonce)) {
				Logger.warn("PurchaseVerifier: unknown nonce " + nonce);
				return null;
			}
			removeNonce(nonce);
			ArrayList<PaymentRecord> records = new ArrayList<PaymentRecord>();
			JSONArray orders = data.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				records.add(new PaymentRecord(PaymentItem.fromOrdinal(order.getInt("purchaseState")), order.optString("notificationId", null),
						order.optString("orderId", null), signedData, order.getLong("purchaseTime"), signature));
			}
			return records;
		} catch (Exception e) {
			Logger.warn("PurchaseVerifier: unreadable purchase data: " + e);
			return null;
		}
	}

	private static boolean isSignatureValid(String signedData, String signature) {
		if (MARKET_PUBLIC_KEY.length() == 0 || signature == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(MARKET_PUBLIC_KEY, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Logger.warn("PurchaseVerifier: signature check failed: " + e);
			return false;
		}
	}
}
