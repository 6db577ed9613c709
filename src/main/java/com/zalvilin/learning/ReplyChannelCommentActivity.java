package com.zalvilin.learning;

import android.content.Intent;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.NetworkCallForChannelPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replies to one comment of a wall post ("commentObj", of post "postId"), shown and answered
 * as ReplyThreadActivity does. Leaving returns RESULT_OK with the parent's "commentId" and its
 * "replies", which the post screen merges into its list.
 */
public class ReplyChannelCommentActivity extends ReplyThreadActivity {

	private int postId;

	@Override
	protected void readPost(Intent intent) {
		// 0 when the extra is missing, and sent as the post id all the same.
		postId = intent.getIntExtra("postId", 0);
		// Tracked under "sessionscreen" when given, "SINGLE POST" otherwise.
		EduposseApplication.getInstance().trackEvent(intent.getStringExtra("sessionscreen") == null ? "SINGLE POST"
				: intent.getStringExtra("sessionscreen"), "CLICK", "REPLY COMMENT");
	}

	@Override
	protected void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException {
		requestBean.setMethod("post_channel_reply");
		jsonRequest.putOpt("opcode", "replyCommentChannel");
		jsonRequest.put("postid", postId);
		jsonRequest.put("parentcommentid", parentComment.getCommentId());
		jsonRequest.put("appName", "EPMOB1.0");
	}

	@Override
	protected void send(RequestBean requestBean) {
		new NetworkCallForChannelPost(requestBean, this).execute();
	}

	/** The reply to post_channel_reply: the parent comment with the new reply among its replies. */
	public void responseForReply(ChannelCommentBean commentBean) {
		// An answer with no replies counts as a failed call. The typed text stays in the box for
		// sending again.
		if (commentBean == null || commentBean.getRepliesComments() == null || commentBean.getRepliesComments().size() == 0) {
			ToastLayout.show(this, getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
			return;
		}
		replyEditText.setText("");
		// The server sends the parent with its replies. Only ids not listed yet are appended, so
		// shown replies are neither doubled nor moved.
		for (ChannelCommentBean newReply : commentBean.getRepliesComments()) {
			boolean known = false;
			for (ChannelCommentBean shown : replies) {
				if (shown.getCommentId() == newReply.getCommentId()) {
					known = true;
					break;
				}
			}
			if (!known) {
				replies.add(newReply);
			}
		}
		adapter.notifyDataSetChanged();
		// The header row shifts positions by one, so the reply count lands on the last reply: with
		// 3 replies, position 3.
		replyList.setSelection(adapter.getCount());
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("commentId", parentComment.getCommentId());
		// Set before super.onBackPressed finishes the screen, so the caller receives it.
		result.putExtra("replies", replies);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}
}
