package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.NetworkCallForChannelPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who liked a wall post ("channel_id", with "total_likes" for the header), paged and
 * retried as PagedUsersActivity does.
 */
public class ChannelLikeUsersActivity extends PagedUsersActivity {

	private int postId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_users);
		// Both extras default to 0 when absent. total must be set before the header below is built
		// from it.
		postId = getIntent().getIntExtra("channel_id", 0);
		total = getIntent().getIntExtra("total_likes", 0);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, likesTitle(this, total), false);
		// Called only after postId is set, because request reads it.
		showUsers("WPLA");
	}

	@Override
	protected void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException {
		requestBean.setMethod("get_channel_likes");
		jsonRequest.putOpt("opcode", "getLikesChannel");
		jsonRequest.put("postid", postId);
	}

	@Override
	protected void send(RequestBean requestBean) {
		// Likes go through the channel post task, while poll voters use the home-screen task.
		new NetworkCallForChannelPost(requestBean, this).execute();
	}
}
