package com.zalvilin.learning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.PostInfoCommonBean;
import com.zalvilin.beans.PostInfoGroupBean;
import com.zalvilin.beans.PostInfoParticipantBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who in the post's classes has seen a wall post ("chapterId" is the post id) and who has not yet,
 * class by class. The two lists are switched with the tabs on top; tapping a person opens their
 * dashboard.
 */
public class PostGroupInfoActivity extends BaseActivity implements View.OnClickListener {

	private int postId;
	private TextView readTab, notReadTab, emptyText;
	private LinearLayout readLayout, notReadLayout;
	private ProgressBar progressBar;
	private Picasso picasso;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_group_info);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.post_group_info_title), false);
		// This is 0 when the extra is missing, and 0 is still sent.
		postId = getIntent().getIntExtra("chapterId", 0);
		picasso = Singleton.getReferenceProvider(this).getPicasso(this);

		readTab = (TextView) findViewById(R.id.tv_post_info_read_tab);
		notReadTab = (TextView) findViewById(R.id.tv_post_info_not_read_tab);
		emptyText = (TextView) findViewById(R.id.tv_post_info_empty);
		readLayout = (LinearLayout) findViewById(R.id.ll_post_info_read);
		notReadLayout = (LinearLayout) findViewById(R.id.ll_post_info_not_read);
		progressBar = (ProgressBar) findViewById(R.id.post_info_progress);
		readTab.setOnClickListener(this);
		notReadTab.setOnClickListener(this);
		showTab(true);
		hitForPostInfo();
	}

	private void hitForPostInfo() {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.putOpt("opcode", "cl-post-read-info");
			jsonRequest.put("postid", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setMethod("get_post_info");
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(false);
		if (ConnectionStatus.isInternetOn(this)) {
			progressBar.setVisibility(View.VISIBLE);
			new NetworkCallForChannelPost(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to get_post_info. */
	public void responseForPostInfo(PostInfoCommonBean bean) {
		progressBar.setVisibility(View.GONE);
		if (bean.getStatus() == null || !bean.getStatus().equalsIgnoreCase("success")) {
			ToastLayout.show(this, bean.getMessage() == null || bean.getMessage().equalsIgnoreCase("")
					? getResources().getString(R.string.internet_connection_is_slow) : bean.getMessage(), ToastLayout.sDuration);
			return;
		}
		// The read tab counts the rows actually added, while the not-read tab shows the count the
		// server gives.
		int readCount = fill(readLayout, bean.getReadBy());
		fill(notReadLayout, bean.getNotSeenBy());
		readTab.setText(String.format(getResources().getString(R.string.post_group_info_read_by), "" + readCount));
		notReadTab.setText(String.format(getResources().getString(R.string.post_group_info_not_read_by), "" + bean.getNotSeenCount()));
		// This keeps the tab the user is on and, now that the progress bar is hidden, decides on
		// the empty text again.
		showTab(readLayout.getVisibility() == View.VISIBLE);
	}

	/** Adds each class with its people under it; returns how many people were added. */
	private int fill(LinearLayout layout, ArrayList<PostInfoGroupBean> groups) {
		// The layout is cleared first so that a second reply does not add the rows twice.
		layout.removeAllViews();
		int people = 0;
		if (groups == null) {
			return 0;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (PostInfoGroupBean group : groups) {
			TextView heading = (TextView) inflater.inflate(R.layout.item_about_us_heading, layout, false);
			heading.setText(group.getName());
			layout.addView(heading);
			for (final PostInfoParticipantBean participant : group.getParticipantBeans()) {
				// Only people are counted, not class headings. A class with nobody in it adds a
				// heading only.
				people++;
				// Rows reuse the layout of the like-users list.
				View row = inflater.inflate(R.layout.item_like_users, layout, false);
				((TextView) row.findViewById(R.id.tv_like_user_name)).setText(participant.getName());
				((TextView) row.findViewById(R.id.tv_like_user_school)).setText(participant.getSchoolName());
				((TextView) row.findViewById(R.id.tv_like_user_date)).setText(participant.getTime() == null ? "" : participant.getTime());
				ImageView picture = (ImageView) row.findViewById(R.id.iv_like_user_pic);
				if (participant.getImageUrl() != null && !participant.getImageUrl().trim().equalsIgnoreCase("")) {
					picasso.load(participant.getImageUrl()).placeholder(R.drawable.base_home_screen_profile_placeholder).into(picture);
				} else {
					picture.setImageResource(R.drawable.base_home_screen_profile_placeholder);
				}
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "WPIA" is reported as where the dashboard was opened from.
						new OpenUserDashBoard(PostGroupInfoActivity.this, participant.getUsmrefid(),
								participant.getName(), "WPIA", null).openDashBoardActivity();
					}
				});
				layout.addView(row);
			}
		}
		return people;
	}

	private void showTab(boolean read) {
		readLayout.setVisibility(read ? View.VISIBLE : View.GONE);
		notReadLayout.setVisibility(read ? View.GONE : View.VISIBLE);
		readTab.setTextColor(getResources().getColor(read ? R.color.participants_tab_selected : R.color.participants_tab));
		notReadTab.setTextColor(getResources().getColor(read ? R.color.participants_tab : R.color.participants_tab_selected));
		LinearLayout shown = read ? readLayout : notReadLayout;
		// Headings count as children, so a class heading on its own is enough to hide the empty
		// text.
		emptyText.setVisibility(progressBar.getVisibility() != View.VISIBLE && shown.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId() == R.id.tv_post_info_read_tab);
	}
}
