package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLessonPost;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who marked a lesson post helpful ("channel_id" is the post's rchrefid, "total_likes"
 * the count for the header, "trbrefid" the training it belongs to, -1 outside trainings). Paged
 * and retried like ChannelLikeUsersActivity.
 */
public class LessonLikeUsersActivity extends BaseActivity {

	private ListView likeUsersList;
	private ProgressBar progressBar;
	private TextView emptyText;
	private ChannelLikeUsersActivity.LikeUsersAdapter adapter;
	private ArrayList<ChannelLikeBean> likeUsers = new ArrayList<ChannelLikeBean>();
	private int rchrefid;
	private int trbrefid;
	private int totalLikes;
	private boolean loadingMore = false;
	/** The start of the page last asked for, which the reply belongs to. */
	private int requestedFrom = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_users);
		rchrefid = getIntent().getIntExtra("channel_id", 0);
		totalLikes = getIntent().getIntExtra("total_likes", 0);
		trbrefid = getIntent().getIntExtra("trbrefid", -1);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				ChannelLikeUsersActivity.likesTitle(this, totalLikes), false);

		likeUsersList = (ListView) findViewById(R.id.lv_like_users);
		progressBar = (ProgressBar) findViewById(R.id.like_users_progress);
		emptyText = (TextView) findViewById(R.id.tv_like_users_empty);
		adapter = new ChannelLikeUsersActivity.LikeUsersAdapter(this, likeUsers, "LPLA");
		likeUsersList.setAdapter(adapter);
		likeUsersList.setOnItemClickListener(adapter);
		likeUsersList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& likeUsers.size() < totalLikes) {
					networkHitForMoreLikes(likeUsers.size());
				}
			}
		});
		networkHitForMoreLikes(0);
	}

	/** Asks for the users from position startFrom on; 0 loads the list again from the start. */
	public void networkHitForMoreLikes(int startFrom) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			requestBean.setMethod("get_lesson_likes");
			jsonRequest.putOpt("opcode", "getHelpfulLesson");
			jsonRequest.put("rchrefid", rchrefid);
			jsonRequest.put("trbrefid", trbrefid);
			jsonRequest.put("startfrom", startFrom);
			jsonRequest.put("noofrecords", ChannelLikeUsersActivity.LIKES_PER_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setDialogShow(false);
		if (ConnectionStatus.isInternetOn(this)) {
			loadingMore = true;
			requestedFrom = startFrom;
			if (startFrom == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			new NetworkCallForLessonPost(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to get_lesson_likes. */
	public void responseForLikes(ChannelLikeBucketBean bucketBean) {
		loadingMore = false;
		progressBar.setVisibility(View.GONE);
		ChannelLikeUsersActivity.showLikers(this, bucketBean, requestedFrom, likeUsers, adapter, emptyText);
		if (bucketBean != null && bucketBean.getStatus() != null && bucketBean.getStatus().equalsIgnoreCase("success")) {
			totalLikes = bucketBean.getTotalNotifications();
		}
	}
}
