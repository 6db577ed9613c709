package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.ChannelLikeBean;
import com.zalvilin.beans.ChannelLikeBucketBean;
import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who voted for one option of a poll: "pollId" and "optionId" name the option,
 * "totalPolls" is its vote count, and "pollBean"/"pollChoiceBean" carry the texts shown in the
 * header (the poll question over the option). Paged and retried like ChannelLikeUsersActivity.
 */
public class ChannelPollUsersActivity extends BaseActivity {

	private ListView voterList;
	private ProgressBar progressBar;
	private TextView emptyText;
	private ChannelLikeUsersActivity.LikeUsersAdapter adapter;
	private ArrayList<ChannelLikeBean> voters = new ArrayList<ChannelLikeBean>();
	private int pollId;
	private int optionId;
	private int totalVotes;
	private boolean loadingMore = false;
	/** The start of the page last asked for, which the reply belongs to. */
	private int requestedFrom = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_users);
		pollId = getIntent().getIntExtra("pollId", 0);
		optionId = getIntent().getIntExtra("optionId", 0);
		totalVotes = getIntent().getIntExtra("totalPolls", 0);
		PollBean pollBean = (PollBean) getIntent().getSerializableExtra("pollBean");
		PollChoiceBean pollChoiceBean = (PollChoiceBean) getIntent().getSerializableExtra("pollChoiceBean");

		String votes = totalVotes + " " + getResources().getString(totalVotes == 1 ? R.string.poll_users_vote : R.string.poll_users_votes);
		String title = pollChoiceBean != null && pollChoiceBean.getPomtext() != null ? pollChoiceBean.getPomtext() : votes;
		if (pollBean != null && pollBean.getPoltext() != null) {
			HeaderImplementation.subTitle(getSupportActionBar(), this, title, votes, false);
		} else {
			HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, votes, false);
		}

		voterList = (ListView) findViewById(R.id.lv_like_users);
		progressBar = (ProgressBar) findViewById(R.id.like_users_progress);
		emptyText = (TextView) findViewById(R.id.tv_like_users_empty);
		adapter = new ChannelLikeUsersActivity.LikeUsersAdapter(this, voters, "WPLA");
		voterList.setAdapter(adapter);
		voterList.setOnItemClickListener(adapter);
		voterList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!loadingMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& voters.size() < totalVotes) {
					networkHitForMoreLikes(voters.size());
				}
			}
		});
		networkHitForMoreLikes(0);
	}

	/** Asks for the voters from position startFrom on; 0 loads the list again from the start. */
	public void networkHitForMoreLikes(int startFrom) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			requestBean.setMethod("get_poll_users");
			jsonRequest.putOpt("opcode", "cl-poll-option-voters");
			jsonRequest.put("polrefid", pollId);
			jsonRequest.put("optrefid", optionId);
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
			new NetworkCallForHomeScreen(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to get_poll_users. */
	public void responseForLikes(ChannelLikeBucketBean bucketBean) {
		loadingMore = false;
		progressBar.setVisibility(View.GONE);
		ChannelLikeUsersActivity.showLikers(this, bucketBean, requestedFrom, voters, adapter, emptyText);
		if (bucketBean != null && bucketBean.getStatus() != null && bucketBean.getStatus().equalsIgnoreCase("success")) {
			totalVotes = bucketBean.getTotalNotifications();
		}
	}
}
