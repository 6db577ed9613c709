package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.ChannelLikeUsersActivity;
import com.zalvilin.learning.ChannelPostNewActivity;
import com.zalvilin.learning.ChannelPostNewNotificationActivity;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.PostGroupInfoActivity;
import com.zalvilin.learning.ReplyChannelCommentActivity;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;

import org.json.JSONObject;

/**
 * Runs the requests of a single wall post screen (the post, its comments, likes, shares and read
 * tracks, the lesson a post links to), of the screens listing who liked or read a post and the
 * comment reply screen, and the certificate correction request in the background, stores what
 * the screens read back offline, and hands the result to the calling activity.
 */
public class NetworkCallForChannelPost extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Activity activity;
	private EduposseParser parser;
	private ProgressDialog Dialog;

	public NetworkCallForChannelPost(RequestBean requestBean, Activity activity) {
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
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			if (requestBean.getMethod() == null) {
				return null;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost") || requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost_silent")) {
				ChannelCommonBean channelCommonBean = new ChannelCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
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
				CommentsBn commentsBn = new CommentsBn();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					commentsBn = parser.parseComment(feed);
				}
				return commentsBn;
			} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_comments")) {
				ChannelPostCmtBean channelPostCmtBean = new ChannelPostCmtBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					channelPostCmtBean = parser.parsePostComment(feed);
				}
				return channelPostCmtBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("delete_channel_comments")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				// The screens remove the comment for any reply, so a failed call gets no callback.
				if (isFailure(feed)) {
					return null;
				}
				DeleteCmtBean deleteCmtBean = parser.parseDeleteComment(feed);
				return deleteCmtBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("set_like_dislike")) {
				LikeDislikeBean likeDislikeBean = new LikeDislikeBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					likeDislikeBean = parser.likeDislikeParser(feed);
				}
				return likeDislikeBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("channel_hit_for_share")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (isFailure(feed)) {
					return null;
				}
				ProfileInformationBean profileInformationBean = parser.updateProfileInformationParsing(feed);
				return profileInformationBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("channel_track_screen")) {
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				// The tracks stay queued for the next attempt.
				if (isFailure(feed)) {
					return null;
				}
				ChannelCommonBean channelCommonBean = parser.trackResponseParsing(feed);
				return channelCommonBean;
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
				ChannelLikeBucketBean channelLikeBucketBean = new ChannelLikeBucketBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				// A bucket without a status lets the screen offer a retry.
				if (!isFailure(feed)) {
					channelLikeBucketBean = parser.channelLikeParing(feed);
				}
				return channelLikeBucketBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("post_channel_reply")) {
				ChannelCommentBean channelCommentBean = new ChannelCommentBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					channelCommentBean = parser.channelCommentReplyParsingForUpload(feed);
				}
				return channelCommentBean;
			} else if (requestBean.getMethod().equalsIgnoreCase("get_post_info")) {
				PostInfoCommonBean postInfoCommonBean = new PostInfoCommonBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					postInfoCommonBean = parser.postInfoParsing(feed);
				}
				return postInfoCommonBean;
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
			if (result != null) {
				if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost")) {
					ChannelCommonBean bean = (ChannelCommonBean) result;
					if (activity instanceof ChannelPostNewActivity) {
						((ChannelPostNewActivity) activity).responseForSinglePost(bean);
					} else if (activity instanceof ChannelPostNewNotificationActivity) {
						((ChannelPostNewNotificationActivity) activity).responseForSinglePost(bean);
					}
				} else if (requestBean.getMethod().equalsIgnoreCase("get_post_for_singlechannelpost_silent")) {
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
					ConflictCommonBean bean = (ConflictCommonBean) result;
					if (activity instanceof VerifyCertificateDetailsActivity) {
						((VerifyCertificateDetailsActivity) activity).responseForUpdateProfileInformation(bean);
					}
				} else if (requestBean.getMethod().equalsIgnoreCase("get_channel_likes")) {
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
