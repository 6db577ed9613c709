package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UploadCommentBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replies to one comment of a lesson post ("commentObj" of post "rchrefId", in training
 * "trbrefId"), with a box to reply when "canDoAction" allows it. The extras that pick the reply
 * shown and the keyboard are those of ReplyChannelCommentActivity. Leaving returns RESULT_OK with
 * the comment and its current replies as "commentObj". shownDialog is set by CommonDialog after
 * the fill-your-profile prompt, so the profile is read again on return.
 */
public class ReplyCommentActivity extends BaseActivity {

	public boolean shownDialog = false;

	private ChannelCommentBean parentComment;
	private ArrayList<ChannelCommentBean> replies = new ArrayList<ChannelCommentBean>();
	private int rchrefid;
	private int trbrefid;
	private boolean isForAnnualPlanner;
	private ListView replyList;
	private EditText replyEditText;
	private ReplyChannelCommentActivity.ReplyAdapter adapter;
	private ProfileInformationBean profileInformationBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.reply_comment_title), false);
		Intent intent = getIntent();
		parentComment = (ChannelCommentBean) intent.getSerializableExtra("commentObj");
		rchrefid = intent.getIntExtra("rchrefId", 0);
		trbrefid = intent.getIntExtra("trbrefId", -1);
		isForAnnualPlanner = intent.getBooleanExtra("isForAnnualPlanner", false);
		boolean canDoAction = intent.getBooleanExtra("canDoAction", true);
		int highlightedCommentId = intent.getIntExtra("commentId", -1);
		if (parentComment.getRepliesComments() != null) {
			replies.addAll(parentComment.getRepliesComments());
		}
		if (intent.getBooleanExtra("highlightlastcomment", false) && replies.size() > 0) {
			highlightedCommentId = replies.get(replies.size() - 1).getCommentId();
		}
		loadProfile();

		replyList = (ListView) findViewById(R.id.lv_reply_comments);
		replyEditText = (EditText) findViewById(R.id.et_reply_comment);
		View header = LayoutInflater.from(this).inflate(R.layout.item_reply_comment, replyList, false);
		ReplyChannelCommentActivity.ReplyAdapter.bind(this, header, parentComment, false);
		replyList.addHeaderView(header, null, false);
		adapter = new ReplyChannelCommentActivity.ReplyAdapter(this, replies);
		adapter.setHighlightedCommentId(highlightedCommentId);
		replyList.setAdapter(adapter);
		for (int i = 0; i < replies.size(); i++) {
			if (replies.get(i).getCommentId() == highlightedCommentId) {
				replyList.setSelection(i + 1);
				break;
			}
		}

		// A closed training's lesson can be read but not commented on.
		findViewById(R.id.ll_reply_comment_compose).setVisibility(canDoAction ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_reply_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
		if (canDoAction && intent.getBooleanExtra("showKeyboard", false)) {
			replyEditText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shownDialog) {
			shownDialog = false;
			loadProfile();
		}
	}

	private void loadProfile() {
		int usmrefid = Singleton.getReferenceProvider(this).getSharedPreferences().getInt("usmrefid", -1);
		profileInformationBean = new AccessDatabaseTables().getProfileInformation(this, usmrefid);
	}

	private void sendReply() {
		String reply = replyEditText.getText().toString().trim();
		if (reply.equalsIgnoreCase("")) {
			return;
		}
		if (profileInformationBean == null || profileInformationBean.getFirstname() == null
				|| profileInformationBean.getFirstname().equalsIgnoreCase("")) {
			new OpenProfileDetail(this, true, false, null).openProfileDetailsFragment();
			return;
		}
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.putOpt("opcode", "replyrccomment");
			jsonRequest.put("rchrefid", rchrefid);
			jsonRequest.put("trbrefid", trbrefid);
			jsonRequest.put("isforannualplanner", isForAnnualPlanner);
			jsonRequest.put("cmtparentid", parentComment.getCommentId());
			jsonRequest.putOpt("comment", Html.fromHtml(reply));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setMethod("upload_reply_comment");
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(true);
		requestBean.setDialogText(getResources().getString(R.string.processing_with_dots));
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForLessonPost(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to upload_reply_comment: the whole thread as the server now has it. */
	public void responseForReplies(UploadCommentBean bean) {
		if (bean == null || bean.response == null || !bean.response.equalsIgnoreCase("success")) {
			ToastLayout.show(this, bean == null || bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.internet_connection_is_slow) : bean.message, ToastLayout.sDuration);
			return;
		}
		replyEditText.setText("");
		if (bean.getRepliesCommentbeans() != null) {
			replies.clear();
			replies.addAll(bean.getRepliesCommentbeans());
		}
		adapter.notifyDataSetChanged();
		replyList.setSelection(adapter.getCount());
	}

	@Override
	public void onBackPressed() {
		parentComment.setRepliesComments(replies);
		Intent result = new Intent();
		result.putExtra("commentObj", parentComment);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}
}
