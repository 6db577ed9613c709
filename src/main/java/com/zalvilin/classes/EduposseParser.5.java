package com.zalvilin.classes;
import android.content.Context;
import android.content.SharedPreferences;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.OraganizationCommonBean;
import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.PublishersChannelBean;
import com.zalvilin.beans.PublishersChannelBucketBean;
import com.zalvilin.beans.SyncBean;
import com.zalvilin.beans.SyncBucketBean;
import com.zalvilin.beans.SyncPostBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TrainingInstancesStateBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {
	
	/**
	 * Parses the poll votes response into a bucket of ChannelLikeBean objects
	 * 
	 * @param jsonString
	 * @return ChannelLikeBucketBean
	 */
	public ChannelLikeBucketBean channelpollUserParing(String jsonString) {
		// Any JSONException is logged and reported, and the bucket is returned with whatever was
		// set before the failure. Status and message are set first, so a failure inside the loop
		// returns them without a list.
		ChannelLikeBucketBean bucketBean = new ChannelLikeBucketBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			bucketBean.setStatus(status);
			bucketBean.setMessage(message);
			// Success is matched ignoring case, while the session check below is case-sensitive on
			// both "failed" and "NO SESSION".
			if(status.equalsIgnoreCase("success")){
				// The vote total is stored through the notifications-count setter of the bucket.
				bucketBean.setTotalNotifications(jsonObject.getInt("totalvotes"));
				ArrayList<ChannelLikeBean> beans = new ArrayList<ChannelLikeBean>();
				JSONArray jsonArray = jsonObject.getJSONArray("votes");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject innerRecord = jsonArray.getJSONObject(i);
					ChannelLikeBean likeBean = new ChannelLikeBean();
					likeBean.setUserid(innerRecord.getInt("usmrefid"));
					likeBean.setUsername(innerRecord.getString("usmname"));
					likeBean.setUserpicture(innerRecord.getString("userpic"));
					likeBean.setLikedate(innerRecord.getString("votedate"));
					likeBean.setActuallikedate(innerRecord.getString("actualvotedate"));
					// "userschool" is optional and becomes "" when absent. Every other vote field
					// is required, and one missing field drops the whole list.
					if(innerRecord.has("userschool")){
						likeBean.setUserSchool(innerRecord.getString("userschool"));
					}else{
						likeBean.setUserSchool("");
					}
					likeBean.setLomrefid(innerRecord.getInt("puarefid"));
					beans.add(likeBean);
				}
				bucketBean.setBeans(beans);
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					bucketBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bucketBean;
	}

	/**
	 * This is used for parsing the Training Instances response
	 * @param jsonString
	 * @return TrainingInstanceBucketBean
	 */
	public TrainingInstanceBucketBean trainingInstancesParsing(String jsonString) {
		TrainingInstanceBucketBean dataBucketBean = new TrainingInstanceBucketBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			dataBucketBean.setStatus(status);
			dataBucketBean.setMessage(message);
			if(status.equalsIgnoreCase("success")){
				JSONArray traings_jsonArray = jsonObject.getJSONArray("trainings");
				ArrayList<TrainingInstanceBean> instanceBeans = new ArrayList<TrainingInstanceBean>();
				// An empty array still sets an empty list on the bucket, not null.
				if(traings_jsonArray.length() > 0){
					for (int i = 0; i < traings_jsonArray.length(); i++) {
						JSONObject trnInstanceJsonObject = traings_jsonArray.getJSONObject(i);
						TrainingInstanceBean instanceBean = new TrainingInstanceBean();
						instanceBean.setTrnrefid(trnInstanceJsonObject.getInt("trnrefid"));
						instanceBean.setTrnname(trnInstanceJsonObject.getString("trnname"));
						instanceBean.setBatchcount(trnInstanceJsonObject.getInt("batchcount"));
						instanceBean.setRegstartdate(trnInstanceJsonObject.getString("regstartdate"));
						instanceBean.setRegenddate(trnInstanceJsonObject.getString("regenddate"));
						instanceBean.setStartdate(trnInstanceJsonObject.getString("startdate"));
						instanceBean.setEnddate(trnInstanceJsonObject.getString("enddate"));
						instanceBean.setCoursename(trnInstanceJsonObject.getString("coursename"));
						instanceBean.setTrnstate(trnInstanceJsonObject.getString("trnstate"));
						instanceBean.setTrarefid(trnInstanceJsonObject.getInt("trarefid"));
						instanceBean.setTraname(trnInstanceJsonObject.getString("traname"));
						instanceBean.setTralogo(trnInstanceJsonObject.getString("tralogo"));
						if(trnInstanceJsonObject.has("pretesturl")){
							instanceBean.setPretesturl(trnInstanceJsonObject.getString("pretesturl"));
						}else{
							instanceBean.setPretesturl("");
						}
						if(trnInstanceJsonObject.has("posttesturl")){
							instanceBean.setPosttesturl(trnInstanceJsonObject.getString("posttesturl"));
						}else{
							instanceBean.setPosttesturl("");
						}
						if(trnInstanceJsonObject.has("feedbackurl")){
							instanceBean.setFeedbackurl(trnInstanceJsonObject.getString("feedbackurl"));
						}else{
							instanceBean.setFeedbackurl("");
						}
						// A missing "hascertificate" defaults to true, unlike the other booleans
						// here, which default to false except "passcoderequired".
						if(trnInstanceJsonObject.has("hascertificate")){
							instanceBean.setHasCertificate(trnInstanceJsonObject.getBoolean("hascertificate"));
						}else{
							instanceBean.setHasCertificate(true);
						}
						if(trnInstanceJsonObject.has("accesscodeinfo")){
							instanceBean.setAccescodeinfo(trnInstanceJsonObject.getString("accesscodeinfo"));
						}else{
							instanceBean.setAccescodeinfo("");
						}
						if(trnInstanceJsonObject.has("stateinfo")){
							// The nested parser is handed the "stateinfo" object and reads a
							// "stateinfo" array inside it, so the response must nest it as
							// {"stateinfo": {"stateinfo": [...]}}. A missing key gives an empty
							// list, not null.
							instanceBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(trnInstanceJsonObject.getJSONObject("stateinfo")));
						}else{
							instanceBean.setTrainingInstancesStateBeans(new ArrayList<TrainingInstancesStateBean>());
						}
						if(trnInstanceJsonObject.has("trninfo")){
							instanceBean.setTrninfo(trnInstanceJsonObject.getString("trninfo"));
						}else{
							instanceBean.setTrninfo("");
						}
						if(trnInstanceJsonObject.has("ticertifbits")){
							instanceBean.setTicertifbits(trnInstanceJsonObject.getString("ticertifbits"));
						}else{
							instanceBean.setTicertifbits("");
						}
						if(trnInstanceJsonObject.has("tiprofreqfields")){ 
							instanceBean.setProfileReqBits(trnInstanceJsonObject.getString("tiprofreqfields"));
						}else{
							instanceBean.setProfileReqBits("");
						}
						if(trnInstanceJsonObject.has("ticertreqfields")){ 
							instanceBean.setCertReqBits(trnInstanceJsonObject.getString("ticertreqfields"));
						}else{
							instanceBean.setCertReqBits("");
						}
						// A missing number defaults to 0 throughout this block, except "mid".
						if(trnInstanceJsonObject.has("appversionnumber")){ 
							instanceBean.setAppVersionNumber(trnInstanceJsonObject.getInt("appversionnumber"));
						}else{
							instanceBean.setAppVersionNumber(0);
						}
						if(trnInstanceJsonObject.has("appupdaterequired")){ 
							instanceBean.setAppUpdateRequire(trnInstanceJsonObject.getBoolean("appupdaterequired"));
						}else{
							instanceBean.setAppUpdateRequire(false);
						}
						if(trnInstanceJsonObject.has("tiprofilebitsv2")){ 
							instanceBean.setTiprofilebits(trnInstanceJsonObject.getString("tiprofilebitsv2"));
						}else{
							instanceBean.setTiprofilebits("");
						}
						if(trnInstanceJsonObject.has("ispaid")){ 
							instanceBean.setPaid(trnInstanceJsonObject.getBoolean("ispaid"));
						}else{
							instanceBean.setPaid(false);
						}
						if(trnInstanceJsonObject.has("enrollment_end_code")){ 
							instanceBean.setEnrollmentEndCode(trnInstanceJsonObject.getInt("enrollment_end_code"));
						}else{
							instanceBean.setEnrollmentEndCode(0);
						}
						if(trnInstanceJsonObject.has("enrollment_end_reason")){ 
							instanceBean.setEnrollmentEndReason(trnInstanceJsonObject.getString("enrollment_end_reason"));
						}else{
							instanceBean.setEnrollmentEndReason("");
						}
						if(trnInstanceJsonObject.has("paymentinfo")){ 
							instanceBean.setPayingDetails(trnInstanceJsonObject.getString("paymentinfo"));
						}else{
							instanceBean.setPayingDetails("");
						}
						if(trnInstanceJsonObject.has("paymentmode")){ 
							instanceBean.setPaymentmode(trnInstanceJsonObject.getString("paymentmode"));
						}else{
							instanceBean.setPaymentmode("");
						}
						// A missing "passcoderequired" defaults to true.
						if(trnInstanceJsonObject.has("passcoderequired")){ 
							instanceBean.setPasscoderequired(trnInstanceJsonObject.getBoolean("passcoderequired"));
						}else{
							instanceBean.setPasscoderequired(true);
						}
						if(trnInstanceJsonObject.has("costinr")){ 
							instanceBean.setCostinr(trnInstanceJsonObject.getInt("costinr"));
						}else{
							instanceBean.setCostinr(0);
						}
						if(trnInstanceJsonObject.has("index")){ 
							instanceBean.setIndex(trnInstanceJsonObject.getInt("index"));
						}else{
							instanceBean.setIndex(0);
						}
						if(trnInstanceJsonObject.has("traindex")){ 
							instanceBean.setTraIndex(trnInstanceJsonObject.getInt("traindex"));
						}else{
							instanceBean.setTraIndex(0);
						}
						
						// A missing "mid" defaults to -1 rather than 0, so 0 stays distinguishable
						// from absent.
						if(trnInstanceJsonObject.has("mid")){ 
							instanceBean.setMerType(trnInstanceJsonObject.getInt("mid"));
						}else{
							instanceBean.setMerType(-1);
						}
						if(trnInstanceJsonObject.has("costusd")){ 
							instanceBean.setCostusd(trnInstanceJsonObject.getInt("costusd"));
						}else{
							instanceBean.setCostusd(0);
						}
						if(trnInstanceJsonObject.has("costdisplay")){ 
							// Read as a double, while "costinr" and "costusd" are read as ints.
							instanceBean.setCostdisplay(trnInstanceJsonObject.getDouble("costdisplay"));
						}else{
							instanceBean.setCostdisplay(0.0);
						}
						if(trnInstanceJsonObject.has("tivouchertandc")){ 
							instanceBean.setVouchertandc(trnInstanceJsonObject.getString("tivouchertandc"));
						}else{
							instanceBean.setVouchertandc("");
						}
						
						// A missing "tidesigarr" gives an empty designation list.
						ArrayList<DesignationBean> designationBeans = new ArrayList<DesignationBean>();
						if(trnInstanceJsonObject.has("tidesigarr")){
							JSONArray designationJsonArray = trnInstanceJsonObject.getJSONArray("tidesigarr");
							for (int j = 0; j < designationJsonArray.length(); j++) {
								JSONObject designationObject = designationJsonArray.getJSONObject(j);
								DesignationBean bean = new DesignationBean();
								bean.setDesid(designationObject.getInt("desgrefid"));
								bean.setDesignation(designationObject.getString("designation"));
								// Each designation carries its parent training's id, which is read
								// above.
								bean.setTrnrefid(instanceBean.getTrnrefid());
								designationBeans.add(bean);
							}
						}
						instanceBean.setDesignationBeans(designationBeans);
						// "verifyrules" is the one field read without a has() check. If any
						// training lacks it, a JSONException skips line 258, so the bucket carries
						// status and message but no list at all.
						instanceBean.setVerifyrules(trnInstanceJsonObject.getJSONArray("verifyrules").toString());
						instanceBeans.add(instanceBean);
					}
				}
				dataBucketBean.setBeans(instanceBeans);
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					dataBucketBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return dataBucketBean;
	}
	
	/**
	 * Stores the raw response under "appstore_rating" only on success. The returned bucket holds
	 * just status and message and never gets a list.
	 */
	public TrainingInstanceBucketBean appstoreRating(String jsonString,Context context) {
		TrainingInstanceBucketBean dataBucketBean = new TrainingInstanceBucketBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			dataBucketBean.setStatus(status);
			dataBucketBean.setMessage(message);
			if(status.equalsIgnoreCase("success")){
				// Keep the whole response for later use
				SharedPreferences preferences = Singleton.getReferenceProvider(context).getSharedPreferences();
				// commit() writes synchronously, so the stored response is on disk before this
				// method returns.
				preferences.edit().putString("appstore_rating", jsonString).commit();
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					dataBucketBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return dataBucketBean;
	}
	
	/**
	 * Each key updates its preference only when present, so a missing key leaves the previously
	 * stored value in place.
	 */
	public TrainingInstanceBucketBean hasOnlineAccessOrNot(String jsonString,Context context) {
		TrainingInstanceBucketBean dataBucketBean = new TrainingInstanceBucketBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			dataBucketBean.setStatus(status);
			dataBucketBean.setMessage(message);
			if(status.equalsIgnoreCase("success")){
				Singleton singleton = Singleton.getReferenceProvider(context);
				if(jsonObject.has("allowedlc")){
					singleton.getSharedPreferences().edit().putBoolean("allowedlc", jsonObject.getBoolean("allowedlc")).commit();
				}
				if(jsonObject.has("streamtype")){
					singleton.getSharedPreferences().edit().putString("live_streamtype", jsonObject.getString("streamtype")).commit();
				}
				if(jsonObject.has("maxmembersingroup")){
					singleton.getSharedPreferences().edit().putInt("maxmembersingroup", jsonObject.getInt("maxmembersingroup")).commit();
				}
				
				// The role is looked at only when "isstudent" is also present. Without
				// "isstudent", "is_student_app" stays unchanged even if "cltusmrole" is sent.
				if(jsonObject.has("isstudent")){
					// The role, when present, decides over the isstudent flag ("T" means not a student)
					if(jsonObject.has("cltusmrole")){
						// A role of "T", ignoring surrounding spaces and case, means not a
						// student. Any other role value means a student, whatever "isstudent"
						// says.
						if(jsonObject.getString("cltusmrole").trim().equalsIgnoreCase("T")){
							singleton.getSharedPreferences().edit().putBoolean("is_student_app", false).commit();
						}else{
							singleton.getSharedPreferences().edit().putBoolean("is_student_app", true).commit();
						}
					}else{
						if(jsonObject.has("isstudent")){
							singleton.getSharedPreferences().edit().putBoolean("is_student_app", jsonObject.getBoolean("isstudent")).commit();
						}
					}
				}
				
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					dataBucketBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return dataBucketBean;
	}
	
	/**
	 * This is used for parsing the training instance state object
	 * @param jsonObject
	 * @return ArrayList<TrainingInstancesStateBean>
	 */
	public ArrayList<TrainingInstancesStateBean> trainingInstancesStatesParsing(JSONObject jsonObject) {
		ArrayList<TrainingInstancesStateBean> beans = new ArrayList<TrainingInstancesStateBean>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("stateinfo");
			if(jsonArray.length() > 0){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject innerObject = jsonArray.getJSONObject(i);
					TrainingInstancesStateBean bean = new TrainingInstancesStateBean();
					bean.setTrnrefid(innerObject.getInt("trnrefid"));
					bean.setTrbrefid(innerObject.getInt("trbrefid"));
					bean.setState(innerObject.getInt("stateid"));
					bean.setTitle(innerObject.getString("title"));
					bean.setDescription(innerObject.getString("description"));
					beans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return beans;
	}
	
	/**
	 * Options are attached before "totalvotes" and "hasexpired" are read. Both are mandatory, so
	 * if either is missing the bean still has its options, but total votes and expiry are left
	 * unset.
	 */
	public PollBean pollChoiceParsing(String jsonString){
		PollBean pollBean =  new PollBean();
		try {
			JSONObject object = new JSONObject(jsonString);
			String status = object.getString("status");
			// "message" is optional here, unlike in the status-checked parsers, and defaults to
			// "".
			String message = "";
			if(object.has("message")){
				message = object.getString("message");
			}
			pollBean.setStatus(status);
			pollBean.setMessage(message);
			ArrayList<PollChoiceBean> options = new ArrayList<PollChoiceBean>();
			// The poll and channel parsers fill their lists regardless of status, so a failed
			// response with data still yields entries.
			if(object.has("result")){
				JSONArray jsonArray = object.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject choiceObject = jsonArray.getJSONObject(i);
					PollChoiceBean choiceBean = new PollChoiceBean();
					choiceBean.setPomrefid(choiceObject.getInt("pomrefid"));
					choiceBean.setPomsequence(choiceObject.getInt("pomsequence"));
					choiceBean.setVotecount(choiceObject.getInt("votecount"));
					choiceBean.setVotepercentage(choiceObject.getInt("votepercentage"));
					choiceBean.setIsuservote(choiceObject.getBoolean("isuservote"));
					options.add(choiceBean);
				}
			}
			pollBean.setOptions(options);
			pollBean.setTotalVotes(object.getInt("totalvotes"));
			pollBean.setHasexpired(object.getBoolean("hasexpired"));
			if(object.has("polenddate")){
				pollBean.setPolexpirydate(object.getString("polenddate"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return pollBean;
	}
	
	public PublishersChannelBucketBean publishersChannelsParsing(String jsonString){
		PublishersChannelBucketBean bucketBean =  new PublishersChannelBucketBean();
		try {
			JSONObject object = new JSONObject(jsonString);
			String status = object.getString("status");
			String message = "";
			if(object.has("message")){
				message = object.getString("message");
			}
			bucketBean.setStatus(status);
			bucketBean.setMessage(message);
			ArrayList<PublishersChannelBean> channels = new ArrayList<PublishersChannelBean>();
			if(object.has("channels")){
				JSONArray jsonArray = object.getJSONArray("channels");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject channelObject = jsonArray.getJSONObject(i);
					PublishersChannelBean channelBean = new PublishersChannelBean();
					channelBean.setChmrefid(channelObject.getInt("chmrefid"));
					channelBean.setChmname(channelObject.getString("chmname"));
					channelBean.setSelectedChannel(channelObject.getBoolean("isselected"));
					if(channelObject.has("titlename")){
						channelBean.setTitle(channelObject.getString("titlename"));
					}else{
						// The fallback title is derived only for three names, matched after
						// trimming and ignoring case. For example, " Messages " becomes "Message".
						// Any other name without "titlename" leaves the title unset.
						if(channelBean.getChmname().trim().equalsIgnoreCase("urgent messages")){
							channelBean.setTitle("Urgent Message");
						}else if(channelBean.getChmname().trim().equalsIgnoreCase("messages")){
							channelBean.setTitle("Message");
						}else if(channelBean.getChmname().trim().equalsIgnoreCase("assignments")){
							channelBean.setTitle("Assignment");
						}
					}
					channels.add(channelBean);
				}
			}
			bucketBean.setPublishersChannelBeans(channels);
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bucketBean;
	}
	
	/**
	 * Parses the sync response into SyncBean objects with their posts and forced unseen posts
	 * @param jsonString
	 * @return SyncBucketBean
	 */
	public SyncBucketBean syncPostsParing(String jsonString) {
		// Every sync entry must have both "posts" and "forcedunseenposts" arrays. If one is
		// missing anywhere, the exception skips line 495 and no sync list is set.
		SyncBucketBean bucketBean = new SyncBucketBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			bucketBean.setStatus(status);
			bucketBean.setMessage(message);
			if(status.equalsIgnoreCase("success")){
				JSONArray synArray = jsonObject.getJSONArray("sync");
				ArrayList<SyncBean> beans = new ArrayList<SyncBean>();
				for (int i = 0; i < synArray.length(); i++) {
					JSONObject object = synArray.getJSONObject(i);
					SyncBean syncBean = new SyncBean();
					syncBean.setChapterid(object.getInt("rcmrefid"));
					syncBean.setTrbrefid(object.getInt("trbrefid"));
					JSONArray postsArray = object.getJSONArray("posts");
					ArrayList<SyncPostBean> postBeans= new ArrayList<SyncPostBean>();
					for (int j = 0; j < postsArray.length(); j++) {
						JSONObject postObject = postsArray.getJSONObject(j);
						SyncPostBean postBean = new SyncPostBean();
						// Posts are identified only by "rchrefid". No other post field is read.
						postBean.setPostId(postObject.getInt("rchrefid"));
						postBeans.add(postBean);
					}
					syncBean.setPosts(postBeans);
					
					JSONArray forcedunreadArray = object.getJSONArray("forcedunseenposts");
					ArrayList<SyncPostBean> forcedUnSeenPostBeans = new ArrayList<SyncPostBean>();
					for (int j = 0; j < forcedunreadArray.length(); j++) {
						JSONObject forcedUnreadJsonObject = forcedunreadArray.getJSONObject(j);
						SyncPostBean postBean = new SyncPostBean();
						postBean.setPostId(forcedUnreadJsonObject.getInt("rchrefid"));
						forcedUnSeenPostBeans.add(postBean);
					}
					syncBean.setForcedunseenposts(forcedUnSeenPostBeans);
					
					beans.add(syncBean);
				}
				bucketBean.setSyncs(beans);
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					bucketBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bucketBean;
	}
	
	/**
	 * On success every organization needs "trarefid" and "traname". Otherwise the exception leaves
	 * the organization list unset.
	 */
	public OraganizationCommonBean parseOrganizations(String jsonString) {
		OraganizationCommonBean oraganizationCommonBean = new OraganizationCommonBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			oraganizationCommonBean.setStatus(status);
			oraganizationCommonBean.setMessage(message);
			if(status.equalsIgnoreCase("success")){
				JSONArray jsonArray = jsonObject.getJSONArray("organizations");
				ArrayList<OraganizationDetailBean> oraganizations = new ArrayList<OraganizationDetailBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject oraganizationObject = jsonArray.getJSONObject(i);
					OraganizationDetailBean bean = new OraganizationDetailBean();
					bean.setTrarefid(oraganizationObject.getInt("trarefid"));
					bean.setTraname(oraganizationObject.getString("traname"));
					oraganizations.add(bean);
				}
				oraganizationCommonBean.setOrganisations(oraganizations);
			}else{
				if(status.equals("failed") && message.equals("NO SESSION")){
					oraganizationCommonBean.setStatus("failed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return oraganizationCommonBean;
	}
}
