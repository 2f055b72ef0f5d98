package cn.iimob.net.keys.android;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the request-signing library, which is not served. It adds the parameter "key":
 * the MD5 of the other parameters, sorted by name, as "name=value&amp;...". The server stand-in
 * computes the same to check a request.
 */
public class SecretKey {

	public static Map<String, String> GetRequestParamKey(Map<String, String> params) {
		Map<String, String> signed = new HashMap<String, String>(params);
		signed.remove("key");
		signed.put("key", key(signed));
		return signed;
	}

	/** The key of the given parameters, leaving out one named "key". */
	public static String key(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!e.getKey().equals("key")) {
				text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
