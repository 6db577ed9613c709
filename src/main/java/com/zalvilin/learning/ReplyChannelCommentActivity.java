package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.ChannelCommentBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.OpenProfileDetail;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replies to one comment of a wall post ("commentObj", of post "postId"), with a box to
 * reply. "showKeyboard" opens the keyboard at once; "commentId" (a reply, -1 for none) or
 * "highlightlastcomment" pick the reply scrolled to and tinted. Leaving returns RESULT_OK with
 * the parent's "commentId" and its "replies", which the post screen merges into its list.
 * Someone without a name in the profile is asked to fill it first; CommonDialog sets shownDialog
 * when that prompt was shown, so the profile is read again on return.
 */
public class ReplyChannelCommentActivity extends BaseActivity {

	public boolean shownDialog = false;

	private ChannelCommentBean parentComment;
	private ArrayList<ChannelCommentBean> replies = new ArrayList<ChannelCommentBean>();
	private int postId;
	private int highlightedCommentId;
	private ListView replyList;
	private EditText replyEditText;
	private ReplyAdapter adapter;
	private ProfileInformationBean profileInformationBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.reply_comment_title), false);
		Intent intent = getIntent();
		parentComment = (ChannelCommentBean) intent.getSerializableExtra("commentObj");
		postId = intent.getIntExtra("postId", 0);
		highlightedCommentId = intent.getIntExtra("commentId", -1);
		EduposseApplication.getInstance().trackEvent(intent.getStringExtra("sessionscreen") == null ? "SINGLE POST"
				: intent.getStringExtra("sessionscreen"), "CLICK", "REPLY COMMENT");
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
		ReplyAdapter.bind(this, header, parentComment, false);
		replyList.addHeaderView(header, null, false);
		adapter = new ReplyAdapter(this, replies);
		replyList.setAdapter(adapter);
		adapter.setHighlightedCommentId(highlightedCommentId);
		scrollToHighlighted();

		findViewById(R.id.tv_reply_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
		if (intent.getBooleanExtra("showKeyboard", false)) {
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

	private void scrollToHighlighted() {
		for (int i = 0; i < replies.size(); i++) {
			if (replies.get(i).getCommentId() == highlightedCommentId) {
				// The parent comment is the list's header row.
				replyList.setSelection(i + 1);
				break;
			}
		}
	}

	private void sendReply() {
		final String reply = replyEditText.getText().toString().trim();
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
			jsonRequest.putOpt("opcode", "replyCommentChannel");
			jsonRequest.put("postid", postId);
			jsonRequest.put("parentcommentid", parentComment.getCommentId());
			jsonRequest.put("appName", "EPMOB1.0");
			jsonRequest.putOpt("comment", Html.fromHtml(reply));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setMethod("post_channel_reply");
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(true);
		requestBean.setDialogText(getResources().getString(R.string.processing_with_dots));
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForChannelPost(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to post_channel_reply: the parent comment with the new reply among its replies. */
	public void responseForReply(ChannelCommentBean commentBean) {
		if (commentBean == null || commentBean.getRepliesComments() == null || commentBean.getRepliesComments().size() == 0) {
			ToastLayout.show(this, getResources().getString(R.string.internet_connection_is_slow), ToastLayout.sDuration);
			return;
		}
		replyEditText.setText("");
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
		replyList.setSelection(adapter.getCount());
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("commentId", parentComment.getCommentId());
		result.putExtra("replies", replies);
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	/** Rows of a comment thread (picture, name, school, time and text); also used for lessons. */
	static class ReplyAdapter extends BaseAdapter {

		private final Context context;
		private final ArrayList<ChannelCommentBean> replies;
		private int highlightedCommentId = -1;

		ReplyAdapter(Context context, ArrayList<ChannelCommentBean> replies) {
			this.context = context;
			this.replies = replies;
		}

		void setHighlightedCommentId(int highlightedCommentId) {
			this.highlightedCommentId = highlightedCommentId;
		}

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public ChannelCommentBean getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_comment, parent, false);
			}
			ChannelCommentBean bean = replies.get(position);
			bind(context, convertView, bean, true);
			convertView.setBackgroundColor(context.getResources().getColor(bean.getCommentId() == highlightedCommentId
					? R.color.reply_comment_highlight : R.color.notification_seen));
			return convertView;
		}

		static void bind(Context context, View row, ChannelCommentBean bean, boolean isReply) {
			ImageView picture = (ImageView) row.findViewById(R.id.iv_reply_comment_user);
			TextView name = (TextView) row.findViewById(R.id.tv_reply_comment_user);
			TextView school = (TextView) row.findViewById(R.id.tv_reply_comment_school);
			TextView time = (TextView) row.findViewById(R.id.tv_reply_comment_time);
			TextView text = (TextView) row.findViewById(R.id.tv_reply_comment_text);
			name.setText(bean.getCommentBy());
			school.setText(bean.getUserSchool() == null ? "" : bean.getUserSchool());
			time.setText(bean.getCommentTime());
			text.setText(bean.getComment() == null ? "" : Html.fromHtml(bean.getComment()));
			// Replies are indented under the parent comment.
			row.setPadding(context.getResources().getDimensionPixelSize(isReply ? R.dimen.reply_comment_indent : R.dimen.reply_comment_padding),
					row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
			Picasso picasso = Singleton.getReferenceProvider(context).getPicasso(context);
			if (bean.getUserpicture() != null && !bean.getUserpicture().trim().equalsIgnoreCase("")) {
				picasso.load(bean.getUserpicture()).placeholder(R.drawable.base_home_screen_profile_placeholder).into(picture);
			} else {
				picture.setImageResource(R.drawable.base_home_screen_profile_placeholder);
			}
		}
	}
}
