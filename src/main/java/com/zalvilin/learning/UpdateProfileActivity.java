/*
 * Shows and edits the user's profile: name, gender, salutation, email, school, class-subject
 * pairs, teacher id, certificate name and photo. The data comes from a locally stored
 * ProfileInformationBean and changes are sent to the server. onCreate finds the views, fills them
 * from the local record found through "profile_user_id" in shared preferences, and then attaches
 * the listeners. The stored class-subject string becomes one spinner row per pair inside holder.
 * Pressing Update validates the form, joins the rows into finalsubjectList, updates the local
 * record and posts the update, keeping the form locked until responseForUpdateProfileInformation
 * arrives. A new photo goes from the gallery to CropActivity, then to shared preferences as
 * base64, then to a MediaStore copy, and finally to an upload whose reply records the new picture
 * URL.
 */
package com.zalvilin.learning;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.InAppSchedularPopUp;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.network.NetworkCallForVerifyOTP;
import com.zalvilin.widget.InvalidRefrerralDialog;
import com.zalvilin.widget.InvalidRefrerralSecondAttemptDialog;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below hold state shared by the listeners, the validation step and the request builders,
 * so a value set in one place (gender, salutation, finalsubjectList) is what gets saved and sent
 * later.
 */
public class UpdateProfileActivity extends BaseActivity {

	private RelativeLayout hideKeyboard;
	private LinearLayout selectSchoolName;
	/**
	 * Container for the dynamic class-subject rows; its children are read back by index when the
	 * profile is saved and when the form is locked or unlocked.
	 */
	private LinearLayout holder;
	/**
	 * Half the screen width in pixels, used for both the height and width of the square profile
	 * picture.
	 */
	private double widthOfProfileImage;
	private int countForAddviewParsing = 1;
	private int countForAddviewWhenButtonCLicked = 1;
	private ImageView profileImage;
	private EditText profileFirstName;
	private EditText profileLastName;
	private TextView profileSchoolName;
	private TextView prsofileSchoolName;
	private EditText profileMale;
	private EditText profileFemale;
	private EditText profileEmail;
	/**
	 * Stays empty until a gender is loaded or tapped, and validation rejects an empty value, so it
	 * is only ever "", "Male" or "Female".
	 */
	private String gender = "";
	private ProgressBar imageProgressBar;
	private TextView updateButton;
	private ProgressBar progressBar;
	private LinearLayout editEmailId;
	private LinearLayout editFirstName;
	private LinearLayout editLastName;
	private LinearLayout editSchoolName;
	private TextView editProfilePic;
	private LinearLayout ll_profile_image;
	private LinearLayout ll_editTextForSalutation;
	private ScrollView scrollView;
	private TextView buttonForAdd, buttonForRemove;
	/**
	 * MediaStore copy of the cropped picture; it is deleted after a successful upload.
	 */
	private Uri imageUri;
	private LinearLayout rl_back;
	private RelativeLayout rlForward;
	private Picasso picasso;
	private Singleton singleton;
	/**
	 * Never assigned, so it keeps the int default of zero; gallery results therefore come back
	 * with request code 0, which differs from the crop code 1 and the school-picker code 10.
	 */
	private int PICK_IMAGE;
	private LinearLayout teacherIdLayout, certificateNameLayout;
	private LinearLayout teacherIdBtn, certificateNameBtn;
	private EditText teacherIdEditText, certificateNameEditText;
	private TextView tv_teacherText, tv_certText;
	/**
	 * Taken from the launching intent; when true, a successful update sends the user to
	 * BaseHomeScreen in a fresh task.
	 */
	private Boolean cameFromVerifyOtp = false;
	private ProfileInformationBean profileInformationBean;
	/**
	 * Handed to InAppSchedularPopUp on the first onResume and then reset to -1, so it is delivered
	 * only once.
	 */
	private int notificationIdForDialog = -1;
	private EditText editTextForSalutation;
	/**
	 * Holds either a chosen radio label or the text typed in the custom salutation box; this value
	 * is what is saved and sent.
	 */
	private String salutation = "";
	/**
	 * Counts updates in this screen where the server reported the referral as invalid, which
	 * decides which dialog is shown.
	 */
	private  int whichDilog=0;
	/**
	 * Comma-joined "class-subject" pairs built from the rows just before saving, such as
	 * "VI-Maths,VII-English".
	 */
	private String finalsubjectList;
	/**
	 * Set when the email field was prefilled from a device account; from then on, an empty email
	 * blocks saving.
	 */
	private Boolean gotEmailId=false;
	/**
	 * Set when the stored profile already has a certificate name; then an empty certificate name
	 * blocks saving.
	 */
	private Boolean gotCertificateName=false;
	private ArrayList<String> emailList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls getExtras() directly, so this activity must be started with an intent that carries
		// extras, or the lookup below throws.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_profile);
		View view = HeaderImplementation.singleTitleHeader(
				getSupportActionBar(), this, "Profile", false);
		rl_back = (LinearLayout) view.findViewById(R.id.ll_notification);
		cameFromVerifyOtp = getIntent().getExtras().getBoolean(
				"cameFromVerifyOtp", false);

		// Uses commit() rather than apply(), so the flag is written to storage before the screen
		// is built.
		Singleton.getReferenceProvider(this).getSharedPreferences().edit()
				.putBoolean("firtTimeOnSplash", true).commit();

		try {
			notificationIdForDialog = getIntent().getIntExtra(
					"notificationIdForDialog", -1);
		} catch (Exception e) {

		}

		// Order matters: settingUI and listener use the views looked up in initilization.
		initilization();
		settingUI();
		listener();
		// The remove control starts hidden whatever the row count; each row can still be removed
		// through its own minus button.
		if (holder.getChildCount() == 0) {
			buttonForRemove.setVisibility(View.GONE);
		} else {
			buttonForRemove.setVisibility(View.GONE);
		}
	}

	//this function is used when any salutation radio button is clicked.
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    // The custom salutation box is hidden first and shown again only for the fourth option.
	    // The first three options copy their label into salutation; the fourth leaves the typed
	    // text to the TextWatcher set up in listener.
	    findViewById(R.id.ll_salutation_name).setVisibility(View.GONE);
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radio1:
	            if (checked)
	            	salutation = ((RadioButton)findViewById(R.id.radio1)).getText().toString();
	                break;
	        case R.id.radio2:
	            if (checked)
	            	salutation = ((RadioButton)findViewById(R.id.radio2)).getText().toString();
	                break;
	        case R.id.radio3:
	            if (checked)
	            	salutation = ((RadioButton)findViewById(R.id.radio3)).getText().toString();
	                break;
	        case R.id.radio4:
	            if (checked)
	            	findViewById(R.id.ll_salutation_name).setVisibility(View.VISIBLE);
	            	break;
	       
	    }
	}
	
	private void findOutPrimaryEmail()
	{
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		emailList = new ArrayList<String>();
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        String possibleEmail = account.name;
		        emailList.add(possibleEmail);
		    }
		}
		// Runs only after settingUI has filled the field from the stored profile, so a saved email
		// is never replaced.
		if(profileEmail.getText().toString().trim().equals("") && emailList.size()>0)
		{
			String email = "";
			for(int count=0;count<emailList.size();count++)
			{
				if (emailList.get(count).toString().contains("@gmail"))
				{
					email = emailList.get(count).toString();
					break;
				}
			}
			if(email.equalsIgnoreCase(""))
			{
				email = emailList.get(0).toString();
			}
			gotEmailId = true;
			profileEmail.setText(email);
		}
	}
	
	/**
	 * Shows a toast naming the active connection type; any other connection type gives an empty
	 * toast.
	 */
	public void checkNetwork() {
		if (ConnectionStatus.isInternetOn(this)) {
			ConnectivityManager connManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getActiveNetworkInfo();
			String type = "";
			if (mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "WIFI";
			} else if (mWifi.getType() == ConnectivityManager.TYPE_MOBILE) {
				type = "mobile";
			}
			ToastLayout.show(this, "" +type, ToastLayout.sDuration);
		}
	}
	
	/**
	 * Looks up every view used by the screen and gives the tappable edit rows a selector
	 * background from Utils.makeSelector.
	 */
	private void initilization() {
		singleton = Singleton.getReferenceProvider(this);
		selectSchoolName = (LinearLayout) findViewById(R.id.ll_select_school_name);
		teacherIdLayout = (LinearLayout) findViewById(R.id.ll_teacher_id);
		certificateNameLayout = (LinearLayout) findViewById(R.id.ll_certificate_name);
		teacherIdEditText = (EditText) findViewById(R.id.et_edit_profile_teacher_id);
		certificateNameEditText = (EditText) findViewById(R.id.et_edit_profile_certificate_name);
		teacherIdBtn = (LinearLayout) findViewById(R.id.edit_profile_teacher_id);
		certificateNameBtn = (LinearLayout) findViewById(R.id.edit_profile_certificate_name);
		hideKeyboard = (RelativeLayout) findViewById(R.id.transparent_blank_layout);
		scrollView = (ScrollView) findViewById(R.id.update_screen_scroll_view);
		profileImage = (ImageView) findViewById(R.id.profile_image_integration);
		buttonForAdd = (TextView) findViewById(R.id.tv_for_adding_view);
		buttonForRemove = (TextView) findViewById(R.id.tv_for_remove_view);
		profileFirstName = (EditText) findViewById(R.id.et_profile_first_name);
		profileLastName = (EditText) findViewById(R.id.et_edit_profile_last_name);
		profileSchoolName = (TextView) findViewById(R.id.et_edit_profile_school_name);
		profileMale = (EditText) findViewById(R.id.et_edit_profile_male_name);
		profileFemale = (EditText) findViewById(R.id.et_edit_profile_female_name);
		profileEmail = (EditText) findViewById(R.id.et_edit_profile_email_name);
		ll_profile_image = (LinearLayout) findViewById(R.id.ll_profile_image);
		holder = (LinearLayout) findViewById(R.id.holder);
		editFirstName = (LinearLayout) findViewById(R.id.edit_profile_first_name);
		editLastName = (LinearLayout) findViewById(R.id.edit_profile_last_name);
		editSchoolName = (LinearLayout) findViewById(R.id.edit_profile_school_name);
		editEmailId = (LinearLayout) findViewById(R.id.edit_profile_email_name);
		editProfilePic = (TextView) findViewById(R.id.edit_profile_image_integration);
		updateButton = (TextView) findViewById(R.id.tv_update_profile_button);
		progressBar = (ProgressBar) findViewById(R.id.updateProgressBar);
		tv_certText = (TextView) findViewById(R.id.tv_certText);
		tv_teacherText = (TextView) findViewById(R.id.tv_teacherText);
		rlForward = (RelativeLayout) findViewById(R.id.rl_forward);
		imageProgressBar = (ProgressBar) findViewById(R.id.image_progressBar);
		ll_editTextForSalutation = (LinearLayout) findViewById(R.id.edit_profile_salutaion);
		editTextForSalutation = (EditText) findViewById(R.id.et_edit_profile_salutation);
		
		// View.setBackground exists only from API level 16 onward, so older devices use
		// setBackgroundDrawable with the same selector.
		if (Build.VERSION.SDK_INT >= 16)
		{
			editSchoolName.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editFirstName.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editLastName.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editEmailId.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			teacherIdBtn.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			certificateNameBtn.setBackground(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
		}
		else 
		{
			editSchoolName.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editFirstName.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editLastName.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			editEmailId.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			teacherIdBtn.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
			certificateNameBtn.setBackgroundDrawable(Utils.makeSelector(getResources()
					.getColor(R.color.back_selector)));
		}
		if (cameFromVerifyOtp) {
			rlForward.setVisibility(View.GONE);
		} else {
			rlForward.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the form from the local database and decides which optional sections are visible. It
	 * then rebuilds the class-subject rows and may prefill the email from device accounts. The
	 * loaded bean is kept in profileInformationBean, which the row parser and the image-upload
	 * reply read later.
	 */
	private void settingUI() {
		ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton
				.getClassSubjectBean();
		// Teacher id, certificate name and salutation are shown only when an SCERT subject is added
		boolean hasScertSubject = false;
		// A single subject whose name starts with "SCERT" is enough to show the optional sections.
		for (int i = 0; i < classesSubjectBeans.size(); i++) {
			String subjectAddedName = classesSubjectBeans.get(i).getName();
			if (subjectAddedName.startsWith("SCERT")) {
				hasScertSubject = true;
				break;
			}
		}
		if (!hasScertSubject) {
			teacherIdLayout.setVisibility(View.GONE);
			certificateNameLayout.setVisibility(View.GONE);
			tv_teacherText.setVisibility(View.GONE);
			tv_certText.setVisibility(View.GONE);
			findViewById(R.id.radio_salutation).setVisibility(View.GONE);
			findViewById(R.id.tv_salutation).setVisibility(View.GONE);
		} else {
			teacherIdLayout.setVisibility(View.VISIBLE);
			tv_teacherText.setVisibility(View.VISIBLE);
			tv_certText.setVisibility(View.VISIBLE);
			certificateNameLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.radio_salutation).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_salutation).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.ll_salutation_name).setVisibility(View.GONE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		double widthDouble = displayMetrics.widthPixels;
		// For example, a screen 1080 pixels wide gives a 540 by 540 picture area for both the
		// container and the image.
		widthOfProfileImage = widthDouble / 2;
		ll_profile_image.getLayoutParams().height = (int) (widthOfProfileImage);
		ll_profile_image.getLayoutParams().width = (int) (widthOfProfileImage);
		ll_profile_image.requestLayout();
		profileImage.getLayoutParams().height = (int) (widthOfProfileImage);
		profileImage.getLayoutParams().width = (int) (widthOfProfileImage);
		profileImage.requestLayout();

		// Reads the local profile keyed by the saved user id, with 0 used when no id has been
		// stored yet.
		int id = singleton.getSharedPreferences().getInt("profile_user_id", 0);
		AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
		profileInformationBean = accessDatabaseTables.getProfileInformation(
				this, id);
		
		if(profileInformationBean.getCertname() != null && !profileInformationBean.getCertname().trim().equalsIgnoreCase(""))
			gotCertificateName = true;
		salutation = profileInformationBean.getSalutation();
		
		RadioButton rb1,rb2,rb3,rb4;
		rb1 = (RadioButton) findViewById(R.id.radio1);
		rb2 = (RadioButton) findViewById(R.id.radio2);
		rb3 = (RadioButton) findViewById(R.id.radio3);
		rb4= (RadioButton) findViewById(R.id.radio4);
		
		// A saved salutation is matched case-insensitively against the first three radio labels.
		// Any other non-empty value selects the fourth option and puts the text into the custom
		// box.
		if(profileInformationBean.getSalutation()!=null && !profileInformationBean.getSalutation().equalsIgnoreCase(""))
		{
		rb3.setChecked(false);
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb4.setChecked(false);
		if(profileInformationBean.getSalutation().equalsIgnoreCase(rb1.getText().toString()))
			rb1.setChecked(true);
		else if(profileInformationBean.getSalutation().equalsIgnoreCase(rb2.getText().toString()))
			rb2.setChecked(true);
		else if(profileInformationBean.getSalutation().equalsIgnoreCase(rb3.getText().toString()))
			rb3.setChecked(true);
		else
		{
			rb4.setChecked(true);
			findViewById(R.id.ll_salutation_name).setVisibility(View.VISIBLE);
			editTextForSalutation.setText(salutation);
		}
		}
		if (profileInformationBean.getCertname() != null) {
			certificateNameEditText.setText(profileInformationBean.getCertname()
					.toString());
		}

		// A real stored teacher id is shown read-only; an empty value or the literal text "Teacher
		// Id" leaves the field editable.
		if (profileInformationBean.getTeacherId() != null
				&& !profileInformationBean.getTeacherId().toString()
						.equalsIgnoreCase("")
                        && !profileInformationBean.getTeacherId().toString()
                        .equalsIgnoreCase("Teacher Id")) {
			teacherIdEditText.setEnabled(false);
			teacherIdEditText.setText(profileInformationBean.getTeacherId()
					.toString());
		}

		// These checks run after the SCERT-based ones and override them. A section is hidden only
		// when its stored value is non-null and empty; a null value or any text shows it.
		if (profileInformationBean.getTeacherId() != null && profileInformationBean.getTeacherId().equalsIgnoreCase("")) {
			tv_teacherText.setVisibility(View.GONE);
			teacherIdLayout.setVisibility(View.GONE);
		}
		else 
		{
			tv_teacherText.setVisibility(View.VISIBLE);
			teacherIdLayout.setVisibility(View.VISIBLE);
		}
		
		if(profileInformationBean.getSalutation()!=null && profileInformationBean.getSalutation().equalsIgnoreCase(""))
		{
			findViewById(R.id.radio_salutation).setVisibility(View.GONE);
			findViewById(R.id.tv_salutation).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.radio_salutation).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_salutation).setVisibility(View.VISIBLE);
		}
		if (profileInformationBean.getCertname() != null && profileInformationBean.getCertname().equalsIgnoreCase("")) {
			tv_certText.setVisibility(View.GONE);
			certificateNameLayout.setVisibility(View.GONE);
		}
		else
		{
			tv_certText.setVisibility(View.VISIBLE);
			certificateNameLayout.setVisibility(View.VISIBLE);
		}
		profileFirstName.setText(profileInformationBean.getFirstname());
		profileLastName.setText(profileInformationBean.getLastname());
		profileSchoolName.setText(profileInformationBean.getSchoolname());
		profileEmail.setText(profileInformationBean.getEmailalternate());
		// Marks the saved gender by its text colour, leaving the other option in the plain colour;
		// any other value leaves gender empty, so the user must pick one before saving.
		if (profileInformationBean != null) {
			if (profileInformationBean.getGender() != null
					&& profileInformationBean.getGender().equals("Male")) {
				profileFemale.setTextColor(Color.parseColor("#000000"));
				profileMale.setTextColor(Color.parseColor("#FF33B5E5"));
				gender = "Male";
			} else if (profileInformationBean.getGender() != null
					&& profileInformationBean.getGender().equals("Female")) {
				profileFemale.setTextColor(Color.parseColor("#FF33B5E5"));
				profileMale.setTextColor(Color.parseColor("#000000"));
				gender = "Female";
			}

			else {
				profileFemale.setTextColor(Color.parseColor("#000000"));
				profileMale.setTextColor(Color.parseColor("#000000"));
			}
		}

		// A null picture URL makes trim() throw, and the catch below keeps the screen running with
		// the current image.
		String strUserPic = profileInformationBean.getProfilepicture();
		try {
			if (profileImage != null) {
				picasso = singleton.getPicasso(this);
				
                Picasso.with(this)
                        .load(strUserPic.trim())
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(profileImage);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Rows must be rebuilt from the stored class-subject string before the email prefill, and
		// both need profileInformationBean loaded above.
		findingUIClasses();
		findOutPrimaryEmail();

	}

	/**
	 * Asks the server for the full profile through NetworkCallForVerifyOTP with a progress dialog;
	 * if offline, it shows the no-connection message and sends nothing.
	 */
	private void hitForProfileInformationIFProfileDataIsNot() {

		RequestBean requestBean = new RequestBean();

		JSONObject jsonObject = new JSONObject();
		Singleton singleton = Singleton.getReferenceProvider(this);
		String authToken = singleton.getSharedPreferences().getString(
				"auth_token", "");
		try {
			jsonObject.put("opcode", "mob-get-profile-v1");
			jsonObject.put("authtoken", authToken);
			jsonObject.put("appName", "EPMOB1.0");
			jsonObject.put("apikey", "YOUR_API_KEY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setDialogShow(true);
		requestBean.setMethod("profile_information");

		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForVerifyOTP(requestBean,this).execute();
		} else {
			com.zalvilin.utils.Utils.noInternetConnection(this);
		}
	}
	/**
	 * On a "success" reply it stores the profile, saves its id as profile_user_id so settingUI
	 * reads the new record, and then rebuilds the screen.
	 */
	public void responseForProfileInformation(
			ProfileInformationBean profileInformationBean) {
		if (profileInformationBean != null
				&& profileInformationBean.response
						.equalsIgnoreCase("success")) {
			AccessDatabaseTables accesDatabaseTables = new AccessDatabaseTables();
			accesDatabaseTables.insertProfileInformation(this,
					profileInformationBean);
			Singleton
					.getReferenceProvider(this)
					.getSharedPreferences()
					.edit()
					.putInt("profile_user_id",
							profileInformationBean.getUsmrefid()).commit();
			settingUI();
		}
	}

	/**
	 * Passes the pending notification id once and then clears it, so later resumes send -1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		InAppSchedularPopUp.inAppNotificationInit(this, true,
				notificationIdForDialog);
		notificationIdForDialog = -1;
	}

	/**
	 * Adds one spinner row preset to the given class and subject positions. The row's minus button
	 * keeps the row as its tag, so a click removes exactly that row from holder.
	 */
	private void settingUIDynamically(int positionInSpinnerOnwhichAddClicked,
			int secondPosition) {

		View view = getLayoutInflater().inflate(R.layout.profile_class_row1, null);
		Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner2);
		spinner1.setSelection(positionInSpinnerOnwhichAddClicked);
		spinner2.setSelection(secondPosition);
		view.setTag(countForAddviewParsing);
		Button secondButton = (Button) view.findViewById(R.id.bt_minus_layout);
		secondButton.setTag(view);
		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view1 = (View) v.getTag();
				holder.removeView(view1);
			}
		});
		holder.addView(view);
	}

	/**
	 * Adds an empty row with both spinners on position 0, which validation treats as the "Choose a
	 * Class" and "Choose a Subject" placeholders.
	 */
	private void settingUIDynamicallyWhenButtonClicked() {
		View view = getLayoutInflater().inflate(R.layout.profile_class_row1,null);
		Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner2);
		spinner1.setSelection(0);
		spinner2.setSelection(0);
		Button secondButton = (Button) view.findViewById(R.id.bt_minus_layout);
		secondButton.setTag(view);
		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view1 = (View) v.getTag();
				holder.removeView(view1);
			}
		});
		holder.addView(view);
	}

	/**
	 * Removes the last row; with no rows it does nothing.
	 */
	private void removeUIDynamicallyWhenButtonClicked() {
		int count = holder.getChildCount();
		if (count > 0)
			holder.removeView(holder.getChildAt(count - 1));
	}

	/**
	 * Expands the stored string into rows. For example, "VI-Maths,VII-English" gives two rows at
	 * positions (6,3) and (7,1). A part that does not split into exactly two pieces on "-" is
	 * skipped without adding a row.
	 */
	private void findingUIClasses() {
		String classSubject = profileInformationBean.getClasssubjects();

		if (classSubject != null && !classSubject.equals("")) {
			if (classSubject.contains(",")) {
				String[] possibleCombinations = classSubject.split(",");
				for (String string : possibleCombinations) {
					String[] combination = string.split("-");
					if (combination.length == 2) {
						settingIntegerForAdapterForClass(combination[0],
								combination[1]);
					}
				}
			} else {
				String[] combination = classSubject.split("-");
				if (combination.length == 2) {
					settingIntegerForAdapterForClass(combination[0],
							combination[1]);
				}
			}
		}
	}

	private void settingIntegerForAdapterForClass(String classs, String subject) {
		if (classs.equals("I")) {
			settingIntegerForAdapterForLesson(1, subject);
		} else if (classs.equals("II")) {
			settingIntegerForAdapterForLesson(2, subject);
		} else if (classs.equals("III")) {
			settingIntegerForAdapterForLesson(3, subject);
		} else if (classs.equals("IV")) {
			settingIntegerForAdapterForLesson(4, subject);
		} else if (classs.equals("V")) {
			settingIntegerForAdapterForLesson(5, subject);
		} else if (classs.equals("VI")) {
			settingIntegerForAdapterForLesson(6, subject);
		} else if (classs.equals("VII")) {
			settingIntegerForAdapterForLesson(7, subject);
		} else if (classs.equals("VIII")) {
			settingIntegerForAdapterForLesson(8, subject);
		} else if (classs.equals("IX")) {
			settingIntegerForAdapterForLesson(9, subject);
		} else if (classs.equals("X")) {
			settingIntegerForAdapterForLesson(10, subject);
		} else if (classs.equals("XI")) {
			settingIntegerForAdapterForLesson(11, subject);
		} else if (classs.equals("XII")) {
			settingIntegerForAdapterForLesson(12, subject);
		} else {
			settingIntegerForAdapterForLesson(0, subject);
		}

	}

	/**
	 * Maps subject names onto spinner positions 1 to 6 of R.array.subject_arrays, and any other
	 * name onto 0; the matching is case-sensitive, so "maths" becomes 0.
	 */
	private void settingIntegerForAdapterForLesson(int classs, String subject) {
		if (subject.equals("English")) {
			settingUIDynamically(classs, 1);
		} else if (subject.equals("Hindi")) {
			settingUIDynamically(classs, 2);
		} else if (subject.equals("Maths")) {
			settingUIDynamically(classs, 3);
		} else if (subject.equals("Physics")) {
			settingUIDynamically(classs, 4);
		} else if (subject.equals("Chemistry")) {
			settingUIDynamically(classs, 5);
		} else if (subject.equals("Biology")) {
			settingUIDynamically(classs, 6);
		} else {
			settingUIDynamically(classs, 0);
		}

	}

	/**
	 * Attaches every click, touch and text listener. The tappable edit rows enable their field,
	 * focus it and open the keyboard; the update button starts validation.
	 */
	private void listener() {
		//this is the listener on editText for salutation
		editTextForSalutation.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			 	// Keeps salutation in step with the custom box while the fourth option is in use.
			 	salutation = editTextForSalutation.getText().toString().trim();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		selectSchoolName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(UpdateProfileActivity.this,
						SchoolNameSelectionActivity.class);
				intent.putExtra("school_name", profileSchoolName.getText()
						.toString().trim());
				// Request code 10 returns the chosen school name to onActivityResult.
				startActivityForResult(intent, 10);
			}
		});

		rlForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the touch continue, so the scroll view still scrolls after
				// the keyboard is hidden.
				hideKeyboard();
				return false;
			}
		});

		hideKeyboard.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				updateProfileToServer();
			}
		});
		editFirstName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				profileFirstName.setEnabled(true);
				profileFirstName.setFocusableInTouchMode(true);
				profileFirstName.requestFocus();
				openKeyboard(profileFirstName);

			}
		});
		
		ll_editTextForSalutation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextForSalutation.setEnabled(true);
				editTextForSalutation.setFocusableInTouchMode(true);
				editTextForSalutation.requestFocus();
				openKeyboard(editTextForSalutation);
				
			}
		});
		
		editTextForSalutation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextForSalutation.setFocusableInTouchMode(true);
				openKeyboard(editTextForSalutation);
				
			}
		});
		editLastName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				profileLastName.setEnabled(true);
				profileLastName.setFocusableInTouchMode(true);
				profileLastName.requestFocus();
				openKeyboard(profileLastName);
			}
		});
		teacherIdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		certificateNameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				certificateNameEditText.setEnabled(true);
				certificateNameEditText.setFocusableInTouchMode(true);
				certificateNameEditText.requestFocus();
				openKeyboard(certificateNameEditText);

			}
		});
		editEmailId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileEmail.setEnabled(true);
				profileEmail.setFocusableInTouchMode(true);
				profileEmail.requestFocus();
				openKeyboard(profileEmail);

			}
		});
		buttonForAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingUIDynamicallyWhenButtonClicked();
				buttonForRemove.setVisibility(View.GONE);

			}
		});
		buttonForRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeUIDynamicallyWhenButtonClicked();
				if (holder.getChildCount() == 0) {
					buttonForRemove.setVisibility(View.GONE);
				}
			}
		});
		profileFirstName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileFirstName.setFocusableInTouchMode(true);
				openKeyboard(profileFirstName);
			}
		});
		profileLastName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileLastName.setFocusableInTouchMode(true);
				openKeyboard(profileLastName);
			}
		});
		profileEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileEmail.setFocusableInTouchMode(true);
				openKeyboard(profileEmail);
			}
		});
		certificateNameEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				certificateNameEditText.setFocusableInTouchMode(true);
				openKeyboard(certificateNameEditText);
			}
		});
		teacherIdEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		editProfilePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newintent = new Intent(Intent.ACTION_GET_CONTENT);
				newintent.setType("image/*");

				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");

				Intent chooser = Intent.createChooser(newintent,
						"Profile Photo");
				Intent[] intentArray = { intent };
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

				// Launches the gallery picker with PICK_IMAGE; onActivityResult then sends the
				// picked file's path to CropActivity.
				startActivityForResult(intent, PICK_IMAGE);

			}
		});

		profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newintent = new Intent(Intent.ACTION_GET_CONTENT);
				newintent.setType("image/*");

				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");

				Intent chooser = Intent.createChooser(newintent,
						"Profile Photo");
				Intent[] intentArray = { intent };
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

				startActivityForResult(intent, PICK_IMAGE);
			}
		});
		// Disabling the chosen option and enabling the other makes the two fields act like a pair
		// of radio buttons.
		profileMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileFemale.setTextColor(Color.parseColor("#000000"));
				profileMale.setTextColor(Color.parseColor("#FF33B5E5"));
				gender = "Male";
				profileMale.setEnabled(false);
				profileFemale.setEnabled(true);
			}
		});
		profileFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				profileFemale.setTextColor(Color.parseColor("#FF33B5E5"));
				profileMale.setTextColor(Color.parseColor("#000000"));
				gender = "Female";
				profileFemale.setEnabled(false);
				profileMale.setEnabled(true);
			}
		});
	}

	/**
	 * SHOW_IMPLICIT asks for the soft keyboard only as a hint, so the system may decline to show
	 * it.
	 */
	private void openKeyboard(EditText editText) {

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The button shows "Updating..." and the progress bar appears before validation; every failing
	 * path in gettingDataFromFields turns both back.
	 */
	public void updateProfileToServer() {
		updateButton.setText("Updating...");
		progressBar.setVisibility(View.VISIBLE);
		gettingDataFromFields();
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	private void hideKeyboard() {

		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Builds finalsubjectList from every row with no placeholder check, then saves locally and
	 * sends the update. For example, rows VI/Maths and VII/English give "VI-Maths,VII-English".
	 */
	private void deleteDataFromFields() {

		int classcount = holder.getChildCount();
		ArrayList<String> classSubjects = new ArrayList<String>();
		String[] items = getResources().getStringArray(R.array.class_arrays);
		String[] subjects = getResources()
				.getStringArray(R.array.subject_arrays);

		for (int j = 0; j < classcount; j++) {
			View row = holder.getChildAt(j);
			Spinner spinner1 = (Spinner) row.findViewById(R.id.spinner1);
			Spinner spinner2 = (Spinner) row.findViewById(R.id.spinner2);
			String spinner1SelectedItemPosition = items[spinner1
					.getSelectedItemPosition()];
			String spinner2SelectedItemPosition = subjects[spinner2
					.getSelectedItemPosition()];

			classSubjects.add(spinner1SelectedItemPosition + "-"
					+ spinner2SelectedItemPosition);

		}

		finalsubjectList = "";
		for (int i = 0; i < classSubjects.size(); i++) {
			if (finalsubjectList.equals("")) {
				finalsubjectList = classSubjects.get(i);
			} else {
				finalsubjectList = finalsubjectList + "," + classSubjects.get(i);
			}
		}

		settingDataLocally();
		hitToNetwork();

	}

	/**
	 * Validates the form and builds finalsubjectList. Rows with both spinners set become
	 * "class-subject" pairs; rows with both placeholders are ignored; half-filled rows clear one
	 * of the two check flags. Only when every rule passes are the local save and the server
	 * request started.
	 */
	private void gettingDataFromFields() {

		int classcount = holder.getChildCount();
		ArrayList<String> maintainClassSubjects = new ArrayList<String>();
		String[] itemClass = getResources().getStringArray(R.array.class_arrays);
		String[] itemSubject = getResources().getStringArray(R.array.subject_arrays);
		boolean checkForChooseAClassSpinner = true;
		boolean checkForChooseASubjectSpinner = true;

		for (int i = 0; i < classcount; i++) {
			View rowChild = holder.getChildAt(i);
			Spinner spinnerClass = (Spinner) rowChild.findViewById(R.id.spinner1);
			Spinner spinnerSubject = (Spinner) rowChild.findViewById(R.id.spinner2);
			String spinner1SelectedItemPosition = itemClass[spinnerClass.getSelectedItemPosition()];
			String spinner2SelectedItemPosition = itemSubject[spinnerSubject.getSelectedItemPosition()];

			if (spinner1SelectedItemPosition.equals("Choose a Class")
					|| spinner2SelectedItemPosition.equals("Choose a Subject")) {

				if (!spinner1SelectedItemPosition.equals("Choose a Class")
						&& spinner2SelectedItemPosition
								.equals("Choose a Subject")) {
					checkForChooseASubjectSpinner = false;
				}

				if (!spinner2SelectedItemPosition.equals("Choose a Subject")
						&& spinner1SelectedItemPosition
								.equals("Choose a Class")) {
					checkForChooseAClassSpinner = false;
				}

			} else {
				String concatString = spinner1SelectedItemPosition + "-" + spinner2SelectedItemPosition;
				maintainClassSubjects.add(concatString);
			}

		}

		// Passing through a HashSet removes duplicate pairs but loses row order. For example,
		// VI-Maths, VI-Maths, VII-English give two pairs in no fixed order.
		Set<String> set = new HashSet<String>();
		set.addAll(maintainClassSubjects);
		maintainClassSubjects.clear();
		maintainClassSubjects.addAll(set);

		finalsubjectList = "";
		for (int i = 0; i < maintainClassSubjects.size(); i++) {
			if (finalsubjectList.equals("")) {
				finalsubjectList = maintainClassSubjects.get(i);
			} else {
				finalsubjectList = finalsubjectList + ","
						+ maintainClassSubjects.get(i);
			}
		}

		// Email passes when it is blank or well-formed, because isValidEmail accepts an empty
		// value.
		if ((profileFirstName.getText().toString().trim().length() > 0)
				&& (gender.length() > 0)
				&& (isValidEmail(profileEmail.getText().toString().trim()))
				
				&& (checkForChooseAClassSpinner && checkForChooseASubjectSpinner)) {
			
			// Only one extra rule applies: a prefilled email must not be cleared, or else an
			// existing certificate name must not be cleared. The email rule takes precedence.
			if(gotEmailId)
			{
				if (profileEmail.getText().toString().trim().equalsIgnoreCase(""))
				{
					ToastLayout.show(this, "Please provide us your email",ToastLayout.sDuration);
					progressBar.setVisibility(View.GONE);
					updateButton.setText("Update");
				}
				else
				{
					// The button is disabled before the request so a second tap cannot send a
					// duplicate; it is enabled again when the reply arrives or when there is no
					// connection.
					updateButton.setEnabled(false);
					settingDataLocally();
					hitToNetwork();
				}
			}
			else if(gotCertificateName)
			{
				if(certificateNameEditText.getText().toString().trim().equalsIgnoreCase(""))
				{
					ToastLayout.show(this, "Please provide us your certificate name",ToastLayout.sDuration);
					progressBar.setVisibility(View.GONE);
					updateButton.setText("Update");
				}
				else
				{
					updateButton.setEnabled(false);
					settingDataLocally();
					hitToNetwork();
				}
			}
		
			else
			{
				updateButton.setEnabled(false);
				settingDataLocally();
				hitToNetwork();
			}

		} else {

			// Only the first failing rule is reported, in the order name, gender, email, school
			// and rows.
			if (profileFirstName.getText().toString().trim().length() == 0) {
				ToastLayout.show(this, "Please provide us your first name",
						ToastLayout.sDuration);
			} else if (gender.length() == 0) {
				ToastLayout.show(this, "Please provide us your gender",
						ToastLayout.sDuration);
			}

			else if (!isValidEmail(profileEmail.getText().toString().trim())) {
				ToastLayout.show(this, "Please provide us valid Email",
						ToastLayout.sDuration);
			} else if (profileSchoolName.getText().toString().trim().length() == 0) {
				ToastLayout.show(this, "Please provide us your school name",
						ToastLayout.sDuration);
			}

			else if (checkForChooseASubjectSpinner == false) {
				ToastLayout.show(this,
						"Please choose combination of class and subject",
						ToastLayout.sDuration);
			}

			else if (checkForChooseAClassSpinner == false) {
				ToastLayout.show(this,
						"Please choose combination of class and subject",
						ToastLayout.sDuration);
			}
			progressBar.setVisibility(View.GONE);
			updateButton.setText("Update");
		}

	}

	/**
	 * Returns false for null and true for blank input, so email is optional. Any other value must
	 * match the platform email pattern.
	 */
	private boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			if(target.toString().trim().equalsIgnoreCase(""))
				return true;
			else
				return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	/**
	 * Locks the form while an update request is running, including the spinners and minus button
	 * of every row; enableAllFields undoes exactly the same set.
	 */
	private void disableAllFields() {
		profileFirstName.setEnabled(false);
		editFirstName.setEnabled(false);
		profileLastName.setEnabled(false);
		editLastName.setEnabled(false);
		profileMale.setEnabled(false);
		profileFemale.setEnabled(false);
		profileMale.setClickable(false);
		profileFemale.setClickable(false);
		profileSchoolName.setEnabled(false);
		editSchoolName.setEnabled(false);
		buttonForAdd.setEnabled(false);
		editProfilePic.setEnabled(false);
		profileEmail.setEnabled(false);
		editEmailId.setEnabled(false);
		int classcount = holder.getChildCount();
		for (int i = 0; i < classcount; i++) {
			View rowChild = holder.getChildAt(i);
			Spinner spinnerClass = (Spinner) rowChild.findViewById(R.id.spinner1);
			Spinner spinnerSubject = (Spinner) rowChild.findViewById(R.id.spinner2);
			Button button = (Button) rowChild.findViewById(R.id.bt_minus_layout);
			button.setEnabled(false);
			spinnerClass.setEnabled(false);
			spinnerSubject.setEnabled(false);
		}
	}

	private void enableAllFields() {
		profileFirstName.setEnabled(true);
		editFirstName.setEnabled(true);
		profileLastName.setEnabled(true);
		editLastName.setEnabled(true);
		profileMale.setEnabled(true);
		profileFemale.setEnabled(true);
		profileMale.setClickable(true);
		profileFemale.setClickable(true);
		profileSchoolName.setEnabled(true);
		editSchoolName.setEnabled(true);
		buttonForAdd.setEnabled(true);
		editProfilePic.setEnabled(true);
		profileEmail.setEnabled(true);
		editEmailId.setEnabled(true);
		int classcount = holder.getChildCount();
		for (int i = 0; i < classcount; i++) {
			View rowChild = holder.getChildAt(i);
			Spinner spinnerClass = (Spinner) rowChild
					.findViewById(R.id.spinner1);
			Spinner spinnerSubject = (Spinner) rowChild
					.findViewById(R.id.spinner2);
			Button button = (Button) rowChild.findViewById(R.id.bt_minus_layout);
			button.setEnabled(true);
			spinnerClass.setEnabled(true);
			spinnerSubject.setEnabled(true);
		}
	 }

	/**
	 * Writes the form to the local database before the server replies, so the local record
	 * reflects the edit even if the server rejects it. The placeholder text "Teacher Id" is stored
	 * as empty. It also sets cameFromProfileUpdation.
	 */
	private void settingDataLocally() {
		ProfileInformationBean profBean = new ProfileInformationBean();
		profBean.setUsmrefid(singleton.getSharedPreferences().getInt(
				"profile_user_id", 0));
		profBean.setFirstname(profileFirstName.getText().toString().trim());
		profBean.setGender(gender.toString());
		profBean.setSchoolname(profileSchoolName.getText().toString().trim());
		profBean.setLastname(profileLastName.getText().toString().trim());
		profBean.setEmailalternate(profileEmail.getText().toString().trim());
		profBean.setClasssubjects(finalsubjectList);
		profBean.setCertname(certificateNameEditText.getText().toString()
				.trim());
		String teacherId = teacherIdEditText.getText().toString().trim();
		if (teacherId.equalsIgnoreCase("Teacher Id"))
			teacherId = "";
		profBean.setTeacherId(teacherId);
		profBean.setSalutation(salutation);
		AccessDatabaseTables databaseTables = new AccessDatabaseTables();
		databaseTables.updateProfileInformation(this, profBean);
		singleton.getSharedPreferences().edit()
				.putBoolean("cameFromProfileUpdation", true).commit();

	}

	/**
	 * Builds the update request from the current fields plus any referral code saved at signup.
	 * When online it locks the form and runs NetworkCallForProfile; when offline it unlocks the
	 * form, restores the button and shows the no-connection message.
	 */
	private void hitToNetwork() {

		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("opcode", "mob-update-profile");
			jsonObject.put("firstname", profileFirstName.getText().toString()
					.trim());
			jsonObject
					.put("lastname", profileLastName.getText().toString().trim());
			jsonObject.put("schoolname", profileSchoolName.getText().toString()
					.trim());
			jsonObject.put("classsubjects", finalsubjectList);
			jsonObject.put("emailalternate", profileEmail.getText().toString()
					.trim());
			jsonObject.put("salutation",salutation);
			jsonObject.put("gender", gender);
			// A missing referral code is sent as an empty string.
			jsonObject.put("referralcode", singleton.getSharedPreferences().
					getString("referal_code_for_signup", ""));
			jsonObject.put("certname", certificateNameEditText.getText()
					.toString().trim());
			jsonObject.put("teacherid", teacherIdEditText.getText().toString()
					.trim());

			requestBean.setJsonRequest(jsonObject);
			requestBean.setActivity(this);
			requestBean.setMethod("update_profile");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (ConnectionStatus.isInternetOn(this)) {
			disableAllFields();
			new NetworkCallForProfile(requestBean, this).execute();
		} else {
			enableAllFields();
			updateButton.setEnabled(true);
			progressBar.setVisibility(View.GONE);
			updateButton.setText("Update");
			com.zalvilin.utils.Utils.noInternetConnection(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Decodes base64 text into a bitmap. It returns null on bad base64 and also when the bytes are
	 * not an image, since decodeByteArray returns null then.
	 */
	public Bitmap stringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);

			return bitmap;
		} catch (Exception e) {

			e.getMessage();
			Log.e("BitmapExceptin", e.getMessage());
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		// The screen is finished first, and a fresh profile fetch is then started so the local
		// copy is refreshed after leaving.
		super.onBackPressed();
		hitForProfileInformation();
	}

	/**
	 * Like hitForProfileInformationIFProfileDataIsNot but with no dialog and through
	 * NetworkCallForProfile; offline it sends nothing and shows nothing.
	 */
	private void hitForProfileInformation() {

		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		String authToken = singleton.getSharedPreferences().getString(
				"auth_token", "");
		try {
			jsonObject.put("opcode", "mob-get-profile-v1");
			jsonObject.put("authtoken", authToken);
			jsonObject.put("appName", "EPMOB1.0");
			jsonObject.put("apikey", "YOUR_API_KEY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBean.setActivity(this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setMethod("profile_information");
		if (ConnectionStatus.isInternetOn(this)) {
			new NetworkCallForProfile(requestBean, this).execute();
		}
	}

	/**
	 * Stores a profile reply only when its response is non-null and equals "success", ignoring
	 * case; any other reply changes nothing.
	 */
	public void hitForProfileInformation(
			ProfileInformationBean profileInformationBean) {
		if (profileInformationBean != null
				&& profileInformationBean.response != null
				&& profileInformationBean.response.equalsIgnoreCase("success")) {
			AccessDatabaseTables accesDatabaseTables = new AccessDatabaseTables();
			accesDatabaseTables.insertProfileInformation(this,
					profileInformationBean);
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to a temporary file named after id in a hidden
	 * folder on external storage. It returns that file's Uri, or null on any failure.
	 */
	private Uri imageUriForNetworkHit(Bitmap bitmap, String id) {
		try {
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp/");
			f.mkdir();
			File f2 = File.createTempFile(id, ".jpg", f);
			// Convert bitmap to byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();

			// write the bytes in file
			FileOutputStream fos = new FileOutputStream(f2);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
			return Uri.fromFile(f2);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Inserts the bitmap into the MediaStore and returns its content Uri, or null if the insert
	 * gave no path.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		if (path == null) {
			return null;
		}

		else
			return Uri.parse(path);
	}

	/**
	 * Request codes: PICK_IMAGE (0) is the gallery pick, 1 is the crop result and 10 is the school
	 * picker. For a photo, the gallery result starts CropActivity with code 1, and the code 1
	 * result triggers the upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The cropped image is read from shared preferences as base64 rather than from the
				// result intent.
				String encodedString = singleton.getSharedPreferences()
						.getString("bitmap_string", null);
				if (encodedString != null) {
					Bitmap bitMapImage = stringToBitMap(encodedString);
					profileImage.setImageBitmap(bitMapImage);
					Uri uri = getImageUri(this, bitMapImage);
					if (uri != null) {
						imageUri = uri;
						String imagePath = getRealPathFromURI(this, imageUri);
						if (imagePath != null) {
							networkHitForImageUpload(imagePath);
						}
					}
					// Clearing the stored string stops a later crop result from reusing the same
					// image.
					singleton.getSharedPreferences().edit()
							.putString("bitmap_string", null).commit();

				}

			}

			break;
		}
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			if (returnIntent == null)
				return;

			try {
				// Opening the stream throws FileNotFoundException for an unreadable Uri, which
				// skips launching the crop screen.
				getContentResolver().openInputStream(
						returnIntent.getData());
				String imagePath = getRealPathFromURI(this,
						returnIntent.getData());
				Intent intent = new Intent(this, CropActivity.class);
				intent.putExtra("image_path", imagePath);
				intent.putExtra("mode", false);
				startActivityForResult(intent, 1);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
		if (requestCode == 10) {
			// A cancelled school picker returns no intent, so the current school name stays
			// unchanged.
			if (returnIntent == null)
				return;

			String schoolName = returnIntent.getStringExtra("school_name");
			profileSchoolName.setText(schoolName);
		}

	}

	/**
	 * Returns the file path from the MediaStore DATA column, or the Uri's own path when the query
	 * gives no cursor. The cursor is always closed in the finally block.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			if (cursor == null) {
				return contentUri.getPath();
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Sends the image path as an upload request. While it runs, the progress bar is shown and the
	 * header's back and forward controls are disabled; networkResponseForImageUpload reverses
	 * both.
	 */
	private void networkHitForImageUpload(String imagePath) {

		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(this);
		requestBean.setMethod("image_upload");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imagePath", imagePath);
			requestBean.setJsonRequest(jsonObject);
			if (ConnectionStatus.isInternetOn(this)) {
				imageProgressBar.setVisibility(View.VISIBLE);
				rl_back.setEnabled(false);
				rlForward.setEnabled(false);
				new NetworkCallForProfile(requestBean, this).execute();
			} else {
				com.zalvilin.utils.Utils.noInternetConnection(this);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Status "1" means success: the new picture URL is the file URL plus the image name. It is
	 * written to the local record, with the previous URL passed alongside, and the MediaStore copy
	 * made for the upload is deleted. Other statuses show "Failed", and a null status shows the
	 * generic error.
	 */
	public void networkResponseForImageUpload(ImageUploadBean imageuploadbean) {
		rl_back.setEnabled(true);
		rlForward.setEnabled(true);
		imageProgressBar.setVisibility(View.GONE);
		if (imageuploadbean.getStatus() != null) {
			if (imageuploadbean.getStatus().equals("1")) {
				ToastLayout.show(this, "Profile Image Uploaded",
						ToastLayout.sDuration);
				ProfileInformationBean profileBean = new ProfileInformationBean();
				profileBean.setUsmrefid(singleton.getSharedPreferences()
						.getInt("profile_user_id", 0));
				profileBean.setProfilepicture(imageuploadbean.getFileurl()
						+ imageuploadbean.getImageName());
				AccessDatabaseTables databaseTables = new AccessDatabaseTables();
				databaseTables.updateProfileImage(this, profileBean,
						profileInformationBean.getProfilepicture());
				singleton
						.getSharedPreferences()
						.edit()
						.putBoolean("cameFromProfileUpdation", true).commit();
				getContentResolver().delete(imageUri, null, null);

			} else {

				ToastLayout.show(this, "Failed", ToastLayout.sDuration);
			}

		} else {
			com.zalvilin.utils.Utils.somethingWentWrong(this);

		}
	}

	private void launchMarket() {
		// Opens the store page for this package and shows a toast when no app can handle the
		// market Uri.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			ToastLayout.show(this, " unable to find market app",
					ToastLayout.sDuration);
		}
	}

	/**
	 * Unlocks the form first, whatever the outcome. For a success with a valid referral, it clears
	 * the saved referral code and continues in startNewActivity. For an invalid referral, the
	 * first time shows InvalidRefrerralDialog; later attempts show the second-attempt dialog and
	 * clear the code, so the next update sends an empty referral.
	 */
	public void responseForUpdateProfileInformation(
			ProfileInformationBean bean) {
		enableAllFields();
		updateButton.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		updateButton.setText("Update");

		if (bean.response != null) {
			if (bean.response.equals("success")) {
				if (bean.getReferralstatus()) {
					singleton.getSharedPreferences().edit()
							.putString("referal_code_for_signup", "").commit();
					startNewActivity(bean);
				
				}
				else {
					
					whichDilog++;
					if (whichDilog == 1) {
						InvalidRefrerralDialog dialog1 = new InvalidRefrerralDialog(
								this);
						dialog1.show();
						dialog1.setCanceledOnTouchOutside(false);
					} else if (whichDilog > 1) {
						InvalidRefrerralSecondAttemptDialog dialog = new InvalidRefrerralSecondAttemptDialog(
								this, bean);
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						singleton.getSharedPreferences().edit()
								.putString("referal_code_for_signup", "")
								.commit();
					}

				}
				
			} else {
				// Any response other than "success" shows the server's message.
				ToastLayout.show(this, "" + bean.message, ToastLayout.sDuration);
			}
		} else {
			com.zalvilin.utils.Utils.somethingWentWrong(this);
		}
	}

	/**
	 * Shows the referral message when it is not blank, and the general message otherwise. Only
	 * when opened after OTP verification does it set profileScreenUpdated and start
	 * BaseHomeScreen. The clear-task and new-task flags remove this screen from the back stack.
	 */
	public void startNewActivity(ProfileInformationBean bean) {

		if (bean.getReferralstatus()
				&& bean.response.equalsIgnoreCase("success")) {

			if (!bean.getReferralmessage().toString().trim()
					.equalsIgnoreCase("")) {
				ToastLayout.show(this, "" + bean.getReferralmessage(),
						ToastLayout.sDuration);

			} else {
				ToastLayout.show(this, "" + bean.message, ToastLayout.sDuration);
			}
		} else {
			ToastLayout.show(this, "" + bean.message, ToastLayout.sDuration);
		}
		if (cameFromVerifyOtp) {
			singleton.getSharedPreferences().edit()
					.putBoolean("profileScreenUpdated", true).commit();
			Intent i = new Intent(this, BaseHomeScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

	}
}
