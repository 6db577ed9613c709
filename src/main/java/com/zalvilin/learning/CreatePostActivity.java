package com.zalvilin.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalvilin.beans.PublishersChannelBean;
import com.zalvilin.beans.PublishersChannelBucketBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a post to some of the user's classes. The kinds of post the user may publish (message,
 * assignment, ...) come from fetch_publishers, the one the server marks selected first; the post
 * is sent with submission_of_creation_post and the screen closes once it is accepted.
 */
public class CreatePostActivity extends PostToClassesActivity {

	private Spinner channelSpinner;
	private EditText titleEditText, contentEditText;
	/**
	 * Stays empty until fetch_publishers succeeds. While it is empty, submit fetches again instead
	 * of sending.
	 */
	private ArrayList<PublishersChannelBean> channels = new ArrayList<PublishersChannelBean>();
	private ArrayAdapter<String> channelAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_post);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.create_post_title), false);
		EduposseApplication.getInstance().trackScreenView("CREATE POST");

		channelSpinner = (Spinner) findViewById(R.id.sp_create_post_channel);
		titleEditText = (EditText) findViewById(R.id.et_create_post_title);
		contentEditText = (EditText) findViewById(R.id.et_create_post_content);
		// Starts with no entries; it is filled from the fetch_publishers reply.
		channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
		channelSpinner.setAdapter(channelAdapter);

		showClasses(R.id.lv_create_post_classes);
		findViewById(R.id.tv_create_post_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPost();
			}
		});
		fetchPublishers();
	}

	private void fetchPublishers() {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("opcode", "cl-get-publisher-channels");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setMethod("fetch_publishers");
		requestBean.setDialogShow(true);
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForHomeScreen(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to fetch_publishers. */
	public void responseFromFetchPublishers(PublishersChannelBucketBean bucketBean) {
		if (bucketBean.getStatus() == null || !bucketBean.getStatus().equalsIgnoreCase("success")) {
			Utils.somethingWentWrong(this);
			return;
		}
		channels = bucketBean.getPublishersChannelBeans();
		// The list is cleared before refilling so that a repeated fetch does not duplicate
		// entries.
		channelAdapter.clear();
		// Defaults to the first kind. If several are marked selected, the last one wins.
		int selected = 0;
		for (int i = 0; i < channels.size(); i++) {
			PublishersChannelBean channel = channels.get(i);
			// When a kind has no title, its chmname is shown.
			channelAdapter.add(channel.getTitle() != null ? channel.getTitle() : channel.getChmname());
			if (channel.getSelectedChannel()) {
				selected = i;
			}
		}
		channelAdapter.notifyDataSetChanged();
		channelSpinner.setSelection(selected);
	}

	private void submitPost() {
		String content = contentEditText.getText().toString().trim();
		// Nothing can be posted without a kind. The list is fetched again, and the user has to tap
		// submit once more.
		if (channels.size() == 0) {
			fetchPublishers();
			return;
		}
		// Only the content is required; the title may be empty.
		if (content.equalsIgnoreCase("")) {
			ToastLayout.show(this, getResources().getString(R.string.create_post_write_something), ToastLayout.sDuration);
			return;
		}
		sendPost();
	}

	@Override
	protected void putPost(JSONObject jsonRequest) throws JSONException {
		jsonRequest.put("opcode", "cl-create-post");
		// Spinner positions match the order of channels, because both are filled in the same loop.
		jsonRequest.put("chmrefid", channels.get(channelSpinner.getSelectedItemPosition()).getChmrefid());
		jsonRequest.put("title", titleEditText.getText().toString().trim());
		jsonRequest.put("content", contentEditText.getText().toString().trim());
	}
}
