package com.zalvilin.learning;

import android.widget.ListView;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the screens writing a post to some of the user's classes share: the list of classes the
 * user owns to tick, the sending with submission_of_creation_post to the ticked classes
 * ("audsetarr"), and the reply, after which the screen closes once the server accepts the post.
 * Each screen puts its own fields (putPost).
 */
public abstract class PostToClassesActivity extends BaseActivity {

	/**
	 * A set, so each class is sent once. The adapter ticks and unticks entries in this same set.
	 */
	private HashSet<Integer> selectedClasses = new HashSet<Integer>();

	/** Fills the list with the classes the user owns, to tick the ones the post goes to. */
	protected void showClasses(int listId) {
		ListView classList = (ListView) findViewById(listId);
		ForwardPostActivity.ClassCheckAdapter classAdapter = new ForwardPostActivity.ClassCheckAdapter(this,
				new AccessDatabaseTables().getParticipantOwnerOfGroups(this), selectedClasses);
		classList.setAdapter(classAdapter);
		classList.setOnItemClickListener(classAdapter);
	}

	/** Sends the post to the ticked classes; with none ticked it asks for one. */
	protected void sendPost() {
		// No request is built until at least one class is ticked.
		if (selectedClasses.size() == 0) {
			ToastLayout.show(this, getResources().getString(R.string.forward_post_select_class), ToastLayout.sDuration);
			return;
		}
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			// The screen's fields go in first. If a JSONException is thrown, the request is still
			// sent with what was already put.
			putPost(jsonRequest);
			JSONArray audiences = new JSONArray();
			// A HashSet keeps no order, so the ids may go out in any order.
			for (Integer lcgrefid : selectedClasses) {
				audiences.put(lcgrefid);
			}
			jsonRequest.put("audsetarr", audiences);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setMethod("submission_of_creation_post");
		// A progress dialog stays up while the post is sent.
		requestBean.setDialogShow(true);
		requestBean.setDialogText(getResources().getString(R.string.processing_with_dots));
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForHomeScreen(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** Puts the opcode and the post's own fields. */
	protected abstract void putPost(JSONObject jsonRequest) throws JSONException;

	/** The reply to submission_of_creation_post. */
	public void responseForFileUpload(ProfileInformationBean bean) {
		if (bean.response != null && bean.response.equalsIgnoreCase("success")) {
			ToastLayout.show(this, bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.create_post_done) : bean.message, ToastLayout.sDuration);
			// The screen closes only on success. After a failure it stays open, so the post can be
			// sent again.
			finish();
		} else {
			ToastLayout.show(this, bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.internet_connection_is_slow) : bean.message, ToastLayout.sDuration);
		}
	}
}
