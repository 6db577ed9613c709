package com.zalvilin.network;

import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;

/**
 * Runs the silent requests of the background services and dialogs (the data usage report, the URL
 * of an in-app notification). They have no screen to call back; the data usage report clears the
 * reported counters once the server has them.
 */
public class NetworkCallForServices extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Context context;
	private EduposseParser parser;

	public NetworkCallForServices(RequestBean requestBean, Context context) {
		super();
		this.requestBean = requestBean;
		this.context = context;
		parser = new EduposseParser();
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = this.context;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			// Nothing is sent without a stored auth token.
			Singleton singleton = Singleton.getReferenceProvider(context);
			String authToken = singleton.getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			EmptySharedPrefrencesForTrack.empty(context, parser);
			EmptyAllRequestLog.empty(context, parser);
			if (requestBean.getMethod() == null) {
				return null;
			} else if (requestBean.getMethod().equalsIgnoreCase("data_used_in_application")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				// The session flag is set whether or not the report gets through.
				singleton.getSharedPreferences().edit().putBoolean("network_hit_boolean_for_application_session", true).commit();
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean bean = parser.updateProfileInformationParsing(feed);
				// On success the counters go back to 0 and the time spent and notification reports
				// are cleared, so the next report starts afresh.
				if (bean.response.equals("success")) {
					singleton.getSharedPreferences().edit()
							.putLong("data_used_in_response_application_wifi", 0)
							.putLong("data_used_in_request_application_wifi", 0)
							.putLong("data_used_in_request_application_mobile", 0)
							.putLong("data_used_in_response_application_mobile", 0)
							.putString("applcationTimeSpent", null)
							.putString("notification_reached_to_client", null)
							.putString("notification_in_app_shown_to_client", null)
							.commit();
				}
				return bean;
			} else if (requestBean.getMethod().equalsIgnoreCase("notification_in_app_api_hit")) {
				// The target is the URL carried by the request, not a JSON body.
				String feed = NetworkConnnection.notificationUrlNetworkHit(requestBean.getUrl(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean bean = parser.updateProfileInformationParsing(feed);
				return bean;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/** True for the failure names the transport returns instead of a body. */
	private boolean isFailure(String feed) {
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}
}
