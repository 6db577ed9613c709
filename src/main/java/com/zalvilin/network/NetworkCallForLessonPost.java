package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.LessonLikeUsersActivity;
import com.zalvilin.learning.ReplyCommentActivity;
import com.zalvilin.learning.SingleLessonPostActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the requests of the lesson post screen (the post, its comments, likes and shares, the
 * chapter a link points to), of the helpful-users and comment reply screens and the video quiz
 * answers in the background. A request without a method sends the stored lesson
 * ratings and brings back the ratings and chapter completion, which are stored.
 */
public class NetworkCallForLessonPost extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Activity activity;
	private EduposseParser parser;
	private ProgressDialog Dialog;

	public NetworkCallForLessonPost(RequestBean requestBean, Activity activity) {
		super();
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = null;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			// Nothing is sent without a stored auth token.
			Singleton singleton = Singleton.getReferenceProvider(context);
			String authToken = singleton.getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			if (requestBean.getMethod() == null || requestBean.getMethod().equalsIgnoreCase("")) {
				// The stored ratings go out; the reply carries the ratings and completion of the
				// lessons and chapters, which are written to the lesson tables.
				JSONArray ratings = new JSONArray();
				try {
					ratings = new JSONArray(singleton.getSharedPreferences().getString("feeds_rating_details", ""));
				} catch (JSONException e) {
				}
				JSONObject jso = new JSONObject();
				jso.put("opcode", "sync-lesson-ratings");
				jso.put("apikey", "YOUR_API_KEY");
				jso.put("appName", "EPMOB1.0");
				jso.put("ratings", ratings);
				String feed = NetworkConnnection.getFeedFromNetwork(jso, context);
				if (isFailure(feed)) {
					return null;
				}
				RatingAndChannelResponseBean bean = parser.ratingandChannelResponseParsing(feed);
				if (bean.response != null && bean.response.equals("success")) {
					new AccessDatabaseTables().updateOverAllRatingInLpTableThroughRefId(context, bean);
				}
				return bean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost2") || requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost")) {
				SubjectPostContainerBean subjectPostContainerBean = new SubjectPostContainerBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return subjectPostContainerBean;
				}
				if (requestBean.getDirtyFlagClass() != null)
					requestBean.getDirtyFlagClass().canHit(true);
				subjectPostContainerBean = parser.feedPostResponseParsing(feed, context);
				if (subjectPostContainerBean.response != null && subjectPostContainerBean.response.equalsIgnoreCase("success")) {
					if (requestBean.getDirtyFlagClass() != null)
						requestBean.getDirtyFlagClass().putCurrentTime();
				}
				return subjectPostContainerBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_more_comments_for_singlepost")) {
				UploadCommentBean uploadCommentBean = new UploadCommentBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					uploadCommentBean = parser.getCommentsForLesson(feed);
				}
				return uploadCommentBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")) {
				SubjectTopicContainerBean subjectTopicContainerBean = new SubjectTopicContainerBean();
				String feed = NetworkConnnection.getFeedFromNetwork(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return subjectTopicContainerBean;
				}
				subjectTopicContainerBean = parser.feedResponseParsing(feed, context);
				if (subjectTopicContainerBean.response.equalsIgnoreCase("success")) {
					insertChapter(context, subjectTopicContainerBean);
				}
				return subjectTopicContainerBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share_for_lesson")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean profileInformationBean = parser.updateProfileInformationParsing(feed);
				return profileInformationBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("like_operation_for_lesson")) {
				CommonResponseBean commonResponseBean = new CommonResponseBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					commonResponseBean = parser.commonParsingForStatus(feed);
				}
				return commonResponseBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("upload_comment")) {
				UploadCommentBean uploadCommentBean = new UploadCommentBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					uploadCommentBean = parser.uploadCommentsForLesson(feed);
				}
				return uploadCommentBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("delete_lesson_comments")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				DeleteCmtBean deleteCmtBean = parser.parseDeleteComment(feed);
				return deleteCmtBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_lesson_likes")) {
				ChannelLikeBucketBean channelLikeBucketBean = new ChannelLikeBucketBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				// A bucket without a status lets the screen offer a retry.
				if (!isFailure(feed)) {
					channelLikeBucketBean = parser.lessonLikeParing(feed);
				}
				return channelLikeBucketBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("upload_reply_comment")) {
				UploadCommentBean uploadCommentBean = new UploadCommentBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					uploadCommentBean = parser.repliesArrayBean(feed);
				}
				return uploadCommentBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("submit_video_quiz")) {
				// The player has already shown the score; the answer is only read, nobody is told.
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					parser.parseQuizSubmissionResponse(feed);
				}
				return null;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the chapter under the ids of the request, as the home screen task does: "rcmrefid"
	 * and "trbrefid" are required, the annual planner ids default to -1 and the names to "".
	 */
	private void insertChapter(Context context, SubjectTopicContainerBean bean) throws Exception {
		JSONObject jsonObject = requestBean.getJsonRequest();
		int rcmrefid = jsonObject.getInt("rcmrefid");
		int trbrefid = jsonObject.getInt("trbrefid");
		int aprefid = jsonObject.has("aprefid") ? jsonObject.getInt("aprefid") : -1;
		int slicerefid = jsonObject.has("slicerefid") ? jsonObject.getInt("slicerefid") : -1;
		String bookcode = jsonObject.has("book") ? jsonObject.getString("book") : "";
		String vchaptername = jsonObject.has("vchaptername") ? jsonObject.getString("vchaptername") : "";
		int bookrefid = jsonObject.has("bookrefid") ? jsonObject.getInt("bookrefid") : -1;
		new AccessDatabaseTables().insertChapterData(context, bean, rcmrefid, trbrefid, aprefid, slicerefid, bookcode, vchaptername, bookrefid, rcmrefid);
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (Dialog != null && Dialog.isShowing()) {
				Dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPostExecute(result);
		try {
			// A null result, from a missing token, a failed call or an error, gets no callback.
			if (result != null && activity instanceof SingleLessonPostActivity) {
				SingleLessonPostActivity lessonPost = (SingleLessonPostActivity) activity;
				if (requestBean.getMethod() == null || requestBean.getMethod().equalsIgnoreCase("")) {
					lessonPost.reponseForRatingData((RatingAndChannelResponseBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost2")) {
					lessonPost.responseForRefreshPostForDB((SubjectPostContainerBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost")) {
					lessonPost.responseForRefreshPost((SubjectPostContainerBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("get_more_comments_for_singlepost")) {
					lessonPost.responseForCommentsHit((UploadCommentBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")) {
					lessonPost.responseForLessonFeedPost((SubjectTopicContainerBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share_for_lesson")) {
					lessonPost.channelResponseForShare((ProfileInformationBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("like_operation_for_lesson")) {
					lessonPost.responseForLikeOperation((CommonResponseBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("upload_comment")) {
					lessonPost.responseForUploadComment((UploadCommentBean) result);
				} else if (requestBean.getMethod().equalsIgnoreCase("delete_lesson_comments")) {
					lessonPost.deleteChnnlCmtsResponse((DeleteCmtBean) result);
				}
			} else if (result != null && requestBean.getMethod() != null) {
				if (requestBean.getMethod().equalsIgnoreCase("get_lesson_likes")) {
					if (activity instanceof LessonLikeUsersActivity) {
						((LessonLikeUsersActivity) activity).responseForLikes((ChannelLikeBucketBean) result);
					}
				} else if (requestBean.getMethod().equalsIgnoreCase("upload_reply_comment")) {
					if (activity instanceof ReplyCommentActivity) {
						((ReplyCommentActivity) activity).responseForReplies((UploadCommentBean) result);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** True for the failure names the transport returns instead of a body. */
	private boolean isFailure(String feed) {
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity != null) {
			Dialog = new ProgressDialog(activity);
			if (requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
				Dialog.setMessage(requestBean.getDialogText());
			} else {
				Dialog.setMessage("Loading...");
			}
			Dialog.setCancelable(false);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			if (requestBean.isDialogShow()) {
				Dialog.show();
			}
		}
	}
}
