package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;

import org.json.JSONObject;

import java.util.function.Function;

/**
 * What the request tasks share: the progress dialog over the calling activity, the stored auth
 * token without which nothing is sent, the queued tracks and request logs that go out before the
 * request, and the failure names the transport returns instead of a body. Each task sends the
 * request its method names (send) and hands the result to its own screens (respond).
 */
public abstract class NetworkCallTask extends AsyncTask<String, Integer, Object> {

	protected RequestBean requestBean;
	protected Activity activity;
	protected EduposseParser parser;
	/**
	 * Built only when an activity is given, and shown only if the request asks for it.
	 */
	private ProgressDialog Dialog;

	protected NetworkCallTask(RequestBean requestBean, Activity activity) {
		super();
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}

	/** The request's activity, else its context. */
	protected Context requestContext() {
		Context context = null;
		// The activity wins over the context when both are set.
		if (requestBean.getActivity() != null) {
			context = requestBean.getActivity();
		} else if (requestBean.getContext() != null) {
			context = requestBean.getContext();
		}
		return context;
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = requestContext();
			// Nothing is sent without a stored auth token.
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			// Queued tracks and request logs are flushed before the request, and only when there
			// is a context.
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			return send(context);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/** Sends the request the method names; null means no callback. */
	protected abstract Object send(Context context) throws Exception;

	/**
	 * Sends the request's JSON body and parses the answer; a failed call gives onFailure (an empty
	 * bean the screen still takes, or null for no callback).
	 */
	protected <T> T answer(Context context, T onFailure, Function<String, T> parse) {
		String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
		// The transport returns failure names instead of throwing, so both no network and a
		// non-2xx status land here.
		if (isFailure(feed)) {
			return onFailure;
		}
		return parse.apply(feed);
	}

	/**
	 * The chapter a post links to (method "get_feed_for_modules_subject_notification"), stored as
	 * the home screen task stores it: under the ids of the request, where "rcmrefid" and
	 * "trbrefid" are required, the annual planner ids default to -1 and the names to "". A failed
	 * call gives an empty container.
	 */
	protected SubjectTopicContainerBean chapterFeed(Context context) throws Exception {
		SubjectTopicContainerBean subjectTopicContainerBean = new SubjectTopicContainerBean();
		String feed = NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), context);
		if (isFailure(feed)) {
			return subjectTopicContainerBean;
		}
		subjectTopicContainerBean = parser.feedResponseParsing(feed, context);
		if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
			JSONObject jsonObject = requestBean.getJsonRequest();
			// "rcmrefid" and "trbrefid" have no default; getInt throws when either is missing,
			// which ends as no callback.
			int rcmrefid = jsonObject.getInt("rcmrefid");
			int trbrefid = jsonObject.getInt("trbrefid");
			int aprefid = jsonObject.has("aprefid") ? jsonObject.getInt("aprefid") : -1;
			int slicerefid = jsonObject.has("slicerefid") ? jsonObject.getInt("slicerefid") : -1;
			String bookcode = jsonObject.has("book") ? jsonObject.getString("book") : "";
			String vchaptername = jsonObject.has("vchaptername") ? jsonObject.getString("vchaptername") : "";
			int bookrefid = jsonObject.has("bookrefid") ? jsonObject.getInt("bookrefid") : -1;
			new AccessDatabaseTables().insertChapterData(context, subjectTopicContainerBean, rcmrefid, trbrefid, aprefid, slicerefid, bookcode, vchaptername, bookrefid, rcmrefid);
		}
		return subjectTopicContainerBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Dismissing can throw once the activity's window is gone; the callback still runs after
		// that.
		try {
			if (Dialog != null && Dialog.isShowing()) {
				Dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPostExecute(result);
		try {
			// A null result, from a missing token, a failed call or an error, gets no callback.
			if (result != null) {
				respond(result);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** Hands a result to the screen that asked for it. */
	protected abstract void respond(Object result) throws Exception;

	/** True for the failure names the transport returns instead of a body. */
	protected static boolean isFailure(String feed) {
		// The check ignores case, so a body that is exactly one of these names, e.g.
		// "ioexception", also counts as a failure.
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity != null) {
			// The dialog is built for every activity so onPostExecute can dismiss it; isDialogShow
			// decides whether it appears.
			Dialog = new ProgressDialog(activity);
			if (requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
				Dialog.setMessage(requestBean.getDialogText());
			} else {
				Dialog.setMessage("Loading...");
			}
			// Neither back nor a touch outside closes it; only onPostExecute does.
			Dialog.setCancelable(false);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			if (requestBean.isDialogShow()) {
				Dialog.show();
			}
		}
	}
}
