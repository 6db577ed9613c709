package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.ChannelPostCmtBean;
import com.zalvilin.beans.CommentsBn;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.PostInfoCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.PostGroupInfoActivity;
import com.zalvilin.learning.ReplyChannelCommentActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;

/**
 * Runs the requests of a single wall post screen (the post, its comments, likes, shares and read
 * tracks, the lesson a post links to), of the screens listing who liked or read a post and the
 * comment reply screen, and the certificate correction request in the background, stores what
 * the screens read back offline, and hands the result to the calling activity.
 */
public class NetworkCallForChannelPost extends NetworkCallTask {

	public NetworkCallForChannelPost(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// A request without a method sends nothing and yields null.
		if (requestBean.getMethod() == null) {
			return null;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost") || requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost_silent")) {
			ChannelCommonBean channelCommonBean = new ChannelCommonBean();
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			// On failure nothing is stored, and the bean carries the failure text for the screen.
			if (isFailure(feed)) {
				channelCommonBean.setException(feed);
				return channelCommonBean;
			}
			channelCommonBean = parser.channelResponseParsingForSinglePost(feed);
			// The post is kept so the screen can show it offline next time.
			if (channelCommonBean.getStatus() != null && channelCommonBean.getStatus().equalsIgnoreCase("success")) {
				new AccessDatabaseTables().insertChannelInformation(context, channelCommonBean);
			}
			return channelCommonBean;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_channel_comments")) {
			return answer(context, new CommentsBn(), parser::parseComment);
		} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_comments")) {
			return answer(context, new ChannelPostCmtBean(), parser::parsePostComment);
		} else if (requestBean.getMethod().equalsIgnoreCase("delete_channel_comments")) {
			// The screens remove the comment for any reply, so a failed call gets no callback.
			return answer(context, null, parser::parseDeleteComment);
		} else if (requestBean.getMethod().equalsIgnoreCase("set_like_dislike")) {
			return answer(context, new LikeDislikeBean(), parser::likeDislikeParser);
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share")) {
			return answer(context, null, parser::updateProfileInformationParsing);
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_track_screen")) {
			// The tracks stay queued for the next attempt.
			return answer(context, null, parser::trackResponseParsing);
		} else if (requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")) {
			// The lesson feed a post links to comes back as a SubjectTopicContainerBean for the
			// post screens.
			return chapterFeed(context);
		} else if (requestBean.getMethod().equalsIgnoreCase("certificate_request_correction")) {
			ConflictCommonBean conflictCommonBean = new ConflictCommonBean();
			String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
			// A bean without a status lets the screen offer a retry.
			if (!isFailure(feed)) {
				conflictCommonBean = parser.conflictsForEnrollment(feed, context);
			} else {
				conflictCommonBean.setStatus(null);
			}
			return conflictCommonBean;
		} else if (requestBean.getMethod().equalsIgnoreCase("get_channel_likes")) {
			// A bucket without a status lets the screen offer a retry.
			return answer(context, new ChannelLikeBucketBean(), parser::channelLikeParing);
		} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_reply")) {
			return answer(context, new ChannelCommentBean(), parser::channelCommentReplyParsingForUpload);
		} else if (requestBean.getMethod().equalsIgnoreCase("get_post_info")) {
			return answer(context, new PostInfoCommonBean(), parser::postInfoParsing);
		}
		// Unknown methods send nothing and yield null.
		return null;
	}

	@Override
	protected void respond(Object result) {
		// Each reply goes only to the activity types listed for its method. Any other activity
		// receives nothing, and the result is dropped.
		if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost")) {
			// The casts rely on send returning the matching bean type for each method.
			ChannelCommonBean bean = (ChannelCommonBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).responseForSinglePost(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).responseForSinglePost(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost_silent")) {
			// The silent reply only reaches the regular post screen. The notification variant
			// receives nothing for it.
			ChannelCommonBean bean = (ChannelCommonBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).responseForSinglePostSilent(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("get_channel_comments")) {
			CommentsBn bean = (CommentsBn) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).showComments(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).showComments(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_comments")) {
			ChannelPostCmtBean bean = (ChannelPostCmtBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).showAddedComment(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).showAddedComment(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("delete_channel_comments")) {
			DeleteCmtBean bean = (DeleteCmtBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).deleteChnnlCmtsResponse(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).deleteChnnlCmtsResponse(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("set_like_dislike")) {
			LikeDislikeBean bean = (LikeDislikeBean) result;
			// The request carries no list position; the post screens ignore it.
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).channelLikeResponse(bean, 0);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).channelLikeResponse(bean, 0);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share")) {
			ProfileInformationBean bean = (ProfileInformationBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).channelResponseForShare(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).channelResponseForShare(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("channel_track_screen")) {
			// Track replies go to both post screens and also to the PDF and YouTube player
			// screens.
			ChannelCommonBean bean = (ChannelCommonBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).reponseForTrackChannel(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).reponseForTrackChannel(bean);
			} else if (activity instanceof PdfRenderActivity) {
				((PdfRenderActivity) activity).reponseForTrackChannel(bean);
			} else if (activity instanceof YoutubeVideoPlayerForChannelActivity) {
				((YoutubeVideoPlayerForChannelActivity) activity).reponseForTrackChannel(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("get_feed_for_modules_subject_notification")) {
			SubjectTopicContainerBean bean = (SubjectTopicContainerBean) result;
			if (activity instanceof ChannelPostNewActivity) {
				((ChannelPostNewActivity) activity).responseForLessonFeedPost(bean);
			} else if (activity instanceof ChannelPostNewNotificationActivity) {
				((ChannelPostNewNotificationActivity) activity).responseForLessonFeedPost(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("certificate_request_correction")) {
			// The correction request answers only the certificate details screen.
			ConflictCommonBean bean = (ConflictCommonBean) result;
			if (activity instanceof VerifyCertificateDetailsActivity) {
				((VerifyCertificateDetailsActivity) activity).responseForUpdateProfileInformation(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("get_channel_likes")) {
			// The like list, reply and post info screens each receive only their own method's
			// reply.
			ChannelLikeBucketBean bean = (ChannelLikeBucketBean) result;
			if (activity instanceof ChannelLikeUsersActivity) {
				((ChannelLikeUsersActivity) activity).responseForLikes(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_reply")) {
			ChannelCommentBean bean = (ChannelCommentBean) result;
			if (activity instanceof ReplyChannelCommentActivity) {
				((ReplyChannelCommentActivity) activity).responseForReply(bean);
			}
		} else if (requestBean.getMethod().equalsIgnoreCase("get_post_info")) {
			PostInfoCommonBean bean = (PostInfoCommonBean) result;
			if (activity instanceof PostGroupInfoActivity) {
				((PostGroupInfoActivity) activity).responseForPostInfo(bean);
			}
		}
	}

}
