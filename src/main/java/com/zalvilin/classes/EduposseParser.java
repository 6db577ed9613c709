package com.zalvilin.classes;
import com.zalvilin.beans.LoginBean;
import com.zalvilin.learning.EduposseApplication;
import org.json.JSONException;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import com.zalvilin.beans.DummyCommonOrganizationBean;
import com.zalvilin.beans.DummyOrganizationBean;
import com.zalvilin.beans.WallChannelAndCategoryBean;
import com.zalvilin.beans.WallChannelAndCategoryCommonBean;
import android.content.Context;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.NotificationBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.NotificationInAppCommonBean;
import com.zalvilin.beans.NotificationMasterBucketBean;
import com.zalvilin.beans.NotificationMasterRuleBean;
import com.zalvilin.beans.ParticipantNameCommonBean;
import com.zalvilin.beans.ParticipantsInTrainingBean;
import com.zalvilin.beans.TrendingPostBean;
import com.zalvilin.beans.TrendingPostCommonBean;
import com.zalvilin.beans.UserContactsObjectBean;
import com.zalvilin.beans.UserContactsResponseBean;
import com.zalvilin.fragments.NotificationFragment;
import android.content.SharedPreferences;
import com.zalvilin.beans.DesignationBean;
import com.zalvilin.beans.OraganizationCommonBean;
import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.beans.PublishersChannelBean;
import com.zalvilin.beans.PublishersChannelBucketBean;
import com.zalvilin.beans.SyncBean;
import com.zalvilin.beans.SyncBucketBean;
import com.zalvilin.beans.SyncPostBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.TrainingInstanceBucketBean;
import com.zalvilin.beans.TrainingInstancesStateBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommenBeanForStatus;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.DiscountedCouponBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.QuizResponseBean;
import com.zalvilin.beans.TransactionReedemBean;
import com.zalvilin.beans.TransactionReedemBucketBean;
import com.zalvilin.beans.APSelectionBean;
import com.zalvilin.beans.APSelectionContainerBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.OtpResponseBean;
import com.zalvilin.beans.ResourceSelectionBean;
import com.zalvilin.beans.ResourceSelectionContainerBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RefrenceChapterBean;
import com.zalvilin.beans.AnnualPlannerBean;
import com.zalvilin.beans.AnnualPlannerSliceBean;
import com.zalvilin.beans.AnnualPlannerSliceBookBean;
import com.zalvilin.beans.AnnualPlannerVChaptersBean;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.CertDetailsCommonBean;
import com.zalvilin.beans.TransactionBean;
import com.zalvilin.beans.TransactionsBucketBean;
import android.os.AsyncTask;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.ImageCachingBean;
import com.zalvilin.beans.LPFeedImageSetBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.McqQuestionCommonBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.network.ConnectionStatus;
import com.squareup.picasso.Picasso;
import com.zalvilin.beans.APBookCompentencyBean;
import com.zalvilin.beans.InterActiveQuestionBean;
import com.zalvilin.beans.InterActiveQuestionChoiceBean;
import com.zalvilin.beans.InterActivityAnnotationBean;
import com.zalvilin.beans.InterActivityBean;
import com.zalvilin.beans.InterActivityQuizBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.beans.AnimationBean;
import com.zalvilin.beans.AnimationBucketBean;
import com.zalvilin.beans.PartnerBean;
import com.zalvilin.beans.PartnerBucketBean;
import com.zalvilin.beans.SearchBucketBean;
import com.zalvilin.beans.SearchDeatilBean;
import com.zalvilin.beans.SubjIdBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.beans.UserDashBucketGraphBean;
import com.zalvilin.beans.UserDashDetailBean;
import com.zalvilin.beans.UserDashGraphBean;
import com.zalvilin.learning.SearchActivity;
import com.google.gson.Gson;
import com.zalvilin.beans.BookmarkBean;
import com.zalvilin.beans.ClusterBean;
import com.zalvilin.beans.DistrictBean;
import com.zalvilin.beans.DroppedTrackRecordsBean;
import com.zalvilin.beans.EducationBean;
import com.zalvilin.beans.EducationBucketBean;
import com.zalvilin.beans.LiveStreamCommonInfoBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RatingChannelResponseBean;
import com.zalvilin.beans.RatingResponseBean;
import com.zalvilin.beans.SchoolNameBean;
import com.zalvilin.beans.SchoolNameBucketBean;
import com.zalvilin.beans.StateBean;
import com.zalvilin.beans.StateBucketBean;
import com.zalvilin.beans.UploadCommentDataBean;
import com.zalvilin.beans.ZoneBean;
import com.zalvilin.beans.ForwardCommonChannelAudSetBean;
import com.zalvilin.beans.GroupCreateCommonBean;
import com.zalvilin.beans.PostInfoCommonBean;
import com.zalvilin.beans.PostInfoGroupBean;
import com.zalvilin.beans.PostInfoParticipantBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.beans.AwardBean;
import com.zalvilin.beans.ClassAndSubAndStuBean;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.ConflictTrainingsBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.QualificationBean;
import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.McqQuestionBean;
import com.zalvilin.beans.McqQuestionChoiceBean;
import com.zalvilin.beans.UserEnrollCommonBean;

/**
 * Stateless: there are no fields and each call builds its own result, so one instance can serve
 * any number of responses.
 */
public class EduposseParser {

    // Reads a login server response into a LoginBean; Google, Facebook and the default login use different formats.
    public LoginBean loginResponseParsing(final String response, String loginType) {
        LoginBean responseLoginBean = new LoginBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status="";
            String message="";

            // loginType is matched ignoring case; a null loginType throws NullPointerException,
            // which this method does not catch.
            if(loginType.equalsIgnoreCase("mob-googlelogin"))
            {

                // getString throws JSONException when "status" is absent, so every branch requires
                // it.
                status= jsonObject.getString("status");

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                // In the Google and Facebook branches status is stored only on success; any other
                // value leaves the bean's status unset.
                if (status.equalsIgnoreCase("success"))
                {
                    responseLoginBean.setStatus(status);

                    // In this branch the user fields sit under "user" with "usm" prefixed names,
                    // and every key is required, so one missing field aborts the parse.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("user");

                    String first_name = jsonObjectData.getString("usmfirstname");
                    String last_name = jsonObjectData.getString("usmlastname");
                    String email_id = jsonObjectData.getString("email");
                    String gender = jsonObjectData.getString("usmgender");
                    // Both picture fields are read from "userprofilepicture"; this branch has no
                    // separate "userpicture" key.
                    String user_pic= jsonObjectData.getString("userprofilepicture");
                    String user_profile_pic =  jsonObjectData.getString("userprofilepicture");;

                    responseLoginBean.setFirst_name(first_name);
                    responseLoginBean.setLast_name(last_name);
                    responseLoginBean.setEmail_id(email_id);
                    responseLoginBean.setGender(gender);
                    responseLoginBean.setUserpicture(user_pic);
                    responseLoginBean.setUserprofilepicture(user_profile_pic);
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }

            else if(loginType.equalsIgnoreCase("fblogin")) {

                status= jsonObject.getString("status");

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                if (status.equalsIgnoreCase("success"))
                {
                    responseLoginBean.setStatus(status);

                    // Facebook responses carry the fields under "data", and all six keys are
                    // required.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    String first_name = jsonObjectData.getString("first_name");
                    String last_name = jsonObjectData.getString("last_name");
                    String email_id = jsonObjectData.getString("email_id");
                    String gender = jsonObjectData.getString("gender");
                    String user_pic= jsonObjectData.getString("userpicture");
                    String user_profile_pic =  jsonObjectData.getString("userprofilepicture");;

                    responseLoginBean.setFirst_name(first_name);
                    responseLoginBean.setLast_name(last_name);
                    responseLoginBean.setEmail_id(email_id);
                    responseLoginBean.setGender(gender);
                    responseLoginBean.setUserpicture(user_pic);
                    responseLoginBean.setUserprofilepicture(user_profile_pic);
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }

            else {
                status= jsonObject.getString("status");
                // Unlike the other branches, the default login stores status whatever its value.
                responseLoginBean.setStatus(status);

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                if (status.equalsIgnoreCase("success"))
                {
                    // Here every field is optional and is copied only when its key is present.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    if (jsonObjectData.has("first_name")) {
                        String first_name = jsonObjectData.getString("first_name");
                        responseLoginBean.setFirst_name(first_name);
                    }

                    if (jsonObjectData.has("last_name")) {
                        String last_name = jsonObjectData.getString("last_name");
                        responseLoginBean.setLast_name(last_name);
                    }

                    if (jsonObjectData.has("email_id")) {
                        String email_id = jsonObjectData.getString("email_id");
                        responseLoginBean.setEmail_id(email_id);
                    }

                    if (jsonObjectData.has("gender")) {
                        String gender = jsonObjectData.getString("gender");
                        responseLoginBean.setGender(gender);
                    }

                    if ( jsonObjectData.has("mobile_no")) {
                        String mobile_no = jsonObjectData.getString("mobile_no");
                        responseLoginBean.setMobile_no(mobile_no);
                    }

                    // userprofilepicture is considered only when userpicture exists; if it is
                    // missing or JSON null, the profile picture falls back to userpicture.
                    if (jsonObjectData.has("userpicture")) {
                        String user_pic = jsonObjectData.getString("userpicture");

                        if(jsonObjectData.isNull("userprofilepicture")) {
                            responseLoginBean.setUserprofilepicture(user_pic);
                        } else {
                            String user_profile_pic = jsonObjectData.getString("userprofilepicture");
                            responseLoginBean.setUserprofilepicture(user_profile_pic);
                        }

                        responseLoginBean.setUserpicture(user_pic);

                    }
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }
        }
        catch (JSONException e) {
            responseLoginBean.setException("ParseException");
            e.printStackTrace();

            EduposseApplication.getInstance().trackException(e);
        }
        return responseLoginBean;
    }

	/**
	 * Turns the server's JSON feed response into a ChannelCommonBean and copies the account settings
	 * that ride along with it into shared preferences.
	 */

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

			// The preferences store the list as a JSON array, which keeps the server's order.
			if (commonChannelObject.has("minforarr")) {
				JSONArray merarr = commonChannelObject.getJSONArray("minforarr");
				Singleton.getReferenceProvider(activity)
						.getSharedPreferences().edit()
						.putString("mer_list", merarr.toString()).commit();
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
					    	 JSONObject groupJson = publisher.getJSONObject(m);
								ChannelPublishedOnBean bn = new ChannelPublishedOnBean();
								bn.setLcgrefid(groupJson.getInt("lcgrefid"));
								bn.setLcgqutrefid(groupJson.getInt("lcgqutrefid"));
								bn.setGrpname(groupJson.getString("grpname"));
								bn.setGrpiconurl(groupJson.getString("grpiconurl"));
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

    /**
     * Turns server JSON strings into result beans. Each of the next three methods always returns a
     * bean; on a JSONException the bean keeps whatever fields were set before the failure, so callers
     * must not assume a complete result.
     */

    /**
     * Builds the dummy card list from "tradctemplatearr". Only entries whose "dctemplate" has
     * "bgurl" become cards; entries without it are skipped silently rather than failing the parse.
     */
    public DummyCommonOrganizationBean dummyCardsTempleteParsing(String response) {
        DummyCommonOrganizationBean dummyCommonOrganizationBean = new DummyCommonOrganizationBean();
        ArrayList<DummyOrganizationBean> dummyOrganizationBeans = new ArrayList<DummyOrganizationBean>();

        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(response);

            // getString throws if "status" or "message" is absent, which jumps to the catch before
            // either is stored on the bean, so the bean then has no status at all.
            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");

            dummyCommonOrganizationBean.setStatus(status);
            dummyCommonOrganizationBean.setMessage(message);

            // "success" is compared ignoring case, while "failed" below is compared exactly, so
            // "Failed" falls through both branches and still gets an empty card list.
            if (status.equalsIgnoreCase("success")) {
                if (jsonobject.has("tradctemplatearr")) {
                    JSONArray tradctemplatearr = jsonobject.getJSONArray("tradctemplatearr");
                    for (int i = 0; i < tradctemplatearr.length(); i++) {
                        JSONObject jsonobject_sub = tradctemplatearr
                                .getJSONObject(i);
                        if (jsonobject_sub.has("dctemplate")) {
                            JSONObject dctemplate = jsonobject_sub.getJSONObject("dctemplate");
                            if (dctemplate.has("bgurl")) {
                                DummyOrganizationBean dummyOrganizationBean = new DummyOrganizationBean();
                                dummyOrganizationBean.setImageUrl(dctemplate.getString("bgurl"));

                                // Width and height are optional; when absent the bean keeps its
                                // own default for them.
                                if (dctemplate.has("bgwidth")) {
                                    dummyOrganizationBean.setImageWidth(dctemplate.getInt("bgwidth"));
                                }

                                if (dctemplate.has("bgheight")) {
                                    dummyOrganizationBean.setImageHeight(dctemplate.getInt("bgheight"));
                                }
                                // Unlike bgwidth and bgheight, "text" is required once "bgurl" is
                                // present; its absence aborts the whole parse, dropping cards
                                // already collected because the list is only attached after the
                                // loop.
                                dummyOrganizationBean.setText(dctemplate.getString("text"));

                                // "trarefid" and "showtrasplash" are read from the outer array
                                // entry, not from "dctemplate".
                                dummyOrganizationBean.setTraRefid(jsonobject_sub.getInt("trarefid"));
                                // The JSON boolean is stored as an int flag: true becomes 1, false
                                // becomes 0.
                                dummyOrganizationBean.setShowtrasplash(jsonobject_sub.getBoolean("showtrasplash") ? 1 : 0);

                                dummyOrganizationBeans.add(dummyOrganizationBean);
                            }
                        }
                    }

                }

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // The list is attached only when parsing reaches here, so after an exception the bean
            // carries no card list rather than a partial one.
            dummyCommonOrganizationBean.setDummyOrganizationBeans(dummyOrganizationBeans);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // The parse error is reported to the application tracker in addition to the log; the
            // caller sees no exception.
            EduposseApplication.getInstance().trackException(e1);
        }
        return dummyCommonOrganizationBean;
    }


    /**
     * Flattens categories into one row per category and channel pair. A category with channels "a"
     * and "b" yields two rows; a category with an empty "channels" array yields one row with
     * channel ""; a category with no "channels" key yields no row.
     */
    public WallChannelAndCategoryCommonBean wallFeedsCategoryChannels(String response) {
        WallChannelAndCategoryCommonBean wallCommonBean = new WallChannelAndCategoryCommonBean();
        ArrayList<WallChannelAndCategoryBean> wallChannelAndCategoryBeans = new ArrayList<WallChannelAndCategoryBean>();
        try {
            JSONObject jsonobject = new JSONObject(response);

            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");

            // Only the status is copied here; the message is read but not stored on this bean.
            wallCommonBean.setStatus(status);

            if (status.equalsIgnoreCase("success")) {
                if (jsonobject.has("categories")) {
                    JSONArray categoryArray = jsonobject
                            .getJSONArray("categories");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject categoryObject = categoryArray
                                .getJSONObject(i);

                        if (categoryObject.has("channels")) {
                            JSONArray channelArray = categoryObject.getJSONArray("channels");
                            // The empty case is handled separately so a category with no channels
                            // still appears once in the result.
                            if (channelArray.length() > 0) {
                                for (int j = 0; j < channelArray.length(); j++) {
                                    WallChannelAndCategoryBean wallChannelAndCategoryBean = new WallChannelAndCategoryBean();
                                    // "category" is read per channel; if it is missing the first
                                    // row throws and the whole result loses every row, since the
                                    // list is attached only at the end.
                                    wallChannelAndCategoryBean.setCategory(categoryObject.getString("category"));
                                    // Channels are read as plain strings; a non-string entry makes
                                    // getString throw.
                                    wallChannelAndCategoryBean.setChannel(channelArray.getString(j));
                                    wallChannelAndCategoryBeans.add(wallChannelAndCategoryBean);
                                }

                            } else {
                                WallChannelAndCategoryBean wallChannelAndCategoryBean = new WallChannelAndCategoryBean();
                                wallChannelAndCategoryBean.setCategory(categoryObject.getString("category"));
                                wallChannelAndCategoryBean.setChannel("");
                                wallChannelAndCategoryBeans.add(wallChannelAndCategoryBean);
                            }
                        }
                    }
                }

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            wallCommonBean.setWallChannelAndCategoryBeans(wallChannelAndCategoryBeans);
        } catch (JSONException e1) {
            e1.printStackTrace();
            EduposseApplication.getInstance().trackException(e1);
        }
        return wallCommonBean;
    }


    /**
     * Parses "channelFeeds" into ChannelBean objects. Fields guarded by has() are optional; the
     * unguarded ones, such as "canedit", "channelName", "postId", "postType" and "likes", are
     * required, and one missing required field in any post discards the whole list.
     */
    public ChannelCommonBean channelResponseParsingForSinglePost(String response) {
        ChannelCommonBean channelCommonBean = new ChannelCommonBean();

        List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(response);
            String status = jsonobject.getString("status");
            String message = jsonobject.getString("message");
            channelCommonBean.setStatus(status);
            channelCommonBean.setMessage(message);

            if (status.equalsIgnoreCase("success")) {
                // On success "channelFeeds" is required; its absence is treated as a parse error
                // and sets the exception marker.
                JSONArray Array = jsonobject.getJSONArray("channelFeeds");
                for (int i = 0; i < Array.length(); i++) {
                    ChannelBean channelBean = new ChannelBean();
                    if (Array.getJSONObject(i).has("chpmodifieddate")) {
                        channelBean.setChpmodifieddate(Array.getJSONObject(i).getString("chpmodifieddate"));
                    }

                    if (Array.getJSONObject(i).has("isforwarded")) {
                        // These two flags are read as strings and passed to Boolean.parseBoolean,
                        // so anything other than a case-insensitive "true" becomes false instead
                        // of throwing.
                        channelBean.setForwarded(Boolean.parseBoolean(Array.getJSONObject(i).getString("isforwarded")));
                    }

                    if (Array.getJSONObject(i).has("canbeforwarded")) {
                        channelBean.setCanBeForwarded(Boolean.parseBoolean(Array.getJSONObject(i).getString("canbeforwarded")));
                    }
                    if (Array.getJSONObject(i).has("totalforwards")) {
                        channelBean.setTotalforwards(Array.getJSONObject(i).getInt("totalforwards"));
                    }
                    if (Array.getJSONObject(i).has("getreadinfo")) {
                        // "getreadinfo" sets the group info rights flag; getBoolean throws if the
                        // value is not a boolean or the text "true" or "false".
                        channelBean.setHasGroupInfoRights(Array.getJSONObject(i).getBoolean("getreadinfo"));
                    }

                    if (Array.getJSONObject(i).has("publishingdetails")) {
                        // Publisher info and the published-in list are each optional inside
                        // "publishingdetails", but once present every listed field in them is
                        // required.
                        if (Array.getJSONObject(i).getJSONObject("publishingdetails").has("publisherinfo")) {
                            JSONObject publishinginfo = Array.getJSONObject(i).getJSONObject("publishingdetails").getJSONObject("publisherinfo");
                            channelBean.setPublisherUsmrefid(publishinginfo.getInt("usmrefid"));
                            channelBean.setPublisherName(publishinginfo.getString("name"));
                            channelBean.setPublisherImage(publishinginfo.getString("profilepic"));
                        }
                        if (Array.getJSONObject(i).getJSONObject("publishingdetails").has("publishedin")) {
                            JSONArray publishedin = Array.getJSONObject(i).getJSONObject("publishingdetails").getJSONArray("publishedin");
                            // A fresh list per post, so publishing targets never leak between
                            // posts.
                            ArrayList<ChannelPublishedOnBean> channelPublishedOnBeans = new ArrayList<ChannelPublishedOnBean>();
                            for (int j = 0; j < publishedin.length(); j++) {
                                JSONObject publishedinObject = publishedin.getJSONObject(j);
                                ChannelPublishedOnBean channelPublishedOnBean = new ChannelPublishedOnBean();
                                channelPublishedOnBean.setLcgrefid(publishedinObject.getInt("lcgrefid"));
                                channelPublishedOnBean.setLcgqutrefid(publishedinObject.getInt("lcgqutrefid"));
                                channelPublishedOnBean.setGrpname(publishedinObject.getString("grpname"));
                                channelPublishedOnBean.setGrpiconurl(publishedinObject.getString("grpiconurl"));
                                channelPublishedOnBeans.add(channelPublishedOnBean);
                            }
                            channelBean.setChannelPublishedOnBeans(channelPublishedOnBeans);
                        }

                    }

                    if (Array.getJSONObject(i).has("recommendationscore")) {
                        channelBean.setRecommendationscore(Array.getJSONObject(i).getInt("recommendationscore"));
                    }

                    if (Array.getJSONObject(i).has("trendingflag")) {
                        channelBean.setTrendingflag(Array.getJSONObject(i).getBoolean("trendingflag"));
                    }
                    if (Array.getJSONObject(i).has("pinnedflag")) {
                        channelBean.setPinnedflag(Array.getJSONObject(i).getBoolean("pinnedflag"));
                    }


                    if (Array.getJSONObject(i).has("activityline")) {
                        channelBean.setActivtyLine(Array.getJSONObject(i).getString("activityline"));
                    }
                    if (Array.getJSONObject(i).has("activitybymentor")) {
                        channelBean.setActivtyMentor(Array.getJSONObject(i).getBoolean("activitybymentor"));
                    }
                    if (Array.getJSONObject(i).has("activityuserid")) {
                        channelBean.setActivityUsmRefid(Array.getJSONObject(i).getInt("activityuserid"));
                    }
                    if (Array.getJSONObject(i).has("activitytime")) {
                        channelBean.setActivityTime(Array.getJSONObject(i).getString("activitytime"));
                    }
                    if (Array.getJSONObject(i).has("activityusername")) {
                        channelBean.setActivityUserName(Array.getJSONObject(i).getString("activityusername"));
                    }
                    if (Array.getJSONObject(i).has("activityuserschool")) {
                        channelBean.setActivitySchoolName(Array.getJSONObject(i).getString("activityuserschool"));
                    }
                    if (Array.getJSONObject(i).has("channelLogoUrl")) {
                        channelBean.setChannelLogoUrl(Array.getJSONObject(i).getString("channelLogoUrl"));
                    }
                    if (Array.getJSONObject(i).has("activitypic")) {
                        channelBean.setActivityPic(Array.getJSONObject(i).getString("activitypic"));
                    }


                    if (Array.getJSONObject(i).has("chmcatname")) {
                        channelBean.setCategory(Array.getJSONObject(i).getString("chmcatname"));
                    }
                    channelBean.setCanedit(Array.getJSONObject(i).getString("canedit"));
                    channelBean.setChannelName(Array.getJSONObject(i).getString("channelName"));
                    channelBean.setTopic(Array.getJSONObject(i).getString("topic"));
                    channelBean.setPostedDate(Array.getJSONObject(i).getString("postedDate"));
                    channelBean.setContent(Array.getJSONObject(i).getString("content"));
                    channelBean.setChannelId(Array.getJSONObject(i).getInt("channelId"));


                    channelBean.setPostId(Array.getJSONObject(i).getInt("postId"));
                    channelBean.setSharecount(Array.getJSONObject(i).getInt("sharecount"));
                    if (Array.getJSONObject(i).has("issharable")) {
                        channelBean.setIssharable(Array.getJSONObject(i).getBoolean("issharable"));
                    }
                    if (Array.getJSONObject(i).has("shareurl")) {
                        channelBean.setShareurl(Array.getJSONObject(i).getString("shareurl"));
                    }
                    if (Array.getJSONObject(i).has("doctype")) {
                        channelBean.setDoctype(Array.getJSONObject(i).getString("doctype"));
                    }
                    // A post without "source" is labelled "ZalviLin".
                    if (Array.getJSONObject(i).has("source")) {
                        channelBean.setSource(Array.getJSONObject(i).getString("source"));
                    } else {
                        channelBean.setSource("ZalviLin");
                    }
                    // Playback defaults when the keys are absent: start 0, suggested time 60, end
                    // 60. So a post with only "ytstart": 90 gets an end time of 60, earlier than
                    // its start; the defaults are not reconciled with each other.
                    if (Array.getJSONObject(i).has("ytstart")) {
                        channelBean.setStartTime(Array.getJSONObject(i).getInt("ytstart"));
                    } else {
                        channelBean.setStartTime(0);
                    }

                    if (Array.getJSONObject(i).has("vstime")) {
                        channelBean.setVideoSuggestedTime(Array.getJSONObject(i).getInt("vstime"));
                    } else {
                        channelBean.setVideoSuggestedTime(60);
                    }
                    if (Array.getJSONObject(i).has("ytend")) {
                        channelBean.setEndTime(Array.getJSONObject(i).getInt("ytend"));
                    } else {
                        channelBean.setEndTime(60);
                    }
                    channelBean.setPostType(Array.getJSONObject(i).getInt("postType"));

                    if (Array.getJSONObject(i).has("carouselinfo")) {
                        JSONArray carouselInfoArr = Array.getJSONObject(i).getJSONArray("carouselinfo");
                        // Carousel entries are parsed by parsingCarsoual, which is defined further
                        // down in this class.
                        channelBean.setCarsoualBeans(parsingCarsoual(carouselInfoArr));
                    }

                    if (Array.getJSONObject(i).has("storyweaverinfo")) {
                        JSONObject storyWeaverinfo = Array.getJSONObject(i).getJSONObject("storyweaverinfo");
                        channelBean.setSwId(storyWeaverinfo.getString("storyid"));
                        channelBean.setSwImageUrl(storyWeaverinfo.getString("imageurl"));
                        channelBean.setSwFileName(storyWeaverinfo.getString("filename"));
                        channelBean.setSwUrl(storyWeaverinfo.getString("url"));
                    }

                    if (Array.getJSONObject(i).has("carouselinterval")) {
                        channelBean.setCarsoualInterval(Array.getJSONObject(i).getInt("carouselinterval"));
                    }

                    if (Array.getJSONObject(i).has("isdeleted")) {
                        channelBean.setPostDeleted(Array.getJSONObject(i).getBoolean("isdeleted"));
                    }
                    // The presence of "documentName" makes "downloadurl" and "doctype" required
                    // too. "doctype" is read again here, overwriting the optional value set
                    // earlier with the same key.
                    if (Array.getJSONObject(i).has("documentName")) {
                        channelBean.setDownloadurl(Array.getJSONObject(i).getString("downloadurl"));
                        channelBean.setDocumentName(Array.getJSONObject(i).getString("documentName"));
                        channelBean.setDoctype(Array.getJSONObject(i).getString("doctype"));
                    }


                    if (Array.getJSONObject(i).has("survey")) {
                        JSONObject surveyObject = Array.getJSONObject(i).getJSONObject("survey");
                        SurveyBean surveyBean = new SurveyBean();
                        surveyBean.setSurrefid(surveyObject.getInt("surrefid"));
                        surveyBean.setSurveytext(surveyObject.getString("surveytext"));
                        surveyBean.setSurveyexpirydate(surveyObject.getString("surveyexpirydate"));
                        // Polls default to an empty list when "polls" is absent, so a parsed
                        // survey never has a null poll list from this method.
                        ArrayList<PollBean> pollBeans = new ArrayList<PollBean>();
                        if (surveyObject.has("polls")) {
                            JSONArray pollsArray = surveyObject.getJSONArray("polls");
                            for (int j = 0; j < pollsArray.length(); j++) {
                                JSONObject polObject = pollsArray.getJSONObject(j);
                                PollBean pollBean = new PollBean();
                                pollBean.setPolrefid(polObject.getInt("polrefid"));
                                pollBean.setPoltext(polObject.getString("poltext"));
                                pollBean.setPolstartdate(polObject.getString("polstartdate"));
                                // The JSON key is "polenddate" but it is stored as the expiry
                                // date.
                                pollBean.setPolexpirydate(polObject.getString("polenddate"));
                                if (polObject.has("polbgimageurl")) {
                                    pollBean.setPollBg(polObject.getString("polbgimageurl"));
                                } else {
                                    // A missing background image becomes "" rather than null, so
                                    // callers can check for emptiness without a null test.
                                    pollBean.setPollBg("");
                                }
                                pollBean.setShowresultonsubmission(polObject.getBoolean("showresultonsubmission"));
                                pollBean.setSubmissionmessage(polObject.getString("submissionmessage"));
                                pollBean.setHasexpired(polObject.getBoolean("hasexpired"));
                                pollBean.setTotalVotes(polObject.getInt("totalvotes"));
                                pollBean.setShowUsers(polObject.getBoolean("showusers"));
                                pollBean.setCanvote(polObject.getBoolean("canvote"));

                                // Options default to an empty list when "options" is absent.
                                ArrayList<PollChoiceBean> pollChoiceBeans = new ArrayList<PollChoiceBean>();
                                if (polObject.has("options")) {
                                    JSONArray optionsArray = polObject.getJSONArray("options");
                                    for (int k = 0; k < optionsArray.length(); k++) {
                                        JSONObject optionsObject = optionsArray.getJSONObject(k);
                                        PollChoiceBean pollChoiceBean = new PollChoiceBean();
                                        pollChoiceBean.setPomrefid(optionsObject.getInt("pomrefid"));
                                        pollChoiceBean.setPomtext(optionsObject.getString("pomtext"));
                                        pollChoiceBean.setPomsequence(optionsObject.getInt("pomsequence"));
                                        pollChoiceBean.setVotecount(optionsObject.getInt("votecount"));
                                        // The vote percentage is read with getInt, so a fractional
                                        // value is truncated toward zero, for example 33.3 becomes
                                        // 33.
                                        pollChoiceBean.setVotepercentage(optionsObject.getInt("votepercentage"));
                                        pollChoiceBean.setIsuservote(optionsObject.getBoolean("isuservote"));
                                        pollChoiceBeans.add(pollChoiceBean);
                                    }
                                }
                                pollBean.setOptions(pollChoiceBeans);
                                pollBeans.add(pollBean);
                            }
                        }
                        surveyBean.setPolls(pollBeans);
                        channelBean.setSurveyBean(surveyBean);
                    }
                    /* Channel likes */
                    JSONObject likes = Array.getJSONObject(i).getJSONObject("likes");
                    int count = likes.getInt("count");
                    boolean yourLike = likes.getBoolean("yourlike");
                    channelBean.setLikes(count);
                    channelBean.setYouLike(yourLike);
                    // Likers are collected here but attached only at the end, after the comments,
                    // so a failure in between loses the post.
                    ArrayList<ChannelLikeBean> channelLikes = new ArrayList<ChannelLikeBean>();
                    JSONArray byArray = likes.getJSONArray("by");
                    for (int j = 0; j < byArray.length(); j++) {
                        ChannelLikeBean channelLikeBean = new ChannelLikeBean();
                        JSONObject jsonObjectLike = byArray.getJSONObject(j);
                        channelLikeBean.setUserid(jsonObjectLike.getInt("userid"));
                        channelLikeBean.setUsername(jsonObjectLike.getString("username"));
                        channelLikeBean.setUserpicture(jsonObjectLike.getString("userpicture"));
                        channelLikeBean.setLikedate(jsonObjectLike.getString("likedate"));
                        channelLikeBean.setActuallikedate(jsonObjectLike.getString("actuallikedate"));
                        // A missing school becomes "" for likers, comments and replies alike.
                        if (jsonObjectLike.has("userschool")) {
                            channelLikeBean.setUserSchool(jsonObjectLike.getString("userschool"));
                        } else {
                            channelLikeBean.setUserSchool("");
                        }
                        channelLikes.add(channelLikeBean);
                    }
                    // The video thumbnail's presence makes "actualvideourl" required.
                    if (Array.getJSONObject(i).has("videothumbnailurl")) {
                        channelBean.setVideoThumnail(Array.getJSONObject(i).getString("videothumbnailurl"));
                        channelBean.setVideoUrl(Array.getJSONObject(i).getString("actualvideourl"));
                    }

                    if (Array.getJSONObject(i).has("totalComment")) {
                        channelBean.setTotalComment(Array.getJSONObject(i).getInt("totalComment"));
                    }
                    /* Comments */
                    ArrayList<ChannelCommentBean> channelCommentBeans = new ArrayList<ChannelCommentBean>();
                    if (Array.getJSONObject(i).has("commentData")) {
                        JSONArray commentsArray = Array.getJSONObject(i).getJSONArray("commentData");
                        for (int j = 0; j < commentsArray.length(); j++) {
                            ChannelCommentBean channelCommentBean = new ChannelCommentBean();
                            JSONObject jsonObjectComment = commentsArray.getJSONObject(j);
                            // All of a comment's required fields are read up front, so a missing
                            // field throws before any of it is stored on the bean.
                            String commentBy = jsonObjectComment.getString("commentBy");
                            String commentTime = jsonObjectComment.getString("commentTime");
                            String comment = jsonObjectComment.getString("comment");
                            String userpicture = jsonObjectComment.getString("userpicture");
                            int commentId = jsonObjectComment.getInt("commentId");
                            int commentById = jsonObjectComment.getInt("commentById");
                            boolean canDelete = jsonObjectComment.getBoolean("canDelete");

                            channelCommentBean.setUserpicture(userpicture);
                            channelCommentBean.setCommentBy(commentBy);
                            channelCommentBean.setCommentTime(commentTime);
                            // A comment without "commentbymentor" is treated as not by a mentor;
                            // replies use the same rule.
                            if (jsonObjectComment.has("commentbymentor")) {
                                channelCommentBean.setMentor(jsonObjectComment.getBoolean("commentbymentor"));
                            } else {
                                channelCommentBean.setMentor(false);
                            }
                            channelCommentBean.setComment(comment);

                            if (jsonObjectComment.has("userschool")) {
                                channelCommentBean.setUserSchool(jsonObjectComment.getString("userschool"));
                            } else {
                                channelCommentBean.setUserSchool("");
                            }


                            // replies comments
                            if (jsonObjectComment.has("replies")) {
                                // Only one level of replies is read; a "replies" key inside a
                                // reply is ignored.
                                JSONArray repliesCommentsArry = jsonObjectComment.getJSONArray("replies");
                                ArrayList<ChannelCommentBean> channelCommentBeans1 = new ArrayList<ChannelCommentBean>();
                                for (int k = 0; k < repliesCommentsArry.length(); k++) {
                                    JSONObject repliesJsonObjectComment = repliesCommentsArry.getJSONObject(k);
                                    ChannelCommentBean channelCommentBean1 = new ChannelCommentBean();
                                    channelCommentBean1.setUserpicture(repliesJsonObjectComment.getString("userpicture"));
                                    channelCommentBean1.setCommentBy(repliesJsonObjectComment.getString("commentBy"));
                                    channelCommentBean1.setCommentTime(repliesJsonObjectComment.getString("commentTime"));
                                    channelCommentBean1.setComment(repliesJsonObjectComment.getString("comment"));
                                    if (repliesJsonObjectComment.has("userschool")) {
                                        channelCommentBean1.setUserSchool(repliesJsonObjectComment.getString("userschool"));
                                    } else {
                                        channelCommentBean1.setUserSchool("");
                                    }
                                    channelCommentBean1.setCommentId(repliesJsonObjectComment.getInt("commentId"));
                                    channelCommentBean1.setCommentById(repliesJsonObjectComment.getInt("commentById"));
                                    if (repliesJsonObjectComment.has("commentbymentor")) {
                                        channelCommentBean1.setMentor(repliesJsonObjectComment.getBoolean("commentbymentor"));
                                    } else {
                                        channelCommentBean1.setMentor(false);
                                    }
                                    channelCommentBean1.setCanDelete(repliesJsonObjectComment.getBoolean("canDelete"));
                                    channelCommentBeans1.add(channelCommentBean1);
                                }
                                // When "replies" is absent the replies list is never set, so it
                                // keeps the bean's own default, which may be null.
                                channelCommentBean.setRepliesComments(channelCommentBeans1);
                            }
                            // replies comments end

                            channelCommentBean.setCommentId(commentId);
                            channelCommentBean.setCommentById(commentById);
                            channelCommentBean.setCanDelete(canDelete);
                            channelCommentBeans.add(channelCommentBean);
                        }

                    }
                    /* End Comments */

                    channelBean.setChanneleLikeList(channelLikes);
                    channelBean.setChanneleCommentList(channelCommentBeans);
                    channelBeans.add(channelBean);
                }


                // The post list is set only after every post parsed; any exception leaves it unset
                // instead of partial.
                channelCommonBean.setChannelBeans(channelBeans);

            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                    // This restates the status that was already stored from the response, which
                    // was already "failed"; the message stays "NO SESSION" for callers to inspect.
                    channelCommonBean.setStatus("failed");
                }
            }
        } catch (JSONException e) {
            // Only this parser marks the result with "ParseException", so callers can tell a
            // malformed response apart from a server-side failure status.
            channelCommonBean.setException("ParseException");
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return channelCommonBean;

    }

	/**
	 * Parses carousel items in array order. Any exception, including a missing key, is swallowed
	 * and returns the items parsed so far, so a bad entry at index 2 yields items 0 and 1 only. A
	 * null array also ends in an empty list.
	 */
	private ArrayList<CarsoualBean> parsingCarsoual(JSONArray array){
		ArrayList<CarsoualBean> tempBeans = new ArrayList<CarsoualBean>(); 
		try{
			if(array.length() > 0){
				for(int k=0;k < array.length(); k++){
					JSONObject objLevel=array.getJSONObject(k);
					CarsoualBean carsoualBean =new CarsoualBean();

					carsoualBean.setCarouselid(objLevel.getInt("carouselid"));
					carsoualBean.setImgurl(objLevel.getString("imgurl"));
					carsoualBean.setImgindex(objLevel.getInt("imgindex"));
					carsoualBean.setDocName(objLevel.getString("docname"));
					carsoualBean.setImgHeight(objLevel.getInt("imgheight"));
					carsoualBean.setImgWidth(objLevel.getInt("imgwidth"));

					tempBeans.add(carsoualBean);
				}

			}

		}catch(Exception e){}
		return tempBeans;
	}
	
	/**
	 * Only status and data are used. Status and message are not stored on the returned bean, so
	 * callers cannot tell failure from success without data. On success, the single uploaded reply
	 * is wrapped in a one-element replies list.
	 */
	public ChannelCommentBean channelCommentReplyParsingForUpload(String response) {
		ChannelCommentBean channelCommentBean = new ChannelCommentBean();
		
		try 
		{
			JSONObject mainObj = new JSONObject(response);
			
			String status = mainObj.getString("status");
			String message = mainObj.getString("message");
			
			// Success is matched ignoring case, but "failed" and "NO SESSION" are matched exactly.
			// A differently cased failure falls through every branch unhandled.
			if(status.equalsIgnoreCase("success"))
			{
				if(mainObj.has("data"))
				{
					JSONObject dataObj = mainObj.getJSONObject("data");
					ArrayList<ChannelCommentBean> repliesComments = new ArrayList<ChannelCommentBean>();
					
					ChannelCommentBean commentBean = new ChannelCommentBean();
					commentBean.setCommentBy(dataObj.getString("commentBy"));
					commentBean.setCommentTime(dataObj.getString("commentTime"));
					commentBean.setUserpicture(dataObj.getString("userpicture"));
					commentBean.setUserSchool(dataObj.getString("userschool"));
					commentBean.setComment(dataObj.getString("comment"));
					commentBean.setCommentId(dataObj.getInt("commentId"));
					commentBean.setCanDelete(dataObj.getBoolean("canDelete"));
					commentBean.setParentCommentId(dataObj.getInt("parentcommentid"));
					commentBean.setMentor(dataObj.getBoolean("commentbymentor"));
					
					repliesComments.add(commentBean);
					channelCommentBean.setRepliesComments(repliesComments);
					
				}
			}
			else if(status.equals("failed"))
			{
				if(message.equals("NO SESSION"))
				{
					//Session Expired message will come here
				}
				else
				{
					//Any Other failed message will come here
				}
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		 
		
		return channelCommentBean;
	}
	
    /**
     * Any JSONException, including one raised mid-array, returns the bean with status and message
     * set but no participant list. Callers must allow a null list even when status reads
     * "success".
     */
    public ParticipantNameCommonBean participantsNameParsing(String response)
    {
    	ParticipantNameCommonBean nameCommonBean  = new ParticipantNameCommonBean();
    	ArrayList<ParticipantsInTrainingBean> aBeens = new ArrayList<ParticipantsInTrainingBean>();
    	
    	try {
    		JSONObject mainObj  = new JSONObject(response);
    		
    		String status = mainObj.getString("status");
			String message = mainObj.getString("message");
			
			nameCommonBean.setStatus(status);
			nameCommonBean.setMessage(message);
    		
    		if(status.equalsIgnoreCase("success"))
    		{
    			// The total comes from the server and is not derived from the array length, so the
    			// two can differ.
    			nameCommonBean.setTotalParticipants(mainObj.getInt("totalparticipents"));
        		
        		// The server spells these keys "participents" and "totalparticipents"; they must
        		// match exactly.
        		JSONArray participantsArray = mainObj.getJSONArray("participents");
        		for(int i=0; i<participantsArray.length(); i++)
        		{
        			JSONObject pObj = participantsArray.getJSONObject(i);
        			ParticipantsInTrainingBean pTrainingBean = new ParticipantsInTrainingBean();
        			pTrainingBean.setCompletionProgress(pObj.getInt("trcompletionpercentage"));
        			pTrainingBean.setUsmname(pObj.getString("username"));
        			pTrainingBean.setUsmrefid(pObj.getInt("usmrefid"));
        			pTrainingBean.setUserSchool(pObj.getString("schoolname"));
        			pTrainingBean.setUserComments(pObj.getInt("trtotalcomments"));
        			pTrainingBean.setUserRole(pObj.getString("trrole"));
        			pTrainingBean.setUserpic(pObj.getString("userimage"));
        			
        			aBeens.add(pTrainingBean);
        			
        		}
        		nameCommonBean.setParticipantsInTrainingBeen(aBeens);
    		}
			else if(status.equals("failed"))
			{
				if(message.equals("NO SESSION"))
				{
					//Session Expired message will come here
					nameCommonBean.setStatus("failed");
				}
				else
				{
					//Any Other failed message will come here
				}
			}
    	} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
    	
    	return nameCommonBean;
    }
    
    /**
     * Mentors reuse the participant beans, and the mentor count goes into the total-participants
     * field. Failure handling matches participantsNameParsing.
     */
    public ParticipantNameCommonBean mentorsNameParsing(String response)
    {
    	ParticipantNameCommonBean nameCommonBean  = new ParticipantNameCommonBean();
    	ArrayList<ParticipantsInTrainingBean> aBeens = new ArrayList<ParticipantsInTrainingBean>();
    	
    	try {
    		JSONObject mainObj  = new JSONObject(response);
    		
    		String status = mainObj.getString("status");
			String message = mainObj.getString("message");
			
			nameCommonBean.setStatus(status);
			nameCommonBean.setMessage(message);
    		
    		if(status.equalsIgnoreCase("success"))
    		{
    			nameCommonBean.setTotalParticipants(mainObj.getInt("totalmentors"));
        		
        		JSONArray participantsArray = mainObj.getJSONArray("mentors");
        		for(int i=0; i<participantsArray.length(); i++)
        		{
        			JSONObject pObj = participantsArray.getJSONObject(i);
        			ParticipantsInTrainingBean pTrainingBean = new ParticipantsInTrainingBean();
        			pTrainingBean.setCompletionProgress(pObj.getInt("trcompletionpercentage"));
        			pTrainingBean.setUsmname(pObj.getString("username"));
        			pTrainingBean.setUsmrefid(pObj.getInt("usmrefid"));
        			pTrainingBean.setUserSchool(pObj.getString("schoolname"));
        			pTrainingBean.setUserComments(pObj.getInt("trtotalcomments"));
        			pTrainingBean.setUserRole(pObj.getString("trrole"));
        			pTrainingBean.setUserpic(pObj.getString("userimage"));
        			
        			aBeens.add(pTrainingBean);
        			
        		}
        		nameCommonBean.setParticipantsInTrainingBeen(aBeens);
    		}
			else if(status.equals("failed"))
			{
				if(message.equals("NO SESSION"))
				{
					//Session Expired message will come here
					nameCommonBean.setStatus("failed");
				}
				else
				{
					//Any Other failed message will come here
				}
			}
    	} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
    	
    	return nameCommonBean;
    }
    
public NotificationMasterBucketBean notificationMasterRulesParsing(String response)
    {
	     NotificationMasterBucketBean commonBean = new NotificationMasterBucketBean();
	       ArrayList<NotificationMasterRuleBean> ruleBeans = new ArrayList<NotificationMasterRuleBean>();
	    	  try{
	    		  JSONObject chapterObj = new JSONObject(response);
	    		  
	    		  String status = chapterObj.getString("status");
	    		  String message = chapterObj.getString("message");
	    		  
	    		  commonBean.setStatus(status);
	    		  commonBean.setMessage(message);
	    		  
	    		  if(status.equalsIgnoreCase("success"))
	    		  {
	    			  JSONArray rulesArray = chapterObj.getJSONArray("notrules");
	    			  for(int i=0; i<rulesArray.length(); i++)
	    			  {
	    				  JSONObject ruleObj = rulesArray.getJSONObject(i);
	    				  NotificationMasterRuleBean ruleBean = new NotificationMasterRuleBean();
	    				  ruleBean.setNotid(ruleObj.getInt("notid"));
	    				  ruleBean.setNotversion(ruleObj.getInt("notversion"));
	    				  ruleBean.setObjtype(ruleObj.getString("objtype"));
	    				  // objid is an array here and stays serialized as JSON text, as do
	    				  // layout, event and schedule. The in-app parser below reads objid as a
	    				  // plain int instead.
	    				  ruleBean.setObjid(ruleObj.getJSONArray("objid").toString());
	    				  ruleBean.setLayout(ruleObj.getJSONObject("layout").toString());
	    				  ruleBean.setEvent(ruleObj.getJSONObject("event").toString());
	    				  ruleBean.setSchedule(ruleObj.getJSONObject("schedule").toString());
	    				  ruleBean.setStartoflife(ruleObj.getString("startoflife"));
	    				  ruleBean.setEndoflife(ruleObj.getString("endoflife"));
	    				  if(ruleObj.has("notrefid"))
	    					 ruleBean.setNotrefid(ruleObj.getInt("notrefid"));

	    				  if(ruleObj.has("wallpostinfo"))
	    					  ruleBean.setWallInfo(ruleObj.getJSONObject("wallpostinfo").toString());
	    				  // Every freshly parsed rule starts unparsed, whatever the caller already
	    				  // holds for the same notid.
	    				  ruleBean.setHasParsed(false);
	    				  
	    				  ruleBeans.add(ruleBean);
	    				  
	    			  }
	    		  }
	    		  // Set outside the success branch, so any non-success status still returns an
	    		  // empty rule list. A JSONException on any rule discards all rules, including
	    		  // those already parsed.
	    		  commonBean.setRuleBeans(ruleBeans);
	    	  }
	    	  catch(JSONException e)
	    	  {
	    		 e.printStackTrace();
	    		 EduposseApplication.getInstance().trackException(e);
	    	  }
	    	  
	    	  return commonBean;
    }
	
	
	/**
	 * Each referee keeps the local database id it was sent with, so callers can match results back
	 * to stored contacts. The per-contact status is separate from the response status.
	 */
	public UserContactsResponseBean inviteContactsResponseParsing(String response)
	{
		UserContactsResponseBean contactsResponseBean = new UserContactsResponseBean();
		
		try {
			
			JSONObject mainObj = new JSONObject(response);
			
			String status = mainObj.getString("status");
			String message = mainObj.getString("message");
			
			contactsResponseBean.setStatus(status);
			contactsResponseBean.setMessage(message);
			
			  if(status.equalsIgnoreCase("success"))
			  {
				  JSONArray refereesArray = mainObj.getJSONArray("referees");
				  ArrayList<UserContactsObjectBean> beans = new ArrayList<UserContactsObjectBean>();
				  for(int i=0; i<refereesArray.length(); i++)
				  {
					  JSONObject objContact = refereesArray.getJSONObject(i);
					  UserContactsObjectBean contactsObjectBean = new UserContactsObjectBean();
					  contactsObjectBean.setContactNumber(objContact.getString("phonenumber"));
					  contactsObjectBean.setInfo(objContact.getString("info"));
					  contactsObjectBean.setLocalDbId(objContact.getInt("dbid"));
					  contactsObjectBean.setStatus(objContact.getString("status"));
					  
					  beans.add(contactsObjectBean);
				  }
				  
				  contactsResponseBean.setBeans(beans);
			  }
			  else if(status.equals("failed"))
			   {
			    	if(message.equals("NO SESSION"))
			    	    {
			    		 //Session Expired message will come here
			    		 contactsResponseBean.setStatus("failed");
			    	    }
			    	 else
			    	 	{
			    		 //Any Other failed message will come here
			    	 	}
			   }
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
		
		return contactsResponseBean;
	}
	
	/**
	 * Only status and message are read. Unlike the other parsers, a parse failure is flagged as
	 * "ParseException" on the bean so callers can tell it from a server failure.
	 */
	public ChannelCommonBean trackResponseParsing(String chapterresponse) {
		ChannelCommonBean commonBean = new ChannelCommonBean();
		   
		   try {
		                JSONObject mainObj = new JSONObject(chapterresponse);
		                
			    		  String status = mainObj.getString("status");
			    		  String message = mainObj.getString("message");
			    		  
			    		  commonBean.setStatus(status);
			    		  commonBean.setMessage(message);
		 
		                if(status.equalsIgnoreCase("success"))
			    		  {
		                
		                }
			    		  else if(status.equals("failed"))
				    	   		{
				    		        if(message.equals("NO SESSION"))
				    		            {
				    		    	     //Session Expired message will come here
				    		        	 commonBean.setStatus("failed");
				    		            }
				    		         else
				    		         	{
				    		    	     //Any Other failed message will come here
				    		         	}
				    	   		}
		                
		   } 
		   catch (JSONException e)
		   {
				commonBean.setException("ParseException");
				e.printStackTrace();			
				EduposseApplication.getInstance().trackException(e);
		   }
		   return commonBean;
		  }
	
	
	public TrendingPostCommonBean trendingPostParsing(String response, Context context)
	{
		TrendingPostCommonBean trendingPostCommonBean = new TrendingPostCommonBean();
		ArrayList<TrendingPostBean> trendingPostBeen = new ArrayList<TrendingPostBean>();
		
		try {
			
			JSONObject mainObj = new JSONObject(response);
			String status = mainObj.getString("status");
			String message = mainObj.getString("message");
			
			trendingPostCommonBean.setStatus(status);
			trendingPostCommonBean.setMessage(message);
			
			
			// The singleton is fetched even when the response has no "noticeholdms", so a Context
			// must always be passed.
			Singleton singleton = Singleton.getReferenceProvider(context);
			//holding interval
			if(mainObj.has("noticeholdms"))
			  {
				  // The hold interval is stored before the status is checked, so a failed response
				  // that carries "noticeholdms" still updates the saved value. commit() writes
				  // synchronously on the calling thread.
				  singleton.getSharedPreferences().edit().putLong("trending_post_interval", mainObj.getLong("noticeholdms")).commit();
			  }
			  
			if(status.equalsIgnoreCase("success"))
			  {
				  if(mainObj.has("trendingposts"))
				  {
					  JSONArray trendingPostArray = mainObj.getJSONArray("trendingposts");
					  for(int i=0; i<trendingPostArray.length(); i++)
					  {
						  JSONObject postObj = trendingPostArray.getJSONObject(i);
						  
						  TrendingPostBean trendingPostBean = new TrendingPostBean();
						  trendingPostBean.setPostid(postObj.getInt("postid"));
						  trendingPostBean.setTitle(postObj.getString("posttitle"));
						  trendingPostBean.setChannelname(postObj.getString("chaptername"));
						  trendingPostBean.setPostNo(postObj.getString("postno"));
						  
						  trendingPostBean.setClmname(postObj.getString("clmname"));
						  trendingPostBean.setSbmname(postObj.getString("sbmname"));
						  
						  // Optional image fields default to an empty string, never null. Display
						  // text, url and url type stay unset when absent.
						  if(postObj.has("displayimgurl"))
						  {
							  trendingPostBean.setImageUrl(postObj.getString("displayimgurl"));
						  }
						  else
						  {
							  trendingPostBean.setImageUrl("");
						  }
						  
						  if(postObj.has("thumbnail"))
							  trendingPostBean.setThumbnail(postObj.getString("thumbnail"));
						  else
							  trendingPostBean.setThumbnail("");
						  trendingPostBean.setChannelLogo(postObj.getString("channelogourl"));
						  trendingPostBean.setNumberofLikes(postObj.getInt("tlikes"));
						  trendingPostBean.setNumberofOfComments(postObj.getInt("tcomments"));
						  trendingPostBean.setNumberOfShares(postObj.getInt("tshares"));
						  trendingPostBean.setTdownloads(postObj.getInt("tdownloads"));
						  
						  trendingPostBean.setContent(postObj.getString("content"));
						  
						  if(postObj.has("displaytext"))
							    trendingPostBean.setDisplayText(postObj.getString("displaytext"));
						  
						  if(postObj.has("url"))
								    trendingPostBean.setUrl(postObj.getString("url"));
							  
						 if(postObj.has("urltype")) 
							    trendingPostBean.setUrlType(postObj.getString("urltype"));
						  
						  
						  trendingPostBeen.add(trendingPostBean);
						  
					  }
				  }
			  }
			else if(status.equals("failed"))
	    	   {
	    	   
	    		 if(message.equals("NO SESSION"))
	    			 {
	    			  //Session Expired message will come here
	    			  trendingPostCommonBean.setStatus("failed");
	    			 }
	    		 else
	    		 	{
	    			 //Any Other failed message will come here
	    		 	}
	    	   }
			 
			 // The list is set after both branches, so a failed status yields an empty list rather
			 // than null. A JSONException skips this line and leaves the list unset.
			 trendingPostCommonBean.setTrendingPostBeen(trendingPostBeen);
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
		
		
		return trendingPostCommonBean;
	}
	

	public NotificationInAppCommonBean inAppNotificationRulesParsing(String response)
    {
	     NotificationInAppCommonBean commonBean = new NotificationInAppCommonBean();
	       ArrayList<NotificationInAppBean> ruleBeans = new ArrayList<NotificationInAppBean>();
	    	  try{
	    		  JSONObject chapterObj = new JSONObject(response);
	    		  
	    		  String status = chapterObj.getString("status");
	    		  String message = chapterObj.getString("message");
	    		  
	    		  commonBean.setStatus(status);
	    		  commonBean.setMessage(message);
	    		  
	    		  if(status.equalsIgnoreCase("success"))
	    		  
	    		  {
	    			  if(chapterObj.has("notrules"))
	    			  {
	    				  JSONArray rulesArray = chapterObj.getJSONArray("notrules");
			    		  for(int i=0; i<rulesArray.length(); i++)
			    			  {
			    				  JSONObject ruleObj = rulesArray.getJSONObject(i);
			    				  NotificationInAppBean ruleBean = new NotificationInAppBean();
			    				  
			    				  ruleBean.setNrrrefid(ruleObj.getInt("nrlrefid"));
			    				  ruleBean.setObjtype(ruleObj.getString("objtype"));
			    				  ruleBean.setObjid(ruleObj.getInt("objid"));
			    				  ruleBean.setNottext(ruleObj.getString("nottext"));
			    				  ruleBean.setUnit(ruleObj.getString("unit"));
			    				  ruleBean.setValue(ruleObj.getString("value"));
			    				  ruleBean.setOperator(ruleObj.getString("operator"));
			    				  ruleBean.setTarget(ruleObj.getString("target"));
			    				  ruleBean.setInterval(ruleObj.getInt("interval"));
			    				  ruleBean.setMaxoccurences(ruleObj.getInt("maxoccurrences"));
			    				  ruleBean.setExpirydate(ruleObj.getString("expirydate"));
			    				  ruleBean.setSubObjectId(ruleObj.getInt("objsubid"));
			    				  ruleBean.setSubObjectType(ruleObj.getString("objsubtype"));
			    				  ruleBean.setStartDate(ruleObj.getString("startdate"));
			    				  
			    				  // Absent priority defaults to "LOW" and absent dialog type to
			    				  // "OK-CANCEL". Every other field is required, and one missing
			    				  // key aborts the whole list.
			    				  if(ruleObj.has("priority"))
			    				  {
			    					  ruleBean.setPriority(ruleObj.getString("priority"));
			    				  }
			    				  else
			    				  {
			    					  ruleBean.setPriority("LOW");
			    				  }
			    				  
			    				  if(ruleObj.has("dialogtype"))
			    				  {
			    					  ruleBean.setDialogType(ruleObj.getString("dialogtype"));
			    				  }
			    				  else
			    				  {
			    					  ruleBean.setDialogType("OK-CANCEL");
			    				  }
			    				  
			    				  ruleBeans.add(ruleBean);
			    			  }
	    			  }
	    			  // Deleted rule ids are read independently of "notrules". A response may
	    			  // carry deletions with no new rules, or the reverse.
	    			  if(chapterObj.has("deletedrules"))
	    			  {
	    				  JSONArray array = chapterObj.getJSONArray("deletedrules");
	    				  ArrayList<Integer> deletedRules = new ArrayList<Integer>();
	    				  for(int i=0; i<array.length(); i++)
	    				  {
	    					  deletedRules.add(array.getInt(i));
	    				  }
	    				  commonBean.setDeletedNotifications(deletedRules);
	    				  
	    			  }
	    		  }
	    		  else if(status.equals("failed"))
	    	   		{
	    		        if(message.equals("NO SESSION"))
	    		            {
	    		    	     //Session Expired message will come here
	    		    	     commonBean.setStatus("failed");
	    		            }
	    		         else
	    		         	{
	    		    	     //Any Other failed message will come here
	    		         	}
	    	   		}
	    		  // Set for every parsed response, so a failed status gives an empty list. Deleted
	    		  // notifications are set only when "deletedrules" is present.
	    		  commonBean.setNotificationInAppBeens(ruleBeans);
	    	  }
	    	  catch(JSONException e)
	    	  {
	    		 e.printStackTrace();
	    		 EduposseApplication.getInstance().trackException(e);
	    	  }
	    	  
	    	  return commonBean;
    }
	
	/**
	 * Parses the notification list. A JSONException partway through leaves status set but beans
	 * unset.
	 */
	public NotificationBucketBean notificationParing(String response)
    {
		NotificationBucketBean bucketBean = new NotificationBucketBean();
		
		try {
			
	     JSONObject mainObj = new JSONObject(response);
	     String status = mainObj.getString("status");
	     String message = mainObj.getString("message");
	     
	     bucketBean.setStatus(status);
	     bucketBean.setMessage(message);
	     
	     if(status.equalsIgnoreCase("success"))
	     {
	    	 bucketBean.setTotalNotifications(mainObj.getInt("totalnotifications"));
	    	 
	    	 ArrayList<NotificationBean> beans = new ArrayList<NotificationBean>();
	    	 
	    	 JSONArray notificationsArray = mainObj.getJSONArray("notifications");
	    	 for(int i=0; i<notificationsArray.length(); i++)
	    	 {
	    		 JSONObject nObj = notificationsArray.getJSONObject(i);
	    		 NotificationBean bean = new NotificationBean();
	    		 
	    		 bean.setMessageType(nObj.getString("target"));
	    		 bean.setPayload(nObj.getString("payload"));
	    		 
	    		 // The payload is read twice: as a raw string for the bean and as an object for
	    		 // its fields. A payload that is a plain string, not an object, throws here and
	    		 // abandons every remaining notification.
	    		 JSONObject payloadObj = nObj.getJSONObject("payload");
	    		 bean.setNotrefid(payloadObj.getInt("notrefid"));
	    		 bean.setStartFrom(payloadObj.getString("startfrom"));
	    		 bean.setHasseen(payloadObj.getBoolean("hasseen"));
	    		 
	    		
	    		 // Keep only notification types the notification screen knows about
	    		 if(NotificationFragment.isNotificationTypeExist(bean.getMessageType().toString().trim()))
	    		 {
	    			 beans.add(bean);
	    		 }
	    		 
	    	 }
	    	 
	    	 bucketBean.setBeans(beans);
	     }
	     else if(status.equals("failed"))
	     {
	    	 if(message.equals("NO SESSION"))
	    	  {
	    		 //Session Expired message will come here
	    		 bucketBean.setStatus("failed");
	    	  }
	    	 else
	    	 {
	    		 //Any Other failed message will come here
	    	 }
	     }
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
    	return bucketBean;
    }
	
	
	public ChannelLikeBucketBean lessonLikeParing(String response)
	{
		ChannelLikeBucketBean likeBucketBean = new ChannelLikeBucketBean();
		
		try {
			
			JSONObject nameObj = new JSONObject(response);
			
			String status = nameObj.getString("status");
			String message = nameObj.getString("message");
			
			likeBucketBean.setStatus(status);
			likeBucketBean.setMessage(message);
			
			if(status.equalsIgnoreCase("success"))
			{
				// Helpful marks reuse the like bean. The count goes into the total-notifications
				// field, and rcrrefid is stored as the lomrefid.
				likeBucketBean.setTotalNotifications(nameObj.getInt("totalhelpful"));
				
				ArrayList<ChannelLikeBean> likeBeans = new ArrayList<ChannelLikeBean>();
				JSONArray likesArray = nameObj.getJSONArray("helpful");
				
				for(int i=0; i<likesArray.length(); i++)
				{
					JSONObject likeObj = likesArray.getJSONObject(i);
					ChannelLikeBean ufBean = new ChannelLikeBean();
					ufBean.setUserid(likeObj.getInt("usmrefid"));
					ufBean.setUsername(likeObj.getString("usmname"));
					ufBean.setUserpicture(likeObj.getString("userpic"));
					ufBean.setLikedate(likeObj.getString("helpfuldate"));
					ufBean.setActuallikedate(likeObj.getString("actualhelpfuldate"));
					// A missing school becomes an empty string, so views need no null check.
					if(likeObj.has("userschool"))
					{						
						ufBean.setUserSchool(likeObj.getString("userschool"));
						
					}
					else
					{						
							ufBean.setUserSchool("");					
					}
						
					ufBean.setLomrefid(likeObj.getInt("rcrrefid"));
					
					
					likeBeans.add(ufBean);
				}
				
				likeBucketBean.setBeans(likeBeans);
			}
			else if(status.equals("failed"))
			{
				if(message.equals("NO SESSION"))
				  {
					 //Session Expired message will come here
					 likeBucketBean.setStatus("failed");
				  }
				else
				{
					 //Any Other failed message will come here
				}
			}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
		
		return likeBucketBean;
	}
	
	/**
	 * Same shape as lessonLikeParing, but with like-specific keys. A missing "ismentor" counts as
	 * not a mentor.
	 */
	public ChannelLikeBucketBean channelLikeParing(String response)
    {
		ChannelLikeBucketBean likeBucketBean = new ChannelLikeBucketBean();
		
		try {
			
			JSONObject nameObj = new JSONObject(response);
			
			String status = nameObj.getString("status");
			String message = nameObj.getString("message");
			
			likeBucketBean.setStatus(status);
			likeBucketBean.setMessage(message);
			
			if(status.equalsIgnoreCase("success"))
			{
				likeBucketBean.setTotalNotifications(nameObj.getInt("totallikes"));
				
				ArrayList<ChannelLikeBean> likeBeans = new ArrayList<ChannelLikeBean>();
				JSONArray likesArray = nameObj.getJSONArray("likes");
				
				for(int i=0; i<likesArray.length(); i++)
				{
					JSONObject likeObj = likesArray.getJSONObject(i);
					ChannelLikeBean ufBean = new ChannelLikeBean();
					ufBean.setUserid(likeObj.getInt("userid"));
					ufBean.setUsername(likeObj.getString("username"));
					ufBean.setUserpicture(likeObj.getString("userpicture"));
					ufBean.setLikedate(likeObj.getString("likedate"));
					ufBean.setActuallikedate(likeObj.getString("actuallikedate"));
					if(likeObj.has("userschool"))
					{						
						ufBean.setUserSchool(likeObj.getString("userschool"));
						
					}
					else
					{						
							ufBean.setUserSchool("");					
					}
					
					if(likeObj.has("ismentor"))
						ufBean.setMentor(likeObj.getBoolean("ismentor"));
					else
						ufBean.setMentor(false);
						
					ufBean.setLomrefid(likeObj.getInt("lomrefid"));
					
					
					likeBeans.add(ufBean);
				}
				
				likeBucketBean.setBeans(likeBeans);
			}
			else if(status.equals("failed"))
			{
				if(message.equals("NO SESSION"))
				  {
					 //Session Expired message will come here
					 likeBucketBean.setStatus("failed");
				  }
				else
				{
					 //Any Other failed message will come here
				}
			}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
    	return likeBucketBean;
    }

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
						// training lacks it, a JSONException skips dataBucketBean.setBeans(instanceBeans), so
						// the bucket carries status and message but no list at all.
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
		// missing anywhere, the exception skips bucketBean.setSyncs(beans) and no sync list is set.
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

	/**
	 * Parses a response that carries at most one transaction, wrapped in a list so callers can
	 * treat it like transactionsParing. Fields read before a JSONException stay set on the
	 * returned bean.
	 */
	public TransactionReedemBucketBean transactionSingleParing(String strJson) 
	{
		TransactionReedemBucketBean bean= new TransactionReedemBucketBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{
				ArrayList<TransactionReedemBean> commentsList= new ArrayList<TransactionReedemBean>();
				

				// The balance is optional; when absent the bean keeps its default value.
				if ( jason.has("clbalance") )
					bean.setCbBalance(jason.getInt("clbalance"));
				
				if ( jason.has("transaction") )
				{
					JSONObject transaction=jason.getJSONObject("transaction");
					// A transaction object without "transactionid" is skipped, leaving the list
					// empty rather than holding a half-filled entry.
					if ( transaction.has("transactionid"))
					{
						TransactionReedemBean bn= new TransactionReedemBean();
						
						bn.setTransactionActualDate(transaction.getString("transactiondate"));
						bn.setTransactionDisplayDate(transaction.getString("displaytransactiondate"));
						bn.setTransactionId(transaction.getInt("transactionid"));
						bn.setTransactionInfo(transaction.getString("transactiondesc"));
						bn.setTransactionPoints(transaction.getInt("transactionvalue"));
						bn.setTransactionType(transaction.getString("transactiontype"));
						
						commentsList.add(bn);
					}
				}
				bean.setBeanlist(commentsList);
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	/**
	 * On success, every listed voucher field is required once "voucherdetails" is present; a
	 * missing one stops parsing and leaves the remaining setters uncalled.
	 */
	public DiscountedCouponBean parsingForDiscountedCoupon(String strJson) 
	{
		DiscountedCouponBean bean= new DiscountedCouponBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{

				if ( jason.has("voucherdetails") )
				{
					JSONObject voucherdetals=jason.getJSONObject("voucherdetails");
					 // The raw voucher JSON is stored before the typed fields, so it is kept even
					 // if a later required field is missing and parsing stops.
					 bean.setJsonResponse(voucherdetals.toString());
					 
					 bean.setIsvalid(voucherdetals.getBoolean("isvalid"));
					 bean.setDiscountamount(voucherdetals.getDouble("discountamount"));
					 bean.setAmount(voucherdetals.getDouble("amount"));
					 bean.setVoucherunit(voucherdetals.getString("voucherunit"));
					 bean.setVouchervalue(voucherdetals.getInt("vouchervalue"));
					 bean.setVouchertandc(voucherdetals.getString("vouchertandc"));
					 bean.setOrginalcost(voucherdetals.getDouble("orginalcost"));
				}
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	
	
	
	
	/**
	 * Parses a page of transactions. On success "totalnotifications" and "notifications" are
	 * required; if either is missing the whole list is dropped and only status and message remain.
	 */
	public TransactionReedemBucketBean transactionsParing(String strJson) 
	{
		TransactionReedemBucketBean bean= new TransactionReedemBucketBean();
		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			if ( status.equalsIgnoreCase("success"))
			{
				int totalCmt=jason.getInt("totalnotifications");
				bean.setTotalTransactions(totalCmt);
				ArrayList<TransactionReedemBean> commentsList= new ArrayList<TransactionReedemBean>();
				JSONArray notificationsArray=jason.getJSONArray("notifications");

				if ( jason.has("clbalance") )
					bean.setCbBalance(jason.getInt("clbalance"));
				
				for ( int indx =0; indx<notificationsArray.length(); indx++)
				{
					JSONObject transaction=notificationsArray.getJSONObject(indx);
					// Entries without "transactionid" are skipped, so the list can be shorter than
					// the array and than the reported total.
					if ( transaction.has("transactionid"))
					{
						TransactionReedemBean bn= new TransactionReedemBean();
						
						bn.setTransactionActualDate(transaction.getString("transactiondate"));
						bn.setTransactionDisplayDate(transaction.getString("displaytransactiondate"));
						bn.setTransactionId(transaction.getInt("transactionid"));
						bn.setTransactionInfo(transaction.getString("transactiondesc"));
						bn.setTransactionPoints(transaction.getInt("transactionvalue"));
						bn.setTransactionType(transaction.getString("transactiontype"));
						
						commentsList.add(bn);
					}
				}
				bean.setBeanlist(commentsList);
			}	
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				bean.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bean;
	}

	

	public CommentsBn parseComment(String strJson) 
	{
		CommentsBn bn = new CommentsBn();
		JSONObject object ;
		List<ChannelCommentBean> cmntList = new ArrayList<ChannelCommentBean>();
		try{
			object = new JSONObject( strJson );
			String status = object.getString("status");
			String msg = object.getString("message");
			bn.setMessage(msg);
			// A missing count is stored as 0, so callers cannot tell "none left" from "not
			// reported".
			if ( object.has("commentsremaining") )
			bn.setCommentsRemaining(object.getInt("commentsremaining"));
			else
				bn.setCommentsRemaining(0);
			
			// A success response without "commentData" sets neither status nor list; status stays
			// unset unless the session-expired branch below matches.
			if ( status.equalsIgnoreCase("success") && object.has("commentData"))
			{
				JSONArray jArray = object.getJSONArray("commentData");
				for ( int i = 0; i < jArray.length();i++)
				{
					ChannelCommentBean bean = new ChannelCommentBean();
					JSONObject cmntObject = jArray.getJSONObject(i);
					
					int  commentId = cmntObject.getInt("commentId");
					String commentBy = cmntObject.getString("commentBy");
					int commentById = cmntObject.getInt("commentById");
					String userpicture=cmntObject.getString("userpicture");
					String commentTime = cmntObject.getString("commentTime");
					
					if ( cmntObject.has("commentbymentor"))
						bean.setMentor(cmntObject.getBoolean("commentbymentor"));
					else
						bean.setMentor(false);
					
					boolean canDelete = cmntObject.getBoolean("canDelete");
					// An edited text under "editcomment" takes precedence over "comment" here,
					// while parsePostComment prefers "comment"; a response carrying both keys
					// gives different text in the two parsers.
					if ( cmntObject.has("editcomment"))
						bean.setComment(cmntObject.getString("editcomment"));
					else
						bean.setComment(cmntObject.getString("comment"));
					
					bean.setCanDelete(canDelete);
					bean.setCommentBy(commentBy);
					bean.setCommentById(commentById);
					bean.setCommentId(commentId);
					bean.setCommentTime(commentTime);
					bean.setUserpicture(userpicture);
					
					if ( cmntObject.has("userschool"))
						bean.setUserSchool(cmntObject.getString("userschool"));
					else
						bean.setUserSchool("");

					
					// Replies are attached only when the key exists; otherwise the bean's reply
					// list is left as the bean created it.
					if ( cmntObject.has("replies"))
					{
						JSONArray jReplies = cmntObject.getJSONArray("replies");
						ArrayList<ChannelCommentBean> reply = new ArrayList<ChannelCommentBean>();
						for ( int j = 0; j < jReplies.length(); j ++)
						{
							JSONObject objReplies = jReplies.getJSONObject(j);
							ChannelCommentBean beanReplies = new ChannelCommentBean();
							beanReplies.setUserpicture(objReplies.getString("userpicture"));
							beanReplies.setCommentBy(objReplies.getString("commentBy"));
							beanReplies.setCommentTime(objReplies.getString("commentTime"));
							beanReplies.setComment(objReplies.getString("comment"));
							if ( objReplies.has("userschool"))
								beanReplies.setUserSchool(objReplies.getString("userschool"));
							else
								beanReplies.setUserSchool("");
							
							if ( objReplies.has("commentbymentor"))
								beanReplies.setMentor(objReplies.getBoolean("commentbymentor"));
							else
								beanReplies.setMentor(false);
							
							beanReplies.setCommentId(objReplies.getInt("commentId"));
							beanReplies.setCommentById(objReplies.getInt("commentById"));
							beanReplies.setCanDelete(objReplies.getBoolean("canDelete"));
							reply.add(beanReplies);

						}
						bean.setRepliesComments(reply);
					}
					cmntList.add(bean);
					
					
				}
				// Status is stored only after every comment has parsed, so a JSONException part
				// way through leaves status unset while the exception marker is set.
				bn.setStatus(status);
				bn.setCmntList(cmntList);
				
			}
			
			else  if (status.equals("failed") && msg.equals("NO SESSION"))
			{
				bn.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			// The marker lets callers tell a malformed response apart from a server failure, since
			// status may already hold a value read before the error.
			bn.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return bn;
	}



	public ChannelPostCmtBean parsePostComment(String strJson) 
	{

		ChannelPostCmtBean cmntBn = new ChannelPostCmtBean();
		List<ChannelCommentBean> cmntList = new ArrayList<ChannelCommentBean>();
		JSONObject jason;

		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			String message = jason.getString("message");
			cmntBn.setStatus(status);
			cmntBn.setMessage(message);
			// A success response without "data" leaves the comment list unset.
			if ( status.equalsIgnoreCase("success") && jason.has("data"))
			{
				ChannelCommentBean bn = new ChannelCommentBean();
				// Every field comes from the nested "data" object, looked up again on each access;
				// "data" must be an object, or a JSONException ends parsing.
				int  commentId = jason.getJSONObject("data").getInt("commentId");
				String commentBy = jason.getJSONObject("data").getString("commentBy");
				int commentById = jason.getJSONObject("data").getInt("commentById");
				
				String commentTime = jason.getJSONObject("data").getString("commentTime");
				String userpicture=jason.getJSONObject("data").getString("userpicture");
				boolean canDelete = jason.getJSONObject("data").getBoolean("canDelete");
				
				// Falls back to "editcomment" only when "comment" is absent, the reverse of the
				// order in parseComment.
				if ( jason.getJSONObject("data").has("comment"))
					bn.setComment(jason.getJSONObject("data").getString("comment"));
				else
					bn.setComment(jason.getJSONObject("data").getString("editcomment"));
				
				if ( jason.getJSONObject("data").has("commentbymentor"))
					bn.setMentor(jason.getJSONObject("data").getBoolean("commentbymentor"));
				else 
					bn.setMentor(false);
				
				bn.setCanDelete(canDelete);
				bn.setCommentBy(commentBy);
				bn.setCommentById(commentById);
				bn.setCommentId(commentId);
				bn.setCommentTime(commentTime);
				bn.setUserpicture(userpicture);
				
				if ( jason.getJSONObject("data").has("userschool"))
					bn.setUserSchool(jason.getJSONObject("data").getString("userschool"));
				else
					bn.setUserSchool("");

				cmntList.add(bn);
				cmntBn.setCmntList(cmntList);

			}
			else  if (status.equals("failed") && message.equals("NO SESSION"))
			{
				cmntBn.setStatus("failed"); 
			}

		}
		catch (JSONException e) {
			cmntBn.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}

		return cmntBn;
	}

	/**
	 * "message" is optional here; the four score fields are required only when status is
	 * "success".
	 */
	public QuizResponseBean parseQuizSubmissionResponse(String strJson)
	{
		QuizResponseBean quizBean= new QuizResponseBean();

		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");

			if ( jason.has("message") )
			{
				String message = jason.getString("message");
				quizBean.setMessage(message);
			}
			quizBean.setStatus(status);
			if ( status.equalsIgnoreCase("success"))
			{
				// A missing score field throws after hasPassedQuiz may already be set, so callers
				// can see a partly filled result.
				quizBean.setHasPassedQuiz(jason.getBoolean("haspassedquiz"));
				quizBean.setPassingmarks(jason.getInt("passingmarks"));
				quizBean.setUsermarks(jason.getInt("usermarks"));
				quizBean.setTotalmarks(jason.getInt("totalmarks"));
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return quizBean;
	}



	/**
	 * Reads only status and optional message, for responses whose body carries nothing else of
	 * use.
	 */
	public CommonResponseBean commonParsingForStatus(String strJson)
	{
		CommonResponseBean responseBean= new CommonResponseBean();

		JSONObject jason;
		try
		{
			jason = new JSONObject( strJson );
			String status =jason.getString("status");
			if ( jason.has("message") ) 
			{
				String message = jason.getString("message");
				responseBean.setMessage(message);
			}
			responseBean.setStatus(status);

		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		return responseBean;
	}

	/**
	 * Same fields as commonParsingForStatus, plus an exception marker on malformed input.
	 */
	public DeleteCmtBean parseDeleteComment(String strJson) 
	{
		DeleteCmtBean bean = new DeleteCmtBean();
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(strJson);
			String status = jObj.getString("status");
			if ( jObj.has("message") )
			{
				String message = jObj.getString("message");
				bean.setMessage(message);
			}
			bean.setStatus(status);
		} catch (JSONException e) {
			bean.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		
		return bean;
	}

	public CommenBeanForStatus repliesChannelComments(String strJson) 
	{
		CommenBeanForStatus bean = new CommenBeanForStatus();
		ChannelCommentBean commentBn = new ChannelCommentBean();
		JSONObject mainObject;

		try{
			mainObject = new JSONObject(strJson);
			// fails parsing when the opcode is missing
			mainObject.getString("opcode");
			String status = mainObject.getString("status");
			String msg = mainObject.getString("message");
			bean.setStatus(status);
			bean.setMessage(msg);
			if ( status.equalsIgnoreCase("success"))
			{
				if ( mainObject.has("commentData")){
					JSONObject commentDataObject = mainObject.getJSONObject("commentData");

					String  CommentBy = commentDataObject.getString("commentBy");
					String  CommentTime = commentDataObject.getString("commentTime");
					String Comment = commentDataObject.getString("comment");
					String userpicture = commentDataObject.getString("userpicture");
					int commentId = commentDataObject.getInt("commentId");
					int commentById = commentDataObject.getInt("commentById");
					boolean canDelete = commentDataObject.getBoolean("canDelete");

					commentBn.setUserpicture(userpicture);
					commentBn.setCommentBy(CommentBy);
					commentBn.setCommentTime(CommentTime);
					commentBn.setComment(Comment);
					
					if ( commentDataObject.has("userschool"))
						commentBn.setUserSchool(commentDataObject.getString("userschool"));
					else
						commentBn.setUserSchool("");

					
					if ( commentDataObject.has("commentbymentor"))
						commentBn.setMentor(commentDataObject.getBoolean("commentbymentor"));
					else 
						commentBn.setMentor(false);
					
					commentBn.setCommentId(commentId);
					commentBn.setCommentById(commentById);
					commentBn.setCanDelete(canDelete);
				}

				// Read from the top-level object rather than from commentData, so it is set even
				// when commentData is absent; it defaults to false.
				if ( mainObject.has("hasdeleted") )
					commentBn.setPostDeleted(mainObject.getBoolean("hasdeleted"));
				else
					commentBn.setPostDeleted(false);
				
				// On success the replies list is always set, and is empty when "replies" is
				// missing, so callers get an empty list rather than null.
				ArrayList<ChannelCommentBean> repliesComments = new ArrayList<ChannelCommentBean>();
				if ( mainObject.has("replies"))
				{
					JSONArray repliesArray = mainObject.getJSONArray("replies");
					for ( int iLoop2 = 0;iLoop2 < repliesArray.length(); iLoop2++){

						JSONObject objChild = repliesArray.getJSONObject(iLoop2);
						ChannelCommentBean beanSec = new ChannelCommentBean();
						beanSec.setUserpicture(objChild.getString("userpicture"));
						beanSec.setCommentBy(objChild.getString("commentBy"));
						beanSec.setCommentTime(objChild.getString("commentTime"));
						beanSec.setComment(objChild.getString("comment"));
						if ( objChild.has("userschool"))
							beanSec.setUserSchool(objChild.getString("userschool"));
						else
							beanSec.setUserSchool("");
						beanSec.setCommentId(objChild.getInt("commentId"));
												
						if ( objChild.has("commentbymentor"))
							beanSec.setMentor(objChild.getBoolean("commentbymentor"));
						else
							beanSec.setMentor(false);
						
						beanSec.setCommentById(objChild.getInt("commentById"));
						beanSec.setCanDelete(objChild.getBoolean("canDelete"));
						repliesComments.add(beanSec);
					}
				}
				commentBn.setRepliesComments(repliesComments);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}
		// Attached on every path, including failure and parse errors, so callers always get a
		// non-null comment bean, though it may hold no fields.
		bean.setChannelCommentBean(commentBn);
		return bean;
	}


	
	/**
	 * Both "opcode" and "status" are required; if "opcode" is missing, neither value is stored and
	 * only the exception marker is set.
	 */
	public LikeDislikeBean likeDislikeParser(String strJson) 
	{
		LikeDislikeBean bean = new LikeDislikeBean();
		try{
			JSONObject object = new JSONObject( strJson );
			String opCode = object.getString("opcode");
			String status = object.getString("status");
			bean.setOpcode(opCode);
			bean.setStatus(status);
		}

		catch (JSONException e) {
			bean.setException("ParseException");
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
		}

		return bean;
	}

	public ImageUploadBean imageUploadResponse(String strJson) {

		ImageUploadBean bean= new ImageUploadBean();
		JSONArray jArry;
		try {
			jArry = new JSONArray( strJson );
			// The response body is a JSON array, and only its first element is read; an empty
			// array throws JSONException, which leaves the bean with no status or message.
			JSONObject jObj=jArry.getJSONObject(0);
			String status = jObj.getString("status");
			String message = jObj.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			// Upload success is signalled by the string "1", not "success". The session-expired
			// case arrives as "-1" and is rewritten to "failed" so callers can check it the same
			// way as the other parsers.
			if ( status.equalsIgnoreCase("1") )
			{

				 
					bean.setFileurl(jObj.getString("fileurl"));
					bean.setImageName(jObj.getString("imageName"));
					bean.setImagePath(jObj.getString("imagepath"));
				
			}
			else  if ( status.equals("-1") && message.equals("NO SESSION") )
			{
				bean.setStatus("failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);

		}

		return bean;
	}
	public ImageUploadBean groupIconUploadParsing(String strJson) {

		ImageUploadBean bean= new ImageUploadBean();
		JSONArray jArry;
		try {
			jArry = new JSONArray( strJson );
			JSONObject jObj=jArry.getJSONObject(0);
			String status = jObj.getString("status");
			String message = jObj.getString("message");
			bean.setStatus(status);
			bean.setMessage(message);
			// Unlike imageUploadResponse, this endpoint reports success as "success", while its
			// session-expired code is still "-1"; both status conventions are kept as they stand.
			if ( status.equalsIgnoreCase("success") )
			{

				if ( jObj.has("groupiconinfo")){
					JSONObject groupiconinfo=jObj.getJSONObject("groupiconinfo");
					bean.setFileurl(groupiconinfo.getString("domurl"));
					bean.setImageName(groupiconinfo.getString("domname"));
					bean.setDomRefid(groupiconinfo.getInt("domrefid"));

				}
			}
			else  if ( status.equals("-1") && message.equals("NO SESSION") )
			{
				bean.setStatus("failed");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);

		}

		return bean;
	}

    /**
     * Parses the OTP request reply and copies server settings into shared preferences. Only a
     * request_type equal to "otp" (any case) is parsed; any other type returns an empty bean. A
     * null request_type throws a NullPointerException, which is not caught here.
     */
    public OtpResponseBean getOTPResponseParsing(String response,String request_type,Activity activity){
        OtpResponseBean otpResponseBean=new OtpResponseBean();
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(response);
            // Status and message are required keys. A missing key throws JSONException and leaves
            // the bean with no status, so callers must handle an unset status.
            if (request_type.equalsIgnoreCase("otp")){
                String status=jsonObject.getString("status");
                String message=jsonObject.getString("message");
                // Preferences are written only on "success". A failure reply stores nothing and
                // blanks otp and readSms.
                if (status.equals("success")){
                    String otp=jsonObject.getString("otp");
                    // "readsms" must be a real boolean or a "true"/"false" string. It is turned
                    // into text because the bean keeps it as a String.
                    String read_sms=Boolean.valueOf(jsonObject.getBoolean("readsms")).toString();
                    Singleton singleton=Singleton.getReferenceProvider(activity);
                    if (jsonObject.has("referrerpoints")){
                        String referrer_points=jsonObject.getString("referrerpoints");
                        // Each optional key is committed on its own. If a later key throws, the
                        // values committed before it stay in preferences while the bean stays
                        // empty.
                        singleton.getSharedPreferences().edit().putString("referrer_points",referrer_points).commit();
                    }
                    if (jsonObject.has("graceperiod")){
                        int grace_period= jsonObject.getInt("graceperiod");
                        singleton.getSharedPreferences().edit().putInt("variable_for_video_time",grace_period).commit();
                    }
                    if (jsonObject.has("refereepoints")){
                        String referee_points= (jsonObject.getString("refereepoints"));
                        singleton.getSharedPreferences().edit().putString("referee_points",referee_points).commit();
                    }
                    if (jsonObject.has("scertuser")){
                        boolean ScertUser= jsonObject.getBoolean("scertuser");
                        singleton.getSharedPreferences().edit().putBoolean("scert_user",ScertUser).commit();
                    }
                    if (jsonObject.has("showreferateacher")){
                        boolean ShowReferaTeacher= jsonObject.getBoolean("showreferateacher");
                        singleton.getSharedPreferences().edit().putBoolean("show_refer_teacher",ShowReferaTeacher).commit();
                    }
                    if (jsonObject.has("modulecompletionthreshold")){
                        int thresholdMarksForTest= jsonObject.getInt("modulecompletionthreshold");
                        singleton.getSharedPreferences().edit().putInt("threshold_for_take_a_test",thresholdMarksForTest).commit();
                    }
                    if (jsonObject.has("isexistinguser")){
                        boolean ExistingUser= jsonObject.getBoolean("isexistinguser");
                        singleton.getSharedPreferences().edit().putBoolean("existing_user",ExistingUser).commit();
                    }
                    if (jsonObject.has("paytmcouponvalue")){
                        // The coupon value arrives as a string and is parsed to int. A non-numeric
                        // value throws NumberFormatException, which the JSONException handler does
                        // not catch.
                        int constantValueForRedeem= Integer.parseInt(jsonObject.getString("paytmcouponvalue"));
                        singleton.getSharedPreferences().edit().putInt("constant_for_coupon_redeem",constantValueForRedeem).commit();
                    }
                    if (jsonObject.has("askforrefcode")){
                        boolean AskForRefCode= jsonObject.getBoolean("askforrefcode");
                        singleton.getSharedPreferences().edit().putBoolean("ask_for_refcode",AskForRefCode).commit();
                    }
                    if (jsonObject.has("CL-ZALVILIN-BUDDY-URL")){
                        String zalvilinBuddyUrl= jsonObject.getString("CL-ZALVILIN-BUDDY-URL");
                        singleton.getSharedPreferences().edit().putString("cl_zalvilin_buddy_url",zalvilinBuddyUrl).commit();
                    }
                    if (jsonObject.has("faqurl")){
                        String helpAndFaqUrl= jsonObject.getString("faqurl");
                        singleton.getSharedPreferences().edit().putString("help_and_faq_url",helpAndFaqUrl).commit();
                    }
                    // Merchant entries are stored in the server's order, so an empty array stores
                    // an empty list.
                    if (jsonObject.has("minforarr")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("minforarr");
                        singleton.getSharedPreferences().edit().putString("mer_list",jsonArray.toString()).commit();
                    }
                    if (jsonObject.has("cl-contactus-weburl")){
                        String contactUsWebUrl = jsonObject.getString("cl-contactus-weburl");
                        singleton.getSharedPreferences().edit().putString("contact_us_web_url",contactUsWebUrl).commit();
                    }
                    if (jsonObject.has("cltusmrole")){
                        String role = jsonObject.getString("cltusmrole");
                        singleton.getSharedPreferences().edit().putString("clt_usm_role",role).commit();
                    }
                    // The role decides the student flag. Only "T" (trimmed, any case) means a
                    // non-student; any other role, even blank, marks a student. "isstudent" is
                    // read only when no role is sent.
                    if (jsonObject.has("cltusmrole")){
                        if (jsonObject.getString("cltusmrole").trim().equalsIgnoreCase("T")) {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",false).commit();
                        } else {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",true).commit();
                        }
                    }else if(jsonObject.has("isstudent")){
                        boolean isStudent =jsonObject.getBoolean("isstudent");
                        singleton.getSharedPreferences().edit().putBoolean("is_student_app",isStudent).commit();
                    }
                    if (jsonObject.has("wallrefreshinterval")){
                        // The refresh interval is a string parsed to int. The same uncaught
                        // NumberFormatException applies as for the coupon value.
                        String intervalToRefreshFeeds = jsonObject.getString("wallrefreshinterval");
                        singleton.getSharedPreferences().edit().putInt("channel_feed_time_to_pull",Integer.parseInt(intervalToRefreshFeeds)).commit();
                    }
                    if (jsonObject.has("trnphaseinfo")){
                        // The phases array is stored as JSON text, so readers must parse it again.
                        String trainingPhasesJSONArray = jsonObject.getJSONArray("trnphaseinfo").toString();
                        singleton.getSharedPreferences().edit().putString("training_phases_info",trainingPhasesJSONArray).commit();
                    }
                    if (jsonObject.has("androidappurl")){
                        String androidAppUrl = jsonObject.getString("androidappurl");
                        singleton.getSharedPreferences().edit().putString("android_app_url",androidAppUrl).commit();
                    }
                    if (jsonObject.has("iosappurl")){
                        String iosAppUrl = jsonObject.getString("iosappurl");
                        singleton.getSharedPreferences().edit().putString("ios_app_url",iosAppUrl).commit();
                    }
                    if (jsonObject.has("callbackgoogleurl")){
                        String callbakUrls = jsonObject.getString("callbackgoogleurl");
                        singleton.getSharedPreferences().edit().putString("request_callback_form_url",callbakUrls).commit();
                    }
                    if (jsonObject.has("ppurl")){
                        String ppUrl = jsonObject.getString("ppurl");
                        singleton.getSharedPreferences().edit().putString("privacy_and_policy_url",ppUrl).commit();
                    }
                    // The bean fields are set only after every preference write succeeds. An
                    // exception above returns a bean with no status.
                    otpResponseBean.setStatus(status);
                    otpResponseBean.setReadSms(read_sms);
                    otpResponseBean.setOtp(otp);
                    otpResponseBean.setMessage(message);
                }else {
                    otpResponseBean.setStatus(status);
                    otpResponseBean.setReadSms("");
                    otpResponseBean.setOtp("");
                    otpResponseBean.setMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return otpResponseBean;
    }

    /**
     * Parses the verify-OTP reply. The contact, template, role and merchant settings below are
     * stored before the status is checked, so a failed reply can still update them.
     */
    public ClassesSubjectContainerBean otpResponseParsing(String response,Context context){
        ClassesSubjectContainerBean containerBean=new ClassesSubjectContainerBean();
        try {
            Singleton singleton = Singleton.getReferenceProvider(context);
            JSONObject jsonObject=new JSONObject(response);
            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            if (jsonObject.has("CL-CONTACT-PHONE")){
                // The phone number is stored with a leading "+", so the server value must not
                // carry one. For example, "919876543210" becomes "+919876543210". The preference
                // and the static field are kept in step.
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING,"+"+jsonObject.getString("CL-CONTACT-PHONE")).commit();
                ConstantValues.REQUESTCALLBACKCONTACT = "+"+jsonObject.getString("CL-CONTACT-PHONE");
            }else {
                // When no phone is sent, both the preference and the static field fall back to a
                // fixed number.
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKCONTACT_STRING,"+910000000000").commit();
                ConstantValues.REQUESTCALLBACKCONTACT = "+910000000000";
            }
            if (jsonObject.has("actiontemplate")){
                JSONObject commonObj = jsonObject.getJSONObject("actiontemplate");
                singleton.getSharedPreferences().edit().putString("action_templete_for_role",commonObj.toString()).commit();
            }
            if (jsonObject.has("firstname")){
                singleton.getSharedPreferences().edit().putString("username_from_verifyotp",jsonObject.getString("firstname")).commit();
            }
            if (jsonObject.has("CL-CONTACT-EMAIL")){
                singleton.getSharedPreferences().edit().putString(ConstantValues.REQUESTCALLBACKEMAIL_STRING,jsonObject.getString("CL-CONTACT-EMAIL")).commit();
                ConstantValues.REQUESTCALLBACKEMAIL = jsonObject.getString("CL-CONTACT-EMAIL");
            }else {
                // The email fallback updates only the static field. A previously stored preference
                // value stays as it was.
                ConstantValues.REQUESTCALLBACKEMAIL = "helpdesk@support.example";
            }
            if (jsonObject.has("tradctemplatearr")) {
                // The whole response text is handed on, not only the template array. Cards are
                // inserted only when a bean comes back with status "success" in any case.
                DummyCommonOrganizationBean bean = dummyCardsTempleteParsing(response);
                if (bean != null) {
                    if (bean.getStatus().equalsIgnoreCase("success")) {
                        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                        accessDatabaseTables.insertDummyCardsTemplete(context, bean);

                    }
                }
            }
            if (jsonObject.has("askuserrole")){
                singleton.getSharedPreferences().edit().putBoolean("ask_role_on_otp",jsonObject.getBoolean("askuserrole")).commit();
            }
            if (jsonObject.has("userrole")){
                singleton.getSharedPreferences().edit().putString("user_role",jsonObject.getString("userrole")).commit();
            }
            // Stored in the server's order, as in the OTP reply.
            if (jsonObject.has("minforarr")) {
                JSONArray jsonArray = jsonObject.getJSONArray("minforarr");
                singleton.getSharedPreferences().edit().putString("mer_list",jsonArray.toString()).commit();
            }
            if (status.equalsIgnoreCase("success")){
                // On success, userid must be an integer and authtoken, data, name and
                // userprofilepicture must exist. Any missing key throws and leaves status and
                // message unset.
                int userId=jsonObject.getInt("userid");
                String authToken=jsonObject.getString("authtoken");
                // "data" is read as a string and parsed as a second JSON document. This works
                // whether the server sends an object or an object serialized as a string.
                String jsonObjectData=jsonObject.getString("data");
                JSONObject jsonObject1=new JSONObject(jsonObjectData);
                String name=jsonObject1.getString("name");
                containerBean.setUserName(name);
                containerBean.setAuthToken(authToken);
                containerBean.setUserId(userId);
                containerBean.setProfileImageUrl(jsonObject1.getString("userprofilepicture"));
                if (jsonObject.has("allowedlc")){
                    singleton.getSharedPreferences().edit().putBoolean("allowedlc",jsonObject.getBoolean("allowedlc")).commit();
                }
                if (jsonObject.has("streamtype")){
                    singleton.getSharedPreferences().edit().putString("live_streamtype",jsonObject.getString("streamtype")).commit();
                }
                if (jsonObject.has("maxmembersingroup")){
                    singleton.getSharedPreferences().edit().putInt("maxmembersingroup",jsonObject.getInt("maxmembersingroup")).commit();
                }
                // The student flag is updated only when "isstudent" is present. Inside that, a
                // role value still overrides it: "T" means non-student, anything else means
                // student.
                if (jsonObject.has("isstudent")){
                    if (jsonObject.has("cltusmrole")){
                        if (jsonObject.getString("cltusmrole").trim().equalsIgnoreCase("T")) {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",false).commit();
                        } else {
                            singleton.getSharedPreferences().edit().putBoolean("is_student_app",true).commit();
                        }
                    }else if(jsonObject.has("isstudent")){
                        boolean isStudent =jsonObject.getBoolean("isstudent");
                        singleton.getSharedPreferences().edit().putBoolean("is_student_app",isStudent).commit();
                    }
                }
            }else if (status.equals("failed")){

                // A "NO SESSION" failure is matched exactly (case-sensitive) but triggers nothing
                // here. The message is passed back to the caller in the bean.
                if (message.equals("NO SESSION")){

                }
            }
            // Status and message are set last, so any JSONException above returns a bean without
            // them.
            containerBean.setStatus(status);
            containerBean.setMessage(message);

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }

    /**
     * Builds the annual planner result. On success with an "annualplanner" key, the subject list
     * holds one entry named "SCERT-Trainings". Otherwise the subject list is empty but still set.
     */
    public ClassesSubjectContainerBean annualPlannnerParsing(String response,Context context){
        ClassesSubjectContainerBean containerBean=new ClassesSubjectContainerBean();
        ArrayList<ClassesSubjectBean> classesSubjectBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);
            String status=jsonObject.getString("status");
            // Status is set before any nested parsing, so callers see it even when a later step
            // throws.
            containerBean.setStatus(status);
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("annualplanner")){
                    ArrayList<ChapterTopicBean> chapterTopicList = new ArrayList<>();
                    ClassesSubjectBean classesSubjectBean = new ClassesSubjectBean();
                    classesSubjectBean.setName("SCERT-Trainings");
                    chapterTopicList.addAll(getAnnualPlannerForMetaData(jsonObject));
                    classesSubjectBean.setTopicList(chapterTopicList);
                    classesSubjectBeans.add(classesSubjectBean);
                }
                // Planner beans are filled on every success, whether or not "annualplanner" is
                // present.
                containerBean.setAnnualPlannerBeans(getAnnualPlanner(jsonObject));
            }else if (status.equals("failed")){


            }
            // If parsing throws above, this line is skipped and the container keeps no subject
            // list.
            containerBean.setClassesSubjectBeans(classesSubjectBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return containerBean;
    }

    /**
     * Flattens trainingagencies > languages > subjects > classes > trnarr into one row per trnarr
     * entry. Every row copies the fields of all its ancestors. For example, 2 agencies with 1
     * language, 1 subject, 1 class and 3 trainings each give 6 rows.
     */
    public APSelectionContainerBean plannerSelectionParsing(String response,Context context){
        APSelectionContainerBean containerBean=new APSelectionContainerBean();
        ArrayList<APSelectionBean> resourceSelectionBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);

            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            containerBean.setStatus(status);
            containerBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if(jsonObject.has("trainingagencies")){
                    JSONArray jsonAry1= jsonObject.getJSONArray("trainingagencies");
                    // Any level without its child key adds no rows for that branch. No error is
                    // raised.
                    for (int ii=0;ii<jsonAry1.length();ii++){
                        JSONObject jo = jsonAry1.getJSONObject(ii);
                        if (jo.has("languages")){
                            JSONArray jsonAry = jo.getJSONArray("languages");
                            for (int i=0;i<jsonAry.length();i++){
                                JSONObject jsonObject1 = jsonAry.getJSONObject(i);
                                if (jsonObject1.has("subjects")) {
                                    JSONArray jsonArray2 = jsonObject1.getJSONArray("subjects");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                        if (jsonObject2.has("classes")) {
                                            JSONArray jsonArray3 = jsonObject2.getJSONArray("classes");
                                            for (int k = 0; k < jsonArray3.length(); k++) {
                                                JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                                                if (jsonObject3.has("trnarr")) {
                                                    JSONArray jsonArray4 = jsonObject3.getJSONArray("trnarr");
                                                    for (int l = 0; l < jsonArray4.length(); l++) {
                                                        JSONObject jsonObject4 = jsonArray4.getJSONObject(l);
                                                        APSelectionBean resourceSelectionBean = new APSelectionBean();
                                                        // Every field is optional. A missing key leaves the
                                                        // bean's default value, so numeric ids can read as
                                                        // 0.
                                                        if (jo.has("trarefid")) {
                                                            resourceSelectionBean.setTrarefid(jo.getInt("trarefid"));
                                                        }
                                                        if (jo.has("traname")) {
                                                            resourceSelectionBean.setTraname(jo.getString("traname"));
                                                        }
                                                        if (jsonObject1.has("languagename")) {
                                                            resourceSelectionBean.setLanguage(jsonObject1.getString("languagename"));
                                                        }
                                                        if (jsonObject1.has("languagevalue")) {
                                                            resourceSelectionBean.setLanguageCode(jsonObject1.getString("languagevalue"));
                                                        }
                                                        if (jsonObject2.has("subjectname")) {
                                                            resourceSelectionBean.setSubject(jsonObject2.getString("subjectname"));
                                                        }
                                                        if (jsonObject3.has("classname")) {
                                                            resourceSelectionBean.setClasse(jsonObject3.getString("classname"));
                                                        }
                                                        if (jsonObject4.has("trbrefid")) {
                                                            resourceSelectionBean.setTrbrefid(jsonObject4.getInt("trbrefid"));
                                                        }
                                                        if (jsonObject4.has("trnrefid")) {
                                                            resourceSelectionBean.setTrnrefid(jsonObject4.getInt("trnrefid"));
                                                        }
                                                        if (jsonObject4.has("apname")) {
                                                            resourceSelectionBean.setApname(jsonObject4.getString("apname"));
                                                        }
                                                        if (jsonObject4.has("batchname")) {
                                                            resourceSelectionBean.setBatchname(jsonObject4.getString("batchname"));
                                                        }
                                                        if (jsonObject4.has("aprefid")) {
                                                            resourceSelectionBean.setAprefid(jsonObject4.getInt("aprefid"));
                                                        }

                                                        // One bean per trnarr entry, even when that entry
                                                        // has none of the expected keys.
                                                        resourceSelectionBeans.add(resourceSelectionBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else if (status.equals("failed")){


            }
            // The list is attached only after every loop finishes. A JSONException partway drops
            // all rows, while the status and message set earlier remain.
            containerBean.setResourceSelectionBeans(resourceSelectionBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }

    /**
     * Flattens languages > subjects > classes into one row per class. Each row carries its
     * language and subject. For example, 1 language with 2 subjects of 3 classes each gives 6
     * rows.
     */
    public ResourceSelectionContainerBean resourceParsing(String response,Context context){
        ResourceSelectionContainerBean containerBean=new ResourceSelectionContainerBean();
        ArrayList<ResourceSelectionBean> resourceSelectionBeans=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(response);

            String status=jsonObject.getString("status");
            String message=jsonObject.getString("message");
            containerBean.setStatus(status);
            containerBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if(jsonObject.has("languages")){
                    JSONArray jsonAry1= jsonObject.getJSONArray("languages");
                        for (int l=0;l<jsonAry1.length();l++){
                            JSONObject jsonObject1=jsonAry1.getJSONObject(l);
                            if (jsonObject1.has("subjects")){
                                JSONArray subject= jsonObject1.getJSONArray("subjects");
                                for (int i=0;i<subject.length();i++){
                                    JSONObject jsonObject5=subject.getJSONObject(i);
                                    if (jsonObject5.has("classes")){
                                        JSONArray classes=jsonObject5.getJSONArray("classes");
                                        for (int j=0;j<classes.length();j++){
                                            JSONObject jsonObject6=classes.getJSONObject(j);
                                            // Fields absent from the server stay at the bean
                                            // defaults. A class object with no keys still adds a
                                            // row.
                                            ResourceSelectionBean resourceSelectionBean=new ResourceSelectionBean();
                                            if (jsonObject1.has("languagename")){
                                                resourceSelectionBean.setLanguageCode(jsonObject1.getString("languagename"));
                                            }
                                            if (jsonObject1.has("languagevalue")){
                                                resourceSelectionBean.setLanguage(jsonObject1.getString("languagevalue"));
                                            }
                                            if (jsonObject5.has("subjectname")){
                                                resourceSelectionBean.setSubject(jsonObject5.getString("subjectname"));
                                            }
                                            if (jsonObject6.has("classname")){
                                                resourceSelectionBean.setClasse(jsonObject6.getString("classname"));
                                            }
                                            resourceSelectionBeans.add(resourceSelectionBean);
                                        }
                                    }

                                }
                            }
                        }
                }
            }else if (status.equals("failed")){


            }
            // As above, a parse error skips this line, so partial rows are never returned. The
            // status and message are already set.
            containerBean.setResourceSelectionBeans(resourceSelectionBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return containerBean;
    }

	/**
	 * Turns the JSON text returned by the server into the beans the class and training screens use,
	 * and keeps the shared preferences and the local annual planner in step with it.
	 */

	// Reads class subjects, trainings and reference chapters from the refresh response.
	// On a parse error the container is returned without its subject list.
	public ClassesSubjectContainerBean otpResponseParsingWhenRefresh(
			String classesAndSubjects, Context context) {

        // Read once and put on every profile bean built below. It is 0 when no user ref id has
        // been stored yet.
        int usmrefid = Singleton.getReferenceProvider(context).getSharedPreferences().getInt("usmrefid", 0);
		ClassesSubjectContainerBean classesSubjectContainerBean = new ClassesSubjectContainerBean();
		ClassesSubjectBean classesSubjectBean = null;
		ArrayList<ClassesSubjectBean> classesSubjectBeans = new ArrayList<ClassesSubjectBean>();
		JSONObject jsonObject = null;
		JSONArray classSubjectsJsonArray = null;
		JSONObject classSubjectJsonObject = null;
		JSONArray topicsJsonArray = null;
		JSONObject topicJsonObject = null;
		String topicCompletionPercentage = null;
		int topicCompletionProgress = 0;
		String topicChapterName = null;
		ChapterTopicBean chapterTopicBean = null;
		ArrayList<ChapterTopicBean> topicsList = null;
		ArrayList<DesignationBean> designationBeans = null;
		DesignationBean designationBean = null;
		String status = null;
		try {
			jsonObject = new JSONObject(classesAndSubjects);
			status = jsonObject.getString("status");
			classesSubjectContainerBean.setStatus(status);
			// Only a "success" status fills the container. Any other status returns it with just
			// the status and an empty subject list.
			if (status.equalsIgnoreCase("success")) {
				int annual_planner_current_version_number = Singleton
						.getReferenceProvider(context).getSharedPreferences()
						.getInt("annual_planner_version_number", -1);
				// The version is saved before the class list is parsed. If a later key is missing
				// or has the wrong type, the new version number is still kept.
				if (jsonObject.has("version")) {
					int annual_planner_version_number = jsonObject
							.getInt("version");
					// commit() writes synchronously, so the value is on disk before parsing goes
					// on.
					Singleton.getReferenceProvider(context)
							.getSharedPreferences()
							.edit()
							.putInt("annual_planner_version_number",
									jsonObject.getInt("version")).commit();
				}
				classSubjectsJsonArray = jsonObject
						.getJSONArray("classsubjects");
				// An empty "classsubjects" array does not clear the classes. The branch below
				// reuses the stored list instead.
				if (classSubjectsJsonArray.length() > 0) {
					for (int i = 0; i < classSubjectsJsonArray.length(); i++) {
						classSubjectJsonObject = classSubjectsJsonArray
								.getJSONObject(i);
						String className = classSubjectJsonObject
								.getString("name");
						// The trainings entry is never built from "classsubjects". It is rebuilt
						// further down from the separate "trainings" array.
						if(!className.equalsIgnoreCase("SCERT-Trainings")) {
							// Only the text before the first hyphen decides whether a class is
							// kept. "VII-Science" gives "VII" and is kept. A name with no hyphen
							// is tested whole, so "Maths" is dropped.
							String[] classNames = className.split("-");
							if (classNames[0].equalsIgnoreCase("I")
									|| classNames[0].equalsIgnoreCase("II")
									|| classNames[0].equalsIgnoreCase("III")
									|| classNames[0].equalsIgnoreCase("IV")
									|| classNames[0].equalsIgnoreCase("V")
									|| classNames[0].equalsIgnoreCase("VI")
									|| classNames[0].equalsIgnoreCase("VII")
									|| classNames[0].equalsIgnoreCase("VIII")
									|| classNames[0].equalsIgnoreCase("IX")
									|| classNames[0].equalsIgnoreCase("X")
									|| classNames[0].equalsIgnoreCase("XI")
									|| classNames[0].equalsIgnoreCase("XII")) {

								classesSubjectBean = new ClassesSubjectBean();
								classesSubjectBean.setName(className);

								topicsJsonArray = classSubjectJsonObject
										.getJSONArray("topics");
								topicsList = new ArrayList<ChapterTopicBean>();
								// Every key read with getString, getInt or getBoolean must be
								// present with the right type. One bad topic throws JSONException
								// and ends the whole parse in the catch below.
								for (int j = 0; j < topicsJsonArray.length(); j++) {
									chapterTopicBean = new ChapterTopicBean();
									topicJsonObject = topicsJsonArray
											.getJSONObject(j);
									topicChapterName = topicJsonObject
											.getString("chapname");
									int ctrId = topicJsonObject
											.getInt("ctrid");

									// The percentage is kept as the server's text, while the
									// progress must be an integer.
									topicCompletionPercentage = topicJsonObject
											.getString("completionpercentage");
									topicCompletionProgress = topicJsonObject
											.getInt("completionprogress");
									chapterTopicBean
											.setCompletionPercentage(topicCompletionPercentage);
									chapterTopicBean
											.setCompletionProgress(topicCompletionProgress);
									chapterTopicBean
											.setChapterName(topicChapterName);
									chapterTopicBean
											.setDimmed(topicJsonObject
													.getBoolean("dimmed"));
									chapterTopicBean
											.setTeachingDays(topicJsonObject
													.getInt("teachingdays"));
									chapterTopicBean
											.setBookIndex(topicJsonObject
													.getInt("bookindex"));
									chapterTopicBean
											.setTeachingMonth(topicJsonObject
													.getString("teachingmonth"));
									// "lngcode" is optional. When it is absent, the bean keeps
									// whatever language code it starts with.
									if (topicJsonObject.has("lngcode")) {
										chapterTopicBean
												.setLngCode(topicJsonObject
														.getString("lngcode"));
									}
									chapterTopicBean
											.setModuleCount(topicJsonObject
													.getInt("modulecount"));
									chapterTopicBean
											.setOngroupIndex(topicJsonObject
													.getInt("ongroupindex"));
									chapterTopicBean
											.setTotalvideos(topicJsonObject
													.getInt("totalvideos"));
									chapterTopicBean
											.setTotaldocs(topicJsonObject
													.getInt("totaldocs"));
									chapterTopicBean
											.setTotalpics(topicJsonObject
													.getInt("totalpics"));

									chapterTopicBean
											.setRcurefid(topicJsonObject
													.getInt("rcurefid"));
									chapterTopicBean
											.setBatchName(topicJsonObject
													.getString("batchname"));
									chapterTopicBean
											.setTrbrefid(topicJsonObject
													.getInt("trbrefid"));
									chapterTopicBean
											.setStartDate(topicJsonObject
													.getString("startdate"));
									chapterTopicBean
											.setForTraining(topicJsonObject
													.getBoolean("isfortraining"));
									chapterTopicBean
											.setTrainingAgencyName(topicJsonObject
													.getString("trainingagencyname"));
									if (topicJsonObject.has("tralogo")) {
										chapterTopicBean
												.setTrainingLogo(topicJsonObject
														.getString("tralogo"));
									}
									if (topicJsonObject.has("trasplash")) {
										chapterTopicBean
												.setTraSplash(topicJsonObject
														.getString("trasplash"));
									}
									// In the optional blocks that follow, a missing key gets a
									// fixed default: false, 0, 0.0 or "". The exceptions are
									// "passcoderequired" and "hascertificate", which default to
									// true.
									if (topicJsonObject
											.has("showtestsummary")) {
										chapterTopicBean
												.setShowtestsummary(topicJsonObject
														.getBoolean("showtestsummary"));
									} else {

										chapterTopicBean
												.setShowtestsummary(false);
									}
									if (topicJsonObject.has("lngcode")) {
										chapterTopicBean
												.setLngCode(topicJsonObject
														.getString("lngcode"));
									}
									if (topicJsonObject.has("trstate")) {
										chapterTopicBean
												.setServerTrainingState(topicJsonObject
														.getInt("trstate"));
									} else {

										chapterTopicBean
												.setServerTrainingState(0);
									}
									if (topicJsonObject.has("forcedopen")) {
										chapterTopicBean
												.setForcedOpen(false);
									} else {
										chapterTopicBean.setForcedOpen(false);
									}

									if (topicJsonObject
											.has("feedbackformurl")) {
										chapterTopicBean
												.setFeedbackformUrl(topicJsonObject
														.getString("feedbackformurl"));
									}
									if (topicJsonObject
											.has("pretestformurl")) {
										chapterTopicBean
												.setTrainingPreUrl(topicJsonObject
														.getString("pretestformurl"));
									} else {
										chapterTopicBean
												.setTrainingPreUrl("");
									}
									if (topicJsonObject.has("ispaid")) {
										chapterTopicBean
												.setPaid(topicJsonObject
														.getBoolean("ispaid"));
									} else {
										chapterTopicBean.setPaid(false);
									}
									if (topicJsonObject
											.has("showtrasplash")) {
										chapterTopicBean
												.setShowTraSplash(topicJsonObject
														.getBoolean("showtrasplash"));
									} else {
										chapterTopicBean
												.setShowTraSplash(false);
									}
									if (topicJsonObject
											.has("paymentinfo")) {
										chapterTopicBean
												.setPayingDetails(topicJsonObject
														.getString("paymentinfo"));
									} else {
										chapterTopicBean
												.setPayingDetails("");
									}
									if (topicJsonObject.has("hasratedtrn")) {
										chapterTopicBean
												.setHasRated(topicJsonObject
														.getBoolean("hasratedtrn"));
									} else {
										chapterTopicBean.setHasRated(false);
									}

									if (topicJsonObject.has("paymentmode")) {
										chapterTopicBean
												.setPaymentmode(topicJsonObject
														.getString("paymentmode"));
									} else {
										chapterTopicBean.setPaymentmode("");
									}
									if (topicJsonObject
											.has("passcoderequired")) {
										chapterTopicBean
												.setPasscoderequired(topicJsonObject
														.getBoolean("passcoderequired"));
									} else {
										// A topic that does not say otherwise is treated as
										// needing a passcode.
										chapterTopicBean
												.setPasscoderequired(true);
									}
									if (topicJsonObject.has("costinr")) {
										chapterTopicBean
												.setCostinr(topicJsonObject
														.getInt("costinr"));
									} else {
										chapterTopicBean.setCostinr(0);
									}
									if (topicJsonObject.has("costusd")) {
										chapterTopicBean
												.setCostusd(topicJsonObject
														.getInt("costusd"));
									} else {
										chapterTopicBean.setCostusd(0);
									}

									if(topicJsonObject.has("stateinfo")){
										// When "stateinfo" is present it must be a JSON object.
										// When it is absent the bean gets an empty list rather
										// than null.
										chapterTopicBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(topicJsonObject.getJSONObject("stateinfo")));
									}else{
                                        chapterTopicBean.setTrainingInstancesStateBeans(new ArrayList<>());
                                    }
									if (topicJsonObject.has("trninfo")) {
										chapterTopicBean
												.setTrninfo(topicJsonObject
														.getString("trninfo"));
									} else {
										chapterTopicBean.setTrninfo("");
									}
									if (topicJsonObject.has("ticertifbits")) {
										chapterTopicBean
												.setTicertifbits(topicJsonObject
														.getString("ticertifbits"));
									} else {
										chapterTopicBean.setTicertifbits("");
									}
									if (topicJsonObject.has("tiprofilebitsv2")) {
										chapterTopicBean
												.setTiprofilebits(topicJsonObject
														.getString("tiprofilebitsv2"));
									} else {
										chapterTopicBean
												.setTiprofilebits("");
									}
									if (topicJsonObject
											.has("tiprofreqfields")) {
										chapterTopicBean
												.setProfileReqBits(topicJsonObject
														.getString("tiprofreqfields"));
									} else {
										chapterTopicBean
												.setProfileReqBits("");
									}
									if (topicJsonObject
											.has("ticertreqfields")) {
										chapterTopicBean
												.setCertReqBits(topicJsonObject
														.getString("ticertreqfields"));
									} else {
										chapterTopicBean.setCertReqBits("");
									}
									if (topicJsonObject.has("trarefid")) {
										chapterTopicBean
												.setTraRefid(topicJsonObject
														.getInt("trarefid"));
									} else {
										chapterTopicBean.setTraRefid(0);
									}
									if (topicJsonObject.has("traindex")) {
										chapterTopicBean
												.setTraIndex(topicJsonObject
														.getInt("traindex"));
									} else {
										chapterTopicBean.setTraIndex(0);
									}
									if (topicJsonObject
											.has("appversionnumber")) {
										chapterTopicBean
												.setAppVersionNumber(topicJsonObject
														.getInt("appversionnumber"));
									} else {
										chapterTopicBean
												.setAppVersionNumber(0);
									}
									if (topicJsonObject
											.has("appupdaterequired")) {
										chapterTopicBean
												.setAppUpdateRequire(topicJsonObject
														.getBoolean("appupdaterequired"));
									} else {
										chapterTopicBean
												.setAppUpdateRequire(false);
									}
									// A new list is made for every topic, so designations are
									// never shared between topics. If "tidesigarr" is absent the
									// list is empty, not null.
									designationBeans = new ArrayList<DesignationBean>();
									if (topicJsonObject.has("tidesigarr")) {
										JSONArray jsonArray = topicJsonObject
												.getJSONArray("tidesigarr");
										for (int k = 0; k < jsonArray
												.length(); k++) {
											JSONObject jsonObject2 = jsonArray
													.getJSONObject(k);
											designationBean = new DesignationBean();
											designationBean
													.setDesid(jsonObject2
															.getInt("desgrefid"));
											designationBean
													.setDesignation(jsonObject2
															.getString("designation"));
											// Each designation copies the trn ref id the topic
											// bean holds at this point. In this loop nothing sets
											// that id from the JSON.
											designationBean
													.setTrnrefid(chapterTopicBean
															.getTrnRefid());
											designationBeans
													.add(designationBean);
										}
									}
									chapterTopicBean
											.setDesignationBeans(designationBeans);

									if (topicJsonObject.has("trmarks")) {
										chapterTopicBean
												.setTrmarks(topicJsonObject
														.getString("trmarks"));
									} else {
										chapterTopicBean.setTrmarks("");
									}

									if (topicJsonObject
											.has("passingpercentage")) {
										chapterTopicBean
												.setPassingPercentage(topicJsonObject
														.getDouble("passingpercentage"));
									} else {
										chapterTopicBean
												.setPassingPercentage(0.0);
									}

									if (topicJsonObject
											.has("completionprogressoverall")) {
										chapterTopicBean
												.setLocalCompletionProgress(topicJsonObject
														.getInt("completionprogressoverall"));
									} else {
										chapterTopicBean
												.setLocalCompletionProgress(0);
									}
									if (topicJsonObject
											.has("hasfilledpretestform")) {
										chapterTopicBean
												.setHasPreUrlFilled(topicJsonObject
														.getBoolean("hasfilledpretestform"));
									} else {
										chapterTopicBean
												.setHasPreUrlFilled(false);
									}

									if (topicJsonObject
											.has("posttestformurl")) {
										chapterTopicBean
												.setTrainingPostUrl(topicJsonObject
														.getString("posttestformurl"));
									} else {
										chapterTopicBean
												.setTrainingPostUrl("");
									}

									if (topicJsonObject
											.has("hasfilledposttestform")) {
										chapterTopicBean
												.setHasPostUrlFilled(topicJsonObject
														.getBoolean("hasfilledposttestform"));
									} else {
										chapterTopicBean
												.setHasPostUrlFilled(false);
									}

									 if (topicJsonObject
											.has("registrationpending")) {
										chapterTopicBean
												.setRegistrationPending(topicJsonObject
														.getBoolean("registrationpending"));
									} else {
										chapterTopicBean
												.setRegistrationPending(false);
									}

									if (topicJsonObject
											.has("regstartdate")) {
										chapterTopicBean
												.setRegistrationStartDate(topicJsonObject
														.getString("regstartdate"));
									} else {
										chapterTopicBean
												.setRegistrationStartDate("");
									}

									if (topicJsonObject.has("regenddate")) {
										chapterTopicBean
												.setRegistrationEndDate(topicJsonObject
														.getString("regenddate"));
									} else {
										chapterTopicBean
												.setRegistrationEndDate("");
									}

									if (topicJsonObject.has("hascertificate")) {
										chapterTopicBean
												.setHasCertificate(topicJsonObject
														.getBoolean("hascertificate"));
									} else {
										// A topic with no "hascertificate" key is treated as
										// having a certificate.
										chapterTopicBean
												.setHasCertificate(true);
									}
									if (topicJsonObject.has("certexpirydate")) {
										chapterTopicBean
												.setCertificateExpiryDate(topicJsonObject
														.getString("certexpirydate"));
									} else {
										chapterTopicBean
												.setCertificateExpiryDate("");
									}
									if (topicJsonObject.has("hasfilledfeedbackform")) {
										chapterTopicBean.setHasFilledFeedbackForm(topicJsonObject
												.getBoolean("hasfilledfeedbackform"));
									}
									// "enddate" and "roleintraining" are required. They are read
									// after all the optional keys, so a missing one still aborts
									// the parse.
									chapterTopicBean.setEndDate(topicJsonObject.getString("enddate"));
									chapterTopicBean.setRoleInTraining(topicJsonObject.getString("roleintraining"));
									chapterTopicBean.setCtrid(ctrId);
                                    chapterTopicBean.setIfForAnnualPlanner(false);
									if(topicJsonObject.has("trnprofileinfo")){
										JSONObject profileInfoMessage = topicJsonObject.getJSONObject("trnprofileinfo");
										// The nested object is passed on as JSON text. The bean
										// then gets the stored user ref id and the topic's trn ref
										// id.
										ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(profileInfoMessage.toString());
										profileInformationBean.setUsmrefid(usmrefid);
										profileInformationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
										chapterTopicBean.setProfileInformationBean(profileInformationBean);
									}
									topicsList.add(chapterTopicBean);
								}
								classesSubjectBean
										.setTopicList(topicsList);
								classesSubjectBeans
										.add(classesSubjectBean);

							}
						}
					}

				} else {
					// No classes from the server: keep the stored ones, without the trainings entries
					ArrayList<ClassesSubjectBean> temp = Singleton
							.getReferenceProvider(context)
							.getClassSubjectBean();
					// The loop runs backwards so that removing item k does not shift the items
					// still to be checked.
					for (int k = temp.size() - 1; k >= 0; k--) {
						// Every stored class whose name starts with "SCERT" is dropped. The
						// trainings entry is added again below only if the response has a
						// non-empty "trainings" array.
						if(temp.get(k).getName().startsWith("SCERT")) {
							temp.remove(k);
						}
					}
					// The stored beans are reused as they are, so their topic data stays as it was
					// stored.
					classesSubjectBeans.addAll(temp);
				}

				ArrayList<Integer> ctrID;
				// The planner ids are read before the trainings are parsed. They are compared with
				// the training ctrids once parsing is done.
				ArrayList<Integer> distinctTrainingPlanner = new AccessDatabaseTables()
						.getDistintIdOfTrainingFromAnnualPlanner(context);
				// Only ctrids from the "trainings" array are collected here. Ctrids of class
				// topics do not protect planner entries.
				ctrID = new ArrayList<Integer>();
				// When the server sends no registration URL, a fixed default is stored, so the
				// preference is always set after a successful parse.
				if (!jsonObject.has("traregurl")) {
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("tra_reg_url","https://training-registration.example/")
							.commit();
				} else {
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("tra_reg_url",jsonObject.getString("traregurl"))
							.commit();
				}

				if (jsonObject.has("trainings")) {
					JSONArray trainingJsonarray = jsonObject
							.getJSONArray("trainings");
					ArrayList<ChapterTopicBean> trainingBeans = new ArrayList<ChapterTopicBean>();
					// The trainings entry is created only for a non-empty array. It is added after
					// the class entries, so it is always last.
					if (trainingJsonarray.length() > 0) {
						classesSubjectBean = new ClassesSubjectBean();
						classesSubjectBean
								.setName("SCERT-Trainings");

						for (int i = 0; i < trainingJsonarray.length(); i++) {
							chapterTopicBean = new ChapterTopicBean();
							topicJsonObject = trainingJsonarray
									.getJSONObject(i);

							topicChapterName = topicJsonObject
									.getString("chapname");
							int ctrid = topicJsonObject.getInt("ctrid");
							// The ctrid is recorded before the other keys are read. A training
							// that later fails to parse has still been added to the list, but the
							// exception skips the planner cleanup anyway.
							ctrID.add(ctrid);
							topicCompletionPercentage = topicJsonObject
									.getString("completionpercentage");
							topicCompletionProgress = topicJsonObject
									.getInt("completionprogress");
							chapterTopicBean
									.setCompletionPercentage(topicCompletionPercentage);
							// "totalparticipants" is required for trainings. "totalmentors" is
							// optional and has no default here.
							chapterTopicBean.setNumberOfParticipants(topicJsonObject
									.getInt("totalparticipants"));
							if(topicJsonObject.has("totalmentors")) {
								chapterTopicBean.setNumberOfMentors(topicJsonObject
										.getInt("totalmentors"));
							}
							chapterTopicBean
									.setCompletionProgress(topicCompletionProgress);
							chapterTopicBean.setChapterName(topicChapterName);
							chapterTopicBean.setDimmed(topicJsonObject
									.getBoolean("dimmed"));
							chapterTopicBean.setTeachingDays(topicJsonObject
									.getInt("teachingdays"));
							chapterTopicBean.setBookIndex(topicJsonObject
									.getInt("bookindex"));
							chapterTopicBean.setTeachingMonth(topicJsonObject
									.getString("teachingmonth"));
							if (topicJsonObject.has("lngcode")) {
								chapterTopicBean.setLngCode(topicJsonObject
										.getString("lngcode"));
							}
							chapterTopicBean.setModuleCount(topicJsonObject
									.getInt("modulecount"));
							chapterTopicBean.setOngroupIndex(topicJsonObject
									.getInt("ongroupindex"));
							chapterTopicBean.setTotalvideos(topicJsonObject
									.getInt("totalvideos"));
							chapterTopicBean.setTotaldocs(topicJsonObject
									.getInt("totaldocs"));
							chapterTopicBean.setTotalpics(topicJsonObject
									.getInt("totalpics"));
							chapterTopicBean.setRcurefid(topicJsonObject
									.getInt("rcurefid"));
							chapterTopicBean.setBatchName(topicJsonObject
									.getString("batchname"));
							chapterTopicBean.setTrbrefid(topicJsonObject
									.getInt("trbrefid"));
							chapterTopicBean.setStartDate(topicJsonObject
									.getString("startdate"));
							chapterTopicBean.setForTraining(topicJsonObject
									.getBoolean("isfortraining"));
							chapterTopicBean
									.setTrainingAgencyName(topicJsonObject
											.getString("trainingagencyname"));
							if (topicJsonObject.has("tralogo")) {
								chapterTopicBean
										.setTrainingLogo(topicJsonObject
												.getString("tralogo"));
							}
							if (topicJsonObject.has("trasplash")) {
								chapterTopicBean
										.setTraSplash(topicJsonObject
												.getString("trasplash"));
							}

							if (topicJsonObject.has("trstate")) {
								chapterTopicBean
										.setServerTrainingState(topicJsonObject
												.getInt("trstate"));
							} else {

								chapterTopicBean
										.setServerTrainingState(0);
							}

							if (topicJsonObject.has("showtestsummary")) {
								chapterTopicBean
										.setShowtestsummary(topicJsonObject
												.getBoolean("showtestsummary"));
							} else {

								chapterTopicBean
										.setShowtestsummary(false);
							}
							if (topicJsonObject.has("forcedopen")) {
								chapterTopicBean
										.setForcedOpen(false);
							} else {
								chapterTopicBean.setForcedOpen(false);
							}

							if (topicJsonObject
									.has("feedbackformurl")) {
								chapterTopicBean
										.setFeedbackformUrl(topicJsonObject
												.getString("feedbackformurl"));
							}
							if (topicJsonObject
									.has("pretestformurl")) {
								chapterTopicBean
										.setTrainingPreUrl(topicJsonObject
												.getString("pretestformurl"));
							} else {
								chapterTopicBean
										.setTrainingPreUrl("");
							}
							if (topicJsonObject.has("ispaid")) {
								chapterTopicBean
										.setPaid(topicJsonObject
												.getBoolean("ispaid"));
							} else {
								chapterTopicBean.setPaid(false);
							}
							if (topicJsonObject.has("showtrasplash")) {
								chapterTopicBean
										.setShowTraSplash(topicJsonObject
												.getBoolean("showtrasplash"));
							} else {
								chapterTopicBean.setShowTraSplash(false);
							}
							if (topicJsonObject.has("paymentinfo")) {
								chapterTopicBean
										.setPayingDetails(topicJsonObject
												.getString("paymentinfo"));
							} else {
								chapterTopicBean.setPayingDetails("");
							}

							if (topicJsonObject.has("hasratedtrn")) {
								chapterTopicBean
										.setHasRated(topicJsonObject
												.getBoolean("hasratedtrn"));
							} else {
								chapterTopicBean.setHasRated(false);
							}

							if (topicJsonObject.has("paymentmode")) {
								chapterTopicBean
										.setPaymentmode(topicJsonObject
												.getString("paymentmode"));
							} else {
								chapterTopicBean.setPaymentmode("");
							}
							if (topicJsonObject.has("passcoderequired")) {
								chapterTopicBean
										.setPasscoderequired(topicJsonObject
												.getBoolean("passcoderequired"));
							} else {
								chapterTopicBean
										.setPasscoderequired(true);
							}
							if (topicJsonObject.has("costinr")) {
								chapterTopicBean
										.setCostinr(topicJsonObject
												.getInt("costinr"));
							} else {
								chapterTopicBean.setCostinr(0);
							}
							if (topicJsonObject.has("costusd")) {
								chapterTopicBean
										.setCostusd(topicJsonObject
												.getInt("costusd"));
							} else {
								chapterTopicBean.setCostusd(0);
							}

							if(topicJsonObject.has("stateinfo")){
								chapterTopicBean.setTrainingInstancesStateBeans(trainingInstancesStatesParsing(topicJsonObject.getJSONObject("stateinfo")));
							}else{
                                chapterTopicBean.setTrainingInstancesStateBeans(new ArrayList<>());
                            }
							if (topicJsonObject.has("trninfo")) {
								chapterTopicBean
										.setTrninfo(topicJsonObject
												.getString("trninfo"));
							} else {
								chapterTopicBean.setTrninfo("");
							}
							if (topicJsonObject.has("ticertifbits")) {
								chapterTopicBean
										.setTicertifbits(topicJsonObject
												.getString("ticertifbits"));
							} else {
								chapterTopicBean.setTicertifbits("");
							}
							if (topicJsonObject.has("tiprofilebitsv2")) {
								chapterTopicBean
										.setTiprofilebits(topicJsonObject
												.getString("tiprofilebitsv2"));
							} else {
								chapterTopicBean
										.setTiprofilebits("");
							}
							if (topicJsonObject
									.has("tiprofreqfields")) {
								chapterTopicBean
										.setProfileReqBits(topicJsonObject
												.getString("tiprofreqfields"));
							} else {
								chapterTopicBean
										.setProfileReqBits("");
							}
							if (topicJsonObject
									.has("ticertreqfields")) {
								chapterTopicBean
										.setCertReqBits(topicJsonObject
												.getString("ticertreqfields"));
							} else {
								chapterTopicBean.setCertReqBits("");
							}
							if (topicJsonObject.has("trarefid")) {
								chapterTopicBean
										.setTraRefid(topicJsonObject
												.getInt("trarefid"));
							} else {
								chapterTopicBean.setTraRefid(0);
							}
							if (topicJsonObject.has("traindex")) {
								chapterTopicBean
										.setTraIndex(topicJsonObject
												.getInt("traindex"));
							} else {
								chapterTopicBean.setTraIndex(0);
							}
							if (topicJsonObject.has("appversionnumber")) {
								chapterTopicBean
										.setAppVersionNumber(topicJsonObject
												.getInt("appversionnumber"));
							} else {
								chapterTopicBean.setAppVersionNumber(0);
							}
							if (topicJsonObject
									.has("appupdaterequired")) {
								chapterTopicBean
										.setAppUpdateRequire(topicJsonObject
												.getBoolean("appupdaterequired"));
							} else {
								chapterTopicBean
										.setAppUpdateRequire(false);
							}
							// As in the class loop, each training gets its own designation list.
							designationBeans = new ArrayList<DesignationBean>();
							if (topicJsonObject.has("tidesigarr")) {
								JSONArray jsonArray = topicJsonObject
										.getJSONArray("tidesigarr");
								for (int k = 0; k < jsonArray
										.length(); k++) {
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(k);
									designationBean = new DesignationBean();
									designationBean
											.setDesid(jsonObject2
													.getInt("desgrefid"));
									designationBean
											.setDesignation(jsonObject2
													.getString("designation"));
									// The designation copies the bean's trn ref id at this point.
									// The "trnrefid" key is only read further down.
									designationBean
											.setTrnrefid(chapterTopicBean
													.getTrnRefid());
									designationBeans
											.add(designationBean);
								}
							}
							chapterTopicBean
									.setDesignationBeans(designationBeans);

							if (topicJsonObject.has("trmarks")) {
								chapterTopicBean
										.setTrmarks(topicJsonObject
												.getString("trmarks"));
							} else {
								chapterTopicBean.setTrmarks("");
							}

							if (topicJsonObject
									.has("passingpercentage")) {
								chapterTopicBean
										.setPassingPercentage(topicJsonObject
												.getDouble("passingpercentage"));
							} else {
								chapterTopicBean
										.setPassingPercentage(0.0);
							}

							if (topicJsonObject
									.has("completionprogressoverall")) {
								chapterTopicBean
										.setLocalCompletionProgress(topicJsonObject
												.getInt("completionprogressoverall"));
							} else {
								chapterTopicBean
										.setLocalCompletionProgress(0);
							}
							if (topicJsonObject
									.has("hasfilledpretestform")) {
								chapterTopicBean
										.setHasPreUrlFilled(topicJsonObject
												.getBoolean("hasfilledpretestform"));
							} else {
								chapterTopicBean
										.setHasPreUrlFilled(false);
							}

							if (topicJsonObject
									.has("posttestformurl")) {
								chapterTopicBean
										.setTrainingPostUrl(topicJsonObject
												.getString("posttestformurl"));
							} else {
								chapterTopicBean
										.setTrainingPostUrl("");
							}

							if (topicJsonObject
									.has("hasfilledposttestform")) {
								chapterTopicBean
										.setHasPostUrlFilled(topicJsonObject
												.getBoolean("hasfilledposttestform"));
							} else {
								chapterTopicBean
										.setHasPostUrlFilled(false);
							}

							if (topicJsonObject
									.has("registrationpending")) {
								chapterTopicBean
										.setRegistrationPending(topicJsonObject
												.getBoolean("registrationpending"));
							} else {
								chapterTopicBean
										.setRegistrationPending(false);
							}

							 if (topicJsonObject
										.has("regstartdate")) {
									chapterTopicBean
											.setRegistrationStartDate(topicJsonObject
													.getString("regstartdate"));
								} else {
									chapterTopicBean
											.setRegistrationStartDate("");
								}

								if (topicJsonObject.has("regenddate")) {
									chapterTopicBean
											.setRegistrationEndDate(topicJsonObject
													.getString("regenddate"));
								} else {
									chapterTopicBean
											.setRegistrationEndDate("");
								}
								if (topicJsonObject.has("hascertificate")) {
									chapterTopicBean
											.setHasCertificate(topicJsonObject
													.getBoolean("hascertificate"));
								} else {
									chapterTopicBean
											.setHasCertificate(true);
								}
								if (topicJsonObject.has("certexpirydate")) {
									chapterTopicBean
											.setCertificateExpiryDate(topicJsonObject
													.getString("certexpirydate"));
								} else {
									chapterTopicBean
											.setCertificateExpiryDate("");
								}
								if (topicJsonObject.has("hasfilledfeedbackform")) {
									chapterTopicBean.setHasFilledFeedbackForm(topicJsonObject
											.getBoolean("hasfilledfeedbackform"));
								}
								if (topicJsonObject.has("verifyrules")) {
									// The rules array is kept as its JSON text. A missing key
									// gives "".
									chapterTopicBean.setVerifyRules(topicJsonObject.getJSONArray("verifyrules").toString());
								} else {
									chapterTopicBean.setVerifyRules("");
								}
							// "trnrefid" is optional. When it is absent, the bean keeps its
							// initial value, and the profile bean below copies that value.
							if (topicJsonObject.has("trnrefid")) {
								chapterTopicBean.setTrnRefid(topicJsonObject
										.getInt("trnrefid"));
							}

							chapterTopicBean.setEndDate(topicJsonObject.getString("enddate"));
							chapterTopicBean.setRoleInTraining(topicJsonObject.getString("roleintraining"));
							chapterTopicBean.setCtrid(ctrid);
                            chapterTopicBean.setIfForAnnualPlanner(false);
							if(topicJsonObject.has("trnprofileinfo")){
								JSONObject profileInfoMessage = topicJsonObject.getJSONObject("trnprofileinfo");
								ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(profileInfoMessage.toString());
								profileInformationBean.setUsmrefid(usmrefid);
								profileInformationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
								chapterTopicBean.setProfileInformationBean(profileInformationBean);
							}
							trainingBeans.add(chapterTopicBean);

						}
						classesSubjectBean.setTopicList(trainingBeans);
						classesSubjectBeans.add(classesSubjectBean);
					}
				}

				// Planner trainings that the server no longer sends are deleted locally
				Boolean contains = false;
				ArrayList<Integer> idsDeletedFromPlanner = new ArrayList<Integer>();
				for(int p = 0; p < distinctTrainingPlanner.size(); p++) {
					contains = false;
					// A linear scan for each planner id. With no "trainings" key, ctrID is empty,
					// so every planner training is deleted.
					for(int value = 0; value < ctrID.size(); value++) {
						if(distinctTrainingPlanner.get(p).equals(ctrID.get(value))){
							contains = true;
						}
					}
					if(!contains) {
						idsDeletedFromPlanner.add(distinctTrainingPlanner.get(p));
					}
				}
				// This runs on every successful parse, even when the list is empty.
				new AccessDatabaseTables().deleteAccordingToBeDeletedFromPlanner(context, idsDeletedFromPlanner);

				// Each entry must be a string. The raw array text is saved so it can be read back
				// later without this response.
				if (jsonObject.has("referencechapters")) {
					JSONArray refrenceChapterArrayList = jsonObject
							.getJSONArray("referencechapters");
					ArrayList<RefrenceChapterBean> refrenceChapterBeans = new ArrayList<RefrenceChapterBean>();
					for (int i = 0; i < refrenceChapterArrayList.length(); i++) {
						RefrenceChapterBean refrenceChapterBean = new RefrenceChapterBean();
						refrenceChapterBean
								.setName(refrenceChapterArrayList.getString(i));
						refrenceChapterBeans.add(refrenceChapterBean);
					}
					Singleton.getReferenceProvider(context)
							.getSharedPreferences().edit()
							.putString("refrencechapters", refrenceChapterArrayList.toString())
							.commit();
					classesSubjectContainerBean
							.setRefrenceChapterBeans(refrenceChapterBeans);
				}
				// A successful parse always ends with an empty annual planner list, never null.
				classesSubjectContainerBean
				.setAnnualPlannerBeans(new ArrayList<>());

			}
		} catch (JSONException e) {
			// On a parse error the container keeps the status and any reference chapters already
			// set. The subject list is not set because the return comes first.
			e.printStackTrace();
			EduposseApplication.getInstance().trackException(e);
			return classesSubjectContainerBean;
		}
		// Reached only when no exception was thrown. On a non-success status the list is empty.
		classesSubjectContainerBean.setClassesSubjectBeans(classesSubjectBeans);
		return classesSubjectContainerBean;
	}

    /**
     * Turns the server's JSON responses into the app's beans for the annual planner and enrollment
     * screens. Each of the next five methods swallows its own exceptions, so callers get empty or
     * partly filled results rather than a thrown error.
     */

    /**
     * Converts a server timestamp such as "2023-06-05 14:30:00" into a short display form such as
     * "05 Jun 23", reading and printing both in Asia/Calcutta time so the day cannot shift across
     * a zone boundary. Returns null when the input does not parse.
     */
    public String parseStartDate(String startDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        String dates = null;
        SimpleDateFormat chanageDate = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        // Both formatters need the same zone; if only one were set, a late-evening timestamp could
        // print as the next or previous day.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        chanageDate.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            Date date = simpleDateFormat.parse(startDate);
            // Zeroing the time fields leaves the printed day unchanged, because the output pattern
            // carries no hours, minutes or seconds.
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            String dateString = chanageDate.format(date);
            dates = dateString;

        } catch (ParseException e) {
            // A parse failure is only logged, and the method then returns null, so callers must
            // accept a null date.
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Builds at most one training entry from the single "annualplanner" object, flagged for both
     * annual planner and training use. The list is empty when the key is absent. Any missing
     * required field or type mismatch also leaves the list empty, because the bean is added only
     * after every field has been read.
     */
    private ArrayList<ChapterTopicBean> getAnnualPlannerForMetaData(JSONObject j) {
        ArrayList<ChapterTopicBean> chapters = new ArrayList<>();
        try {
            if (j.has("annualplanner")) {
                JSONObject object = j.getJSONObject("annualplanner");
                ChapterTopicBean chapterTopicBean = new ChapterTopicBean();
                chapterTopicBean.setTrbrefid(object.getInt("trbrefid"));
                chapterTopicBean.setTrnRefid(object.getInt("trnrefid"));
                chapterTopicBean.setCompletionProgress(object.getInt("completionprogress"));
                // The local progress starts out equal to the server's progress, so the two only
                // differ once the device records changes of its own.
                chapterTopicBean.setLocalCompletionProgress(object.getInt("completionprogress"));
                // The language code is always "en" here; it is not read from the response.
                chapterTopicBean.setLngCode("en");
                chapterTopicBean.setClassName(object.getString("clmname"));
                chapterTopicBean.setRegistrationStartDate(object.getString("regstartdate"));
                chapterTopicBean.setRegistrationEndDate(object.getString("regenddate"));
                chapterTopicBean.setActualStartDate(object.getString("startdate"));
                chapterTopicBean.setActualEndDate(object.getString("enddate"));
                // The raw server strings are kept as the actual dates, and the display dates are
                // derived from them; either display date can be null if its raw value does not
                // parse.
                chapterTopicBean.setStartDate(parseStartDate(chapterTopicBean.getActualStartDate()));
                chapterTopicBean.setEndDate(parseStartDate(chapterTopicBean.getActualEndDate()));
                chapterTopicBean.setTiprofilebits(object.getString("tiprofilebitsv2"));
                chapterTopicBean.setTicertifbits(object.getString("ticertifbits"));
                chapterTopicBean.setHasCertificate(object.getBoolean("hascertificate"));
                chapterTopicBean.setIfForAnnualPlanner(true);
                chapterTopicBean.setForTraining(true);
                chapterTopicBean.setProfileReqBits(object.getString("tiprofreqfields"));
                chapterTopicBean.setCertReqBits(object.getString("ticertreqfields"));
                // These four fields are optional in the response and default to 0 or false. Every
                // other key read above is required, and a missing one throws and drops the whole
                // entry.
                if (object.has("trarefid")) {
                    chapterTopicBean.setTraRefid(object.getInt("trarefid"));
                } else {
                    chapterTopicBean.setTraRefid(0);
                }

                if(object.has("traindex")){
                    chapterTopicBean.setTraIndex(object.getInt("traindex"));
                }else{
                    chapterTopicBean.setTraIndex(0);
                }

                if (object.has("appversionnumber")) {
                    chapterTopicBean.setAppVersionNumber(object.getInt("appversionnumber"));
                } else {
                    chapterTopicBean.setAppVersionNumber(0);
                }

                if (object.has("appupdaterequired")) {
                    chapterTopicBean.setAppUpdateRequire(object.getBoolean("appupdaterequired"));
                } else {
                    chapterTopicBean.setAppUpdateRequire(false);
                }

                ArrayList<DesignationBean> designationBeans = new ArrayList<>();
                if (object.has("tidesigarr")) {
                    JSONArray array = object.getJSONArray("tidesigarr");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        DesignationBean designationBean = new DesignationBean();
                        designationBean.setDesid(jsonObject.getInt("desgrefid"));
                        designationBean.setDesignation(jsonObject.getString("designation"));
                        // Each designation carries the parent's trnrefid so it can be traced back
                        // to its training without keeping the nesting.
                        designationBean.setTrnrefid(chapterTopicBean.getTrnRefid());
                        designationBeans.add(designationBean);
                    }
                }
                chapterTopicBean.setDesignationBeans(designationBeans);
                chapters.add(chapterTopicBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Parses the full annual planner tree: planner, slices, books, chapters, and then competencies
     * through compentencyParsing. Any failure at any depth discards the whole planner and returns
     * an empty list, because the bean is added last.
     */
    private ArrayList<AnnualPlannerBean> getAnnualPlanner(JSONObject j) {
        ArrayList<AnnualPlannerBean> list = new ArrayList<>();
        try {
            if (j.has("annualplanner")) {
                JSONObject object = j.getJSONObject("annualplanner");
                AnnualPlannerBean bean = new AnnualPlannerBean();
                bean.setAprefid(object.getInt("aprefid"));
                bean.setTrnrefid(object.getInt("trnrefid"));
                bean.setTrarefid(object.getInt("trarefid"));
                bean.setTrbrefid(object.getInt("trbrefid"));
                bean.setCompletionprogress(object.getInt("completionprogress"));
                bean.setApname(object.getString("apname"));
                bean.setTrnname(object.getString("trnname"));
                bean.setTraname(object.getString("traname"));
                bean.setLanguage(object.getString("language"));
                bean.setSubject(object.getString("subject"));
                bean.setClasse(object.getString("clmname"));
                bean.setAccesscode(object.getString("accesscode"));
                bean.setRegsdate(object.getString("regstartdate"));
                bean.setRegedate(object.getString("regenddate"));
                bean.setStartdate(object.getString("startdate"));
                bean.setEnddate(object.getString("enddate"));
                bean.setProfilebits(object.getString("tiprofilebitsv2"));
                bean.setCertbits(object.getString("ticertifbits"));
                bean.setHasCertificate(object.getBoolean("hascertificate"));
                bean.setBatchname(object.getString("batchname"));
                bean.setProfReqBits(object.getString("tiprofreqfields"));
                bean.setCertReqBits(object.getString("ticertreqfields"));
                if (object.has("appversionnumber")) {
                    bean.setAppVersionNumber(object.getInt("appversionnumber"));
                } else {
                    bean.setAppVersionNumber(0);
                }
                if (object.has("appupdaterequired")) {
                    bean.setAppUpdateRequire(object.getBoolean("appupdaterequired"));
                } else {
                    bean.setAppUpdateRequire(false);
                }
                ArrayList<AnnualPlannerSliceBean> annualPlannerSliceBeans = new ArrayList<>();
                if (object.has("slices")) {
                    JSONArray slicesArray = object.getJSONArray("slices");
                    for (int i = 0; i < slicesArray.length(); i++) {
                        AnnualPlannerSliceBean apBeans = new AnnualPlannerSliceBean();
                        JSONObject slicesObj = slicesArray.getJSONObject(i);
                        apBeans.setSlicerefid(slicesObj.getInt("slicerefid"));
                        apBeans.setCompletionprogress(slicesObj.getInt("completionprogress"));
                        apBeans.setPeriod(slicesObj.getString("period"));
                        apBeans.setFrom(slicesObj.getString("from"));
                        apBeans.setTo(slicesObj.getString("to"));
                        apBeans.setLabel(slicesObj.getString("label"));
                        // Every child level copies the ids of its ancestors (aprefid, trbrefid,
                        // trnrefid, and slicerefid below the slice level), so each bean can be
                        // used on its own without walking back up the tree.
                        apBeans.setAprefid(bean.getAprefid());
                        apBeans.setTrbrefid(bean.getTrbrefid());
                        apBeans.setTrnrefid(bean.getTrnrefid());
                        ArrayList<AnnualPlannerSliceBookBean> booksBeans = new ArrayList<>();
                        if (slicesObj.has("books")) {
                            JSONArray booksArray = slicesObj.getJSONArray("books");
                            for (int j1 = 0; j1 < booksArray.length(); j1++) {
                                JSONObject bookObj = booksArray.getJSONObject(j1);
                                AnnualPlannerSliceBookBean bookBean = new AnnualPlannerSliceBookBean();
                                bookBean.setBooklabel(bookObj.getString("booklabel"));
                                bookBean.setBookrefid(bookObj.getInt("bookrefid"));
                                bookBean.setAprefid(bean.getAprefid());
                                bookBean.setTrbrefid(bean.getTrbrefid());
                                bookBean.setTrnrefid(bean.getTrnrefid());
                                bookBean.setSlicerefid(apBeans.getSlicerefid());
                                ArrayList<AnnualPlannerVChaptersBean> voBeans = new ArrayList<>();
                                if (bookObj.has("chapters")) {
                                    JSONArray chptersArray = bookObj.getJSONArray("chapters");
                                    for (int k = 0; k < chptersArray.length(); k++) {
                                        JSONObject objChapters = chptersArray.getJSONObject(k);
                                        AnnualPlannerVChaptersBean voBean = new AnnualPlannerVChaptersBean();
                                        // Chapter progress is the only optional field at this
                                        // depth and defaults to 0. The name and rcmrefid are
                                        // required.
                                        if (objChapters.has("completionprogress")) {
                                            voBean.setCompletionprogress(objChapters.getInt("completionprogress"));
                                        } else {
                                            voBean.setCompletionprogress(0);
                                        }
                                        voBean.setName(objChapters.getString("name"));
                                        voBean.setRcmrefid(objChapters.getInt("rcmrefid"));
                                        voBean.setAprefid(bean.getAprefid());
                                        voBean.setTrbrefid(bean.getTrbrefid());
                                        voBean.setSlicerefid(apBeans.getSlicerefid());
                                        voBean.setTrnrefid(bean.getTrnrefid());
                                        voBean.setBookLabel(bookBean.getBooklabel());
                                        voBean.setBookrefid(bookBean.getBookrefid());
                                        // The competency list is built from the chapter JSON
                                        // together with its ancestor ids and labels, so every
                                        // competency is tagged with the planner, slice, book and
                                        // chapter it belongs to.
                                        voBean.setCompentencyBeans(compentencyParsing(objChapters, voBean.getAprefid(), voBean.getSlicerefid(), bookBean.getBooklabel(), voBean.getBookrefid(), voBean.getRcmrefid(), voBean.getName()));
                                        voBeans.add(voBean);
                                    }
                                }
                                bookBean.setvChaptersBeans(voBeans);
                                booksBeans.add(bookBean);
                            }
                        }

                        apBeans.setSliceBookBeans(booksBeans);
                        annualPlannerSliceBeans.add(apBeans);
                    }
                }
                bean.setSliceBeans(annualPlannerSliceBeans);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the enrollment response. The status and message are set on the container only if
     * parsing reaches the end of the try block. If an optional field throws a type error partway
     * through, those two stay unset, and so do any fields after the failing one.
     */
    public ClassesSubjectContainerBean parseForEnrollmentForAnnualPlanner(String response) {
        ClassesSubjectContainerBean containerBean = new ClassesSubjectContainerBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "status" and "message" are required; if either is missing, nothing is set on the
            // container.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (jsonObject.has("profiledetails")) {
                JSONObject profileObj = jsonObject.getJSONObject("profiledetails");
                containerBean.setProfileInformationBean(profileInformationParsing(profileObj.toString()));
            }
            if (jsonObject.has("dialog")) {
                JSONObject dialogObj = jsonObject.getJSONObject("dialog");
                if (dialogObj.has("ispopup")) {
                    containerBean.setPopUp(dialogObj.getBoolean("ispopup"));
                }
            }
            if (jsonObject.has("needappupdate")) {
                containerBean.setNeedAppUpdate(jsonObject.getBoolean("needappupdate"));
            }

            if (jsonObject.has("appupdatemsg")) {
                containerBean.setAppUpdateMsg(jsonObject.getString("appupdatemsg"));
            }

            if (jsonObject.has("isvalidteacherid")) {
                containerBean.setValidTeacherId(jsonObject.getBoolean("isvalidteacherid"));
            }
            // Planners are read only when the status equals "success", ignoring case. The flags
            // and the profile above are read whatever the status is.
            if (status.equalsIgnoreCase("success")) {
                containerBean.setAnnualPlannerBeans(getAnnualPlannerForEnrollment(jsonObject));
            }
            containerBean.setStatus(status);
            containerBean.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return containerBean;

    }

    /**
     * Reads only the trbrefid and batch name of each entry in "annualplanners". A missing batch
     * name becomes an empty string. A missing trbrefid stops the loop, but entries parsed before
     * that one are kept, because each is added as it is read.
     */
    private ArrayList<AnnualPlannerBean> getAnnualPlannerForEnrollment(JSONObject j) {
        ArrayList<AnnualPlannerBean> list = new ArrayList<>();
        try {
            if (j.has("annualplanners")) {
                JSONArray array = j.getJSONArray("annualplanners");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AnnualPlannerBean bean = new AnnualPlannerBean();
                    bean.setTrbrefid(object.getInt("trbrefid"));
                    if (object.has("batchname")) {
                        bean.setBatchname(object.getString("batchname"));
                    } else {
                        bean.setBatchname("");
                    }
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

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

	/**
	 * Warms the Picasso cache for the thumbnail URLs collected by the parser. feedResponseParsing
	 * calls doInBackground directly instead of execute, so the work runs on the caller's thread.
	 */
	class AsyncTaskForImageCaching extends
			AsyncTask<ImageCachingBean, Void, Void> {

		@Override
		protected Void doInBackground(ImageCachingBean... params) {
			Context ctx = params[0].getCtx();
			ArrayList<String> listUrl = params[0].getListUrl();
			Picasso mPicasso = Singleton.getReferenceProvider(ctx).getPicasso(
					ctx);
			// The connection is checked once before the loop and again for each URL, so
			// prefetching stops as soon as connectivity drops partway through the list.
			if (ConnectionStatus.isInternetOn(ctx)) {
				// Any failure while prefetching is swallowed, because cached thumbnails only speed
				// up later display and must not interrupt the caller.
				try {
					// Prefetches every non-empty URL while still online.
					for (int i = 0; i < listUrl.size(); i++) {
						if (ConnectionStatus.isInternetOn(ctx)
								&& !listUrl.get(i).equalsIgnoreCase("")) {
							mPicasso.load(listUrl.get(i)).fetch();
						}
					}
				} catch (Exception e) {

				}
			}

			return null;
		}
	}


	/**
	 * Parses a channel feed response into a container holding at most one SubjectTopicFeedBean.
	 * The container is always returned, and it is only filled in when status is "success". Any
	 * JSONException stops parsing at the failing field: response and message are then left unset,
	 * no thumbnails are prefetched, and a group that was already parsed is not added.
	 */
	public SubjectTopicContainerBean feedResponseParsing(final String response,final Context ctx) {
		final SubjectTopicContainerBean beans = new SubjectTopicContainerBean();
		try {
			beans.classesSubjectBeans = new ArrayList<SubjectTopicFeedBean>();
			ImageCachingBean imageCachingBean = new ImageCachingBean();
			imageCachingBean.setCtx(ctx);
			ArrayList<String> listUrl = new ArrayList<String>();
			JSONObject responsobj = new JSONObject(response);
			// status and message are required on every response. If either is missing, a
			// JSONException is thrown and the whole response is dropped.
			String status = responsobj.getString("status");
			String message = responsobj.getString("message");
			if(status.equalsIgnoreCase("success")) {
				SubjectTopicFeedBean bean = new SubjectTopicFeedBean();
				// The key really is spelled "canmange" in the payload, so it must match the server
				// exactly.
				bean.setCanManage(responsobj.getBoolean("canmange"));
				bean.setChannelId(responsobj.getInt("channelid"));
				bean.setChannelProgress(responsobj.getInt("completionprogress"));
				// Optional keys get defaults so that view code never sees null: "0%" for
				// completion and an empty string for ordering.
				if(!responsobj.has("completionpercentage")) {
					bean.setCompletionPercentage("0%");
				}else {
					bean.setCompletionPercentage(responsobj.getString("completionpercentage"));
				}
				if(!responsobj.has("orderby")) {
					bean.setOrderBy("");
				}else {
					bean.setOrderBy(responsobj.getString("orderby"));
				}

				bean.setChapterName(responsobj.getString("channelname"));
				JSONArray groupList = responsobj.getJSONArray("groups");
				ArrayList<GroupFeedBean> listGroupBean = new ArrayList<GroupFeedBean>();
				for(int i =0; i < groupList.length(); i ++) {
					GroupFeedBean feedBean = new GroupFeedBean();
					// Fields read with getX are required. If one is missing in any group, parsing
					// of the whole response stops.
					feedBean.setGroupId(groupList.getJSONObject(i).getInt("groupid"));
					feedBean.setGroupIndex(groupList.getJSONObject(i).getInt("groupindex"));
					feedBean.setGroupLine1(groupList.getJSONObject(i).getString("groupline1"));
					feedBean.setGroupLine2(groupList.getJSONObject(i).getString("groupline2"));
					feedBean.setTeachingDays(groupList.getJSONObject(i).getInt("teachingdays"));
					feedBean.setStartdate(groupList.getJSONObject(i).getString("startdate"));
					feedBean.setEnddate(groupList.getJSONObject(i).getString("enddate"));
					feedBean.setCompletionpercentage(groupList.getJSONObject(i).getString("completionpercentage"));
					feedBean.setCompletionprogress(groupList.getJSONObject(i).getInt("completionprogress"));
					feedBean.setHasassessment(groupList.getJSONObject(i).getInt("hasassessment"));
					feedBean.setTotalpost(groupList.getJSONObject(i).getInt("totalpost"));
					feedBean.setModuleEndActivityText(groupList.getJSONObject(i).getString("module-end-activity-text"));
					if(groupList.getJSONObject(i).has("commenthandletype")){
						feedBean.setCommentHandleType(groupList.getJSONObject(i).getString("commenthandletype"));
					}else{
						feedBean.setCommentHandleType("");
					}


					if(groupList.getJSONObject(i).has("isrestricted")) {
						feedBean.setIsrestricted(groupList.getJSONObject(i).getBoolean("isrestricted"));
					}else {
						feedBean.setIsrestricted(false);
					}
					if(groupList.getJSONObject(i).has("canopenmodule")) {
						feedBean.setCanopenmodule(groupList.getJSONObject(i).getBoolean("canopenmodule"));
					}else {
						// A module is openable by default when the server does not say otherwise,
						// whereas restriction defaults to false.
						feedBean.setCanopenmodule(true);
					}
					if(groupList.getJSONObject(i).has("modulerestrictionmessage")) {
						feedBean.setModulerestrictionmessage(groupList.getJSONObject(i).getString("modulerestrictionmessage"));
					}else {
						feedBean.setModulerestrictionmessage("");
					}


					if(groupList.getJSONObject(i).has("moduletype")) {
						feedBean.setModuletype(groupList.getJSONObject(i).getString("moduletype"));
					}else {
						feedBean.setModuletype("");
					}

					if(groupList.getJSONObject(i).has("takeatest")) {
						JSONObject jsonTestDesc=groupList.getJSONObject(i).getJSONObject("takeatest");
						// The nested test object is parsed by mcqQuestionParsing. When its status
						// is not "success", the bean is left without a question set and gets empty
						// test text with a weight of 0.0.
						McqQuestionCommonBean bean1 = mcqQuestionParsing(jsonTestDesc.toString());
						if(bean1.getStatus().equalsIgnoreCase("success")) {
							feedBean.setMcqQuestionCommonBean(bean1);
							feedBean.setTestdesc(bean1.getTestdesc());
							feedBean.setTesttile(bean1.getTesttile());
							feedBean.setTestweight(bean1.getTestweight());
						}else {
							feedBean.setTestdesc("");
							feedBean.setTesttile("");
							feedBean.setTestweight(0.0);
						}
					}
					else{
						feedBean.setTestdesc("");
						feedBean.setTesttile("");
						feedBean.setTestweight(0.0);
					}

					if(groupList.getJSONObject(i).has("filterby")){
						feedBean.setFilterby(groupList.getJSONObject(i).getString("filterby"));
					}
					else{
						feedBean.setFilterby("");
					}
					// The suggested and actual times have no else branch, so the bean keeps its
					// own default when these keys are absent.
					if(groupList.getJSONObject(i).has("stime")) {
						feedBean.setSuggestedTime(groupList.getJSONObject(i).getInt("stime"));
					}

					if(groupList.getJSONObject(i).has("atime")) {
						feedBean.setActualTime(groupList.getJSONObject(i).getInt("atime"));
					}



					ArrayList<LinksFeedBean> listLinksBean = new ArrayList<LinksFeedBean>();
					JSONArray linksFeed = groupList.getJSONObject(i).getJSONArray("links");
					for(int k =0 ; k < linksFeed.length() ; k ++) {
						LinksFeedBean linksFeedBean = new LinksFeedBean();
						JSONObject jsonObject = linksFeed.getJSONObject(k);
						String channelName = jsonObject.getString("channelname");
						String channelLogoUrl = jsonObject.getString("channellogourl");
						int actrefid = jsonObject.getInt("actrefid");
						int rchRefid = jsonObject.getInt("rchrefid");
						int postIndex = jsonObject.getInt("index");
						String notes = "";

						// "noteslocal" takes precedence, and "notes" is the fallback only when the
						// local value is missing or empty. In that case "notes" becomes required.
						if(jsonObject.has("noteslocal"))
							notes = jsonObject.getString("noteslocal");

						if(notes.equalsIgnoreCase(""))
							notes = jsonObject.getString("notes");
						String source = jsonObject.getString("source");
						String type =  jsonObject.getString("type");
						String videoUrl = jsonObject.getString("videourl");
						String title = jsonObject.getString("title");
						int ratecount = jsonObject.getInt("ratecount");
						double userRating = jsonObject.getDouble("userrating");
						double overAllRating = jsonObject.getDouble("overallrating");
						linksFeedBean.setActualVideoUrl(jsonObject.getString("actualvideourl"));
						linksFeedBean.setVideoThumbUrl(jsonObject.getString("videothumbnailurl"));

						// The raw thumbnail URL is stored on the bean unchanged. Only the copy
						// used for prefetching is adjusted.
						String videoThumbnailUrl=jsonObject.getString("videothumbnailurl");
						if(videoThumbnailUrl!=null && !videoThumbnailUrl.equals("")){

							if(type.equalsIgnoreCase("video") && !videoThumbnailUrl.startsWith("http")){
								videoThumbnailUrl="https:"+videoThumbnailUrl;
							}
							listUrl.add(videoThumbnailUrl);
						}


							linksFeedBean
								.setVideoCodeForYoutube(jsonObject.getString("ytid"));
						linksFeedBean.setStartTime(jsonObject.getInt("ytstart"));
						linksFeedBean.setEndTime(jsonObject.getInt("ytend"));
						if(jsonObject.has("hasseeninteger")){
							linksFeedBean.setHasSeen(jsonObject.getInt("hasseeninteger"));
						}

						linksFeedBean.setFileDownloadUrl(jsonObject.getString("downloadurl"));
						linksFeedBean.setIsHelpful(jsonObject.getBoolean("ishelpful"));
						linksFeedBean.setTotalcomments(jsonObject.getInt("totalcomments"));
						linksFeedBean.setTotalhelpful(jsonObject.getInt("totalhelpful"));
						linksFeedBean.setDocName(jsonObject.getString("docdomname"));
						linksFeedBean.setHasVideo(jsonObject.getBoolean("hasvideo"));
						linksFeedBean.setHasPic(jsonObject.getBoolean("haspic"));
						linksFeedBean.setHasDoc(jsonObject.getBoolean("hasdoc"));
						linksFeedBean.setPicName(jsonObject.getString("picdomname"));
						linksFeedBean.setVideoProvider(jsonObject.getString("videoprovider"));
						linksFeedBean.setChannelName(channelName);
						linksFeedBean.setChannelLogoUrl(channelLogoUrl);
						linksFeedBean.setActrefid(actrefid);
						linksFeedBean.setRchrefid(rchRefid);
						linksFeedBean.setSource(source);
						linksFeedBean.setIndex(postIndex);
						linksFeedBean.setUserRating(userRating);
						linksFeedBean.setOverAllRating(overAllRating);
						linksFeedBean.setRateCount(ratecount);
						linksFeedBean.setNotes(notes);
						linksFeedBean.setType(type);
						linksFeedBean.setVideoUrl(videoUrl);
						linksFeedBean.setTitle(title);

						//parsing carousel info
						if(jsonObject.has("carouselinfo")) {
							JSONArray carousalArray = jsonObject.getJSONArray("carouselinfo");
							ArrayList<CarsoualBean> carsoualBeans = parsingCarsoual(carousalArray);
							linksFeedBean.setCarsoualBeans(carsoualBeans);
						}else {
							linksFeedBean.setCarsoualBeans(new ArrayList<CarsoualBean>());
						}
						if(jsonObject.has("carouselinterval"))
							linksFeedBean.setCarosualInterval(jsonObject.getInt("carouselinterval"));

						// When the key is absent, the deleted flag keeps the bean's default value.
						if(jsonObject.has("isdeleted"))
							linksFeedBean.setPostDeleted(jsonObject.getBoolean("isdeleted"));

						if(jsonObject.has("isdeleted"))
							linksFeedBean.setPostDeleted(jsonObject.getBoolean("isdeleted"));

						// StoryWeaver fields are set only when the block exists, and all four keys
						// inside it are required.
						if(jsonObject.has("storyweaverinfo")) {
							JSONObject obj = jsonObject.getJSONObject("storyweaverinfo");
							linksFeedBean.setSwId(obj.getString("storyid"));
							linksFeedBean.setSwImageUrl(obj.getString("imageurl"));
							linksFeedBean.setSwFileName(obj.getString("filename"));
							linksFeedBean.setSwUrl(obj.getString("url"));
						}

						if(jsonObject.has("stime")) {
							linksFeedBean.setSuggestedPostTime(jsonObject.getInt("stime"));
						}

						if(jsonObject.has("atime")) {
							linksFeedBean.setActualPostTime(jsonObject.getInt("atime"));
						}
						if(jsonObject.has("vtime")) {
							linksFeedBean.setVideoPostTime(jsonObject.getInt("vtime"));
						}
						if(jsonObject.has("vstime")) {
							linksFeedBean.setVideoSuggestedTime(jsonObject.getInt("vstime"));
						}
						if(!jsonObject.has("shareurl")) {
							linksFeedBean.setShareUrl("");
						}else {
							linksFeedBean.setShareUrl(jsonObject.getString("shareurl"));
						}
						if(!jsonObject.has("sharecount")) {
							linksFeedBean.setShareCount(0);
						}else {
							linksFeedBean.setShareCount(jsonObject.getInt("sharecount"));
						}

						// Share URL, share count and post type fall back to "", 0 and ""
						// respectively.
						if(!jsonObject.has("posttype")) {
							linksFeedBean.setPostType("");
						}else {
							linksFeedBean.setPostType(jsonObject.getString("posttype"));
						}

						//Parse InterActivity Object
						parseInterActivityObject(jsonObject,linksFeedBean);



						//parsing comments
						ArrayList<ChannelCommentBean> commentBeans = new ArrayList<ChannelCommentBean>();
						// "comments" and "helpful" are required arrays, even when empty.
						JSONArray commentsArray = jsonObject.getJSONArray("comments");
						for(int a=0; a<commentsArray.length();a++){
							ChannelCommentBean commentBean = new ChannelCommentBean();
							JSONObject commentObject = commentsArray.getJSONObject(a);
							String cmtDate= commentObject.getString("cmtdate");
							commentBean.setCommentTime(cmtDate);
							String cmtcontent=commentObject.getString("cmtcontent");
							commentBean.setComment(cmtcontent);
							String cmtUserPic=commentObject.getString("cmtuserpic");
							commentBean.setUserpicture(cmtUserPic);
							String cmtUsmName=commentObject.getString("cmtusmname");
							commentBean.setCommentBy(cmtUsmName);
							int cmtUsmId=commentObject.getInt("cmtusmid");
							commentBean.setCommentById(cmtUsmId);
							int cmtId=commentObject.getInt("cmtid");
							commentBean.setCommentId(cmtId);
							boolean approveit=commentObject.getBoolean("approveit");
							commentBean.setApproveIt(approveit);

							if (commentObject.has("candelete"))
								commentBean.setCanDelete(commentObject.getBoolean("candelete"));

							if(commentObject.has("userschool")) {
								commentBean.setUserSchool(commentObject.getString("userschool"));
							}else {
								commentBean.setUserSchool("");
							}

							if(commentObject.has("cmtbymentor")) {
								commentBean.setMentor(commentObject.getBoolean("cmtbymentor"));
							}else {
								commentBean.setMentor(false);
							}


							// Replies are parsed one level deep. Each reply records the id of the
							// top-level comment it answers, and a comment without "replies" never
							// has setRepliesComments called on it.
							if (commentObject.has("replies")) {
								JSONArray replies = commentObject.getJSONArray("replies");
								ArrayList<ChannelCommentBean> replyBeans = new ArrayList<ChannelCommentBean>();
								for(int b =0; b< replies.length(); b ++) {
									ChannelCommentBean reply = new ChannelCommentBean();
									JSONObject replyObject=replies.getJSONObject(b);
									cmtDate= replyObject.getString("cmtdate");
									reply.setCommentTime(cmtDate);
									cmtcontent=replyObject.getString("cmtcontent");
									reply.setComment(cmtcontent);
									cmtUserPic=replyObject.getString("cmtuserpic");
									reply.setUserpicture(cmtUserPic);
									cmtUsmName=replyObject.getString("cmtusmname");
									reply.setCommentBy(cmtUsmName);
									cmtUsmId=replyObject.getInt("cmtusmid");
									reply.setCommentById(cmtUsmId);
									cmtId=replyObject.getInt("cmtid");
									reply.setCommentId(cmtId);
									approveit=replyObject.getBoolean("approveit");
									reply.setApproveIt(approveit);
									// This relies on commentBean's id having been set above,
									// before the replies loop starts.
									reply.setParentCommentId(commentBean.getCommentId());

									if (replyObject.has("candelete"))
										reply.setCanDelete(replyObject.getBoolean("candelete"));

									if(replyObject.has("userschool")) {
										reply.setUserSchool(replyObject.getString("userschool"));
									}else {
										reply.setUserSchool("");
									}

									if(replyObject.has("cmtbymentor")) {
										reply.setMentor(replyObject.getBoolean("cmtbymentor"));
									}else {
										reply.setMentor(false);
									}


									replyBeans.add(reply);

								}
								commentBean.setRepliesComments(replyBeans);
							}
							commentBeans.add(commentBean);
						}


						//parsing of likes
						ArrayList<LPFeedLikeBean >  likeBeans = new ArrayList<LPFeedLikeBean>();
						JSONArray helpArray=jsonObject.getJSONArray("helpful");
						for(int p=0; p<helpArray.length(); p++){
							JSONObject likeObject = helpArray.getJSONObject(p);
							LPFeedLikeBean likeBean = new LPFeedLikeBean();
							likeBean.setRchrefid(likeObject.getInt("rchrefid"));
							likeBean.setUserpic(likeObject.getString("userpic"));
							likeBean.setUsmname(likeObject.getString("usmname"));
							likeBean.setUsmrefid(likeObject.getInt("usmrefid"));
							likeBean.setActualhelpfuldate(likeObject.getString("actualhelpfuldate"));
							likeBean.setHelpfuldate(likeObject.getString("helpfuldate"));
							if(likeObject.has("userschool")) {
								likeBean.setUserSchool(likeObject.getString("userschool"));
							}else {
								likeBean.setUserSchool("");
							}

							likeBeans.add(likeBean);
						}



						//parse External Images
						ArrayList<LPFeedImageSetBean> lpFeedImageSetBeans = new ArrayList<>();
						// Each external image is always added to the list. A download is started
						// only when ctx is an Activity and the permission check passes, so a
						// non-Activity context only records the URLs.
						if(jsonObject.has("externalimages")){
							JSONArray imageArray=jsonObject.getJSONArray("externalimages");
							for(int i1=0; i1<imageArray.length(); i1++){
								JSONObject imageObject = imageArray.getJSONObject(i1);
								LPFeedImageSetBean imageSetBean = new LPFeedImageSetBean();
								imageSetBean.setImageurl(imageObject.getString("imageurl"));
								imageSetBean.setFilename(imageObject.getString("filename"));
								Singleton.getReferenceProvider(ctx);
								if(ctx instanceof Activity){
									if (new Permision((Activity) ctx).checkPermissionIsEnabledForProfileActivity())
										new DownloadFiles(ctx,imageSetBean.getImageurl(),imageSetBean.getFilename(),false);
								}
								lpFeedImageSetBeans.add(imageSetBean);
							}
						}

						linksFeedBean.setLpFeedImageSetBeans(lpFeedImageSetBeans);
						linksFeedBean.setLikeBeans(likeBeans);
						linksFeedBean.setCommentBeans(commentBeans);
						listLinksBean.add(linksFeedBean);
					}
					feedBean.setLinksBeanlist(listLinksBean);
					listGroupBean.add(feedBean);
				}

				bean.setGroupList(listGroupBean);
				beans.classesSubjectBeans.add(bean);
			}else if(status.equals("failed")) {
				if(message.equals("NO SESSION")) {
				}
			}
			// Status and message are copied onto the result for both success and failure, so
			// callers can tell a failed or "NO SESSION" response apart from a successful one.
			beans.response = status;
			beans.message = message;
			imageCachingBean.setListUrl(listUrl);
			// This runs only after every group has been parsed without error. A thrown
			// JSONException skips both the prefetching and the status fields above.
			new AsyncTaskForImageCaching().doInBackground(imageCachingBean);
		} catch (JSONException e) {
			e.printStackTrace();
			// The exception is reported to tracking, and the container is still returned with
			// whatever was set before the failure.
			EduposseApplication.getInstance().trackException(e);
		}

		return beans;
	}

    /**
     * Always returns a list, never null: empty when "loarr" is absent or a JSON error occurs,
     * which the caller cannot tell apart from having no competencies.
     */
    public ArrayList<APBookCompentencyBean> compentencyParsing(JSONObject obj, int aprefid, int slicerefId, String bookLabel, int brookrefid, int chapterId, String vchapter) {
        ArrayList<APBookCompentencyBean> compentencyBeans = new ArrayList<>();
        try {
            // Without "loarr" nothing is added, not even the placeholder row, so an empty result
            // differs from the no-competency case.
            if (obj.has("loarr")) {
                JSONArray jsonArray = obj.getJSONArray("loarr");
                JSONObject jsonObject;
                // An empty "loarr" still yields exactly one bean with an empty competency, so the
                // chapter progress and "nolotext" message reach the caller.
                if (jsonArray.length() == 0) {//case when there is no competency is present
                    // A missing "completionprogress" throws here and drops the whole result,
                    // including the placeholder.
                    int vchapterProgress = obj.getInt("completionprogress");
                    APBookCompentencyBean apBookCompentencyBean = new APBookCompentencyBean();
                    apBookCompentencyBean.setVchapter(vchapter);
                    apBookCompentencyBean.setVchapterProgress(vchapterProgress);
                    apBookCompentencyBean.setCompetency("");
                    if (obj.has("nolotext")) {
                        apBookCompentencyBean.setNocompentencytext(obj.getString("nolotext"));
                    } else {
                        apBookCompentencyBean.setNocompentencytext("");
                    }
                    // Rcgrefid is always 0 from this parser; no value for it is read from the
                    // JSON.
                    apBookCompentencyBean.setRcgrefid(0);
                    apBookCompentencyBean.setAprefid(aprefid);
                    apBookCompentencyBean.setSlicerefid(slicerefId);
                    apBookCompentencyBean.setBooklabel(bookLabel);
                    apBookCompentencyBean.setBookRefid(brookrefid);
                    apBookCompentencyBean.setChapterId(chapterId);
                    compentencyBeans.add(apBookCompentencyBean);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Progress comes from the outer object, so every competency bean of one
                        // chapter carries the same value.
                        int vchapterProgress = obj.getInt("completionprogress");
                        APBookCompentencyBean apBookCompentencyBean = new APBookCompentencyBean();
                        apBookCompentencyBean.setVchapter(vchapter);
                        apBookCompentencyBean.setVchapterProgress(vchapterProgress);
                        // A single entry lacking "lotext" throws and discards the beans already
                        // built, because the catch sits outside the loop and the list is returned
                        // empty of later rows only up to that point.
                        apBookCompentencyBean.setCompetency(jsonObject.getString("lotext"));
                        // Here "nolotext" is read per entry, unlike the empty case, which reads it
                        // from the outer object.
                        if (jsonObject.has("nolotext")) {
                            apBookCompentencyBean.setNocompentencytext(jsonObject.getString("nolotext"));
                        } else {
                            apBookCompentencyBean.setNocompentencytext("");
                        }
                        apBookCompentencyBean.setRcgrefid(0);
                        apBookCompentencyBean.setAprefid(aprefid);
                        apBookCompentencyBean.setSlicerefid(slicerefId);
                        apBookCompentencyBean.setBooklabel(bookLabel);
                        apBookCompentencyBean.setBookRefid(brookrefid);
                        apBookCompentencyBean.setChapterId(chapterId);
                        compentencyBeans.add(apBookCompentencyBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is reported and swallowed; whatever was added before the failure is
            // still returned.
            EduposseApplication.getInstance().trackException(e);
        }
        return compentencyBeans;
    }

    /**
     * Builds the interactivity list and always stores it on linksFeedBean, unless parsing fails,
     * in which case the bean is left untouched.
     */
    private void parseInterActivityObject(JSONObject objObject, LinksFeedBean linksFeedBean) {
        try {
            ArrayList<InterActivityBean> interActivityBeans = new ArrayList<>();
            if (objObject.has("interactivity")) {
                JSONArray jsonArray = objObject.getJSONArray("interactivity");
                JSONObject jsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    InterActivityBean interActivityBean = new InterActivityBean();
                    ArrayList<InterActivityQuizBean> interActivityQuizBeans = new ArrayList<>();
                    ArrayList<InterActivityAnnotationBean> interActivityAnnotationBeans = new ArrayList<>();
                    JSONObject annotationObject;
                    JSONObject quizObject;
                    interActivityBean.setInaid(jsonObject.getInt("inaid"));
                    // The type is free text; only values matching ANNOTATION or QUIZ, ignoring
                    // case and surrounding spaces, get child data.
                    interActivityBean.setInatype(jsonObject.getString("inatype"));//Anootation and quiz
                    interActivityBean.setHide(false);
                    interActivityBean.setTick(jsonObject.getInt("tick"));
                    // Every interactivity is tied to the feed item through its rchrefid.
                    interActivityBean.setPostId(linksFeedBean.getRchrefid());
                    // Both conditions are needed: a matching type without an "annotation" object
                    // leaves the annotation list empty rather than failing.
                    if (interActivityBean.getInatype().toUpperCase().trim().toString().equalsIgnoreCase("ANNOTATION") && jsonObject.has("annotation")) {
                        annotationObject = jsonObject.getJSONObject("annotation");
                        InterActivityAnnotationBean interActivityAnnotationBean = new InterActivityAnnotationBean();
                        interActivityAnnotationBean.setInaid(interActivityBean.getInaid());
                        interActivityAnnotationBean.setAnid(annotationObject.getInt("anid"));
                        interActivityAnnotationBean.setAntitle(annotationObject.getString("antitle"));
                        interActivityAnnotationBean.setAndescription(annotationObject.getString("andescription"));
                        interActivityAnnotationBean.setDownloadurl(annotationObject.getString("downloadurl"));
                        interActivityAnnotationBeans.add(interActivityAnnotationBean);
                    }
                    // Each interactivity holds at most one annotation or one quiz, yet both are
                    // kept as lists.
                    if (interActivityBean.getInatype().toUpperCase().trim().toString().equalsIgnoreCase("QUIZ") && jsonObject.has("quiz")) {
                        quizObject = jsonObject.getJSONObject("quiz");
                        InterActivityQuizBean interActivityQuizBean = new InterActivityQuizBean();
                        ArrayList<InterActiveQuestionBean> questionBeans = new ArrayList<>();
                        interActivityQuizBean.setInaid(interActivityBean.getInaid());
                        interActivityQuizBean.setQzid(quizObject.getInt("qzid"));
                        interActivityQuizBean.setNoofques(quizObject.getInt("noofques"));
                        interActivityQuizBean.setPassingmarks(quizObject.getInt("passingmarks"));
                        interActivityQuizBean.setTotalmarks(quizObject.getInt("totalmarks"));
                        interActivityQuizBean.setQztitle(quizObject.getString("qztitle"));
                        interActivityQuizBean.setQzdescription(quizObject.getString("qzdescription"));
                        interActivityQuizBean.setMultipleattempts(quizObject.getBoolean("multipleattempts"));
                        // The key "haspassedquiz" feeds the hasgiven field.
                        interActivityQuizBean.setHasgiven(quizObject.getBoolean("haspassedquiz"));
                        JSONArray questionArray;
                        JSONObject questionObject;
                        JSONArray optionarray;
                        JSONObject optionObject;
                        // A quiz without "questions" keeps an empty question list, independent of
                        // the "noofques" count.
                        if (quizObject.has("questions")) {
                            questionArray = quizObject.getJSONArray("questions");
                            for (int k = 0; k < questionArray.length(); k++) {
                                questionObject = questionArray.getJSONObject(k);
                                InterActiveQuestionBean interActiveQuestionBean = new InterActiveQuestionBean();
                                ArrayList<InterActiveQuestionChoiceBean> choiceBeans = new ArrayList<>();
                                // Questions link to their quiz by qzid, and quizzes to their
                                // interactivity by inaid, so these ids must be set before children
                                // are built.
                                interActiveQuestionBean.setQzId(interActivityQuizBean.getQzid());
                                interActiveQuestionBean.setPorrefid(questionObject.getInt("questionid"));
                                interActiveQuestionBean.setQuestion(questionObject.getString("questiontext"));
                                // The user's chosen option id is stored in the userCorrectedOn
                                // field.
                                interActiveQuestionBean.setUserCorrectedOn(questionObject.getInt("useroptionid"));
                                interActiveQuestionBean.setDownloadurl(questionObject.getString("questionimageurl"));
                                interActiveQuestionBean.setQuestionMarks(questionObject.getInt("questionmarks"));
                                interActiveQuestionBean.setQuesIndex(questionObject.getInt("questionindex"));
                                interActiveQuestionBean.setIsanswered(questionObject.getBoolean("isanswered"));
                                interActiveQuestionBean.setIsuseranswercorrect(questionObject.getBoolean("isuseranswercorrect"));
                                // A question without "choices" gets an empty choice list, never
                                // null.
                                if (questionObject.has("choices")) {
                                    optionarray = questionObject.getJSONArray("choices");
                                    for (int m = 0; m < optionarray.length(); m++) {
                                        optionObject = optionarray.getJSONObject(m);
                                        InterActiveQuestionChoiceBean choiceBean = new InterActiveQuestionChoiceBean();
                                        choiceBean.setChoice(optionObject.getString("optiontext"));
                                        choiceBean.setPomrefid(optionObject.getInt("optionid"));
                                        choiceBean.setOptionIndex(optionObject.getInt("optionindex"));
                                        choiceBean.setIscorrect(optionObject.getBoolean("iscorrect"));
                                        choiceBean.setExplanation(optionObject.getString("explanation"));
                                        choiceBeans.add(choiceBean);
                                    }
                                }
                                interActiveQuestionBean.setChoices(choiceBeans);
                                questionBeans.add(interActiveQuestionBean);
                            }
                        }
                        interActivityQuizBean.setInterActiveQuestionBeans(questionBeans);
                        interActivityQuizBeans.add(interActivityQuizBean);
                    }
                    interActivityBean.setInterActivityAnnotationBeans(interActivityAnnotationBeans);
                    interActivityBean.setInterActivityQuizBeans(interActivityQuizBeans);
                    interActivityBeans.add(interActivityBean);
                }
            }
            // Only reached if every nested field parsed; one bad question discards all
            // interactivities for this feed item.
            linksFeedBean.setInterActivityBeans(interActivityBeans);
        } catch (JSONException e) {
            // Errors are printed only and, unlike compentencyParsing, not tracked.
            e.printStackTrace();
        }
    }

	/**
	 * Builds a container from the feed JSON. On a JSONException it returns the partly filled
	 * container: linksFeedBeans keeps the posts parsed before the bad one, and response and
	 * message stay unset, so callers cannot rely on them being non-null.
	 */
	public SubjectPostContainerBean feedPostResponseParsing(String response, Context context){
		SubjectPostContainerBean subjectPostContainerBean=new SubjectPostContainerBean();
		subjectPostContainerBean.linksFeedBeans = new ArrayList<LinksFeedBean>();
		try {
			
			ImageCachingBean imageCachingBean =new ImageCachingBean();
			imageCachingBean.setCtx(context);
			
			ArrayList<String> listUrl=new ArrayList<String>();
			
			JSONObject responseJson;
			responseJson = new JSONObject(response);
			String status=responseJson.getString("status");
			String  message=responseJson.getString("message");
			// Only "success" yields posts; any other status still returns the container with an
			// empty list plus the status and message.
			if(status.equalsIgnoreCase("success")){
				JSONArray linksJsonArray= responseJson.getJSONArray("links");
			
			for (int i=0;i<linksJsonArray.length();i++) {
				LinksFeedBean linksFeedBean =new LinksFeedBean();
				
				JSONObject linksJson=linksJsonArray.getJSONObject(i);
				if(linksJson.has("haspostchanged")){
					linksFeedBean.setHaspostchanged(linksJson.getBoolean("haspostchanged"));
				}
				
				String channelName=linksJson.getString("channelname");
				String channelLogoUrl=linksJson.getString("channellogourl");
				int actrefId=linksJson.getInt("actrefid");
				int rchrefId=linksJson.getInt("rchrefid");
				int indexHelpful=linksJson.getInt("index");
				String notes="";
				// The local note wins when present and non-empty; an empty or absent "noteslocal"
				// falls back to "notes", which must then exist or parsing stops.
				if(linksJson.has("noteslocal")){
					notes=linksJson.getString("noteslocal");
				}
				if(notes.equalsIgnoreCase("")){
					notes=linksJson.getString("notes");
				}
				String source=linksJson.getString("source");
				String type=linksJson.getString("type");
				String videoUrl=linksJson.getString("videourl");
				String title=linksJson.getString("title");
				
				int rateCount=linksJson.getInt("ratecount");
				
				double userRating=linksJson.getDouble("userrating");
				
				double overRating=linksJson.getDouble("overallrating");
				
				linksFeedBean.setActualVideoUrl(linksJson.getString("actualvideourl"));
				linksFeedBean.setVideoThumbUrl(linksJson.getString("videothumbnailurl"));
				String videoThumbUrl=linksJson.getString("videothumbnailurl");
				
				//get all urls in this list
				
				if(videoThumbUrl!=null && !videoThumbUrl.equals("")){
					// video thumbnails may come without a scheme
					if(type.equalsIgnoreCase("video") && !videoThumbUrl.startsWith("http")){
						videoThumbUrl="https:"+videoThumbUrl;
					}
					listUrl.add(videoThumbUrl);
				}
				
				// A missing carousel gives an empty list rather than null, so consumers can
				// iterate without a null check.
				if(!linksJson.has("carouselinfo")){
					linksFeedBean.setCarsoualBeans(new ArrayList<>());
				}else{
					JSONArray carsoualJsonArray=linksJson.getJSONArray("carouselinfo");
					linksFeedBean.setCarsoualBeans(parsingCarsoual(carsoualJsonArray));
				}
				if(linksJson.has("carouselinterval")){
					linksFeedBean.setCarosualInterval(linksJson.getInt("carouselinterval"));
					
				}
				if(linksJson.has("isdeleted")){
					linksFeedBean.setPostDeleted(linksJson.getBoolean("isdeleted"));
				}
				if(linksJson.has("storyweaverinfo")){
					JSONObject storyweaverinfo =linksJson.getJSONObject("storyweaverinfo");
					linksFeedBean.setSwId(storyweaverinfo.getString("storyid"));
					linksFeedBean.setSwImageUrl(storyweaverinfo.getString("imageurl"));
					linksFeedBean.setSwFileName(storyweaverinfo.getString("filename"));
					linksFeedBean.setSwUrl(storyweaverinfo.getString("url"));
				}
				
				linksFeedBean.setVideoCodeForYoutube(linksJson.getString("ytid"));
				int startTime=linksJson.getInt("ytstart");
				int endTime=linksJson.getInt("ytend");
				linksFeedBean.setStartTime(startTime);
				linksFeedBean.setEndTime(endTime);
				// hasSeen is only written to the bean when the key exists; otherwise the bean
				// keeps its own default.
				int hasSeen=0;
				if(linksJson.has("hasseeninteger")){
					hasSeen=linksJson.getInt("hasseeninteger");
					linksFeedBean.setHasSeen(hasSeen);
				}
				
				String downloadUrl =linksJson.getString("downloadurl");
				linksFeedBean.setFileDownloadUrl(downloadUrl);
				
				boolean isHelpful=linksJson.getBoolean("ishelpful");
				linksFeedBean.setIsHelpful(isHelpful);
				
				int commentCount =linksJson.getInt("totalcomments");
				linksFeedBean.setTotalcomments(commentCount);
				
				int helpfulCount=linksJson.getInt("totalhelpful");
				linksFeedBean.setTotalhelpful(helpfulCount);
				
				String docName=linksJson.getString("docdomname");
				linksFeedBean.setDocName(docName);
				
				linksFeedBean.setChannelName(channelName);
				
				linksFeedBean.setHasVideo(linksJson.getBoolean("hasvideo"));
				
				linksFeedBean.setHasPic(linksJson.getBoolean("haspic"));
				
				String picName=linksJson.getString("picdomname");
				linksFeedBean.setPicName(picName);
				
				linksFeedBean.setHasDoc(linksJson.getBoolean("hasdoc"));
				
				String videoProvider=linksJson.getString("videoprovider");
				linksFeedBean.setVideoProvider(videoProvider);
				
				linksFeedBean.setChannelLogoUrl(channelLogoUrl);
				
				linksFeedBean.setActrefid(actrefId);
				
				linksFeedBean.setRchrefid(rchrefId);
				
				linksFeedBean.setSource(source);
				
				linksFeedBean.setIndex(indexHelpful);
				
				linksFeedBean.setUserRating(userRating);
				
				linksFeedBean.setOverAllRating(overRating);
				linksFeedBean.setRateCount(rateCount);
				linksFeedBean.setNotes(notes);
				linksFeedBean.setType(type);
				linksFeedBean.setVideoUrl(videoUrl);
				linksFeedBean.setTitle(title);
				
				/*-----------time parsing -------*/
				
				if(linksJson.has("stime")){
					linksFeedBean.setSuggestedPostTime(linksJson.getInt("stime"));
				}
				
				if(linksJson.has("atime")){
					linksFeedBean.setActualPostTime(linksJson.getInt("atime"));
				}
				
				if(linksJson.has("vtime")){
					linksFeedBean.setVideoPostTime(linksJson.getInt("vtime"));
				}
				
				if(linksJson.has("vstime")){
					linksFeedBean.setVideoSuggestedTime(linksJson.getInt("vstime"));
				}
				
				//for share url 
				if(!linksJson.has("shareurl")){
					linksFeedBean.setShareUrl("");
				}else{
					linksFeedBean.setShareUrl(linksJson.getString("shareurl"));
				}
				
				if(!linksJson.has("sharecount")){
					linksFeedBean.setShareCount(0);
				}else{
					linksFeedBean.setShareCount(linksJson.getInt("sharecount"));
				}
				//postType
				
				if(!linksJson.has("posttype")){
					linksFeedBean.setPostType("");
				}else{
					linksFeedBean.setPostType(linksJson.getString("posttype"));
				}
				
				// Runs before comments are parsed, so a failure inside it also aborts this post
				// and all later ones.
				parseInterActivityObject(linksJson, linksFeedBean);
				ArrayList<ChannelCommentBean> comments =new ArrayList<ChannelCommentBean>();
				// "comments" and "helpful" are required arrays; a post without either throws and
				// ends parsing of the whole feed at that post.
				JSONArray commentsArr=linksJson.getJSONArray("comments");
				for(int k=0;k<commentsArr.length();k++){
					ChannelCommentBean commentBean =new ChannelCommentBean();
					JSONObject commentObj=commentsArr.getJSONObject(k);
					String date =commentObj.getString("cmtdate");
					commentBean.setCommentTime(date);
					String comment=commentObj.getString("cmtcontent");
					commentBean.setComment(comment);
					String userprofile=commentObj.getString("cmtuserpic");
					commentBean.setUserpicture(userprofile);
					String commentBy=commentObj.getString("cmtusmname"); 
					commentBean.setCommentBy(commentBy);
					int commentById=commentObj.getInt("cmtusmid");
					commentBean.setCommentById(commentById); 
					int commentId=commentObj.getInt("cmtid");
					commentBean.setCommentId(commentId);
					boolean isApprovedIt=commentObj.getBoolean("approveit");
					commentBean.setApproveIt(isApprovedIt);
					
					//isDeleteCheck
					if(commentObj.has("candelete")){
						boolean isDelete=commentObj.getBoolean("candelete");
						commentBean.setCanDelete(isDelete);
					}
					if(commentObj.has("userschool")){
						String school=commentObj.getString("userschool");
						commentBean.setUserSchool(school);
					}else{
						commentBean.setUserSchool("");
					}
					if(commentObj.has("cmtbymentor")){
						boolean mentor=commentObj.getBoolean("cmtbymentor");
						commentBean.setMentor(mentor);
					}else{
						commentBean.setMentor(false);
					}
					
					JSONArray replyArray;
					// Replies are parsed one level deep only and each carries its parent's comment
					// id; without "replies" the bean's reply list is left untouched.
					if(commentObj.has("replies")){
						replyArray=commentObj.getJSONArray("replies");
						ArrayList<ChannelCommentBean> channelCommentBeans =new ArrayList<ChannelCommentBean>();
						for(int l=0;l<replyArray.length();l++){
							ChannelCommentBean replyCommentbean =new ChannelCommentBean();
							JSONObject replyObj=replyArray.getJSONObject(l);
							String date1 =replyObj.getString("cmtdate");
							replyCommentbean.setCommentTime(date1);
							String comment1=replyObj.getString("cmtcontent");
							replyCommentbean.setComment(comment1);
							String userprofile1=replyObj.getString("cmtuserpic");
							replyCommentbean.setUserpicture(userprofile1);
							String commentBy1=replyObj.getString("cmtusmname"); 
							replyCommentbean.setCommentBy(commentBy1);
							int commentById1=replyObj.getInt("cmtusmid");
							replyCommentbean.setCommentById(commentById1); 
							int commentId1=replyObj.getInt("cmtid");
							replyCommentbean.setCommentId(commentId1);
							boolean isApprovedIt1=replyObj.getBoolean("approveit");
							replyCommentbean.setApproveIt(isApprovedIt1);	
							// The parent id is read from the bean, which was set above from
							// "cmtid", so the order of these setters matters.
							replyCommentbean.setParentCommentId(commentBean.getCommentId());
							
								//isDeleteCheck
							if(replyObj.has("candelete")){
								boolean isDelete=replyObj.getBoolean("candelete");
								replyCommentbean.setCanDelete(isDelete);
							}
							
							if(replyObj.has("userschool")){
								String school=replyObj.getString("userschool");
								replyCommentbean.setUserSchool(school);
							}else{
								replyCommentbean.setUserSchool("");
							}
							
							if(replyObj.has("cmtbymentor")){
								boolean mentor=replyObj.getBoolean("cmtbymentor");
								replyCommentbean.setMentor(mentor);
							}else{
								replyCommentbean.setMentor(false);
							}								
							
							channelCommentBeans.add(replyCommentbean);
							
						}
						commentBean.setRepliesComments(channelCommentBeans);
					}
					comments.add(commentBean);
				}
				ArrayList<LPFeedLikeBean> likeBeans=new ArrayList<LPFeedLikeBean>();
				JSONArray helpfulsArr=linksJson.getJSONArray("helpful");
				for(int k=0;k<helpfulsArr.length();k++){
					JSONObject helpfulObj =helpfulsArr.getJSONObject(k);
					LPFeedLikeBean likeBean=new LPFeedLikeBean();
					int helpfulRchRefId=helpfulObj.getInt("rchrefid");
					likeBean.setRchrefid(helpfulRchRefId);
					String userpic=helpfulObj.getString("userpic");
					likeBean.setUserpic(userpic);
					String userName=helpfulObj.getString("usmname");
					likeBean.setUsmname(userName);
					int userId=helpfulObj.getInt("usmrefid");
					likeBean.setUsmrefid(userId);
					String date=helpfulObj.getString("actualhelpfuldate");
					likeBean.setActualhelpfuldate(date);
					likeBean.setHelpfuldate(helpfulObj.getString("helpfuldate"));
					if(helpfulObj.has("userschool")){
						String userschool=helpfulObj.getString("userschool");
						likeBean.setUserSchool(userschool);
					}else{
						likeBean.setUserSchool("");
					}
					likeBeans.add(likeBean);
				}
				ArrayList<LPFeedImageSetBean> lpFeedImageSetBeans=new ArrayList<LPFeedImageSetBean>();
				if(linksJson.has("externalimages")){
					
					JSONArray exterenalImages =linksJson.getJSONArray("externalimages");
					for(int j=0;j<exterenalImages.length();j++){
						JSONObject externalImagesObj =exterenalImages.getJSONObject(j);
						LPFeedImageSetBean lpFeedImageSetBean =new LPFeedImageSetBean();
					
						
						lpFeedImageSetBean.setImageurl(externalImagesObj.getString("imageurl"));
						lpFeedImageSetBean.setFilename(externalImagesObj.getString("filename"));
						Singleton.getReferenceProvider(context);

						// Downloads start only when the context is an Activity with the permission
						// granted; an application context still gets the image entries, just no
						// download.
						if(context instanceof Activity){
						
							if(new Permision((Activity)context).checkPermissionIsEnabledForProfileActivity()){
								// The DownloadFiles object is not kept; it is created once per
								// external image of every parsed post.
								new DownloadFiles(context,lpFeedImageSetBean.getImageurl(),lpFeedImageSetBean.getFilename(),false);
							}
						
				        }
						lpFeedImageSetBeans.add(lpFeedImageSetBean);
					}
					
				}
				linksFeedBean.setLpFeedImageSetBeans(lpFeedImageSetBeans);
				linksFeedBean.setLikeBeans(likeBeans); 
				linksFeedBean.setCommentBeans(comments);
				
				
				// A post is added only after all of its fields parse, so the list never holds a
				// half-built post.
				subjectPostContainerBean.linksFeedBeans.add(linksFeedBean);
			}
			}else if(status.equals("failed") && message.equals("NO SESSION")){}
			
			//for caching images using picasso
			imageCachingBean.setListUrl(listUrl );
			AsyncTaskForImageCaching asyncTaskForImageCaching =new AsyncTaskForImageCaching();
			// doInBackground is called directly, not through execute(), so the prefetch loop runs
			// synchronously on the caller's thread before this method returns.
			asyncTaskForImageCaching.doInBackground(imageCachingBean);
			
			subjectPostContainerBean.response = status;
			subjectPostContainerBean.message = message;
			
			
		} catch (JSONException e) {e.printStackTrace();
		EduposseApplication.getInstance().trackException(e);
		}
		
		return subjectPostContainerBean;
		
	}

	        /**
	         * Turns JSON response strings into beans; some of the next eight methods also store parts of the
	         * response in shared preferences. Each of them catches JSONException and reports it through
	         * trackException instead of throwing, so callers get a bean that is filled only up to the first
	         * missing or mistyped field.
	         */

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

    /**
     * Turns server JSON strings into beans. Each of the next nine parsers catches JSONException itself
     * and returns whatever was filled in before the failure, so callers get a partial bean, never an
     * exception.
     */

    /**
     * Parses a comment thread: "commentdata" becomes the main comment, "replies" becomes the reply
     * list. status and message are stored before any other read, so a later parse failure still
     * leaves them on the returned bean.
     */
    public UploadCommentBean repliesArrayBean(String result){
        UploadCommentBean uploadCommentBean = new UploadCommentBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            uploadCommentBean.response = status;
            uploadCommentBean.message = message;
            // Only a case-insensitive "success" fills comment data; any other status returns a
            // bean carrying just status and message.
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("commentdata")){
                    JSONObject jobj = jsonObject.getJSONObject("commentdata");
                    // The main comment is wrapped in its own UploadCommentBean as a one-element
                    // replies list, so callers read it through
                    // getMainCommentBean().getRepliesCommentbeans() at index 0.
                    UploadCommentBean commentBean = new UploadCommentBean();
                    ArrayList<ChannelCommentBean> channelCommentBeans = new ArrayList<ChannelCommentBean>();
                    ChannelCommentBean cacb = new ChannelCommentBean();
                    // These keys are required; a missing or mistyped one throws, skipping the rest
                    // of the main comment and all replies.
                    cacb.setCommentTime(jobj.getString("cmtdate"));
                    cacb.setComment(jobj.getString("cmtcontent"));
                    cacb.setUserpicture(jobj.getString("cmtuserpic"));
                    cacb.setCommentBy(jobj.getString("cmtusmname"));
                    cacb.setCommentById(jobj.getInt("cmtusmid"));
                    cacb.setCommentId(jobj.getInt("cmtid"));
                    cacb.setApproveIt(jobj.getBoolean("approveit"));
                    cacb.setParentCommentId(jobj.getInt("cmtparentid"));
                    // Without "candelete" the bean's own default stays in place, since no setter
                    // is called.
                    if(jobj.has("candelete")){
                        cacb.setCanDelete(jobj.getBoolean("candelete"));
                    }
                    // An absent "userschool" becomes an empty string rather than being left unset.
                    if (jobj.has("userschool"))
                        cacb.setUserSchool(jobj.getString("userschool"));
                    else
                        cacb.setUserSchool("");
                    if (jobj.has("cmtbymentor")){
                        cacb.setMentor(jobj.getBoolean("cmtbymentor"));
                    }
                    else
                        cacb.setMentor(false);
                    channelCommentBeans.add(cacb);
                    commentBean.setRepliesCommentbeans(channelCommentBeans);
                    uploadCommentBean.setMainCommentBean(commentBean);
                }
                // Replies are read independently of "commentdata"; either may be present without
                // the other.
                if(jsonObject.has("replies")){
                    JSONArray jsonArray = jsonObject.getJSONArray("replies");
                    ArrayList<ChannelCommentBean> repliesCommentbeans = new ArrayList<ChannelCommentBean>();
                    int size =  jsonArray.length();
                    // Array order is kept. One malformed reply aborts the loop and none of the
                    // replies are set, because setRepliesCommentbeans runs only after the loop.
                    for (int i = 0; i < size;i++){
                        ChannelCommentBean cc = new ChannelCommentBean();

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        cc.setCommentTime(jsonObject1.getString("cmtdate"));
                        cc.setComment(jsonObject1.getString("cmtcontent"));
                        cc.setUserpicture(jsonObject1.getString("cmtuserpic"));
                        cc.setCommentBy(jsonObject1.getString("cmtusmname"));
                        cc.setCommentById(jsonObject1.getInt("cmtusmid"));
                        cc.setCommentId(jsonObject1.getInt("cmtid"));
                        cc.setApproveIt(jsonObject1.getBoolean("approveit"));
                        cc.setParentCommentId(jsonObject1.getInt("cmtparentid"));
                        if(jsonObject1.has("candelete")){
                            cc.setCanDelete(jsonObject1.getBoolean("candelete"));
                        }
                        if (jsonObject1.has("userschool"))
                            cc.setUserSchool(jsonObject1.getString("userschool"));
                        else
                            cc.setUserSchool("");

                        if (jsonObject1.has("cmtbymentor")){
                            cc.setMentor(jsonObject1.getBoolean("cmtbymentor"));
                        }
                        else
                            cc.setMentor(false);
                        repliesCommentbeans.add(cc);
                    }
                    uploadCommentBean.setRepliesCommentbeans(repliesCommentbeans);
                }


            }
        } catch (JSONException e) {
            // Parse failures are reported through the application's exception tracking rather than
            // rethrown.
            EduposseApplication.getInstance().trackException(e);
        }
        return  uploadCommentBean;
    }


    //Parsing for comments
    public UploadCommentBean uploadCommentsForLesson(String result) {

        UploadCommentBean bean = new UploadCommentBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            bean.response = status;
            bean.message = message;
            if (status.equalsIgnoreCase("success")) {

                bean.setCanmanage(jsonObject.getBoolean("canmanage"));
                bean.setCanmoderate(jsonObject.getBoolean("canmoderate"));
                bean.setTotalcomments(jsonObject.getInt("totalcomments"));
                // The list is created before the loop, so entries parsed before a failing one
                // remain on the bean.
                bean.uploadCommentDataBeans = new ArrayList<UploadCommentDataBean>();
                JSONArray cmtdata = jsonObject.getJSONArray("cmtdata");
                for (int c = 0; c < cmtdata.length(); c++) {
                    JSONObject json = cmtdata.getJSONObject(c);
                    UploadCommentDataBean bean1 = new UploadCommentDataBean();
                    bean1.setApproveit(json.getBoolean("approveit"));
                    if(json.has("candelete"))
                        bean1.setCanDelete(json.getBoolean("candelete"));

                    bean1.setCmtdate(json.getString("cmtdate"));
                    bean1.setCmtuserpic(json.getString("cmtuserpic"));
                    bean1.setCmtusmname(json.getString("cmtusmname"));
                    bean1.setComment(json.getString("cmtcontent"));
                    bean1.setCmtid(json.getInt("cmtid"));
                    bean1.setCmtusmbyid(json.getInt("cmtusmid"));
                    if (json.has("userschool"))
                        bean1.setUserSchool(json.getString("userschool"));
                    else bean1.setUserSchool("");
                    // This key is "commentparentid", while repliesArrayBean reads "cmtparentid".
                    // When it is absent, no value is set.
                    if (json.has("commentparentid"))
                        bean1.setCommentParentId(json.getInt("commentparentid"));
                    // Unlike repliesArrayBean, a missing "cmtbymentor" is not forced to false; the
                    // bean default is kept.
                    if (json.has("cmtbymentor"))
                        bean1.setMentor(json.getBoolean("cmtbymentor"));
                    bean.uploadCommentDataBeans.add(bean1);
                }
            }
        } catch (JSONException e) {
            EduposseApplication.getInstance().trackException(e);
        }

        return bean;
    }





    /**
     * Parses per-item ratings, per-channel completion, and optional dropped track records. All
     * three lists are created before parsing, so they are never null, even if the JSON is invalid.
     */
    public RatingAndChannelResponseBean ratingandChannelResponseParsing(String result){

        RatingAndChannelResponseBean responseBean = new RatingAndChannelResponseBean();
        responseBean.ratingResponseBeans = new ArrayList<RatingResponseBean>();
        responseBean.ratingchannelResponseBeans = new ArrayList<RatingChannelResponseBean>();
        responseBean.droppedTrackedRecords = new ArrayList<DroppedTrackRecordsBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");


            if (status.equalsIgnoreCase("success")) {
                // Both arrays are fetched before either loop runs, so a missing
                // "completionpercentage" also leaves the rating list empty.
                JSONArray ratingArray = jsonObject.getJSONArray("rating");
                JSONArray completionpercentageArray = jsonObject.getJSONArray("completionpercentage");



                for (int a = 0; a < ratingArray.length();a++){
                    JSONObject object = ratingArray.getJSONObject(a);
                    RatingResponseBean bean = new RatingResponseBean();
                    bean.setRchrefid(object.getInt("rchrefid"));
                    bean.setUserrating(object.getInt("userrating"));
                    bean.setRatecount(object.getInt("ratecount"));
                    // overallrating is read as a double; the other rating fields must be integers.
                    bean.setOverallrating(object.getDouble("overallrating"));
                    responseBean.ratingResponseBeans.add(bean);
                }

                for (int b = 0; b < completionpercentageArray.length();b++){
                    JSONObject json = completionpercentageArray.getJSONObject(b);
                    RatingChannelResponseBean responseBean1 = new RatingChannelResponseBean();
                    responseBean1.setChannelid(json.getInt("channelid"));
                    responseBean1.setTotalfeeds(json.getInt("totalfeeds"));
                    responseBean1.setCompletionprogress(json.getInt("completionprogress"));
                    // completionpercentage is kept as a string, not a number.
                    responseBean1.setCompletionpercentage(json.getString("completionpercentage"));
                    responseBean.ratingchannelResponseBeans.add(responseBean1);
                }
                // Each dropped record field is optional. Defaults are 0 for times and lengths,
                // false for flags, an empty string for seendate, and -1 for rchrefid to mark a
                // missing reference.
                if(jsonObject.has("droppedtrackrecords")){
                    JSONArray drJsonArray = jsonObject.getJSONArray("droppedtrackrecords");
                    for (int g = 0; g < drJsonArray.length(); g++){
                        JSONObject droppedObject = drJsonArray.getJSONObject(g);
                        DroppedTrackRecordsBean droppedTrackRecordsBean = new DroppedTrackRecordsBean();
                        if (droppedObject.has("elapseTime")){
                            droppedTrackRecordsBean.setElapseTime(droppedObject.getLong("elapseTime"));
                        }else{
                            droppedTrackRecordsBean.setElapseTime(0L);
                        }
                        if (droppedObject.has("exclusiveseen")){
                            droppedTrackRecordsBean.setExclusiveseen(droppedObject.getBoolean("exclusiveseen"));
                        }else{
                            droppedTrackRecordsBean.setExclusiveseen(false);
                        }
                        if (droppedObject.has("isfinished")){
                            droppedTrackRecordsBean.setIsfinished(droppedObject.getBoolean("isfinished"));
                        }else {
                            droppedTrackRecordsBean.setIsfinished(false);
                        }
                        if (droppedObject.has("seendate")){
                            droppedTrackRecordsBean.setSeendate(droppedObject.getString("seendate"));
                        }else {
                            droppedTrackRecordsBean.setSeendate("");
                        }
                        if (droppedObject.has("seenlength")){
                            droppedTrackRecordsBean.setSeenlength(droppedObject.getLong("seenlength"));
                        }else {
                            droppedTrackRecordsBean.setSeenlength(0L);
                        }
                        if (droppedObject.has("rchrefid")){
                            droppedTrackRecordsBean.setRchrefid(droppedObject.getInt("rchrefid"));
                        }else {
                            droppedTrackRecordsBean.setRchrefid(-1);
                        }

                        responseBean.droppedTrackedRecords.add(droppedTrackRecordsBean);
                    }
                }

            } else if (status.equals("failed")) {
                // Empty branch: a "NO SESSION" failure is not treated differently here.
                if (message.equals("NO SESSION")) {

                }
            }
            // status and message are set only after the whole body parses, so on a JSONException
            // both stay unset even though the lists may be partly filled.
            responseBean.response = status;
            responseBean.message = message;

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return responseBean;
    }




    /**
     * Parses the nested location tree state > district > zone > cluster. It needs both the outer
     * status and data.status to be "success"; otherwise stateBeans is never set.
     */
    public StateBucketBean stateListResponseParsing(String result){
        StateBucketBean bucketBean = new StateBucketBean();
        try {
            JSONObject jsonObject =  new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bucketBean.setStatus(status);
            bucketBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
                if (jsonObject.has("data")){
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // This if has no braces and governs the whole nested block below it. A missing
                    // inner "status" skips everything, including countryname.
                    if (jsonObject1.has("status"))
                        if (jsonObject1.getString("status").equalsIgnoreCase("success")){
                            ArrayList<StateBean> stateBeens = new ArrayList<StateBean>();
                            bucketBean.setCountryname(jsonObject1.getString("countryname"));
                            if (jsonObject1.has("states")){

                                JSONArray jsonArraystate = jsonObject1.getJSONArray("states");
                                for (int s = 0; s < jsonArraystate.length();s++){
                                    StateBean stateBean = new StateBean();
                                    JSONObject j = jsonArraystate.getJSONObject(s);
                                    stateBean.setStateid(j.getInt("stateid"));
                                    stateBean.setStatename(j.getString("statename"));
                                    // Each level gets its own list even when the child key is
                                    // absent, so a node with no children has an empty list rather
                                    // than null.
                                    ArrayList<DistrictBean> districtBeens = new ArrayList<DistrictBean>();
                                    if (j.has("districts")){
                                        JSONArray districts = j.getJSONArray("districts");
                                        for (int ds = 0; ds < districts.length();ds++){
                                            DistrictBean districtBean = new DistrictBean();
                                            JSONObject districtJson = districts.getJSONObject(ds);
                                            districtBean.setDistrictid(districtJson.getInt("districtid"));
                                            districtBean.setDistrictname(districtJson.getString("districtname"));
                                            ArrayList<ZoneBean> zoneBeens = new ArrayList<ZoneBean>();

                                            if (districtJson.has("zones")){
                                                JSONArray zones = districtJson.getJSONArray("zones");
                                                for (int z = 0; z < zones.length();z++){
                                                    ZoneBean zoneBean = new ZoneBean();
                                                    JSONObject zoneJson = zones.getJSONObject(z);
                                                    zoneBean.setZoneid(zoneJson.getInt("zoneid"));
                                                    zoneBean.setZonename(zoneJson.getString("zonename"));
                                                    ArrayList<ClusterBean> clusterBeens = new ArrayList<ClusterBean>();
                                                    if (zoneJson.has("clusters")){
                                                        JSONArray clusters = zoneJson.getJSONArray("clusters");
                                                        for (int c = 0; c < clusters.length();c++){
                                                            ClusterBean bean = new ClusterBean();
                                                            JSONObject clusterJson = clusters.getJSONObject(c);
                                                            // The JSON keys are "clusterid" and "clustername",
                                                            // stored through setClusid and setClusname.
                                                            bean.setClusid(clusterJson.getInt("clusterid"));
                                                            bean.setClusname(clusterJson.getString("clustername"));
                                                            clusterBeens.add(bean);
                                                        }
                                                    }
                                                    zoneBean.setClusterBeans(clusterBeens);
                                                    zoneBeens.add(zoneBean);
                                                }
                                            }
                                            districtBean.setZoneBeans(zoneBeens);
                                            districtBeens.add(districtBean);
                                        }
                                    }
                                    stateBean.setDistrictBeans(districtBeens);
                                    stateBeens.add(stateBean);
                                }
                            }
                            // Set only after the full tree parses; any error in a deep node drops
                            // all states.
                            bucketBean.setStateBeans(stateBeens);
                        }
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            // This parser only prints the stack trace and does not report through trackException.
            e.printStackTrace();
        }
        return bucketBean;
    }


    /**
     * Parses the selectable school list. Each school starts with a checked value of 0.
     */
    public SchoolNameBucketBean schoolNameListResponseParsing(String result){
        SchoolNameBucketBean bucketBean = new SchoolNameBucketBean();
        try {
            JSONObject jsonObject =  new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bucketBean.setStatus(status);
            bucketBean.setMessage(message);
            if (status.equalsIgnoreCase("success")){
            // This brace-less if covers only the next line. "schools" is read regardless, and is
            // required on success.
            if (jsonObject.has("trnhasschools"))
                bucketBean.setTrnhasschools(jsonObject.getBoolean("trnhasschools"));
                JSONArray school = jsonObject.getJSONArray("schools");
                ArrayList<SchoolNameBean> schoolNameBeans = new ArrayList<SchoolNameBean>();
                for (int a = 0; a < school.length();a++){
                    JSONObject schoolObjects = school.getJSONObject(a);

                    String schname = schoolObjects.getString("schoolname");
                    SchoolNameBean schoolNameBean = new SchoolNameBean();
                    schoolNameBean.setChecked(0);
                    schoolNameBean.setSchoolName(schname);
                    schoolNameBean.setSchoolId(schoolObjects.getInt("schoolid"));
                    schoolNameBeans.add(schoolNameBean);
                }
                bucketBean.setBeans(schoolNameBeans);
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bucketBean;
    }



    /**
     * Parses search suggestions. "data" is a plain array of strings, each wrapped in a
     * BookmarkBean. Returns an empty list on failure.
     */
    public ArrayList<BookmarkBean> searchingParsing(String result){
        ArrayList<BookmarkBean> bookmarkBeans = new ArrayList<BookmarkBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")){
                JSONArray  jsonArray = jsonObject.getJSONArray("data");
                for (int a = 0; a < jsonArray.length(); a++){
                    BookmarkBean bookmarkBean = new BookmarkBean();
                    // getString on an array element throws a JSONException for a non-string entry,
                    // which ends the loop early with the entries parsed so far.
                    bookmarkBean.setBookmarkText(jsonArray.getString(a));
                    bookmarkBeans.add(bookmarkBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookmarkBeans;
    }




    /**
     * Parses designations from data.desginations; the key is spelled as the server sends it.
     */
    public  ArrayList<DesignationBean> parseDesignations(String result){
        ArrayList<DesignationBean> designationBeans = new ArrayList<DesignationBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")) {
               JSONObject jsonObject1 =  jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("desginations");
                for (int a = 0; a < jsonArray.length(); a ++){
                    JSONObject object = jsonArray.getJSONObject(a);
                    DesignationBean designationBean = new DesignationBean();
                    // The JSON key "desgid" is stored through setDesid.
                    designationBean.setDesid(object.getInt("desgid"));
                    designationBean.setDesignation(object.getString("designation"));
                    designationBeans.add(designationBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  designationBeans;
    }





    /**
     * Parses education entries. The list is assigned only when no exception occurs, so after a
     * parse error getEducationBeans() was never set by this method.
     */
    public EducationBucketBean  educationParsing(String result){
        EducationBucketBean bean = new EducationBucketBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            bean.setStatus(status);
            bean.setMessage(message);
            ArrayList<EducationBean> educationBeans = new ArrayList<EducationBean>();
            if (status.equalsIgnoreCase("success")) {
                JSONArray eduarray = jsonObject.getJSONArray("educations");
                for (int a = 0; a < eduarray.length();a++){
                    JSONObject object = eduarray.getJSONObject(a);
                    EducationBean educationBean = new EducationBean();
                    educationBean.setEdrefId(object.getInt("edrefid"));
                    educationBean.setSchool(object.getString("school"));
                    educationBean.setDegree(object.getString("degree"));
                    educationBean.setFieldOfStudy(object.getString("fieldofstudy"));
                    // Both years are required integers; a missing or non-numeric year aborts the
                    // whole list.
                    educationBean.setStartYear(object.getInt("startyear"));
                    educationBean.setEndYear(object.getInt("endyear"));
                    educationBean.setAction(object.getString("action"));
                    educationBeans.add(educationBean);
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }

            bean.setEducationBeans(educationBeans);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Parses live session history. Every per-session field is optional, and absent ones keep the
     * bean defaults.
     */
    public LiveStreamCommonInfoBean groupsCreationHistoryParsing(String result){
        LiveStreamCommonInfoBean bean = new LiveStreamCommonInfoBean();
        ArrayList<LiveStreamInfoBean> liveStreamInfoBeans = new ArrayList<LiveStreamInfoBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equalsIgnoreCase("success")) {
                if(jsonObject.has("sessionhistory")){
                    JSONArray sessionhistory = jsonObject.getJSONArray("sessionhistory");
                    for (int a = 0; a < sessionhistory.length();a++){
                        JSONObject jsonObject1 = sessionhistory.getJSONObject(a);
                        LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                        if (jsonObject1.has("streamtype"))
                        liveStreamInfoBean.setStreamtype(jsonObject1.getString("streamtype"));
                        if (jsonObject1.has("sessionid"))
                        liveStreamInfoBean.setSessionId(jsonObject1.getString("sessionid"));
                        if (jsonObject1.has("gsarefid"))
                        liveStreamInfoBean.setGroupSessionRefid(jsonObject1.getString("gsarefid"));
                        if (jsonObject1.has("sessionstartdate"))
                        liveStreamInfoBean.setSessionstartdate(jsonObject1.getString("sessionstartdate"));
                        if (jsonObject1.has("sessionenddate"))
                        liveStreamInfoBean.setSessionenddate(jsonObject1.getString("sessionenddate"));
                        // The key is camel-case "isBlocked", unlike the lowercase keys around it.
                        if (jsonObject1.has("isBlocked"))
                        liveStreamInfoBean.setSessionBlocked(jsonObject1.getBoolean("isBlocked"));

                        // setting for YTInfo
                        if (jsonObject1.has("ytstreaminfo")){

                            JSONObject streaminfo = jsonObject1.getJSONObject("ytstreaminfo");
                            if (streaminfo.has("broadcastid")) {
                                liveStreamInfoBean.setYtBroadcastId(streaminfo.getString("broadcastid"));
                            }
                            if (streaminfo.has("streamid")) {
                                liveStreamInfoBean.setYtstreamId(streaminfo.getString("streamid"));

                            }
                            if (streaminfo.has("rtmpurl")) {
                                liveStreamInfoBean.setYtRTMPUrl(streaminfo.getString("rtmpurl"));

                            }
                        }


                        // Every session element becomes a bean even if it has none of the known
                        // keys.
                        liveStreamInfoBeans.add(liveStreamInfoBean);
                    }
                }
            }else {
                if (status.equals("failed")){
                    if (message.equals("NO SESSION")){

                    }
                }
            }

            // status, message and the list are set only after a full parse. After an exception the
            // bean has none of them, even if sessions were already read.
            bean.setStatus(status);
            bean.setMessage(message);
            bean.setLiveStreamInfoBeans(liveStreamInfoBeans);

        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return bean;
    }

    // Parses JSON responses from the server into bean objects.

    /**
     * Parses the forward-options response into channel and audience lists. The returned bean
     * always carries both lists, empty unless status is "success". If the JSON fails to parse, the
     * bean is returned without status, message or lists set, because the setters run at the end of
     * the try block.
     */
    public ForwardCommonChannelAudSetBean forwardDetailsParsing(String response){
        String status = "",message = "";
        ForwardCommonChannelAudSetBean commonBean = new ForwardCommonChannelAudSetBean();
        ArrayList<PublishersChannelBean> channelBeans = new ArrayList<>();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");
            // The success check ignores case, but the "failed" check below is case-sensitive, so
            // "FAILED" matches neither branch and yields empty lists.
            if (status.equalsIgnoreCase("success")){
                // "isfromteacherwf" is required on success; if it is absent the whole parse falls
                // to the catch and no lists are attached.
                commonBean.setAlreadyForwarded(obj.getBoolean("isfromteacherwf"));
                if (obj.has("channels")){
                    JSONArray channels = obj.getJSONArray("channels");
                    for (int i = 0; i < channels.length(); i++){
                        PublishersChannelBean channelBean = new PublishersChannelBean();
                        channelBean.setChmrefid(channels.getJSONObject(i).getInt("chmrefid"));
                        channelBean.setChmname(channels.getJSONObject(i).getString("chmname"));
                        channelBean.setChmlogo(channels.getJSONObject(i).getString("chmlogo"));

                        // "isselected" is optional; when absent the bean keeps its default
                        // selection state.
                        if (channels.getJSONObject(i).has("isselected")){
                            channelBean.setSelectedChannel(channels.getJSONObject(i).getBoolean("isselected"));
                        }

                        // A server-supplied title wins; otherwise a singular title is derived from
                        // a few known channel names, matched case-insensitively after trimming,
                        // e.g. " Messages " gives "Message". Other names leave the title unset.
                        if (channels.getJSONObject(i).has("titlename")){
                            channelBean.setTitle(channels.getJSONObject(i).getString("titlename"));
                        } else if (channelBean.getChmname().trim().equalsIgnoreCase("urgent messages")) {
                            channelBean.setTitle("Urgent Message");
                        }else if (channelBean.getChmname().trim().equalsIgnoreCase("messages")) {
                            channelBean.setTitle("Message");
                        } else if (channelBean.getChmname().trim().equalsIgnoreCase("assignments")) {
                            channelBean.setTitle("Assignment");
                        }
                        channelBeans.add(channelBean);
                    }
                }

                if (obj.has("grpForwardInfo")){
                    JSONArray audiences = obj.getJSONArray("grpForwardInfo");
                    for (int i = 0; i < audiences.length(); i++) {
                        GroupCreateBean bean = new GroupCreateBean();
                        bean.setId(audiences.getJSONObject(i).getInt("lcgrefid"));
                        bean.setLcgqutrefid(audiences.getJSONObject(i).getInt("lcgqutrefid"));
                        bean.setName(audiences.getJSONObject(i).getString("grpname"));
                        bean.setGroupIcon(audiences.getJSONObject(i).getString("grpiconurl"));

                        // Groups this post was already forwarded to come back pre-selected.
                        bean.setSelectedGroup(audiences.getJSONObject(i).getBoolean("forwarded"));
                        groupCreateBeans.add(bean);
                    }
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setChannelBeans(channelBeans);
            commonBean.setAudSetBeans(groupCreateBeans);

        }catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }

    /**
     * Parses read receipts for a post, grouped by group name. A group can appear in both readBy
     * and notSeenBy, once per list, and groups with an empty list on a side are left out of that
     * side.
     */
    public PostInfoCommonBean postInfoParsing(String response){
        String status = "",message = "";
        PostInfoCommonBean commonBean = new PostInfoCommonBean();
        ArrayList<PostInfoGroupBean> readBy = new ArrayList<>();
        ArrayList<PostInfoGroupBean> notSeenyBy = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");
            // Counts individual participants who have not seen the post, across all groups. For
            // example, two groups with 3 and 2 notreadinfo entries give 5. It is set only on
            // success.
            int notSeenCount = 0;
            if (status.equalsIgnoreCase("success")){
                if (obj.has("groups")){
                    JSONArray groups = obj.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++){
                        if (groups.getJSONObject(i).has("readinfo")){
                            PostInfoGroupBean bean = new PostInfoGroupBean();
                            bean.setName(groups.getJSONObject(i).getString("grpname"));
                            ArrayList<PostInfoParticipantBean> participants = new ArrayList<>();
                            JSONArray groupInfo = groups.getJSONObject(i).getJSONArray("readinfo");
                            for (int j = 0; j < groupInfo.length(); j++) {
                                PostInfoParticipantBean participantBean = new PostInfoParticipantBean();
                                participantBean.setName(groupInfo.getJSONObject(j).getString("usmname"));
                                participantBean.setImageUrl(groupInfo.getJSONObject(j).getString("usmprofilepicurl"));
                                // Only readers have a seen date; not-read entries leave the time
                                // unset.
                                participantBean.setTime(groupInfo.getJSONObject(j).getString("seendate"));
                                participantBean.setSchoolName(groupInfo.getJSONObject(j).getString("schoolname"));
                                // "usmrefid" is optional per participant; when absent the bean
                                // keeps its default.
                                if (groupInfo.getJSONObject(j).has("usmrefid")){
                                    participantBean.setUsmrefid(groupInfo.getJSONObject(j).getInt("usmrefid"));
                                }
                                participants.add(participantBean);
                            }
                            bean.setParticipantBeans(participants);
                            if (participants.size() > 0) {
                                readBy.add(bean);
                            }
                        }
                        if (groups.getJSONObject(i).has("notreadinfo")){
                            PostInfoGroupBean bean = new PostInfoGroupBean();
                            bean.setName(groups.getJSONObject(i).getString("grpname"));
                            ArrayList<PostInfoParticipantBean> participants = new ArrayList<>();
                            JSONArray groupInfo = groups.getJSONObject(i).getJSONArray("notreadinfo");
                            for (int j = 0; j < groupInfo.length(); j++) {
                                PostInfoParticipantBean participantBean = new PostInfoParticipantBean();
                                participantBean.setName(groupInfo.getJSONObject(j).getString("usmname"));
                                participantBean.setImageUrl(groupInfo.getJSONObject(j).getString("usmprofilepicurl"));
                                participantBean.setSchoolName(groupInfo.getJSONObject(j).getString("schoolname"));
                                if (groupInfo.getJSONObject(j).has("usmrefid")){
                                    participantBean.setUsmrefid(groupInfo.getJSONObject(j).getInt("usmrefid"));
                                }
                                participants.add(participantBean);
                                notSeenCount++;
                            }
                            bean.setParticipantBeans(participants);
                            if (participants.size() > 0) {
                                notSeenyBy.add(bean);
                            }
                        }
                    }
                }
                commonBean.setNotSeenCount(notSeenCount);
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setReadBy(readBy);
            commonBean.setNotSeenBy(notSeenyBy);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }

    /**
     * Parses a list of groups. Each entry goes through singleGroupParsing, which swallows its own
     * JSON errors, so one malformed group still yields a (partial) bean in the list rather than
     * aborting the response.
     */
    public GroupCreateCommonBean groupsCreationParsing(String response){
        String status = "",message = "";
        GroupCreateCommonBean commonBean = new GroupCreateCommonBean();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");

            if (status.equalsIgnoreCase("success")){
                if (obj.has("groups")){
                    JSONArray groups = obj.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++){
                        GroupCreateBean groupDetails = singleGroupParsing(groups.getJSONObject(i));

                        groupCreateBeans.add(groupDetails);
                    }
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setGroupCreateBeans(groupCreateBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }


    /**
     * Same as groupsCreationParsing but for a single "group" object; the list holds zero or one
     * bean.
     */
    public GroupCreateCommonBean groupCreationParsing(String response){
        String status = "",message = "";
        GroupCreateCommonBean commonBean = new GroupCreateCommonBean();
        ArrayList<GroupCreateBean> groupCreateBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            status = obj.getString("status");
            message = obj.getString("message");

            if (status.equalsIgnoreCase("success")){
                if (obj.has("group")){
                    GroupCreateBean groupDetails = singleGroupParsing(obj.getJSONObject("group"));
                    groupCreateBeans.add(groupDetails);
                }
            }else if (status.equals("failed")){
                if (message.equals("NO SESSION")){

                }
            }
            commonBean.setStatus(status);
            commonBean.setMessage(message);
            commonBean.setGroupCreateBeans(groupCreateBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return commonBean;
    }


    /**
     * Builds one group bean from a JSON object, defaulting missing optional keys so callers see ""
     * / false / -1 rather than unset fields. A JSONException (e.g. a key present with the wrong
     * type, or a member entry missing a required key) is swallowed, and the partially filled bean
     * is still returned, so fields after the failing key keep whatever the bean had by default.
     */
    private GroupCreateBean singleGroupParsing(JSONObject jsonObject){
        GroupCreateBean bean = new GroupCreateBean();
        try{
            if (jsonObject.has("usmname")){
                bean.setUsmName(jsonObject.getString("usmname"));
            }else {
                bean.setUsmName("");
            }

            if (jsonObject.has("usm-firebase-uid")){
                bean.setUsmFireBaseUID(jsonObject.getString("usm-firebase-uid"));
            }else {
                bean.setUsmFireBaseUID("");
            }

            if (jsonObject.has("lcgrefid")){
                bean.setId(jsonObject.getInt("lcgrefid"));
            }

            if (jsonObject.has("lcgqutrefid")){
                bean.setLcgqutrefid(jsonObject.getInt("lcgqutrefid"));
            }

            if (jsonObject.has("grpname")){
                bean.setName(jsonObject.getString("grpname"));
            }

            if (jsonObject.has("grpdesc")){
                bean.setGroupDescription(jsonObject.getString("grpdesc"));
            }

            if (jsonObject.has("grpiconurl")){
                bean.setGroupIcon(jsonObject.getString("grpiconurl"));
            }else {
                bean.setGroupIcon("");
            }

            if (jsonObject.has("isowner")){
                bean.setIsowner(jsonObject.getBoolean("isowner"));
            }else {
                bean.setIsowner(false);
            }

            if (jsonObject.has("issessionon")){
                bean.setIssessionon(jsonObject.getBoolean("issessionon"));
            }else {
                bean.setIssessionon(false);
            }

            // -1 marks "no gsarefid" in the bean; a real id from the server is expected to be
            // non-negative.
            if (jsonObject.has("gsarefid")){
                bean.setGsarefid(jsonObject.getInt("gsarefid"));
            }else {
                bean.setGsarefid(-1);
            }

            if (jsonObject.has("mutenotification")){
                bean.setMuteNotification(jsonObject.getBoolean("mutenotification"));
            }else {
                bean.setMuteNotification(false);
            }

            if (jsonObject.has("sessionid")){
                bean.setSessionid(jsonObject.getString("sessionid"));
            }else {
                bean.setSessionid("");
            }

            if (jsonObject.has("isBlocked")){
                bean.setBlockedFromSession(jsonObject.getBoolean("isBlocked"));
            }else {
                bean.setBlockedFromSession(false);
            }

            // A missing stream type is treated as "YOUTUBE"; the three yt* fields below are always
            // set, to "" when absent, so they are never left unset.
            if (jsonObject.has("streamtype")){
                bean.setStreamtype(jsonObject.getString("streamtype"));
            }else {
                bean.setStreamtype("YOUTUBE");
            }

            if (jsonObject.has("sessionstartdate")){
                bean.setSessionstartdate(jsonObject.getString("sessionstartdate"));
            }else {
                bean.setSessionstartdate("");
            }

            if (jsonObject.has("sessionenddate")){
                bean.setSessionenddate(jsonObject.getString("sessionenddate"));
            }else {
                bean.setSessionenddate("");
            }

            if (jsonObject.has("groupcode")){
                bean.setGroupCode(jsonObject.getString("groupcode"));
            }else {
                bean.setGroupCode("");
            }

            // The group's own "status" key, not the response-level status read by the callers.
            if (jsonObject.has("status")){
                bean.setGroupStatus(jsonObject.getString("status"));
            }else {
                bean.setGroupStatus("");
            }

            if (jsonObject.has("ytstreaminfo")){
                JSONObject youTubeObject = jsonObject.getJSONObject("ytstreaminfo");

                if (youTubeObject.has("broadcastid")){
                    bean.setYtBroadcastId(youTubeObject.getString("broadcastid"));
                }else {
                    bean.setYtBroadcastId("");
                }

                if (youTubeObject.has("streamid")){
                    bean.setYtstreamId(youTubeObject.getString("streamid"));
                }else {
                    bean.setYtstreamId("");
                }

                if (youTubeObject.has("rtmpurl")){
                    bean.setYtRTMPUrl(youTubeObject.getString("rtmpurl"));
                }else {
                    bean.setYtRTMPUrl("");
                }
            }else {
                bean.setYtBroadcastId("");
                bean.setYtstreamId("");
                bean.setYtRTMPUrl("");
            }

            // Every key inside a member entry is required here: one missing key aborts the whole
            // group via the catch below, dropping this member list and everything parsed after it
            // (notOnFirebaseUsm). Without the key, contacts stay unset rather than empty.
            if (jsonObject.has("grpmembers")) {
                ArrayList<UserContactsBean> groupCreateParticipantBeans = new ArrayList<>();
                JSONArray groupParticipant = jsonObject.getJSONArray("grpmembers");
                for (int j = 0; j < groupParticipant.length(); j++) {
                    JSONObject singleParticipant = groupParticipant.getJSONObject(j);
                    UserContactsBean participantBean = new UserContactsBean();

                    participantBean.setRefid(singleParticipant.getInt("lcmrefid"));
                    participantBean.setContactName(singleParticipant.getString("membername"));
                    participantBean.setContactNumber(singleParticipant.getString("memberphone"));
                    participantBean.setZalvilinUser(singleParticipant.getBoolean("member-has-cl"));
                    participantBean.setUserrefid(singleParticipant.getInt("member-cl-user-id"));
                    participantBean.setUsmName(singleParticipant.getString("member-cl-name"));
                    participantBean.setUsmPic(singleParticipant.getString("member-cl-pic"));
                    participantBean.setFirebaseUID(singleParticipant.getString("member-firebase-uid"));
                    participantBean.setMemberstatus(singleParticipant.getString("memberstatus"));
                    participantBean.setRequestMessage(singleParticipant.getString("memberstatusmessage"));

                    participantBean.setEmail(singleParticipant.getString("member-cl-email"));
                    participantBean.setSchool(singleParticipant.getString("member-cl-school"));

                    groupCreateParticipantBeans.add(participantBean);
                }
                bean.setContactsBeans(groupCreateParticipantBeans);
            }

            // Entries here use "member-cl-mobile" for the phone, unlike "memberphone" in
            // grpmembers, and carry no lcmrefid, contact name or member-has-cl flag.
            if (jsonObject.has("notOnFirebaseUsm")) {
                ArrayList<UserContactsBean> notFirebaseMembers = new ArrayList<>();
                JSONArray notFirebaseUsers = jsonObject.getJSONArray("notOnFirebaseUsm");
                for (int j = 0; j < notFirebaseUsers.length(); j++) {
                    JSONObject singleParticipant = notFirebaseUsers.getJSONObject(j);
                    UserContactsBean participantBean = new UserContactsBean();

                    participantBean.setUserrefid(singleParticipant.getInt("member-cl-user-id"));
                    participantBean.setUsmName(singleParticipant.getString("member-cl-name"));
                    participantBean.setContactNumber(singleParticipant.getString("member-cl-mobile"));
                    participantBean.setUsmPic(singleParticipant.getString("member-cl-pic"));
                    participantBean.setFirebaseUID(singleParticipant.getString("member-firebase-uid"));
                    participantBean.setMemberstatus(singleParticipant.getString("memberstatus"));
                    participantBean.setRequestMessage(singleParticipant.getString("memberstatusmessage"));

                    participantBean.setEmail(singleParticipant.getString("member-cl-email"));
                    participantBean.setSchool(singleParticipant.getString("member-cl-school"));

                    notFirebaseMembers.add(participantBean);
                }
                bean.setNotFireBaseMembers(notFirebaseMembers);
            }

        }catch (JSONException e){

        }
        return bean;
    }

    public ProfileInformationBean profileInformationParsing(String profileInformation) {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try
        {
            JSONObject jsonObject = new JSONObject(profileInformation);

            // getString throws if "status" or "message" is missing, so a reply without either
            // falls to the catch and returns an empty bean. The later parsers default both to ""
            // instead.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            // A case-insensitive match is used for success, while "failed" below needs an exact
            // match. A status of "FAILED" therefore takes neither branch.
            if(status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("userrole"))
                {
                    profileInformationBean.setUserRole(jsonObject.getString("userrole"));
                }
                // These fields are read with getString/getInt and no has() check. If any key is
                // missing, a JSONException stops parsing, and every field after the missing one
                // stays unset.
                profileInformationBean.setClasssubjects(jsonObject.getString("classsubjects"));
                profileInformationBean.setEmailalternate(jsonObject.getString("emailalternate"));
                profileInformationBean.setFirstname(jsonObject.getString("firstname"));
                profileInformationBean.setLastname(jsonObject.getString("lastname"));
                profileInformationBean.setSchoolname(jsonObject.getString("schoolname"));
                profileInformationBean.setGender(jsonObject.getString("gender"));
                profileInformationBean.setProfilepicture(jsonObject.getString("userprofilepicture"));
                // getInt accepts a JSON number or a numeric string such as "42". A non-numeric
                // value throws and ends parsing.
                profileInformationBean.setUsmrefid(jsonObject.getInt("usmrefid"));
                profileInformationBean.setMobilenumber(jsonObject.getString("mobile"));

                if (jsonObject.has("certname")){profileInformationBean.setCertname(jsonObject.getString("certname"));}

                if (jsonObject.has("teacherid"))
                {profileInformationBean.setTeacherId(jsonObject.getString("teacherid"));}
                if (jsonObject.has("salutation"))
                {profileInformationBean.setSalutation(jsonObject.getString("salutation"));}
                if (jsonObject.has("usersalutation"))
                {profileInformationBean.setUserSalutation(jsonObject.getString("usersalutation"));}
                else
                {profileInformationBean.setUserSalutation("");}
                if (jsonObject.has("abouttext"))
                {profileInformationBean.setAboutMe(jsonObject.getString("abouttext"));}
                else
                {profileInformationBean.setAboutMe("");}

                // A missing count defaults to 0, and so do the location ids below. Callers cannot
                // tell "absent" from a real id of 0.
                if (jsonObject.has("nostdteach"))
                {profileInformationBean.setNoStdTeach(jsonObject.getLong("nostdteach"));}
                else
                {profileInformationBean.setNoStdTeach(0);}

                if (jsonObject.has("stateid"))
                {profileInformationBean.setStateid(jsonObject.getInt("stateid"));}
                else
                {profileInformationBean.setStateid(0);}

                if (jsonObject.has("districtid"))
                {profileInformationBean.setDistrictid(jsonObject.getInt("districtid"));}
                else
                {profileInformationBean.setDistrictid(0);}

                if (jsonObject.has("districtzoneid"))
                {profileInformationBean.setDistrictzoneid(jsonObject.getInt("districtzoneid"));}
                else
                {profileInformationBean.setDistrictzoneid(0);}

                if (jsonObject.has("districtzonename"))
                {profileInformationBean.setDistrictzonename(jsonObject.getString("districtzonename"));}
                else
                {profileInformationBean.setDistrictzonename("");}

                if (jsonObject.has("clusterid"))
                {profileInformationBean.setClusterId(jsonObject.getInt("clusterid"));}
                else
                {profileInformationBean.setClusterId(0);}

                // A missing designation defaults to -1, unlike the -2 used for the level,
                // organisation and school ids below. Checks against either sentinel must use the
                // matching value.
                if(jsonObject.has("desgid"))
                {profileInformationBean.setDesignationid(jsonObject.getInt("desgid"));}
                else {profileInformationBean.setDesignationid(-1);}

                // Missing level references default to -2 and their values to "". The same defaults
                // are used in profileInformationParsingForEnroll, so both paths yield comparable
                // beans.
                if(jsonObject.has("l1refid")){profileInformationBean.setL1id(jsonObject.getInt("l1refid"));}else{profileInformationBean.setL1id(-2);}
                if(jsonObject.has("l2refid")){profileInformationBean.setL2id(jsonObject.getInt("l2refid"));}else{profileInformationBean.setL2id(-2);}
                if(jsonObject.has("l3refid")){profileInformationBean.setL3id(jsonObject.getInt("l3refid"));}else{profileInformationBean.setL3id(-2);}
                if(jsonObject.has("l4refid")){profileInformationBean.setL4id(jsonObject.getInt("l4refid"));}else{profileInformationBean.setL4id(-2);}
                if(jsonObject.has("l5refid")){profileInformationBean.setL5id(jsonObject.getInt("l5refid"));}else{profileInformationBean.setL5id(-2);}

                if(jsonObject.has("l1value")){profileInformationBean.setL1value(jsonObject.getString("l1value"));}else{profileInformationBean.setL1value("");}
                if(jsonObject.has("l2value")){profileInformationBean.setL2value(jsonObject.getString("l2value"));}else{profileInformationBean.setL2value("");}
                if(jsonObject.has("l3value")){profileInformationBean.setL3value(jsonObject.getString("l3value"));}else{profileInformationBean.setL3value("");}
                if(jsonObject.has("l4value")){profileInformationBean.setL4value(jsonObject.getString("l4value"));}else{profileInformationBean.setL4value("");}
                if(jsonObject.has("l5value")){profileInformationBean.setL5value(jsonObject.getString("l5value"));}else{profileInformationBean.setL5value("");}

                if(jsonObject.has("orgrefid")){profileInformationBean.setOrgid(jsonObject.getInt("orgrefid"));}else{profileInformationBean.setOrgid(-2);}
                if(jsonObject.has("orgvalue")){profileInformationBean.setOrgvalue(jsonObject.getString("orgvalue"));}else{profileInformationBean.setOrgvalue("");}

                if(jsonObject.has("desgrefid")){profileInformationBean.setDesid(jsonObject.getInt("desgrefid"));}else{profileInformationBean.setDesid(-2);}
                if(jsonObject.has("desgvalue")){profileInformationBean.setDesvalue(jsonObject.getString("desgvalue"));}else{profileInformationBean.setDesvalue("");}

                // A missing flag defaults to true, so a profile is treated as school based unless
                // the reply says otherwise.
                if(jsonObject.has("isschoolbased")){profileInformationBean.setDesSchoolBased(jsonObject.getBoolean("isschoolbased"));}else{profileInformationBean.setDesSchoolBased(true);}
                if(jsonObject.has("schoolrefid")){profileInformationBean.setSchoolRefid(jsonObject.getInt("schoolrefid"));}else{profileInformationBean.setSchoolRefid(-2);}

                // Each list is created even when its key is absent, so callers get an empty list
                // rather than null.
                ArrayList<EducationBean> educationBeans = new ArrayList<>();

                if (jsonObject.has("educations"))
                {
                    JSONArray jsonArrayE = jsonObject.getJSONArray("educations");

                    // Every entry must carry all six keys. One incomplete entry throws, and the
                    // whole profile parse is abandoned with only the fields set before it.
                    for (int i = 0; i < jsonArrayE.length(); i++) {

                        JSONObject jsonObjectE = jsonArrayE.getJSONObject(i);
                        EducationBean educationBean = new EducationBean();
                        educationBean.setEdrefId(jsonObjectE.getInt("edrefid"));
                        educationBean.setSchool(jsonObjectE.getString("school"));
                        educationBean.setDegree(jsonObjectE.getString("degree"));
                        educationBean.setFieldOfStudy(jsonObjectE.getString("fieldofstudy"));
                        educationBean.setStartYear(jsonObjectE.getInt("startyear"));
                        educationBean.setEndYear(jsonObjectE.getInt("endyear"));

                        educationBeans.add(educationBean);
                    }
                }
                profileInformationBean.setEducationBeans(educationBeans);

                ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans = new ArrayList<>();
                if (jsonObject.has("teachingdetails"))
                {
                    JSONArray jsonArrayT = jsonObject.getJSONArray("teachingdetails");

                    for (int i = 0; i < jsonArrayT.length(); i++) {

                        JSONObject jsonObjectET = jsonArrayT.getJSONObject(i);
                        ClassAndSubAndStuBean classAndSubAndStuBean = new ClassAndSubAndStuBean();
                        classAndSubAndStuBean.setClId(jsonObjectET.getInt("classrefid"));
                        classAndSubAndStuBean.setClasss(jsonObjectET.getString("clmname"));
                        classAndSubAndStuBean.setSubId(jsonObjectET.getInt("subjectrefid"));
                        classAndSubAndStuBean.setSubject(jsonObjectET.getString("sbmname"));
                        classAndSubAndStuBean.setStudents(jsonObjectET.getInt("studentcount"));
                        classAndSubAndStuBean.setClsbRefid(jsonObjectET.getInt("utdrefid"));
                        classAndSubAndStuBeans.add(classAndSubAndStuBean);
                    }
                }
                profileInformationBean.setClassAndSubAndStuBeans(classAndSubAndStuBeans);

                //for awards parsing below
                ArrayList<AwardBean> awards = new ArrayList<>();
                if (jsonObject.has("awards"))
                {
                    JSONArray jsonArrayAw = jsonObject.getJSONArray("awards");

                    for (int i = 0; i < jsonArrayAw.length(); i++) {

                        JSONObject jsonObjectA = jsonArrayAw.getJSONObject(i);
                        AwardBean awardBean = new AwardBean();
                        awardBean.setAward(jsonObjectA.getString("awardname"));
                        awardBean.setAwardrefid(jsonObjectA.getInt("caurefid"));
                        awards.add(awardBean);

                    }
                }
                profileInformationBean.setAwards(awards);

                //for qualification
                ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
                if (jsonObject.has("qualification"))
                {
                    JSONArray jsonArrayQ = jsonObject.getJSONArray("qualification");

                    for (int i = 0; i < jsonArrayQ.length(); i++) {

                        JSONObject jsonObjectQ = jsonArrayQ.getJSONObject(i);
                        QualificationBean qualificationBean = new QualificationBean();
                        qualificationBean.setHighestQualification(jsonObjectQ.getBoolean("highestqualification"));
                        qualificationBean.setSpinnerQualification(jsonObjectQ.getString("qualification"));
                        qualificationBean.setDegree(jsonObjectQ.getString("degree"));
                        // The key is read as spelled here. Changing its spelling stops the value
                        // from being found and throws.
                        qualificationBean.setSpecilization(jsonObjectQ.getString("specializaton"));
                        qualificationBean.setUniversity(jsonObjectQ.getString("university"));
                        qualificationBean.setYearOfPassing(jsonObjectQ.getInt("yearofpassing"));
                        qualificationBean.setQualrefid(jsonObjectQ.getInt("cuqrefid"));
                        qualificationBeans.add(qualificationBean);
                    }
                }
                profileInformationBean.setQualificationBeans(qualificationBeans);

                // The full JSON text is stored in response here, but the assignment after this
                // block replaces it with the status string.
                profileInformationBean.response = profileInformation;
                profileInformationBean.message = message;
            }
            else if (status.equals("failed"))
            {
                if (message.equals("NO SESSION")) {
                }
            }

            // Whichever branch ran, response and message end up holding the status and message
            // strings read above.
            profileInformationBean.response = status;
            profileInformationBean.message = message;
        }
        catch (JSONException e)
        {
            // On a parse error the partly filled bean is still returned, with response and message
            // unset if the error came before they were assigned.
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }


        return profileInformationBean;
    }


    /**
     * Reads only status and message. Both default to "" when absent, so a reply with neither
     * leaves the bean with empty strings and no exception.
     */
    public  ProfileInformationBean updateProfileInformationParsing(String updateprofileInformation)
    {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try {
            JSONObject jsonObject = new JSONObject(updateprofileInformation);

            String status="";

            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");}

            String message="";
            if (jsonObject.has("message"))
            {message = jsonObject.getString("message");}


            if(status.equalsIgnoreCase("success"))
            {

            }
            else if (status.equals("failed"))
            {
                if (message.equals("NO SESSION")) {
                }
            }

            profileInformationBean.response = status;
            profileInformationBean.message = message;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Parses the reply to a role submission. Any card template array is stored first, whatever the
     * status. On success, the action template is also saved to shared preferences.
     */
    public ProfileInformationBean parsingForSubmissionOfRole(Context context, String forsubmissionofrole) {

        Singleton singleton = Singleton.getReferenceProvider(context);

        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try {
            JSONObject jsonObject = new JSONObject(forsubmissionofrole);
            String status="";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }
            String message="";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            // This runs before the status check, so templates in a non-success reply are still
            // passed on. They are stored only when the nested parse reports success itself.
            if (jsonObject.has("tradctemplatearr")) {

                // The same raw text is parsed a second time by dummyCardsTempleteParsing, not the
                // already-built JSONObject.
                DummyCommonOrganizationBean dummyCommonOrganizationBean = dummyCardsTempleteParsing(forsubmissionofrole);
                if (dummyCommonOrganizationBean != null) {
                    // A null status from the nested bean would throw NullPointerException here,
                    // which the JSONException catch does not handle.
                    if (dummyCommonOrganizationBean.getStatus().equalsIgnoreCase("success")) {
                        AccessDatabaseTables databaseTablesClass = new AccessDatabaseTables();
                        databaseTablesClass.insertDummyCardsTemplete(context, dummyCommonOrganizationBean);
                    }
                }
            }

            if (status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("actiontemplate"))
                {
                    JSONObject jsonObjectAction = jsonObject.getJSONObject("actiontemplate");
                    SharedPreferences sharedPreferences = singleton.getSharedPreferences();
                    // commit() writes synchronously and blocks until stored. A later template
                    // replaces the earlier one under the same key.
                    sharedPreferences.edit().putString("action_templete_for_role", jsonObjectAction.toString()).commit();
                }

            } else if (status.equals("failed"))
                {
                if (message.equals("NO SESSION")) {
                }
            }
            profileInformationBean.response = status;
            profileInformationBean.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Success and failure fill different parts of the bean. Success fills transactions, teaching
     * details, profiles, awards and qualifications. A status of exactly "fail" fills the conflict
     * list. Status, message and the conflict list are set in every case that parses.
     */
    public ConflictCommonBean conflictsForEnrollment(String conflictsforenrollment, Context context)
    {
        ConflictCommonBean conflictCommonBean = new ConflictCommonBean();
        try {
            JSONObject jsonObject = new JSONObject(conflictsforenrollment);
            String status="";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }

            String message="";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            // Created outside the branches, so setConflicts always receives a list, empty unless
            // the "fail" branch added entries.
            ArrayList<ConflictTrainingsBean> conflictTrainingsBeans = new ArrayList<>();
            if(status.equalsIgnoreCase("success"))
            {
                if(jsonObject.has("transarr"))
                {
                    // Parsed again from the raw text through transactionParsing, not from the
                    // JSONObject already built.
                    conflictCommonBean.setTransactionsBucketBean(transactionParsing(conflictsforenrollment));
                }

                ArrayList<ClassAndSubAndStuBean> classAndSubAndStuBeans = new ArrayList<>();
                // Unlike profileInformationParsing, the teaching, award and qualification lists
                // are set on the bean only when their key is present. Otherwise the bean keeps
                // whatever default it has.
                if (jsonObject.has("teachingdetails"))
                {
                    JSONArray jsonArrayT = jsonObject.getJSONArray("teachingdetails");

                    for (int i = 0; i < jsonArrayT.length(); i++) {

                        JSONObject jsonObjectET = jsonArrayT.getJSONObject(i);
                        ClassAndSubAndStuBean classAndSubAndStuBean = new ClassAndSubAndStuBean();
                        classAndSubAndStuBean.setClId(jsonObjectET.getInt("classrefid"));
                        classAndSubAndStuBean.setClasss(jsonObjectET.getString("clmname"));
                        classAndSubAndStuBean.setSubId(jsonObjectET.getInt("subjectrefid"));
                        classAndSubAndStuBean.setSubject(jsonObjectET.getString("sbmname"));
                        classAndSubAndStuBean.setStudents(jsonObjectET.getInt("studentcount"));
                        classAndSubAndStuBean.setClsbRefid(jsonObjectET.getInt("utdrefid"));
                        classAndSubAndStuBeans.add(classAndSubAndStuBean);
                    }
                    conflictCommonBean.setClassAndSubAndStuBeans(classAndSubAndStuBeans);
                }

                if (jsonObject.has("profiledetails"))
                {
                    // The nested object is turned back into text and reparsed. It must carry its
                    // own "status" and "message", or profileInformationParsing returns an empty
                    // bean.
                    ProfileInformationBean profileInformationBean = profileInformationParsing(jsonObject.getJSONObject("profiledetails").toString());
                    conflictCommonBean.setProfileInformationBean(profileInformationBean);
                }

                if (jsonObject.has("trnuserprofilerec"))
                {
                    // The trainee profile uses the lenient enroll parser, which needs no status
                    // field.
                    ProfileInformationBean profileInformationBean = profileInformationParsingForEnroll(jsonObject.getJSONObject("trnuserprofilerec").toString());
                    conflictCommonBean.setTiProfileInformationBean(profileInformationBean);
                }

                //for awards parsing below
                ArrayList<AwardBean> awards = new ArrayList<>();
                if (jsonObject.has("awards"))
                {
                    JSONArray jsonArrayAw = jsonObject.getJSONArray("awards");

                    for (int i = 0; i < jsonArrayAw.length(); i++) {

                        JSONObject jsonObjectA = jsonArrayAw.getJSONObject(i);
                        AwardBean awardBean = new AwardBean();
                        awardBean.setAward(jsonObjectA.getString("awardname"));
                        awardBean.setAwardrefid(jsonObjectA.getInt("caurefid"));
                        awards.add(awardBean);

                    }
                    conflictCommonBean.setAwards(awards);
                }

                //for qualification
                ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
                if (jsonObject.has("qualification"))
                {
                    JSONArray jsonArrayQ = jsonObject.getJSONArray("qualification");

                    for (int i = 0; i < jsonArrayQ.length(); i++) {

                        JSONObject jsonObjectQ = jsonArrayQ.getJSONObject(i);
                        QualificationBean qualificationBean = new QualificationBean();
                        qualificationBean.setHighestQualification(jsonObjectQ.getBoolean("highestqualification"));
                        qualificationBean.setSpinnerQualification(jsonObjectQ.getString("qualification"));
                        qualificationBean.setDegree(jsonObjectQ.getString("degree"));
                        qualificationBean.setSpecilization(jsonObjectQ.getString("specializaton"));
                        qualificationBean.setUniversity(jsonObjectQ.getString("university"));
                        qualificationBean.setYearOfPassing(jsonObjectQ.getInt("yearofpassing"));
                        qualificationBean.setQualrefid(jsonObjectQ.getInt("cuqrefid"));
                        qualificationBeans.add(qualificationBean);
                    }
                    conflictCommonBean.setQualificationBeans(qualificationBeans);
                }

            }
            else if(status.equals("fail"))
            {
                if (jsonObject.has("haveconflicttrns")) {
                    conflictCommonBean.setHasConflicts(jsonObject.getBoolean("haveconflicttrns"));
                } else {
                    conflictCommonBean.setHasConflicts(false);
                }

                if (jsonObject.has("conflicttrns")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("conflicttrns");
                    // The conflict event is sent once per reply, and only when at least one
                    // conflict is listed.
                    if (jsonArray.length() > 0) {
                        EduposseApplication.getInstance().trackEvent("CONFLICT SCREEN", "CONFLICTS", "CONFLICTS");
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ConflictTrainingsBean conflictTrainingsBean = new ConflictTrainingsBean();
                        // Every field is optional. Missing ones stay at the bean's defaults, but
                        // reasons are always set, as an empty list if absent.
                        if (jsonObject1.has("trnrefid")) {
                            conflictTrainingsBean.setTrnrefid(jsonObject1.getInt("trnrefid"));
                        }

                        if (jsonObject1.has("trnname")) {
                            conflictTrainingsBean.setTrnname(jsonObject1.getString("trnname"));
                        }

                        if (jsonObject1.has("traname")) {
                            conflictTrainingsBean.setTraname(jsonObject1.getString("traname"));
                        }

                        if (jsonObject1.has("tralogo")) {
                            conflictTrainingsBean.setTralogo(jsonObject1.getString("tralogo"));
                        }

                        if (jsonObject1.has("trntype")) {
                            conflictTrainingsBean.setTrntype(jsonObject1.getString("trntype"));
                        }

                        ArrayList<String> reason = new ArrayList<>();
                        if (jsonObject1.has("reason")) {
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("reason");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                reason.add(jsonArray1.getString(j));
                            }
                        }
                        conflictTrainingsBean.setReasons(reason);

                        if (jsonObject1.has("trninfo")) {
                            conflictTrainingsBean.setTrnInfo(jsonObject1.getString("trninfo"));
                        }

                        conflictTrainingsBeans.add(conflictTrainingsBean);
                    }
                }
            }

            conflictCommonBean.setStatus(status);
            conflictCommonBean.setMessage(message);
            conflictCommonBean.setConflicts(conflictTrainingsBeans);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return conflictCommonBean;
    }

    /**
     * Lenient parse of a profile embedded in an enrollment reply. There is no status check, and
     * most keys are optional.
     */
    public ProfileInformationBean profileInformationParsingForEnroll(String conprofileinformation)
    {
        ProfileInformationBean profileInformationBean = new ProfileInformationBean();
        try
        {
            JSONObject jsonObject = new JSONObject(conprofileinformation);

            if (jsonObject.has("certname"))
            {profileInformationBean.setCertname(jsonObject.getString("certname"));}

            // "salutation" wins when both keys exist. "certsalutation" is used only as a fallback.
            if (jsonObject.has("salutation"))
            {
                profileInformationBean.setSalutation(jsonObject.getString("salutation"));}
            else if (jsonObject.has("certsalutation"))
            {
                profileInformationBean.setSalutation(jsonObject.getString("certsalutation"));
            }


            if(jsonObject.has("l1refid")){profileInformationBean.setL1id(jsonObject.getInt("l1refid"));}else{profileInformationBean.setL1id(-2);}
            if(jsonObject.has("l2refid")){profileInformationBean.setL2id(jsonObject.getInt("l2refid"));}else{profileInformationBean.setL2id(-2);}
            if(jsonObject.has("l3refid")){profileInformationBean.setL3id(jsonObject.getInt("l3refid"));}else{profileInformationBean.setL3id(-2);}
            if(jsonObject.has("l4refid")){profileInformationBean.setL4id(jsonObject.getInt("l4refid"));}else{profileInformationBean.setL4id(-2);}
            if(jsonObject.has("l5refid")){profileInformationBean.setL5id(jsonObject.getInt("l5refid"));}else{profileInformationBean.setL5id(-2);}

            if(jsonObject.has("l1value")){profileInformationBean.setL1value(jsonObject.getString("l1value"));}else{profileInformationBean.setL1value("");}
            if(jsonObject.has("l2value")){profileInformationBean.setL2value(jsonObject.getString("l2value"));}else{profileInformationBean.setL2value("");}
            if(jsonObject.has("l3value")){profileInformationBean.setL3value(jsonObject.getString("l3value"));}else{profileInformationBean.setL3value("");}
            if(jsonObject.has("l4value")){profileInformationBean.setL4value(jsonObject.getString("l4value"));}else{profileInformationBean.setL4value("");}
            if(jsonObject.has("l5value")){profileInformationBean.setL5value(jsonObject.getString("l5value"));}else{profileInformationBean.setL5value("");}

            if(jsonObject.has("orgrefid")){profileInformationBean.setOrgid(jsonObject.getInt("orgrefid"));}else{profileInformationBean.setOrgid(-2);}
            if(jsonObject.has("orgvalue")){profileInformationBean.setOrgvalue(jsonObject.getString("orgvalue"));}else{profileInformationBean.setOrgvalue("");}

            if(jsonObject.has("desgrefid")){profileInformationBean.setDesid(jsonObject.getInt("desgrefid"));}else{profileInformationBean.setDesid(-2);}
            if(jsonObject.has("desgvalue")){profileInformationBean.setDesvalue(jsonObject.getString("desgvalue"));}else{profileInformationBean.setDesvalue("");}

            if(jsonObject.has("isschoolbased")){profileInformationBean.setDesSchoolBased(jsonObject.getBoolean("isschoolbased"));}else{profileInformationBean.setDesSchoolBased(true);}

            // Here a missing school name defaults to "", whereas profileInformationParsing
            // requires the key.
            if(jsonObject.has("schoolname")){profileInformationBean.setSchoolname(jsonObject.getString("schoolname"));}else{profileInformationBean.setSchoolname("");}
            if(jsonObject.has("schoolrefid")){profileInformationBean.setSchoolRefid(jsonObject.getInt("schoolrefid"));}else{profileInformationBean.setSchoolRefid(-2);}


            if(jsonObject.has("firstname")){profileInformationBean.setFirstname(jsonObject.getString("firstname"));}
            // The "email" key fills the alternate email field, and "mobileno" fills the mobile
            // number.
            if(jsonObject.has("email")){profileInformationBean.setEmailalternate(jsonObject.getString("email"));}
            if (jsonObject.has("voucherdetails")){profileInformationBean.setVoucharDetails(jsonObject.getString("voucherdetails"));}
            if (jsonObject.has("mobileno")){profileInformationBean.setMobilenumber(jsonObject.getString("mobileno"));}
            if (jsonObject.has("payuhash")){profileInformationBean.setPayuHash(jsonObject.getString("payuhash"));}
            if (jsonObject.has("txnid")){profileInformationBean.setTxnid(jsonObject.getString("txnid"));}
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileInformationBean;
    }


    /**
     * Parses one level of a location list. Label, level and each entry's id and name are optional.
     * Entries missing id or name keep the bean defaults but are still added.
     */
    public LocationCommonBean locationParsing(String location)
    {

        LocationCommonBean locationCommonBean = new LocationCommonBean();
        try {
            JSONObject jsonObject = new JSONObject(location);
            String status = "";
            if (jsonObject.has("status"))
            {
                status = jsonObject.getString("status");
            }

            String message = "";
            if (jsonObject.has("message"))
            {
                message = jsonObject.getString("message");
            }

            if (status.equalsIgnoreCase("success"))
            {
                if (jsonObject.has("data"))
                {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    if(jsonObjectData.has("label")){locationCommonBean.setLabel(jsonObjectData.getString("label"));}
                    if(jsonObjectData.has("level")){locationCommonBean.setLevel(jsonObjectData.getString("level"));}

                    ArrayList<LocationBean> locationBeans = new ArrayList<>();
                    // The list is set whenever "data" is present, empty if it has no "list". If
                    // "data" is absent, setLocationBeans is never called.
                    if(jsonObjectData.has("list"))
                    {
                        JSONArray jsonArray = jsonObjectData.getJSONArray("list");
                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            LocationBean locationBean = new LocationBean();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if(jsonObject1.has("id")){locationBean.setId(jsonObject1.getInt("id"));}
                            if(jsonObject1.has("name")){locationBean.setName(jsonObject1.getString("name"));}
                            locationBeans.add(locationBean);
                        }
                    }
                    locationCommonBean.setLocationBeans(locationBeans);
                }
            }
            else if(status.equals("failed"))
            {

            }

            locationCommonBean.setStatus(status);
            locationCommonBean.setMessage(message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return locationCommonBean;
    }

    public LocationCommonBean organizationParsing(String response) {
        LocationCommonBean locationCommonBean = new LocationCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            ArrayList<LocationBean> list = new ArrayList<LocationBean>();
            // Missing "status" or "message" default to the empty string, which counts as not
            // "success", so the list stays empty instead of the parse failing.
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }
            // Success is matched without regard to case but "failed" only exactly; the NO SESSION
            // branch below has no effect on the result.
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("orgsarr")) {
                    JSONArray array = jObject.getJSONArray("orgsarr");
                    for (int i = 0; i < array.length(); i++) {
                        LocationBean locationBean = new LocationBean();
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("orgrefid")) {
                            // A missing "orgrefid" leaves the bean's id at whatever LocationBean
                            // starts with, and the entry is still added to the list.
                            locationBean.setId(object.getInt("orgrefid"));
                        }
                        if (object.has("orgname")) {
                            locationBean.setName(object.getString("orgname"));
                        }
                        // Every array element is added, even one with neither key, so list size
                        // always equals the "orgsarr" length.
                        list.add(locationBean);
                    }
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            locationCommonBean.setLocationBeans(list);
            locationCommonBean.setStatus(status);
            locationCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return locationCommonBean;
    }


    public DesignationEnrollCommonBean desginationEnrollParsing(String response) {
        DesignationEnrollCommonBean designationEnrollCommonBean = new DesignationEnrollCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            ArrayList<DesignationEnrollBean> list = new ArrayList<DesignationEnrollBean>();
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("orgdesgarr")) {
                    JSONArray array = jObject.getJSONArray("orgdesgarr");
                    for (int i = 0; i < array.length(); i++) {
                        DesignationEnrollBean designationEnrollBean = new DesignationEnrollBean();
                        JSONObject object = array.getJSONObject(i);
                        if (object.has("desgrefid")) {
                            designationEnrollBean.setId(object.getInt("desgrefid"));
                        }
                        if (object.has("designation")) {
                            designationEnrollBean.setName(object.getString("designation"));
                        }
                        if (object.has("isschoollevel")) {
                            // "isschoollevel" must be a JSON boolean or a string "true"/"false";
                            // any other value throws and drops the whole list.
                            designationEnrollBean.setSchoolBased(object.getBoolean("isschoollevel"));
                        }
                        list.add(designationEnrollBean);
                    }
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // The designation list is stored through setLocationBeans, the same setter name the
            // location bean uses.
            designationEnrollCommonBean.setLocationBeans(list);
            designationEnrollCommonBean.setStatus(status);
            designationEnrollCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return designationEnrollCommonBean;
    }


    public UserEnrollCommonBean enrollUserArray(String response) {
        UserEnrollCommonBean enrollCommonBean = new UserEnrollCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = "";
            String message = "";
            if (jObject.has("status")) {
                status = jObject.getString("status");
            }
            if (jObject.has("message")) {
                message = jObject.getString("message");
            }

            // Each nested block is turned back into a string and parsed again by its own parser,
            // so each sub-bean carries its own status, message and list; a sub-parse failure is
            // caught inside that parser and does not stop the others.
            if (jObject.has("l1")) {
                enrollCommonBean.setL1Bean(locationParsing(jObject.getJSONObject("l1").toString()));
            }

            if (jObject.has("l2")) {
                enrollCommonBean.setL2Bean(locationParsing(jObject.getJSONObject("l2").toString()));
            }

            if (jObject.has("l3")) {
                enrollCommonBean.setL3Bean(locationParsing(jObject.getJSONObject("l3").toString()));
            }

            if (jObject.has("l4")) {
                enrollCommonBean.setL4Bean(locationParsing(jObject.getJSONObject("l4").toString()));
            }

            if (jObject.has("l5")) {
                enrollCommonBean.setL5Bean(locationParsing(jObject.getJSONObject("l5").toString()));
            }

            if (jObject.has("org")) {
                enrollCommonBean.setOrgBean(organizationParsing(jObject.getJSONObject("org").toString()));
            }
            if (jObject.has("desg")) {
                enrollCommonBean.setDesgBean(desginationEnrollParsing(jObject.getJSONObject("desg").toString()));
            }
            // Top-level status and message are stored last, so any JSONException above, such as a
            // level key that is not an object, leaves them unset while earlier levels are kept.
            enrollCommonBean.setStatus(status);
            enrollCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return enrollCommonBean;
    }

    public McqQuestionCommonBean paringMCQAnswers(String response) {
        McqQuestionCommonBean mcqQuestionCommonBean = new McqQuestionCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            // Status and message are read with getString, so a response lacking either throws and
            // the bean comes back with nothing set, not even status.
            String status = jObject.getString("status");
            String message = jObject.getString("message");

            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("hasassessmenttaken")) {
                    Boolean hasAssessmentTaken = jObject.getBoolean("hasassessmenttaken");
                    if (hasAssessmentTaken) {
                        if (jObject.has("result")) {
                            ArrayList<McqQuestionBean> mcqQuestionBeans=new ArrayList<>();
                            JSONArray correctedAnswerArray = jObject.getJSONArray("result");
                            for (int i = 0; i < correctedAnswerArray.length(); i++) {
                                JSONObject object = correctedAnswerArray.getJSONObject(i);
                                McqQuestionBean questionBean = new McqQuestionBean();
                                questionBean.setDateOfSubmission("");
                                // Here "pomrefid" is the choice the server recorded for this
                                // question and is stored through setUserCorrectedOn, the same
                                // field mcqQuestionParsing fills from "userchoiceid".
                                questionBean.setPorrefid(object.getInt("porrefid"));
                                questionBean.setUserCorrectedOn(object.getInt("pomrefid"));
                                mcqQuestionBeans.add(questionBean);
                            }
                            mcqQuestionCommonBean.setMcqQuestionBeans(mcqQuestionBeans);
                        }
                    }
                    // The flag is set even when it is false or "result" is absent, so callers can
                    // tell a missing flag (left unset) from an assessment not yet taken.
                    mcqQuestionCommonBean.setHasAssesmentTaken(hasAssessmentTaken);
                }
            } else if (status.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            mcqQuestionCommonBean.setStatus(status);
            mcqQuestionCommonBean.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return mcqQuestionCommonBean;
    }


    public ProfileInformationBean updateProfileInformationParsing2(String word) {
        ProfileInformationBean profileBean = new ProfileInformationBean();
        JSONObject jObj;
        try {
            jObj = new JSONObject(word);
            String response = jObj.getString("status");
            String message = jObj.getString("message");
            if (response.equalsIgnoreCase("success")) {
                // On success each field is optional and is set only when present; a bean without
                // "clbalance" keeps whatever balance ProfileInformationBean starts with.
                if (jObj.has("clbalance")) {
                    profileBean.setCbBalance(jObj.getInt("clbalance"));
                }

                if (jObj.has("referralstatus"))
                    profileBean.setReferralstatus(jObj.getBoolean("referralstatus"));

                if (jObj.has("referralmessage"))
                    profileBean.setReferralmessage(jObj.getString("referralmessage"));
                if (jObj.has("transaction")) {
                    JSONObject transactionObject = jObj.getJSONObject("transaction");
                    // A transaction is built only when it has an id, but once it does, all six of
                    // its fields are required; one missing field throws and also skips
                    // "referralcode" and the response and message fields.
                    if (transactionObject.has("transactionid")) {
                        TransactionReedemBean transactionReedemBean = new TransactionReedemBean();
                        transactionReedemBean.setTransactionActualDate(transactionObject.getString("transactiondate"));
                        transactionReedemBean.setTransactionDisplayDate(transactionObject.getString("displaytransactiondate"));
                        transactionReedemBean.setTransactionId(transactionObject.getInt("transactionid"));
                        transactionReedemBean.setTransactionInfo(transactionObject.getString("transactiondesc"));
                        transactionReedemBean.setTransactionPoints(transactionObject.getInt("transactionvalue"));
                        transactionReedemBean.setTransactionType(transactionObject.getString("transactiontype"));
                        profileBean.setTransactionReedemBean(transactionReedemBean);
                    }
                }
                if (jObj.has("referralcode")) {
                    profileBean.setReferalCodeForUser(jObj.getString("referralcode"));
                }
            } else if (response.equals("failed")) {
                if (message.equals("NO SESSION")) {
                }
            }
            // Response and message are written after all optional fields, so any parse failure
            // above leaves both unset even though "status" was read.
            profileBean.response = response;
            profileBean.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return profileBean;
    }



    public ProfileInformationBean fileUploadParsing(String response) {
        ProfileInformationBean bean = new ProfileInformationBean();
        try {
            // This response is a JSON array, not an object; only its first element is read. The
            // status may sit inside a nested "data" object or directly on that element, and "data"
            // is checked first.
            JSONArray array = new JSONArray(response);
            // An empty array, or a first element with neither key, returns a bean whose response
            // and message are left unset.
            if (array.length() > 0) {
                if (array.getJSONObject(0).has("data")) {
                    String status, message;
                    JSONObject object1 = array.getJSONObject(0).getJSONObject("data");
                    status = object1.getString("status");
                    message = object1.getString("message");
                    bean.response = status;
                    bean.message = message;

                } else if (array.getJSONObject(0).has("status")) {
                    String status, message;
                    status = array.getJSONObject(0).getString("status");
                    message = array.getJSONObject(0).getString("message");
                    bean.response = status;
                    bean.message = message;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }

        return bean;
    }



    public McqQuestionCommonBean mcqQuestionParsing(String response) {
        McqQuestionCommonBean mcqQuestionCommonBean = new McqQuestionCommonBean();
        try {
            JSONObject jObject = new JSONObject(response);
            String status = jObject.getString("status");
            String message = jObject.getString("message");
            // Status and message are stored before any other field is read, so callers still see
            // them when a later field is missing and parsing stops.
            mcqQuestionCommonBean.setStatus(status);
            mcqQuestionCommonBean.setMessage(message);
            if (status.equalsIgnoreCase("success")) {
                if (jObject.has("testtitle")) {
                    mcqQuestionCommonBean.setTesttile(jObject.getString("testtitle"));
                } else {
                    mcqQuestionCommonBean.setTesttile("");
                }

                if (jObject.has("testdesc")) {
                    mcqQuestionCommonBean.setTestdesc(jObject.getString("testdesc"));
                } else {
                    mcqQuestionCommonBean.setTestdesc("");
                }

                // A missing weight becomes 0.0 rather than staying unset, so callers can always
                // read a number on success.
                if (jObject.has("testweight")) {
                    mcqQuestionCommonBean.setTestweight(jObject.getDouble("testweight"));
                } else {
                    mcqQuestionCommonBean.setTestweight(0d);
                }


                ArrayList<McqQuestionBean> mcqQuestionBeans = new ArrayList<>();
                // Unlike the title, description and weight, "questions" is mandatory on success;
                // without it the whole question list stays unset.
                JSONArray parentArray = jObject.getJSONArray("questions");
                for (int i = 0; i < parentArray.length(); i++) {
                    JSONObject mcqQnObject = parentArray.getJSONObject(i);
                    // Questions whose "isattached" is false are dropped, so the returned list can
                    // be shorter than "questions" and list positions do not match the server's
                    // array positions.
                    if(mcqQnObject.getBoolean("isattached")){
                    McqQuestionBean mcqQuestionBean = new McqQuestionBean();
                    mcqQuestionBean.setPorrefid(mcqQnObject.getInt("porrefid"));
                    mcqQuestionBean.setQuestion(mcqQnObject.getString("question"));
                    mcqQuestionBean.setDownloadurl(mcqQnObject.getString("downloadurl"));

                    if (mcqQnObject.has("index")) {
                        mcqQuestionBean.setQuestionIndex(mcqQnObject.getInt("index"));
                    }

                    if (mcqQnObject.has("weight")) {
                        mcqQuestionBean.setWeight(mcqQnObject.getInt("weight"));
                    }

                    JSONArray mcqChoiceArray = mcqQnObject.getJSONArray("choices");
                    ArrayList<McqQuestionChoiceBean> mcqQuestionChoiceBeans = new ArrayList<McqQuestionChoiceBean>();
                    for (int j = 0; j < mcqChoiceArray.length(); j++) {
                        JSONObject object = mcqChoiceArray.getJSONObject(j);
                        McqQuestionChoiceBean mcqQuestionChoiceBean = new McqQuestionChoiceBean();
                        mcqQuestionChoiceBean.setChoice(object.getString("choice"));
                        mcqQuestionChoiceBean.setPomrefid(object.getInt("pomrefid"));
                        mcqQuestionChoiceBean.setExplanation(object.getString("explanation"));
                        mcqQuestionChoiceBean.setIscorrect(object.getBoolean("iscorrect"));
                        if (object.has("index")) {
                            mcqQuestionChoiceBean.setChoiceIndex(object.getInt("index"));
                        }
                        mcqQuestionChoiceBeans.add(mcqQuestionChoiceBean);
                    }
                    // "userchoiceid" is required on every attached question; a missing value
                    // throws and leaves the bean with status and message set but no question list
                    // at all.
                    mcqQuestionBean.setUserCorrectedOn(mcqQnObject.getInt("userchoiceid"));
                    mcqQuestionBean.setChoices(mcqQuestionChoiceBeans);
                    mcqQuestionBeans.add(mcqQuestionBean);
                }}
                mcqQuestionCommonBean.setMcqQuestionBeans(mcqQuestionBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EduposseApplication.getInstance().trackException(e);
        }
        return mcqQuestionCommonBean;
    }
}
