/*
 * Lets the signed-in user edit one of three parts of the profile, chosen by the "whichScreen"
 * extra: personal details, professional details (five location levels, organisation, designation,
 * school and class rows), or accomplishments (qualifications and awards). Each screen is inflated
 * into the holder layout from the profile stored in the local database. On submit, a setLocal…
 * method copies the form into profileInformationBean, then a hitFor… method sends a JSON request
 * through NetworkCallForProfile. The matching public response method saves the reply locally and
 * closes with RESULT_OK. The professional form is rebuilt from scratch after every list reply,
 * typed entry or school pick, so its real state lives in the id/value fields and the choice lists,
 * not in the views.
 */
package com.zalvilin.learning;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.DesiginationEnrollAdapter;
import com.zalvilin.adapter.LocationAdapter;
import com.zalvilin.beans.AwardBean;
import com.zalvilin.beans.ClassAndSubAndStuBean;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.ConflictTrainingsBean;
import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.ImageUploadBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.QualificationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Permision;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.ConflictTrainingInfoDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its public response… methods take the parsed replies to the requests started here. On the
 * professional screen they rebuild the form; after a save they store the result and close the
 * screen.
 */
public class UserProfileDetailsActivity extends BaseActivity{

	/**
	 * Container for the single inflated form; the setting…UI methods empty it before adding a
	 * fresh one, so old rows and listeners never stay behind.
	 */
	private LinearLayout holder;
	/**
	 * Conflict overlay: a see-through backdrop plus a sliding panel whose conflictsHolder lists
	 * the conflicting trainings returned by a failed save.
	 */
	@BindView(R.id.rl_snackbar) RelativeLayout snackBar;
	@BindView(R.id.view_transparent) View transView;
	@BindView(R.id.rl_actual_snack_bar) RelativeLayout actualSnackBar;
	@BindView(R.id.tv_snack_btn) TextView snackBtn;
	@BindView(R.id.conflict_holder) LinearLayout conflictsHolder;
	
	/**
	 * Second overlay, where the user types a value that is not in a list. The OK button carries
	 * the target level (L3, L4, L5 or CERT) as its tag, set by showEditableBox and read back by
	 * the OK handler.
	 */
	@BindView(R.id.rl_snackbar_1) RelativeLayout snackBarEditBox;
	@BindView(R.id.rl_actual_snack_bar_1) RelativeLayout actualSnackBarEditBox;
	@BindView(R.id.tv_ok_btn) TextView snackBtnEditBox;
	@BindView(R.id.view_transparent_1) View transViewEditBox;
	@BindView(R.id.et_students) EditText editBoxForNotInList;
	@BindView(R.id.input_layout_profile_first_name) TextInputLayout editBoxHintHeader;
	
	private ImageView profilePic;
	/**
	 * One slide-up animation, shared by both overlay panels when they appear.
	 */
	private Animation slide_up;
	/**
	 * Camera output file created by changeProfilePic; onActivityResult deletes it once the crop
	 * returns or the pick is cancelled.
	 */
	private File file;
	/**
	 * MediaStore copy of the cropped picture, kept so deleteImageUri can remove it after a
	 * successful upload.
	 */
	private Uri imageUri;
	/**
	 * Request code for the camera/gallery chooser. Nothing in this class assigns it, so it holds
	 * Java's default int value; it must stay different from the crop request code 1 that
	 * onActivityResult also checks.
	 */
	private int PICK_IMAGE;
	/**
	 * Working copy of the user's profile. The setLocal… methods write the form into it, and the
	 * hitFor… and get…Array methods read request fields from it. Delete calls and successful
	 * replies replace it with a freshly loaded or returned bean.
	 */
	private ProfileInformationBean profileInformationBean;
	/**
	 * Salutation choices for the personal screen, filled by addSalutations with a prompt entry
	 * first.
	 */
	private DesignationEnrollCommonBean salutationCommonBean = new DesignationEnrollCommonBean();
	
	/**
	 * Choice lists for location levels 1 to 5, organisation and designation. Index 0 of a loaded
	 * list is a prompt with id -2, and a list holding only that prompt counts as not loaded.
	 * l3Bean to l5Bean are set to null when a higher level changes, and null hides their spinners.
	 */
	private LocationCommonBean l1Bean = new LocationCommonBean();
	private LocationCommonBean l2Bean = new LocationCommonBean();
	private LocationCommonBean l3Bean = new LocationCommonBean();
	private LocationCommonBean l4Bean = new LocationCommonBean();
	private LocationCommonBean l5Bean = new LocationCommonBean();
	private LocationCommonBean organizationCommonBean  = new LocationCommonBean();
	private DesignationEnrollCommonBean designationCommonBEan = new DesignationEnrollCommonBean();
	
	/**
	 * Which form is shown: 1 personal, 2 professional, 3 accomplishments; taken from the launching
	 * intent in onCreate.
	 */
	private int SCREEN_FOR_WHICH_LAYOUT = 1;
	private ArrayList<String> emailList;
	private Picasso picasso;
	private Singleton singleton;
	private Permision permision;
	/**
	 * Set once findOutPrimaryEmail has filled the email box from a device account; after that,
	 * setLocalPersonalDetails refuses to save an empty email.
	 */
	private Boolean gotEmailId = false;
	/**
	 * Passed to the school picker as its request code. onActivityResult compares the result code,
	 * not the request code, with it, so the picker must also return this value as its result code.
	 */
	public static int REQUEST_CODE_FOR_SCHOOLNAME_SELECTION = 12001;
	
	/**
	 * Current selection per level, organisation and designation. -2 means nothing is chosen, -3 is
	 * the "not in list" entry, values of -4 and below are names the user typed, and positive
	 * values are server ids. The professional screen loads them from the profile, and
	 * itemSelectionFunctionality resets the deeper ones whenever a level changes.
	 */
	private int l1id = -2;
	private int l2id = -2;
	private int l3id = -2;
	private int l4id = -2;
	private int l5id = -2;
	private int orgid = -2;
	private int desid = -2;
	private int salid = -2;
	
	/**
	 * Display names paired with the ids above. They are sent next to the ids, so typed names
	 * (negative ids) reach the server as text.
	 */
	private String l1value = "";
	private String l2value = "";
	private String l3value = "";
	private String l4value = "";
	private String l5value = "";
	private String orgvalue = "";
	private String desgvalue = "";
	/**
	 * School chosen through SchoolNameSelectionActivity. A change to any location level clears all
	 * three school fields, because a school belongs to a location.
	 */
	private String schoolName = "";
	private String certSal = "";
	private String certName = "";
	/**
	 * Role from preferences, "T" when absent; "S" switches the professional screen to the school
	 * layout and wording.
	 */
	private String userRole = "T";
	private int schoolId = -2;
	private String schoolAddress = "";
	
	/**
	 * Order matters here. initialization loads the profile and finds holder before any form is
	 * built, and listener wires the two overlays once for the life of the activity. On the
	 * professional screen the saved ids are copied first, so hitForAllArrays sends them. Then
	 * settingProfessionalUI either draws with the lists it has or requests the top location level.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_personal);
        
        singleton = Singleton.getReferenceProvider(this);
        // Binding must happen before listener(), which sets handlers on the bound overlay views.
        ButterKnife.bind(this);
        
        permision = new Permision(this);
        picasso = singleton.getPicasso(this);
        userRole = singleton.getSharedPreferences().getString("user_role", "T");
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        initialization();
        listener();
        // A missing extra falls back to 1, the personal screen.
        SCREEN_FOR_WHICH_LAYOUT = getIntent().getIntExtra("whichScreen", 1);
        if(SCREEN_FOR_WHICH_LAYOUT == 1){
        	HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, ""+getResources().getString(R.string.personal_details), false);
        	settingPersonalUI();
        }else if(SCREEN_FOR_WHICH_LAYOUT == 2){
        	String profTitle = getResources().getString(R.string.professional_details);
        	// Role S gets a fixed school title instead of the professional string resource.
        	if(userRole.trim().equalsIgnoreCase("S")){
        		profTitle = "School Information";
        	}
        	HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, ""+profTitle, false);
        	initialValuesForProfesional();
        	hitForAllArrays();
        	settingProfessionalUI();
        }else if(SCREEN_FOR_WHICH_LAYOUT == 3){
        	HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, ""+getResources().getString(R.string.accomplishments), false);
        	settingAccomdationUI();
        }
    }
	
	/**
	 * Copies the saved school, location, organisation and designation into the working fields.
	 * Spinner changes then edit only these fields; setLocalProfessionalDetails writes them back
	 * into the bean on submit.
	 */
	private void initialValuesForProfesional(){
		schoolId = profileInformationBean.getSchoolRefid();
		schoolAddress = profileInformationBean.getSchoolAddress();
		schoolName = profileInformationBean.getSchoolname();
		l1id = profileInformationBean.getL1id();
		l2id = profileInformationBean.getL2id();
		l3id = profileInformationBean.getL3id();
		l4id = profileInformationBean.getL4id();
		l5id = profileInformationBean.getL5id();
		
		l1value = profileInformationBean.getL1value();
		l2value = profileInformationBean.getL2value();
		l3value = profileInformationBean.getL3value();
		l4value = profileInformationBean.getL4value();
		l5value = profileInformationBean.getL5value();
		
		orgid = profileInformationBean.getOrgid();
		orgvalue = profileInformationBean.getOrgvalue();
		
		desid = profileInformationBean.getDesid();
		desgvalue = profileInformationBean.getDesvalue();
	}
	
	/**
	 * Builds the personal form from profileInformationBean. Each value is concatenated with "", so
	 * a null field shows the text "null" instead of throwing. Submit finds the inputs again
	 * through the inflated view stored as its tag, validates them in setLocalPersonalDetails, and
	 * only then sends.
	 */
	private void settingPersonalUI(){
		holder.removeAllViews();
		final View v = getLayoutInflater().inflate(R.layout.single_user_personal_details, null);
		TextView edit = (TextView) v.findViewById(R.id.tv_edit);
		edit.setVisibility(View.GONE);
		final TextView submit = (TextView) v.findViewById(R.id.tv_submit);
		RelativeLayout rootProfilePic = (RelativeLayout) v.findViewById(R.id.rl_profile_pic);
		profilePic = (ImageView) v.findViewById(R.id.iv_profile_pic);
		final Spinner sal_spinner = (Spinner) v.findViewById(R.id.sal_spinner);
		final Spinner gender_spinner = (Spinner) v.findViewById(R.id.gender_spinner);
		final EditText firstName = (EditText) v.findViewById(R.id.et_first_name);
		final EditText lastName = (EditText) v.findViewById(R.id.et_last_name);
		final EditText mobileNo = (EditText) v.findViewById(R.id.et_mobile_number);
		final EditText email = (EditText) v.findViewById(R.id.et_email);
		EditText aboutMe = (EditText) v.findViewById(R.id.et_about_me);
		
		firstName.setText(""+profileInformationBean.getFirstname());
		lastName.setText(""+profileInformationBean.getLastname());
		mobileNo.setText(""+profileInformationBean.getMobilenumber());
		email.setText(""+profileInformationBean.getEmailalternate());
		aboutMe.setText(""+profileInformationBean.getAboutMe());
		
		// Runs after the stored email is set, so a device account fills the box only when the
		// stored email is blank.
		findOutPrimaryEmail(email);
		
		// Picasso is used only for a non-empty URL; a failed load falls back to the no_image
		// drawable.
		if(profileInformationBean.getProfilepicture() != null && !profileInformationBean.getProfilepicture().equalsIgnoreCase("")){
			Picasso.with(this).load(profileInformationBean.getProfilepicture()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(profilePic);
		}
		DesiginationEnrollAdapter salAdapter = new DesiginationEnrollAdapter(this, salutationCommonBean);
		sal_spinner.setAdapter(salAdapter);
		// Picks the salutation whose name matches the stored one, ignoring case. With no match the
		// spinner stays on the prompt at index 0, and that entry saves as an empty salutation.
		for(int i = 0 ; i < salutationCommonBean.getLocationBeans().size() ; i++){
			if(profileInformationBean.getUserSalutation().equalsIgnoreCase(salutationCommonBean.getLocationBeans().get(i).getName())){
				sal_spinner.setSelection(i);
				break;
			}
		}
		
		// Only "MALE" (any case) selects the first gender entry; any other stored value, empty
		// included, selects the second.
		if(profileInformationBean.getGender().equalsIgnoreCase("MALE")){
			gender_spinner.setSelection(0);
		}else{
			gender_spinner.setSelection(1);
		}
		
		rootProfilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture change starts only when the permissions are already granted;
				// otherwise they are requested and the user has to tap again.
				if(permision.checkPermissionIsEnabledForProfileActivity()){
					changeProfilePic();
				}else{
					permision.grantPermissionForProfileActivity();
				}
			}
		});
		// Touching the background hides the keyboard. Returning false lets the touch go on to
		// normal click handling.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
				return false;
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
			}
		});
		// The handler gets the whole form through this tag, not from a captured variable.
		submit.setTag(v);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				View v = (View) vv.getTag();
				if(setLocalPersonalDetails(v)){
					hitForPersonalUpdate();
				}
			}
		});		
		holder.addView(v);
	}
	
	/**
	 * Builds the accomplishments form: qualification rows first, always with a
	 * highest-qualification row, then award rows with their add buttons. Submit checks
	 * qualifications first; a false result stops the save before awards are read or anything is
	 * sent.
	 */
	private void settingAccomdationUI(){
		holder.removeAllViews();
		final View v = getLayoutInflater().inflate(R.layout.single_user_accomplishment_details, null);
		TextView edit = (TextView) v.findViewById(R.id.tv_edit);
		edit.setVisibility(View.GONE);
		final LinearLayout qualificationHolder = (LinearLayout) v.findViewById(R.id.qualification_holder);
		final TextView addAnotherQualification = (TextView) v.findViewById(R.id.tv_add_another_qualification);
		final TextView addMainAwards = (TextView) v.findViewById(R.id.tv_main_awards_add);
		final LinearLayout awardsHolder = (LinearLayout) v.findViewById(R.id.awards_holder);
		final TextView addSubAwards = (TextView) v.findViewById(R.id.tv_add_bottom_more_awards);
		final TextView submit = (TextView) v.findViewById(R.id.tv_submit);
		
		qualificationHolder.removeAllViews();
		
		// When saved qualifications exist but none is flagged highest, a blank highest row is put
		// above them. With none saved, only that blank highest row is shown.
		if(profileInformationBean.getQualificationBeans().size() > 0){
			Boolean keyHighest = false;
			for(int i = 0 ; i < profileInformationBean.getQualificationBeans().size() ; i++){
				if(profileInformationBean.getQualificationBeans().get(i).getHighestQualification()){
					keyHighest = true;
					break;
				}
			}
			if(!keyHighest){
				QualificationBean qBean = new QualificationBean();
				qBean.setHighestQualification(true);
				setQualificationHolder(qualificationHolder, qBean);
			}
			for(int i = 0 ; i < profileInformationBean.getQualificationBeans().size() ; i++){
				setQualificationHolder(qualificationHolder, profileInformationBean.getQualificationBeans().get(i));
			}
		}else{
			QualificationBean qBean = new QualificationBean();
			qBean.setHighestQualification(true);
			setQualificationHolder(qualificationHolder, qBean);
		}
		// The top add link shows while there are no award rows; once a row exists, the link under
		// the list takes over.
		addSubAwards.setVisibility(View.GONE);
		addMainAwards.setVisibility(View.VISIBLE);
		awardsHolder.removeAllViews();
		if(profileInformationBean.getAwards().size() > 0){
			addMainAwards.setVisibility(View.GONE);
			addSubAwards.setVisibility(View.VISIBLE);
			for(int i = 0 ; i < profileInformationBean.getAwards().size() ; i++){
				setAwardsHolder(awardsHolder, profileInformationBean.getAwards().get(i));
			}
		}
		
		
		// Extra qualification rows are never highest, so they get a delete icon.
		addAnotherQualification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QualificationBean qBean = new QualificationBean();
				qBean.setHighestQualification(false);
				setQualificationHolder(qualificationHolder, qBean);
			}
		});
		
		// Both add links hide the top link and add a blank award row with a null bean, which
		// counts as a new award on save.
		addMainAwards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMainAwards.setVisibility(View.GONE);
				addSubAwards.setVisibility(View.VISIBLE);
				setAwardsHolder(awardsHolder, null);
			}
		});
		
		addSubAwards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMainAwards.setVisibility(View.GONE);
				addSubAwards.setVisibility(View.VISIBLE);
				setAwardsHolder(awardsHolder, null);
			}
		});
		// Background touches and clicks hide the keyboard, as on the personal form.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
				return false;
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
			}
		});
		submit.setTag(v);
		// Awards are copied only after qualifications pass validation; hitForAccomplishmentUpdate
		// then reads both lists from profileInformationBean.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				View v = (View) clickedView.getTag();
				if(setLocalAccomplishmentQualificationDetails(v)){
					setLocalAccomplishmentAwardsDetails(v);
					hitForAccomplishmentUpdate();
				}
			}
		});
		holder.addView(v);
	}
	
	/**
	 * Rebuilds the professional form from the working fields and the choice lists. Drawing needs a
	 * country list with a label and more than one entry; otherwise the top level is requested and
	 * responseForLocation calls this method again. Example: an l1Bean holding only the -2 prompt
	 * has size 1, so the request branch runs.
	 */
	private void settingProfessionalUI(){
		if(l1Bean != null && !l1Bean.getLabel().equalsIgnoreCase("") && l1Bean.getLocationBeans() != null 
				&& l1Bean.getLocationBeans().size() != 1){
			holder.removeAllViews();
			final View v = getLayoutInflater().inflate(R.layout.single_user_professional_details, null);
			TextView edit = (TextView) v.findViewById(R.id.tv_edit);
			edit.setVisibility(View.GONE);
			final TextView submit = (TextView) v.findViewById(R.id.tv_submit);
			final TextView l1_label = (TextView) v.findViewById(R.id.tv_l1_label);
			Spinner l1_spinner = (Spinner) v.findViewById(R.id.l1_spinner);
			
			final TextView l2_label = (TextView) v.findViewById(R.id.tv_l2_label);
			final Spinner l2_spinner = (Spinner) v.findViewById(R.id.l2_spinner);
			
			final TextView org_label = (TextView) v.findViewById(R.id.org_label);
			Spinner org_spinner = (Spinner) v.findViewById(R.id.org_spinner);
			
			final LinearLayout organizationLayout = (LinearLayout) v.findViewById(R.id.org_layout);
			
			final View desLine = v.findViewById(R.id.desg_line);
			
			LinearLayout addressHolder = (LinearLayout) v.findViewById(R.id.address_holder);
			TextView addMoreAddress = (TextView) v.findViewById(R.id.add_more_address);
			
			final TextView des_label = (TextView) v.findViewById(R.id.des_label);
			final Spinner des_spinner = (Spinner) v.findViewById(R.id.des_spinner);
			
			final TextView schoolNameEditBox = (TextView) v.findViewById(R.id.tv_school_name);
			
			final LinearLayout clasStudnHolder = (LinearLayout) v.findViewById(R.id.class_subject_student_holder);
			TextView addMoreClass = (TextView) v.findViewById(R.id.tv_add_more_clas);
			
			// Shows the select-a-school prompt until a school is picked.
			if(schoolName.trim().equalsIgnoreCase("")){
				schoolNameEditBox.setText(""+getResources().getString(R.string.select_a_school));
			}else{
				schoolNameEditBox.setText(""+schoolName);
			}
			
			l1_label.setText(l1Bean.getLabel());
			LocationAdapter l1ladapter = new LocationAdapter(this, l1Bean);
			l1_spinner.setAdapter(l1ladapter);
			
			l2_label.setText(l2Bean.getLabel());
			LocationAdapter l2ladapter = new LocationAdapter(this, l2Bean);
			l2_spinner.setAdapter(l2ladapter);
			
			org_label.setText(organizationCommonBean.getLabel());
			LocationAdapter orgadapter = new LocationAdapter(this, organizationCommonBean);
			org_spinner.setAdapter(orgadapter);
			
			des_label.setText(""+designationCommonBEan.getLabel());
			DesiginationEnrollAdapter desadapter = new DesiginationEnrollAdapter(this, designationCommonBEan);
			des_spinner.setAdapter(desadapter);
			
			// Puts each spinner back on its stored id and copies that entry's name into the value
			// field, so names match the current list even if they were saved differently.
			for(int i = 0; i < l1Bean.getLocationBeans().size() ; i++){
				if(l1id == l1Bean.getLocationBeans().get(i).getId()){
					l1_spinner.setSelection(i);
					l1value = l1Bean.getLocationBeans().get(i).getName();
					break;
				}
			}
			// With no country yet, the entry whose name equals the hard-coded default country is
			// selected and stored, so a new profile starts there.
			if(l1id == -2){
				for(int i = 0 ; i < l1Bean.getLocationBeans().size() ; i++){
					if(l1Bean.getLocationBeans().get(i).getName().equalsIgnoreCase("India")){
						l1_spinner.setSelection(i);
						l1id = l1Bean.getLocationBeans().get(i).getId();
						l1value = l1Bean.getLocationBeans().get(i).getName();
						break;
					}
				}
			}
			for(int i = 0; i < l2Bean.getLocationBeans().size() ; i++){
				if(l2id == l2Bean.getLocationBeans().get(i).getId()){
					l2_spinner.setSelection(i);
					l2value = l2Bean.getLocationBeans().get(i).getName();
					break;
				}
			}
			
			for(int i = 0; i < organizationCommonBean.getLocationBeans().size() ; i++){
				if(orgid == organizationCommonBean.getLocationBeans().get(i).getId()){
					org_spinner.setSelection(i);
					orgvalue = organizationCommonBean.getLocationBeans().get(i).getName();
					break;
				}
			}
			
			for(int i = 0; i < designationCommonBEan.getLocationBeans().size() ; i++){
				if(desid == designationCommonBEan.getLocationBeans().get(i).getId()){
					des_spinner.setSelection(i);
					desgvalue = designationCommonBEan.getLocationBeans().get(i).getName();
					break;
				}
			}
			
			// Organisation and designation rows stay hidden until both a country and a state are
			// chosen.
			if(l2id == -2 || l1id == -2){
				organizationLayout.setVisibility(View.GONE);
				des_label.setVisibility(View.GONE);
				des_spinner.setVisibility(View.GONE);
				desLine.setVisibility(View.GONE);
			}else{
				organizationLayout.setVisibility(View.VISIBLE);
				des_label.setVisibility(View.VISIBLE);
				des_spinner.setVisibility(View.VISIBLE);
				desLine.setVisibility(View.VISIBLE);
			}
			
			try{
				// The add-address link shows while the state is still unset.
				if(l2id == -2 || l2Bean == null){
					addMoreAddress.setVisibility(View.VISIBLE);
				}else{
					addMoreAddress.setVisibility(View.GONE);
				}
				addressHolder.removeAllViews();
				// Levels 3 to 5 get rows only when their lists exist; setWholeAddress also leaves
				// out empty lists and rows under a typed parent.
				if(l3Bean != null){
					setWholeAddress(addressHolder, l3Bean, l3id, "L3");
				}
				if(l4Bean != null){
					setWholeAddress(addressHolder, l4Bean, l4id, "L4");
				}
				if(l5Bean != null){
					setWholeAddress(addressHolder, l5Bean, l5id, "L5");
				}
				clasStudnHolder.removeAllViews();
				// With no saved class rows, one blank row without a delete icon is shown.
				// Otherwise the first saved row has no delete icon and later rows do, so at least
				// one row always stays.
				if(profileInformationBean.getClassAndSubAndStuBeans().size() == 0 ){
						setClassAndSubjectSpinner(clasStudnHolder, null, true);
				}else{
					for(int i = 0 ; i < profileInformationBean.getClassAndSubAndStuBeans().size() ; i++){
						Boolean key = false;
						if(i == 0){
							key = true;
						}
						setClassAndSubjectSpinner(clasStudnHolder, profileInformationBean.getClassAndSubAndStuBeans().get(i), key);
					}
				}
				// Rows added by hand start blank and can be deleted.
				addMoreClass.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vs) {
						setClassAndSubjectSpinner(clasStudnHolder, null, false);
					}
				});

				addMoreAddress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View vs) {
						if(l3id != -2 && l3Bean != null){
							setWholeAddress(addressHolder, l3Bean, l3id, "L3");
						}
						if(l4id != -2 && l4Bean != null){
							setWholeAddress(addressHolder, l4Bean, l4id, "L4");
						}
						if(l5id != -2 && l5Bean != null){
							setWholeAddress(addressHolder, l5Bean, l5id, "L5");
						}
						addressHolder.setVisibility(View.GONE);
					}
				});
			}catch (Exception e){
				// Any failure while building the address and class rows is shown as a toast with
				// the exception message, and the rest of the form still gets built.
				ToastLayout.show(this,""+e.getMessage(), ToastLayout.sDuration);
			}

			// A pick goes to itemSelectionFunctionality with the level tag and position. That
			// method ignores the -2 prompt and a re-pick of the current id, which also covers the
			// selection callback a rebuilt spinner gets after setSelection.
			l1_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
					itemSelectionFunctionality("L1", l1Bean, i, l1id);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// A list with one entry or none holds only the prompt. On ACTION_UP the tap is then
			// consumed, so the spinner does not open, and itemTouchFunctionality names the higher
			// level to choose first. Returning false in other cases lets the spinner open
			// normally.
			l1_spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(l1Bean.getLocationBeans().size() > 1){
							return false;
						}else{
							itemTouchFunctionality(l1Bean);
							return true;
						}
					}
					return false;
				}
			});

			l2_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
					itemSelectionFunctionality("L2", l2Bean, i, l2id);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			l2_spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(l2Bean.getLocationBeans().size() > 1){
							return false;
						}else{
							itemTouchFunctionality(l2Bean);
							return true;
						}
					}
					return false;
				}
			});
			
			org_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
					itemSelectionFunctionality("ORG", organizationCommonBean, i, orgid);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			org_spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(organizationCommonBean.getLocationBeans().size() > 1){
							return false;
						}else{
							itemTouchFunctionality(organizationCommonBean);
							return true;
						}
					}
					return false;
				}
			});
			
			// The designation is not acted on when picked; setLocalProfessionalDetails reads it
			// from the spinner at submit.
			des_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			des_spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						// swallow the touch while there is nothing to choose from
						if(designationCommonBEan.getLocationBeans().size() > 1){
							return false;
						}else{
							return true;
						}
					}
					return false;
				}
			});
			
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
					return false;
				}
			});
			
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					singleton.hideKeyboardAnyKeyboard(UserProfileDetailsActivity.this);
				}
			});
			
			// Opening the school picker needs a connection and positive country and state ids.
			// Before launch, the lower levels are normalised as setLocalProfessionalDetails does:
			// ids below -2 become -3, and a -1 level is copied to every deeper level. Example:
			// l3id -5 is sent as -3; l3id -1 sends -1 for levels 4 and 5 as well. The working
			// fields themselves stay unchanged.
			schoolNameEditBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){						
						int oneForSchool = l1id;
						int twoForSchool = l2id;
						int threeForSchool = l3id;
						int fourForSchool = l4id;
						int fiveForSchool = l5id;
						
						if(threeForSchool < -2){
							threeForSchool = -3;
						}
						if(fourForSchool < -2){
							fourForSchool = -3;
						}
						if(fiveForSchool < -2){
							fiveForSchool = -3;
						}
						if(threeForSchool == -1){
							threeForSchool = -1;
							fourForSchool = -1;
							fiveForSchool = -1;
						}
						if(fourForSchool == -1){
							fourForSchool = -1;
							fiveForSchool = -1;
						}
						if(fiveForSchool == -1){
							fiveForSchool = -1;
						}
						
						// The current school name seeds the picker, and trnrefid -1 goes along
						// with the location ids.
						Intent intent = new Intent(UserProfileDetailsActivity.this, SchoolNameSelectionActivity.class);
						intent.putExtra("school_name", schoolName.toString().trim());
						intent.putExtra("request_code", REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
						intent.putExtra("trnrefid", -1);
						intent.putExtra("l1refid", oneForSchool);
						intent.putExtra("l2refid", twoForSchool);
						intent.putExtra("l3refid", threeForSchool);
						intent.putExtra("l4refid", fourForSchool);
						intent.putExtra("l5refid", fiveForSchool);
						
						// A zero or negative country or state id blocks the picker with a toast,
						// even though the intent is already built.
						if(oneForSchool <= 0 || twoForSchool <= 0){
							ToastLayout.show(UserProfileDetailsActivity.this, "Please provide country and state first", ToastLayout.sDuration);
						}else{
							startActivityForResult(intent, REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
						}
					}else{
						Utils.noInternetConnection(UserProfileDetailsActivity.this);
					}
				}
			});
			
			submit.setTag(v);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					View v = (View) clickedView.getTag();
					if(setLocalProfessionalDetails(v)){
						hitForProfessionalUpdate();
					}
				}
			});
			// Role-based hiding runs after all visibility rules above, so for role S its GONE
			// settings win.
			hideViewsAccordingtoRole(v);
			holder.addView(v);
		}else{
			// Empty parent level with parent id -1 asks for the top location level.
			hitForLocation("", -1, "");
		}
	}
	
	/**
	 * For role S, renames headings and labels for a school and hides the work-details title,
	 * organisation, designation and add-class link. Other roles keep the layout as inflated. It
	 * runs on each rebuild, since every rebuild inflates a new view.
	 */
	private void hideViewsAccordingtoRole(View v){
		TextView tv_pd_heading = (TextView) v.findViewById(R.id.tv_pd_heading);
		TextView tv_sub_title = (TextView) v.findViewById(R.id.tv_sub_title);
		TextView tv_low_heading = (TextView) v.findViewById(R.id.tv_low_heading);
		TextView tv_work_dtls = (TextView) v.findViewById(R.id.tv_work_dtls);
		
		final LinearLayout organizationLayout = (LinearLayout) v.findViewById(R.id.org_layout);
		final TextView des_label = (TextView) v.findViewById(R.id.des_label);
		final Spinner des_spinner = (Spinner) v.findViewById(R.id.des_spinner);
		TextView des_label2 = (TextView) v.findViewById(R.id.tv_you_are_teaching);
		final View desLine = v.findViewById(R.id.desg_line);
		
		TextView addMoreClass = (TextView) v.findViewById(R.id.tv_add_more_clas);
		if(userRole.trim().equalsIgnoreCase("S")){
			tv_pd_heading.setText("School Information");
			tv_sub_title.setText("Tell us a little bit about your school");
			tv_low_heading.setText("School Address");
			des_label2.setText("Class Details");
			
			tv_work_dtls.setVisibility(View.GONE);
			organizationLayout.setVisibility(View.GONE);
			des_label.setVisibility(View.GONE);
			des_spinner.setVisibility(View.GONE);
			desLine.setVisibility(View.GONE);
			
			addMoreClass.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds one class/subject/student-count row to clasStudnHolder. When sholdShow is true the
	 * delete icon is hidden, which keeps that row permanent. The saved bean (null for a new row)
	 * is the tag of both the row and the delete icon. setLocalProfessionalDetails reuses its
	 * server id from the row tag, and the delete handler uses the icon tag to tell a saved row (id
	 * above 0) from a new one.
	 */
	private void setClassAndSubjectSpinner(final LinearLayout clasStudnHolder, ClassAndSubAndStuBean clasCertBean, Boolean sholdShow){
		final View v = getLayoutInflater().inflate(R.layout.single_class_subject_student, null);
		final Spinner class_spinner = (Spinner) v.findViewById(R.id.class_spinner);
		final Spinner subj_spinner = (Spinner) v.findViewById(R.id.subject_spinner);
		final TextView et_students = (TextView) v.findViewById(R.id.et_students);
		final ImageView delete = (ImageView) v.findViewById(R.id.iv_delete);
		
		LinearLayout ll_subject_layout = (LinearLayout) v.findViewById(R.id.ll_subject_layout);
		TextView tv_class = (TextView) v.findViewById(R.id.tv_class);
		TextView tv_no_of_students = (TextView) v.findViewById(R.id.tv_no_of_students);
		LinearLayout ll_whole_llayout_for_class_subject = (LinearLayout) v.findViewById(R.id.ll_whole_llayout_for_class_subject);
		
		// Role S has no subject column: it is hidden and the row's weight sum drops to 2, so the
		// remaining two columns fill the width.
		if(userRole.equalsIgnoreCase("S")){
			ll_subject_layout.setVisibility(View.GONE);
			tv_class.setText("Grade");
			tv_no_of_students.setText("Number of students in your class");
			ll_whole_llayout_for_class_subject.setWeightSum(2);
		}
		if(sholdShow){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}

		// Class choices come from the cached list in preferences, so every row shares the same
		// entries.
		LocationCommonBean classAndCommonBean = new LocationCommonBean();
		classAndCommonBean.setLabel("");
		classAndCommonBean.setLocationBeans(getClassAccordingToLang());
		class_spinner.setAdapter(new LocationAdapter(UserProfileDetailsActivity.this, classAndCommonBean));
		

		LocationCommonBean subjectnBean = new LocationCommonBean();
		subjectnBean.setLabel("");
		subjectnBean.setLocationBeans(getSubjectsAccordingToLang());
		// Checks whether the saved subject id is among the cached subjects for the current
		// language.
		Boolean keySubjectForYourSubject = false;
		for(int q = 0 ; q < subjectnBean.getLocationBeans().size() ; q++){
			if(clasCertBean != null){
				if(subjectnBean.getLocationBeans().get(q).getId() == clasCertBean.getSubId()){
					keySubjectForYourSubject = true;
				}
			}
		}
		// keep a saved subject selectable even if it is no longer in the cached list
		if(!keySubjectForYourSubject && clasCertBean != null && clasCertBean.getSubId() > 0){
			LocationBean lBean = new LocationBean();
			lBean.setName(clasCertBean.getSubject());
			lBean.setId(clasCertBean.getSubId());
			subjectnBean.getLocationBeans().add(lBean);
		}
		subj_spinner.setAdapter(new LocationAdapter(UserProfileDetailsActivity.this, subjectnBean));
		
		
		
		// Restores the saved class and subject by id; an id not found leaves the prompt at index 0
		// selected.
		if(clasCertBean != null){
			for(int k = 0 ; k < classAndCommonBean.getLocationBeans().size(); k++){
				if(classAndCommonBean.getLocationBeans().get(k).getId() == clasCertBean.getClId()){
					class_spinner.setSelection(k);
					break;
				}
			}
			for(int k = 0 ; k < subjectnBean.getLocationBeans().size(); k++){
				if(subjectnBean.getLocationBeans().get(k).getId() == clasCertBean.getSubId()){
					subj_spinner.setSelection(k);
					break;
				}
			}
			
			et_students.setText(""+clasCertBean.getStudents());
		}
		
		v.setTag(clasCertBean);
		delete.setTag(clasCertBean);
		// Only a row with a server id above 0 is deleted on the server; the row view is removed
		// from the form in every case.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClassAndSubAndStuBean clsBean = null;
				clsBean = (ClassAndSubAndStuBean) view.getTag();
				if(clsBean != null  && clsBean.getClsbRefid() > 0){
					hitForDeleteClassAndSubj(clsBean.getClsbRefid());
				}
				clasStudnHolder.removeView(v);
			}
		});
		clasStudnHolder.addView(v);
	}
	
	/**
	 * Builds subject choices for the app language from a JSON array of strings cached in
	 * preferences. "hi" and "or" have their own keys; any other code uses the English one. Each
	 * string is an id and a name joined by the fixed separator, e.g. "7##&&##&&##Maths" gives id
	 * 7, name Maths. A -2 prompt goes first, but only when the cache exists, so a missing cache
	 * gives an empty list. A non-numeric id makes parseInt throw.
	 */
	private ArrayList<LocationBean> getSubjectsAccordingToLang(){
		ArrayList<LocationBean> subjectns = new ArrayList<>();
		String selecteLangcode = singleton.getSharedPreferences().getString("language_selected_for_app", "en");
		Gson gson = new Gson();
		Type targetClassType = new TypeToken<ArrayList<String>>() {}.getType();
		String allSubject = selecteLangcode.equalsIgnoreCase("en") ? singleton.getSharedPreferences().getString("cl_profile_subjects_eng", null) : selecteLangcode.equalsIgnoreCase("hi") ? singleton.getSharedPreferences().getString("cl_profile_subjects_hin", null) : selecteLangcode.equalsIgnoreCase("or") ? singleton.getSharedPreferences().getString("cl_profile_subjects_or", null) : singleton.getSharedPreferences().getString("cl_profile_subjects_eng", null);
		ArrayList<String> list = gson.fromJson(allSubject,targetClassType);
		if(list != null){
			// Prompt text for the same three language codes, English for any other.
			String chooseString = selecteLangcode.equalsIgnoreCase("en") ? "Choose a Subject" : selecteLangcode.equalsIgnoreCase("hi") ? "\u0935\u093f\u0937\u092f \u091a\u0941\u0928\u0947\u0902" : selecteLangcode.equalsIgnoreCase("or") ? "\u0b2c\u0b3f\u0b37\u0b5f \u0b2c\u0b3e\u0b1b\u0b28\u0b4d\u0b24\u0b41 " : "Choose a Subject";
			LocationBean lBean = new LocationBean();
			lBean.setName(chooseString);
			lBean.setId(-2);
			subjectns.add(lBean);
			for(int i = 0 ; i < list.size() ; i++){
				String values[] = list.get(i).split("##&&##&&##");
				LocationBean locaBean = new LocationBean();
				locaBean.setId(Integer.parseInt(values[0]));
				locaBean.setName(values[1]);
				subjectns.add(locaBean);
			}
		}
		return subjectns;
	}
	
	/**
	 * Builds class choices from one cached list, whatever the language, using the same "id,
	 * separator, name" strings as subjects. The -2 prompt says grade for role S and uses the class
	 * string resource otherwise. A missing cache gives an empty list.
	 */
	private ArrayList<LocationBean> getClassAccordingToLang(){
		ArrayList<LocationBean> classNames = new ArrayList<>();
		String allClasses = singleton.getSharedPreferences().getString("cl_profile_classes", null);
		Gson gson = new Gson();
		Type targetClassType = new TypeToken<ArrayList<String>>() {}.getType();
		ArrayList<String> list = gson.fromJson(allClasses,targetClassType);
		if(list != null){
			String chooseString = ""+getResources().getString(R.string.choose_a_class);
			if(userRole.trim().equalsIgnoreCase("S")){
				chooseString = "Choose a Grade";
			}
			LocationBean lBean = new LocationBean();
			lBean.setName(chooseString);
			lBean.setId(-2);
			classNames.add(lBean);
			for(int i = 0 ; i < list.size() ; i++){
				String values[] = list.get(i).split("##&&##&&##");
				LocationBean locaBean = new LocationBean();
				locaBean.setId(Integer.parseInt(values[0]));
				locaBean.setName(values[1]);
				classNames.add(locaBean);
			}
		}
		return classNames;
	}
	
	/**
	 * Adds a labelled spinner row for level L3, L4 or L5 and selects refid in it, copying that
	 * entry's name into the level's value field. The row is left out when the list is empty. It is
	 * also left out when the saved entry is found and a higher level holds a negative id other
	 * than -2. Example: l3id -4 (a typed name) with a saved L4 entry leaves the L4 row out.
	 */
	private void setWholeAddress(LinearLayout addressHolder, final LocationCommonBean commonBean, final int refid, final String whichLayout){
		View v = getLayoutInflater().inflate(R.layout.single_address_with_spinner, null);
		Boolean shouldAdd = true;
		Spinner spinner = (Spinner) v.findViewById(R.id.spinner);
		TextView label = (TextView) v.findViewById(R.id.tv_label);
		label.setText(commonBean.getLabel());
		spinner.setAdapter(new LocationAdapter(this, commonBean));
		for(int i = 0 ; i < commonBean.getLocationBeans().size() ; i++){
			LocationBean lBean = commonBean.getLocationBeans().get(i);
			if(refid == lBean.getId()){
				spinner.setSelection(i);
				if(whichLayout.equalsIgnoreCase("L3")){
					l3value = lBean.getName();
				}else if(whichLayout.equalsIgnoreCase("L4")){
					l4value = lBean.getName();
					// a custom entry on a higher level hides this level
					if(l3id < 0 && l3id != -2){
						shouldAdd = false;
					}
				}else if(whichLayout.equalsIgnoreCase("L5")){
					l5value = lBean.getName();
					if((l3id < 0 && l3id != -2) || (l4id < 0 && l4id != -2)){
						shouldAdd = false;
					}
				}
				break;
			}
		}
		// refid is a final copy taken when the row is built. itemSelectionFunctionality replaces
		// it with the level's current field before comparing.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
				itemSelectionFunctionality(whichLayout, commonBean, i, refid);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Same one-entry rule as the upper spinners: the tap is consumed and the missing parent is
		// named.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(commonBean.getLocationBeans().size() > 1){
						return false;
					}else{
						itemTouchFunctionality(commonBean);
						return true;
					}
				}
				return false;
			}
		});
		if(commonBean.getLocationBeans().size() > 0 && shouldAdd){
			addressHolder.addView(v);
		}
	}
	
	/**
	 * null is invalid, and blank or whitespace-only text counts as valid. Anything else must fully
	 * match Android's EMAIL_ADDRESS pattern. The only caller passes trimmed, non-blank text.
	 */
	private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
        	if(target.toString().trim().equalsIgnoreCase("")){
        		return true;
        	}
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
	
	/**
	 * Copies the personal form into profileInformationBean and returns false, after a toast, only
	 * for email problems. Names and about text are trimmed, and blanks become empty strings. An
	 * empty email is refused when one was stored before or the box was prefilled from a device
	 * account. First name and gender are checked later, in hitForPersonalUpdate.
	 */
	private Boolean setLocalPersonalDetails(View v){
		Spinner sal_spinner = (Spinner) v.findViewById(R.id.sal_spinner);
		Spinner gender_spinner = (Spinner) v.findViewById(R.id.gender_spinner);
		EditText first_name = (EditText) v.findViewById(R.id.et_first_name);
		EditText last_name = (EditText) v.findViewById(R.id.et_last_name);
		EditText mobile = (EditText) v.findViewById(R.id.et_mobile_number);
		EditText email = (EditText) v.findViewById(R.id.et_email);
		EditText about = (EditText) v.findViewById(R.id.et_about_me);
		// A non-empty email is stored only when it matches the pattern; otherwise nothing more is
		// copied.
		if(!email.getText().toString().trim().equalsIgnoreCase("")){
			if(!isValidEmail(email.getText().toString().trim())){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_valid_email), ToastLayout.sDuration);
				return false;
			}else{
				profileInformationBean.setEmailalternate(email.getText().toString().trim());
			}
		}else{
			if(!profileInformationBean.getEmailalternate().trim().equalsIgnoreCase("") || gotEmailId){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_email_id), ToastLayout.sDuration);
				return false;
			}
		}
		if(!first_name.getText().toString().trim().equalsIgnoreCase("")){
			profileInformationBean.setFirstname(first_name.getText().toString().trim());
		}else{
			profileInformationBean.setFirstname("");
		}
		if(!last_name.getText().toString().trim().equalsIgnoreCase("")){
			profileInformationBean.setLastname(last_name.getText().toString().trim());
		}else{
			profileInformationBean.setLastname("");
		}
		if(!about.getText().toString().trim().equalsIgnoreCase("")){
			profileInformationBean.setAboutMe(about.getText().toString().trim());
		}else{
			profileInformationBean.setAboutMe("");
		}
		if(!gender_spinner.getSelectedItem().toString().equalsIgnoreCase("") || !gender_spinner.getSelectedItem().toString().startsWith(""+getResources().getString(R.string.select_a_))){
			profileInformationBean.setGender(gender_spinner.getSelectedItem().toString().trim());
		}
		// The salutation spinner's items are DesignationEnrollBean entries from
		// salutationCommonBean, so the cast matches its adapter.
		DesignationEnrollBean dBean = (DesignationEnrollBean) sal_spinner.getSelectedItem();
		// A salutation is stored only when it is a real entry; the "select" entry and empty names
		// store an empty salutation.
		if(dBean != null && dBean.getId() != -2 && (!dBean.getName().toString().equalsIgnoreCase("") && !dBean.getName().toString().startsWith(""+getResources().getString(R.string.select_a_)))){
			profileInformationBean.setUserSalutation(dBean.getName().toString().trim());
		}else{
			profileInformationBean.setUserSalutation("");
		}
		return true;
		
	}
	
	private void findOutPrimaryEmail(EditText email){
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        emailList = new ArrayList<String>();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailList.add(possibleEmail);
            }
        }
        if(email.getText().toString().trim().equals("")){
        	if(emailList.size() > 0){
        		String gmail = "";
        		for(int i = 0 ; i < emailList.size() ; i++){
        			if(emailList.get(i).toString().contains("@gmail")){
        				gmail = emailList.get(i).toString();
        				break;
        			}
        		}
        		if(gmail.equalsIgnoreCase("")){
        			gmail = emailList.get(0).toString();
        		}
        		gotEmailId = true;
        		email.setText(gmail);
        	}
        }
	}
	
	/**
	 * Fresh country list holding only the -2 prompt, which settingProfessionalUI treats as not
	 * loaded.
	 */
	private void intializeL1Bean(){
		l1Bean = new LocationCommonBean();
		l1Bean.setLevel("L1");
		l1Bean.setLabel(""+getResources().getString(R.string.country));
		LocationBean lBean = new LocationBean();
		lBean.setId(-2);
		lBean.setName(getResources().getString(R.string.select_a_)+" "+l1Bean.getLabel());
		l1Bean.getLocationBeans().add(0, lBean);
	}
	
	/**
	 * Fresh state list with only the -2 prompt; used when the country changes so old states cannot
	 * stay selectable.
	 */
	private void intializeL2Bean(){
		l2Bean = new LocationCommonBean();
		l2Bean.setLevel("L2");
		l2Bean.setLabel(""+getResources().getString(R.string.state_province));
		LocationBean lBean = new LocationBean();
		lBean.setId(-2);
		lBean.setName(getResources().getString(R.string.select_a_)+" "+l2Bean.getLabel());
		l2Bean.getLocationBeans().add(0, lBean);
	}
	
	/**
	 * Levels 3 to 5 are reset to null rather than to a prompt-only list; null removes their rows,
	 * and every user checks for null first.
	 */
	private void intializeL3Bean(){
		l3Bean = null;
	}
	private void intializeL4Bean(){
		l4Bean = null;
	}
	private void intializeL5Bean(){
		l5Bean = null;
	}
	/**
	 * Fresh organisation list with only its -2 prompt; used when the country or state changes.
	 */
	private void intializeorgBean(){
		organizationCommonBean = new LocationCommonBean();
		organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
		organizationCommonBean.setLevel("ORG");
		LocationBean lBean = new LocationBean();
		lBean.setId(-2);
		lBean.setName(""+getResources().getString(R.string.select_an_organisation));
		organizationCommonBean.getLocationBeans().add(0, lBean);
	}
	
	/**
	 * Fresh designation list with only its -2 prompt; used when the country or state changes.
	 */
	private void intializeDesgBean(){
		designationCommonBEan = new DesignationEnrollCommonBean();
		DesignationEnrollBean bean = new DesignationEnrollBean();
		bean.setId(-2);
		bean.setName(""+getResources().getString(R.string.select_a_designation));
		designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
		designationCommonBEan.setLevel("DES");
		designationCommonBEan.getLocationBeans().add(0, bean);
	}
	
	/**
	 * Rebuilds the salutation list from scratch; addSalutations appends, so the list must be new
	 * first.
	 */
	private void intializeSalBean(){
		salutationCommonBean = new DesignationEnrollCommonBean();
		salutationCommonBean.setLabel(""+getResources().getString(R.string.salutation));
		salutationCommonBean.setLevel("SAL");
		salutationCommonBean.setLocationBeans(new ArrayList<DesignationEnrollBean>());
		addSalutations();
	}
	
	/**
	 * Applies a spinner pick for level L1–L5 or ORG. A pick counts when the list has more than the
	 * prompt, and the id is neither -2 nor the level's current id, or when the state list is
	 * empty. Picking a level clears every deeper level and the school, and for L1/L2 also the
	 * organisation and designation; then it fetches the next list. Example: picking state 12 sets
	 * l2id 12, resets l3–l5, org and designation to -2, and requests L2's children plus the
	 * organisations for that country and state.
	 */
	private void itemSelectionFunctionality(String level, LocationCommonBean commonBean, int i, int prevId){
		Boolean forceUpdate = false;
		// An empty state list forces the pick through even if it repeats the current id, so the
		// child lists can be fetched again.
		if(l2Bean.getLocationBeans().size() < 1){
			forceUpdate = true;
		}
		// The passed id is replaced by the level's current field, so the comparison sees the
		// latest selection and not a value captured when the listener was made.
		if(level.equalsIgnoreCase("L1")){
			prevId = l1id;
		}else if(level.equalsIgnoreCase("L2")){
			prevId = l2id;
		}else if(level.equalsIgnoreCase("L3")){
			prevId = l3id;
		}else if(level.equalsIgnoreCase("L4")){
			prevId = l4id;
		}else if(level.equalsIgnoreCase("L5")){
			prevId = l5id;
		}else if(level.equalsIgnoreCase("ORG")){
			prevId = orgid;
		}
		if((commonBean != null && commonBean.getLocationBeans().size() > 1 && commonBean.getLocationBeans().get(i).getId() != -2 && commonBean.getLocationBeans().get(i).getId() != prevId) || forceUpdate){
			int pid = commonBean.getLocationBeans().get(i).getId();
			String plabel = commonBean.getLocationBeans().get(i).getName().trim();
			if(level.equalsIgnoreCase("L1")){
				l1id = pid;
				l1value = plabel;
				l2id = -2;
				l3id = -2;
				l4id = -2;
				l5id = -2;
				orgid = -2;
				desid = -2;
				
				schoolName = "";
				schoolId = -2;
				schoolAddress = "";
				
				intializeL2Bean();
				intializeL3Bean();
				intializeL4Bean();
				intializeL5Bean();
				intializeorgBean();
				intializeDesgBean();
			}else if(level.equalsIgnoreCase("L2")){
				l2id = pid;
				l2value = plabel;
				l3id = -2;
				l4id = -2;
				l5id = -2;
				orgid = -2;
				desid = -2;
				
				schoolName = "";
				schoolId = -2;
				schoolAddress = "";
				
				intializeL3Bean();
				intializeL4Bean();
				intializeL5Bean();
				intializeorgBean();
				intializeDesgBean();
				
			}else if(level.equalsIgnoreCase("L3")){
				l3id = pid;
				l3value = plabel;
				l4id = -2;
				l5id = -2;
				
				schoolName = "";
				schoolId = -2;
				schoolAddress = "";
				
				intializeL4Bean();
				intializeL5Bean();
			}else if(level.equalsIgnoreCase("L4")){
				l4id = pid;
				l4value = plabel;
				l5id = -2;
				
				schoolName = "";
				schoolId = -2;
				schoolAddress = "";
				
				intializeL5Bean();
			}else if(level.equalsIgnoreCase("L5")){
				l5id = pid;
				l5value = plabel;
				schoolName = "";
				schoolId = -2;
				schoolAddress = "";
			}else if(level.equalsIgnoreCase("ORG")){
				orgid = pid;
				orgvalue = plabel;
			}
			// -3 is the "not in list" entry: let the user type a value
			if(pid == -3){
				// The organisation has no typing box; only location levels open one.
				if(!level.equalsIgnoreCase("ORG")){
					showEditableBox(level);
				}
			}
			// A new organisation makes the old designation invalid, so it is cleared before
			// designations are fetched.
			if(level.equalsIgnoreCase("ORG")){
				desid = -2;
				desgvalue = "";
			}
			// L5 has no child level and ORG fetches designations. Other levels fetch children only
			// for a positive id, so -3 and typed ids end the chain there.
			if(level.equalsIgnoreCase("L5") || level.equalsIgnoreCase("ORG")){
				if(level.equalsIgnoreCase("ORG")){
					hitForDesignation(l1id, l2id, orgid);
				}
			}else{
				if(commonBean.getLocationBeans().get(i).getId() > 0){
					hitForLocation(level, commonBean.getLocationBeans().get(i).getId(), ""+commonBean.getLocationBeans().get(i).getName());
				}
				// A state pick also reloads organisations, which depend on the country and state
				// pair.
				if(level.equalsIgnoreCase("L2")){
					hitForOrganization(l1id, l2id);
				}
			}
		}else if(commonBean.getLocationBeans().get(i).getId() == -2){
			commonBean.getLocationBeans().get(i).getId();
		}
	}
	
	/**
	 * Shows a toast naming the level that must be chosen first, when a spinner is tapped while it
	 * holds only its prompt. The checks run in order L2, ORG, L3, L4, L5, each against its parent
	 * id still being -2; ORG and L3 both depend on the state. Nothing shows when the parent is
	 * set.
	 */
	private void itemTouchFunctionality(LocationCommonBean commonBean){
		if(l1id == -2 && commonBean.getLevel().equalsIgnoreCase("L2")){
			ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_select_your_)+" "+l1Bean.getLabel(), ToastLayout.sDuration);
		}else if(l2id == -2 && commonBean.getLevel().equalsIgnoreCase("ORG")){
			ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_select_your_)+" "+l2Bean.getLabel(), ToastLayout.sDuration);
		}else if(l2id == -2 && commonBean.getLevel().equalsIgnoreCase("L3")){
			ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_select_your_)+" "+l2Bean.getLabel(), ToastLayout.sDuration);
		}else if(l3id == -2 && commonBean.getLevel().equalsIgnoreCase("L4")){
			ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_select_your_)+" "+l3Bean.getLabel(), ToastLayout.sDuration);
		}else if(l4id == -2 && commonBean.getLevel().equalsIgnoreCase("L5")){
			ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_select_your_)+" "+l4Bean.getLabel(), ToastLayout.sDuration);
		}
	}
	
	/**
	 * Opens the typing overlay for L3, L4, L5 or CERT, clears the box and moves the level label
	 * into the TextInputLayout hint. For L3 and L4, the lists under that level are set to null,
	 * and the form is rebuilt so their rows disappear at once.
	 */
	private void showEditableBox(String forLevel){
		snackBarEditBox.setVisibility(View.VISIBLE);
		actualSnackBarEditBox.startAnimation(slide_up);
		// The OK handler reads this tag to decide which level gets the typed name.
		snackBtnEditBox.setTag(forLevel);
		editBoxForNotInList.setText("");
		if(forLevel.equalsIgnoreCase("L3")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l3Bean.getLabel());
			intializeL4Bean();
			intializeL5Bean();
		}else if(forLevel.equalsIgnoreCase("L4")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l4Bean.getLabel());
			intializeL5Bean();
		}else if(forLevel.equalsIgnoreCase("L5")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l5Bean.getLabel());
		}else if(forLevel.equalsIgnoreCase("CERT")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+getResources().getString(R.string.certificate_name));
		}
		settingProfessionalUI();
	}
	
	/**
	 * Validates the professional form and writes it into profileInformationBean; false stops the
	 * submit. Country, state, organisation and designation come from their spinners, while levels
	 * 3 to 5 come from the working fields, which hold values even when their rows are not shown.
	 * Class rows are rebuilt from the views each time, with duplicates dropped.
	 */
	private Boolean setLocalProfessionalDetails(View v){
		final TextView submit = (TextView) v.findViewById(R.id.tv_submit);
		final TextView l1_label = (TextView) v.findViewById(R.id.tv_l1_label);
		Spinner l1_spinner = (Spinner) v.findViewById(R.id.l1_spinner);
		
		final TextView l2_label = (TextView) v.findViewById(R.id.tv_l2_label);
		final Spinner l2_spinner = (Spinner) v.findViewById(R.id.l2_spinner);
		
		final TextView org_label = (TextView) v.findViewById(R.id.org_label);
		Spinner org_spinner = (Spinner) v.findViewById(R.id.org_spinner);
		
		LinearLayout addressHolder = (LinearLayout) v.findViewById(R.id.address_holder);
		TextView addMoreAddress = (TextView) v.findViewById(R.id.add_more_address);
		final TextView des_label = (TextView) v.findViewById(R.id.des_label);
		Spinner des_spinner = (Spinner) v.findViewById(R.id.des_spinner);
		final TextView schoolNameEditBox = (TextView) v.findViewById(R.id.tv_school_name);
		
		final LinearLayout clasStudnHolder = (LinearLayout) v.findViewById(R.id.class_subject_student_holder);
		TextView addMoreClass = (TextView) v.findViewById(R.id.tv_add_more_clas);

		// The local l1Bean and l2Bean shadow the list fields of the same name for the rest of this
		// method; here they are the selected entries.
		LocationBean l1Bean = (LocationBean) l1_spinner.getSelectedItem();
		if(l1Bean != null && l1Bean.getId() != -2){
			profileInformationBean.setL1id(l1Bean.getId());
			profileInformationBean.setL1value(l1Bean.getName());
		}else{
			profileInformationBean.setL1id(-2);
			profileInformationBean.setL1value("");
		}
		
		LocationBean l2Bean = (LocationBean) l2_spinner.getSelectedItem();
		if(l2Bean != null && l2Bean.getId() != -2){
			profileInformationBean.setL2id(l2Bean.getId());
			profileInformationBean.setL2value(l2Bean.getName());
		}else{
			profileInformationBean.setL2id(-2);
			profileInformationBean.setL2value("");
		}
		
		// Typed names (ids -4 and below) are sent as -3 with their text, and a -1 level is copied
		// to every deeper level. Example: l3id -6 with l4id -2 becomes l3id -3 and l4id -2; l3id
		// -1 makes levels 4 and 5 -1 as well.
		if(l3id < -2){
			l3id = -3;
		}
		if(l4id < -2){
			l4id = -3;
		}
		if(l5id < -2){
			l5id = -3;
		}
		
		if(l3id == -1){
			l3id = -1;
			l4id = -1;
			l5id = -1;
		}
		if(l4id == -1){
			l4id = -1;
			l5id = -1;
		}
		if(l5id == -1){
			l5id = -1;
		}
		
		// A -3 level must carry a real name. An empty value, or the "not in list" label itself, is
		// refused with a toast naming the level.
		if(l3id == -3){
			if(l3value.trim().equalsIgnoreCase("")){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+this.l3Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}else if(l3value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+this.l3Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}
		}
		if(l4id == -3){
			if(l4value.trim().equalsIgnoreCase("")){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l4Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}else if(l4value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+l4Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}
		}
		if(l5id == -3){
			if(l5value.trim().equalsIgnoreCase("")){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l5Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}else if(l5value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+l5Bean.getLabel(), ToastLayout.sDuration);
				return false;
			}
		}
		
		// A -2 level is stored as -2 with an empty value, so a stale name cannot go out with an
		// unset id.
		if(l3id != -2){
			profileInformationBean.setL3id(l3id);
			profileInformationBean.setL3value(l3value);
		}else{
			profileInformationBean.setL3id(-2);
			profileInformationBean.setL3value("");
		}
		if(l4id != -2){
			profileInformationBean.setL4id(l4id);
			profileInformationBean.setL4value(l4value);
		}else{
			profileInformationBean.setL4id(-2);
			profileInformationBean.setL4value("");
		}
		if(l5id != -2){
			profileInformationBean.setL5id(l5id);
			profileInformationBean.setL5value(l5value);
		}else{
			profileInformationBean.setL5id(-2);
			profileInformationBean.setL5value("");
		}
		
		LocationBean orgBean = (LocationBean) org_spinner.getSelectedItem();
		if(orgBean != null && orgBean.getId() != -2){
			profileInformationBean.setOrgid(orgBean.getId());
			profileInformationBean.setOrgvalue(orgBean.getName());
		}else{
			profileInformationBean.setOrgid(-2);
			profileInformationBean.setOrgvalue("");
		}
		
		DesignationEnrollBean desgBean = (DesignationEnrollBean) des_spinner.getSelectedItem();
		if(desgBean != null && desgBean.getId() != -2){
			profileInformationBean.setDesid(desgBean.getId());
			profileInformationBean.setDesvalue(desgBean.getName());
			profileInformationBean.setDesignationid(desgBean.getId());
		}else{
			profileInformationBean.setDesid(-2);
			profileInformationBean.setDesvalue("");
			profileInformationBean.setDesignationid(-2);
		}
		
		// The name is taken from the text view only when a school was picked; this keeps the
		// select-a-school prompt from being stored as a school name.
		if(!schoolName.toString().trim().equalsIgnoreCase("")){
			profileInformationBean.setSchoolname(schoolNameEditBox.getText().toString().trim());
		}else{
			profileInformationBean.setSchoolname("");
		}
		profileInformationBean.setSchoolAddress(schoolAddress);
		profileInformationBean.setSchoolRefid(schoolId);
		
		// Each row becomes a ClassAndSubAndStuBean. A blank student count is 0; any other text
		// must parse as an int or parseInt throws.
		ArrayList<ClassAndSubAndStuBean> classAndSubjectList = new ArrayList<>();
		for(int i = 0 ; i < clasStudnHolder.getChildCount() ; i++){
			ClassAndSubAndStuBean csBean = new ClassAndSubAndStuBean();
			View classAndSub = clasStudnHolder.getChildAt(i);
			Spinner classspinner = (Spinner) classAndSub.findViewById(R.id.class_spinner);
			Spinner subjectspinner = (Spinner) classAndSub.findViewById(R.id.subject_spinner);
			TextView et_students = (TextView) classAndSub.findViewById(R.id.et_students);
			
			LocationBean clsBean = (LocationBean) classspinner.getSelectedItem();
			LocationBean subBean = (LocationBean) subjectspinner.getSelectedItem();

			int studentCount = 0;
			if(!et_students.getText().toString().trim().equalsIgnoreCase("")){
				studentCount = Integer.parseInt(et_students.getText().toString().trim());
			}
			// school accounts have no subject column, so only the class is required
			if(clsBean.getId() != -2 && ((subBean.getId() != -2 && !userRole.trim().equalsIgnoreCase("S")) || userRole.trim().equalsIgnoreCase("S"))){
				csBean.setClasss(clsBean.getName());
				csBean.setSubject(subBean.getName());
				csBean.setClId(clsBean.getId());
				csBean.setSubId(subBean.getId());
				// A saved row keeps its server row id from the view tag, and a new row gets -1, so
				// the server can tell updates from inserts.
				ClassAndSubAndStuBean classAndSubBeanLocal = null;
				classAndSubBeanLocal = (ClassAndSubAndStuBean) classAndSub.getTag();
				if(classAndSubBeanLocal != null){
					csBean.setClsbRefid(classAndSubBeanLocal.getClsbRefid());
				}else{
					csBean.setClsbRefid(-1);
				}
				csBean.setStudents(studentCount);
				// Rows with the same class and subject ids keep only the first. Example: two rows
				// of class 5 and subject 3 send one entry, with the first row's student count.
				Boolean isAlreadyPresent = false;
				for(int k = 0 ; k < classAndSubjectList.size() ; k++){
					int cl = classAndSubjectList.get(k).getClId();
					int sub = classAndSubjectList.get(k).getSubId();
					if(cl == csBean.getClId() && sub == csBean.getSubId()){
						isAlreadyPresent = true;
						break;
					}
				}
				if(!isAlreadyPresent){
					classAndSubjectList.add(csBean);
				}
			}else if(clsBean.getId() != -2 || subBean.getId() != -2){
				if(clsBean.getId() == -2){
					ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_fill_your_classes), ToastLayout.sDuration);
					return false;
				}
				if(subBean.getId() == -2){
					ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_fill_your_subject), ToastLayout.sDuration);
					return false;
				}
			}
			
		}		
		profileInformationBean.setClassAndSubAndStuBeans(classAndSubjectList);
		return true;
	}
	
	/**
	 * Rebuilds the awards list from the award rows. Each row's tag bean, when present, is reused,
	 * so its server award id survives. Blank names are skipped. A name equal to an earlier one,
	 * ignoring case, or the same positive award id as an earlier entry, is also skipped. Example:
	 * "Best Teacher" and "best teacher" save once.
	 */
	private void setLocalAccomplishmentAwardsDetails(View v){
		final LinearLayout holder1 = (LinearLayout) v.findViewById(R.id.awards_holder);
		ArrayList<AwardBean> awardBeans = new ArrayList<>();
		for(int i = 0 ; i < holder1.getChildCount() ; i++){
			View vf = holder1.getChildAt(i);
			AwardBean awardBean = (AwardBean) vf.getTag();
			TextView et_certi = (TextView) vf.findViewById(R.id.et_students);
			String certName = "";
			if(!et_certi.getText().toString().trim().equalsIgnoreCase("")){
				certName = et_certi.getText().toString().trim();
			}
			// A row added by hand has a null tag, so it gets a new bean with no server id.
			if(awardBean == null){
				awardBean = new AwardBean();
			}
			awardBean.setAward(certName);
			if(!awardBean.getAward().equalsIgnoreCase("")){
				Boolean isAlreadyPresent = false;
				for(int k = 0 ; k < awardBeans.size() ; k++){
					if(awardBean.getAward().equalsIgnoreCase(awardBeans.get(k).getAward()) || (awardBean.getAwardrefid() > 0 && (awardBean.getAwardrefid() == awardBeans.get(k).getAwardrefid()))){
						isAlreadyPresent = true;
						break;
					}
				}
				if(!isAlreadyPresent){
					awardBeans.add(awardBean);
				}
			}
		}
		profileInformationBean.setAwards(awardBeans);
	}
	
	/**
	 * Rebuilds the qualification list from the rows and returns false on the first invalid one. A
	 * row still on the select prompt must be fully blank and is then left out. Any other row needs
	 * degree, specialization, university and a non-zero year. Rows equal on all five fields,
	 * ignoring case, are saved once. The year must parse as an int.
	 */
	private Boolean setLocalAccomplishmentQualificationDetails(View v){
		final LinearLayout holder1 = (LinearLayout) v.findViewById(R.id.qualification_holder);
		ArrayList<QualificationBean> qualificationBeans = new ArrayList<>();
		Boolean alreadyPresent = false;
		for(int i = 0 ; i < holder1.getChildCount() ; i++){
			View vf = holder1.getChildAt(i);
			Spinner spinner = (Spinner) vf.findViewById(R.id.high_qual_spinner);
			TextInputEditText degreeDiploma = (TextInputEditText) vf.findViewById(R.id.et_degree);
			TextInputEditText specilization = (TextInputEditText) vf.findViewById(R.id.et_specialization);
			TextInputEditText universityName = (TextInputEditText) vf.findViewById(R.id.et_univer);
			TextInputEditText yearOfPassing = (TextInputEditText) vf.findViewById(R.id.et_year);
			final TextView label = (TextView) vf.findViewById(R.id.tv_label_qualification);
			final ImageView iv_delete = (ImageView) vf.findViewById(R.id.iv_delete);
			QualificationBean qBean = new QualificationBean();
			// The delete icon's tag holds the saved bean for rows that came from the profile; only
			// its qualification id is carried over, and every other field is read again from the
			// row.
			if(iv_delete.getTag() instanceof QualificationBean){
				QualificationBean qBeanLocal = null;
				qBeanLocal = (QualificationBean) iv_delete.getTag();
				if(qBeanLocal != null){
					qBean.setQualrefid(qBeanLocal.getQualrefid());
				}
			}
			// The highest flag is taken from the row label text, which setQualificationHolder set
			// from the bean.
			if(label.getText().toString().trim().equalsIgnoreCase(""+getResources().getString(R.string.highest_qualification))){
				qBean.setHighestQualification(true);
			}else{
				qBean.setHighestQualification(false);	
			}
			qBean.setSpinnerQualification(spinner.getSelectedItem().toString().trim());
			qBean.setDegree(degreeDiploma.getText().toString().trim());
			qBean.setSpecilization(specilization.getText().toString().trim());
			qBean.setUniversity(universityName.getText().toString().trim());
			if(!yearOfPassing.getText().toString().trim().equalsIgnoreCase("")){
				qBean.setYearOfPassing(Integer.parseInt(yearOfPassing.getText().toString().trim()));
			}else{
				qBean.setYearOfPassing(0);
			}
			// A prompt row with any field filled is refused, since its qualification type would be
			// missing.
			if(qBean.getSpinnerQualification().startsWith(""+getResources().getString(R.string.select_a_))){
				if(qBean.getDegree().equalsIgnoreCase("") && qBean.getSpecilization().equalsIgnoreCase("") && qBean.getYearOfPassing() == 0 && qBean.getUniversity().equalsIgnoreCase("")){
					
				}else{
					ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_every_details_for_qualification), ToastLayout.sDuration);
					return false;
				}
			}else{
				if(qBean.getDegree().equalsIgnoreCase("") || qBean.getSpecilization().equalsIgnoreCase("") || qBean.getYearOfPassing() == 0 || qBean.getUniversity().equalsIgnoreCase("")){
					ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_every_details_for_qualification), ToastLayout.sDuration);
					return false;
				}
			}
			alreadyPresent = false;
			for(int k = 0 ; k < qualificationBeans.size() ; k++){
				if(qBean.getSpinnerQualification().equalsIgnoreCase(qualificationBeans.get(k).getSpinnerQualification().trim())){
					if(qBean.getDegree().equalsIgnoreCase(qualificationBeans.get(k).getDegree().trim())){
						if(qBean.getSpecilization().equalsIgnoreCase(qualificationBeans.get(k).getSpecilization().trim())){
							if(qBean.getUniversity().equalsIgnoreCase(qualificationBeans.get(k).getUniversity().trim())){
								if(qBean.getYearOfPassing() == qualificationBeans.get(k).getYearOfPassing()){
										alreadyPresent = true;
										break;
									}
								}
							}
						}
					}
				}
			// Prompt rows pass validation only when blank, and are then kept out of the list.
			if(qBean.getSpinnerQualification().startsWith(""+getResources().getString(R.string.select_a_))){
				alreadyPresent = true;
			}
			if(!alreadyPresent){
				qualificationBeans.add(qBean);
			}
		}
		profileInformationBean.setQualificationBeans(qualificationBeans);
		return true;
	}
	
	/**
	 * Adds one qualification row and fills it from bean, whose null fields and zero year are left
	 * empty. Only non-highest rows show the delete icon. The spinner's tag is the row, so the
	 * selection listener can reset the row's hints whenever the type changes.
	 */
	private void setQualificationHolder(final LinearLayout qualificationHolder, QualificationBean bean){
		final View v = getLayoutInflater().inflate(R.layout.single_qualification, null);
		final Spinner highQualSpinner = (Spinner) v.findViewById(R.id.high_qual_spinner);
		final TextInputEditText degreeDiploma = (TextInputEditText) v.findViewById(R.id.et_degree);
		final TextInputEditText specilization = (TextInputEditText) v.findViewById(R.id.et_specialization);
		final TextInputEditText universityName = (TextInputEditText) v.findViewById(R.id.et_univer);
		final TextInputEditText yearOfPassing = (TextInputEditText) v.findViewById(R.id.et_year);
		final TextView label = (TextView) v.findViewById(R.id.tv_label_qualification);
		final ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
		// Sets the hints for the current spinner value before the saved type is restored; the
		// selection listener updates them again once that selection takes effect.
		qualChangeLabel(v);
		if(bean != null){
			if(bean.getDegree() != null && !bean.getDegree().equalsIgnoreCase("")){
				degreeDiploma.setText(""+bean.getDegree());
			}
			if(bean.getSpecilization() != null && !bean.getSpecilization().equalsIgnoreCase("")){
				specilization.setText(""+bean.getSpecilization());
			}
			if(bean.getUniversity() != null && !bean.getUniversity().equalsIgnoreCase("")){
				universityName.setText(""+bean.getUniversity());
			}
			if(bean.getYearOfPassing() != 0){
				yearOfPassing.setText(""+bean.getYearOfPassing());
			}
			if(bean.getHighestQualification()){
				label.setText(""+getResources().getString(R.string.highest_qualification));
			}else{
				label.setText(""+getResources().getString(R.string.qualification));
			}
			// Matches the saved type against the spinner's adapter items by text, ignoring case.
			if(bean != null && bean.getSpinnerQualification() != null && !bean.getSpinnerQualification().equalsIgnoreCase("")){
				for(int i = 0 ; i < highQualSpinner.getAdapter().getCount() ; i++){
					if(bean.getSpinnerQualification().equalsIgnoreCase(highQualSpinner.getAdapter().getItem(i).toString())){
						highQualSpinner.setSelection(i);
						break;
					}
				}
			}
			if(!bean.getHighestQualification()){
				iv_delete.setVisibility(View.VISIBLE);
			}
		}
		iv_delete.setTag(bean);
		// The server delete runs only for a saved qualification (id above 0); the row leaves the
		// form in every case.
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QualificationBean qBean = null;
				qBean = (QualificationBean) view.getTag();
				if(qBean != null && qBean.getQualrefid() > 0){
					hitForDeleteQualification(qBean.getQualrefid());
				}
				qualificationHolder.removeView(v);
			}
		});
		highQualSpinner.setTag(v);
		highQualSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
				View  view = (View) highQualSpinner.getTag();
				qualChangeLabel(view);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		qualificationHolder.addView(v);
	}
	
	/**
	 * Switches a qualification row's hints by type. For the "student" entry, the fields are
	 * labelled board, highest grade qualified, school name and year of passing. For any other type
	 * they are degree or diploma, specialization, university and year. The EditText hints are
	 * cleared so only the floating TextInputLayout hint shows.
	 */
	private void qualChangeLabel(View v){
		Spinner highQualSpinner = (Spinner) v.findViewById(R.id.high_qual_spinner);
		final TextInputEditText degreeDiploma = (TextInputEditText) v.findViewById(R.id.et_degree);
		final TextInputEditText specilization = (TextInputEditText) v.findViewById(R.id.et_specialization);
		final TextInputEditText universityName = (TextInputEditText) v.findViewById(R.id.et_univer);
		final TextInputEditText yearOfPassing = (TextInputEditText) v.findViewById(R.id.et_year);
		TextInputLayout et_degree = (TextInputLayout) v.findViewById(R.id.et_degree_heading);
		TextInputLayout et_specialization_header = (TextInputLayout) v.findViewById(R.id.et_specialization_header);
		TextInputLayout et_univer_header = (TextInputLayout) v.findViewById(R.id.et_univer_header);
		TextInputLayout et_year_header = (TextInputLayout) v.findViewById(R.id.et_year_header);
		if(highQualSpinner.getSelectedItem().toString().equalsIgnoreCase(""+getResources().getString(R.string.student))){
			degreeDiploma.setHint("");
			specilization.setHint("");
			universityName.setHint("");
			yearOfPassing.setHint("");
			et_degree.setHint(""+getResources().getString(R.string.board));
			et_specialization_header.setHint(""+getResources().getString(R.string.highest_grade_qualified));
			et_univer_header.setHint(""+getResources().getString(R.string.school_name));
			et_year_header.setHint(""+getResources().getString(R.string.year_of_passing));
		}else{
			degreeDiploma.setHint("");
			specilization.setHint("");
			universityName.setHint("");
			yearOfPassing.setHint("");
			et_degree.setHint(""+getResources().getString(R.string.degree_diploma_name));
			et_specialization_header.setHint(""+getResources().getString(R.string.specialization));
			et_univer_header.setHint(""+getResources().getString(R.string.university_name));
			et_year_header.setHint(""+getResources().getString(R.string.year_of_passing));
		}
	}
	
	/**
	 * Adds one award row, with text from bean when it is not null; bean is kept as the tag of both
	 * the row and its delete icon. Every award row can be deleted.
	 */
	private void setAwardsHolder(final LinearLayout holder, AwardBean bean){
		final View v = getLayoutInflater().inflate(R.layout.single_awards_recoginaztion, null);
		v.setTag(bean);
		TextView et_students = (TextView) v.findViewById(R.id.et_students);
		final ImageView iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
		iv_delete.setVisibility(View.VISIBLE);
		
		if(bean != null){
			et_students.setText(""+bean.getAward());
		}
		iv_delete.setTag(bean);
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AwardBean bean = null;
				bean = (AwardBean) view.getTag();
				// The server delete runs only for a saved award (id above 0).
				if(bean != null && bean.getAwardrefid() > 0){
					hitForDeleteAwards(bean.getAwardrefid());
				}
				holder.removeView(v);
				// When the last row goes, the whole accomplishments form is rebuilt from
				// profileInformationBean so the top add link comes back. Other unsaved edits on
				// the form are lost in that rebuild.
				if(holder.getChildCount() == 0){
					settingAccomdationUI();
				}
			}
		});
		holder.addView(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Loads the stored profile for the "usmrefid" preference (0 when absent), builds the
	 * salutation list and finds holder. All three must be ready before any setting…UI method runs.
	 */
	private  void initialization(){
		int USMREFID = singleton.getSharedPreferences().getInt("usmrefid", 0);
		profileInformationBean = new AccessDatabaseTables().getProfileInformation(UserProfileDetailsActivity.this, USMREFID);
		salutationCommonBean = new DesignationEnrollCommonBean();
		salutationCommonBean.setLabel(""+getResources().getString(R.string.salutation));
		salutationCommonBean.setLevel("SAL");
		salutationCommonBean.setLocationBeans(new ArrayList<DesignationEnrollBean>());
		addSalutations();
		holder = (LinearLayout) findViewById(R.id.holder);
	}
	
	/**
	 * Appends six entries: the prompt with id -2 at index 0, then the five salutations with ids 1
	 * to 5 in the order shown. It appends, so the list must be empty beforehand, as both callers
	 * make it. setLocalPersonalDetails saves an empty salutation for the -2 entry.
	 */
	private void addSalutations(){
		for(int i = 0 ; i < 6 ; i++){
			DesignationEnrollBean bean = new DesignationEnrollBean();
			bean.setId(i);
			if(i == 0){
				bean.setId(-2);
				bean.setName(""+getResources().getString(R.string.select_a_salutation));
			}else if(i == 1){
				bean.setName(""+getResources().getString(R.string.mr_));
			}else if(i == 2){
				bean.setName(""+getResources().getString(R.string.ms_));
			}else if(i == 3){
				bean.setName(""+getResources().getString(R.string.dr_));
			}else if(i == 4){
				bean.setName(""+getResources().getString(R.string.mrs_));
			}else if(i == 5){
				bean.setName(""+getResources().getString(R.string.not_applicable_actual));
			}
			salutationCommonBean.getLocationBeans().add(bean);
		}
	}
	
	/**
	 * Wires both overlays once. Touching or clicking the see-through backdrop hides that overlay.
	 * The panel's empty click listener makes it clickable, so taps inside it are consumed and do
	 * not reach the backdrop. The conflict overlay's button just closes it.
	 */
	private void listener() {
		transView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				snackBar.setVisibility(View.GONE);
				return false;
			}
		});
		transView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackBar.setVisibility(View.GONE);
			}
		});
		actualSnackBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		actualSnackBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		snackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackBar.setVisibility(View.GONE);
			}
		});
		
		
		
		
		transViewEditBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				snackBarEditBox.setVisibility(View.GONE);
				return false;
			}
		});
		transViewEditBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackBarEditBox.setVisibility(View.GONE);
			}
		});
		actualSnackBarEditBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		actualSnackBarEditBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		snackBtnEditBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input keeps the overlay open with a toast. Otherwise the typed name
				// becomes a new entry at index 1, just under the prompt: -4 when index 1 holds no
				// typed entry yet, else one less than the id there. Example: after a first name at
				// -4, the next becomes -5. The level's list must have at least two entries. CERT
				// only stores the text in certName. The form is rebuilt so the spinner shows the
				// new entry.
				String whichLayoutEditBox = (String) view.getTag();
				if(editBoxForNotInList.getText().toString().trim().equalsIgnoreCase("")){
					ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
				}else{
					snackBarEditBox.setVisibility(View.GONE);
					LocationBean lBean = new LocationBean();
					lBean.setName(""+editBoxForNotInList.getText().toString().trim());
					// user-typed entries get ids from -4 downwards
					if(whichLayoutEditBox.equalsIgnoreCase("L3")){
						int secondEntryId = l3Bean.getLocationBeans().get(1).getId();
						if(secondEntryId > -4){
							lBean.setId(-4);
						}else{
							lBean.setId(secondEntryId-1);
						}
						l3Bean.getLocationBeans().add(1,lBean);
						l3id = lBean.getId();
						l3value = lBean.getName();
					}else if(whichLayoutEditBox.equalsIgnoreCase("L4")){
						int secondEntryId = l4Bean.getLocationBeans().get(1).getId();
						if(secondEntryId > -4){
							lBean.setId(-4);
						}else{
							lBean.setId(secondEntryId-1);
						}
						l4Bean.getLocationBeans().add(1,lBean);
						l4id = lBean.getId();
						l4value = lBean.getName();
					}else if(whichLayoutEditBox.equalsIgnoreCase("L5")){
						int secondEntryId = l5Bean.getLocationBeans().get(1).getId();
						if(secondEntryId > -4){
							lBean.setId(-4);
						}else{
							lBean.setId(secondEntryId-1);
						}
						l5Bean.getLocationBeans().add(1,lBean);
						l5id = lBean.getId();
						l5value = lBean.getName();
					}else if(whichLayoutEditBox.equalsIgnoreCase("CERT")){
						certName = editBoxForNotInList.getText().toString().trim();
					}
					settingProfessionalUI();
				}
			}
		});
	}
	
	/**
	 * Requests the child list of a location level. The parent's level, id and name go in the
	 * request; an empty level with id -1 asks for the top level. Offline, only the no-connection
	 * notice is shown. The request is tagged fetch_location, and responseForLocation takes its
	 * parsed reply.
	 */
	private void hitForLocation(String level, int pid, String plabel){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "clt-get-child-by-location");
			jObject.put("parentlevel", level);
			jObject.put("parentid", pid);
			jObject.put("parentlabel", plabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("fetch_location");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * On success, stores the returned list under the level it reports (L1–L5) and adds the -2
	 * prompt at index 0 unless the first entry already is one; then it rebuilds the form. A null
	 * reply, a missing status or any other status changes nothing.
	 */
	public void responseForLocation(LocationCommonBean locationCommonBean){
		if(locationCommonBean != null && locationCommonBean.getStatus() != null){
			if(locationCommonBean.getStatus().equalsIgnoreCase("success")){
				LocationBean lBean = new LocationBean();
				lBean.setId(-2);
				if(locationCommonBean.getLevel().equalsIgnoreCase("L1")){
					l1Bean = locationCommonBean;
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l1Bean.getLabel());
					Boolean insert = false;
					if(l1Bean != null && l1Bean.getLocationBeans() != null){
						if(l1Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l1Bean.getLocationBeans().size() > 0){
							if(l1Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l1Bean != null && l1Bean.getLocationBeans() != null){
								l1Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
					
				}if(locationCommonBean.getLevel().equalsIgnoreCase("L2")){
					l2Bean = locationCommonBean;
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l2Bean.getLabel());
					Boolean insert2 = false;
					if(l2Bean != null && l2Bean.getLocationBeans() != null){
						if(l2Bean.getLocationBeans().size() == 0){
							insert2 = true;
						}else if(l2Bean.getLocationBeans().size() > 0){
							if(l2Bean.getLocationBeans().get(0).getId() == -2){
								
							}else{
								insert2 = true;
							}
						}
						if(insert2){
							if(l2Bean != null && l2Bean.getLocationBeans() != null){
								l2Bean.getLocationBeans().add(0,lBean);
							}
						}
					}
				}
				if(locationCommonBean.getLevel().equalsIgnoreCase("L3")){
					l3Bean = locationCommonBean;
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l3Bean.getLabel());
					Boolean insert2 = false;
					if(l3Bean != null && l3Bean.getLocationBeans() != null){
						if(l3Bean.getLocationBeans().size() == 0){
							insert2 = true;
						}else if(l3Bean.getLocationBeans().size() > 0){
							if(l3Bean.getLocationBeans().get(0).getId() == -2){
								
							}else{
								insert2 = true;
							}
						}
						if(insert2){
							if(l3Bean != null && l3Bean.getLocationBeans() != null){
								l3Bean.getLocationBeans().add(0,lBean);
							}
						}
					}
				}
				if(locationCommonBean.getLevel().equalsIgnoreCase("L4")){
					l4Bean = locationCommonBean;
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l4Bean.getLabel());
					Boolean insert2 = false;
					if(l4Bean != null && l4Bean.getLocationBeans() != null){
						if(l4Bean.getLocationBeans().size() == 0){
							insert2 = true;
						}else if(l4Bean.getLocationBeans().size() > 0){
							if(l4Bean.getLocationBeans().get(0).getId() == -2){
								
							}else{
								insert2 = true;
							}
						}
						if(insert2){
							if(l4Bean != null && l4Bean.getLocationBeans() != null){
								l4Bean.getLocationBeans().add(0,lBean);
							}
						}
					}
				}
				if(locationCommonBean.getLevel().equalsIgnoreCase("L5")){
					l5Bean = locationCommonBean;
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l5Bean.getLabel());
					Boolean insert2 = false;
					if(l5Bean != null && l5Bean.getLocationBeans() != null){
						if(l5Bean.getLocationBeans().size() == 0){
							insert2 = true;
						}else if(l5Bean.getLocationBeans().size() > 0){
							if(l5Bean.getLocationBeans().get(0).getId() == -2){
								
							}else{
								insert2 = true;
							}
						}
						if(insert2){
							if(l5Bean != null && l5Bean.getLocationBeans() != null){
								l5Bean.getLocationBeans().add(0,lBean);
							}
						}
					}
				}
				settingProfessionalUI();
			}
		}
	}
	/**
	 * Requests the organisations for a country and state pair; sent after each state pick.
	 */
	private void hitForOrganization(int l1refid, int l2refid){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "get-orgs-by-location");
			jObject.put("l1refid", l1refid);
			jObject.put("l2refid", l2refid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("fetch_organization");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	/**
	 * On success, replaces the organisation list, sets its label and level, and always puts the -2
	 * prompt first, then rebuilds the form. Other replies are ignored.
	 */
	public void responseForOrganization(LocationCommonBean organizationCommonBeanLocal){
		if(organizationCommonBeanLocal != null && organizationCommonBeanLocal.getStatus() != null && organizationCommonBeanLocal.getStatus().equalsIgnoreCase("success")){
			LocationBean bean = new LocationBean();
			bean.setId(-2);
			bean.setName(""+getResources().getString(R.string.select_an_organisation));
			organizationCommonBean = organizationCommonBeanLocal;
			organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
			organizationCommonBean.setLevel("ORG");
			organizationCommonBean.getLocationBeans().add(0, bean);
			settingProfessionalUI();
		}
	}
	
	/**
	 * Requests the designations for an organisation within a country and state; sent after each
	 * organisation pick.
	 */
	private void hitForDesignation(int l1refid, int l2refid, int orgRefid){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "get-desgs-by-org");
			jObject.put("l1refid", l1refid);
			jObject.put("l2refid", l2refid);
			jObject.put("orgrefid", orgRefid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("fetch_designation");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	/**
	 * On success, replaces the designation list, sets its label and level, always puts the -2
	 * prompt first, and rebuilds the form.
	 */
	public void responseForDesignation(DesignationEnrollCommonBean designationCommonBEanLocal){
		if(designationCommonBEanLocal != null && designationCommonBEanLocal.getStatus() != null && designationCommonBEanLocal.getStatus().equalsIgnoreCase("success")){
			DesignationEnrollBean bean = new DesignationEnrollBean();
			bean.setId(-2);
			bean.setName(""+getResources().getString(R.string.select_a_designation));
			designationCommonBEan = designationCommonBEanLocal;
			designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
			designationCommonBEan.setLevel("DES");
			designationCommonBEan.getLocationBeans().add(0, bean);
			settingProfessionalUI();
		}
	}
	
	/**
	 * Sends the saved ids of every level, the organisation and the designation in one request;
	 * onCreate calls it after initialValuesForProfesional has filled those fields.
	 */
	private void hitForAllArrays(){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "clt-user-location-arr");
			jObject.put("l1refid", l1id);
			jObject.put("l2refid", l2id);
			jObject.put("l3refid", l3id);
			jObject.put("l4refid", l4id);
			jObject.put("l5refid", l5id);
			jObject.put("orgrefid", orgid);
			jObject.put("desgrefid", desid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("fetch_user_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * On success, appends each returned list to the existing one and copies its label and level;
	 * organisation and designation keep their local labels. Each list then gets the -2 prompt at
	 * index 0 when its first entry is not already -2. The form is not rebuilt here; a later
	 * rebuild shows the merged lists.
	 */
	public void responseForAllArrays(UserEnrollCommonBean userEnrollCommonBean){
		if(userEnrollCommonBean != null && userEnrollCommonBean.getStatus().equalsIgnoreCase("success")){
			if(userEnrollCommonBean.getL1Bean() != null){
				l1Bean.getLocationBeans().addAll(userEnrollCommonBean.getL1Bean().getLocationBeans());
				l1Bean.setLabel(userEnrollCommonBean.getL1Bean().getLabel());
				l1Bean.setLevel(userEnrollCommonBean.getL1Bean().getLevel());
				
				Boolean insert = false;
				if(l1Bean != null && l1Bean.getLocationBeans() != null){
					if(l1Bean.getLocationBeans().size() == 0){
						insert = true;
					}else if(l1Bean.getLocationBeans().size() > 0){
						if(l1Bean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l1Bean.getLabel());
					lBean.setId(-2);
					if(l1Bean != null && l1Bean.getLocationBeans() != null){
						if(l1Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l1Bean.getLocationBeans().size() > 0){
							if(l1Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l1Bean != null && l1Bean.getLocationBeans() != null){
								l1Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getL2Bean() != null){
				l2Bean.getLocationBeans().addAll(userEnrollCommonBean.getL2Bean().getLocationBeans());
				l2Bean.setLabel(userEnrollCommonBean.getL2Bean().getLabel());
				l2Bean.setLevel(userEnrollCommonBean.getL2Bean().getLevel());
				
				Boolean insert = false;
				if(l2Bean != null && l2Bean.getLocationBeans() != null){
					if(l2Bean.getLocationBeans().size() == 0){
						insert = true;
					}else if(l2Bean.getLocationBeans().size() > 0){
						if(l2Bean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l2Bean.getLabel());
					lBean.setId(-2);
					if(l2Bean != null && l2Bean.getLocationBeans() != null){
						if(l2Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l2Bean.getLocationBeans().size() > 0){
							if(l2Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l2Bean != null && l2Bean.getLocationBeans() != null){
								l2Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getL3Bean() != null){
				l3Bean.getLocationBeans().addAll(userEnrollCommonBean.getL3Bean().getLocationBeans());
				l3Bean.setLabel(userEnrollCommonBean.getL3Bean().getLabel());
				l3Bean.setLevel(userEnrollCommonBean.getL3Bean().getLevel());
				
				Boolean insert = false;
				if(l3Bean != null && l3Bean.getLocationBeans() != null){
					if(l3Bean.getLocationBeans().size() == 0){
						insert = true;
					}else if(l3Bean.getLocationBeans().size() > 0){
						if(l3Bean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l3Bean.getLabel());
					lBean.setId(-2);
					if(l3Bean != null && l3Bean.getLocationBeans() != null){
						if(l3Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l3Bean.getLocationBeans().size() > 0){
							if(l3Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l3Bean != null && l3Bean.getLocationBeans() != null){
								l3Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getL4Bean() != null){
				l4Bean.getLocationBeans().addAll(userEnrollCommonBean.getL4Bean().getLocationBeans());
				l4Bean.setLabel(userEnrollCommonBean.getL4Bean().getLabel());
				l4Bean.setLevel(userEnrollCommonBean.getL4Bean().getLevel());
				
				Boolean insert = false;
				if(l4Bean != null && l4Bean.getLocationBeans() != null){
					if(l4Bean.getLocationBeans().size() == 0){
						insert = true;
					}else if(l4Bean.getLocationBeans().size() > 0){
						if(l4Bean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l4Bean.getLabel());
					lBean.setId(-2);
					if(l4Bean != null && l4Bean.getLocationBeans() != null){
						if(l4Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l4Bean.getLocationBeans().size() > 0){
							if(l4Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l4Bean != null && l4Bean.getLocationBeans() != null){
								l4Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getL5Bean() != null){
				l5Bean.getLocationBeans().addAll(userEnrollCommonBean.getL5Bean().getLocationBeans());
				l5Bean.setLabel(userEnrollCommonBean.getL5Bean().getLabel());
				l5Bean.setLevel(userEnrollCommonBean.getL5Bean().getLevel());
				
				Boolean insert = false;
				if(l5Bean != null && l5Bean.getLocationBeans() != null){
					if(l5Bean.getLocationBeans().size() == 0){
						insert = true;
					}else if(l5Bean.getLocationBeans().size() > 0){
						if(l5Bean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(getResources().getString(R.string.select_a_)+" "+l5Bean.getLabel());
					lBean.setId(-2);
					if(l5Bean != null && l5Bean.getLocationBeans() != null){
						if(l5Bean.getLocationBeans().size() == 0){
							insert = true;
						}else if(l5Bean.getLocationBeans().size() > 0){
							if(l5Bean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(l5Bean != null && l5Bean.getLocationBeans() != null){
								l5Bean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getOrgBean() != null){
				organizationCommonBean.getLocationBeans().addAll(userEnrollCommonBean.getOrgBean().getLocationBeans());
				organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
				organizationCommonBean.setLevel("ORG");
				
				Boolean insert = false;
				if(organizationCommonBean != null && organizationCommonBean.getLocationBeans() != null){
					if(organizationCommonBean.getLocationBeans().size() == 0){
						insert = true;
					}else if(organizationCommonBean.getLocationBeans().size() > 0){
						if(organizationCommonBean.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					LocationBean lBean = new LocationBean();
					lBean.setName(""+getResources().getString(R.string.select_an_organisation));
					lBean.setId(-2);
					if(organizationCommonBean != null && organizationCommonBean.getLocationBeans() != null){
						if(organizationCommonBean.getLocationBeans().size() == 0){
							insert = true;
						}else if(organizationCommonBean.getLocationBeans().size() > 0){
							if(organizationCommonBean.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(organizationCommonBean != null && organizationCommonBean.getLocationBeans() != null){
								organizationCommonBean.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
			if(userEnrollCommonBean.getDesgBean() != null){
				designationCommonBEan.getLocationBeans().addAll(userEnrollCommonBean.getDesgBean().getLocationBeans());
				designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
				designationCommonBEan.setLevel("DES");
				
				Boolean insert = false;
				if(designationCommonBEan != null && designationCommonBEan.getLocationBeans() != null){
					if(designationCommonBEan.getLocationBeans().size() == 0){
						insert = true;
					}else if(designationCommonBEan.getLocationBeans().size() > 0){
						if(designationCommonBEan.getLocationBeans().get(0).getId() == -2){
					
						}else{
							insert = true;
						}
					}
				if(insert){
					DesignationEnrollBean lBean = new DesignationEnrollBean();
					lBean.setName(""+getResources().getString(R.string.select_a_designation));
					lBean.setId(-2);
					if(designationCommonBEan != null && designationCommonBEan.getLocationBeans() != null){
						if(designationCommonBEan.getLocationBeans().size() == 0){
							insert = true;
						}else if(designationCommonBEan.getLocationBeans().size() > 0){
							if(designationCommonBEan.getLocationBeans().get(0).getId() == -2){
						
							}else{
								insert = true;
							}
						}
						if(insert){
							if(designationCommonBEan != null && designationCommonBEan.getLocationBeans() != null){
								designationCommonBEan.getLocationBeans().add(0, lBean);
							}
						}
					}
				}
					
				}
			}
		}
	}
	
	
	/**
	 * Sends qualifications and awards as saved in profileInformationBean, so the setLocal… methods
	 * must run first. When both lists are empty, it shows a toast and sends nothing.
	 */
	private void hitForAccomplishmentUpdate(){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "mob-update-profile-accomplishment");
			JSONArray qualificationDetailsArray = getQualification();
			JSONArray awardsDetailsArray = getAwards();
			if(qualificationDetailsArray.length() == 0 && awardsDetailsArray.length() == 0){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_some_input_for_accomplishment), ToastLayout.sDuration);
				return;
			}
			jObject.put("qualdetails", qualificationDetailsArray);
			jObject.put("awards", awardsDetailsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("update_accomplishment_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * Turns each saved qualification into a JSON object. cuqrefid is the server id for a saved row
	 * and -1 for a new one. A row that fails to serialise is skipped without notice.
	 */
	private JSONArray getQualification(){
		JSONArray jArray = new JSONArray();
		for(int i = 0 ; i < profileInformationBean.getQualificationBeans().size() ; i++){
			try {
				JSONObject jObject = new JSONObject();
				QualificationBean qBean = profileInformationBean.getQualificationBeans().get(i);
				jObject.put("qualification", qBean.getSpinnerQualification());
				jObject.put("degree", qBean.getDegree());
				jObject.put("specializaton", qBean.getSpecilization());
				jObject.put("university", qBean.getUniversity());
				jObject.put("yearofpassing", qBean.getYearOfPassing());
				jObject.put("highestqualification", qBean.getHighestQualification());
				if(qBean.getQualrefid() > 0){
					jObject.put("cuqrefid", qBean.getQualrefid());
				}else{
					jObject.put("cuqrefid", -1);
				}
				jArray.put(jObject);
			} catch (Exception e) {
				
			}
		}
		return jArray;
	}
	
	/**
	 * Turns each saved award into a JSON object, with caurefid -1 for a new award. Failing rows
	 * are skipped.
	 */
	private JSONArray getAwards(){
		JSONArray jArray = new JSONArray();
		for(int i = 0 ; i < profileInformationBean.getAwards().size() ; i++){
			try {
				JSONObject jObject = new JSONObject();
				AwardBean awardBean = profileInformationBean.getAwards().get(i);
				jObject.put("awardname", awardBean.getAward());
				if(awardBean.getAwardrefid() > 0){
					jObject.put("caurefid", awardBean.getAwardrefid());
				}else{
					
					jObject.put("caurefid", -1);
				}
				jArray.put(jObject);
			} catch (Exception e) {
				
			}
		}
		return jArray;
	}
	
	/**
	 * On success, takes the returned awards and qualifications when present, saves the profile
	 * locally, shows the server message and closes with RESULT_OK. On a "fail" reply that reports
	 * conflicts, it lists them in the conflict overlay instead.
	 */
	public void responseForAccomplishment(ConflictCommonBean conflictCommonBean){
		if(conflictCommonBean.getStatus().equalsIgnoreCase("success")){
			if(conflictCommonBean != null){
				if(conflictCommonBean.getAwards() != null){
					profileInformationBean.setAwards(conflictCommonBean.getAwards());
				}
				if(conflictCommonBean.getQualificationBeans() != null){
					profileInformationBean.setQualificationBeans(conflictCommonBean.getQualificationBeans());
				}
			}
			new AccessDatabaseTables().updateProfileInformation(UserProfileDetailsActivity.this, profileInformationBean);
			ToastLayout.show(UserProfileDetailsActivity.this, ""+conflictCommonBean.getMessage(), ToastLayout.sDuration);
			setResult(Activity.RESULT_OK);
			onBackPressed();
		}else if(conflictCommonBean != null && conflictCommonBean.getStatus() != null && conflictCommonBean.getStatus().equalsIgnoreCase("fail") && conflictCommonBean.getHasConflicts()){
			addConflictingTrainings(conflictCommonBean.getConflicts());
			showSnackBar();						
		}
	}
	
	/**
	 * Sends the professional fields already written by setLocalProfessionalDetails. It refuses to
	 * send, with a toast, when there is no country, no school name and no class row all at once.
	 */
	private void hitForProfessionalUpdate(){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			JSONArray classAndStudentsArray = getClassAndSubjectArray();
			
			if(profileInformationBean.getL1id() == -2 && profileInformationBean.getSchoolname().equalsIgnoreCase("")
					&& classAndStudentsArray.length() == 0){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_some_input_for_professional), ToastLayout.sDuration);
				return;
			}
			
			
			jObject.put("opcode", "mob-update-profile-professional-v2");
			jObject.put("schoolname", profileInformationBean.getSchoolname());
			jObject.put("schoolrefid", profileInformationBean.getSchoolRefid());
			jObject.put("schooladdress", profileInformationBean.getSchoolAddress());
			jObject.put("l1refid", profileInformationBean.getL1id());
			jObject.put("l1value", profileInformationBean.getL1value());
			jObject.put("l2refid", profileInformationBean.getL2id());
			jObject.put("l2value", profileInformationBean.getL2value());
			jObject.put("l3refid", profileInformationBean.getL3id());
			jObject.put("l3value", profileInformationBean.getL3value());
			jObject.put("l4refid", profileInformationBean.getL4id());
			jObject.put("l4value", profileInformationBean.getL4value());
			jObject.put("l5refid", profileInformationBean.getL5id());
			jObject.put("l5value", profileInformationBean.getL5value());
			jObject.put("orgrefid", profileInformationBean.getOrgid());
			jObject.put("orgvalue", profileInformationBean.getOrgvalue());
			jObject.put("desgrefid", profileInformationBean.getDesid());
			jObject.put("desgvalue", profileInformationBean.getDesvalue());
			jObject.put("teachingdetails", classAndStudentsArray);
			jObject.put("abouttext", profileInformationBean.getAboutMe());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("update_professional_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * One JSON object per class row. utdrefid is -1 for rows added on this screen, as set in
	 * setLocalProfessionalDetails.
	 */
	private JSONArray getClassAndSubjectArray(){
		JSONArray jArray = new JSONArray();
		for(int i = 0 ; i < profileInformationBean.getClassAndSubAndStuBeans().size() ; i++){
			try {
				JSONObject jObject = new JSONObject();
				ClassAndSubAndStuBean csBean = profileInformationBean.getClassAndSubAndStuBeans().get(i);
				jObject.put("utdrefid", csBean.getClsbRefid());
				jObject.put("clmrefid", csBean.getClId());
				jObject.put("subjectrefid", csBean.getSubId());
				jObject.put("studentcount", csBean.getStudents());
				
				jArray.put(jObject);
			} catch (Exception e) {
				
			}
		}
		return jArray;
	}
	
	/**
	 * On success, the whole profile is replaced by the returned one when present, then by the
	 * returned class rows. It is saved locally and the screen closes with RESULT_OK. Reported
	 * conflicts are shown instead on failure.
	 */
	public void responseForProffessional(ConflictCommonBean conflictCommonBean){
		if(conflictCommonBean.getStatus().equalsIgnoreCase("success")){
			if(conflictCommonBean != null){
				if(conflictCommonBean.getProfileInformationBean() != null){
					profileInformationBean = conflictCommonBean.getProfileInformationBean();
				}
				if(conflictCommonBean.getClassAndSubAndStuBeans() != null){
					profileInformationBean.setClassAndSubAndStuBeans(conflictCommonBean.getClassAndSubAndStuBeans());
				}
			}
			new AccessDatabaseTables().updateProfileInformation(UserProfileDetailsActivity.this, profileInformationBean);
			ToastLayout.show(UserProfileDetailsActivity.this	, ""+conflictCommonBean.getMessage(), ToastLayout.sDuration);
			setResult(Activity.RESULT_OK);
			onBackPressed();
		}else if(conflictCommonBean != null && conflictCommonBean.getStatus() != null && conflictCommonBean.getStatus().equalsIgnoreCase("fail") && conflictCommonBean.getHasConflicts()){
			addConflictingTrainings(conflictCommonBean.getConflicts());
			showSnackBar();						
		}
	}
	
	/**
	 * Checks the personal fields before sending; each return inside the try ends the method before
	 * any request is made. A first name is required. A first or last name containing the fixed
	 * check key, in any letter case and even inside a longer word, is refused. A gender is
	 * required.
	 */
	private void hitForPersonalUpdate(){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			if(profileInformationBean.getFirstname().trim().equalsIgnoreCase("")){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_your_first_name), ToastLayout.sDuration);
				return;
			}
			String checkKey = "ZalviLin".toLowerCase();
			if(profileInformationBean.getFirstname().toString().trim().length()>0 && profileInformationBean.getFirstname().toString().toLowerCase().trim().contains(checkKey)){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.first_name_doesnot_contains_zalvilin), ToastLayout.sDuration);
				return;
			}
			if(profileInformationBean.getLastname().toString().trim().length()>0 && profileInformationBean.getLastname().toString().toLowerCase().trim().contains(checkKey)){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.last_name_doesnot_contains_zalvilin), ToastLayout.sDuration);
				return;
			}
			jObject.put("opcode", "mob-update-profile-personal");
			
			jObject.put("firstname", profileInformationBean.getFirstname());
			jObject.put("lastname", profileInformationBean.getLastname());
			if(profileInformationBean.getGender().trim().equalsIgnoreCase("")){
				ToastLayout.show(UserProfileDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_your_gender), ToastLayout.sDuration);
				return;
			}
			jObject.put("gender", profileInformationBean.getGender());
			jObject.put("schoolname", profileInformationBean.getSchoolname());
			jObject.put("emailalternate", profileInformationBean.getEmailalternate());
			jObject.put("usersalutation", profileInformationBean.getUserSalutation());
			jObject.put("abouttext", profileInformationBean.getAboutMe());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("update_personal_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * On success, takes the returned profile when present, saves it locally, shows the message and
	 * closes with RESULT_OK. Reported conflicts are shown instead on failure.
	 */
	public void responseForPersonal(ConflictCommonBean conflictCommonBean){
		if(conflictCommonBean.getStatus().equalsIgnoreCase("success")){
			if(conflictCommonBean.getProfileInformationBean() != null){
				profileInformationBean = conflictCommonBean.getProfileInformationBean();
			}
			new AccessDatabaseTables().updateProfileInformation(UserProfileDetailsActivity.this, profileInformationBean);
			ToastLayout.show(UserProfileDetailsActivity.this	, ""+conflictCommonBean.getMessage(), ToastLayout.sDuration);
			setResult(Activity.RESULT_OK);
			onBackPressed();
		}else if(conflictCommonBean != null && conflictCommonBean.getStatus() != null && conflictCommonBean.getStatus().equalsIgnoreCase("fail") && conflictCommonBean.getHasConflicts()){
			addConflictingTrainings(conflictCommonBean.getConflicts());
			showSnackBar();						
		}
	}
	
	/**
	 * Shows the conflict overlay and slides its panel up; listener() hides it again.
	 */
	public void showSnackBar(){
		snackBar.setVisibility(View.VISIBLE);
		actualSnackBar.startAnimation(slide_up);
	}
	
	/**
	 * Fills the conflict overlay, one row per conflicting training. A logo loads only for a
	 * non-blank URL. Type "1" gets the training badge and "2" the annual-planner badge; any other
	 * type hides the badge. The info icon opens a dialog only when there is info text or at least
	 * one reason.
	 */
	private void addConflictingTrainings( final ArrayList<ConflictTrainingsBean> conflicts){
		conflictsHolder.removeAllViews();
		if(conflicts != null && conflicts.size() > 0){
			for(int i = 0 ; i < conflicts.size() ; i++){
				final ConflictTrainingsBean bean = conflicts.get(i);
				View v = new View(UserProfileDetailsActivity.this);
				v = getLayoutInflater().inflate(R.layout.single_conflict_training, null);
				ImageView iv_tra_logo = (ImageView) v.findViewById(R.id.iv_tra_logo);
				TextView tv_course_name = (TextView) v.findViewById(R.id.tv_course_name);
				ImageView iv_info = (ImageView) v.findViewById(R.id.iv_info);
				TextView tv_tra_name = (TextView) v.findViewById(R.id.tv_tra_name);
				ImageView identify_logo = (ImageView) v.findViewById(R.id.identify_logo);
				TextView tv_identify = (TextView) v.findViewById(R.id.tv_identifer);
				RelativeLayout rl_identify_layout = (RelativeLayout) v.findViewById(R.id.rl_identify_layout);
				rl_identify_layout.setVisibility(View.VISIBLE);
				if(!bean.getTralogo().trim().equalsIgnoreCase("")){
					Picasso.with(UserProfileDetailsActivity.this).load(bean.getTralogo()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(iv_tra_logo);
				}
				tv_course_name.setText(""+bean.getTrnname());
				tv_tra_name.setText(""+bean.getTraname());
				if(bean.getTrntype().equalsIgnoreCase("1")){
					tv_identify.setText(""+getResources().getString(R.string.training));
					// The theme-aware getDrawable exists from API 21; older versions use the
					// deprecated form.
					if (Build.VERSION.SDK_INT >= 21) {
						identify_logo.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page, getApplicationContext().getTheme()));
					}else{
						identify_logo.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page));
					}
				}else if(bean.getTrntype().equalsIgnoreCase("2")){
					tv_identify.setText(""+getResources().getString(R.string.annual_planner));
					if (Build.VERSION.SDK_INT >= 21) {
						identify_logo.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon, getApplicationContext().getTheme()));
					}else{
						identify_logo.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon));
					}
				}else{
					rl_identify_layout.setVisibility(View.GONE);
				}
				iv_info.setTag(bean);
				iv_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ConflictTrainingsBean bean = null;
						bean = (ConflictTrainingsBean) view.getTag();
						if(!bean.getTrnInfo().equalsIgnoreCase("") || bean.getReasons().size() > 0){
							ConflictTrainingInfoDialog dialog = new ConflictTrainingInfoDialog(UserProfileDetailsActivity.this, bean.getTrnInfo(), bean.getReasons());
							dialog.show();
						}
					}
				});
				conflictsHolder.addView(v);
			}
		}
	}
	
	/**
	 * Handles three returns. The school picker is matched by result code and stores the picked
	 * school, then rebuilds the form. CropActivity returns under request code 1 and starts the
	 * upload. The camera/gallery chooser returns under PICK_IMAGE and starts the crop. The checks
	 * are separate ifs, so each return is tested against all of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch keys on resultCode, not requestCode. Missing address or id extras keep the
		// previous values.
		if(resultCode == REQUEST_CODE_FOR_SCHOOLNAME_SELECTION && data != null && data.hasExtra("school_name")){
			schoolName = data.getStringExtra("school_name");
			if(data.hasExtra("school_address")){
				schoolAddress = data.getStringExtra("school_address");
			}
			if(data.hasExtra("school_id")){
				schoolId = data.getIntExtra("school_id", -2);
			}
			settingProfessionalUI();
		}
		//Image Upload
		if(requestCode == 1){
			// file is set only by changeProfilePic, and is null when no camera file could be made.
			if (file != null && file.exists())
	            file.delete();
	        // The cropped image comes back as Base64 in the "bitmap_string" preference, not in the
	        // intent. It is shown, copied into MediaStore to get a file path for the upload, and
	        // the preference is then cleared.
	        if (resultCode == Activity.RESULT_OK) {
	        	String imageString = singleton.getSharedPreferences().getString("bitmap_string", null);
	        	if(imageString != null){
		        	Bitmap bm = stringToBitMap(imageString);
		        	profilePic.setImageBitmap(bm);
					Uri uri = getImageUri(UserProfileDetailsActivity.this, bm);
		        	if(uri != null){
	        			imageUri = uri;
		        		String imagePath = getRealPathFromURI(UserProfileDetailsActivity.this, uri);
		            	if(imagePath != null){
		                	networkHitForImageUpload(imagePath);
		        		}
					}
	        		singleton.getSharedPreferences().edit().putString("bitmap_string", null).commit();
	        	}
	        }
		}
		if (requestCode == PICK_IMAGE ) {
	        if (resultCode == Activity.RESULT_OK) {
	            // No data means the camera wrote into file, so the file's path goes to the crop.
	            if (data == null) {
                    try {
                    	String imagePath = getRealPathFromURI(UserProfileDetailsActivity.this, Uri.fromFile(file));
                        Intent intent = new Intent(UserProfileDetailsActivity.this, CropActivity.class);
                    	intent.putExtra("image_path", imagePath);
                    	intent.putExtra("mode", false);
                    	startActivityForResult(intent, 1);
                    	
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                	try {
                		Uri uri = null;
                		// With data, the gallery URI is opened first to check that it can be read;
                		// a FileNotFoundException skips the crop.
                		if (data != null) {
                			getContentResolver().openInputStream(data.getData());
                			uri = data.getData();
                		}else{
                        	uri = Uri.fromFile(file);
                    	}
                		String imagePath = getRealPathFromURI(UserProfileDetailsActivity.this, uri);
                		Intent intent = new Intent(UserProfileDetailsActivity.this, CropActivity.class);
                		intent.putExtra("image_path", imagePath);
                		intent.putExtra("mode", false);
                		startActivityForResult(intent, 1);
    				} catch (FileNotFoundException e) {
    					e.printStackTrace();
    				}
                }
	        }
		}
		// -1 is Activity.RESULT_OK, so a cancelled or failed pick removes the unused camera file.
		if(requestCode == PICK_IMAGE && resultCode != -1){
			if (file != null && file.exists())
				file.delete();
		}
	}
	
	/**
	 * Gallery-only pick, used when no camera file could be made. The intent actually started is
	 * the ACTION_PICK one on external images, under PICK_IMAGE.
	 */
	public void changeProfilePic1(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent2.setType("image/*");
	    Intent chooserIntent = Intent.createChooser(intent, "Profile Photo");
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { intent2 });

	    startActivityForResult(intent2, PICK_IMAGE);
	}
	
	/**
	 * Creates the camera output file, then offers gallery and camera apps in one chooser under
	 * PICK_IMAGE. The FileProvider authority is the package name plus ".fileprovider", so it must
	 * match the provider this app declares.
	 */
	public void changeProfilePic(){
		file = getOutputMediaFile(1);
		// Without a file for the camera to write, only the gallery is offered.
		if (file == null) {
			changeProfilePic1();
			return;
		}
		// Camera apps get the file through the app's FileProvider, as a file:// URI may not leave
		// the app.
		Intent chooserIntent = getPickIntent(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));

	    startActivityForResult(chooserIntent, PICK_IMAGE);

	}
	
	/**
	 * Returns a new PNG file in a "MyApplication" folder under the public Pictures directory,
	 * creating the folder when needed. It returns null when the folder cannot be made or type is
	 * not 1.
	 */
	private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApplication");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The name is "IMG_", the current time as yyyyMMdd_HHmmss, and ".png", so two captures in
        // the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == 1) {
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".png");
        }
        return null;
    }

    /**
     * The gallery intent becomes the chooser's main entry, and each camera app is added as an
     * extra initial intent.
     */
    private Intent getPickIntent(Uri output) {
        List<Intent> allIntents = new ArrayList<>();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        allIntents.add(galleryIntent);
        setCameraIntents(allIntents, output);
        if (allIntents.isEmpty()) return null;
        Intent result = Intent.createChooser(allIntents.remove(0), null);
        if (!allIntents.isEmpty())
            result.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));
        return result;
    }

    /**
     * Adds one explicit capture intent per camera activity found, each targeting that app's
     * component and told to write into output.
     */
    private void setCameraIntents(List<Intent> allIntents, Uri output) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            allIntents.add(intent);
        }
    }
	
	/**
	 * Resolves a URI to a file path through MediaStore's DATA column. When the query gives no
	 * cursor, the URI's own path is returned. The cursor is closed in finally, after the return
	 * value has been read.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
	    Cursor cursor = null;
	    try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        if(cursor == null){
	        	return contentUri.getPath();
	        }else{
	        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        cursor.moveToFirst();
		        return cursor.getString(column_index);
	        }
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
	/**
	 * Decodes Base64 (DEFAULT flags) into a Bitmap. It returns null when the text is not valid
	 * Base64, which is logged, or when the bytes are not an image.
	 */
	public Bitmap stringToBitMap(String imageString){
		Bitmap bmp = null;
		try {
			byte[] imageAsBytes = Base64.decode(imageString, Base64.DEFAULT);
			bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
		} catch(Exception e) {
			Log.e("BitmapExceptin", e.getMessage());
		}
		
		
		return bmp;

	}
	
	/**
	 * Inserts the bitmap into MediaStore with the title "Title" and returns the resulting content
	 * URI, or null when the insert gives no path.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    if(path != null){
	    	return Uri.parse(path);
	    }else{
	    	return null;
	    }
	}
	
	//Image Upload
	public void networkHitForImageUpload(String imagePath){
		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(UserProfileDetailsActivity.this);
		requestBean.setClassFragment(UserProfileDetailsActivity.this);
		requestBean.setMethod("image_upload");
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("imagePath", imagePath);
			requestBean.setJsonRequest(jObject);
			if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
				new NetworkCallForProfile(requestBean, UserProfileDetailsActivity.this).execute();
			}else{
				Utils.noInternetConnection(UserProfileDetailsActivity.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Status "1" is success: the new picture URL (file URL followed by image name) is saved for
	 * the "profile_user_id" user, together with the old picture URL. A flag is set in preferences,
	 * the MediaStore copy is deleted and RESULT_OK is set, but the screen stays open. Any other
	 * status shows a failure toast, and a missing status shows the generic error.
	 */
	public void networkResponseForImageUpload(ImageUploadBean imageUploadBean) {
		if(imageUploadBean.getStatus() != null){
			if(imageUploadBean.getStatus().equals("1")){
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.profile_image_uploaded), ToastLayout.sDuration);
				ProfileInformationBean pfBean = new ProfileInformationBean();
				pfBean.setUsmrefid(singleton.getSharedPreferences().getInt("profile_user_id", 0));
				pfBean.setProfilepicture(imageUploadBean.getFileurl()+imageUploadBean.getImageName());
				new AccessDatabaseTables().updateProfileImage(UserProfileDetailsActivity.this, pfBean, profileInformationBean.getProfilepicture());
				singleton.getSharedPreferences().edit().putBoolean("cameFromProfileUpdation", true).commit();
				deleteImageUri();
				setResult(Activity.RESULT_OK);
			}else{
				ToastLayout.show(UserProfileDetailsActivity.this, getResources().getString(R.string.failed), ToastLayout.sDuration);
			}
		}else{
			Utils.somethingWentWrong(UserProfileDetailsActivity.this);
		}
	}

		
		/**
		 * Removes the MediaStore copy made by getImageUri; imageUri is set in onActivityResult
		 * before the upload starts.
		 */
		public void deleteImageUri(){
			UserProfileDetailsActivity.this.getContentResolver().delete(imageUri, null, null);
		}	

	/**
	 * Deletes a saved qualification. The local row is removed and the profile reloaded right after
	 * the request starts, without waiting for its reply. Offline, nothing is deleted.
	 */
	private void hitForDeleteQualification(int qualificationRefId){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "mob-delete-qualification");
			jObject.put("cuqrefid", qualificationRefId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("delete_qualification_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
			new AccessDatabaseTables().deleteQualifications(UserProfileDetailsActivity.this, qualificationRefId);
			int USMREFID = singleton.getSharedPreferences().getInt("usmrefid", 0);
			profileInformationBean = new AccessDatabaseTables().getProfileInformation(UserProfileDetailsActivity.this, USMREFID);
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * Deletes a saved award the same way: server request, then local delete and profile reload at
	 * once.
	 */
	private void hitForDeleteAwards(int awardRefId){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "mob-delete-award");
			jObject.put("caurefid", awardRefId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("delete_award_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
			new AccessDatabaseTables().deleteAwards(UserProfileDetailsActivity.this, awardRefId);
			int USMREFID = singleton.getSharedPreferences().getInt("usmrefid", 0);
			profileInformationBean = new AccessDatabaseTables().getProfileInformation(UserProfileDetailsActivity.this, USMREFID);
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
	
	/**
	 * Deletes a saved class row the same way, using its utdrefid.
	 */
	private void hitForDeleteClassAndSubj(int id){
		RequestBean bean = new RequestBean();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("opcode", "mob-delete-teaching-detail");
			jObject.put("utdrefid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bean.setActivity(UserProfileDetailsActivity.this);
		bean.setJsonRequest(jObject);
		bean.setDialogShow(true);
		bean.setMethod("delete_class_and_subj_details");
		if(ConnectionStatus.isInternetOn(UserProfileDetailsActivity.this)){
			new NetworkCallForProfile(bean, UserProfileDetailsActivity.this).execute();
			new AccessDatabaseTables().deleteClassAndSubj(UserProfileDetailsActivity.this, id);
			int USMREFID = singleton.getSharedPreferences().getInt("usmrefid", 0);
			profileInformationBean = new AccessDatabaseTables().getProfileInformation(UserProfileDetailsActivity.this, USMREFID);
		}else{
			Utils.noInternetConnection(UserProfileDetailsActivity.this);
		}
	}
}
