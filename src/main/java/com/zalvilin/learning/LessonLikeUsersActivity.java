package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.NetworkCallForLessonPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who marked a lesson post helpful ("channel_id" is the post's rchrefid, "total_likes"
 * the count for the header, "trbrefid" the training it belongs to, -1 outside trainings). Paged
 * and retried as PagedUsersActivity does.
 */
public class LessonLikeUsersActivity extends PagedUsersActivity {

	private int rchrefid;
	private int trbrefid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_users);
		// A missing "channel_id" reads as 0 and a missing "trbrefid" as -1, the value for posts
		// outside trainings.
		rchrefid = getIntent().getIntExtra("channel_id", 0);
		total = getIntent().getIntExtra("total_likes", 0);
		trbrefid = getIntent().getIntExtra("trbrefid", -1);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, likesTitle(this, total), false);
		showUsers("LPLA");
	}

	@Override
	protected void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException {
		requestBean.setMethod("get_lesson_likes");
		jsonRequest.putOpt("opcode", "getHelpfulLesson");
		jsonRequest.put("rchrefid", rchrefid);
		jsonRequest.put("trbrefid", trbrefid);
	}

	@Override
	protected void send(RequestBean requestBean) {
		// This screen is handed to the task as the receiver of the answer.
		new NetworkCallForLessonPost(requestBean, this).execute();
	}
}
