package com.zalvilin.learning;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards a wall post ("chrefid") to some of the user's classes, with an optional note. A user
 * who owns no class is offered the class screen instead. The dialogs come back through
 * CommonDialog: sequence 1 leaves this screen, 2 opens the classes and 3 their second tab, and
 * back on any of them runs backFunctionality. "channelPostActivity" tells that the post screen,
 * not a wall list, opened it.
 */
public class ForwardPostActivity extends BaseActivity {

	private int chrefid;
	private boolean fromPostScreen;
	private ArrayList<UserGroupBean> classes = new ArrayList<UserGroupBean>();
	private HashSet<Integer> selectedClasses = new HashSet<Integer>();
	private EditText noteEditText;
	private CommonDialog shownDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_post);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.forward_post_title), false);
		// A missing extra gives 0, which is sent as it stands.
		chrefid = getIntent().getIntExtra("chrefid", 0);
		fromPostScreen = getIntent().getBooleanExtra("channelPostActivity", false);
		EduposseApplication.getInstance().trackEvent(fromPostScreen ? "SINGLE POST" : "WALL", "CLICK", "FORWARD POST");

		noteEditText = (EditText) findViewById(R.id.et_forward_post_note);
		ListView classList = (ListView) findViewById(R.id.lv_forward_post_classes);
		classes = new AccessDatabaseTables().getParticipantOwnerOfGroups(this);
		// The adapter works on the same set that forwardPost reads, so row clicks change what gets
		// sent.
		final ClassCheckAdapter adapter = new ClassCheckAdapter(this, classes, selectedClasses);
		classList.setAdapter(adapter);
		classList.setOnItemClickListener(adapter);
		findViewById(R.id.tv_forward_post_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forwardPost();
			}
		});

		// The check comes after the screen is built, so the dialog appears over the class list.
		if (!new AccessDatabaseTables().isAOwnerOfAnyGroup(this)) {
			CommonDialogBean dialogBean = new CommonDialogBean();
			dialogBean.setHeaderText(getResources().getString(R.string.alert));
			dialogBean.setMainText(getResources().getString(R.string.forward_post_no_class));
			dialogBean.setOkText(getResources().getString(R.string.forward_post_create_class));
			dialogBean.setCancelText(getResources().getString(R.string.cancel));
			dialogBean.setDialogSequence(2);
			showDialog(dialogBean);
		}
	}

	private void showDialog(CommonDialogBean dialogBean) {
		// Only the latest dialog is kept. backFunctionality dismisses that one.
		shownDialog = new CommonDialog(this, dialogBean);
		shownDialog.setCanceledOnTouchOutside(false);
		shownDialog.show();
	}

	private void forwardPost() {
		// Nothing is sent until at least one class is checked.
		if (selectedClasses.size() == 0) {
			ToastLayout.show(this, getResources().getString(R.string.forward_post_select_class), ToastLayout.sDuration);
			return;
		}
		RequestBean requestBean = new RequestBean();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("opcode", "cl-forward-post");
			jsonRequest.put("chrefid", chrefid);
			JSONArray audiences = new JSONArray();
			// Each class is sent once. The set gives no fixed order.
			for (Integer lcgrefid : selectedClasses) {
				audiences.put(lcgrefid);
			}
			jsonRequest.put("audsetarr", audiences);
			// An empty note is sent as "".
			jsonRequest.put("message", noteEditText.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonRequest);
		requestBean.setMethod("submission_of_creation_post");
		requestBean.setDialogShow(true);
		requestBean.setDialogText(getResources().getString(R.string.processing_with_dots));
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForHomeScreen(requestBean, this).execute();
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The reply to submission_of_creation_post. */
	public void responseForFileUpload(ProfileInformationBean bean) {
		// A reply without "success" shows its message, or the slow-connection text when there is
		// none, and leaves the screen open.
		if (bean.response != null && bean.response.equalsIgnoreCase("success")) {
			CommonDialogBean dialogBean = new CommonDialogBean();
			dialogBean.setHeaderText(getResources().getString(R.string.zalvilin));
			dialogBean.setMainText(bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.forward_post_done) : bean.message);
			dialogBean.setOkText(getResources().getString(R.string.ok));
			dialogBean.setCancelText("");
			dialogBean.setDialogSequence(1);
			showDialog(dialogBean);
		} else {
			ToastLayout.show(this, bean.message == null || bean.message.equalsIgnoreCase("")
					? getResources().getString(R.string.internet_connection_is_slow) : bean.message, ToastLayout.sDuration);
		}
	}

	/** Back on one of this screen's dialogs closes the dialog and the screen. */
	public void backFunctionality() {
		if (shownDialog != null && shownDialog.isShowing()) {
			shownDialog.dismiss();
		}
		finish();
	}

	/**
	 * Rows of classes with a check box; the checked classes' lcgrefids are kept in the given
	 * set. Also used by the create-post screens.
	 */
	static class ClassCheckAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		private final Context context;
		private final ArrayList<UserGroupBean> classes;
		private final HashSet<Integer> selected;

		ClassCheckAdapter(Context context, ArrayList<UserGroupBean> classes, HashSet<Integer> selected) {
			this.context = context;
			this.classes = classes;
			this.selected = selected;
		}

		@Override
		public int getCount() {
			return classes.size();
		}

		@Override
		public UserGroupBean getItem(int position) {
			return classes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row position, not the class's lcgrefid.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the name and the check state are set on every call. The check
			// state always comes from the set.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_post_class, parent, false);
			}
			UserGroupBean bean = classes.get(position);
			((TextView) convertView.findViewById(R.id.tv_post_class_name)).setText(bean.getGrpname());
			((CheckBox) convertView.findViewById(R.id.cb_post_class)).setChecked(selected.contains(bean.getLcgrefid()));
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int lcgrefid = classes.get(position).getLcgrefid();
			// remove() returns false when the class wasn't checked, so one click toggles it.
			if (!selected.remove(lcgrefid)) {
				selected.add(lcgrefid);
			}
			// Redraws so the check boxes follow the set.
			notifyDataSetChanged();
		}
	}
}
