package com.zalvilin.network;

import android.content.Context;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;

/**
 * Runs the silent requests of the background services and dialogs (the data usage report, the URL
 * of an in-app notification). They show no progress dialog and have no screen to call back; the
 * data usage report clears the reported counters once the server has them.
 */
public class NetworkCallForServices extends NetworkCallTask {

	private Context context;

	public NetworkCallForServices(RequestBean requestBean, Context context) {
		// No activity is passed, so onPreExecute shows no dialog; the context is kept for
		// requestContext.
		super(requestBean, null);
		this.context = context;
	}

	/** The request's activity or context, else the one the task was given. */
	@Override
	protected Context requestContext() {
		// Without this fallback, a request carrying neither an activity nor a context would run
		// with a null context.
		Context context = super.requestContext();
		return context != null ? context : this.context;
	}

	@Override
	protected Object send(Context context) throws Exception {
		// The singleton is fetched before the method is checked, so it is needed even for an
		// unknown method.
		Singleton singleton = Singleton.getReferenceProvider(context);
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
			// The bean is returned only to keep the result non-null; respond ignores it.
			return bean;
		} else if (requestBean.getMethod().equalsIgnoreCase("notification_in_app_api_hit")) {
			// The target is the URL carried by the request, not a JSON body.
			String feed = NetworkConnnection.notificationUrlNetworkHit(requestBean.getUrl(), context);
			// A failed fetch returns null; nothing is stored for it.
			if (isFailure(feed)) {
				return null;
			}
			ProfileInformationBean bean = parser.updateProfileInformationParsing(feed);
			return bean;
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		// Nobody is called back.
	}
}
