package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.CertDetailsCommonBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ModulesResourcesFragment;
import com.zalvilin.fragments.TrainingBaseFragment;

import org.json.JSONObject;

/**
 * Runs the chapter and training requests (a chapter's modules, the certificates, the start of a
 * payment) in the background and stores their results. A request without a method only sends the
 * queued tracks and request logs, which every task does first.
 */
public class NetworkCallForChaptersAndModules extends NetworkCallTask {

	public NetworkCallForChaptersAndModules(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// Unlike the other tasks, an empty method is also treated as sending nothing.
		if (requestBean.getMethod() == null || requestBean.getMethod().equalsIgnoreCase("")) {
			return null;
		} else if (requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")) {
			SubjectTopicContainerBean subjectTopicContainerBean = new SubjectTopicContainerBean();
			String feed = NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), context);
			// On failure the empty container is returned without being stored.
			if (isFailure(feed)) {
				return subjectTopicContainerBean;
			}
			subjectTopicContainerBean = parser.feedResponseParsing(feed, context);
			// The response is compared directly, so the parsed container must carry a non-null
			// response.
			if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
				// Stored under the ids of the request; without "rcmrefid" the chapter takes the
				// channel id of the first parsed subject (and lprefid stays -1). The annual
				// planner ids default to -1 and the names to "".
				JSONObject jsonObject = requestBean.getJsonRequest();
				int rcmrefid;
				if (jsonObject.has("rcmrefid")) {
					rcmrefid = jsonObject.getInt("rcmrefid");
				} else {
					// This needs at least one parsed subject; get(0) throws on an empty list.
					rcmrefid = subjectTopicContainerBean.classesSubjectBeans.get(0).getChannelId();
				}
				int trbrefid = jsonObject.has("trbrefid") ? jsonObject.getInt("trbrefid") : -1;
				int aprefid = jsonObject.has("aprefid") ? jsonObject.getInt("aprefid") : -1;
				int slicerefid = jsonObject.has("slicerefid") ? jsonObject.getInt("slicerefid") : -1;
				String bookcode = jsonObject.has("book") ? jsonObject.getString("book") : "";
				String vchaptername = jsonObject.has("vchaptername") ? jsonObject.getString("vchaptername") : "";
				int bookrefid = jsonObject.has("bookrefid") ? jsonObject.getInt("bookrefid") : -1;
				int lprefid = jsonObject.has("rcmrefid") ? jsonObject.getInt("rcmrefid") : -1;
				// For example, a request with only "rcmrefid": 12 stores rcmrefid 12 and lprefid
				// 12, every other id as -1, and both names as "".
				new AccessDatabaseTables().insertChapterData(context, subjectTopicContainerBean, rcmrefid, trbrefid, aprefid, slicerefid, bookcode, vchaptername, bookrefid, lprefid);
			}
			return subjectTopicContainerBean;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_certificate_details_of_trainings")) {
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			if (isFailure(feed)) {
				// A failed certificate fetch yields null and leaves the hit flags unchanged.
				return null;
			}
			// Any non-failure reply re-enables hits. The time stamp is put only after a successful
			// store.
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
			return answer(context, null, parser::updateProfileInformationParsing);
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		// The payment start has no callback.
		if (requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")) {
			SubjectTopicContainerBean bean = (SubjectTopicContainerBean) result;
			// Only the request's own fragment is called back. Without one, the reply is dropped.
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

}
