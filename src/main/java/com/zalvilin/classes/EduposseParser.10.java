package com.zalvilin.classes;
import android.content.Context;
import android.content.SharedPreferences;
import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.CertDetailsCommonBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.beans.TransactionsBucketBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser{

	/**
	 * Builds the container from a profile response. Status and message are set first, so they
	 * survive a later JSONException. Any such exception is caught below and the partly filled bean
	 * is still returned. In that case setClassesSubjectBeans is never reached.
	 */
	public ClassesSubjectContainerBean organizationsUpdateParsing(String profile, Context mContext){
		// usmrefid is read once here and stamped on every training's enrolment profile below. If
		// the preference was never stored, it is 0.
		SharedPreferences pref = Singleton.getReferenceProvider(mContext).getSharedPreferences();
		int usmrefid = pref.getInt("usmrefid", 0);
		ClassesSubjectContainerBean  classesSubjectContainerBean = new ClassesSubjectContainerBean();
		ArrayList<ClassesSubjectBean> classesSubjectBeans = new ArrayList<ClassesSubjectBean>();
		try{
			JSONObject jsonObject = new JSONObject(profile);
			// status and message are required; if either is missing, the whole parse ends in the
			// catch block.
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			classesSubjectContainerBean.setStatus(status);
			classesSubjectContainerBean.setMessage(message);
			// profiledetails, dialog and the app-update flags are read whatever the status is, so
			// they reach the caller even on a non-success response.
			if(jsonObject.has("profiledetails")){
				if(jsonObject.has("profiledetails")){
					JSONObject myOrg = jsonObject.getJSONObject("profiledetails");
					ProfileInformationBean profileInformationBean = profileInformationParsing(myOrg.toString());
					classesSubjectContainerBean.setProfileInformationBean(profileInformationBean);
				}
			}
			if(jsonObject.has("dialog")){
				JSONObject dialogObj = jsonObject.getJSONObject("dialog");
				if(dialogObj.has("ispopup")){
					classesSubjectContainerBean.setPopUp(dialogObj.getBoolean("ispopup"));
				}
			}
			if(jsonObject.has("needappupdate")){
				classesSubjectContainerBean.setNeedAppUpdate(jsonObject.getBoolean("needappupdate"));
			}
			if(jsonObject.has("appupdatemsg")){
				classesSubjectContainerBean.setAppUpdateMsg(jsonObject.getString("appupdatemsg"));
			}
			if(jsonObject.has("isvalidteacherid")){
				classesSubjectContainerBean.setValidTeacherId(jsonObject.getBoolean("isvalidteacherid"));
			}
			if(jsonObject.has("transarr")) {
				// Passes the whole response text, not the transarr array. transactionParsing
				// re-reads status and only fills transactions when status is "success". A missing
				// status or message there yields an empty bucket rather than an exception here.
				TransactionsBucketBean transactionsBucketBean = transactionParsing(profile);
				classesSubjectContainerBean.setTransactionsBucketBean(transactionsBucketBean);
			}
			if(jsonObject.has("txnstatus")){
				classesSubjectContainerBean.setTxnStatus(jsonObject.getString("txnstatus"));
			}
			// Trainings are parsed only for a "success" status, matched ignoring case.
			if(status.equalsIgnoreCase("success")) {
				if(jsonObject.has("trainings")) {
					JSONArray chapterJsonArray = jsonObject.getJSONArray("trainings");
					ArrayList<ChapterTopicBean> chapterTopicBeens = new ArrayList<ChapterTopicBean>();
					// An empty trainings array adds no subject at all, so the caller gets an empty
					// list rather than a subject with no topics.
					if(chapterJsonArray.length() > 0) {
						ClassesSubjectBean subjectBean = new ClassesSubjectBean();
						// All trainings go into one subject with this fixed name.
						subjectBean.setName("SCERT-Trainings");
						for (int i = 0; i < chapterJsonArray.length(); i++) {
							ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
							JSONObject chapJson = chapterJsonArray.getJSONObject(i);
							// Keys read with plain getX are required. A single training missing
							// one aborts the rest of the parse, including trainings already read.
							// Keys guarded by has() are optional, and most of those get an
							// explicit default in the else branch.
							String chapterName = chapJson.getString("chapname");
							int ctrid = chapJson.getInt("ctrid");
							String percentagePro = chapJson.getString("completionpercentage");
							int complespro = chapJson.getInt("completionprogress");
							chapterTopicBean.setCompletionPercentage(percentagePro);
							chapterTopicBean.setNumberOfParticipants(chapJson.getInt("totalparticipants"));
							// totalmentors, lngcode, tralogo, trasplash and feedbackformurl have
							// no else branch, so the bean keeps whatever its own default is.
							if(chapJson.has("totalmentors")){
								chapterTopicBean.setNumberOfMentors(chapJson.getInt("totalmentors"));
							}
							chapterTopicBean.setCompletionProgress(complespro);
							chapterTopicBean.setChapterName(chapterName);
							chapterTopicBean.setDimmed(chapJson.getBoolean("dimmed"));
							chapterTopicBean.setTeachingDays(chapJson.getInt("teachingdays"));
							chapterTopicBean.setBookIndex(chapJson.getInt("bookindex"));
							chapterTopicBean.setTeachingMonth(chapJson.getString("teachingmonth"));
							if(chapJson.has("lngcode")){
								chapterTopicBean.setLngCode(chapJson.getString("lngcode"));
							}
							chapterTopicBean.setModuleCount(chapJson.getInt("modulecount"));
							chapterTopicBean.setOngroupIndex(chapJson.getInt("ongroupindex"));
							chapterTopicBean.setTotalvideos(chapJson.getInt("totalvideos"));
							chapterTopicBean.setTotaldocs(chapJson.getInt("totaldocs"));
							chapterTopicBean.setTotalpics(chapJson.getInt("totalpics"));
							chapterTopicBean.setRcurefid(chapJson.getInt("rcurefid"));
							chapterTopicBean.setBatchName(chapJson.getString("batchname"));
							chapterTopicBean.setTrbrefid(chapJson.getInt("trbrefid"));
							chapterTopicBean.setStartDate(chapJson.getString("startdate"));
							chapterTopicBean.setForTraining(chapJson.getBoolean("isfortraining"));
							chapterTopicBean.setTrainingAgencyName(chapJson.getString("trainingagencyname"));
							if(chapJson.has("tralogo")){
								chapterTopicBean.setTrainingLogo(chapJson.getString("tralogo"));
							}
							if(chapJson.has("trasplash")){
								chapterTopicBean.setTraSplash(chapJson.getString("trasplash"));
							}
							if(chapJson.has("showtestsummary")){
								chapterTopicBean.setShowtestsummary(chapJson.getBoolean("showtestsummary"));
							}else{
								chapterTopicBean.setShowtestsummary(false);
							}
							if(chapJson.has("trstate")){
								chapterTopicBean.setServerTrainingState(chapJson.getInt("trstate"));
							}else{
								chapterTopicBean.setServerTrainingState(0);
							}
							if(chapJson.has("forcedopen")){
								chapterTopicBean.setForcedOpen(false);
							}else{
								chapterTopicBean.setForcedOpen(false);
							}
							if(chapJson.has("feedbackformurl")){
								chapterTopicBean.setFeedbackformUrl(chapJson.getString("feedbackformurl"));
							}
							if(chapJson.has("pretestformurl")){
								chapterTopicBean.setTrainingPreUrl(chapJson.getString("pretestformurl"));
							}else{
								chapterTopicBean.setTrainingPreUrl("");
							}
							if(chapJson.has("ispaid")){
								chapterTopicBean.setPaid(chapJson.getBoolean("ispaid"));
							}else{
								chapterTopicBean.setPaid(false);
							}
							if(chapJson.has("showtrasplash")){
								chapterTopicBean.setShowTraSplash(chapJson.getBoolean("showtrasplash"));
							}else {
								chapterTopicBean.setShowTraSplash(false);
							}
							if(chapJson.has("paymentinfo")){
								chapterTopicBean.setPayingDetails(chapJson.getString("paymentinfo"));
							}else {
								chapterTopicBean.setPayingDetails("");
							}
							if(chapJson.has("hasratedtrn")){
								chapterTopicBean.setHasRated(chapJson.getBoolean("hasratedtrn"));
							}else {
								chapterTopicBean.setHasRated(false);
							}
							if(chapJson.has("paymentmode")){
								chapterTopicBean.setPaymentmode(chapJson.getString("paymentmode"));
							}else{
								chapterTopicBean.setPaymentmode("");
							}
							// When the key is absent, a passcode is treated as required. This
							// defaults to true, unlike the other flags.
							if(chapJson.has("passcoderequired")){
								chapterTopicBean.setPasscoderequired(chapJson.getBoolean("passcoderequired"));
							}else{
								chapterTopicBean.setPasscoderequired(true);
							}

							if(chapJson.has("costinr")){
								chapterTopicBean.setCostinr(chapJson.getInt("costinr"));
							}else{
								chapterTopicBean.setCostinr(0);
							}
							if(chapJson.has("costusd")){
								chapterTopicBean.setCostusd(chapJson.getInt("costusd"));
							}else{
								chapterTopicBean.setCostusd(0);
							}
							if(chapJson.has("stateinfo")){
								JSONObject stateJson = chapJson.getJSONObject("stateinfo");
								// stateinfo is an object, not an array. An absent key still yields
								// an empty list rather than null.
								chapterTopicBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(stateJson));
							}else{
								chapterTopicBean.setTrainingInstancesStateBeans(new ArrayList<>());
							}
							if(chapJson.has("trninfo")){
								chapterTopicBean.setTrninfo(chapJson.getString("trninfo"));
							}else{
								chapterTopicBean.setTrninfo("");
							}
							if(chapJson.has("ticertifbits")){
								chapterTopicBean.setTicertifbits(chapJson.getString("ticertifbits"));
							}else{
								chapterTopicBean.setTicertifbits("");
							}

							if(chapJson.has("tiprofilebitsv2")){
								chapterTopicBean.setTiprofilebits(chapJson.getString("tiprofilebitsv2"));
							}else{
								chapterTopicBean.setTiprofilebits("");
							}
							if(chapJson.has("tiprofreqfields")){
								chapterTopicBean.setProfileReqBits(chapJson.getString("tiprofreqfields"));
							}else{
								chapterTopicBean.setProfileReqBits("");
							}
							if(chapJson.has("ticertreqfields")){
								chapterTopicBean.setCertReqBits(chapJson.getString("ticertreqfields"));
							}else{
								chapterTopicBean.setCertReqBits("");
							}
							if(chapJson.has("trarefid")){
								chapterTopicBean.setTraRefid(chapJson.getInt("trarefid"));
							}else{
								chapterTopicBean.setTraRefid(0);
							}
							if(chapJson.has("traindex")){
								chapterTopicBean.setTraIndex(chapJson.getInt("traindex"));
							}else{
								chapterTopicBean.setTraIndex(0);
							}
							if(chapJson.has("appversionnumber")){
								chapterTopicBean.setAppVersionNumber(chapJson.getInt("appversionnumber"));
							}else{
								chapterTopicBean.setAppVersionNumber(0);
							}
							if(chapJson.has("appupdaterequired")){
								chapterTopicBean.setAppUpdateRequire(chapJson.getBoolean("appupdaterequired"));
							}else{
								chapterTopicBean.setAppUpdateRequire(false);
							}


							// A fresh list is set even when tidesigarr is absent, so callers
							// always see a non-null designation list.
							ArrayList<DesignationBean>designationBeans = new ArrayList<DesignationBean>();
							if(chapJson.has("tidesigarr")){
								JSONArray tidesigarr = chapJson.getJSONArray("tidesigarr");
								for (int ti = 0; ti < tidesigarr.length(); ti++){
									JSONObject tidesig = tidesigarr.getJSONObject(ti);
									DesignationBean designationBean = new DesignationBean();
									designationBean.setDesid(tidesig.getInt("desgrefid"));
									designationBean.setDesignation(tidesig.getString("designation"));
									designationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
									designationBeans.add(designationBean);

								}
							}
							chapterTopicBean.setDesignationBeans(designationBeans);

							if(chapJson.has("trmarks")){
								chapterTopicBean.setTrmarks(chapJson.getString("trmarks"));
							}else{
								chapterTopicBean.setTrmarks("");
							}
							if(chapJson.has("passingpercentage")){
								chapterTopicBean.setPassingPercentage(chapJson.getDouble("passingpercentage"));
							}else{
								chapterTopicBean.setPassingPercentage(0d);
							}

							if(chapJson.has("completionprogressoverall")){
								chapterTopicBean.setLocalCompletionProgress(chapJson.getInt("completionprogressoverall"));
							}else{
								chapterTopicBean.setLocalCompletionProgress(0);
							}
							if(chapJson.has("hasfilledpretestform")){
								chapterTopicBean.setHasPreUrlFilled(chapJson.getBoolean("hasfilledpretestform"));
							}else{
								chapterTopicBean.setHasPreUrlFilled(false);
							}
							if(chapJson.has("posttestformurl")){
								chapterTopicBean.setTrainingPostUrl(chapJson.getString("posttestformurl"));
							}else{
								chapterTopicBean.setTrainingPostUrl("");
							}
							if(chapJson.has("hasfilledposttestform")){
								chapterTopicBean.setHasPostUrlFilled(chapJson.getBoolean("hasfilledposttestform"));
							}else{
								chapterTopicBean.setHasPostUrlFilled(false);
							}
							if(chapJson.has("registrationpending")){
								chapterTopicBean.setRegistrationPending(chapJson.getBoolean("registrationpending"));
							}else{
								chapterTopicBean.setRegistrationPending(false);
							}
							if(chapJson.has("regstartdate")){
								chapterTopicBean.setRegistrationStartDate(chapJson.getString("regstartdate"));
							}else{
								chapterTopicBean.setRegistrationStartDate("");
							}
							if (chapJson.has("regenddate")) {
								chapterTopicBean.setRegistrationEndDate(chapJson.getString("regenddate"));
							}else {
								chapterTopicBean.setRegistrationEndDate("");
							}
							// When the key is absent, the training is assumed to issue a
							// certificate. This defaults to true.
							if(chapJson.has("hascertificate")){
								chapterTopicBean.setHasCertificate(chapJson.getBoolean("hascertificate"));
							}else{
								chapterTopicBean.setHasCertificate(true);
							}
							if(chapJson.has("certexpirydate")){
								chapterTopicBean.setCertificateExpiryDate(chapJson.getString("certexpirydate"));
							}else{
								chapterTopicBean.setCertificateExpiryDate("");
							}
							// verifyrules is kept as its raw JSON array text, for example "[...]",
							// not parsed into objects.
							if(chapJson.has("verifyrules")){
								JSONArray jsonArrayVerify = chapJson.getJSONArray("verifyrules");
								String verifyRules = jsonArrayVerify.toString();
								chapterTopicBean.setVerifyRules(verifyRules);
							}else{
								chapterTopicBean.setVerifyRules("");
							}
							// trnrefid is optional. When it is absent, getTrnRefid below returns
							// the bean's own default.
							if(chapJson.has("trnrefid")){
								chapterTopicBean.setTrnRefid(chapJson.getInt("trnrefid"));
							}
							if(chapJson.has("hasfilledfeedbackform")){
								chapterTopicBean.setHasFilledFeedbackForm(chapJson.getBoolean("hasfilledfeedbackform"));
							}
							// enddate and roleintraining are required and read late. A training
							// missing them fails after most fields are set, and it is not added.
							chapterTopicBean.setEndDate(chapJson.getString("enddate"));
							chapterTopicBean.setRoleInTraining(chapJson.getString("roleintraining"));
							chapterTopicBean.setCtrid(ctrid);
							// Topics from this response are always marked as not belonging to the
							// annual planner.
							chapterTopicBean.setIfForAnnualPlanner(false);
							if(chapJson.has("trnprofileinfo")){
								JSONObject trnprofileinfo = chapJson.getJSONObject("trnprofileinfo");
								// The enrolment profile gets the stored user id and this
								// training's trnrefid. trnrefid was set above when present.
								ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(trnprofileinfo.toString());
								profileInformationBean.setUsmrefid(usmrefid);
								profileInformationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
								chapterTopicBean.setProfileInformationBean(profileInformationBean);
							}

							chapterTopicBeens.add(chapterTopicBean);
						}
						subjectBean.setTopicList(chapterTopicBeens);
						classesSubjectBeans.add(subjectBean);
					}
				}
			}else if(status.equals("failed")){

			}
			// Reached only when no exception occurred. On a non-success status, this is an empty
			// list.
			classesSubjectContainerBean.setClassesSubjectBeans(classesSubjectBeans);

		}catch(JSONException e){
			e.printStackTrace();
			// Parse failures are reported to the application's exception tracker as well as
			// printed.
			EduposseApplication.getInstance().trackException(e);
		}
		return classesSubjectContainerBean;

	}
	/**
	 * Parses a certificate list response. status and message are required. On "success", the
	 * certificates array is required, and each entry needs every key read below.
	 */
	public CertDetailsCommonBean certDetailsParsing(String download){
		CertDetailsCommonBean certBean = new CertDetailsCommonBean();
		try{
			JSONObject jsonObject = new JSONObject(download);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			certBean.setStatus(status);
			certBean.setMessage(message);
			ArrayList<CertDetailBean>certs = new ArrayList<>();
			// For any other status the certificate list is set empty, not null.
			if(status.equalsIgnoreCase("success")){
				JSONArray certificateArray = jsonObject.getJSONArray("certificates");
				for(int i = 0; i<certificateArray.length(); i++){
					JSONObject jsonObject1 = certificateArray.getJSONObject(i);
					CertDetailBean certDetailBean = new CertDetailBean();
					certDetailBean.setUrl(jsonObject1.getString("certurl"));
					// The flag iscorrectionrequested is stored as the status type. The
					// certificate's own "status" string is kept separately as its approval status.
					certDetailBean.setStatusType(jsonObject1.getBoolean("iscorrectionrequested"));
					certDetailBean.setTrbrefid(jsonObject1.getInt("trbrefid"));
					certDetailBean.setCertId(jsonObject1.getInt("certid"));
					certDetailBean.setCertApprovedStatus(jsonObject1.getString("status"));
					certs.add(certDetailBean);
				}
			}
			// Skipped when an exception is thrown, so the list stays unset; status and message may
			// already be set.
			certBean.setCertDetailBeen(certs);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return certBean;
	}
	/**
	 * Parses a transaction list, either from a dedicated response or from the profile response
	 * passed by organizationsUpdateParsing. On "success", transarr is required.
	 */
	public TransactionsBucketBean transactionParsing(String download){
		TransactionsBucketBean transactionsBucketBean = new TransactionsBucketBean();
		try{
			JSONObject jsonObject = new JSONObject(download);
			String status = jsonObject.getString("status");
			String message = jsonObject.getString("message");
			transactionsBucketBean.setStatus(status);
			transactionsBucketBean.setMessage(message);
			ArrayList<TransactionBean> transactionBeans = new ArrayList<>();
			if(status.equalsIgnoreCase("success")){
				JSONArray transactionArray = jsonObject.getJSONArray("transarr");
				for(int i = 0; i<transactionArray.length(); i++){
					JSONObject jsonObject1 = transactionArray.getJSONObject(i);
					TransactionBean transactionBean = new TransactionBean();
					transactionBean.setTxnid(jsonObject1.getString("txnid"));
					transactionBean.setInvoiceurl(jsonObject1.getString("invoiceurl"));
					// The key is camel-cased "txnStatus", unlike the other lower-case keys.
					transactionBean.setTxnStatus(jsonObject1.getString("txnStatus"));
					// amount is read as a string, not a number.
					transactionBean.setAmount(jsonObject1.getString("amount"));
					transactionBean.setCreateddate(jsonObject1.getString("createddate"));
					// The training reference id is stored as the transaction's object id.
					transactionBean.setObjid(jsonObject1.getInt("trnrefid"));
					transactionBeans.add(transactionBean);
				}
			}
			// Skipped on a parse error, as in certDetailsParsing. This failure is only printed,
			// not tracked.
			transactionsBucketBean.setTransactionBeans(transactionBeans);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return transactionsBucketBean;
	}

}
