package com.zalvilin.classes;
import android.content.Context;
import com.zalvilin.beans.CarsoualBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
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
import com.zalvilin.learning.EduposseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser 
{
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
	
	
}
