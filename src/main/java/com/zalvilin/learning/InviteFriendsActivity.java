/*
 * Shows the phone's contacts as a list the user can filter and tick, and sends invitations for the
 * ticked ones. onCreate loads contacts from the local table if any are stored. Otherwise it first
 * imports them from the phone's contacts provider on a background task. Either way the shared
 * userContacts list goes to the adapter. The search box and three filter options narrow the
 * adapter by text and by searchByType. Pressing invite requires a profile name; it then collects
 * the ticked contacts in the background and posts them with profileNameForServer.
 * responseForInviteFriends, given the server's reply, restores the button and reloads the list.
 * After the first import, a repeating alarm is scheduled once.
 */
package com.zalvilin.learning;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.zalvilin.adapter.UserContactsListAdapter;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.beans.UserContactsResponseBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForCommon;
import com.zalvilin.recievers.AlarmReceiverForInvitedDB;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.InvitaionSentDialog;
import com.zalvilin.widget.UpdateYourNameDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity {

	private CardView options_menu;

	private EditText searchBox;
	/**
	 * Latest list read from the local contacts table. It is replaced wholesale after each reload
	 * and handed to adapter.update.
	 */
	private ArrayList<UserContactsBean> userContacts;
	private ArrayList<UserContactsBean> updatedListFromAdapter;
	private ListView contactListView;
	private UserContactsListAdapter adapter;
	private RelativeLayout rl_back, rl_menu, rl_searchBox, rl_progressBar,
			headerBar, rl_invite_button;
	
	private ImageView iv_zalvilin_user, iv_all_user, iv_invited;
	/**
	 * Current filter: empty for all contacts, "Invited", or the user-type string set by the third
	 * menu option. Every adapter filter call receives it, so a text search stays within the chosen
	 * type.
	 */
	private String searchByType = "";
	private TextView tv_filter_text, tv_all_user, tv_zalvilin_user, tv_invited;
	private RelativeLayout rl_wholeUI_click;

	public int phoneNumberSelected = 0;
	public int selectionLimit = 10;
	private Singleton singleton;
	/**
	 * Read from shared preferences, falling back to 0 when no id has been stored.
	 */
	private int userId;
	private ProfileInformationBean profileInformationBean;
	private TextView inviteNowBtn;
	private ProgressBar inviteProgess;
	private PendingIntent pendingIntent;
	/**
	 * Sent as usmname in the invite request, so it must be set before hitForRequest runs.
	 */
	private String profileNameForServer = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content; Android throws if
		// this call comes after it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_invite_friends);
		singleton = Singleton.getReferenceProvider(InviteFriendsActivity.this);
		userId = singleton.getSharedPreferences().getInt(
				"profile_user_id", 0);
		profileInformationBean = new AccessDatabaseTables()
				.getProfileInformation(this, userId);
		// Views must be looked up before listener() attaches handlers to them, so this order
		// matters.
		initialization();
		listener();
		TextView refealCodeTextView = (TextView) findViewById(R.id.tv_my_referal_code);
		refealCodeTextView.setText(""
				+ Singleton
						.getReferenceProvider(InviteFriendsActivity.this)
						.getSharedPreferences()
						.getString("referal_code_of_user", ""));
		// Search and invite stay hidden until a contact list has been shown, so nothing can be
		// filtered or sent from an empty adapter.
		searchBox.setVisibility(View.GONE);
		rl_searchBox.setVisibility(View.GONE);
		inviteNowBtn.setVisibility(View.GONE);

		userContacts = new ArrayList<UserContactsBean>();
		// The adapter is bound to an empty list so the ListView is ready before any data arrives;
		// later loads go through adapter.update.
		adapter = new UserContactsListAdapter(this, userContacts);
		contactListView.setAdapter(adapter);

		rl_progressBar.setVisibility(View.VISIBLE);

		// A result of 0 means nothing is stored yet, so contacts are imported before display. A
		// result of 1 shows the stored rows at once and re-reads the phone in the background. Any
		// other value takes neither branch and leaves the spinner showing.
		int responseCode = new AccessDatabaseTables()
				.userContactsExist(InviteFriendsActivity.this);
		if (responseCode == 0) {
			TestAsyncForContactsDetails testAsyncForContactsDetails = new TestAsyncForContactsDetails();
			testAsyncForContactsDetails.execute();
		} else if (responseCode == 1) {
			userContacts = new AccessDatabaseTables()
					.getAllUserContactsData(InviteFriendsActivity.this);
			rl_progressBar.setVisibility(View.GONE);
			tv_filter_text.setText("Showing All Contact(s)");
			adapter.update(userContacts);
			rl_searchBox.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.VISIBLE);
			inviteNowBtn.setVisibility(View.VISIBLE);
			// The refresh task only writes to the table and reads it back; it does not push a new
			// list into the adapter.
			AsyncForUpdateContactsDetails asyncForUpdateContactsDetails = new AsyncForUpdateContactsDetails();
			asyncForUpdateContactsDetails.execute();
		}
		searchingContacts();
	}

	private void searchingContacts() {

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the text falls back to filtering by type alone; any other text filters
				// by both text and the current type.
				if (s.toString().equalsIgnoreCase("")) {
					adapter.filterAccordingToType(searchByType);
				} else {
					adapter.filter(s.toString(), searchByType);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void listener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Each touch listener returns false, so the touch is not consumed and the view's own
		// handling, such as list scrolling or button clicks, still runs after the menu closes.
		headerBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				return false;
			}
		});

		contactListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				return false;
			}
		});

		rl_invite_button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				return false;
			}
		});

		searchBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The box was made non-focusable in initialization, so it cannot take focus and
				// raise the keyboard until the user first touches it.
				searchBox.setFocusableInTouchMode(true);
				hideMenu();
				return false;
			}
		});

		rl_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideAnyKeyboardShown();
				// The keyboard is hidden first so it does not cover the options menu as it
				// toggles.
				if (options_menu.getVisibility() == View.VISIBLE) {
					options_menu.setVisibility(View.GONE);
				} else {
					options_menu.setVisibility(View.VISIBLE);
				}
			}
		});

		tv_all_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				options_menu.setVisibility(View.GONE);
				searchByType = "";
				// Clearing the box fires the TextWatcher with empty text, which already filters by
				// the new type; the explicit call below then applies the same filter again.
				searchBox.setText("");
				adapter.filterAccordingToType(searchByType);
				tv_filter_text.setText("Showing All Contact(s)");
				iv_invited.setVisibility(View.GONE);
				iv_zalvilin_user.setVisibility(View.GONE);
				iv_all_user.setVisibility(View.VISIBLE);
			}
		});

		tv_invited.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				options_menu.setVisibility(View.GONE);
				searchByType = "Invited";
				searchBox.setText("");
				adapter.filterAccordingToType(searchByType);
				tv_filter_text.setText("Showing Invited Teacher(s)");
				iv_zalvilin_user.setVisibility(View.GONE);
				iv_all_user.setVisibility(View.GONE);
				iv_invited.setVisibility(View.VISIBLE);
			}
		});

		tv_zalvilin_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				options_menu.setVisibility(View.GONE);
				searchByType = "ZalviLin User";
				searchBox.setText("");
				adapter.filterAccordingToType(searchByType);
				tv_filter_text.setText("Showing ZalviLin User(s)");
				iv_invited.setVisibility(View.GONE);
				iv_all_user.setVisibility(View.GONE);
				iv_zalvilin_user.setVisibility(View.VISIBLE);
			}
		});
		inviteNowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideMenu();
				// Null names become empty strings so the concatenation below tests real text.
				// Without this, two null names would join to "nullnull" and pass the empty check.
				if (profileInformationBean.getFirstname() == null) {
					profileInformationBean.setFirstname("");
				}
				if (profileInformationBean.getLastname() == null) {
					profileInformationBean.setLastname("");
				}
				String name = profileInformationBean.getFirstname()
						+ profileInformationBean.getLastname();
				// With no name on the profile, no request is sent; the user is asked for a name
				// through the dialog instead.
				if (name.toString().trim().equalsIgnoreCase("")) {
					ToastLayout.show(InviteFriendsActivity.this,
							"Please give us your name",
							ToastLayout.sDuration);
					UpdateYourNameDialog updateYourNameDialog = new UpdateYourNameDialog(
							InviteFriendsActivity.this);
					updateYourNameDialog.show();
					updateYourNameDialog.setCanceledOnTouchOutside(false);
				} else {
					// the request reads the name from profileNameForServer, as after the name dialog
					profileNameForServer = (profileInformationBean.getFirstname() + " "
							+ profileInformationBean.getLastname()).trim();
					hitForRequest();
				}

			}
		});
	}

	private void hideMenu() {
		if (options_menu.getVisibility() == View.VISIBLE) {
			options_menu.setVisibility(View.GONE);
		}
	}

	PopupMenu popup;

	/**
	 * Splits the entered name on runs of whitespace to store first and last names, sends the
	 * invite with the whole trimmed name, then saves the names to the profile table. Only the
	 * local database is written; the activity's profileInformationBean field keeps the values
	 * loaded in onCreate.
	 */
	public void profileNameToServer(String profileName) {
		profileName = profileName.trim();
		String[] names = profileName.split("\\s+");
		String firstName = "";
		String lastName = "";
		// "Ana" gives first "Ana" and an empty last name. "Ana Lopez" gives "Ana" and "Lopez".
		// "Ana Maria Lopez" has three parts, so both stay empty, though the full string is still
		// sent to the server.
		if (names.length == 1) {
			firstName = names[0];
		} else if (names.length == 2) {
			firstName = names[0];
			lastName = names[1];
		}
		profileNameForServer = profileName;
		// The request starts before the profile is saved, so the server receives the name even if
		// the database write does not happen.
		hitForRequest();
		int response = new AccessDatabaseTables().getProfileExist(
				InviteFriendsActivity.this, userId);
		// A missing profile gets a full row with every other field empty; an existing one has only
		// its name columns updated.
		if (response == 0) {
			ProfileInformationBean profileInformationBean = new ProfileInformationBean();
			profileInformationBean.setUsmrefid(userId);
			profileInformationBean.setFirstname(firstName);
			profileInformationBean.setLastname(lastName);
			profileInformationBean.setSchoolname("");
			profileInformationBean.setProfilepicture("");
			profileInformationBean.setEmailalternate("");
			profileInformationBean.setGender("");
			profileInformationBean.setClasssubjects("");
			profileInformationBean.setMobilenumber("");
			new AccessDatabaseTables().insertProfileInformation(
					InviteFriendsActivity.this, profileInformationBean);
		} else if (response == 1) {
			ProfileInformationBean profileInformationBean = new ProfileInformationBean();
			profileInformationBean.setUsmrefid(userId);
			profileInformationBean.setFirstname(firstName);
			profileInformationBean.setLastname(lastName);
			new AccessDatabaseTables().updateProfileNameInformation(
					InviteFriendsActivity.this, profileInformationBean);
		}
	}

	/**
	 * Checks connectivity before starting the background collection of ticked contacts. With no
	 * connection, the button is put back to its idle state and a no-internet message is shown.
	 */
	private void hitForRequest() {
		if (ConnectionStatus.isInternetOn(InviteFriendsActivity.this)) {
			// Disabling the button stops a second press from starting a second request while this
			// one runs; every completion path re-enables it.
			inviteNowBtn.setEnabled(false);
			inviteNowBtn.setText("Inviting ,Please wait...");
			inviteProgess.setVisibility(View.VISIBLE);
			TestAsyncForRequestContacts testAsyncForRequestContacts = new TestAsyncForRequestContacts();
			testAsyncForRequestContacts.execute();
		} else {
			inviteNowBtn.setText("Invite Now");
			inviteProgess.setVisibility(View.GONE);
			inviteNowBtn.setEnabled(true);
			Utils.noInternetConnection(InviteFriendsActivity.this);
		}
	}

	private void initialization() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_progressBar = (RelativeLayout) findViewById(R.id.rl_progressBar);
		rl_back.setBackground(com.lantemex.util.Utils
				.makeSelector(getResources()
						.getColor(R.color.back_selector)));
		contactListView = (ListView) findViewById(R.id.contactList);
		searchBox = (EditText) findViewById(R.id.et_search);
		searchBox.setFocusable(false);
		inviteNowBtn = (TextView) findViewById(R.id.btn_yes);
		inviteProgess = (ProgressBar) findViewById(R.id.requestingProgrss);
		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);

		rl_searchBox = (RelativeLayout) findViewById(R.id.rl_search_item);
		tv_filter_text = (TextView) findViewById(R.id.tv_filter_text);
		options_menu = (CardView) findViewById(R.id.options_menu);
		tv_all_user = (TextView) findViewById(R.id.tv_all_user);
		tv_invited = (TextView) findViewById(R.id.tv_invited);
		tv_zalvilin_user = (TextView) findViewById(R.id.tv_zalvilin_user);

		rl_wholeUI_click = (RelativeLayout) findViewById(R.id.rl_wholeUI_click);
		headerBar = (RelativeLayout) findViewById(R.id.headerBar);
		rl_invite_button = (RelativeLayout) findViewById(R.id.rl_invite_layout);

		iv_all_user = (ImageView) findViewById(R.id.iv_all_user);
		iv_zalvilin_user = (ImageView) findViewById(R.id.iv_zalvilin_user);
		iv_invited = (ImageView) findViewById(R.id.iv_invited);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void hideAnyKeyboardShown() {
		Singleton.getReferenceProvider(this).hideKeyboard(searchBox,
				InviteFriendsActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the request body with opcode "cl-invite", the referees array and the sender's name.
	 * It then hands the body to NetworkCallForCommon under the method name
	 * "invite_friends_for_referal".
	 */
	private void networkHitForRequesting(JSONArray jsonArray) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObjOfUsmbean = new JSONObject();
		try {
			requestBean.setActivity(InviteFriendsActivity.this);
			requestBean.setMethod("invite_friends_for_referal");
			jsonObjOfUsmbean.putOpt("opcode", "cl-invite");
			jsonObjOfUsmbean.put("referees", jsonArray);
			jsonObjOfUsmbean.put("usmname", profileNameForServer);
		} catch (JSONException e) {
			// A JSON failure is only printed; the request is still sent with whatever keys were
			// put before the failure.
			e.printStackTrace();
		}
		requestBean.setJsonRequest(jsonObjOfUsmbean);
		// Connectivity is checked again because time has passed since hitForRequest, while the
		// contact array was being built.
		if (ConnectionStatus.isInternetOn(InviteFriendsActivity.this)) {
			new NetworkCallForCommon(requestBean, InviteFriendsActivity.this)
					.execute();
		} else {
			inviteNowBtn.setText("Invite Now");
			inviteProgess.setVisibility(View.GONE);
			inviteNowBtn.setEnabled(true);
			Utils.noInternetConnection(InviteFriendsActivity.this);
		}
	}

	/**
	 * Restores the invite button in all cases before inspecting the reply. On success it reloads
	 * the list from the local table, so the adapter shows whatever that table now holds, and
	 * confirms in a dialog. Otherwise it shows the server's message.
	 */
	public void responseForInviteFriends(UserContactsResponseBean userBean) {
		inviteNowBtn.setEnabled(true);
		inviteNowBtn.setText("Invite Now");
		inviteProgess.setVisibility(View.GONE);
		// A reply with no status at all is treated as an unknown failure and gets the generic
		// error, not the server's message.
		if (userBean.getStatus() != null) {
			if (userBean.getStatus().equalsIgnoreCase("success")) {
				userContacts = new AccessDatabaseTables()
						.getAllUserContactsData(this);
				adapter.update(userContacts);
				InvitaionSentDialog invitaionSentDialog = new InvitaionSentDialog(
						InviteFriendsActivity.this,
						"Invitation(s) sent successfully", "Alert");
				invitaionSentDialog.show();
				invitaionSentDialog.setCanceledOnTouchOutside(false);

			} else {
				ToastLayout.show(InviteFriendsActivity.this, ""
						+ userBean.getMessage(), ToastLayout.sDuration);
			}
		} else {
			Utils.somethingWentWrong(InviteFriendsActivity.this);
		}

	}

	public void settingAlarm() {
		// received intent in AlarmReceiverForInvitedDB class
		Intent alarmIntent = new Intent(InviteFriendsActivity.this,
				AlarmReceiverForInvitedDB.class);
		// Request code 0 with the same explicit intent makes getBroadcast return a matching
		// PendingIntent on each call, not a new one.
		pendingIntent = PendingIntent.getBroadcast(InviteFriendsActivity.this,
				0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

		startAlarm();
	}

	/**
	 * Schedules the repeating broadcast only once, guarded by a preference flag. The flag is
	 * written before the alarm is set, so later calls, such as another first-time import, do
	 * nothing while the flag stays true.
	 */
	public void startAlarm() {
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Singleton singleton = Singleton
				.getReferenceProvider(InviteFriendsActivity.this);
		Boolean isAlarmSet = singleton.getSharedPreferences().getBoolean(
				"checkForAlarmServiceForRemovingInvited", false);
		if (!isAlarmSet) {
			singleton
					.getSharedPreferences()
					.edit()
					.putBoolean(
							"checkForAlarmServiceForRemovingInvited",
							true).commit();
			// Interval in milliseconds, as AlarmManager expects: 1,512,000,000 ms is 420 hours.
			// RTC_WAKEUP with the current time fires the first broadcast right away and wakes the
			// device for each repeat.
			long interval = 1512000000L;
			manager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), interval,
					pendingIntent);
		}
	}

	/**
	 * Walks every contact in the provider. For each contact that has a phone number, it queries
	 * that contact's phone rows and turns each number into a bean. Each bean is inserted into the
	 * local table and added to the returned list. Both background tasks ignore the returned list
	 * and read the table back instead.
	 */
	private ArrayList<UserContactsBean> readContacts() {
		ArrayList<UserContactsBean> userContacts = new ArrayList<UserContactsBean>();
		StringBuffer stringBuuffer = new StringBuffer();
		stringBuuffer.append("......Contact Details.....");
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		try {
			// A null cursor counts as zero rows, so the loop is skipped and an empty list is
			// returned.
			if ((cur != null ? cur.getCount() : 0) > 0) {
				while (cur != null && cur.moveToNext()) {
					// any failure skips the rest of this contact
					try {
						String id = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts._ID));
						String name = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String photoUrl = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
						// The provider reports HAS_PHONE_NUMBER as a numeric string, so it is
						// parsed before comparing. Contacts without a number produce no bean.
						if (Integer
								.parseInt(cur
										.getString(cur
												.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
							stringBuuffer.append("\n Contact Name:" + name);

							// PhoneNumbers
							Cursor pcur = cr
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ " = ?",
											new String[] { id }, null);

							// A contact with two numbers yields two beans that share the same
							// contact id, one per number.
							while (pcur.moveToNext()) {
								String phoneNo = pcur
										.getString(pcur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								int type = pcur
										.getInt(pcur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								int customType = pcur
										.getInt(pcur
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
								String stringType = (String) ContactsContract.CommonDataKinds.Phone
										.getTypeLabel(getResources(),
												type, "");
								String customTypeString = (String) ContactsContract.CommonDataKinds.Phone
										.getTypeLabel(getResources(),
												customType, "");
								UserContactsBean userContactsBean = new UserContactsBean();
								userContactsBean.setContactName(name);
								userContactsBean
										.setContactNumber(phoneNo);
								// New rows start with status false.
								userContactsBean.setStatus(false);
								userContactsBean.setContactId(id);
								Singleton
										.getReferenceProvider(InviteFriendsActivity.this);
								new AccessDatabaseTables()
										.insertUserSingleContactData(
												InviteFriendsActivity.this,
												userContactsBean);
								userContacts.add(userContactsBean);
								stringBuuffer.append("\n Phone number:"
										+ phoneNo);
							}
							pcur.close();

							Cursor emailCur = cr
									.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Email.CONTACT_ID
													+ " = ?", new String[] { id },
											null);
							while (emailCur.moveToNext()) {
								String email = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								String emailType = emailCur
										.getString(emailCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
								stringBuuffer.append("\nEmail:" + email
										+ "Email type:" + emailType);

							}
							emailCur.close();

							// Get Organization details

							String orgWhere = ContactsContract.Data.CONTACT_ID
									+ " = ? AND "
									+ ContactsContract.Data.MIMETYPE
									+ " = ?";
							String[] orgWhereParams = new String[] {
									id,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
							Cursor orgCur = cr.query(
									ContactsContract.Data.CONTENT_URI,
									null, orgWhere, orgWhereParams, null);
							if (orgCur != null && orgCur.moveToFirst()) {
								String orgName = orgCur
										.getString(orgCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
								String title = orgCur
										.getString(orgCur
												.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
								JSONObject object = new JSONObject();
								if (title != null) {
									object.put("title", title);
								} else {
									object.put("title", "");
								}
								if (orgName != null) {
									object.put("organization", orgName);
								} else {
									object.put("organization", "");
								}
							}
							orgCur.close();
						}

						if (photoUrl != null) {
							try {
								Bitmap bitmap = MediaStore.Images.Media
										.getBitmap(getContentResolver(),
												Uri.parse(photoUrl));
								stringBuuffer.append("\n Image in Bitmap:"
										+ bitmap);

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}

						stringBuuffer
								.append("\n........................................");
					} catch (Exception ex) {

					}
				}
			}
		} catch (Exception e) {

		}

		return userContacts;
	}

	/**
	 * Re-imports the phone's contacts into the local table on a worker thread when stored rows
	 * already exist, then reads the table back on the UI thread.
	 */
	class AsyncForUpdateContactsDetails extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			readContacts();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<UserContactsBean> newUserContacts = new ArrayList<UserContactsBean>();
			newUserContacts = new AccessDatabaseTables()
					.getAllUserContactsData(InviteFriendsActivity.this);
			int newSize = newUserContacts.size();
			int oldSize = userContacts.size();
		}
	}

	/**
	 * First-time import. After the contacts have been written to the table, the UI thread reloads
	 * them into the adapter, shows the search box and invite button, and schedules the alarm.
	 */
	class TestAsyncForContactsDetails extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			readContacts();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			userContacts = new AccessDatabaseTables()
					.getAllUserContactsData(InviteFriendsActivity.this);
			rl_progressBar.setVisibility(View.GONE);
			adapter.update(userContacts);
			inviteNowBtn.setVisibility(View.VISIBLE);
			rl_searchBox.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.VISIBLE);
			tv_filter_text.setText("All Users");
			settingAlarm();
		}
	}

	/**
	 * Collects the ticked contacts from the adapter's list into a JSON array string in the
	 * background. On the UI thread it sends them if there are any, or resets the button and asks
	 * for a selection.
	 */
	class TestAsyncForRequestContacts extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String array = "";
			try {
				JSONArray object = new JSONArray();
				ArrayList<UserContactsBean> aa = adapter.getList();
				int aaLength = aa.size();
				for (int i = 0; i < aaLength; i++) {
					// A checked value of 1 marks a ticked row. Each one sends its phone number and
					// local database id, so one contact with two ticked numbers produces two
					// entries.
					if (aa.get(i).getChecked() == 1) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("phonenumber", aa.get(i)
								.getContactNumber());
						jsonObject.put("dbid", aa.get(i).getLocalDbId());
						object.put(jsonObject);
					}
				}

				array = object.toString();
			} catch (Exception ex) {

			}
			return array;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// If an exception stopped the array from being built, result is the empty string.
				// Parsing it then throws a JSONException, which is only printed here.
				JSONArray jaJsonObject = new JSONArray(result);
				if (jaJsonObject.length() > 0) {
					networkHitForRequesting(jaJsonObject);
				} else {
					inviteNowBtn.setText("Invite Now");
					inviteProgess.setVisibility(View.GONE);
					inviteNowBtn.setEnabled(true);
					ToastLayout.show(InviteFriendsActivity.this,
							"Please select atleast one contact to invite.",
							ToastLayout.sDuration);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
