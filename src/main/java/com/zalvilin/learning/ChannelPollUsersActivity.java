package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.beans.PollBean;
import com.zalvilin.beans.PollChoiceBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.NetworkCallForHomeScreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who voted for one option of a poll: "pollId" and "optionId" name the option,
 * "totalPolls" is its vote count, and "pollBean"/"pollChoiceBean" carry the texts shown in the
 * header (the poll question over the option). Paged and retried as PagedUsersActivity does.
 */
public class ChannelPollUsersActivity extends PagedUsersActivity {

	private int pollId;
	private int optionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_users);
		pollId = getIntent().getIntExtra("pollId", 0);
		optionId = getIntent().getIntExtra("optionId", 0);
		total = getIntent().getIntExtra("totalPolls", 0);
		PollBean pollBean = (PollBean) getIntent().getSerializableExtra("pollBean");
		PollChoiceBean pollChoiceBean = (PollChoiceBean) getIntent().getSerializableExtra("pollChoiceBean");

		// Only a total of exactly 1 takes the singular string. 0 and every other count take the
		// plural.
		String votes = total + " " + getResources().getString(total == 1 ? R.string.poll_users_vote : R.string.poll_users_votes);
		// The title is the option text. It falls back to the vote count when the option bean or
		// its text is missing.
		String title = pollChoiceBean != null && pollChoiceBean.getPomtext() != null ? pollChoiceBean.getPomtext() : votes;
		// The two-line header is used only when the poll text is present. Otherwise the count
		// alone is the title.
		if (pollBean != null && pollBean.getPoltext() != null) {
			HeaderImplementation.subTitle(getSupportActionBar(), this, title, votes, false);
		} else {
			HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, votes, false);
		}
		// Called after pollId and optionId are set, because request reads both.
		showUsers("WPLA");
	}

	@Override
	protected void request(RequestBean requestBean, JSONObject jsonRequest) throws JSONException {
		requestBean.setMethod("get_poll_users");
		jsonRequest.putOpt("opcode", "cl-poll-option-voters");
		jsonRequest.put("polrefid", pollId);
		jsonRequest.put("optrefid", optionId);
	}

	@Override
	protected void send(RequestBean requestBean) {
		new NetworkCallForHomeScreen(requestBean, this).execute();
	}
}
