/*
 * Static HTTP helpers on Apache HttpClient and HttpURLConnection, plus connectivity checks. Both
 * form-post methods replace the caller's map with the one SecretKey.GetRequestParamKey returns and
 * post each entry as a UTF-8 form field. They return the body, or one of the markers "error",
 * "IOError" or "SoError". httpRequestPost first passes each value through Encode and then
 * UnicodeTostr. sendPost and httpRequestGet return an empty string or null on failure instead. No
 * state is shared, and each call builds its own client or connection.
 */
package com.example.beecarddriving.ope.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import cn.iimob.net.keys.android.SecretKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http连接方法类。
 * 
 */
public class IF_Net {
	
	
	/**
	 * 
	 * 以post方式向远程服务器请求数据，参数值先异或加密再编码。出错时返回 error、IOError 或 SoError
	 * 
	 * @param url
	 *            请求地址
	 * @param paramList
	 *            提交的参数，以K/V对提交,可以为null
	 * @param timeOut
	 *            连接超时时间（秒）
	 * @return
	 */
	public static String httpRequestPost(String url, Map<String, String> paramList, int timeOut) {
		// A null map becomes an empty one, so SecretKey always receives a map.
		if (paramList == null){
			paramList = new HashMap<String, String>();
		}
		//获取请求参数的密钥
		paramList = SecretKey.GetRequestParamKey(paramList);
		String result = null;
		HttpParams httpParams = new BasicHttpParams();

		// timeOut is in seconds, so 15 becomes 15000 milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, timeOut * 1000); // 设置连接超时时间
		HttpConnectionParams.setSoTimeout(httpParams, 60000); // 设置读取超时时间 60秒
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(
				ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);

		try {
			HttpPost httpost = new HttpPost(url);

			if (paramList != null) {
				List postData = new ArrayList();
				Iterator entries = paramList.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					// Keys are sent unchanged; each value goes through Encode, then UnicodeTostr,
					// and UrlEncodedFormEntity encodes the pair once more.
					postData.add(new BasicNameValuePair((String) entry.getKey(),
							UnicodeTostr(Encode((String) entry.getValue()))));
				}

				// UnicodeTostr has already turned every "%" into "-", so text such as -E4-B8-AD
				// passes this form encoding unchanged, while a "+" becomes %2B.
				httpost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			}

			HttpResponse httpresponse = httpClient.execute(httpost);
			String httpStatus = httpresponse.getStatusLine().toString();
			// The whole status line is searched, so any '4' or '5' after its first character, in
			// the code or the reason phrase, yields "error". "HTTP/1.1 404 Not Found" has a '4' at
			// index 9, while "HTTP/1.1 200 OK" has neither and carries on.
			if (httpStatus.indexOf("4") > 0 || httpStatus.indexOf("5") > 0) {
				Log.d("", "");
				result = "error";
				return result;
			}

			HttpEntity httpEntity = httpresponse.getEntity();
			if (httpEntity != null) {

				result = EntityUtils.toString(httpEntity);// 读取响应内容
				httpEntity.consumeContent();
			}

			return result;
		} catch (SocketTimeoutException ste) {
			result = "SoError";
		} catch (IOException e) {
			result = "IOError";
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("", "");

			result = "error";
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns inside try, so each call's client is
			// shut down.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	
	
	
	
	/**
	 * 
	 * 以post方式向远程服务器请求数据，参数值原样提交。出错时返回 error、IOError 或 SoError
	 * 
	 * @param url
	 *            请求地址
	 * @param paramList
	 *            提交的参数，以K/V对提交,可以为null
	 * @param timeOut
	 *            连接超时时间（秒）
	 * @return
	 */
	public static String httpRequestPosts(String url, Map<String, String> paramList, int timeOut) {
		if (paramList == null){
			paramList = new HashMap<String, String>();
		}
		//获取请求参数的密钥
		paramList = SecretKey.GetRequestParamKey(paramList);
		String result = null;
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, timeOut * 1000); // 设置连接超时时间
		HttpConnectionParams.setSoTimeout(httpParams, 60000); // 设置读取超时时间 60秒
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter(
				ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);

		try {
			HttpPost httpost = new HttpPost(url);

			if (paramList != null) {
				List postData = new ArrayList();
				Iterator entries = paramList.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					// Unlike httpRequestPost, values are posted exactly as SecretKey returns them,
					// without Encode or UnicodeTostr.
					postData.add(new BasicNameValuePair((String) entry.getKey(),
							(String) entry.getValue()));
				}

				httpost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			}

			HttpResponse httpresponse = httpClient.execute(httpost);
			String httpStatus = httpresponse.getStatusLine().toString();
			if (httpStatus.indexOf("4") > 0 || httpStatus.indexOf("5") > 0) {
				Log.d("", "");
				result = "error";
				return result;
			}

			HttpEntity httpEntity = httpresponse.getEntity();
			if (httpEntity != null) {

				result = EntityUtils.toString(httpEntity);// 读取响应内容
				httpEntity.consumeContent();
			}

			return result;
		} catch (SocketTimeoutException ste) {
			result = "SoError";
		} catch (IOException e) {
			result = "IOError";
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("", "");

			result = "error";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	
	/**
	 * 
	 * 异或加密
	 * 
	 * @param strSource
	 * @return
	 */
	public static String Encode(String strSource) {
		// XORs each character with the key character at keychar and appends the result. Null input
		// is treated as empty, and empty input returns an empty string.
		String strEncode = "";

		if (strSource == null) {
			strSource = "";
		}

		char[] source = strSource.toCharArray();

		char[] key = "".toCharArray();
		int keychar = 0;

		for (int i = 0; i < source.length; i++) {
			char sourcechar = source[i];
			sourcechar = (char) (sourcechar ^ key[keychar]);

			strEncode += String.valueOf(sourcechar);

			// keychar climbs to the last key character and then stays there instead of wrapping.
			// With a three-character key, source indexes 0 to 4 use key indexes 0, 1, 2, 2, 2.
			if (keychar < key.length - 1) {
				keychar++;
			}
		}

		return strEncode;
	}

	

	/**
	 * 
	 * 按 UTF-8 做 URL 编码，再把 "%" 替换为 "-"
	 * 
	 * @param str
	 *            要转换的字符窜
	 * @return
	 */
	public static String UnicodeTostr(String str) {
		String strUTF1 = "";
		try {
			// URLEncoder gives form-style output: a space becomes "+", and each non-ASCII
			// character becomes its UTF-8 bytes as %XX. So "中" gives "%E4%B8%AD", and after the
			// replace, "-E4-B8-AD".
			strUTF1 = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strUTF1.replace("%", "-"); // 将%替换为 -
	}

	/**
	 * 
	 * 
	 * @param linkUrl
	 *            链接地址。
	 * @param postData
	 *            要提交的数据，可以为null。
	 * @param headparam
	 *            请求头设置，格式：key-param名;value-param值。可为null。
	 * @param charset
	 *            返回数据的编码方式。
	 * @return 返回的结果
	 */
	public static String sendPost(String linkUrl, String postData,
			Map headparam, String charset) {
		// Returns the body only for HTTP 200, joined without line breaks because readLine drops
		// them. Any other status returns the empty string, and an IOException returns whatever was
		// read before it.
		String result = "";
		URL url = null;
		HttpURLConnection httpUrl = null;
		BufferedReader br = null;
		try {
			url = new URL(linkUrl);
			httpUrl = (HttpURLConnection) url.openConnection();
			httpUrl.setRequestMethod("POST");

			if (headparam != null) {
				Iterator iterator = headparam.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry map = (Map.Entry) iterator.next();
					httpUrl.setRequestProperty((String) map.getKey(),
							(String) headparam.get(map.getKey()));
				}
			}

			// Without a body the connection is opened explicitly. With a body, setDoOutput must
			// come before getOutputStream, and getBytes with no argument uses the platform default
			// charset.
			if (postData == null || "".equals(postData)) {
				httpUrl.connect();
			} else {
				httpUrl.setDoOutput(true);
				httpUrl.getOutputStream().write(postData.getBytes());
				httpUrl.getOutputStream().flush();
			}

			if (httpUrl.getResponseCode() == 200) {
				br = new BufferedReader(new InputStreamReader(
						httpUrl.getInputStream(), charset));
				for (String line = null; (line = br.readLine()) != null; result += line)
					;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public static String httpRequestGet(String url) {
		// Returns the body, or null when there is no entity or any exception occurs; exceptions
		// are logged with the URL, not rethrown.
		String response = null;
		HttpClient client = new DefaultHttpClient();

		client.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);
		try {
			HttpGet hget = new HttpGet(url);
			HttpResponse httpresponse = client.execute(hget);

			HttpEntity httpEntity = httpresponse.getEntity();

			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);// 读取响应内容

				httpEntity.consumeContent();
			}

		} catch (Exception e) {
			Log.d("" + url + "时，发生异常！", e.toString());
		}

		return response;
	}

	/**
	 * 检测设备是否联网
	 * 
	 * @param context
	 * @return [参数说明] context：上下文环境
	 * 
	 */
	public static boolean checkNet(Context context) {
		boolean isConnect = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the result is that network's isAvailable value.
		// Reading it needs the ACCESS_NETWORK_STATE permission.
		if (connectManager.getActiveNetworkInfo() != null) {
			isConnect = connectManager.getActiveNetworkInfo().isAvailable();
		}
		return isConnect;
	}

	/**
	 * 打开系统网络设置界面
	 * 
	 * @param context
	 * [参数说明]
	 * 
	 * 
	 */
	@SuppressLint("NewApi")
	public static void ConnectWiFi(Context context) {
		// Above GINGERBREAD_MR1, that is from API 11, the general settings screen opens; on API 10
		// and below, the wireless settings screen opens instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_SETTINGS));
		} else {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
