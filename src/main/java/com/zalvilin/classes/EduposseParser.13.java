package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ImageCachingBean;
import com.zalvilin.beans.LPFeedImageSetBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.network.ConnectionStatus;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {
	
	/**
	 * Takes one ImageCachingBean and asks Picasso to fetch every non-empty URL in its list into
	 * the cache; only the first varargs element is read, so extra beans are ignored.
	 */
	class AsyncTaskForImageCaching extends AsyncTask<ImageCachingBean, Void, Void> {

		@Override
		protected Void doInBackground(ImageCachingBean... arg0) {
			Context context=arg0[0].getCtx();
			ArrayList<String> listUrl=arg0[0].getListUrl();
			Picasso picasso = Singleton.getReferenceProvider(context).getPicasso(context);
			//this code is use for caching images from url using picasso
			if(ConnectionStatus.isInternetOn(context)){
				// Any exception while queuing fetches ends the loop silently; URLs after the
				// failing one are not prefetched.
				try{
				for (int i = 0; i < listUrl.size(); i++) {
					// Connectivity is rechecked per URL so the loop stops issuing fetches once the
					// connection drops partway through the list.
					if(ConnectionStatus.isInternetOn(context)){
						if(!listUrl.get(i).equalsIgnoreCase("")){
							picasso.load(listUrl.get(i)).fetch();
						}
					}
				}
				
				}catch(Exception e){
					
				}
			}
			return null;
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
}
