package com.zalvilin.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * The transport to the server at ConstantValues.ZALVILIN_URL. Every call returns the response
 * body, or on failure the simple name of what went wrong, never null: "ConnectionException" (no
 * network), "UnsupportedEncodingException" (the request can't be encoded),
 * "ClientProtocolException" (an HTTP status outside 2xx), "IOException" (any I/O failure) or
 * "ParseException" (a body that isn't UTF-8 text).
 *
 * When the preference "auth_token" is set, it goes out as the header "authtoken" and, in JSON
 * requests, as the field "authtoken" (replacing the placeholder some requests carry). The bytes
 * sent and received are added to the data-usage preferences of the current network type.
 */
public class NetworkConnnection {

	/**
	 * Timeouts are in milliseconds: 30 s to connect and 60 s to read, per request.
	 */
	private static final int CONNECT_TIMEOUT = 30000;
	private static final int READ_TIMEOUT = 60000;
	private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

	/** Posts a request to the main servlet. */
	public static String doNetworkHit(JSONObject json, Context context) {
		return postJson("request_mobile_servlet", json, context);
	}

	/** Posts a request to the feed servlet (lesson feeds, metadata, ratings). */
	public static String getFeedFromNetwork(JSONObject json, Context context) {
		return postJson("request_post_servlet", json, context);
	}

	/** Posts a search request to the search servlet. */
	public static String doNetworkHitPHP(JSONObject json, Context context) {
		return postJson("search_servlet", json, context);
	}

	/** Posts the given text to the list servlet for one kind of list, e.g. "designation". */
	public static String getFieldOfStudyNetworkHit(String body, Context context, String kind) {
		String url;
		byte[] bytes;
		try {
			// The kind is URL-encoded, so "field of study" goes out as "field+of+study".
			url = ConstantValues.ZALVILIN_URL + "field_of_study_servlet?type=" + URLEncoder.encode(kind, "UTF-8");
			bytes = body.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "UnsupportedEncodingException";
		}
		return send(url, "POST", "text/plain; charset=UTF-8", bytes, context);
	}

	/** Fetches the URL of an in-app notification rule; a relative one lies under the server. */
	public static String notificationUrlNetworkHit(String url, Context context) {
		String target = url;
		// Example: "/rules/7" becomes ZALVILIN_URL + "rules/7". The slash is dropped because
		// servlet names are appended to ZALVILIN_URL with none. Absolute URLs go out as they are.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			target = ConstantValues.ZALVILIN_URL + (url.startsWith("/") ? url.substring(1) : url);
		}
		return send(target, "GET", null, null, context);
	}

	/**
	 * Uploads the picture at the given local path as the multipart part "file". The server answers
	 * with a JSON array whose first object names the stored picture.
	 */
	public static String imageUploadNetworkHit(String imagePath, Context context) {
		// The time in the boundary makes it unlikely to occur inside the file bytes.
		String boundary = "----EduposseBoundary" + System.currentTimeMillis();
		File file = new File(imagePath);
		String mimeType = URLConnection.guessContentTypeFromName(file.getName());
		if (mimeType == null) {
			mimeType = "application/octet-stream";
		}
		// The whole file is held in memory, because send needs the exact length for fixed-length
		// streaming.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			body.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
			body.write(("Content-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
			in = new FileInputStream(file);
			copy(in, body);
			// The closing delimiter ends with "--" as multipart/form-data requires; without it the
			// part is not terminated.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return "UnsupportedEncodingException";
		} catch (IOException e) {
			return "IOException";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return send(ConstantValues.ZALVILIN_URL + "image_upload_servlet", "POST",
				"multipart/form-data; boundary=" + boundary, body.toByteArray(), context);
	}

	/** Posts the JSON text, with the stored token in its "authtoken" field, to the servlet. */
	private static String postJson(String servlet, JSONObject json, Context context) {
		String token = getAuthToken(getSingleton(context));
		byte[] body;
		try {
			// The request is copied so the caller's JSONObject never gets the token; with no
			// token, any "authtoken" already in the body goes out unchanged.
			JSONObject request = new JSONObject(json.toString());
			if (!token.equalsIgnoreCase("")) {
				request.put("authtoken", token);
			}
			body = request.toString().getBytes("UTF-8");
		} catch (JSONException | UnsupportedEncodingException e) {
			return "UnsupportedEncodingException";
		}
		return send(ConstantValues.ZALVILIN_URL + servlet, "POST", JSON_CONTENT_TYPE, body, context);
	}

	/**
	 * Sends one request and returns the body of the answer or the name of the failure. A null body
	 * sends none (GET).
	 */
	private static String send(String url, String method, String contentType, byte[] body, Context context) {
		// Without a context no connectivity check is made, and the request is tried directly.
		if (context != null && !ConnectionStatus.isInternetOn(context)) {
			return "ConnectionException";
		}
		Singleton singleton = getSingleton(context);
		String token = getAuthToken(singleton);
		long sent = 0;
		long received = 0;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(method);
			// Absolute URLs outside the server, such as notification rules, never get the token
			// header.
			if (!token.equalsIgnoreCase("") && url.startsWith(ConstantValues.ZALVILIN_URL)) {
				connection.setRequestProperty("authtoken", token);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// Fixed-length streaming sets Content-Length and sends the body without buffering
				// it again.
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
				// The sent count is set only after the body is written, so a failed write leaves
				// it at 0.
				sent = body.length;
			}
			int status = connection.getResponseCode();
			// The body of a non-2xx answer is not read, so the received count stays 0.
			if (status < 200 || status > 299) {
				return "ClientProtocolException";
			}
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			try {
				copy(in, response);
			} finally {
				in.close();
			}
			received = response.size();
			try {
				// The strict decoder reports malformed bytes instead of replacing them, so invalid
				// UTF-8 becomes "ParseException" rather than text with replacement characters.
				return Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(response.toByteArray())).toString();
			} catch (CharacterCodingException e) {
				return "ParseException";
			}
		} catch (IOException e) {
			return "IOException";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Counting happens in finally, so the bytes of failed calls are recorded too; without
			// a singleton nothing is counted.
			if (singleton != null) {
				addDataUsage(singleton.getSharedPreferences(), isWifi(context), sent, received);
			}
		}
	}

	/** The shared state of the app; without a context, the one already made. */
	private static Singleton getSingleton(Context context) {
		if (context != null) {
			return Singleton.getReferenceProvider(context);
		}
		return Singleton.getSingleton();
	}

	private static String getAuthToken(Singleton singleton) {
		if (singleton == null) {
			return "";
		}
		return singleton.getSharedPreferences().getString("auth_token", "");
	}

	private static boolean isWifi(Context context) {
		// Without a context, the bytes are counted as mobile.
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Adds the byte counts to data_used_in_{request|response}_application_{wifi|mobile}; these are
	 * reported by logappdatausage and reset to 0 once the server has them.
	 */
	private static synchronized void addDataUsage(SharedPreferences preferences, boolean wifi, long sent, long received) {
		// Calls that moved no bytes leave the preferences untouched.
		if (sent == 0 && received == 0) {
			return;
		}
		String network = wifi ? "wifi" : "mobile";
		String requestKey = "data_used_in_request_application_" + network;
		String responseKey = "data_used_in_response_application_" + network;
		// The read-add-write is synchronized so concurrent tasks don't lose each other's counts.
		// Example: 1200 sent and 3400 received on wifi add 1200 and 3400 to the two wifi keys.
		preferences.edit()
				.putLong(requestKey, preferences.getLong(requestKey, 0) + sent)
				.putLong(responseKey, preferences.getLong(responseKey, 0) + received)
				.commit();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Data is copied in 8 KB chunks; read returns -1 at the end of the stream.
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
