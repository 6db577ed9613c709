package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.zalvilin.beans.AnimationBean;
import com.zalvilin.beans.AnimationBucketBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.PartnerBean;
import com.zalvilin.beans.PartnerBucketBean;
import com.zalvilin.beans.SearchBucketBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjIdBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.beans.UserDashBucketGraphBean;
import com.zalvilin.beans.UserDashDetailBean;
import com.zalvilin.beans.UserDashGraphBean;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.SearchActivity;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON response strings into beans; some methods also store parts of the response in shared
 * preferences. Every method catches JSONException and reports it through trackException instead of
 * throwing, so callers get a bean that is filled only up to the first missing or mistyped field.
 */
public class EduposseParser {
		                            

	
	        /**
	         * Returns a bean whose response and message are set only if "status" and "message"
	         * both parse. Comments are filled only on "success", and a malformed comment stops the
	         * loop, leaving earlier comments in the list and dropping later ones.
	         */
	        public UploadCommentBean getCommentsForLesson(String result) {
		
		UploadCommentBean uploadCommentBean = new UploadCommentBean();
		try {			

					JSONObject jsonObject = new JSONObject(result);

					String response = jsonObject.getString("status");
					String message = jsonObject.getString("message");
				
						uploadCommentBean.response = response;
						uploadCommentBean.message = message;
						if(response.equalsIgnoreCase("success"))
						{
							// The key is spelled "canmange", and it must match the server response
							// as it stands; spelling it "canmanage" makes getBoolean throw and
							// skips all comments.
							uploadCommentBean.setCanmanage(jsonObject
									.getBoolean("canmange"));
							
					  		uploadCommentBean.setCommentsRemaining(jsonObject
								.getInt("commentsremaining"));
					  	  uploadCommentBean.setCanmoderate(jsonObject
									.getBoolean("canmoderate"));
						// Made before "cmtdata" is read, so on "success" the list is non-null even
						// when the array is missing and parsing fails.
						uploadCommentBean.commentDataBeans = new ArrayList<ChannelCommentBean>();
						JSONArray jsonArray = jsonObject.getJSONArray("cmtdata");
							for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject cmtDataObject = jsonArray.getJSONObject(i);
						ChannelCommentBean channelComment = new ChannelCommentBean();
						channelComment.setApproveIt(cmtDataObject.getBoolean("approveit"));
						// When "candelete" is absent, the bean keeps whatever default
						// ChannelCommentBean gives it.
						if(cmtDataObject.has("candelete"))
						{
							channelComment.setCanDelete(cmtDataObject.getBoolean("candelete"));
						}
						channelComment.setCommentTime(cmtDataObject.getString("cmtdate"));
						channelComment.setUserpicture(cmtDataObject.getString("cmtuserpic"));
						channelComment.setCommentBy(cmtDataObject.getString("cmtusmname"));
						channelComment.setComment(cmtDataObject.getString("cmtcontent"));
						channelComment.setCommentById(cmtDataObject.getInt("cmtusmid"));
						channelComment.setCommentId(cmtDataObject.getInt("cmtid"));

						if(cmtDataObject.has("userschool"))
						{
							channelComment.setUserSchool(cmtDataObject.getString("userschool"));
						}
						else
						{
							channelComment.setUserSchool("");
						}
						
						if(cmtDataObject.has("cmtbymentor"))
						{
							channelComment.setMentor(cmtDataObject.getBoolean("cmtbymentor"));
						}
						else
						{
							channelComment.setMentor(false);
						}
						// Replies are nested one level only; each reply gets its parent's id, and
						// replies are not searched for further "replies".
						if(cmtDataObject.has("replies"))
						{
							JSONArray repliesJsonArray = cmtDataObject.getJSONArray("replies");
							ArrayList<ChannelCommentBean> repliesComments = new ArrayList<ChannelCommentBean>();
							for(int j=0;j<repliesJsonArray.length();j++)
							{
								ChannelCommentBean channelReplyComment = new ChannelCommentBean();
								JSONObject replyDataObject = repliesJsonArray.getJSONObject(j);
								channelReplyComment.setCommentTime(replyDataObject.getString("cmtdate"));
								channelReplyComment.setComment(replyDataObject.getString("cmtcontent"));
								channelReplyComment.setUserpicture(replyDataObject.getString("cmtuserpic"));
								channelReplyComment.setCommentBy(replyDataObject.getString("cmtusmname"));
								channelReplyComment.setCommentById(replyDataObject.getInt("cmtusmid"));
								channelReplyComment.setCommentId(replyDataObject.getInt("cmtid"));
								channelReplyComment.setApproveIt(replyDataObject.getBoolean("approveit"));
								// getCommentId is read here, so setCommentId on the parent must
								// stay above this loop.
								channelReplyComment.setParentCommentId(channelComment.getCommentId());
								if(replyDataObject.has("candelete"))
								{
									channelReplyComment.setCanDelete(replyDataObject.getBoolean("candelete"));
								}
								if(replyDataObject.has("userschool"))
								{
									channelReplyComment.setUserSchool(replyDataObject.getString("userschool"));
								}
								else
								{
									channelReplyComment.setUserSchool("");
								}
								
								if(replyDataObject.has("cmtbymentor"))
								{
									channelReplyComment.setMentor(replyDataObject.getBoolean("cmtbymentor"));
								}
								else
								{
									channelReplyComment.setMentor(false);
								}
								repliesComments.add(channelReplyComment);
							}
							channelComment.setRepliesComments(repliesComments);
						}

						// The comment is added only after its replies are parsed; a bad reply
						// drops the whole parent comment.
						uploadCommentBean.commentDataBeans.add(channelComment);				
					}	
				}
		}
			catch (JSONException e) {
			EduposseApplication.getInstance().trackException(e);
		}

		return uploadCommentBean;

	}
			
	    /**
	     * Stores "baseimageurl" before status is checked, so a failed response can still replace
	     * the saved base URL.
	     */
	    public AnimationBucketBean animationParsing(Context context,String result) {
		Singleton referenceProvider = Singleton
				.getReferenceProvider(context);
		AnimationBucketBean animationBucketBean = new AnimationBucketBean();
		try {

				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				String message = jsonObject.getString("message");
				String  animationUrl="";
				if(jsonObject.has("baseimageurl"))
				{
					animationUrl = jsonObject.getString("baseimageurl");
					SharedPreferences.Editor spe= referenceProvider.getSharedPreferences().edit();
					spe.putString("animation_base_url", animationUrl);
					// commit() writes synchronously, so the URL is on disk before this method
					// returns.
					spe.commit();
				}
				animationBucketBean.setStatus(status);
				animationBucketBean.setMessage(message);
				if (status.equalsIgnoreCase("success")) {
					if(jsonObject.has("partners"))
					{
						JSONArray animationJsonArray = jsonObject.getJSONArray("partners");
						ArrayList<AnimationBean> animationBeans = new ArrayList<AnimationBean>();
						for(int i=0;i<animationJsonArray.length();i++)
						{
							AnimationBean animationBean = new AnimationBean();
							JSONObject animationObject = animationJsonArray.getJSONObject(i);
							
							animationBean.setEventType(animationObject.getString("event"));
							// Keeps the "animation" object as raw JSON text, so the bean does not
							// depend on its inner fields.
							animationBean.setPayload(animationObject.getJSONObject("animation").toString());
							animationBeans.add(animationBean);
						}
						// The animation list is set only if "partners" exists; otherwise the
						// getter returns whatever the bean holds by default.
						animationBucketBean.setAnimationBeans(animationBeans);
					}
					
				}

		} catch (JSONException e) {
		 EduposseApplication.getInstance().trackException(e);
		}

		return animationBucketBean;
	}
	    
	    /**
	     * Saves subject lists per language as Gson JSON arrays of "id##&&##&&##name" strings.
	     * Anything that reads them must split on the same separator.
	     */
	    public void subjectsForProfileParsing(Context context, String result)
		{
			Singleton referenceProvider = Singleton.getReferenceProvider(context);
			try {			

					JSONObject jsonObject = new JSONObject(result);

					String response = jsonObject.getString("status");
					String message = jsonObject.getString("message");
				
						if(response.equalsIgnoreCase("success"))
						{
							
							
							if(jsonObject.has("allsublist"))
							{
								JSONArray jsonArray = jsonObject.getJSONArray("allsublist");
							
							ArrayList<String> subjectListEng = new ArrayList<String>();
							ArrayList<String> subjectListHindi = new ArrayList<String>();
							ArrayList<String> subjectListOriya = new ArrayList<String>();
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								// Entries without "languagecode" are skipped; codes other than
								// "en", "hi" and "or" are dropped.
								if(jsonObject1.has("languagecode"))
								{
									SubjIdBean subjIdBean = new SubjIdBean();
									subjIdBean.setId(jsonObject1.getInt("subjectrefid"));
									subjIdBean.setName(jsonObject1.getString("subname"));
									// For example, id 7 and name "Maths" give "7##&&##&&##Maths".
									String data = subjIdBean.getId() + "##&&##&&##"+subjIdBean.getName();
									if(jsonObject1.getString("languagecode").equalsIgnoreCase("en"))
										subjectListEng.add(data);
									else if(jsonObject1.getString("languagecode").equalsIgnoreCase("hi"))
										subjectListHindi.add(data);
									else if(jsonObject1.getString("languagecode").equalsIgnoreCase("or"))
										subjectListOriya.add(data);
									
								}
								
							}
							Gson gson = new Gson();
							// All three keys are written even when a list is empty, so stale
							// subjects for a language are overwritten with "[]".
							SharedPreferences.Editor spe= referenceProvider.getSharedPreferences().edit();
							spe.putString("cl_profile_subjects_eng", gson.toJson(subjectListEng));
							spe.commit();
							spe= referenceProvider.getSharedPreferences().edit();
							spe.putString("cl_profile_subjects_hin", gson.toJson(subjectListHindi));
							spe.commit();
							spe= referenceProvider.getSharedPreferences().edit();
							spe.putString("cl_profile_subjects_or", gson.toJson(subjectListOriya));
							spe.commit();
							}
						}
				
			}
			catch (JSONException e) {
			
			EduposseApplication.getInstance().trackException(e);
		}
			
		}

		/**
		 * Saves the class list as a Gson JSON array of "id##&&##&&##name" strings under
		 * "cl_profile_classes".
		 */
		public void classesForProfileParsing(Context context, String result)
		{
			Singleton referenceProvider = Singleton.getReferenceProvider(context);
			try {			

					JSONObject jsonObject = new JSONObject(result);

					String response = jsonObject.getString("status");
					String message = jsonObject.getString("message");
				
						if(response.equalsIgnoreCase("success"))
						{
							
							if(jsonObject.has("allclasslist"))
							{
								JSONArray jsonArray = jsonObject.getJSONArray("allclasslist");
								
								ArrayList<String> classList = new ArrayList<String>();
								// classSet is never filled, so duplicate classes stay in
								// classList.
								Set<String> classSet = new HashSet<String>();
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								
								SubjIdBean subjIdBean = new SubjIdBean();
								subjIdBean.setId(jsonObject1.getInt("clmrefid"));
								subjIdBean.setName(jsonObject1.getString("clmname"));
								String data = subjIdBean.getId() + "##&&##&&##"+subjIdBean.getName();
								classList.add(data);
								
							}
							Gson gson = new Gson();
							String allClasses = gson.toJson(classList);
							SharedPreferences.Editor spe= referenceProvider.getSharedPreferences().edit();
							spe.putString("cl_profile_classes", allClasses);
							spe.commit();
							}
						}
				
			}
			catch (JSONException e) {
				
				EduposseApplication.getInstance().trackException(e);
			}
			
		}

		/**
		 * The context must be a SearchActivity, because the type constants are read through a
		 * cast; any other Activity throws ClassCastException.
		 */
		public SearchBucketBean searResultParsing(Activity context,String result) {
			SearchBucketBean searchBucketBean = new SearchBucketBean();
			ArrayList<SearchDeatilBean> wallSearchBeans=new ArrayList<SearchDeatilBean>();
			ArrayList<SearchDeatilBean> resourcesSearchBeans=new ArrayList<SearchDeatilBean>();
			ArrayList<SearchDeatilBean> trainingSearchBeans=new ArrayList<SearchDeatilBean>();

			try {

					JSONObject jo = new JSONObject(result);

					String status = jo.getString("status");
					String message = jo.getString("message");

					searchBucketBean.setStatus(status);
					searchBucketBean.setMessage(message);
					// The three lists are attached only on "success", so on failure their getters
					// return the bean's defaults.
					if(status.equalsIgnoreCase("success"))
					{
						if(jo.has("result"))
						{
							JSONArray jsonArray = jo.getJSONArray("result");
							for(int i=0;i<jsonArray.length();i++)
							{
								JSONObject searchObject = jsonArray.getJSONObject(i);
								// Sections that lack "section" or "result", or whose name is not
								// wall, resources or trainings, are skipped.
								if(searchObject.has("section") && searchObject.has("result"))
								{
									JSONArray sectionArray = searchObject.getJSONArray("result");

									if(searchObject.getString("section").equalsIgnoreCase("wall"))
									{
										// The count comes from "total", not from the array length,
										// so it can be larger than the number of items parsed.
										if(searchObject.has("total"))
											searchBucketBean.setWallCount(searchObject.getInt("total"));
										for(int j=0;j<sectionArray.length();j++)
										{
											JSONObject sectionObject = sectionArray.getJSONObject(j);
											if(sectionObject.has("_source"))
											{
												JSONObject subObject = sectionObject.getJSONObject("_source");
												SearchDeatilBean searchDeatilBean = new SearchDeatilBean();
												searchDeatilBean.setType(((SearchActivity)context).WALL);
												// Ids arrive as strings; a non-numeric string throws
												// NumberFormatException, which the JSONException
												// catch does not handle.
												searchDeatilBean.setChannelWallPostId(Integer.parseInt(subObject.getString("post_id")));

												searchDeatilBean.setChannelWallPostTitle(subObject.getString("post_title"));
												searchDeatilBean.setChannelWallPostSource(subObject.getString("channel_name"));
												searchDeatilBean.setChannelWallPostDescription(subObject.getString("post_description"));		
												searchDeatilBean.setLogo(subObject.getString("channel_logo"));
												wallSearchBeans.add(searchDeatilBean);
											}

										}	
									}
									else if(searchObject.getString("section").equalsIgnoreCase("resources"))
									{
										if(searchObject.has("total"))
										{
											searchBucketBean.setResourcesCount(searchObject.getInt("total"));
										}
										for(int j=0;j<sectionArray.length();j++)
										{
											JSONObject sectionObject = sectionArray.getJSONObject(j);
											if(sectionObject.has("_source"))
											{
												JSONObject subObject = sectionObject.getJSONObject("_source");
												SearchDeatilBean searchDeatilBean = new SearchDeatilBean();
												searchDeatilBean.setType(((SearchActivity)context).RESOURCES);									
												searchDeatilBean.setChapterId(Integer.parseInt(subObject.getString("chapter_id")));
												searchDeatilBean.setChapterTitle(subObject.getString("chapter_name"));
												// For example, class "6" and subject "Science" give
												// "6-Science".
												searchDeatilBean.setClassAndSubject(subObject.getString("class")+"-"+subObject.getString("subject"));
												searchDeatilBean.setLanguage(subObject.getString("language"));
												searchDeatilBean.setModuleId(Integer.parseInt(subObject.getString("module_id")));
												searchDeatilBean.setModuleTitle(subObject.getString("module_title"));
												searchDeatilBean.setRchrefId(Integer.parseInt(subObject.getString("post_id")));
												// Resources have no training id, so -1 is stored.
												searchDeatilBean.setTrbrefId(-1);
												searchDeatilBean.setPostTitle(subObject.getString("post_title"));
												searchDeatilBean.setPostDescription(subObject.getString("post_description"));
												searchDeatilBean.setLogo(subObject.getString("post_logo"));
												resourcesSearchBeans.add(searchDeatilBean);
											}

										}	
									}
									else if(searchObject.getString("section").equalsIgnoreCase("trainings"))
									{
										if(searchObject.has("total"))
										{
											searchBucketBean.setTrainingCount(searchObject.getInt("total"));
										}
										for(int j=0;j<sectionArray.length();j++)
										{
											JSONObject sectionObject = sectionArray.getJSONObject(j);
											if(sectionObject.has("_source"))
											{
												JSONObject subObject = sectionObject.getJSONObject("_source");
												SearchDeatilBean searchDeatilBean = new SearchDeatilBean();
												searchDeatilBean.setType(((SearchActivity)context).TRAININGS);									
												searchDeatilBean.setChapterId(Integer.parseInt(subObject.getString("chapter_id")));
												searchDeatilBean.setChapterTitle(subObject.getString("chapter_name"));
												searchDeatilBean.setClassAndSubject(subObject.getString("class")+"-"+subObject.getString("subject"));
												searchDeatilBean.setLanguage(subObject.getString("language"));
												searchDeatilBean.setModuleId(Integer.parseInt(subObject.getString("module_id")));
												searchDeatilBean.setModuleTitle(subObject.getString("module_title"));
												searchDeatilBean.setRchrefId(Integer.parseInt(subObject.getString("post_id")));
												// keeps the last id listed in "trbrefids", or -1 when there is none
												int trainingId=-1;
												if(subObject.has("trbrefids"))
												{
													JSONArray trbrefIdsArray = subObject.getJSONArray("trbrefids");													
													for(int k=0;k<trbrefIdsArray.length();k++)
													{
														trainingId = trbrefIdsArray.getInt(k);
													}
												}
												searchDeatilBean.setTrbrefId(trainingId);
												searchDeatilBean.setPostTitle(subObject.getString("post_title"));
												searchDeatilBean.setPostDescription(subObject.getString("post_description"));
												searchDeatilBean.setLogo(subObject.getString("post_logo"));
												trainingSearchBeans.add(searchDeatilBean);
											}

										}
									}
								}

							}
						}
						
						searchBucketBean.setWallSearchBeans(wallSearchBeans);
						searchBucketBean.setResourcesSearchBeans(resourcesSearchBeans);
						searchBucketBean.setTrainingSearchBeans(trainingSearchBeans);
					}

			} catch (JSONException jsonEx) {
			 EduposseApplication.getInstance().trackException(jsonEx);
			}

			return searchBucketBean;
		}

		/**
		 * Logos are prefixed with "baseimageurl" when it is present; otherwise the relative logo
		 * path is used as-is.
		 */
		public PartnerBucketBean partnersParsing(Context context,String result) {
			PartnerBucketBean partnerBucketBean = new PartnerBucketBean();
			
			try {
					JSONObject jo = new JSONObject(result);

					String status = jo.getString("status");
					String message = jo.getString("message");
String partnerUrl ="";
					if(jo.has("baseimageurl"))
					{
						partnerUrl = jo.getString("baseimageurl");
					}
					partnerBucketBean.setStatus(status);
					partnerBucketBean.setMessage(message);
					if(status.equalsIgnoreCase("success"))
					{
						if(jo.has("partners"))
						{
							JSONArray partnerArray = jo.getJSONArray("partners");
							ArrayList<PartnerBean> beans = new ArrayList<PartnerBean>();
							for(int i=0;i<partnerArray.length();i++)
							{
								JSONObject partnerObject = partnerArray.getJSONObject(i);
								// Flattens every tab's "data" entries into one list, each tagged
								// with its tab's "tabname".
								if(partnerObject.has("data"))
								{
									JSONArray dataArray = partnerObject.getJSONArray("data");
									for(int j=0;j<dataArray.length();j++)
									{
										JSONObject dataObject = dataArray.getJSONObject(j);
										PartnerBean partnerBean = new PartnerBean();
										partnerBean.setAbout(dataObject.getString("about"));
										partnerBean.setLogo(partnerUrl+dataObject.getString("logo"));
										partnerBean.setTabname(partnerObject.getString("tabname"));
										partnerBean.setUrl(dataObject.getString("url"));
										beans.add(partnerBean);
									}
								}
							}
							partnerBucketBean.setPartnerBeans(beans);							
						}

					}

			} catch (JSONException jsonEx) {
				
				EduposseApplication.getInstance().trackException(jsonEx);
			}

			return partnerBucketBean;
		}




		/**
		 * sendingJson is the request that was sent; when it has no "otheruserid" the graph belongs
		 * to the current user and the raw result is cached.
		 */
		public UserDashBucketGraphBean userDashBoardGraphParsing(Context context,String result,JSONObject sendingJson) {

			UserDashBucketGraphBean userDashBucketGraphBean = new UserDashBucketGraphBean();
			try {

					JSONObject jo = new JSONObject(result);
					String status = jo.getString("status");
					String message = jo.getString("message");
					userDashBucketGraphBean.setStatus(status);
					userDashBucketGraphBean.setMessage(message);
					if(status.equalsIgnoreCase("success"))
					{
						if(jo.has("data"))
						{
							JSONArray jsonArray = jo.getJSONArray("data");
							ArrayList<UserDashGraphBean> userDashGraphBeans = new ArrayList<UserDashGraphBean>();
							for(int i =0;i<jsonArray.length();i++){
								JSONObject object = jsonArray.getJSONObject(i);
								UserDashGraphBean bean = new UserDashGraphBean();
								
								bean.setYear(object.getInt("year"));
								bean.setMonth(object.getInt("month"));
								bean.setMonthName(object.getString("monthname"));
								bean.setWl(object.getInt("wl"));
								bean.setWc(object.getInt("wc"));
								bean.setWs(object.getInt("ws"));
								// "twa" is optional and defaults to 0, but every other count is
								// required, and a missing one aborts the parse.
								if(object.has("twa"))
								{
									bean.setTwa(object.getInt("twa"));
								}
								else
								{
									bean.setTwa(0);
								}
								bean.setTl(object.getInt("tl"));
								bean.setTc(object.getInt("tc"));
								bean.setTs(object.getInt("ts"));
								bean.setTta(object.getInt("tta"));
								bean.setRl(object.getInt("rl"));
								bean.setRc(object.getInt("rc"));
								bean.setRs(object.getInt("rs"));
								bean.setTra(object.getInt("tra"));	
								
								userDashGraphBeans.add(bean);
							}
							userDashBucketGraphBean.setData(userDashGraphBeans);							
						}
						// This runs only on "success", but it still runs when "data" is absent.
						if(!sendingJson.has("otheruserid")){
							SharedPreferences prefs = Singleton.getReferenceProvider(context).getSharedPreferences();
							SharedPreferences.Editor spe = prefs.edit();
							spe.putString("user_dash_details_graph_pref", result);
							spe.commit();
						}
}
} catch (JSONException jsonEx) {
				
				EduposseApplication.getInstance().trackException(jsonEx);
			}

			return userDashBucketGraphBean;
		}
		/**
		 * Only the first entry in "userrecords" is read; the rest are ignored.
		 */
		public UserDashDetailBean userDashBoardParsing(Context context,String result,JSONObject sendingJson) {

			UserDashDetailBean userDashDetailBean = new UserDashDetailBean();
			try {

					JSONObject jo = new JSONObject(result);
					String status = jo.getString("status");
					String message = jo.getString("message");
					userDashDetailBean.setStatus(status);
					userDashDetailBean.setMessage(message);
					if(status.equalsIgnoreCase("success"))
					{
						if(jo.has("userrecords"))
						{
							JSONArray jsonArray = jo.getJSONArray("userrecords");
							// If the array is empty, the bean keeps only status and message.
							if(jsonArray.length()>0)
							{
								JSONObject object = jsonArray.getJSONObject(0);

								userDashDetailBean.setwLikes(object.getJSONObject("wall").getInt("likes"));
								userDashDetailBean.setwComments(object.getJSONObject("wall").getInt("comments"));
								userDashDetailBean.setwShares(object.getJSONObject("wall").getInt("shares"));

								userDashDetailBean.setrLikes(object.getJSONObject("lesson").getInt("likes"));
								userDashDetailBean.setrComments(object.getJSONObject("lesson").getInt("comments"));
								userDashDetailBean.setrShares(object.getJSONObject("lesson").getInt("shares"));

								userDashDetailBean.setTraLikes(object.getJSONObject("training").getInt("likes"));
								userDashDetailBean.setTraComments(object.getJSONObject("training").getInt("comments"));
								userDashDetailBean.setTraShares(object.getJSONObject("training").getInt("shares"));
								userDashDetailBean.setTraParticipated(object.getJSONObject("training").getInt("trnparticipated"));
								userDashDetailBean.setTraCompleted(object.getJSONObject("training").getInt("trncompleted"));
								
								userDashDetailBean.setUserSince(object.getString("usersince"));
								userDashDetailBean.setSchoolname(object.getString("schoolname"));
								userDashDetailBean.setUserprofilepicture(object.getString("userprofilepicture"));
								userDashDetailBean.setUsmname(object.getString("usmname"));
								userDashDetailBean.setAbouttext(object.getString("abouttext"));
								
								if(object.has("lastonline"))
								{
									userDashDetailBean.setLastOnline(object.getString("lastonline"));
								}
								else
								{
									userDashDetailBean.setLastOnline("");									
								}
								if(object.has("usmfname"))
								{
									userDashDetailBean.setUsmFName(object.getString("usmfname"));
								}
								else
								{
									userDashDetailBean.setUsmFName("");
								}
							}
						}
						// The raw response is cached only when the request asked for "dashboard"
						// set to "my", so other users' dashboards never replace it. A
						// JSONException from parsing skips the cache write.
						if(sendingJson.has("dashboard"))
						{
							// The check ignores case, so "MY" also counts.
							if(sendingJson.getString("dashboard").equalsIgnoreCase("my"))
							{
								SharedPreferences prefs = Singleton.getReferenceProvider(context).getSharedPreferences();
								SharedPreferences.Editor spe = prefs.edit();
								spe.putString("user_dash_details_pref", result);
								spe.commit();
							}
						}
					}

			} catch (JSONException jsonEx) {			
				EduposseApplication.getInstance().trackException(jsonEx);
			}

			return userDashDetailBean;
		}



		
		
}
