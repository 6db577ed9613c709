/*
 * Runs one server request on a background thread, chosen by the method name in the RequestBean,
 * and hands the parsed result back to the activity that started it. onPreExecute sets up a
 * progress dialog. doInBackground checks for a stored auth token, sends the JSON request, parses
 * the reply into a bean, and for some methods saves results to shared preferences or the local
 * database. onPostExecute closes the dialog and passes the bean to a callback picked by the same
 * method name and by the activity's runtime type, so the names in both methods must stay matched.
 * A method with no branch in onPostExecute gets no callback.
 */
package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.OtpResponseBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.RegisterionActivity;
import com.zalvilin.learning.TeacherAndStudentSelectionActivity;
import com.zalvilin.learning.UpdateProfileActivity;
import com.zalvilin.learning.VerifyOTPActivity;
import com.zalvilin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String parameters are never read, since all input comes from the RequestBean. The Object
 * result's concrete type depends on the method name, and onPostExecute casts it back to that type.
 */
public class NetworkCallForVerifyOTP extends AsyncTask<String, Integer, Object>
{
	/**
	 * Hosts the progress dialog and receives the callbacks. The verifyOTP preference writes and
	 * the database calls also use it as their context.
	 */
	private Activity activity;
	private EduposseParser parser;
	/**
	 * Carries the method name, the JSON request body, the dialog flag and an optional dirty-flag
	 * object, and is read on both threads.
	 */
	private RequestBean requestBean;
	/**
	 * Created only in onPreExecute when activity is non-null, so it can still be null in
	 * onPostExecute.
	 */
	private ProgressDialog Dialog;
	/**
	 * A new parser is made for each task, so nothing parsed is shared between tasks.
	 */
	public NetworkCallForVerifyOTP(RequestBean requestBean, Activity activity)
	{
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}
	/**
	 * Returns the bean for the method, or null in three cases: no token and not an OTP method, a
	 * method matching no branch, or any Throwable. Network failures give an empty non-null bean
	 * instead, so the callbacks still run.
	 */
	@Override
	protected Object doInBackground(String... params)
	{
		try
		{
			// The activity is preferred, and the plain context is used only when the bean has no
			// activity.
			Context context = null;
			if (requestBean.getActivity() != null) 
			{
				context =requestBean.getActivity();
			} 
			else  
			{
				context = requestBean.getContext();
			}
			// A missing token reads as "", the same as no login.
			String auth_token = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			// Without a token only sendOTP, resendotp, verifyOTP and call_back_otp go on. Every
			// other method returns null, so no callback runs.
			if (!auth_token.equalsIgnoreCase("") || requestBean.getMethod().equalsIgnoreCase("sendOTP") || requestBean.getMethod().equalsIgnoreCase("resendotp") || requestBean.getMethod().equalsIgnoreCase("verifyOTP") || requestBean.getMethod().equalsIgnoreCase("call_back_otp")) 
			{
				if(context != null)
				{
					// Both helpers run before each request that passes the gate, and are skipped
					// when neither an activity nor a context was supplied.
					EmptySharedPrefrencesForTrack.empty(context,parser);
					EmptyAllRequestLog.empty(context,parser);
				}
				
				if (requestBean.getMethod() != null) 
				{	
					if(requestBean.getMethod().equalsIgnoreCase("verifyOTP"))
					{
						// The reply counts as failed when it is null or equals one of four
						// exception-name strings, and each branch below makes the same check.
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean();
						// An empty ClassesSubjectContainerBean goes back on failure, so
						// VerifyOTPActivity is still called.
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return classesSubjectContainerBean;
						}
						else
						{
							// A null parse result is returned as null, and onPostExecute then
							// skips the callback.
							classesSubjectContainerBean = parser.otpResponseParsing(responseFromNW, activity);
							if(classesSubjectContainerBean != null)
							{
								// The three values are written in separate edits, each committed
								// at once. The saved token is what lets later non-OTP requests
								// pass the check above.
								Singleton
										.getReferenceProvider(activity)
										.getSharedPreferences()
										.edit()
										.putString("userName",
												classesSubjectContainerBean.getUserName()).commit();
								Singleton
										.getReferenceProvider(activity)
										.getSharedPreferences()
										.edit()
										.putString("auth_token",
												classesSubjectContainerBean.getAuthToken()).commit();
								Singleton
										.getReferenceProvider(activity)
										.getSharedPreferences()
										.edit()
										.putInt("usmrefid",
												classesSubjectContainerBean.getUserId()).commit();
							}	
							
							return classesSubjectContainerBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("call_back_otp"))
					{
						// Parsed like log_events, but onPostExecute has no call_back_otp branch,
						// so the bean reaches no activity.
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ProfileInformationBean profileInformationBean = new ProfileInformationBean();
						if(responseFromNW == null  || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return profileInformationBean;
						}
						else
						{
							profileInformationBean = parser.updateProfileInformationParsing(responseFromNW);
							return profileInformationBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("submit_role_of_user"))
					{
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ProfileInformationBean profileInformationBean = new ProfileInformationBean();
						if(responseFromNW == null  || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return profileInformationBean;
						}
						else
						{
							// Unlike the other profile branches, this parser also receives the
							// activity.
							profileInformationBean = parser.parsingForSubmissionOfRole(requestBean.getActivity(), responseFromNW);
							return profileInformationBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("log_events"))
					{
						// onPostExecute has no log_events branch, so the parsed bean is dropped.
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ProfileInformationBean profileInformationBean = new ProfileInformationBean();
						if(responseFromNW == null  || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return profileInformationBean;
						}
						else
						{
							profileInformationBean = parser.updateProfileInformationParsing(responseFromNW);
							return profileInformationBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("get_channel"))
					{
						
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ChannelCommonBean channelCommonBean = new ChannelCommonBean();
						// On a null response or a known failure the bean is returned with the
						// exception name stored on it (none for a null response), and nothing is
						// written to the database.
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							channelCommonBean.setException(responseFromNW);
						}
						else
						{
							// The flag is set on any reply that is not a failure, before parsing
							// and even if the status is not success.
							if(requestBean.getDirtyFlagClass()!= null) {
								requestBean.getDirtyFlagClass().canHit(true);
							}
							channelCommonBean =  parser.channelResponseParsing(responseFromNW, requestBean.getActivity());
							if(channelCommonBean.getStatus().equalsIgnoreCase("success"))
							{
								JSONObject jsonObject = requestBean.getJsonRequest();
								// A request without an existingposts array throws here, and the
								// outer catch turns that into a null result.
								JSONArray jsonArray = jsonObject.getJSONArray("existingposts");
								// no posts sent with the request: replace the stored channel data
								if(jsonArray.length() == 0)
								{
									new AccessDatabaseTables().deleteAllChannelCommonBean(activity);
								}
								// Example: an empty existingposts array deletes all stored channel
								// data and then inserts. With three posts sent, the new data is
								// inserted next to the stored rows.
								new AccessDatabaseTables().insertChannelInformation(activity, channelCommonBean);
								if(requestBean.getDirtyFlagClass()!= null) {
									// The timestamp is recorded only after a successful save.
									requestBean.getDirtyFlagClass().putCurrentTime();
								}

							}
						}
						return channelCommonBean;
					}
					else if(requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject"))
					{
						 
						// Unlike the other branches, this fetch uses getFeedFromNetwork instead of
						// doNetworkHit.
						String responseFromNW = com.zalvilin.network.NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), requestBean.getActivity());
						SubjectTopicContainerBean subjectTopicContainerBean = new SubjectTopicContainerBean();
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return subjectTopicContainerBean;
						}
						else
						{
							SubjectTopicContainerBean subjectTopicContainerBeanNew = parser.feedResponseParsing(responseFromNW, activity);
							if(subjectTopicContainerBeanNew.response.equalsIgnoreCase("success"))
							{
								// The request's rcmrefid is used if present. Otherwise the channel
								// id of the first parsed item is used, and an empty list throws,
								// giving a null result.
								int crmrefid = -1;
								JSONObject jsonObject = requestBean.getJsonRequest();
								if(jsonObject.has("rcmrefid"))
								{
									crmrefid = jsonObject.getInt("rcmrefid");
								}
								else 
								{
									crmrefid = subjectTopicContainerBeanNew.classesSubjectBeans.get(0).getChannelId();
								}
								// Each optional request key falls back to -1, or to "" for text.
								int trbrefid = -1;
								if(jsonObject.has("trbrefid"))
								{
									trbrefid = jsonObject.getInt("trbrefid");
								}
								int aprefid = -1;
								if(jsonObject.has("aprefid"))
								{
									aprefid = jsonObject.getInt("aprefid");
								}
								int slicerefid = -1;
								if(jsonObject.has("slicerefid"))
								{
									slicerefid = jsonObject.getInt("slicerefid");
								}
								String book = "";
								if(jsonObject.has("book"))
								{
									book = jsonObject.getString("book");
								}
								String vchaptername = "";
								if(jsonObject.has("vchaptername"))
								{
									vchaptername = jsonObject.getString("vchaptername");
								}
								int vbookrefid = -1;
								// rcmrefid is read again but without the fallback. Example: with
								// no rcmrefid key, crmrefid takes the first item's channel id
								// while rcmrefid stays -1.
								int rcmrefid = -1;
								if(jsonObject.has("bookrefid"))
								{
									// The bookrefid key is stored as vbookrefid.
									vbookrefid = jsonObject.getInt("bookrefid");
								}
								if(jsonObject.has("rcmrefid"))
								{
									rcmrefid = jsonObject.getInt("rcmrefid");
								}
								AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
								accessDatabaseTables.insertChapterData(activity, subjectTopicContainerBeanNew,crmrefid,trbrefid, aprefid,slicerefid,book,vchaptername,vbookrefid,rcmrefid);
							}
							// Returned whether or not the status was success. onPostExecute only
							// casts it.
							return subjectTopicContainerBeanNew;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("profile_information"))
					{
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						ProfileInformationBean profileInformationBean = new ProfileInformationBean();
						// On failure an empty bean is returned, so the profile callback still runs.
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return profileInformationBean;
						}
						else
						{
							profileInformationBean = parser.profileInformationParsing(responseFromNW);
							return profileInformationBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("resendotp"))
					{
						// resendotp and sendOTP parse the same way under the "otp" key. They
						// differ only in which activity is called back.
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						OtpResponseBean otpResponseBean = new OtpResponseBean();
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return otpResponseBean;
						}
						else
						{
							otpResponseBean = parser.getOTPResponseParsing(responseFromNW, "otp", requestBean.getActivity());
							return otpResponseBean;
						}
					}
					else if(requestBean.getMethod().equalsIgnoreCase("sendOTP"))
					{
						String responseFromNW = com.zalvilin.network.NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
						OtpResponseBean otpResponseBean = new OtpResponseBean();
						if(responseFromNW == null || responseFromNW.equalsIgnoreCase("UnsupportedEncodingException") || responseFromNW.equalsIgnoreCase("ClientProtocolException") || responseFromNW.equalsIgnoreCase("IOException") || responseFromNW.equalsIgnoreCase("ParseException"))
						{
							return otpResponseBean;
						}
						else
						{
							otpResponseBean = parser.getOTPResponseParsing(responseFromNW, "otp", requestBean.getActivity());
							return otpResponseBean;
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			// Any Throwable in parsing, JSON access or saving is logged and ends in the null
			// return below.
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The dialog is closed in its own try block, so an error while closing still lets the callback
	 * run. Only non-null results are dispatched.
	 */
	@Override
	protected void onPostExecute(Object result)
	{
		try
		{
			if(Dialog != null)
			{
				if(Dialog.isShowing())
				{
					Dialog.dismiss();
				}
			}
		}
		catch (Exception e)
		{

		}
		super.onPostExecute(result);
		if (result != null)
		{
			try
			{
				if (requestBean.getMethod().equalsIgnoreCase("verifyOTP"))
				{
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result;
					// A bean is dropped when the activity is not of the type the method expects.
					if (activity instanceof VerifyOTPActivity)
					{
						((VerifyOTPActivity) activity).verifyOTPResponse(classesSubjectContainerBean);
					}
				}
				else if (requestBean.getMethod().equalsIgnoreCase("get_channel")) 
				{
					ChannelCommonBean channelCommonBean = (ChannelCommonBean) result;
					if (activity instanceof VerifyOTPActivity)
					{
						((VerifyOTPActivity) activity).channelResponse(channelCommonBean);
					}
					// This check is separate from the one above, so both activity types can
					// receive channelResponse.
					if(activity instanceof TeacherAndStudentSelectionActivity)
					{
						((TeacherAndStudentSelectionActivity)activity).channelResponse(channelCommonBean);
					}
				}
				else if (requestBean.getMethod().equalsIgnoreCase("submit_role_of_user")) 
				{
					ProfileInformationBean profileInformationBean = (ProfileInformationBean) result;
					if (activity instanceof TeacherAndStudentSelectionActivity)
					{
						((TeacherAndStudentSelectionActivity) activity).responseFromRole(profileInformationBean);
					}
				} 
				else if (requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")) 
				{
					// Only a cast is made for this method, and no activity is called.
					SubjectTopicContainerBean subjectTopicContainerBean = (SubjectTopicContainerBean) result;
				}
				else if(requestBean.getMethod().equalsIgnoreCase("profile_information"))
				{
					ProfileInformationBean profileInformationBean = (ProfileInformationBean) result;
					// The checks run in order and only the first matching activity type is called.
					if(activity instanceof VerifyOTPActivity)
					{
						((VerifyOTPActivity) activity).hitForProfileInformation(profileInformationBean);
					}
					else if(activity instanceof UpdateProfileActivity)
					{
						((UpdateProfileActivity)activity).responseForProfileInformation(profileInformationBean);
					}
					else if(activity instanceof TeacherAndStudentSelectionActivity)
					{
						((TeacherAndStudentSelectionActivity)activity).hitForProfileInformation(profileInformationBean);
					}
				}
				else if (requestBean.getMethod().equalsIgnoreCase("resendotp"))
				{
					// A resent OTP goes to VerifyOTPActivity, and a first OTP (sendOTP below) goes
					// to RegisterionActivity.
					OtpResponseBean otpResponseBean = (OtpResponseBean) result;
					if (activity instanceof VerifyOTPActivity)
					{
						((VerifyOTPActivity) activity).regitrationResponse(otpResponseBean);
					}
				}
				else if(requestBean.getMethod().equalsIgnoreCase("sendOTP"))
				{
					OtpResponseBean otpResponseBean = (OtpResponseBean) result;
					if (activity instanceof RegisterionActivity)
					{
						((RegisterionActivity) activity).regitrationResponse(otpResponseBean);
					}
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows the shared "something went wrong" message through Utils for the stored activity.
	 */
	private void somethingWentWrongToast()
	{
		Utils.somethingWentWrong(activity);
	}
	/**
	 * The dialog is built whenever activity is non-null, since the instanceof check also rejects
	 * null. It is shown only when the RequestBean asks for it.
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if(activity != null && activity instanceof Activity)
		{
			Dialog = new ProgressDialog(activity);
			Dialog.setMessage("Loading...");
			// 0 is ProgressDialog's spinner style.
			Dialog.setProgressStyle(0);
			// Stops taps outside the dialog from dismissing it while the request runs.
			Dialog.setCanceledOnTouchOutside(false);
			if(requestBean.isDialogShow())
			{
				Dialog.show();
			}
		}
	}
	/**
	 * Shows the no-connection message for the stored activity, and the response argument is not
	 * read.
	 */
	private void nonetworktoast2(String responseFromNW)
	{
		Utils.noInternetConnection(activity);
	}
}
