package com.zalvilin.classes;

import android.app.Activity;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelPublishedOnBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.SurveyBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's JSON feed response into a ChannelCommonBean and copies the account settings
 * that ride along with it into shared preferences.
 */
public class EduposseParser {

	

	/**
	 * Never throws a JSONException: on any parse failure it returns the bean with its exception
	 * set to "ParseException". Whatever was set or stored before the failing field stays as it was
	 * left.
	 */
	public ChannelCommonBean channelResponseParsing(String channelPostData,
			Activity activity) {
		ChannelCommonBean channelCommonBean = new ChannelCommonBean();
		List<ChannelBean> channelPost = new ArrayList<ChannelBean>();

		try {

			JSONObject commonChannelObject = new JSONObject(channelPostData);

			// "status" and "message" are required; if either is missing, parsing stops before any
			// preference is written.
			String str_status = commonChannelObject.getString("status");
			String str_message = commonChannelObject.getString("message");
			
			
			if (commonChannelObject.has("referrerpoints")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString(
								"referrer_points",
								commonChannelObject.getString("referrerpoints"))
						.commit();
			}
			
			
			if (commonChannelObject.has("graceperiod")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putInt(
								"variable_for_video_time",
								commonChannelObject.getInt("graceperiod"))
						.commit();
			}

			
			// Stays null, not an empty list, when "groups" is absent or is an empty array, so
			// readers of getGroupCreateBeans must handle null.
			ArrayList<GroupCreateBean> groups = null;
			if (commonChannelObject.has("groups")) {
				JSONArray array = commonChannelObject.getJSONArray("groups");
				for (int x = 0; x < array.length(); x++) {
					GroupCreateBean group = singleGroupParsing(array
							.getJSONObject(x));
					if (groups == null) {
						groups = new ArrayList<GroupCreateBean>();
					}
					groups.add(group);

				}
			}

			channelCommonBean.setGroupCreateBeans(groups);

			if (commonChannelObject.has("refereepoints")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("referee_points",
								commonChannelObject.getString("refereepoints"))
						.commit();
			}
			


			if (commonChannelObject.has("paytmcouponvalue")) {
			// The server sends this as a string, so it is converted to an int before it is stored.
			int	paytm_coupon_value = Integer.parseInt(commonChannelObject.getString("paytmcouponvalue"));

				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putInt("constant_for_coupon_redeem", paytm_coupon_value)
						.commit();
			}
			
			if (commonChannelObject.has("showreferateacher")) {
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putBoolean("show_refer_teacher",commonChannelObject
								.getBoolean("showreferateacher"))
				.commit();
			}

			if (commonChannelObject.has("has_class_publish_rights")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putBoolean("has_class_publish_rights",commonChannelObject.getBoolean("has_class_publish_rights"))
						.commit();
			}

			
			
			if (commonChannelObject.has("modulecompletionthreshold")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putInt("threshold_for_take_a_test",
								commonChannelObject
										.getInt("modulecompletionthreshold"))
						.commit();
			}
			

			if (commonChannelObject.has("referralcode")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString(
								"referal_code_of_user",
								commonChannelObject.getString("referralcode"))
						.commit();
			}


			if (commonChannelObject.has("CL-ZALVILIN-BUDDY-URL")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("cl_zalvilin_buddy_url",
								commonChannelObject.getString("CL-ZALVILIN-BUDDY-URL"))
						.commit();
			}
		
			
			if (commonChannelObject.has("faqurl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("help_and_faq_url",
								commonChannelObject.getString("faqurl")).commit();
			}

			// The list is only a staging step; the preferences store a set.
			if (commonChannelObject.has("minforarr")) {
				JSONArray merarr = commonChannelObject.getJSONArray("minforarr");
				ArrayList<String> mer = new ArrayList<String>();
				for (int m = 0; m < merarr.length(); m++) {
					mer.add(merarr.getString(m));
				}
				// Duplicate entries collapse into one and the array order is lost, since a HashSet
				// keeps neither.
				Set<String> set = new HashSet<String>();
				set.addAll(mer);
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences().edit()
						.putStringSet("mer_arr", set).commit();
			}
			if (commonChannelObject.has("cl-contactus-weburl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("contact_us_web_url",
								commonChannelObject.getString("cl-contactus-weburl"))
						.commit();
			}

			if (commonChannelObject.has("cltusmrole")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("clt_usm_role",
								commonChannelObject.getString("cltusmrole"))
						.commit();
			}

			// Role "T" marks a teacher; without a role the "isstudent" flag decides
			if (commonChannelObject.has("cltusmrole")) {
				// Case and surrounding spaces are ignored, so " t " also counts as a teacher. Any
				// other role, including an empty one, marks the app as a student app.
				if (commonChannelObject.getString("cltusmrole").trim().equalsIgnoreCase("T")) {
					Singleton.getReferenceProvider(activity)
							.getSharedPreferences().edit()
							.putBoolean("is_student_app", false).commit();
				} else {
					Singleton.getReferenceProvider(activity)
							.getSharedPreferences().edit()
							.putBoolean("is_student_app", true).commit();
				}
			} else if (commonChannelObject.has("isstudent")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences().edit()
						.putBoolean("is_student_app",
								commonChannelObject.getBoolean("isstudent")).commit();
			}

			// Sent as a string and converted to an int before it is stored.
			if (commonChannelObject.has("wallrefreshinterval")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putInt("channel_feed_time_to_pull",
								Integer.parseInt(commonChannelObject.getString("wallrefreshinterval")))
						.commit();

			}

			// The whole array is kept as JSON text; readers must parse it again.
			if (commonChannelObject.has("trnphaseinfo")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("training_phases_info",
								commonChannelObject.getJSONArray("trnphaseinfo").toString())
						.commit();
			}


			
			if (commonChannelObject.has("androidappurl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("android_app_url",
								commonChannelObject.getString("androidappurl"))
						.commit();
			}
			
			
			
		
			if (commonChannelObject.has("iosappurl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("ios_app_url",
								commonChannelObject.getString("iosappurl"))
						.commit();
			}

			if (commonChannelObject.has("callbackgoogleurl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("request_callback_form_url",
								commonChannelObject.getString("callbackgoogleurl"))
						.commit();
			}

			
			

			if (commonChannelObject.has("ppurl")) {
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putString("privacy_and_policy_url",
								commonChannelObject.getString("ppurl"))
						.commit();
			}

			
			// Sent as a string and converted to an int.
			if (commonChannelObject.has("latestappversion")) {

				int vcode = Integer.parseInt(commonChannelObject
						.getString("latestappversion"));
				channelCommonBean.setVersionCode(vcode);
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putInt("android_market_app_version", vcode)
						.commit();
			} else {
				// 0 means the server gave no version, so no stored version is compared against.
				channelCommonBean.setVersionCode(0);
			}

			
			
			if (commonChannelObject.has("usergroupinfo")) {

				JSONArray arr = commonChannelObject.getJSONArray("usergroupinfo");
				ArrayList<UserGroupBean> usergrp = new ArrayList<UserGroupBean>();
				for (int us = 0; us < arr.length(); us++) {
					UserGroupBean bn = new UserGroupBean();
					JSONObject gro_obj = arr.getJSONObject(us);
					bn.setLcgrefid(gro_obj.getInt("lcgrefid"));
					bn.setLcgqutrefid(gro_obj.getInt("lcgqutrefid"));
					bn.setGrpname(gro_obj.getString("grpname"));
					usergrp.add(bn);
				}
				channelCommonBean.setUserGroupBeans(usergrp);
			}
		
			
			// The update-popup keys below are always overwritten, with false or "" when absent. A
			// stale value from an earlier response therefore never survives. Most other keys above
			// keep their old value when absent.
			if (!commonChannelObject.has("whatsnewbutton")) {
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putBoolean("playstore_popup_update_whats_new_button",
						false).commit();
			}else{
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putBoolean("playstore_popup_update_whats_new_button",
						commonChannelObject.getBoolean("whatsnewbutton")).commit();
			}
			if (!commonChannelObject.has("whatsnewurl")) {
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_update_whats_new_url",
						"").commit();
			}else{
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_update_whats_new_url",
						commonChannelObject.getString("whatsnewurl")).commit();
			}
			if (!commonChannelObject.has("updatetext")) {
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_update_text",
						"").commit();
			}else{
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_update_text",
						commonChannelObject.getString("updatetext")).commit();
			}
			if (!commonChannelObject.has("mandatoryupdatetext")) {
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_mandotory_update_text",
						"").commit();
			}else{
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString("playstore_popup_mandotory_update_text",
						commonChannelObject.getString("mandatoryupdatetext")).commit();
			}
			if (!commonChannelObject.has("isandroidupdatemandatory")) {
				channelCommonBean.setAndroidUpdateMandatory(false);
			}else{
				// Only "Y" (any case, trimmed) makes the update mandatory; "N", any other text and
				// a missing key all mean optional.
				if (commonChannelObject.getString("isandroidupdatemandatory")
						.trim().equalsIgnoreCase("Y")) {
							channelCommonBean.setAndroidUpdateMandatory(true);
				} else if (commonChannelObject
						.getString("isandroidupdatemandatory").trim()
						.equalsIgnoreCase("N")) {
					channelCommonBean.setAndroidUpdateMandatory(false);
				} else {
					channelCommonBean.setAndroidUpdateMandatory(false);
				}
			}
			
				
				// Written on every response, after the mandatory flag is settled, so the stored
				// flag always matches this response.
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences()
						.edit()
						.putBoolean(
								"android_market_app_version_mandatory",
								channelCommonBean.getAndroidUpdateMandatory())
						.commit();
						

			// The server sends the number without a leading plus. For example, "123" is stored and
			// used as "+123".
			if(commonChannelObject.has("CL-CONTACT-PHONE")){
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING, "+"+commonChannelObject.
						getString("CL-CONTACT-PHONE"))
				.commit();
				
				// The static field is updated alongside the preference so code reading it in this
				// process sees the new value.
				ConstantValues.REQUESTCALLBACKCONTACT = "+"+commonChannelObject.
						getString("CL-CONTACT-PHONE");
			}else{
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING, "+910000000000")
				.commit();
				
				ConstantValues.REQUESTCALLBACKCONTACT = "+910000000000";
			}
			
			
			
			// When the email is absent, only the static field falls back to the default and the
			// stored preference keeps its old value. The two can then differ.
			if(commonChannelObject.has("CL-CONTACT-EMAIL")){
				Singleton.getReferenceProvider(activity)
				.getSharedPreferences()
				.edit()
				.putString(ConstantValues.REQUESTCALLBACKEMAIL_STRING, commonChannelObject.
						getString("CL-CONTACT-EMAIL"))
				.commit();
				
				ConstantValues.REQUESTCALLBACKEMAIL = commonChannelObject.
						getString("CL-CONTACT-EMAIL");
			}else{
				ConstantValues.REQUESTCALLBACKEMAIL = "helpdesk@support.example";
			}
		
			
			if(commonChannelObject.has("reqdatetime")){
				channelCommonBean.setReqdatetime(commonChannelObject
						.getString("reqdatetime"));
			}
			
			// Left at the bean's default when absent.
			if (commonChannelObject.has("totalFeeds")) {
				channelCommonBean.setTotalfeeds(commonChannelObject.getInt("totalFeeds"));
			}
			
			// Read before the feed loop because it decides, for every post, whether the "engine"
			// text is appended to the topic.
			Boolean showengine = false;
			if (commonChannelObject.has("showwpengine")) {
				showengine = commonChannelObject.getBoolean("showwpengine");
			}
			

			channelCommonBean.setStatus(str_status);
			channelCommonBean.setMessage(str_message);
			
			// Posts are parsed only for a "success" status; otherwise channelBeans is never set on
			// the bean.
			if (str_status.equalsIgnoreCase("success")) {

				// Required on success; a missing "channelFeeds" turns the whole response into a
				// parse failure.
				JSONArray channelArray = commonChannelObject
						.getJSONArray("channelFeeds");

				ChannelBean channelBean;
				for (int i = 0; i < channelArray.length(); i++) {
					channelBean = new ChannelBean();
					if(channelArray.getJSONObject(i).has("chpmodifieddate")){
						channelBean.setChpmodifieddate(channelArray.getJSONObject(i).
								getString("chpmodifieddate"));
					}
					// Both forward flags arrive as strings. Boolean.parseBoolean gives true only
					// for "true" in any case and false for anything else.
					if(channelArray.getJSONObject(i).has("isforwarded")){
						channelBean.setForwarded(Boolean.parseBoolean(channelArray.getJSONObject(i).
								getString("isforwarded")));
					}if(channelArray.getJSONObject(i).has("canbeforwarded")){
						channelBean.setCanBeForwarded(Boolean.parseBoolean(channelArray.getJSONObject(i).
								getString("canbeforwarded")));
					}
					if(channelArray.getJSONObject(i).has("totalforwards")){
						channelBean.setTotalforwards(channelArray.getJSONObject(i).
								getInt("totalforwards"));
					}
					
					if(channelArray.getJSONObject(i).has("getreadinfo")){
						channelBean.setHasGroupInfoRights(channelArray.getJSONObject(i).
								getBoolean("getreadinfo"));
					}
					
					
					// Both parts of "publishingdetails" are optional. But inside "publisherinfo",
					// "usmrefid", "name" and "profilepic" are all required.
					if (channelArray.getJSONObject(i).has("publishingdetails")) {

						if (channelArray.getJSONObject(i)
								.getJSONObject("publishingdetails")
								.has("publisherinfo")) {
						JSONObject publisher= channelArray.getJSONObject(i)
								.getJSONObject("publishingdetails")
								.getJSONObject("publisherinfo");
						channelBean.setPublisherUsmrefid(publisher.getInt("usmrefid"));
						channelBean.setPublisherName(publisher.getString("name"));
						channelBean.setPublisherImage(publisher.getString("profilepic"));
						
						}
						
						if (channelArray.getJSONObject(i)
								.getJSONObject("publishingdetails")
								.has("publishedin")) {
						JSONArray publisher= channelArray.getJSONObject(i)
								.getJSONObject("publishingdetails")
								.getJSONArray("publishedin");
						// Set only when "publishedin" is present; an empty array still gives an
						// empty list.
						ArrayList<ChannelPublishedOnBean> channelPublishedOnBeans = new ArrayList<ChannelPublishedOnBean>();
						
					     for (int m=0; m<publisher.length(); m++){
					    	 JSONObject obn = publisher.getJSONObject(m);
								ChannelPublishedOnBean bn = new ChannelPublishedOnBean();
								bn.setLcgrefid(obn.getInt("lcgrefid"));
								bn.setLcgqutrefid(obn.getInt("lcgqutrefid"));
								bn.setGrpname(obn.getString("grpname"));
								bn.setGrpiconurl(obn.getString("grpiconurl"));
								channelPublishedOnBeans.add(bn);
						}
					     channelBean.setChannelPublishedOnBeans(channelPublishedOnBeans);	
						
						}
						
					}
					if(channelArray.getJSONObject(i).has("recommendationscore")){
					channelBean.setRecommendationscore(channelArray.getJSONObject(i).
							getInt("recommendationscore"));
					}
					if(channelArray.getJSONObject(i).has("trendingflag")){
					channelBean.setTrendingflag(channelArray.getJSONObject(i).
							getBoolean("trendingflag"));
					}
					if(channelArray.getJSONObject(i).has("pinnedflag")){
					channelBean.setPinnedflag(channelArray.getJSONObject(i).
							getBoolean("pinnedflag"));
					}
					if(channelArray.getJSONObject(i).has("activityline")){
					channelBean.setActivtyLine(channelArray.getJSONObject(i).
							getString("activityline"));
					}
					if(channelArray.getJSONObject(i).has("activitybymentor")){
					channelBean.setActivtyMentor(channelArray.getJSONObject(i).
							getBoolean("activitybymentor"));
					}
					if(channelArray.getJSONObject(i).has("activityuserid")){
					channelBean.setActivityUsmRefid(channelArray.getJSONObject(i).
							getInt("activityuserid"));
					}
					if(channelArray.getJSONObject(i).has("activitytime")){
					channelBean.setActivityTime(channelArray.getJSONObject(i).
							getString("activitytime"));
					}if(channelArray.getJSONObject(i).has("activityusername")){
					channelBean.setActivityUserName(channelArray.getJSONObject(i).
							getString("activityusername"));
					}
					if(channelArray.getJSONObject(i).has("activityuserschool")){
					channelBean.setActivitySchoolName(channelArray.getJSONObject(i).
							getString("activityuserschool"));
					}
					
					
					if(channelArray.getJSONObject(i).has("channelLogoUrl")){
					channelBean.setChannelLogoUrl(channelArray.getJSONObject(i).
							getString("channelLogoUrl"));
					}

					if(channelArray.getJSONObject(i).has("activitypic")){
						channelBean.setActivityPic(channelArray.getJSONObject(i).
								getString("activitypic"));
						}
					
					if(channelArray.getJSONObject(i).has("chmcatname")){
					channelBean.setCategory(channelArray.getJSONObject(i).
							getString("chmcatname"));
					}
					 
					// "canedit" and "channelName" are required. One post missing them fails the
					// whole response, and the posts parsed so far are discarded because the list
					// is only attached after the loop.
					channelBean.setCanedit(channelArray.getJSONObject(i).
							getString("canedit"));
					channelBean.setChannelName(channelArray.getJSONObject(i).
							getString("channelName"));
					
					
		
					if (channelArray.getJSONObject(i).has("engine")) {
						
						// The engine name is appended as HTML markup. The topic must then be
						// rendered as HTML for the colour to show instead of raw tags.
						if(showengine){
						channelBean.setTopic(channelArray.getJSONObject(i)
								.getString("topic")+"              <br><font color='#008000'> "
							+ channelArray.getJSONObject(i).
							getString("engine")+"</font>");
						}else{
							channelBean.setTopic(channelArray.getJSONObject(i)
									.getString("topic"));
						}
						
					} else {
						channelBean.setTopic(channelArray.getJSONObject(i)
								.getString("topic"));
					}
					// The date, content, ids and share count are required on every post.
					channelBean.setPostedDate(channelArray.getJSONObject(i)
							.getString("postedDate"));
					channelBean.setContent(channelArray.getJSONObject(i)
							.getString("content"));
					channelBean.setChannelId(channelArray.getJSONObject(i)
							.getInt("channelId"));
					channelBean.setPostId(channelArray.getJSONObject(i)
							.getInt("postId"));
					channelBean.setSharecount(channelArray.getJSONObject(i)
							.getInt("sharecount"));
					if (channelArray.getJSONObject(i).has("issharable")) {
						channelBean.setIssharable(channelArray.getJSONObject(i)
								.getBoolean("issharable"));
					}
					if (channelArray.getJSONObject(i).has("shareurl")) {
						channelBean.setShareurl(channelArray.getJSONObject(i)
								.getString("shareurl"));
					}
					if (channelArray.getJSONObject(i).has("source")) {
						channelBean.setSource(channelArray.getJSONObject(i)
								.getString("source"));
					}else{
						// Posts without a source are attributed to "ZalviLin".
						channelBean.setSource("ZalviLin");
					}

					if (channelArray.getJSONObject(i).has("ytstart")) {
						channelBean.setStartTime(channelArray.getJSONObject(i)
								.getInt("ytstart"));
					}else{
						// With no "ytstart", playback starts at 0.
						channelBean.setStartTime(0);
					}
					if (channelArray.getJSONObject(i).has("vstime")) {
						channelBean.setVideoSuggestedTime(channelArray.getJSONObject(i)
								.getInt("vstime"));
					}else{
						// Defaults to 60 when the server gives no suggested time.
						channelBean.setVideoSuggestedTime(60);
					}
					if (channelArray.getJSONObject(i).has("ytend")) {
						channelBean.setEndTime(channelArray.getJSONObject(i)
								.getInt("ytend"));
					}else{
						// Defaults to 60 when the server gives no end time.
						channelBean.setEndTime(60);
					}
					if (channelArray.getJSONObject(i).has("doctype")) {
						channelBean.setDoctype(channelArray.getJSONObject(i)
								.getString("doctype"));
					}
					
					// Required; without it the whole response fails.
					channelBean.setPostType(channelArray.getJSONObject(i).
							getInt("postType"));

					
					if (channelArray.getJSONObject(i).has("carouselinfo")) {
						channelBean
								.setCarsoualBeans(parsingCarsoual(channelArray
										.getJSONObject(i).getJSONArray(
												"carouselinfo")));
					}

					if (channelArray.getJSONObject(i).has("carouselinterval")) {
						channelBean.setCarsoualInterval(channelArray
								.getJSONObject(i).getInt("carouselinterval"));
					}
					
					if (channelArray.getJSONObject(i).has("isdeleted")) {
						channelBean.setPostDeleted(channelArray
								.getJSONObject(i).getBoolean("isdeleted"));
					}
					if (channelArray.getJSONObject(i).has("storyweaverinfo")) {
						JSONObject obj = channelArray.getJSONObject(i)
								.getJSONObject("storyweaverinfo");
						channelBean.setSwId(obj.getString("storyid"));
						channelBean.setSwImageUrl(obj.getString("imageurl"));
						channelBean.setSwFileName(obj.getString("filename"));
						channelBean.setSwUrl(obj.getString("url"));
					}
					// A "documentName" makes "downloadurl" and "doctype" required too. This
					// "doctype" overwrites the optional one read above.
					if (channelArray.getJSONObject(i).has("documentName")) {

						channelBean.setDownloadurl(channelArray
								.getJSONObject(i).getString("downloadurl"));
						channelBean.setDocumentName(channelArray
								.getJSONObject(i).getString("documentName"));
						channelBean.setDoctype(channelArray.getJSONObject(i)
								.getString("doctype"));
					}
					// The "likes" object, with "count", "yourlike" and "by", is required on every
					// post.
					JSONObject jsonObject = channelArray.getJSONObject(i)
							.getJSONObject("likes");

					int likes = jsonObject.getInt("count");
					boolean yourLike = jsonObject.getBoolean("yourlike");

					channelBean.setLikes(likes);
					channelBean.setYouLike(yourLike);
					ArrayList<ChannelLikeBean> channeleLikeList = new ArrayList<ChannelLikeBean>();
					ChannelLikeBean channelLikeBean;
					JSONObject jsonObjectLike;
					JSONArray allLikes = jsonObject.getJSONArray("by");

					for (int j = 0; j < allLikes.length(); j++) {

						jsonObjectLike = allLikes.getJSONObject(j);
						channelLikeBean = new ChannelLikeBean();

						channelLikeBean.setUserid(jsonObjectLike
								.getInt("userid"));
						channelLikeBean.setUsername(jsonObjectLike
								.getString("username"));
						channelLikeBean.setLikedate(jsonObjectLike
								.getString("likedate"));
						channelLikeBean.setActuallikedate(jsonObjectLike
								.getString("actuallikedate"));
						channelLikeBean.setUserpicture(jsonObjectLike
								.getString("userpicture"));
						// A missing school becomes "" rather than null, so the view can show it
						// directly.
						if(jsonObjectLike.has("userschool")){
							channelLikeBean.setUserSchool(jsonObjectLike
								.getString("userschool"));
						}else{
							channelLikeBean.setUserSchool("");
						}

						channeleLikeList.add(channelLikeBean);
					}

					// A thumbnail implies a video: "actualvideourl" is then required as well.
					if (channelArray.getJSONObject(i).has("videothumbnailurl")) {
						channelBean.setVideoThumnail(channelArray
								.getJSONObject(i).getString("videothumbnailurl"));
						channelBean.setVideoUrl(channelArray.getJSONObject(i)
								.getString("actualvideourl"));
					}

					if (channelArray.getJSONObject(i).has("totalComment")) {
						channelBean.setTotalComment(channelArray
								.getJSONObject(i).getInt("totalComment"));
					}
					
					// "surrefid", "surveytext" and "surveyexpirydate" are required once a survey
					// is present.
					if (channelArray.getJSONObject(i).has("survey")) {
						JSONObject surveyObj = channelArray.getJSONObject(i)
								.getJSONObject("survey");
						
						SurveyBean surveyBean = new SurveyBean();
						surveyBean.setSurrefid(surveyObj.getInt("surrefid"));
						surveyBean.setSurveytext(surveyObj.getString("surveytext"));
						surveyBean.setSurveyexpirydate(surveyObj.getString("surveyexpirydate"));
						// Without "polls" the survey still gets an empty poll list, never null.
						final ArrayList<PollBean> pollBeans = new ArrayList<PollBean>();
						if (surveyObj.has("polls")) {
							JSONArray polArr = surveyObj.getJSONArray("polls");
							for (int y = 0; y < polArr.length(); y++) {
								JSONObject object1 = polArr.getJSONObject(y);
								PollBean pollBean = new PollBean();

								pollBean.setPolrefid(object1.getInt("polrefid"));
								pollBean.setPoltext(object1.getString("poltext"));
								pollBean.setPolstartdate(object1.getString("polstartdate"));
								// The server's "polenddate" is stored as the poll's expiry date.
								pollBean.setPolexpirydate(object1.getString("polenddate"));
								if (object1.has("polbgimageurl")) {
									pollBean.setPollBg(object1.getString("polbgimageurl"));
								}else{
									// A missing background becomes "" rather than null.
									pollBean.setPollBg("");
								}
								pollBean.setShowresultonsubmission(object1.getBoolean("showresultonsubmission"));
								pollBean.setSubmissionmessage(object1.getString("submissionmessage"));
								pollBean.setHasexpired(object1.getBoolean("hasexpired"));
								pollBean.setTotalVotes(object1.getInt("totalvotes"));
								pollBean.setShowUsers(object1.getBoolean("showusers"));
								pollBean.setCanvote(object1.getBoolean("canvote"));
								// A poll without "options" gets an empty choice list.
								final ArrayList<PollChoiceBean> pollchoicebeans = new ArrayList<PollChoiceBean>();
								if (object1.has("options")) {
									JSONArray array = object1.getJSONArray("options");
									for (int m = 0; m < array.length(); m++) {
										JSONObject object2 = array.getJSONObject(m);
										PollChoiceBean bean = new PollChoiceBean();
										bean.setPomrefid(object2.getInt("pomrefid"));
										bean.setPomtext(object2.getString("pomtext"));
										bean.setPomsequence(object2.getInt("pomsequence"));
										bean.setVotecount(object2.getInt("votecount"));
										bean.setVotepercentage(object2.getInt("votepercentage"));
										bean.setIsuservote(object2.getBoolean("isuservote"));
										pollchoicebeans.add(bean);
									}
								}
								pollBean.setOptions(pollchoicebeans);
								pollBeans.add(pollBean);
							}
						}
						surveyBean.setPolls(pollBeans);
						channelBean.setSurveyBean(surveyBean);
					}

					// Every post gets a comment list, empty when "commentData" is absent, so
					// callers need no null check.
					ArrayList<ChannelCommentBean> channeleCommentList = new ArrayList<ChannelCommentBean>();
					ChannelCommentBean channelCommentBean;

					if (channelArray.getJSONObject(i).has("commentData")) {

						JSONArray commentDataArray = channelArray.getJSONObject(
								i).getJSONArray("commentData");

						for (int j = 0; j < commentDataArray.length(); j++) {
							channelCommentBean = new ChannelCommentBean();
							JSONObject commentObject = commentDataArray
									.getJSONObject(j);
							String commentBy = commentObject
									.getString("commentBy");
							String commentTime = commentObject
									.getString("commentTime");
							String comment = commentObject
									.getString("comment");
							String userPic = commentObject
									.getString("userpicture");
							// All core comment fields are required; one malformed comment fails
							// the whole response.
							int commentId = commentObject.getInt("commentId");
							int commentById = commentObject
									.getInt("commentById");
							boolean canDelete = commentObject
									.getBoolean("canDelete");

							channelCommentBean.setUserpicture(userPic);
							channelCommentBean.setCommentBy(commentBy);
							channelCommentBean.setCommentTime(commentTime);
							if(commentObject.has("commentbymentor")){
								channelCommentBean.setMentor(commentObject.getBoolean("commentbymentor"));
							}else{
								// A missing mentor flag means the comment is not by a mentor.
								channelCommentBean.setMentor(false);
							}
							channelCommentBean.setComment(comment);
							if(commentObject.has("userschool")){
								channelCommentBean.setUserSchool(commentObject.
										getString("userschool"));
							}else{
								channelCommentBean.setUserSchool("");
							}
							
							channelCommentBean.setCommentId(commentId);
							channelCommentBean.setCommentById(commentById);
							channelCommentBean.setCanDelete(canDelete);
							// Replies are nested only one level and keep the server's order; a
							// comment without "replies" gets an empty list.
							ArrayList<ChannelCommentBean> replyComment = new ArrayList<ChannelCommentBean>();
							if (commentObject.has("replies")) {
								JSONArray arr = commentObject
										.getJSONArray("replies");

								for (int r = 0; r < arr.length(); r++) {
									JSONObject jsonObjectReply = arr
											.getJSONObject(r);
									ChannelCommentBean channelCommentBeanReply = new ChannelCommentBean();
									channelCommentBeanReply
											.setUserpicture(jsonObjectReply
													.getString("userpicture"));
									channelCommentBeanReply
											.setCommentBy(jsonObjectReply
													.getString("commentBy"));
									channelCommentBeanReply
											.setCommentTime(jsonObjectReply
													.getString("commentTime"));
									channelCommentBeanReply
											.setComment(jsonObjectReply
													.getString("comment"));
									if(jsonObjectReply.has("userschool")){
									channelCommentBeanReply.setUserSchool(jsonObjectReply.
											getString("userschool"));
								}else{
									channelCommentBeanReply.setUserSchool("");
								}
									channelCommentBeanReply
											.setCommentId(jsonObjectReply
													.getInt("commentId"));
									channelCommentBeanReply
											.setCommentById(jsonObjectReply
													.getInt("commentById"));
									if(jsonObjectReply.has("commentbymentor")){
										channelCommentBeanReply.
										setMentor(jsonObjectReply.getBoolean("commentbymentor"));
									}else{
										channelCommentBeanReply.
										setMentor(false);
									}
									
									channelCommentBeanReply
											.setCanDelete(jsonObjectReply
													.getBoolean("canDelete"));
									replyComment.add(channelCommentBeanReply);
								}

							}
							channelCommentBean.setRepliesComments(replyComment);
							channeleCommentList.add(channelCommentBean);

						}
					}

					// Both lists are attached even when empty.
					channelBean.setChanneleLikeList(channeleLikeList);
					channelBean.setChanneleCommentList(channeleCommentList);

					channelPost.add(channelBean);
				}

				channelCommonBean.setChannelBeans(channelPost);

			}else{
				// Only the exact, case-sensitive pair "failed" / "NO SESSION" takes this branch;
				// the status set here equals the one already stored.
				if(str_status.equals("failed") && str_message.equals("NO SESSION")){
					channelCommonBean.setStatus("failed");
				}
			}

		} catch (JSONException e) {
			
			// Callers detect a parse failure through this marker, since the method always returns
			// a bean.
			channelCommonBean.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}

		return channelCommonBean;
	}

	
	
	}
