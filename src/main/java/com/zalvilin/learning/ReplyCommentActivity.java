package com.zalvilin.learning;

import android.content.Intent;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.NetworkCallForLessonPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replies to one comment of a lesson post ("commentObj" of post "rchrefId", in training
 * "trbrefId"), shown and answered as ReplyThreadActivity does, with the box to reply only when
 * "canDoAction" allows it. Leaving returns RESULT_OK with the comment and its current replies as
 * "commentObj".
 */
public class ReplyCommentActivity extends ReplyThreadActivity {

	private int rchrefid;
	private int trbrefid;
	private boolean isForAnnualPlanner;
	private boolean canDoAction;

	@Override
	protected void readPost(Intent intent) {
		// Missing extras are sent as their defaults: rchrefid 0, trbrefid -1.
		rchrefid = intent.getIntExtra("rchrefId", 0);
		trbrefid = intent.getIntExtra("trbrefId", -1);
		isForAnnualPlanner = intent.getBooleanExtra("isForAnnualPlanner", false);
		// Defaults to true, so callers that don't pass it get the reply box.
		canDoAction = intent.getBooleanExtra("canDoAction", true);
	}

	/** A closed training's lesson can be read but not commented on. */
	@Override
	protected boolean canReply() {
		return canDoAction;
	}

	@Override
	protected void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException {
		requestBean.setMethod("upload_reply_comment");
		jsonRequest.putOpt("opcode", "replyrccomment");
		jsonRequest.put("rchrefid", rchrefid);
		jsonRequest.put("trbrefid", trbrefid);
		jsonRequest.put("isforannualplanner", isForAnnualPlanner);
		jsonRequest.put("cmtparentid", parentComment.getCommentId());
	}

	@Override
	protected void send(RequestBean requestBean) {
		new NetworkCallForLessonPost(requestBean, this).execute();
	}

	/** The reply to upload_reply_comment: the whole thread as the server now has it. */
	public void responseForReplies(UploadCommentBean bean) {
		// Only "success", in any case, updates the thread. Otherwise the server's message is
		// shown, or the slow-connection text when it is null or empty, and the typed reply stays.
		if (bean == null || bean.response == null || !bean.response.equalsIgnoreCase("success")) {
			ToastLayout.show(this, bean == null || bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.internet_connection_is_slow) : bean.message, ToastLayout.sDuration);
			return;
		}
		replyEditText.setText("");
		if (bean.getRepliesCommentbeans() != null) {
			// Refilled in place because the adapter holds this same list. A null list from the
			// server leaves the shown replies as they are.
			replies.clear();
			replies.addAll(bean.getRepliesCommentbeans());
		}
		adapter.notifyDataSetChanged();
		replyList.setSelection(adapter.getCount());
	}

	@Override
	public void onBackPressed() {
		// parentComment now carries the replies as shown here, including those added on this
		// screen.
		parentComment.setRepliesComments(replies);
		Intent result = new Intent();
		result.putExtra("commentObj", parentComment);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}
}
