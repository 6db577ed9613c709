package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.CommonResponseBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectPostContainerBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.UploadCommentBean;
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
public class NetworkCallForLessonPost extends NetworkCallTask {

	public NetworkCallForLessonPost(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// Both a null and an empty method select the ratings sync; respond tests the same pair.
		if (requestBean.getMethod() == null || requestBean.getMethod().equalsIgnoreCase("")) {
			// The stored ratings go out; the reply carries the ratings and completion of the
			// lessons and chapters, which are written to the lesson tables.
			JSONArray ratings = new JSONArray();
			// A missing preference gives "", which is not a JSON array; the catch keeps the empty
			// array, so an empty list is sent.
			try {
				ratings = new JSONArray(Singleton.getReferenceProvider(context).getSharedPreferences().getString("feeds_rating_details", ""));
			} catch (JSONException e) {
			}
			JSONObject jso = new JSONObject();
			jso.put("opcode", "sync-lesson-ratings");
			jso.put("apikey", "YOUR_API_KEY");
			jso.put("appName", "EPMOB1.0");
			jso.put("ratings", ratings);
			String feed = NetworkConnnection.getFeedFromNetwork(jso, context);
			// A failed sync returns null, so the screen gets no callback.
			if (isFailure(feed)) {
				return null;
			}
			RatingAndChannelResponseBean bean = parser.ratingandChannelResponseParsing(feed);
			// Only an exact, case-sensitive "success" writes the ratings; the bean goes to the
			// screen whatever its status.
			if (bean.response != null && bean.response.equals("success")) {
				new AccessDatabaseTables().updateOverAllRatingInLpTableThroughRefId(context, bean);
			}
			return bean;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost2") || requestBean.getMethod().equalsIgnoreCase("get_refresh_post_for_singlepost")) {
			SubjectPostContainerBean subjectPostContainerBean = new SubjectPostContainerBean();
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			// On failure the dirty flag is left as it was and the empty container goes back.
			if (isFailure(feed)) {
				return subjectPostContainerBean;
			}
			// Any answer allows the next hit at once; the time is stamped only on success.
			if (requestBean.getDirtyFlagClass() != null)
				requestBean.getDirtyFlagClass().canHit(true);
			subjectPostContainerBean = parser.feedPostResponseParsing(feed, context);
			if (subjectPostContainerBean.response != null && subjectPostContainerBean.response.equalsIgnoreCase("success")) {
				if (requestBean.getDirtyFlagClass() != null)
					requestBean.getDirtyFlagClass().putCurrentTime();
			}
			return subjectPostContainerBean;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_more_comments_for_singlepost")) {
			return answer(context, new UploadCommentBean(), parser::getCommentsForLesson);
		} else if (requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")) {
			return chapterFeed(context);
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share_for_lesson")) {
			// A failed share returns null and gets no callback.
			return answer(context, null, parser::updateProfileInformationParsing);
		} else if (requestBean.getMethod().equalsIgnoreCase("like_operation_for_lesson")) {
			return answer(context, new CommonResponseBean(), parser::commonParsingForStatus);
		} else if (requestBean.getMethod().equalsIgnoreCase("upload_comment")) {
			return answer(context, new UploadCommentBean(), parser::uploadCommentsForLesson);
		} else if (requestBean.getMethod().equalsIgnoreCase("delete_lesson_comments")) {
			// A failed delete returns null and gets no callback; the screen takes the parsed
			// result as a DeleteCmtBean.
			return answer(context, null, parser::parseDeleteComment);
		} else if (requestBean.getMethod().equalsIgnoreCase("get_lesson_likes")) {
			// A bucket without a status lets the screen offer a retry.
			return answer(context, new ChannelLikeBucketBean(), parser::lessonLikeParing);
		} else if (requestBean.getMethod().equalsIgnoreCase("upload_reply_comment")) {
			return answer(context, new UploadCommentBean(), parser::repliesArrayBean);
		} else if (requestBean.getMethod().equalsIgnoreCase("submit_video_quiz")) {
			// The player has already shown the score; the answer is only read, nobody is told.
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			if (!isFailure(feed)) {
				parser.parseQuizSubmissionResponse(feed);
			}
			return null;
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		// The lesson post screen gets only its own methods; likes or replies started from it get
		// no callback.
		if (activity instanceof SingleLessonPostActivity) {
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
		} else if (requestBean.getMethod() != null) {
			// Likes and replies reach only their own screens; any other method or activity drops
			// the result.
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
	}

}
