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
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the reply screens of wall and lesson comments share: the replies to one comment
 * ("commentObj") under it, with a box to reply. "showKeyboard" opens the keyboard at once;
 * "commentId" (a reply, -1 for none) or "highlightlastcomment" pick the reply scrolled to and
 * tinted. Someone without a name in the profile is asked to fill it first; CommonDialog sets
 * shownDialog when that prompt was shown, so the profile is read again on return. Each screen
 * reads its post (readPost), names its request (request) and the task that sends it (send), and
 * takes the answer itself.
 */
public abstract class ReplyThreadActivity extends BaseActivity {

	public boolean shownDialog = false;

	protected ChannelCommentBean parentComment;
	protected ArrayList<ChannelCommentBean> replies = new ArrayList<ChannelCommentBean>();
	protected ListView replyList;
	protected EditText replyEditText;
	protected ReplyAdapter adapter;
	private ProfileInformationBean profileInformationBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.reply_comment_title), false);
		Intent intent = getIntent();
		// Required: every later step reads parentComment.
		parentComment = (ChannelCommentBean) intent.getSerializableExtra("commentObj");
		// Runs before canReply is first asked, so a subclass may base canReply on extras read
		// here.
		readPost(intent);
		int highlightedCommentId = intent.getIntExtra("commentId", -1);
		if (parentComment.getRepliesComments() != null) {
			replies.addAll(parentComment.getRepliesComments());
		}
		// "highlightlastcomment" overrides "commentId" when there is at least one reply.
		if (intent.getBooleanExtra("highlightlastcomment", false) && replies.size() > 0) {
			highlightedCommentId = replies.get(replies.size() - 1).getCommentId();
		}
		loadProfile();

		replyList = (ListView) findViewById(R.id.lv_reply_comments);
		replyEditText = (EditText) findViewById(R.id.et_reply_comment);
		View header = LayoutInflater.from(this).inflate(R.layout.item_reply_comment, replyList, false);
		// The parent is bound once as an unindented row. It is a header, not an adapter item, so a
		// reply's list position is its index plus one.
		ReplyAdapter.bind(this, header, parentComment, false);
		replyList.addHeaderView(header, null, false);
		// The adapter keeps this very list, so subclasses change replies in place and then notify.
		// A new list would leave the adapter showing the old one.
		adapter = new ReplyAdapter(this, replies);
		replyList.setAdapter(adapter);
		adapter.setHighlightedCommentId(highlightedCommentId);
		for (int i = 0; i < replies.size(); i++) {
			if (replies.get(i).getCommentId() == highlightedCommentId) {
				// The parent comment is the list's header row.
				replyList.setSelection(i + 1);
				break;
			}
		}

		findViewById(R.id.ll_reply_comment_compose).setVisibility(canReply() ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_reply_comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
		// The keyboard opens only when the reply box is shown.
		if (canReply() && intent.getBooleanExtra("showKeyboard", false)) {
			replyEditText.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/** Reads the extras naming the post the comment belongs to. */
	protected abstract void readPost(Intent intent);

	/** Whether the box to reply is offered. */
	protected boolean canReply() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shownDialog) {
			// Cleared first, so later resumes don't read the profile again.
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
		// Whitespace-only text sends nothing.
		if (reply.equalsIgnoreCase("")) {
			return;
		}
		// Without a first name, the profile details open instead and the reply stays in the box.
		// If the dialog set shownDialog, the profile is read again on return.
		if (profileInformationBean == null || profileInformationBean.getFirstname() == null
				|| profileInformationBean.getFirstname().equalsIgnoreCase("")) {
			new OpenProfileDetail(this, true, false, null).openProfileDetailsFragment();
			return;
		}
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			request(requestBean, jsonRequest);
			// Put after request(), so "comment" holds the typed text even if a subclass used that
			// key.
			jsonRequest.putOpt("comment", reply);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(true);
		requestBean.setDialogText(getResources().getString(R.string.processing_with_dots));
		// Offline, nothing is sent and the text stays in the box.
		if (ConnectionStatus.isInternetOn(this)) {
			send(requestBean);
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** Names the request's method and puts its opcode and ids (the reply's text is added after them). */
	protected abstract void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException;

	/** Starts the task that sends the reply and calls the screen back. */
	protected abstract void send(RequestBean requestBean);

	/** Rows of a comment thread (picture, name, school, time and text); wall and lesson threads alike. */
	protected static class ReplyAdapter extends BaseAdapter {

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
			// Set on every call because rows are recycled. A row reused from the highlighted reply
			// must get the plain color back.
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
			// Comment text is rendered as HTML; a null comment shows empty.
			text.setText(bean.getComment() == null ? "" : Html.fromHtml(bean.getComment()));
			// Replies are indented under the parent comment.
			row.setPadding(context.getResources().getDimensionPixelSize(isReply ? R.dimen.reply_comment_indent : R.dimen.reply_comment_padding),
					row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
			Picasso picasso = Singleton.getReferenceProvider(context).getPicasso(context);
			// The placeholder is also set when there is no picture, so a recycled row never keeps
			// another user's photo. A blank URL counts as none.
			if (bean.getUserpicture() != null && !bean.getUserpicture().trim().equalsIgnoreCase("")) {
				picasso.load(bean.getUserpicture()).placeholder(R.drawable.base_home_screen_profile_placeholder).into(picture);
			} else {
				picture.setImageResource(R.drawable.base_home_screen_profile_placeholder);
			}
		}
	}
}
