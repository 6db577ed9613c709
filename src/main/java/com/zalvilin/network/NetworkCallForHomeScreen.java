/*
 * Runs one server request in the background and hands the parsed answer back to the screen that
 * asked for it. The request is chosen by the method string on a RequestBean, matched without
 * regard to case. Work runs in three steps. onPreExecute builds a progress dialog on the UI
 * thread. doInBackground checks for an auth token, flushes pending logs, calls a
 * NetworkConnnection entry point, parses the reply with the shared EduposseParser and writes
 * results to AccessDatabaseTables or shared preferences. onPostExecute closes the dialog and
 * passes the result to an activity or fragment, chosen by instanceof checks against the same
 * method string.
 */
package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.APSelectionContainerBean;
import com.zalvilin.beans.AnimationBucketBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.beans.NotificationInAppCommonBean;
import com.zalvilin.beans.OraganizationCommonBean;
import com.zalvilin.beans.ParticipantNameCommonBean;
import com.zalvilin.beans.PartnerBucketBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.PublishersChannelBucketBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.beans.ResourceSelectionContainerBean;
import com.zalvilin.beans.SearchBucketBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SyncBucketBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TrendingPostCommonBean;
import com.zalvilin.beans.UserDashBucketGraphBean;
import com.zalvilin.beans.UserDashDetailBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.APBaseFragment;
import com.zalvilin.fragments.APDetailsFragment;
import com.zalvilin.fragments.APMainFragment;
import com.zalvilin.fragments.APSearchComptenciesFragment;
import com.zalvilin.fragments.APWebviewFragment;
import com.zalvilin.fragments.AboutUsFragment;
import com.zalvilin.fragments.AnnualPlannerFragment;
import com.zalvilin.fragments.ChannelFragmentNew;
import com.zalvilin.fragments.ChapterResourcesFragment;
import com.zalvilin.fragments.HomeFragment;
import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.fragments.NotificationFragment;
import com.zalvilin.fragments.OtherUserDashBoardFragment;
import com.zalvilin.fragments.ParticipantsInTrainingFragment;
import com.zalvilin.fragments.SelectAnnualPlannerFragment;
import com.zalvilin.fragments.SelectChapterFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.fragments.TrainingRegistrationHomeFragment;
import com.zalvilin.fragments.UserDashBoardFragment;
import com.zalvilin.fragments.VerifiyTrainingsFragment;
import com.zalvilin.fragments.WallFeedFragment;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.BaseHomeScreen;
import com.zalvilin.learning.BookMarkActivity;
import com.zalvilin.learning.ChannelPollUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.CreatePostActivity;
import com.zalvilin.learning.CreatePostForEventActivity;
import com.zalvilin.learning.ForwardPostActivity;
import com.zalvilin.learning.SearchActivity;
import com.zalvilin.learning.VerifyProfileActivity;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are typed as Object because each method string produces a different bean, or a list for
 * designations. onPostExecute casts the result back using the same method string that
 * doInBackground switched on. The branches in the two methods must therefore stay in step: a
 * branch that returns one type while the callback casts to another throws ClassCastException,
 * which the catch in onPostExecute prints.
 */
public class NetworkCallForHomeScreen extends AsyncTask<String, Integer, Object>{
	
	/**
	 * Holds everything a call needs: the method name, JSON body, URL, activity or context, calling
	 * fragment, optional dirty-flag holder and dialog settings. All three phases read it, so it
	 * must not be swapped while the task runs.
	 */
	private RequestBean requestBean ;
	/**
	 * Stored apart from requestBean.getActivity(). Some branches and callbacks use this field and
	 * others use the bean's activity, so a caller that passes two different activities gets writes
	 * and callbacks split between them.
	 */
	private Activity activity ;
	/**
	 * One parser per task. It parses every response and is also passed to the two log-emptying
	 * helpers before the request is sent.
	 */
	private EduposseParser parser ;
	/**
	 * Created inside the runnable posted from onPreExecute and dismissed in onPostExecute. It
	 * stays null when the task has no activity, and onPostExecute's null check covers that case.
	 */
	private ProgressDialog Dialog;
	
	/**
	 * Only stores its arguments and builds the parser; no network or database work starts until
	 * the task is executed.
	 */
	public NetworkCallForHomeScreen(RequestBean requestBean, Activity activity) {
		super() ;
		this.requestBean = requestBean ;
		this.activity = activity ;
		parser = new EduposseParser() ;
	}

	/**
	 * Runs on the worker thread. The method name comes from requestBean, not from the execute
	 * arguments. It resolves a context and returns null when there is no auth token, then flushes
	 * queued logs and runs the single branch whose name matches. Most branches share one shape:
	 * hit the server, reject the exception-name markers, parse, save on success, return the bean.
	 * Any Throwable falls through to the final return null.
	 */
	@Override
	protected Object doInBackground(String... params) {
		try {
			// The activity is preferred over a plain context. If the bean has neither, context
			// stays null; the token lookup and some later database calls still receive it.
			Context context = null;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			
			// The default is an empty string, so a missing key and an empty token both stop the
			// task here. The null result means onPostExecute sends no callback at all.
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			// Queued tracking preferences and request logs are emptied before the new request goes
			// out, but only when a context was found.
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			// With no method name nothing is sent, and the null result also skips every callback.
			if(requestBean.getMethod()==null) {
				return null;
			}else if(requestBean.getMethod().equalsIgnoreCase("profile_information")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				// doInBackground treats a reply equal to one of these exception names as a
				// transport failure rather than a response body. Any other string, including an
				// empty one, is sent to the parser. For example, a reply of "IOException" makes
				// this branch return null.
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					profileInformationBean = parser.profileInformationParsing(feed);					
					return profileInformationBean ;			
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("more_notification_from_service")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				NotificationBucketBean profileInformationBean = new NotificationBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					profileInformationBean = parser.notificationParing(feed);	
					// Rows are stored only when the status is success and the list has at least
					// one entry, so an empty success page writes nothing.
					if (profileInformationBean.getStatus().equalsIgnoreCase("success")) {
						if(profileInformationBean.getBeans().size() > 0){
							new AccessDatabaseTables().insertNotificationList(requestBean.getActivity(), profileInformationBean) ;
						}
					}
					return profileInformationBean ;
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("send_notification_auditing_rules")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					profileInformationBean = parser.updateProfileInformationParsing(feed);	
					if(profileInformationBean.response.equalsIgnoreCase("success")){
						JSONObject jsonObj = requestBean.getJsonRequest() ;
						if(jsonObj.has("colids")){
							JSONArray colidsArray = jsonObj.getJSONArray("colids") ;
							// Builds a comma-separated id list for the delete call. For colids
							// [4,9,12], the first pass finds ids empty and gives "4", then "4,9",
							// then "4,9,12"; an empty array leaves "".
							String ids = "" ;
							for(int i=0;i<colidsArray.length();i++){
								if(ids.equalsIgnoreCase("")){
									ids = ids + colidsArray.getInt(i) ;
								}else{
									ids = ids + ","+colidsArray.getInt(i) ;
								}
							}
							// Uses the context resolved at the top of the method, not
							// requestBean.getActivity().
							new AccessDatabaseTables().deleteNotificationAuditing(context, ids);							
						}
					}
					return profileInformationBean ;
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("chapter_sync_data")){				
				JSONObject jso = requestBean.getJsonRequest() ;	
				SyncBucketBean syncBucketBean = new SyncBucketBean();
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					syncBucketBean = parser.syncPostsParing(feed) ;
					if(syncBucketBean.getStatus().equalsIgnoreCase("success")){
						new AccessDatabaseTables().updateHasSeenInLpFeedTable(context, syncBucketBean) ;
					}
					return syncBucketBean ;			
				}else {
					return syncBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_animations")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				AnimationBucketBean animationBucketBean = new AnimationBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					// Called before parsing, so it runs even when the parsed status later turns
					// out not to be success.
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					animationBucketBean = parser.animationParsing(requestBean.getActivity(), feed);
					if(animationBucketBean.getStatus().equalsIgnoreCase("success")){
						new AccessDatabaseTables().insertAnimationRules(requestBean.getActivity(), animationBucketBean.getAnimationBeans());
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return animationBucketBean ;			
				}else {
					return animationBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_profie_subjects")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				AnimationBucketBean animationBucketBean = new AnimationBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					parser.subjectsForProfileParsing(requestBean.getActivity(), feed);
					if(animationBucketBean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
				}
				return animationBucketBean ;
			}else if(requestBean.getMethod().equalsIgnoreCase("get_profie_class")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				AnimationBucketBean animationBucketBean = new AnimationBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					parser.classesForProfileParsing(requestBean.getActivity(), feed);
					if(animationBucketBean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
				}
				return animationBucketBean ;			
			}else if(requestBean.getMethod().equalsIgnoreCase("update_lang_code")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					profileInformationBean = parser.updateProfileInformationParsing(feed);					
					return profileInformationBean ;			
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_parnters")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				PartnerBucketBean partnerBucketBean = new PartnerBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					partnerBucketBean = parser.partnersParsing(requestBean.getActivity(), feed);
					if(partnerBucketBean.getStatus().equalsIgnoreCase("success")){
						new AccessDatabaseTables().insertPartners(requestBean.getActivity(), partnerBucketBean.getPartnerBeans());
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return partnerBucketBean ;			
				}else {
					return partnerBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("search_results")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				SearchBucketBean searchBucketBean = new SearchBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHitPHP(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {					
					searchBucketBean = parser.searResultParsing(requestBean.getActivity(), feed);
					return searchBucketBean ;			
				}else {
					return searchBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("fetch_user_dash_details")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				UserDashDetailBean userDashDetailBean = new UserDashDetailBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {					
					userDashDetailBean = parser.userDashBoardParsing(requestBean.getActivity(), feed,requestBean.getJsonRequest());
					return userDashDetailBean ;			
				}else {
					return userDashDetailBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("fetch_user_dash_graph")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				UserDashBucketGraphBean userDashBucketGraphBean = new UserDashBucketGraphBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {					
					userDashBucketGraphBean = parser.userDashBoardGraphParsing(requestBean.getActivity(), feed, requestBean.getJsonRequest());
					return userDashBucketGraphBean ;			
				}else {
					return userDashBucketGraphBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_all_training_instances")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				TrainingInstanceBucketBean trainingInstanceBucketBean = new TrainingInstanceBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					trainingInstanceBucketBean = parser.trainingInstancesParsing(feed);
					if(trainingInstanceBucketBean.getStatus().equalsIgnoreCase("success")){
						new AccessDatabaseTables().insertTrainingInstances(requestBean.getActivity(), trainingInstanceBucketBean);
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return trainingInstanceBucketBean ;			
				}else {
					return trainingInstanceBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_appstore_rating")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				TrainingInstanceBucketBean trainingInstanceBucketBean = new TrainingInstanceBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					trainingInstanceBucketBean = parser.appstoreRating(feed,requestBean.getActivity());
					return trainingInstanceBucketBean ;			
				}else {
					return trainingInstanceBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("has_online_classes_access")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				TrainingInstanceBucketBean trainingInstanceBucketBean = new TrainingInstanceBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					trainingInstanceBucketBean = parser.hasOnlineAccessOrNot(feed,requestBean.getActivity());
					return trainingInstanceBucketBean ;			
				}else {
					return trainingInstanceBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("send_appstore_rating")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					profileInformationBean = parser.updateProfileInformationParsing(feed);
					return profileInformationBean ;			
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("submission_poll")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				PollBean pollBean = new PollBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					pollBean = parser.pollChoiceParsing(feed);
					try{
						pollBean.setPolrefid(requestBean.getJsonRequest().getInt("polrefid"));
						pollBean.setCanvote(false);
					}catch(JSONException e){}
					new AccessDatabaseTables().updatePollChoice(requestBean.getActivity(), pollBean);
					return pollBean ;			
				}else {
					return pollBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("fetch_publishers")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				PublishersChannelBucketBean publishersChannelBucketBean = new PublishersChannelBucketBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					publishersChannelBucketBean = parser.publishersChannelsParsing(feed);
					return publishersChannelBucketBean ;			
				}else {
					return publishersChannelBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("submission_of_creation_post")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					profileInformationBean = parser.updateProfileInformationParsing2(feed);
					return profileInformationBean ;			
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("forwarding_rights")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean profileInformationBean = new ProfileInformationBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					profileInformationBean = parser.updateProfileInformationParsing2(feed);
					return profileInformationBean ;			
				}else {
					return profileInformationBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_poll")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				PollBean pollBean = new PollBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					pollBean = parser.pollChoiceParsing(feed);
					try{
						pollBean.setPolrefid(requestBean.getJsonRequest().getInt("polrefid"));
					}catch(JSONException e){}
					new AccessDatabaseTables().updatePollChoice(requestBean.getActivity(), pollBean);
					return pollBean ;		
				}else {
					return pollBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("register_training_instance") || requestBean.getMethod().equalsIgnoreCase("register_training_instance_from_payment") || requestBean.getMethod().equalsIgnoreCase("register_training_instance_for_status_change")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					// Uses the activity field for parsing and for every database write below, not
					// requestBean.getActivity().
					classesSubjectContainerBean = parser.organizationsUpdateParsing(feed, activity);
					// On success with a non-empty class list, classes are inserted or updated
					// first, and then the training instances matching that same list are deleted.
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") && classesSubjectContainerBean.getClassesSubjectBeans() != null && classesSubjectContainerBean.getClassesSubjectBeans().size() > 0){
						new AccessDatabaseTables().insertUpdateCLassesAndTopicData(activity, classesSubjectContainerBean.getClassesSubjectBeans());
						new AccessDatabaseTables().deleteTrainingInstances(activity, classesSubjectContainerBean.getClassesSubjectBeans());
					}		
					// The stored profile is overwritten only when the returned profile carries a
					// mobile number, so a partial profile in the reply cannot blank the saved one.
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") && classesSubjectContainerBean.getProfileInformationBean() != null && classesSubjectContainerBean.getProfileInformationBean().getMobilenumber() != null){
						new AccessDatabaseTables().updateProfileInformation(activity, classesSubjectContainerBean.getProfileInformationBean());
					}
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") && classesSubjectContainerBean.getTransactionsBucketBean() != null && classesSubjectContainerBean.getTransactionsBucketBean().getTransactionBeans()!=null){
						new AccessDatabaseTables().insertTransactions(activity, classesSubjectContainerBean.getTransactionsBucketBean().getTransactionBeans());
					}
					// When the server reports the teacher id as valid, the request's "verifyrule"
					// array is scanned for an entry whose key equals TEACHERID, ignoring case. Its
					// trimmed value is saved against the usmrefid stored in preferences, or -1
					// when none is stored. Any exception in the scan is ignored.
					if (classesSubjectContainerBean!=null && classesSubjectContainerBean.getValidTeacherId()!=null && classesSubjectContainerBean.getValidTeacherId()) {
						String key ;
						String value;
						try {
							JSONObject jsonObj = requestBean.getJsonRequest() ;
							if (jsonObj.has("verifyrule")) {
								JSONArray verifyArray = jsonObj.getJSONArray("verifyrule") ;
								Singleton singleton = Singleton.getReferenceProvider(context);
								int usmRefId = singleton.getSharedPreferences().getInt("usmrefid", -1);
								for (int i = 0; i < verifyArray.length(); i++) {
									JSONObject object = verifyArray.getJSONObject(i);
									// For verifyrule [{"key":"SCHOOL"},{"key":" teacherid
									// ","value":" T1 "}], the first key fails the check. The
									// second is trimmed to "teacherid", matches, and stores "T1".
									key = object.getString("key").toString().trim();
									if (key.equalsIgnoreCase("TEACHERID")) {
										value = object.getString("value").toString().trim();
										new AccessDatabaseTables().updateTeacherIdInProfile(activity, usmRefId, value);										
									}
								}
							}	
						} catch (Exception e) {
						}
					}
					// a failed registration after payment is logged so the request can be sent again later
					if(requestBean.getMethod().equalsIgnoreCase("register_training_instance_from_payment") && (classesSubjectContainerBean==null || (classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus()!=null && !classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")))){
						logRegistrationFromPayment();
					}

					return classesSubjectContainerBean ;

				}else {
					// A transport failure after payment is logged too, so the registration can be
					// replayed even though this call returns null.
					if(requestBean.getMethod().equalsIgnoreCase("register_training_instance_from_payment")){
						logRegistrationFromPayment();
					}
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("register_annual_planner")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					classesSubjectContainerBean = parser.parseForEnrollmentForAnnualPlanner(feed);

					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") && classesSubjectContainerBean.getProfileInformationBean() != null && classesSubjectContainerBean.getProfileInformationBean().getMobilenumber() != null){
						new AccessDatabaseTables().updateProfileInformation(requestBean.getActivity(), classesSubjectContainerBean.getProfileInformationBean());
					}
					if(classesSubjectContainerBean != null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")){
						// Both ids default to 0. They are read in order inside one try, so if
						// "aprefid" is present but "trnrefid" is missing, aprefid keeps its value
						// and trnrefid stays 0.
						int aprefid = 0 ;
						int trnrefid = 0 ;
						try {
							aprefid = requestBean.getJsonRequest().getInt("aprefid") ;
							trnrefid = requestBean.getJsonRequest().getInt("trnrefid") ;
						} catch (Exception e) {
						}	
						// With no planner beans the database update is skipped, but the bean is
						// still returned for the fragment callback.
						if(classesSubjectContainerBean.getAnnualPlannerBeans().size() > 0){
							for(int i=0;i<classesSubjectContainerBean.getAnnualPlannerBeans().size();i++){
								classesSubjectContainerBean.getAnnualPlannerBeans().get(i).setAprefid(aprefid);
								classesSubjectContainerBean.getAnnualPlannerBeans().get(i).setTrnrefid(trnrefid);
							}

							new AccessDatabaseTables().updateAnnualPlannerFeeds(requestBean.getActivity(), classesSubjectContainerBean.getAnnualPlannerBeans());
						}
					}

					return classesSubjectContainerBean ;

				}else {
					return classesSubjectContainerBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_organizations")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				OraganizationCommonBean oraganizationCommonBean = new OraganizationCommonBean() ;				
				String feed = NetworkConnnection.getFeedFromNetwork(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 					
					oraganizationCommonBean = parser.parseOrganizations(feed) ;
					if(oraganizationCommonBean.getStatus().equalsIgnoreCase("success")){
						new AccessDatabaseTables().insertOrganizations(requestBean.getActivity(), oraganizationCommonBean.getOrganisations());
					}
					return oraganizationCommonBean ;

				}else {
					return oraganizationCommonBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("update_organizations")){				
				Singleton singleton=Singleton.getReferenceProvider(requestBean.getActivity());
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException") && !feed.equalsIgnoreCase("ConnectionException")) { 
					classesSubjectContainerBean = parser.organizationsUpdateParsing(feed, activity);
					// Classes are stored whenever the list is non-empty, without checking the
					// status, unlike the training registration branch.
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getClassesSubjectBeans() != null && classesSubjectContainerBean.getClassesSubjectBeans().size() > 0){
						new AccessDatabaseTables().insertUpdateCLassesAndTopicData(activity, classesSubjectContainerBean.getClassesSubjectBeans());
					}				
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") && classesSubjectContainerBean.getProfileInformationBean() != null && classesSubjectContainerBean.getProfileInformationBean().getMobilenumber() != null){
						new AccessDatabaseTables().updateProfileInformation(activity, classesSubjectContainerBean.getProfileInformationBean());
					}
					// The stored profile for the preference usmrefid (default 0) is loaded,
					// patched from the request and the reply, and written back. This runs after
					// the update above, so these fields take priority.
					ProfileInformationBean  profileInformationBean = new AccessDatabaseTables().getProfileInformation(requestBean.getActivity(), singleton.getSharedPreferences().getInt("usmrefid", 0));
					try {
						JSONObject jss = requestBean.getJsonRequest();
						// All reads share one try. A missing "emailalternate" skips every change.
						// A missing "schoolname" can leave a new teacher id set while the
						// alternate email and school stay as stored. The profile is written back
						// either way.
						String emailalternate  = jss.getString("emailalternate");
						JSONObject jsonObject = new JSONObject(feed) ;
						// The teacher id from the request is copied only when the raw reply has
						// isvalidteacherid set to true.
						if(jsonObject.has("isvalidteacherid")){
							boolean isValid = jsonObject.getBoolean("isvalidteacherid");
							if(isValid){
								profileInformationBean.setTeacherId(jss.getString("teacherid"));
							}
						}
						String schllname = jss.getString("schoolname");
						profileInformationBean.setEmailalternate(emailalternate);
						profileInformationBean.setSchoolname(schllname);
					} catch (Exception e) {
					}
					new AccessDatabaseTables().updateProfileInformation(requestBean.getActivity(), profileInformationBean);
					return classesSubjectContainerBean ;

				}else {
					if(feed!=null){
						classesSubjectContainerBean.setException(feed);
					}else{
						classesSubjectContainerBean.setException("");
					}
					return classesSubjectContainerBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("rate_hit")){			
				context = null;
				if (requestBean.getActivity() != null) {
					context = requestBean.getActivity();
				} else if (requestBean.getContext() != null) {
					context = requestBean.getContext();
				}
				
				RatingAndChannelResponseBean bean = new RatingAndChannelResponseBean() ;				
				String feed = NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), context);
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 						
					bean = parser.ratingandChannelResponseParsing(feed);
					// This comparison is case-sensitive, unlike the equalsIgnoreCase status checks
					// elsewhere, so only an exact "success" updates the overall rating.
					if(bean.response.equals("success")) {
						new AccessDatabaseTables().updateOverAllRatingInLpTableThroughRefId(context, bean);
					}
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_silent")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.getFeedFromNetwork(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					classesSubjectContainerBean = parser.otpResponseParsingWhenRefresh(feed,activity) ;
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getClassesSubjectBeans()!=null && classesSubjectContainerBean.getClassesSubjectBeans().size()>0){
						Singleton singleton = Singleton.getReferenceProvider(activity);
						// commit() writes the preference at once, on this worker thread.
						singleton.getSharedPreferences().edit().putBoolean("hit_for_planner_for_updating", false).commit();
						new AccessDatabaseTables().insertCLassesAndTopicData(activity, classesSubjectContainerBean.getClassesSubjectBeans(),classesSubjectContainerBean,false);
					}
					if(classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return classesSubjectContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_annual_planner")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					classesSubjectContainerBean = parser.annualPlannnerParsing(feed,activity) ;
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getClassesSubjectBeans()!=null && classesSubjectContainerBean.getClassesSubjectBeans().size()>0){
						new AccessDatabaseTables().insertAnnualPlanners(activity, classesSubjectContainerBean.getClassesSubjectBeans(),classesSubjectContainerBean);
					}
					if(classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return classesSubjectContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_resources")){		
				JSONObject jso = requestBean.getJsonRequest() ;				
				ResourceSelectionContainerBean resourceSelectionContainerBean = new ResourceSelectionContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					resourceSelectionContainerBean = parser.resourceParsing(feed,activity) ;
					if(resourceSelectionContainerBean!=null && resourceSelectionContainerBean.getStatus().equalsIgnoreCase("success") && resourceSelectionContainerBean.getResourceSelectionBeans().size() > 0){
						new AccessDatabaseTables().insertResources(activity, resourceSelectionContainerBean);
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return resourceSelectionContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_planner")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				APSelectionContainerBean resourceSelectionContainerBean = new APSelectionContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					resourceSelectionContainerBean = parser.plannerSelectionParsing(feed,activity) ;
					if(resourceSelectionContainerBean!=null && resourceSelectionContainerBean.getStatus().equalsIgnoreCase("success") && resourceSelectionContainerBean.getResourceSelectionBeans().size() > 0){
						new AccessDatabaseTables().insertPlanners(activity, resourceSelectionContainerBean);
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
						new AccessDatabaseTables().deleteAnnualPlanners(activity, resourceSelectionContainerBean);
					}
					return resourceSelectionContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_silent_for_home_screen")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean bean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.getFeedFromNetwork(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					bean = parser.otpResponseParsingWhenRefresh(feed,activity) ;
					if(bean!=null && bean.getClassesSubjectBeans()!=null && bean.getClassesSubjectBeans().size()>0){
						new AccessDatabaseTables().insertCLassesAndTopicData(activity, bean.getClassesSubjectBeans(),bean,false);
					}	
					if(bean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_single_resources")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					classesSubjectContainerBean = parser.otpResponseParsingWhenRefresh(feed,activity) ;
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getClassesSubjectBeans()!=null && classesSubjectContainerBean.getClassesSubjectBeans().size()>0){
						new AccessDatabaseTables().insertCLassesAndTopicData(activity, classesSubjectContainerBean.getClassesSubjectBeans(),classesSubjectContainerBean,true);
					}
					if(classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")){
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return classesSubjectContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")){
				JSONObject jso; String feed ="" ;
				SubjectTopicContainerBean classesSubjectContainerBeans = new SubjectTopicContainerBean();
				jso = requestBean.getJsonRequest() ;					
				feed = NetworkConnnection.getFeedFromNetwork(jso,requestBean.getActivity()) ;
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")){
					classesSubjectContainerBeans = parser.feedResponseParsing(feed,activity) ;
					if(classesSubjectContainerBeans.response.equalsIgnoreCase("success")){
						JSONObject jsonObject = requestBean.getJsonRequest() ;
						int rcmrefid = 0 ;
						if(jsonObject.has("rcmrefid")){
							rcmrefid = jsonObject.getInt("rcmrefid") ;
						}else{
							// Without "rcmrefid" in the request, the channel id of the first
							// parsed subject is used. With {"rcmrefid":7,"book":"B"}, rcmrefid and
							// lprefid are 7 and bookcode is "B"; without it, lprefid stays -1.
							rcmrefid = classesSubjectContainerBeans.classesSubjectBeans.get(0).getChannelId() ;
						}
						int trbrefid = -1 ;
						if(jsonObject.has("trbrefid")){
							trbrefid = jsonObject.getInt("trbrefid") ;
						}	
						int aprefid = -1 ;
						if(jsonObject.has("aprefid")){
							aprefid = jsonObject.getInt("aprefid") ;
						}
						int slicerefid = -1 ;
						if(jsonObject.has("slicerefid")){
							slicerefid = jsonObject.getInt("slicerefid") ;
						}
						String bookcode = "" ;
						if(jsonObject.has("book")){
							bookcode = jsonObject.getString("book") ;
						}
						String vchaptername = "" ;
						if(jsonObject.has("vchaptername")){
							vchaptername = jsonObject.getString("vchaptername") ;
						}

						int bookrefid = -1 ;
						if(jsonObject.has("bookrefid")){
							bookrefid = jsonObject.getInt("bookrefid") ;
						}

						int lprefid = -1 ;
						// lprefid copies rcmrefid only when the request has that key, so the
						// fallback above never reaches lprefid.
						if(jsonObject.has("rcmrefid")){
							lprefid = jsonObject.getInt("rcmrefid") ;
						}

						new AccessDatabaseTables().insertChapterData(activity, classesSubjectContainerBeans,rcmrefid,trbrefid,aprefid,slicerefid,bookcode,vchaptername,bookrefid,lprefid);						
					}
					return classesSubjectContainerBeans ;
				}else{
					return classesSubjectContainerBeans ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean() ;				
				String feed = NetworkConnnection.getFeedFromNetwork(jso, requestBean.getActivity()) ;					
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					classesSubjectContainerBean = parser.otpResponseParsingWhenRefresh(feed,activity) ;
					if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getClassesSubjectBeans()!=null && classesSubjectContainerBean.getClassesSubjectBeans().size()>0){
						new AccessDatabaseTables().insertCLassesAndTopicData(activity, classesSubjectContainerBean.getClassesSubjectBeans(),classesSubjectContainerBean,false);
					}
					return classesSubjectContainerBean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("send_fcm_refresh_token_to_server")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ChannelCommonBean bean = new ChannelCommonBean() ;				
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {					
					bean = parser.trackResponseParsing(feed);
					return bean ;			
				}else {
					return bean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("data_used_in_application")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean bean = new ProfileInformationBean() ;			
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;	
				Singleton singleton = Singleton.getReferenceProvider(requestBean.getActivity());
				singleton.getSharedPreferences().edit().putBoolean("network_hit_boolean_for_application_session", true).commit();
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.updateProfileInformationParsing(feed);
					if(bean.response.equals("success")){
						// Only after a success reply are the four byte counters reset to 0 and the
						// three string preferences cleared. A failed send keeps the counts for the
						// next report.
						singleton.getSharedPreferences().edit().putLong("data_used_in_response_application_wifi", 0).commit();
						singleton.getSharedPreferences().edit().putLong("data_used_in_request_application_wifi", 0).commit();
						singleton.getSharedPreferences().edit().putLong("data_used_in_request_application_mobile", 0).commit();
						singleton.getSharedPreferences().edit().putLong("data_used_in_response_application_mobile", 0).commit();
						singleton.getSharedPreferences().edit().putString("applcationTimeSpent", null).commit();
						singleton.getSharedPreferences().edit().putString("notification_reached_to_client", null).commit();
						singleton.getSharedPreferences().edit().putString("notification_in_app_shown_to_client", null).commit();
					}
					return bean ;
				}else {
					return bean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_inapp_notification_rules")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				NotificationInAppCommonBean bean = new NotificationInAppCommonBean() ;			
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;	
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.inAppNotificationRulesParsing(feed);
					if(bean!=null && bean.getStatus().equalsIgnoreCase("success")) {
						// The flag is written through the top-level context, and again through the
						// activity when it is a BaseHomeScreen.
						Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean("hitGoneForNotificationRules", true).commit();
						if(bean.getNotificationInAppBeens() != null){
							new AccessDatabaseTables().insertInAppNotification(context, bean.getNotificationInAppBeens());
						}
						if(bean.getDeletedNotifications() != null){
							new AccessDatabaseTables().deleteInAppNotification(context, bean.getDeletedNotifications());
						}
						if(requestBean.getActivity() instanceof BaseHomeScreen){
							Singleton.getReferenceProvider(requestBean.getActivity()).getSharedPreferences().edit().putBoolean("hitGoneForNotificationRules", true).commit();
						}
					}
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_trending_post")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				TrendingPostCommonBean bean = new TrendingPostCommonBean() ;			
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;	
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					if(requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().canHit(true);
					bean = parser.trendingPostParsing(feed,requestBean.getActivity());
					if(bean!=null && bean.getStatus().equalsIgnoreCase("success")) {
						Singleton.getReferenceProvider(context).getSharedPreferences().edit().putBoolean("hitGoneForTrendingPosts", true).commit();
						if(bean.getTrendingPostBeen() != null){
							new AccessDatabaseTables().insertTrendingPost(requestBean.getActivity(), bean.getTrendingPostBeen());
						}
						if(requestBean.getActivity() instanceof BaseHomeScreen){
							Singleton.getReferenceProvider(requestBean.getActivity()).getSharedPreferences().edit().putBoolean("hitGoneForTrendingPosts", true).commit();
						}
						if(requestBean.getDirtyFlagClass() != null)
							requestBean.getDirtyFlagClass().putCurrentTime();
					}
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_trending_post_for_resume")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				TrendingPostCommonBean bean = new TrendingPostCommonBean() ;			
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;	
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.trendingPostParsing(feed,requestBean.getActivity());
					if(bean!=null && bean.getStatus().equalsIgnoreCase("success")) {
						if(bean.getTrendingPostBeen() != null){
							new AccessDatabaseTables().insertTrendingPost(requestBean.getActivity(), bean.getTrendingPostBeen());
						}							
						if(requestBean.getActivity() instanceof BaseHomeScreen){
							Singleton.getReferenceProvider(requestBean.getActivity()).getSharedPreferences().edit().putBoolean("hitGoneForTrendingPosts", true).commit();
						}else if (requestBean.getActivity() instanceof BaseHomeActivity) {
							Singleton.getReferenceProvider(requestBean.getActivity()).getSharedPreferences().edit().putBoolean("hitGoneForTrendingPosts", true).commit();
						}
					}
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("send_contact_details")){				
				JSONObject jso = requestBean.getJsonRequest() ;				
				ProfileInformationBean bean = new ProfileInformationBean() ;			
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity()) ;	
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.updateProfileInformationParsing(feed);
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_designation_for_profile")){				
				String feed = NetworkConnnection.getFieldOfStudyNetworkHit("", requestBean.getActivity(),"designation");
				ArrayList<DesignationBean> bean = new ArrayList<DesignationBean>() ;			
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.parseDesignations(feed);
					if(bean.size() > 0)
						new AccessDatabaseTables().insertAllDesignations(requestBean.getActivity(), bean);
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")){	
				JSONObject jso; String feed ="" ;
				// With no activity on the bean, feed keeps its initial "". That value passes the
				// marker checks and is sent to the parser.
				if (requestBean.getActivity()!= null) {
					jso = requestBean.getJsonRequest() ;					
					feed = NetworkConnnection.getFeedFromNetwork(jso,requestBean.getActivity()) ;
				} else if ((requestBean.getActivity() != null)) {
					jso = requestBean.getJsonRequest() ;					
					feed = NetworkConnnection.getFeedFromNetwork(jso,requestBean.getActivity()) ;
				}
				SubjectTopicContainerBean classesSubjectContainerBeans = new SubjectTopicContainerBean();
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")){
					classesSubjectContainerBeans = parser.feedResponseParsing(feed,activity) ;
					if(classesSubjectContainerBeans.response.equalsIgnoreCase("success")){
						JSONObject jsonObject = requestBean.getJsonRequest() ;
						int rcmrefid = jsonObject.getInt("rcmrefid") ;
						int trbrefid = jsonObject.getInt("trbrefid") ;
						int aprefid = -1 ;
						if(jsonObject.has("aprefid")){
							aprefid = jsonObject.getInt("aprefid") ;
						}
						int slicerefid = -1 ;
						if(jsonObject.has("slicerefid")){
							slicerefid = jsonObject.getInt("slicerefid") ;
						}
						String bookcode = "" ;
						if(jsonObject.has("book")){
							bookcode = jsonObject.getString("book") ;
						}
						String vchaptername = "" ;
						if(jsonObject.has("vchaptername")){
							vchaptername = jsonObject.getString("vchaptername") ;
						}

						int bookrefid = -1 ;
						if(jsonObject.has("bookrefid")){
							bookrefid = jsonObject.getInt("bookrefid") ;
						}

						int lprefid = -1 ;
						if(jsonObject.has("rcmrefid")){
							lprefid = jsonObject.getInt("rcmrefid") ;
						}

						new AccessDatabaseTables().insertChapterData(activity, classesSubjectContainerBeans,rcmrefid,trbrefid,aprefid,slicerefid,bookcode,vchaptername,bookrefid,lprefid);
					}
					return classesSubjectContainerBeans ;
				}else{
					return classesSubjectContainerBeans ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("notification_in_app_api_hit")){				
				context = null;
				if (requestBean.getActivity() != null) {
					context = requestBean.getActivity();
				} else if (requestBean.getContext() != null) {
					context = requestBean.getContext();
				}

				String feed = NetworkConnnection.notificationUrlNetworkHit(requestBean.getUrl(),context) ;
				ProfileInformationBean bean = new ProfileInformationBean() ;			
				if(feed!=null && !feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) { 
					bean = parser.updateProfileInformationParsing(feed);
					return bean ;
				}else {
					return null ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_poll_users")){
				JSONObject jso = requestBean.getJsonRequest() ;
				ChannelLikeBucketBean channelLikeBucketBean = new ChannelLikeBucketBean() ;
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					channelLikeBucketBean = parser.channelpollUserParing(feed);
					return channelLikeBucketBean ;
				}else {
					return channelLikeBucketBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_training_participants")){
				JSONObject jso = requestBean.getJsonRequest() ;
				ParticipantNameCommonBean participantNameCommonBean = new ParticipantNameCommonBean() ;
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					participantNameCommonBean = parser.participantsNameParsing(feed);
					return participantNameCommonBean ;
				}else {
					return participantNameCommonBean ;
				}
			}else if(requestBean.getMethod().equalsIgnoreCase("get_training_mentors")){
				JSONObject jso = requestBean.getJsonRequest() ;
				ParticipantNameCommonBean participantNameCommonBean = new ParticipantNameCommonBean() ;
				String feed = NetworkConnnection.doNetworkHit(jso, requestBean.getActivity());
				if(!feed.equalsIgnoreCase("UnsupportedEncodingException") && !feed.equalsIgnoreCase("ClientProtocolException") && !feed.equalsIgnoreCase("IOException") && !feed.equalsIgnoreCase("ParseException")) {
					participantNameCommonBean = parser.mentorsNameParsing(feed);
					return participantNameCommonBean ;
				}else {
					return participantNameCommonBean ;
				}
			}
		} catch (Throwable  t) {
			// Any exception or error in a branch ends up here, and the method returns null, which
			// skips every callback.
			t.printStackTrace();
		}
		// Also reached when the method name matches no branch.
		return null ;
	}
	
	/**
	 * Runs on the UI thread. The dialog is closed first, inside its own try, so a failure there
	 * cannot block delivery. A non-null result is then routed by the same method string to the
	 * matching activity or fragment. Several branches return empty beans on failure, so a receiver
	 * can be called with an unfilled bean.
	 */
	@Override
	protected void onPostExecute(Object result) {
		try{
			if(Dialog!=null && Dialog.isShowing()){
				Dialog.dismiss();
			}
		}catch(Exception e){}   
		super.onPostExecute(result);
		try
		{
			// Null results come from a missing token or method, from branches that return null on
			// failure, or from a caught Throwable. In each of these cases no receiver is called.
			if(result!=null){
				if(requestBean.getMethod().equalsIgnoreCase("profile_information")){				
					ProfileInformationBean profileInformationBean = (ProfileInformationBean) result ;
					// This uses the activity field, not requestBean.getActivity(), so the callback
					// goes to the activity given to the constructor.
					if (activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).hitForProfileInformation(profileInformationBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("more_notification_from_service")){				
					NotificationBucketBean bucketBean = (NotificationBucketBean) result ;
					// The activity and the fragment checks are independent ifs, so both receive
					// the bucket when both match.
					if(requestBean.getActivity() instanceof BaseHomeScreen){
						((BaseHomeScreen)requestBean.getActivity()).reponse(bucketBean);
					}
					if(requestBean.getClassFragment() instanceof NotificationFragment){
						((NotificationFragment)requestBean.getClassFragment()).reponse(bucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_silent")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					// The silent refresh can notify an activity and several fragment types. Each
					// check is independent, so every matching receiver is called.
					if(activity instanceof ChaptersNewScertActivity){
						((ChaptersNewScertActivity) activity).responseForUpdatingMetaData();
					}
					if(requestBean.getClassFragment() instanceof SelectAnnualPlannerFragment){
						((SelectAnnualPlannerFragment)requestBean.getClassFragment()).initializeWholeUI();
					}
					if(requestBean.getClassFragment() instanceof TrainingBaseFragment){
						((TrainingBaseFragment)requestBean.getClassFragment()).responseForTrainings(classesSubjectContainerBean);
					}
					if(requestBean.getClassFragment() instanceof TrainingFragment){
						((TrainingFragment)requestBean.getClassFragment()).responseForTrainingHit(classesSubjectContainerBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_annual_planner")){				
					if(requestBean.getClassFragment() instanceof SelectAnnualPlannerFragment){
						((SelectAnnualPlannerFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
					if(requestBean.getClassFragment() instanceof AnnualPlannerFragment){
						((AnnualPlannerFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
					if(requestBean.getClassFragment() instanceof APBaseFragment){
						((APBaseFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
					if(requestBean.getClassFragment() instanceof APMainFragment){
						((APMainFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_planner")){				
					if(requestBean.getClassFragment() instanceof SelectAnnualPlannerFragment){
						((SelectAnnualPlannerFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_resources")){				
					if(requestBean.getClassFragment() instanceof SelectChapterFragment){
						((SelectChapterFragment)requestBean.getClassFragment()).resinitializeWholeUI();
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_single_resources")){
					if(requestBean.getClassFragment() instanceof ChapterResourcesFragment){
						((ChapterResourcesFragment)requestBean.getClassFragment()).reinitializeWholeUI();
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_parnters")){				
					PartnerBucketBean partnerBucketBean = (PartnerBucketBean) result ;
					// Only AboutUsFragment handles partners; any other fragment gets nothing.
					if(requestBean.getClassFragment() instanceof AboutUsFragment){
						((AboutUsFragment)requestBean.getClassFragment()).response(partnerBucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("rate_hit")){				
					RatingAndChannelResponseBean bean = (RatingAndChannelResponseBean) result ;
					// BaseHomeScreen is checked before BaseHomeActivity, so an activity that
					// matches both gets only the first call.
					if(activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).reponseForRatingData(bean);
					} else if (activity instanceof BaseHomeActivity) {
						((BaseHomeActivity)activity).reponseForRatingData(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("search_results")){				
					SearchBucketBean searchBucketBean = (SearchBucketBean) result ;
					if(activity instanceof SearchActivity) {
						((SearchActivity)activity).responseForSearch(searchBucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_organizations")){				
					OraganizationCommonBean oraganizationCommonBean = (OraganizationCommonBean) result ;
				 if(activity instanceof VerifyProfileActivity) {
						((VerifyProfileActivity)activity).responseForRefreshOrganizations(oraganizationCommonBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_all_training_instances")){				
					TrainingInstanceBucketBean trainingInstanceBucketBean = (TrainingInstanceBucketBean) result ;
					// An else-if chain, so only the first matching fragment type is called.
					// Because instanceof also matches subclasses, the order of these checks
					// decides the receiver.
					if(requestBean.getClassFragment() instanceof TrainingRegistrationHomeFragment){
						((TrainingRegistrationHomeFragment)requestBean.getClassFragment()).responseForTrainingInstances(trainingInstanceBucketBean);
					}else if(requestBean.getClassFragment() instanceof TrainingBaseFragment){
						((TrainingBaseFragment)requestBean.getClassFragment()).responseForTrainingInstances(trainingInstanceBucketBean);
					}else if(requestBean.getClassFragment() instanceof TrainingFragment){
						((TrainingFragment)requestBean.getClassFragment()).responseForTrainingInstances(trainingInstanceBucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_appstore_rating")){				
					// The result is only cast; no screen receives the rating.
					TrainingInstanceBucketBean trainingInstanceBucketBean = (TrainingInstanceBucketBean) result ;
				}else if(requestBean.getMethod().equalsIgnoreCase("send_appstore_rating")){				
					ProfileInformationBean profileInformationBean = (ProfileInformationBean) result ;
				}else if(requestBean.getMethod().equalsIgnoreCase("fetch_user_dash_details")){				
					UserDashDetailBean userDashDetailBean = (UserDashDetailBean) result ;
					if(requestBean.getClassFragment() instanceof UserDashBoardFragment){
						((UserDashBoardFragment)requestBean.getClassFragment()).responseForDashboardDetails(userDashDetailBean,requestBean.getJsonRequest());
					}else if(requestBean.getClassFragment() instanceof OtherUserDashBoardFragment){
						((OtherUserDashBoardFragment)requestBean.getClassFragment()).responseForDashboardDetails(userDashDetailBean,requestBean.getJsonRequest());
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("fetch_user_dash_graph")){				
					UserDashBucketGraphBean userDashBucketGraphBean = (UserDashBucketGraphBean) result ;
					if(requestBean.getClassFragment() instanceof UserDashBoardFragment){
						((UserDashBoardFragment)requestBean.getClassFragment()).responseForDashboardGraph(userDashBucketGraphBean);
					}else if(requestBean.getClassFragment() instanceof OtherUserDashBoardFragment){
						((OtherUserDashBoardFragment)requestBean.getClassFragment()).responseForDashboardGraph(userDashBucketGraphBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("submission_poll")){				
					PollBean bean = (PollBean) result ;
					if(requestBean.getClassFragment() instanceof HomeFragment){
						((HomeFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getActivity() instanceof ChannelPostNewActivity) {
						((ChannelPostNewActivity)requestBean.getActivity()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getClassFragment() instanceof WallFeedFragment){
						((WallFeedFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getClassFragment() instanceof MyClassesBaseFragment){
						((MyClassesBaseFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("fetch_publishers")){
					PublishersChannelBucketBean bucketBean = (PublishersChannelBucketBean) result ;
					if(requestBean.getActivity() instanceof CreatePostActivity) {
						((CreatePostActivity)requestBean.getActivity()).responseFromFetchPublishers(bucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("submission_of_creation_post")){
					ProfileInformationBean bucketBean = (ProfileInformationBean) result ;
					if(requestBean.getActivity() instanceof CreatePostActivity) {
						((CreatePostActivity)requestBean.getActivity()).responseForFileUpload(bucketBean);
					}
					if(requestBean.getActivity() instanceof ForwardPostActivity) {
						((ForwardPostActivity)requestBean.getActivity()).responseForFileUpload(bucketBean);
					}
					if(requestBean.getActivity() instanceof CreatePostForEventActivity) {
						((CreatePostForEventActivity)requestBean.getActivity()).responseForFileUpload(bucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("forwarding_rights")){				
					// The three fragment checks have empty bodies, so the forwarding result goes
					// nowhere.
					ProfileInformationBean bean = (ProfileInformationBean) result ;
					if(requestBean.getClassFragment() instanceof HomeFragment){
					}
					if(requestBean.getClassFragment() instanceof WallFeedFragment){
					}
					if(requestBean.getClassFragment() instanceof MyClassesBaseFragment){
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_poll")){				
					PollBean bean = (PollBean) result ;
					if(requestBean.getClassFragment() instanceof HomeFragment){
						((HomeFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getClassFragment() instanceof WallFeedFragment){
						((WallFeedFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getClassFragment() instanceof MyClassesBaseFragment){
						((MyClassesBaseFragment)requestBean.getClassFragment()).pollsSubmissionResponse(bean);
					}
					if(requestBean.getActivity() instanceof ChannelPostNewActivity) {
						((ChannelPostNewActivity)requestBean.getActivity()).pollsSubmissionResponse(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("register_training_instance")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					// TrainingFragment is checked before TrainingBaseFragment. Both receive the
					// requestBean too, so they can see which request was answered.
					if(requestBean.getClassFragment() instanceof TrainingFragment){
						((TrainingFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean,requestBean);
					}else if(requestBean.getClassFragment() instanceof TrainingBaseFragment){
						((TrainingBaseFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean,requestBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("register_training_instance_for_status_change")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					if(requestBean.getClassFragment() instanceof TrainingFragment){
						((TrainingFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstancesFromStatusChange(classesSubjectContainerBean,requestBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("register_training_instance_from_payment")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					if(requestBean.getClassFragment() instanceof TrainingBaseFragment){
						((TrainingBaseFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstancesFromPayment(classesSubjectContainerBean, requestBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("register_annual_planner")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					if(requestBean.getClassFragment() instanceof AnnualPlannerFragment){
						((AnnualPlannerFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}else if(requestBean.getClassFragment() instanceof APBaseFragment){
						((APBaseFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}else if(requestBean.getClassFragment() instanceof APDetailsFragment){
						((APDetailsFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}else if(requestBean.getClassFragment() instanceof APMainFragment){
						((APMainFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}else if(requestBean.getClassFragment() instanceof APSearchComptenciesFragment){
						((APSearchComptenciesFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}else if(requestBean.getClassFragment() instanceof APWebviewFragment){
						((APWebviewFragment)requestBean.getClassFragment()).responseForRegisterTrainingInstances(classesSubjectContainerBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("update_organizations")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					// VerifyProfileActivity takes priority; the fragment is called only when the
					// activity field is not that type.
					if(activity instanceof VerifyProfileActivity) {
						((VerifyProfileActivity)activity).responseForNewTrainings(classesSubjectContainerBean);
					}
					else if(requestBean.getClassFragment() instanceof VerifiyTrainingsFragment){
						((VerifiyTrainingsFragment)requestBean.getClassFragment()).responseForNewTrainings(classesSubjectContainerBean);
					}
						
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table_silent_for_home_screen")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					if(activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).responseForPlanner(classesSubjectContainerBean);
					}
					if(activity instanceof BaseHomeActivity) {
						((BaseHomeActivity)activity).responseForPlanner(classesSubjectContainerBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("getFeedForModulesSubject")){
					SubjectTopicContainerBean classesSubjectContainerBean = (SubjectTopicContainerBean) result ;
					// Every path calls lessonFeedResponse with the same bean, whether the list is
					// null, empty or filled, as long as the activity is a BaseHomeScreen.
					if(classesSubjectContainerBean.classesSubjectBeans!=null)
					{
						if(classesSubjectContainerBean.classesSubjectBeans.isEmpty())
						{
							if(activity instanceof BaseHomeScreen) {
								((BaseHomeScreen)activity).lessonFeedResponse(classesSubjectContainerBean);
							}
						}
						else
						{
							if(activity instanceof BaseHomeScreen) {
								((BaseHomeScreen)activity).lessonFeedResponse(classesSubjectContainerBean);
							}
						}
					}
					else
					{
						if(activity instanceof BaseHomeScreen) {
							((BaseHomeScreen)activity).lessonFeedResponse(classesSubjectContainerBean);
						}
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("refresh_class_and_subject_table")){				
					ClassesSubjectContainerBean classesSubjectContainerBean = (ClassesSubjectContainerBean) result ;
					if(activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).verifyOTPResponse(classesSubjectContainerBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("send_fcm_refresh_token_to_server")){				
					ChannelCommonBean bean = (ChannelCommonBean) result ;
					if(activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).responseFromFcmRefresedToken(bean);
					} else if (activity instanceof BaseHomeActivity) {
						((BaseHomeActivity)activity).responseFromFcmRefresedToken(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("data_used_in_application")){				
					ProfileInformationBean bean = (ProfileInformationBean) result ;
					// This local hides the field and is taken from requestBean, so a caller that
					// passes different activities gets this callback on the bean's one.
					Activity activity = null;
					if (requestBean.getActivity() != null) {
						activity = requestBean.getActivity();
					}
					if(activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).responseForDataUsedInApplication(bean);
					} 
					if(activity instanceof BaseHomeActivity) {
						((BaseHomeActivity)activity).responseForDataUsedInApplication(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_inapp_notification_rules")){				
				}else if(requestBean.getMethod().equalsIgnoreCase("get_trending_post")){				
				}else if(requestBean.getMethod().equalsIgnoreCase("get_trending_post_for_resume")){				
					// The notification-rules and plain trending branches above take no UI action.
					// The resume variant refreshes the trending section through the home screen
					// and home fragment held by Singleton, not through requestBean.
					Singleton singleton = Singleton.getReferenceProvider(requestBean.getActivity());
					if(singleton.getHomeScreen() instanceof BaseHomeScreen){
						// The channel fragment is found by the tag "FragmentChannels". When no
						// fragment has that tag the lookup gives null and the update is skipped.
						ChannelFragmentNew cfn = (ChannelFragmentNew)((BaseHomeScreen)singleton.getHomeScreen()).getSupportFragmentManager().findFragmentByTag("FragmentChannels");
						if(cfn != null){
							cfn.updateOnlyTrendingPost();
						}
					}
					if (singleton.getHomeFragment() instanceof HomeFragment) {
						singleton.getHomeFragment().updateOnlyTrendingPost() ;
					}
				} else if(requestBean.getMethod().equalsIgnoreCase("send_contact_details")){				
					ProfileInformationBean bean = (ProfileInformationBean) result ;
					Activity activity = null;
					// This local copies the field rather than the bean's activity, unlike the
					// data-usage callback above.
					activity = this.activity;
					if (activity instanceof BaseHomeScreen) {
						((BaseHomeScreen)activity).responseForContactDetails(bean);
					}
					if (activity instanceof BaseHomeActivity) {
						((BaseHomeActivity)activity).responseForContactDetails(bean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")){
					SubjectTopicContainerBean classesSubjectContainerBean = (SubjectTopicContainerBean) result ;
					Activity activity = null;
					activity = this.activity;
					// BaseHomeScreen is checked before BookMarkActivity, and only one of them is
					// called.
					if (activity != null) {
						if (activity instanceof BaseHomeScreen) {
							((BaseHomeScreen)activity).responseForLessonFeedPost(classesSubjectContainerBean);
						} else if (activity instanceof BookMarkActivity) {
							((BookMarkActivity)activity).responseForLessonFeedPost(classesSubjectContainerBean);
						}
						
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_poll_users")){
					ChannelLikeBucketBean bucketBean = (ChannelLikeBucketBean) result ;
					if(requestBean.getActivity() instanceof ChannelPollUsersActivity){
						((ChannelPollUsersActivity)requestBean.getActivity()).responseForLikes(bucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_training_participants")){
					ParticipantNameCommonBean bucketBean = (ParticipantNameCommonBean) result ;
					if(requestBean.getClassFragment() instanceof ParticipantsInTrainingFragment){
						((ParticipantsInTrainingFragment)requestBean.getClassFragment()).responseForParticipants(bucketBean);
					}
				}else if(requestBean.getMethod().equalsIgnoreCase("get_training_mentors")){
					ParticipantNameCommonBean bucketBean = (ParticipantNameCommonBean) result ;
					if(requestBean.getClassFragment() instanceof ParticipantsInTrainingFragment){
						((ParticipantsInTrainingFragment)requestBean.getClassFragment()).responseForMentors(bucketBean);
					}
				}
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Shows the shared error message through Utils for the activity field.
	 */
	private void somethingWentWrongToast() {
		 Utils.somethingWentWrong(activity);
	}
	
	/**
	 * Before the background work starts, a dialog build is posted to the activity's UI thread. The
	 * dialog is always built when an activity exists but shown only when requestBean asks for it.
	 * Without an activity, Dialog stays null and onPostExecute's dismiss does nothing.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(activity!=null && activity instanceof Activity){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Dialog = new ProgressDialog(activity);
					// A null or empty dialog text falls back to "Loading...".
					if (requestBean != null && requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
						Dialog.setMessage(requestBean.getDialogText());
					} else {
						Dialog.setMessage("Loading...");
					}
					// Neither the back key nor an outside touch can close the dialog, so it stays
					// until onPostExecute dismisses it.
					Dialog.setCancelable(false);
					Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					Dialog.setCanceledOnTouchOutside(false);
					// When showing is off, the dialog is still built and assigned, and
					// onPostExecute's isShowing check then skips the dismiss.
					if(requestBean.isDialogShow()){
						Dialog.show();
					}
				
				}
			});
		}
		
	}

	/**
	 * Shows the shared no-internet message through Utils for the activity field.
	 */
	private void nonetworktoast2(String msg) {
		Utils.noInternetConnection(activity);
	}

	/** Stores the registration request in the request log, so it can be sent again later. */
	private void logRegistrationFromPayment() {
		// A one-entry list is built because insertRequestLogs takes a list. The entry records the
		// serialised request JSON with a fixed servlet and method name, and the log-emptying step
		// at the start of a later task receives the same parser.
		ArrayList<RequestLogBean> requestLogBeen = new ArrayList<RequestLogBean>();
		RequestLogBean requestLogBean = new RequestLogBean();
		requestLogBean.setRequest(requestBean.getJsonRequest().toString());
		requestLogBean.setServlet("request_mobile_servlet");
		requestLogBean.setMethod("register_training_instance_from_payment");
		requestLogBeen.add(requestLogBean);
		new AccessDatabaseTables().insertRequestLogs(requestBean.getActivity(), requestLogBeen);
	}
	
}
