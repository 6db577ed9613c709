package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.CertDetailsCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingBaseFragment;

import org.json.JSONObject;

/**
 * Runs the chapter and training requests (a chapter's modules, the certificates, the start of a
 * payment) in the background and stores their results. A request without a method only sends the
 * queued tracks and request logs, which every task does first.
 */
public class NetworkCallForChaptersAndModules extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Activity activity;
	private EduposseParser parser;
	private ProgressDialog Dialog;

	public NetworkCallForChaptersAndModules(RequestBean requestBean, Activity activity) {
		super();
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = null;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			// Nothing is sent without a stored auth token.
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			if (requestBean.getMethod() == null || requestBean.getMethod().equalsIgnoreCase("")) {
				return null;
			} else if (requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")) {
				SubjectTopicContainerBean subjectTopicContainerBean = new SubjectTopicContainerBean();
				String feed = NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return subjectTopicContainerBean;
				}
				subjectTopicContainerBean = parser.feedResponseParsing(feed, context);
				if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
					// Stored under the ids of the request; without "rcmrefid" the chapter takes the
					// channel id of the first parsed subject (and lprefid stays -1). The annual
					// planner ids default to -1 and the names to "".
					JSONObject jsonObject = requestBean.getJsonRequest();
					int rcmrefid;
					if (jsonObject.has("rcmrefid")) {
						rcmrefid = jsonObject.getInt("rcmrefid");
					} else {
						rcmrefid = subjectTopicContainerBean.classesSubjectBeans.get(0).getChannelId();
					}
					int trbrefid = jsonObject.has("trbrefid") ? jsonObject.getInt("trbrefid") : -1;
					int aprefid = jsonObject.has("aprefid") ? jsonObject.getInt("aprefid") : -1;
					int slicerefid = jsonObject.has("slicerefid") ? jsonObject.getInt("slicerefid") : -1;
					String bookcode = jsonObject.has("book") ? jsonObject.getString("book") : "";
					String vchaptername = jsonObject.has("vchaptername") ? jsonObject.getString("vchaptername") : "";
					int bookrefid = jsonObject.has("bookrefid") ? jsonObject.getInt("bookrefid") : -1;
					int lprefid = jsonObject.has("rcmrefid") ? jsonObject.getInt("rcmrefid") : -1;
					new AccessDatabaseTables().insertChapterData(context, subjectTopicContainerBean, rcmrefid, trbrefid, aprefid, slicerefid, bookcode, vchaptername, bookrefid, lprefid);
				}
				return subjectTopicContainerBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_certificate_details_of_trainings")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				if (requestBean.getDirtyFlagClass() != null)
					requestBean.getDirtyFlagClass().canHit(true);
				CertDetailsCommonBean certDetailsCommonBean = parser.certDetailsParsing(feed);
				if (certDetailsCommonBean.getStatus() != null && certDetailsCommonBean.getStatus().equalsIgnoreCase("success")) {
					// The training cards read each batch's certificate from this store.
					new AccessDatabaseTables().insertCertificateDetails(context, certDetailsCommonBean.getCertDetailBeen());
					if (requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().putCurrentTime();
				}
				return certDetailsCommonBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("initiate_transaction_record")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean profileInformationBean = parser.updateProfileInformationParsing(feed);
				return profileInformationBean;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (Dialog != null && Dialog.isShowing()) {
				Dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPostExecute(result);
		try {
			// A null result, from a missing token, a failed call, a request without a method or an
			// error, gets no callback. The payment start has no callback either.
			if (result != null) {
				if (requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")) {
					SubjectTopicContainerBean bean = (SubjectTopicContainerBean) result;
					if (requestBean.getClassFragment() instanceof ModulesResourcesFragment) {
						((ModulesResourcesFragment) requestBean.getClassFragment()).responseForFeeds(bean);
					}
				} else if (requestBean.getMethod().equalsIgnoreCase("get_certificate_details_of_trainings")) {
					CertDetailsCommonBean bean = (CertDetailsCommonBean) result;
					if (requestBean.getClassFragment() instanceof TrainingBaseFragment) {
						((TrainingBaseFragment) requestBean.getClassFragment()).responseFromCertificateDetails(bean);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** True for the failure names the transport returns instead of a body. */
	private boolean isFailure(String feed) {
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity != null) {
			Dialog = new ProgressDialog(activity);
			if (requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
				Dialog.setMessage(requestBean.getDialogText());
			} else {
				Dialog.setMessage("Loading...");
			}
			Dialog.setCancelable(false);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			if (requestBean.isDialogShow()) {
				Dialog.show();
			}
		}
	}
}
