package com.zalvilin.classes;

import android.content.Context;
import android.net.Uri;

import com.zalvilin.learning.R;

import net.midezo.yasea.demo.api.ApiRequest;

import java.util.Locale;

/**
 * App-wide constants and the server settings. ZALVILIN_URL and the URLs built on it are settings:
 * changeServer switches all of them to the chosen server.
 */
public class ConstantValues {

	/** Base URL of the server, ending with "/"; every endpoint and web page lies under it. */
	public static String ZALVILIN_URL = "http://localhost:8080/";

	// Pages of the server's own site; links to them open inside the app. Each is followed by the
	// query, e.g. ZALVILIN_URL + "post.html?" + "post=12&chapterid=3".
	public static final String EXTENDED_LESSON_POST_HTML = "post.html?";
	public static final String EXTENDED_LESSON_POST_JSP = "post.jsp?";
	public static final String EXTENDED_CHANNEL_POST_HTML = "channelPost.html?";
	public static final String EXTENDED_CHANNEL_POST_JSP = "channelPost.jsp?";

	// Pictures and the link shared when a chapter or training is shared; they follow the server.
	public static String COMPLETED_CHAPTER_IMAGE_URL = ZALVILIN_URL + "images/share/completed_chapter.png";
	public static String ONGOING_CHAPTER_IMAGE_URL = ZALVILIN_URL + "images/share/ongoing_chapter.png";
	public static String COMPLETED_TRAINING_IMAGE_URL = ZALVILIN_URL + "images/share/completed_training.png";
	public static String ONGOING_TRAINING_IMAGE_URL = ZALVILIN_URL + "images/share/ongoing_training.png";
	/**
	 * These URLs are built once, when the class loads. Changing ZALVILIN_URL alone leaves them on
	 * the old server, so changeServer sets each one again.
	 */
	public static String INAPP_RESOURCE_LINK = ZALVILIN_URL + "resources.html";

	/** Locale of every date and number format. */
	public static final Locale LOCALE = Locale.ENGLISH;

	// Request codes of the post screens; CHANNEL_RESULT_CODE is also their result code.
	public static final int CHANNEL_RESULT_CODE = 7001;
	public static final int EDIT_CHANNEL_ACTIVITY = 7002;
	public static final int EDIT_CHANNEL_FRAGMENT = 7003;

	/** Hours between two prompts to update the application. */
	public static final int UPDATE_TIME_FOR_APPLICATION = 24;

	// Help desk contacts; the parsers replace them with the ones the server sends and keep those
	// in the preferences under the two keys.
	public static String REQUESTCALLBACKCONTACT = "+910000000000";
	/**
	 * These two are not final because the parsers overwrite them at runtime.
	 */
	public static String REQUESTCALLBACKEMAIL = "helpdesk@support.example";
	public static final String REQUESTCALLBACKCONTACT_STRING = "request_callback_contact";
	public static final String REQUESTCALLBACKEMAIL_STRING = "request_callback_email";

	/** Preference key of the tab to open in the ongoing and upcoming trainings screen. */
	public static final String WHICH_TAB_IN_ONGOING_AND_UPCOMING = "which_tab_in_ongoing_and_upcoming";

	/** Ten colours used in turn for poll options and class tags. */
	public static final String[] POLL_COLOR_CODES = {"#F44336", "#2196F3", "#4CAF50", "#FF9800", "#9C27B0",
			"#009688", "#E91E63", "#3F51B5", "#795548", "#607D8B"};

	/** Document types, in lower case, shown as pictures. */
	public static final String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

	/**
	 * Points the app at another server. Positions 0 to 2 take the entries of the string array
	 * server_urls; position 3 takes the URL typed in by the user (preference "local_server_url"),
	 * and keeps the current server while none has been typed.
	 */
	public static void changeServer(int position, Context context) {
		String url;
		if (position == 3) {
			url = Singleton.getReferenceProvider(context).getSharedPreferences().getString("local_server_url", "");
		} else {
			// A position outside the server_urls array throws ArrayIndexOutOfBoundsException.
			url = context.getResources().getStringArray(R.array.server_urls)[position];
		}
		url = url.trim();
		// A blank URL returns before anything is assigned, so the app never points partly at one
		// server and partly at another.
		if (url.equalsIgnoreCase("")) {
			return;
		}
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		ZALVILIN_URL = url;
		COMPLETED_CHAPTER_IMAGE_URL = url + "images/share/completed_chapter.png";
		ONGOING_CHAPTER_IMAGE_URL = url + "images/share/ongoing_chapter.png";
		COMPLETED_TRAINING_IMAGE_URL = url + "images/share/completed_training.png";
		ONGOING_TRAINING_IMAGE_URL = url + "images/share/ongoing_training.png";
		INAPP_RESOURCE_LINK = url + "resources.html";
		// The transcode service of the live classes lies under the same server.
		ApiRequest.TRANSCODE_URL = url + "online/api/v1/session/create";
	}

	/** Whether the link points at the server's own host, the only one the user's token may go to. */
	public static boolean isServiceUrl(String url) {
		String host = Uri.parse(url).getHost();
		String serviceHost = Uri.parse(ZALVILIN_URL).getHost();
		if (serviceHost == null) {
			// When the base URL has no parsable host, for example because no scheme was typed, the
			// whole base string stands in for the host.
			serviceHost = ZALVILIN_URL;
		}
		return host != null && host.equalsIgnoreCase(serviceHost);
	}
}
