/*
 * Shows the signed-in user's profile for checking, then sends the Teacher Id or Training Access
 * Code, chosen organization, school name and email to the server so it can assign trainings.
 * onCreate loads the stored profile and the current "SCERT-Trainings" topic list, then binds
 * views, fills them and attaches listeners. submitForm validates the input and calls
 * hitForUpdatingFields. responseForNewTrainings compares the returned trainings with oldTrainings
 * to count new ongoing and upcoming ones. It then either finishes with a result for the caller or
 * shows an alert. The back-press and progress-dialog handling depend on the isValueChanged and
 * isBackpressedForNetworkHit flags, which the request flow sets.
 */
package com.zalvilin.learning;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.zalvilin.adapter.CustomOrganizationSpinnerAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.NotificationBean;
import com.zalvilin.beans.OraganizationCommonBean;
import com.zalvilin.beans.OraganizationDetailBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.TrainingIntentPassing;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.recievers.NotificationCancelBroadcastReceiver;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyProfileActivity extends BaseActivity{
	/**
	 * teacherIdEditBox and trainingAccessCode are the two fields that decide whether the form
	 * counts as filled. At least one must be non-empty before submitForm sends anything, and
	 * onBackPressed branches on them.
	 */
	private EditText  nameEditBox,emailIdEditBox,phoneEditBox,teacherIdEditBox,trainingAccessCode;
	private TextView schoolnameTextView;
	private LinearLayout ll_teacherId,selectSchoolName;
	private ImageView refreshOrganizations;
	private Spinner organizationsSpinner;

	/**
	 * Read from the local database, with a "Select" placeholder (trarefid -1) inserted at index 0.
	 * Spinner positions therefore map directly to list indexes.
	 */
	private ArrayList<OraganizationDetailBean> organizationList;
	private CustomOrganizationSpinnerAdapter organizationAdapter;
	private RelativeLayout submitBtn;
	private ProfileInformationBean profileInformationBean;
	private ProgressDialog dialog;
	private Singleton singleton;
	/**
	 * Stays -1 until hitForUpdatingFields reads a valid spinner position. It is sent as
	 * "trarefid", so an unselected spinner sends -1.
	 */
	private int newOrganizationId=-1;
	/**
	 * Set to true as soon as hitForUpdatingFields runs, even when the device is offline. After
	 * that, onBackPressed leaves without the warning dialog if a field is filled.
	 */
	private boolean isValueChanged=false;
	private ChapterTopicBean chapterTopicBean;
	/**
	 * The object that intentToJsonObject returns from the launching intent. It is handed back
	 * through jsonObjectToIntent in the success result.
	 */
	private JSONObject jsonObject=null;
	/**
	 * True only while the update request is in flight. SubProgressDialog's back handling reacts
	 * only while it is true.
	 */
	private Boolean isBackpressedForNetworkHit=false;
	/**
	 * Topic list of the "SCERT-Trainings" subject at launch, or an empty list when that subject is
	 * absent. It decides which returned trainings count as new, and it supplies the local totals
	 * shown when nothing is new.
	 */
	private ArrayList<ChapterTopicBean> oldTrainings;
	private ArrayList<Integer> oldTrainingIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verify_profile);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), VerifyProfileActivity.this, "Verify Details",false);
		singleton=Singleton.getReferenceProvider(VerifyProfileActivity.this);
		AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
		SharedPreferences sharedPreferences=singleton.getSharedPreferences();
		// Defaults to 0 when the preference is absent, and this id selects the profile row that is
		// read.
		int usmrefid=sharedPreferences.getInt("usmrefid",0);
		profileInformationBean=accessDatabaseTables.getProfileInformation(VerifyProfileActivity.this, usmrefid);
		// Reading the training passed in the intent
		TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(VerifyProfileActivity.this);
		jsonObject=trainingIntentPassing.intentToJsonObject(getIntent(), new JSONObject());
		try{
			// Any exception from getBean is swallowed and leaves chapterTopicBean null. Null
			// selects the generic dialog texts and skips organization locking in setSpinner. It
			// also makes hitForUpdatingFields send trbrefid -1.
			chapterTopicBean=trainingIntentPassing.getBean();
		}catch (Exception e){}
		oldTrainingIds=accessDatabaseTables.getDistintTrainingIdOfTrainingFromAnnualPlanner(VerifyProfileActivity.this);
		ArrayList<ClassesSubjectBean> classesSubjectBeens=singleton.getClassSubjectBean();
		oldTrainings=new ArrayList<>();
		// The first subject whose name matches case-insensitively wins. With no match,
		// oldTrainings stays empty, so every returned training counts as new.
		for(int i=0;i<classesSubjectBeens.size();i++){
			if(classesSubjectBeens.get(i).getName().equalsIgnoreCase("SCERT-Trainings")){
				oldTrainings=classesSubjectBeens.get(i).getTopicList();
				break;
			}
		}
		// Initializing views
		initialization();
		//Setting initial fields
		setinitalUI();
		//Listeners on views
		listener();
	}

	/**
	 * Rebuilds the organization spinner from the database. When a training bean is present, it
	 * preselects the organization whose name matches the training agency and locks the spinner and
	 * refresh button. An empty table starts a network fetch instead of building the spinner.
	 */
	private void setSpinner(){
		AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
		organizationList = accessDatabaseTables.getAllOrganizations(VerifyProfileActivity.this);
		// If organization List exists
		if(organizationList.size()>0){
			OraganizationDetailBean traOrganizationBean = new OraganizationDetailBean();
			traOrganizationBean.setTraname("Select");
			traOrganizationBean.setTrarefid(-1);
			// Inserting at 0 shifts the database rows down by one. Index 0 is then the fallback
			// selection and yields trarefid -1 in hitForUpdatingFields.
			organizationList.add(0, traOrganizationBean);
			// Intializing adapter and attaching it
			if (organizationAdapter != null) {
				organizationAdapter.update(organizationList);
			} else {
				organizationAdapter = new CustomOrganizationSpinnerAdapter(VerifyProfileActivity.this, organizationList);
				organizationsSpinner.setAdapter(organizationAdapter);
			}
			// Selecting the organization matching the training agency
			int j = 0;
			if(chapterTopicBean!=null){
				// The match is case-insensitive and includes the placeholder. Example: list
				// [Select, A, B] with agency "b" stops at j=2. With agency "C" the loop ends at
				// j=3, which is reset to 0 below.
				for (; j < organizationList.size(); j++) {
					if (chapterTopicBean.getTrainingAgencyName().equalsIgnoreCase(organizationList.get(j).getTraname())) {
						break;
					}
				}
				// Falling back to 'Select' when no organization matches
				if (j >= organizationList.size())
					j = 0;

				//Disabling the refresh and changing organization spinner
				refreshOrganizations.setEnabled(false);
				organizationsSpinner.setEnabled(false);
				organizationsSpinner.setBackgroundColor(Color.parseColor("#D3D3D3"));
			}
			//Selecting the Particular organization
			organizationsSpinner.setSelection(j);

		}else{
			// Organization List does not exists
			hitForOrganisations();
		}
	}

	/**
	 * Same rebuild as setSpinner, but it never matches or locks anything and always resets to
	 * "Select". An empty table leaves the spinner as it was and does not fetch again.
	 */
	private void setSpinnerUI() {
		AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
		organizationList = accessDatabaseTables.getAllOrganizations(VerifyProfileActivity.this);
		// If organization List exists
		if(organizationList.size()>0){
			OraganizationDetailBean traOrganizationBean = new OraganizationDetailBean();
			traOrganizationBean.setTraname("Select");
			traOrganizationBean.setTrarefid(-1);
			organizationList.add(0, traOrganizationBean);
			// Intializing adapter and attaching it
			if (organizationAdapter != null) {
				organizationAdapter.update(organizationList);
			} else {
				organizationAdapter = new CustomOrganizationSpinnerAdapter(VerifyProfileActivity.this,organizationList);
				organizationsSpinner.setAdapter(organizationAdapter);
			}
			// Selecting the 'Select' by default of Organization
			organizationsSpinner.setSelection(0);

		}
	}

	@Override
	public void onBackPressed() {
		// Trimming here means a field holding only spaces counts as empty.
		if(!teacherIdEditBox.getText().toString().trim().equalsIgnoreCase("") || !trainingAccessCode.getText().toString().trim().equalsIgnoreCase(""))
		{
			if(isValueChanged){
				super.onBackPressed();
			} else{
				CommonDialogBean commonDialogBean=new CommonDialogBean();
				// The cancel button is labelled "Exit" and the OK button "Submit".
				commonDialogBean.setCancelText("Exit");
				commonDialogBean.setOkText("Submit");
				commonDialogBean.setHeaderText("Alert");
				if(chapterTopicBean!=null)
					commonDialogBean.setMainText("You have not submitted the form, so your registration will not be complete.<br>Are you sure you want to go back without submitting form?");
				else
					commonDialogBean.setMainText("You have not submitted the form, so you may not still see new training/s.<br>Are you sure you want to go back without submitting form?");

				commonDialogBean.setDialogSequence(2);
				CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialogBean);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}
		}else{
			CommonDialogBean commonDialogBean=new CommonDialogBean();
			// In this dialog the cancel button is labelled "Yes" and the OK button "No".
			commonDialogBean.setCancelText("Yes");
			commonDialogBean.setOkText("No");
			commonDialogBean.setHeaderText("Alert");
			if(chapterTopicBean!=null)
				commonDialogBean.setMainText("Your profile details are still incomplete. Fill atleast 'Teacher Id' or 'Training Access Code' in the form to complete the registration.<br>Are you sure you want to go back without completing the registration?");
			else
				commonDialogBean.setMainText("Your profile details are still incomplete.Fill atleast 'Teacher Id' or 'Training Access Code' in the form else you might not be able to see new training/s.<br>Are you sure you want to go back?");
			commonDialogBean.setDialogSequence(1);
			CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialogBean);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		}
	}

	/**
	 * Calls the Activity's default back handling directly, skipping every check and dialog in this
	 * class's onBackPressed override.
	 */
	public void backpressed(){
		super.onBackPressed();
	}

	/**
	 * Fills the form from the stored profile. The name becomes first + " " + last, and the name
	 * and phone fields are read-only. An existing Teacher Id is shown greyed and locked. A missing
	 * one leaves the field editable on white with a hint.
	 */
	private void setinitalUI() {
		nameEditBox.setText(profileInformationBean.getFirstname()+" "+profileInformationBean.getLastname());
		schoolnameTextView.setText(profileInformationBean.getSchoolname());
		emailIdEditBox.setText(profileInformationBean.getEmailalternate());
		phoneEditBox.setText(profileInformationBean.getMobilenumber());
		// Null-safe read that yields "" when the profile or its Teacher Id is missing.
		String alreadyExistedTeacherId=(profileInformationBean!=null && profileInformationBean.getTeacherId()!=null)?profileInformationBean.getTeacherId().toString().trim():"";
		// The literal text "Teacher Id" is treated as having no id, so the field stays editable.
		if(alreadyExistedTeacherId.equalsIgnoreCase("Teacher Id"))
			alreadyExistedTeacherId="";
		teacherIdEditBox.setText(alreadyExistedTeacherId);
		nameEditBox.setEnabled(false);
		nameEditBox.setFocusable(false);
		phoneEditBox.setEnabled(false);
		phoneEditBox.setFocusable(false);
		// if teacher id exists
		if(!alreadyExistedTeacherId.equalsIgnoreCase("")){
			ll_teacherId.setBackgroundColor(Color.parseColor("#D3D3D3"));
			teacherIdEditBox.setEnabled(false);
			teacherIdEditBox.setFocusable(false);
		}else{
			ll_teacherId.setBackgroundColor(Color.parseColor("#FFFFFF"));
			teacherIdEditBox.setHint("Teacher Id");
			teacherIdEditBox.setEnabled(true);
			// The field starts non-focusable even though it is enabled. The touch and click
			// listeners turn on focus-in-touch-mode at the first tap.
			teacherIdEditBox.setFocusable(false);
		}

	}

	/**
	 * Binds every view field. It must run before setinitalUI and listener, which use these
	 * references.
	 */
	private void initialization() {
		nameEditBox=(EditText)findViewById(R.id.et_profile_first_name);
		schoolnameTextView=(TextView)findViewById(R.id.et_edit_profile_school_name);
		emailIdEditBox=(EditText)findViewById(R.id.et_edit_profile_email_name);
		phoneEditBox=(EditText)findViewById(R.id.et_edit_phone);
		teacherIdEditBox=(EditText)findViewById(R.id.et_edit_profile_teacher_id);
		trainingAccessCode=(EditText)findViewById(R.id.et_edit_access_code);
		// Like the Teacher Id field, this starts non-focusable until its listener enables focus on
		// the first touch.
		trainingAccessCode.setFocusable(false);
		ll_teacherId=(LinearLayout)findViewById(R.id.ll_teacher_id);
		selectSchoolName=(LinearLayout)findViewById(R.id.ll_select_school_name);
		refreshOrganizations=(ImageView)findViewById(R.id.iv_refresh_organizations);
		organizationsSpinner=(Spinner)findViewById(R.id.spinner_organisation);
		submitBtn=(RelativeLayout)findViewById(R.id.ll_update_profile);

	}

	/**
	 * Hides the keyboard, then checks the email (blank is allowed). It then requires a Teacher Id
	 * or Access Code before calling hitForUpdatingFields. Each failed check only shows a toast.
	 */
	public void submitForm(){
		//Hiding keyboard
		hideKeyboard();
		Boolean isEmailvalidated = true;
		if (emailIdEditBox.getText().toString().equalsIgnoreCase("") )
			profileInformationBean.getEmailalternate().equalsIgnoreCase("");
		// Validation of email
		if(isEmailvalidated){
			if(isValidEmail(emailIdEditBox.getText().toString().trim())){
				if(teacherIdEditBox.getText().toString().equalsIgnoreCase("") && trainingAccessCode.getText().toString().equalsIgnoreCase("")){
					ToastLayout.show(VerifyProfileActivity.this, "Please give your 'Teacher Id' / 'Training Access Code'", ToastLayout.sDuration);
				} else{
					hitForUpdatingFields();
				}
			}else {
				ToastLayout.show(VerifyProfileActivity.this, "Please provide us valid Email", ToastLayout.sDuration);
			}

		}
		else {
			ToastLayout.show(VerifyProfileActivity.this, "Please provide us valid Email", ToastLayout.sDuration);

		}
	}

	//Listener on editbox
	private void listener() {
		//EmailBox
		emailIdEditBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emailIdEditBox.setFocusableInTouchMode(true);
			}
		});

		emailIdEditBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				emailIdEditBox.setFocusableInTouchMode(true);
				// Returning false lets the EditText still handle the touch itself, so the cursor
				// and keyboard appear on that same tap.
				return false;
			}
		});

		//TeacherId
		teacherIdEditBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				teacherIdEditBox.setFocusableInTouchMode(true);
			}
		});
		teacherIdEditBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				teacherIdEditBox.setFocusableInTouchMode(true);
				return false;
			}
		});
		//accessCodeField
		trainingAccessCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				trainingAccessCode.setFocusableInTouchMode(true);
			}
		});
		trainingAccessCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				trainingAccessCode.setFocusableInTouchMode(true);
				return false;
			}
		});

		selectSchoolName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is opened only when online. Request code 10 is matched in
				// onActivityResult, and the current school name is passed along.
				if (ConnectionStatus.isInternetOn(VerifyProfileActivity.this)) {
					Intent intent = new Intent(VerifyProfileActivity.this, SchoolNameSelectionActivity.class);
					intent.putExtra("school_name", schoolnameTextView.getText().toString().trim());
					startActivityForResult(intent, 10);
				}else {
					Utils.noInternetConnection(VerifyProfileActivity.this);
				}
			}
		});

		// This button is disabled once setSpinner locks the spinner to a training's organization.
		refreshOrganizations.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hitting for Organizations
				hitForOrganisations();
			}
		});

		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting the field and validating it
				submitForm();
			}
		});

	}

	/** Used to hide Keyboard **/
	private void hideKeyboard() {
		// Uses the focused view's window token. When nothing has focus there is no token to use,
		// and the method does nothing.
		View view = VerifyProfileActivity.this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Returns false for null and true for blank or whitespace-only text, which makes the email
	 * optional. Anything else must match Patterns.EMAIL_ADDRESS over the whole value.
	 */
	private boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			if(target.toString().trim().equalsIgnoreCase(""))
				return true;
			else
				return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * Builds the "assign-trainings-by-teacherid" request from the form and sends it under method
	 * "update_organizations" if the device is online. isValueChanged is set first, so even an
	 * offline attempt changes later back-press behaviour.
	 */
	public void hitForUpdatingFields(){
		isValueChanged=true;
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "assign-trainings-by-teacherid");
			jsonObject.put("teacherid", teacherIdEditBox.getText().toString().trim());
			jsonObject.put("accesscode",trainingAccessCode.getText().toString().trim());
			// newOrganizationId is taken from the spinner selection, -1 when "Select" is chosen.
			int selectedPosition=organizationsSpinner.getSelectedItemPosition();
			// getSelectedItemPosition is -1 when the spinner has no selection, and the bounds
			// check then keeps the previous id. Example: with list [Select(-1), A(7)] and position
			// 1, the id becomes 7.
			if(organizationList!=null && selectedPosition>=0 && selectedPosition<organizationList.size())
				newOrganizationId=organizationList.get(selectedPosition).getTrarefid();
			jsonObject.put("trarefid", newOrganizationId); //Organization Id
			jsonObject.put("schoolname", schoolnameTextView.getText().toString());
			jsonObject.put("emailalternate", emailIdEditBox.getText().toString());
			// A bean-less launch sends trbrefid -1.
			if(chapterTopicBean!=null)
				jsonObject.put("trbrefid", chapterTopicBean.getTrbrefid());
			else
				jsonObject.put("trbrefid", -1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(VerifyProfileActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setMethod("update_organizations");
		// The request is built with dialogShow false. This method instead shows its own
		// SubProgressDialog, whose back press is guarded by isBackpressedForNetworkHit.
		requestBean.setDialogShow(false);
		if (ConnectionStatus.isInternetOn(VerifyProfileActivity.this)) {
			dialog=new SubProgressDialog(VerifyProfileActivity.this);
			dialog.setMessage("Loading...");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Set before execute so that back presses during the request open the cancel prompt.
			isBackpressedForNetworkHit=true;
			new NetworkCallForHomeScreen(requestBean, VerifyProfileActivity.this).execute();
		} else {
			isBackpressedForNetworkHit=false;
			Utils.noInternetConnection(VerifyProfileActivity.this);
		}

	}

	/**
	 * Clears the in-flight flag and progress dialog first. On success it counts new ongoing (state
	 * 2) and upcoming (state 3) trainings, updates the database, then finishes with a result or
	 * shows the "no new training" alert. A failure with a message gets a toast or the alert.
	 * Otherwise it offers Retry.
	 */
	public void responseForNewTrainings(ClassesSubjectContainerBean classesSubjectContainerBean) {

		isBackpressedForNetworkHit=false;
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
			dialog=null;
		}
		// The status is compared case-insensitively.
		if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getStatus()!=null && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success") ){
			ArrayList<Integer> trainingIds=new ArrayList<>();
			// A success with no subjects, or with an empty topic list in the first subject, only
			// dismisses the progress dialog.
			if(classesSubjectContainerBean.getClassesSubjectBeans().size()>0){
				// This is the case for every registration the training has come in the classesSubjectContainerBean
				if(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().size()>0){
					Boolean hasOngoing = false;
					int ongoingCount=0;
					int upcomingCount=0;
					for(int i=0;i<classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().size();i++){
						trainingIds.add(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(i).getTrbrefid());
						// For Ongoing Count
						if(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(i).getServerTrainingState()==2){
							// Here hasOngoing means "already registered" and is reset for each
							// topic, so one topic's result never leaks into the next.
							hasOngoing=false;
							// To get whether old training or not
							for(int j=0;j<oldTrainings.size();j++){
								if(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(i).getTrbrefid()==oldTrainings.get(j).getTrbrefid()){
									if(!oldTrainings.get(j).getRegistrationPending()){
										hasOngoing=true;
									}
									break;
								}
							}
							if(!hasOngoing)
								ongoingCount++;
						}
						// For Upcoming Count
						if(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(i).getServerTrainingState()==3){
							hasOngoing=false;
							// To get whether old training or not
							for(int j=0;j<oldTrainings.size();j++){
								if(classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList().get(i).getTrbrefid()==oldTrainings.get(j).getTrbrefid()){
									if(oldTrainings.get(j).getRegistrationPending()){
										hasOngoing=false;
										break;
									}else {
										hasOngoing=true;
										break;
									}
								}
							}
							if(!hasOngoing)
								upcomingCount++;
						}
					}

					// Marking the returned trainings as new or old in the database
					AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
					// Every returned id is passed with flag true, old trainings included, not just
					// the ones counted as new.
					accessDatabaseTables.updateNewTrainingToOldORVicaVersa(VerifyProfileActivity.this,trainingIds,true);

					//Showing dialog or returning the result based on the training counts
					Intent responseIntent=new Intent();
					// openTab is 2 only when upcoming is the sole non-zero count. Every other case
					// gives 1. Examples: (0,3) gives 2, (1,3) gives 1 and (0,0) gives 1.
					if(ongoingCount!=0 && upcomingCount!=0){
						responseIntent.putExtra("openTab",1);
					}
					else if(ongoingCount>0)
						responseIntent.putExtra("openTab",1);
					else if(upcomingCount>0)
						responseIntent.putExtra("openTab",2);
					else
						responseIntent.putExtra("openTab",1);

					// The result is set and the screen finishes when either count is non-zero.
					// When both are zero, the "no new training" dialog is built from local totals.
					{
						if(ongoingCount>0 || upcomingCount>0){
							String msg = "";
							// The messages are built in sequence, and a later assignment
							// overwrites an earlier one.
							if(ongoingCount!=0){
								if(ongoingCount==1)
									msg="Congratulations on successful registration for "+ongoingCount+" new ongoing training";
								else
									msg="Congratulations on successful registration for "+ongoingCount+" new ongoing trainings";
							}
							// When both counts are non-zero, the combined message below replaces
							// these two.
							if(upcomingCount!=0){
								if(upcomingCount==1)
									msg="Congratulations on successful registration for "+upcomingCount+" new upcoming training";
								else
									msg="Congratulations on successful registration for "+upcomingCount+" new upcoming trainings";
							}
							if(ongoingCount!=0 && upcomingCount!=0)
								msg="Congratulations on successful registration for "+ongoingCount+" new ongoing & "+upcomingCount+" new upcoming trainings";
							// This is used to write the value that training is there, on UI
							SharedPreferences sharedPreferences=singleton.getSharedPreferences();
							// Uses commit, which writes synchronously, so the flag is stored
							// before finish runs.
							sharedPreferences.edit().putBoolean("has_trainings", true).commit();
							// Returning the result to the caller
							responseIntent.putExtra("message", msg);
							// The result carries openTab, the message and the original training
							// extras from jsonObject.
							setResult(RESULT_OK,new TrainingIntentPassing(VerifyProfileActivity.this).jsonObjectToIntent(responseIntent,jsonObject));
							finish();
						}
						else{
							// For already registered trainings
							int ongoingTotal=0,upcomingTotal=0;
							for(int j=0;j<oldTrainings.size();j++){
								if(oldTrainings.get(j).getLocalClosed()==3){
									upcomingTotal++;
								}
								if(oldTrainings.get(j).getLocalClosed()==2){
									ongoingTotal++;
								}
								if(oldTrainings.get(j).getLocalClosed()==0){
									if(oldTrainings.get(j).getServerTrainingState()==3){
										upcomingTotal++;
									}
									if(oldTrainings.get(j).getServerTrainingState()==2){
										ongoingTotal++;
									}
								}
							}
							String alertMessage="You do not have any new training for this Teacher Id or Access Code.";
							// The sentence about existing totals is added only for non-zero
							// counts. With both at zero, only the base sentence remains.
							if(upcomingTotal!=0 && ongoingTotal!=0){
								alertMessage="You do not have any new training for this Teacher Id or Access Code. You already have "+upcomingTotal+" Upcoming and "+ongoingTotal+" Ongoing training/s.";
							}
							else if(upcomingTotal>0){
								alertMessage="You do not have any new training for this Teacher Id or Access Code. You already have "+upcomingTotal+" Upcoming training/s.";
							}
							else if(ongoingTotal>0){
								alertMessage="You do not have any new training for this Teacher Id or Access Code. You already have "+ongoingTotal+" Ongoing training/s.";
							}
							CommonDialogBean commonDialogBean=new CommonDialogBean();
							commonDialogBean.setHeaderText("Alert");
							commonDialogBean.setMainText(alertMessage);
							commonDialogBean.setOkText("Ok");
							commonDialogBean.setDialogSequence(7);
							CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialogBean);
							commonDialog.setCanceledOnTouchOutside(false);
							commonDialog.show();
						}
					}
				}
			}
		} else if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getMessage()!=null){
			// A prefix match, so server messages with extra text after this sentence are still
			// handled here.
			if(classesSubjectContainerBean.getMessage().startsWith("You do not have any new training for this Teacher Id or Access Code")){

				// For already registered trainings
				int ongoingTotal=0,upcomingTotal=0;
				for(int j=0;j<oldTrainings.size();j++){
					if(oldTrainings.get(j).getLocalClosed()==3){
						upcomingTotal++;
					}
					if(oldTrainings.get(j).getLocalClosed()==2){
						ongoingTotal++;
					}
					if(oldTrainings.get(j).getLocalClosed()==0){
						if(oldTrainings.get(j).getServerTrainingState()==3){
							upcomingTotal++;
						}
						if(oldTrainings.get(j).getServerTrainingState()==2){
							ongoingTotal++;
						}
					}
				}
				// The server's own text is kept, and the local totals computed above are appended
				// to it.
				String alertMessage=classesSubjectContainerBean.getMessage();
				if(upcomingTotal!=0 && ongoingTotal!=0){
					alertMessage=alertMessage+" You already have "+upcomingTotal+" Upcoming and "+ongoingTotal+" Ongoing training/s.";
				}
				else if(upcomingTotal>0){
					alertMessage=alertMessage+" You already have "+upcomingTotal+" Upcoming training/s.";
				}
				else if(ongoingTotal>0){
					alertMessage=alertMessage+" You already have "+ongoingTotal+" Ongoing training/s.";
				}

				CommonDialogBean commonDialogBean=new CommonDialogBean();
				commonDialogBean.setHeaderText("Alert");
				commonDialogBean.setMainText(alertMessage);
				commonDialogBean.setOkText("Ok");
				commonDialogBean.setDialogSequence(7);
				CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialogBean);
				commonDialog.setCanceledOnTouchOutside(false);
				// When a real training id (not -1) was passed in, only a toast with the raw server
				// message is shown. The dialog with the totals is built but not displayed.
				if(chapterTopicBean!=null && chapterTopicBean.getTrbrefid()!=-1)
					ToastLayout.show(VerifyProfileActivity.this, classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
				else
					commonDialog.show();
			}else
				ToastLayout.show(VerifyProfileActivity.this, classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
		}
		else{
			CommonDialogBean commonDialog2Bean=new CommonDialogBean();
			// A null bean and any exception value other than "ConnectionException" both produce
			// the "System Error" text.
			if(classesSubjectContainerBean!=null && classesSubjectContainerBean.getException().equalsIgnoreCase("ConnectionException"))
				commonDialog2Bean.setMainText("Network Error.Please check your network connection and try again.");
			else
				commonDialog2Bean.setMainText("System Error.Please try after some time");

			commonDialog2Bean.setHeaderText("Alert");
			commonDialog2Bean.setOkText("Retry");
			commonDialog2Bean.setCancelText("Cancel");
			// Offers Retry and Cancel, using sequence 5.
			commonDialog2Bean.setDialogSequence(5);
			CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialog2Bean);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		}
	}

	/**
	 * Requests the organization list ("list-tr-organizations") under method "get_organizations",
	 * with dialogShow true. Offline, it only shows the no-connection notice.
	 */
	private void hitForOrganisations() {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "list-tr-organizations");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(VerifyProfileActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setMethod("get_organizations");
		requestBean.setDialogShow(true);
		if (ConnectionStatus.isInternetOn(VerifyProfileActivity.this)) {
			new NetworkCallForHomeScreen(requestBean, VerifyProfileActivity.this).execute();
		} else {
			Utils.noInternetConnection(VerifyProfileActivity.this);
		}

	}

	/**
	 * Expects a non-null bean with a non-null status. A non-empty success rebuilds the spinner
	 * from the database through setSpinnerUI, not from the bean's list. An empty success shows a
	 * dialog with sequence 3, and any other status shows one with sequence 4.
	 */
	public void responseForRefreshOrganizations(OraganizationCommonBean oraganizationCommonBean) {
		if(oraganizationCommonBean.getStatus().equalsIgnoreCase("success")){
			if(oraganizationCommonBean.getOrganisations().size()>0){
				setSpinnerUI();
			} else{
				CommonDialogBean commonDialog2Bean=new CommonDialogBean();
				commonDialog2Bean.setHeaderText("Alert");
				commonDialog2Bean.setMainText("There is no new trainings available");
				commonDialog2Bean.setOkText("Ok");
				commonDialog2Bean.setCancelText("");
				commonDialog2Bean.setDialogSequence(3);
				CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialog2Bean);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}
		}else{

			CommonDialogBean commonDialog2Bean=new CommonDialogBean();
			commonDialog2Bean.setHeaderText("Alert");
			commonDialog2Bean.setMainText("There is some error while fetching organisations you may try again later.");
			commonDialog2Bean.setOkText("ok");
			commonDialog2Bean.setCancelText("");
			commonDialog2Bean.setDialogSequence(4);
			CommonDialog commonDialog=new CommonDialog(VerifyProfileActivity.this, commonDialog2Bean);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		}
	}

	/**Used to add notifications**/
	private void addNotifications(int ongoingCount,int upcomingCount) {
		//Building a local notification
		NotificationBean notificationBean=new NotificationBean();
		notificationBean.setNotrefid(12348081);
		notificationBean.setMessageType("LOCAL-SYSTEM-DATE-CHANGE");
		notificationBean.setPayload("");
		notificationBean.setHasseen(false);
		showNotification(VerifyProfileActivity.this, notificationBean,ongoingCount,upcomingCount);

	}

	@SuppressWarnings("unused")
	private void showNotification(Context context, NotificationBean notificationBean,int ongoingCount,int upcomingCount) {
		Intent intent = new Intent(context, TransParentActivity.class);
		intent.putExtra("FromNotification", true);
		intent.putExtra("openTrainings", true);
		if(ongoingCount!=0 && upcomingCount!=0){
			intent.putExtra("openTab",1);
		}
		else if(ongoingCount>0)
			intent.putExtra("openTab",1);
		else if(upcomingCount>0)
			intent.putExtra("openTab",2);
		else
			intent.putExtra("openTab",1);

		String message ="";
		// Unlike responseForNewTrainings, these texts always use the plural "trainings", even for
		// a count of 1.
		if(ongoingCount!=0 && upcomingCount!=0){
			message="Congratulations on successful registration for "+ongoingCount+" new ongoing & "+upcomingCount+" new upcoming trainings";
		}else{
			if(ongoingCount!=0)
				message="Congratulations on successful registration for "+ongoingCount+" new ongoing trainings";
			if(upcomingCount!=0)
				message="Congratulations on successful registration for "+upcomingCount+" new upcoming trainings";
		}
		int mId = notificationBean.getNotrefid();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Intent intentDelete = new Intent(context, NotificationCancelBroadcastReceiver.class);
		intentDelete.putExtra("notificationId", mId);
		// The delete broadcast uses request code 0, while the content intent below uses mId as its
		// request code.
		PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(context, 0, intentDelete, PendingIntent.FLAG_IMMUTABLE);
		// FLAG_IMMUTABLE is OR-ed into the flag value passed here.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, mId, intent, 1342177280 | PendingIntent.FLAG_IMMUTABLE);
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder builder;

		builder = new NotificationCompat.Builder(context,"id_generic")
				.setSmallIcon(getNotificationIcon()).setColor(Color.parseColor("#00a1d5")).setContentTitle("ZalviLin").setContentText(message)
				.setDefaults(-1).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true)
				.setSound(defaultSoundUri).setContentIntent(pendingIntent).setDeleteIntent(pendingIntentDelete);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(mId, builder.build());

	}

	/**
	 * Lollipop and newer use the drawable icon, and older releases use the mipmap logo.
	 */
	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.zalvilin_notification_2 : R.mipmap.logo_blackboard;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 10 && intent != null) {
			String school_name = intent.getStringExtra("school_name");
			schoolnameTextView.setText(school_name);
		}
	}

	/**
	 * Progress dialog for the update request that overrides back without calling super, so back
	 * never dismisses it. While a request is in flight, back opens a Yes/No confirmation with
	 * sequence 6. Otherwise back is ignored.
	 */
	private class SubProgressDialog extends ProgressDialog{
		/**
		 * Kept so the confirmation CommonDialog can be created from inside onBackPressed.
		 */
		private Context context;
		public SubProgressDialog(Context context) {
			super(context);
			this.context=context;
		}

		@Override
		public void onBackPressed() {
			if(isBackpressedForNetworkHit){
				// Dialog asking to cancel and go back
				CommonDialogBean commonDialog2Bean=new CommonDialogBean();
				commonDialog2Bean.setHeaderText("Alert");
				commonDialog2Bean.setMainText("Details have not been validated yet.You may not see new training/s.<br>Are you sure, you want to cancel and go back?");
				commonDialog2Bean.setOkText("Yes");
				commonDialog2Bean.setCancelText("No");
				commonDialog2Bean.setDialogSequence(6);
				CommonDialog commonDialog=new CommonDialog(context, commonDialog2Bean);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}
		}
	}

}
