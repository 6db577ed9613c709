package com.zalvilin.learning;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalvilin.adapter.ChannelCommentAdapter;
import com.zalvilin.beans.ChannelBean;
import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.DeleteCmtBean;
import com.zalvilin.beans.LikeDislikeBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ChannelPostDataLogging;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.vanniktech.emoji.EmojiEditText;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPostNewActivity extends BaseActivity implements View.OnClickListener {
	private int postId;
	private ImageView headerlikeImage;
	private LinearLayout likeLayout;
	private ListView commentList;
	private Singleton singleton;
	private ArrayList<ChannelCommentBean> channelComment;
	private boolean checkUpdateEntry;
	boolean flag;
	private ProfileInformationBean profileBean;
	private ChannelBean channelbean;
	private long sessionTimeforYouTube;
	private int seekCount,listpositionDelete;
	private double startTimeForCheck, stopTimeForCheck, elapseTime;
	private String startDatetime,SCREEN;
	private int listposition;
	private TextView likevalue, commentvalue;
	private ImageView likevalueIcon;
	private String commentId;
	private ChannelCommentAdapter cnlCmntAdprt;
	private RelativeLayout rl_morecomments_progress,rl_total_like;
	private EmojiEditText cmtEditText;

	/**
	 * Same result bundle as backPressed, but it finishes directly without logging the view time or
	 * animating.
	 */
	public void backPressedFromOut() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", listposition);

		stopTimeForCheck = System.currentTimeMillis();
		// Converts the accumulated milliseconds to seconds in place, as in backPressed.
		elapseTime = elapseTime
				+ (double) (stopTimeForCheck - startTimeForCheck);
		// the stored elapsed time is kept in seconds from here on
		elapseTime = elapseTime / 1000;
		bundle.putDouble("elapseTime", elapseTime);
		bundle.putDouble("seenlength", sessionTimeforYouTube / 1000);
		bundle.putInt("seekcount", seekCount);

		bundle.putInt("postId", channelbean.getPostId());
		bundle.putString("startDatetime", startDatetime);
		bundle.putInt("parentPostId", channelbean.getPostId());
		bundle.putString("cameFrom", "CHANNEL");
		bundle.putSerializable("data", channelbean);

		intent.putExtras(bundle);
		setResult(ConstantValues.CHANNEL_RESULT_CODE, intent);
		finish();
	}

	/**
	 * Records the session result, logs the view time and closes the screen with a slide animation.
	 * setResult runs before super.onBackPressed so the caller receives this intent when the
	 * activity finishes.
	 */
	public void backPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", listposition);

		stopTimeForCheck = System.currentTimeMillis();
		// elapseTime holds milliseconds until this point. The current span is added before
		// dividing, so 4000 ms stored plus a 6000 ms span gives 10.0 seconds.
		elapseTime = elapseTime
				+ (double) (stopTimeForCheck - startTimeForCheck);
		// the stored elapsed time is kept in seconds from here on
		elapseTime = elapseTime / 1000;
		bundle.putDouble("elapseTime", elapseTime);
		// sessionTimeforYouTube is a long, so this is integer division before widening to double:
		// 2500 ms becomes 2.0, not 2.5.
		bundle.putDouble("seenlength", sessionTimeforYouTube / 1000);
		bundle.putInt("seekcount", seekCount);

		bundle.putInt("postId", channelbean.getPostId());
		bundle.putString("startDatetime", startDatetime);
		bundle.putInt("parentPostId", channelbean.getPostId());
		bundle.putString("cameFrom", "CHANNEL");
		bundle.putSerializable("data", channelbean);

		intent.putExtras(bundle);
		setResult(ConstantValues.CHANNEL_RESULT_CODE, intent);

		// The view time is logged only on this path. backPressedFromOut returns the same result
		// extras but skips this logging and the transition animation.
		ChannelPostDataLogging channelPostDataLogging = new
				ChannelPostDataLogging(ChannelPostNewActivity.this);
		channelPostDataLogging.updateViewTime(postId,elapseTime,SCREEN);
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}

	/**
	 * Remembers the list position so deleteChnnlCmtsResponse can remove the same row once the
	 * server answers. The request is sent only when a connection is available.
	 */
	public void deleteCmtChannelPost(int position, int commentId) {
		Log.e("channel post cmmnet", "position "+position+" comment id "+commentId);
		this.listpositionDelete = position;
		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			requestBean.setMethod("delete_channel_comments");
			requestBean.setDialogShow(false);
			json.putOpt("opcode", "deleteCommentChannel");
			json.put("appName", "EPMOB1.0");
			json.putOpt("commentId", commentId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);

		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();

		} else {
			Utils.noInternetConnection(this);
		}
	}

	/**
	 * A null bean means the delete gave no result, and the list and counters are then left as they
	 * are.
	 */
	public void deleteChnnlCmtsResponse(DeleteCmtBean deleteCmtBean) {

		if (deleteCmtBean != null) {
			// The id has to be read before the row is removed, because remove shifts every later
			// element down by one.
			int idComment = channelComment.get(listpositionDelete).getCommentId();
			int postId = channelbean.getPostId();

			channelComment.remove(listpositionDelete);


			removeDublicates();
			cnlCmntAdprt.notifyDataSetChanged();
			commentList.invalidateViews();

			// The new total is also passed to the local table, so the stored count matches what
			// the screen shows.
			final int totalComment = channelbean.getTotalComment() - 1;
			channelbean.setTotalComment(totalComment);

			cnlCmntAdprt.update(channelComment);
			// Label rules: more than one comment uses the plural word and exactly one uses the
			// singular. With zero comments only the share count is shown, and with no shares the
			// text is empty. A share count of 1 takes the singular share word.
			if (channelbean.getTotalComment() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount() == 0) {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_));
				}else if (channelbean.getSharecount() == 1) {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) +
							"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
				} else {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " +getResources().getString(R.string._shares));
				}
			} else {
				if (channelbean.getTotalComment() == 0) {
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText("");
					}else if (channelbean.getSharecount() == 1) {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));
					}else if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) +
								"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
					} else {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				}
			}

			setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

			new AccessDatabaseTables().deleteCommentInChannelFeedCommentTable(this,idComment,totalComment,postId);


		}
	}



	/**
	 * Toggles the user's like on the screen and in the local tables first, then tells the server.
	 */
	public void likeOperation() {

		int postId = channelbean.getPostId();
		// This is captured before the toggle, so the request carries the new state: a post that
		// was liked sends false and -1, and an unliked one sends true and 1.
		boolean temstatus = channelbean.isYouLike();
		int likestatus, count;
		if (!channelbean.isYouLike()) {
			headerlikeImage.setBackgroundResource(R.drawable.like_blue);
			channelbean.setYouLike(true);
			count = channelbean.getLikes() + 1;
			channelbean.setLikes(count);

			// One or more likes show the count and the icon. Zero clears the text and hides the
			// icon but leaves the row visibility unchanged.
			if (channelbean.getLikes() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText(channelbean.getLikes() + "");
			} else {
				if (channelbean.getLikes() == 0) {
					likevalue.setText("");
					likevalueIcon.setVisibility(View.GONE);
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					likevalueIcon.setVisibility(View.VISIBLE);
					likevalue.setText(channelbean.getLikes() + "");
				}
			}

			ChannelLikeBean likeBean = new ChannelLikeBean();
			likeBean.setUserid(profileBean.getUsmrefid());
			likeBean.setUsername("You");
			likeBean.setUserpicture(profileBean.getProfilepicture());
			// The timestamp is formatted in Asia/Calcutta and then parsed back with the same zone,
			// so the relative like date is computed from that same instant.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
			s.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			String format = s.format(Calendar.getInstance().getTime());
			likeBean.setActuallikedate(format);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE); simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			try {
				likeBean.setLikedate(com.lantemex.util.Utils.timeDifference(simpleDateFormat.parse(format)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (profileBean.getSchoolname() != null) {
				likeBean.setUserSchool(profileBean.getSchoolname());
			}else {
				likeBean.setUserSchool("");
			}


			int postId1 = channelbean.getPostId();
			new AccessDatabaseTables().insertChapterSingleUserLike(this,likeBean,postId1);

			new AccessDatabaseTables().updateIsLikeInChannelFeedTable(this,channelbean.getPostId(),true,count);

		} else if (channelbean.isYouLike()) {

			headerlikeImage.setBackgroundResource(R.drawable.like_post);
			channelbean.setYouLike(false);
			count = channelbean.getLikes() - 1;
			channelbean.setLikes(count);

			if (channelbean.getLikes() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				likevalueIcon.setVisibility(View.VISIBLE);
				likevalue.setText(channelbean.getLikes() + "");

			} else {
				if (channelbean.getLikes() == 0) {

					likevalue.setText("");
					likevalueIcon.setVisibility(View.GONE);
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					likevalueIcon.setVisibility(View.VISIBLE);
					likevalue.setText(channelbean.getLikes() + "");
				}
			}

			// Removing the like deletes every row for this user id in the channel like table, not
			// only the row for this post.
			new AccessDatabaseTables().deleteAllDataByUserIdInChannelLikeTable(this,profileBean.getUsmrefid());

			new AccessDatabaseTables().updateIsLikeInChannelFeedTable(this,channelbean.getPostId(),false,count);

		}

		likeLayout.setClickable(true);
		boolean status;

		if (temstatus) {
			status = false;
			likestatus = -1;
		} else {
			status = true;
			likestatus = 1;
		}

		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			requestBean.setMethod("set_like_dislike");
			requestBean.setDialogShow(false);
			// The like button stays disabled while the request is in flight. channelLikeResponse
			// re-enables it, and so does the offline branch below, where no request is sent.
			likeLayout.setClickable(false);
			Log.e("clickable", "false");
			json.putOpt("opcode", "likedislike");
			json.putOpt("likedislike", status);
			json.putOpt("appName", "EPMOB1.0");
			json.putOpt("objrefid", postId);
			json.putOpt("objtype", "ESCCHP");
			json.putOpt("likestatus", likestatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ChannelPostDataLogging channelPostDataLogging = new
				ChannelPostDataLogging(ChannelPostNewActivity.this);
		channelPostDataLogging.updateLikeOrNot(this.postId,status,SCREEN);

		requestBean.setActivity(this);
		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();
		} else {
			likeLayout.setClickable(true);
		}
	}

	/**
	 * The only effect of the server reply is to let the user press like again.
	 */
	public void channelLikeResponse(LikeDislikeBean likedisLikeBean, int position) {
		likeLayout.setClickable(true);
	}

	public void updateCmtChannelPost(int position, int commentId, String comment) {
		Log.e("channel post cmmnet", "position "+position+" comment id "+commentId+" comment = "+comment);
		// The comment is placed in the editor, and the flag marks the next send as an edit rather
		// than a new comment.
		cmtEditText.setText(comment);
		checkUpdateEntry = true;
	}

	/**
	 * Uploads the pending tracking entries stored as a JSON array string under
	 * "channel_track_details". Nothing is sent while offline, so the entries stay stored for a
	 * later attempt.
	 */
	private void requestForChannelTrack() {
		RequestBean requestBean = new RequestBean();
		JSONObject json = new JSONObject();
		try {
			String tracks = singleton.getSharedPreferences().getString("channel_track_details", null);
			JSONArray jsonArray = new JSONArray(tracks);

			requestBean.setMethod("channel_track_screen");
			json.putOpt("opcode", "track-object");
			json.put("tracks", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestBean.setActivity(this);

		requestBean.setJsonRequest(json);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();
		}
	}

	/**
	 * The stored tracks are cleared only after the server reports success, so a failed upload
	 * keeps them for a retry.
	 */
	public void reponseForTrackChannel(ChannelCommonBean channelCommonBean) {
		if (channelCommonBean.getStatus().equalsIgnoreCase("success")) {
			singleton.getSharedPreferences().edit().putString("channel_track_details", null).commit();
		}
	}

	/**
	 * Adds one forward locally and redraws the counter row. No request is made here.
	 */
	public void updateForwardCount() {
		channelbean.setTotalforwards(channelbean.getTotalforwards() + 1);
		updateshareCommentForwardCountUI();
	}

	/**
	 * Uses the same comment and share label rules as deleteChnnlCmtsResponse, then appends the
	 * forward count.
	 */
	private void updateshareCommentForwardCountUI() {
			if (channelbean.getTotalComment() > 1) {
				rl_total_like.setVisibility(View.VISIBLE);
				if (channelbean.getSharecount() == 0) {
					commentvalue.setText(channelbean.getTotalComment() +" "+ getResources().getString(R.string._comments_));
				}else if(channelbean.getSharecount() == 1){
					commentvalue.setText(channelbean.getTotalComment() +" "+ getResources().getString(R.string._comments_)+
							"  "+"\u2022"+"  "+channelbean.getSharecount()+" "+getResources().getString(R.string._share));
				} else {
					commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comments_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._shares));
				}
			} else {
				if (channelbean.getTotalComment() == 0) {
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText("");
					}else if (channelbean.getSharecount() == 1) {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._share));
					} else {
						rl_total_like.setVisibility(View.VISIBLE);
						commentvalue.setText(channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				} else {
					rl_total_like.setVisibility(View.VISIBLE);
					if (channelbean.getSharecount() == 0) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_));
					}else if (channelbean.getSharecount() == 1) {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) +
								"  " + "\u2022" + "  " + channelbean.getSharecount() + " "+getResources().getString(R.string._share));
					} else {
						commentvalue.setText(channelbean.getTotalComment() + " " + getResources().getString(R.string._comment_) + "  " + "\u2022" + "  " + channelbean.getSharecount() + " " + getResources().getString(R.string._shares));
					}
				}
			}
		setForwardedCount(rl_total_like,commentvalue,channelbean.getTotalforwards());

	}

	/**
	 * The progress row for older comments shows only while the post's total is larger than the
	 * number of comments loaded. Nothing changes before the list exists.
	 */
	public void showLoadMoreCommentsUi() {
		if (channelComment != null) {
			if (channelbean.getTotalComment() > channelComment.size()) {
				rl_morecomments_progress.setVisibility(View.VISIBLE);

			} else {
				rl_morecomments_progress.setVisibility(View.GONE);

			}
		}
	}

	public void callEdit(int position, String txt) {

	}

	/**
	 * Writes the comment text to the channel feed table off the UI thread. The write is skipped
	 * when no post is loaded.
	 */
	class TestAsyncForSavingComment extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String str = params[0];
			if (channelbean != null) {
				new AccessDatabaseTables().updateCommentInChannelFeedTable(ChannelPostNewActivity.this, channelbean.getPostId(), str);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	// Orders comments by id: ascending, or descending when flag is set.
	public class HashMapComparator2 implements Comparator {
		/**
		 * flag is read from the activity on every call, so changing it between sorts reverses the
		 * order without creating a new comparator.
		 */
		public int compare(Object o1, Object o2) {
			if (!flag) {
				Integer id1 = ((ChannelCommentBean) o1).getCommentId();
				Integer id2 = ((ChannelCommentBean) o2).getCommentId();
				return id1.compareTo(id2);
			}
			Integer id1 = ((ChannelCommentBean) o1).getCommentId();
			Integer id2 = ((ChannelCommentBean) o2).getCommentId();
			return id2.compareTo(id1);
		}
	}

}
