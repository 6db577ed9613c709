package com.zalvilin.classes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.GroupFeedBean;
import com.zalvilin.beans.ImageCachingBean;
import com.zalvilin.beans.LPFeedImageSetBean;
import com.zalvilin.beans.LPFeedLikeBean;
import com.zalvilin.beans.LinksFeedBean;
import com.zalvilin.beans.McqQuestionCommonBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.SubjectTopicFeedBean;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.network.ConnectionStatus;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduposseParser {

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
}
