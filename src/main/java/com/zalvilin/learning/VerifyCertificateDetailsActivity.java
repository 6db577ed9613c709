/*
 * Walks the user through confirming, one field at a time, the details printed on a training
 * certificate: salutation, name, up to five location levels, organisation, designation and school.
 * When the preview button is pressed, changed values are validated and posted as a correction
 * request, and unchanged values open the certificate viewer. Each confirmed value is stored in
 * shared preferences under a key tied to the training. settingUI finds the first required field
 * that is not yet confirmed, setEditField shows its editor, and settingUIForList lists the
 * confirmed rows with edit links. Which fields are required comes from the cerBits flag string.
 * The spinner lists are filled by network requests, and choosing a location level resets every
 * level below it and fetches its children.
 */
package com.zalvilin.learning;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.DesiginationEnrollAdapter;
import com.zalvilin.adapter.LocationAdapter;
import com.zalvilin.beans.CertDetailBean;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.ConflictTrainingsBean;
import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ProfileDetailsFragment;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChannelPost;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.ConflictTrainingDialog;
import com.zalvilin.widget.ConflictTrainingInfoDialog;
import com.zalvilin.widget.RetryHitDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.lantemex.util.Utils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all editing state in fields and rebuilds the screen from shared preferences plus the
 * current spinner choices. Done, Change, row edits, the typed-entry box and the all-lists reply
 * each end by calling settingUI, which runs setEditField and then settingUIForList, so that order
 * is re-run after every user action.
 */
public class VerifyCertificateDetailsActivity extends BaseActivity {
	
	/**
	 * Base preference keys for the confirmed values. onCreate appends "_" and the trbrefid, so
	 * with trbrefid 42 the salutation key becomes cert_salutation_1_42 and each training keeps its
	 * own set. An empty stored string means not yet confirmed. The row edit links clear a key by
	 * writing an empty string rather than removing it.
	 */
	private String CERT_SAL_KEY ="cert_salutation_1";
	private String CERT_NAME_KEY ="cert_cert_name_1";
	private String CERT_SCHOOL_KEY ="cert_school_name_1";
	private String CERT_L1_BEAN_KEY ="cert_l1_bean_key_1";
	private String CERT_L2_BEAN_KEY ="cert_l2_bean_key_1";
	private String CERT_L3_BEAN_KEY ="cert_l3_bean_key_1";
	private String CERT_L4_BEAN_KEY ="cert_l4_bean_key_1";
	private String CERT_L5_BEAN_KEY ="cert_l5_bean_key_1";
	private String CERT_ORGANIZATION_KEY ="cert_organization_key_1";
	private String CERT_DESIGNATION_KEY ="cert_designation_key_1";
	
	
	/**
	 * Required-field flags, one character per field, where '1' means required. Index 0 is
	 * salutation, 1 is name, 2 to 6 are L1 to L5, 7 covers both organisation and designation, and
	 * 8 is school. Every check compares a single character, so any other character counts as not
	 * required. Reads at index 8 assume the string has at least nine characters.
	 */
	private String cerBits = "";
	
	private Singleton singleton;
	
	private TextView verifyFieldText;
	private TextView fieldName;
	private EditText fieldEt;
	public Spinner salutationSpinner;
	public Spinner l1Spinner;
	public Spinner l2Spinner;
	public Spinner l3Spinner;
	public Spinner l4Spinner;
	public Spinner l5Spinner;
	public Spinner orgSpinner;
	public Spinner designationSpinner;
	
	private TextView doneBtn;
	private LinearLayout holder;
	private TextView schoolName;
	private TextView previewBtn;
	private TextView verifyBtn;
	private TextView changeBtn;
	private TextView forCompliting;
	private ScrollView scrollView;
	private RelativeLayout congratulationsLayout;
	private ImageView trophyBg;
	private RelativeLayout fieldsLayout;
	private RelativeLayout previewLayout;
	private TextView textHint;
	
	/**
	 * Ids of the current spinner choices. -2 is the id given to the placeholder "select" entry and
	 * means nothing is chosen. For L3 to L5, choosing the entry with id -3 opens the typed-entry
	 * box, and typed entries get ids of -4 and below. The listeners reset the ids below a changed
	 * level to -2.
	 */
	private int l1id = -2;
	private int l2id = -2;
	private int l3id = -2;
	private int l4id = -2;
	private int l5id = -2;
	private int orgid = -2;
	private int desid = -2;
	
	/**
	 * Names of the current choices. A location, organisation or designation row counts as
	 * confirmed only when its stored string equals this value case-insensitively. Picking a
	 * different entry therefore undoes the confirmation without touching preferences.
	 */
	private String l1value = "";
	private String l2value = "";
	private String l3value = "";
	private String l4value = "";
	private String l5value = "";
	private String orgvalue = "";
	private String desgvalue = "";
	
	/**
	 * Lists behind each spinner; once filled, entry 0 is the placeholder with id -2. L1, L2,
	 * organisation and designation get their placeholder in initialization. L3 to L5 start as
	 * plain beans and get a placeholder when a reply fills them. showEditableBox sets lower levels
	 * to null, which makes initialSpinners skip them.
	 */
	private LocationCommonBean l1Bean = new LocationCommonBean();
	private LocationCommonBean l2Bean = new LocationCommonBean();
	private LocationCommonBean l3Bean = new LocationCommonBean();
	private LocationCommonBean l4Bean = new LocationCommonBean();
	private LocationCommonBean l5Bean = new LocationCommonBean();
	private LocationCommonBean organizationCommonBean = new LocationCommonBean();
	private DesignationEnrollCommonBean designationCommonBEan = new DesignationEnrollCommonBean();
	private DesignationEnrollCommonBean salutationCommonBean = new DesignationEnrollCommonBean();

	/**
	 * Gates the school check in validationForSubmission. It starts true, and no code in this class
	 * assigns it again.
	 */
	private Boolean showSchoolName = true;

	private ChapterTopicBean chapterTopicBean;
	private CertDetailBean certDetailBean;
	private LocationAdapter l1Adapter;
	private LocationAdapter l2Adapter;
	private LocationAdapter l3Adapter;
	private LocationAdapter l4Adapter;
	private LocationAdapter l5Adapter;
	private LocationAdapter organizationAdapter;
	private DesiginationEnrollAdapter designationAdapter;
	private Picasso picasso;
	/**
	 * Filled by validationForSubmission from preferences and read afterwards by hitToNetwork when
	 * it copies them into the profile, so validation has to run first.
	 */
	private String salutationForHit;
	private String certNameForHit;
	private String schoolNameForHit;
	/**
	 * School choice returned by the picker; -2 means none. Every location-level change resets it
	 * together with schoolAddress and the visible school text.
	 */
	private int schoolId = -2;
	private String schoolAddress = "";//for school address

	/**
	 * Field type codes. They are stored as tags on the Done, Change and row edit buttons, so one
	 * click handler can tell which field it acts on. DETAILS_COMPLETED marks the state where every
	 * required field is confirmed and the preview panel shows.
	 */
	private int CERT_SALUTAION = 1;
	private int CERT_NAME = 2;
	private int CERT_SCHOOL = 3;
	private int DETAILS_COMPLETED = 4;
	private int CERT_L1 = 5;
	private int CERT_L2 = 6;
	private int CERT_L3 = 7;
	private int CERT_L4 = 8;
	private int CERT_L5 = 9;
	private int CERT_ORGANIZATION = 10;
	private int CERT_DESIGNATION = 11;
	
	private Animation slide_up;
	
	/**
	 * Two overlays. The rl_snackbar group lists conflicting trainings after a failed submission.
	 * The rl_snackbar_1 group is the text box for typing an L3, L4 or L5 entry that is not in the
	 * list.
	 */
	@BindView (R.id.rl_snackbar)
	RelativeLayout snackBar;
	@BindView (R.id.rl_actual_snack_bar)
	RelativeLayout actualSnackBar;
	@BindView (R.id.tv_snack_btn)
	TextView snackBtn;
	@BindView (R.id.conflict_holder)
	LinearLayout conflictsHolder;
	@BindView(R.id.view_transparent)
	View transView;
	@BindView(R.id.rl_snackbar_1)
	RelativeLayout snackBarEditBox;
	@BindView(R.id.rl_actual_snack_bar_1)
	RelativeLayout actualSnackBarEditBox;
	@BindView(R.id.view_transparent_1)
	View transViewEditBox;
	@BindView(R.id.et_students)
	EditText editBoxForNotInList;
	@BindView(R.id.tv_ok_btn)
	TextView snackBtnEditBox;
	@BindView(R.id.input_layout_profile_first_name)
	TextInputLayout editBoxHintHeader;
	
	/**
	 * Profile for this user and training, read from the database in onCreate. It supplies the
	 * initial ids and the default field text, and it receives the previously confirmed strings
	 * when a row is edited. hitToNetwork overwrites it with the submitted values.
	 */
	private ProfileInformationBean profileInformationBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verify_certificate);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,getResources().getString(R.string.verify_certificate_details), false);
		singleton = Singleton.getReferenceProvider(this);
		picasso = singleton.getPicasso(this);
		ButterKnife.bind(this);
		
		// trbrefid identifies the training, with -1 when the extra is missing. It selects the
		// training row and the certificate row, and it becomes the preference key suffix below.
		int trbrefid = getIntent().getIntExtra("trbrefid",-1);
		// The training row is used right away for its flags and trnrefid, so it has to exist for
		// this screen to start.
		chapterTopicBean = new AccessDatabaseTables().getSingleTrainingFromTrbRefid(VerifyCertificateDetailsActivity.this, trbrefid);
		cerBits = chapterTopicBean.getCertReqBits();
		
		// usmrefid from preferences (0 when absent) and the training's trnrefid pick the profile
		// snapshot used for this enrollment.
		profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(VerifyCertificateDetailsActivity.this, singleton.getSharedPreferences().getInt("usmrefid", 0), chapterTopicBean.getTrnRefid());
		schoolId = profileInformationBean.getSchoolRefid();
		schoolAddress = profileInformationBean.getSchoolAddress();

		// When the training has no stored flags, they are built from the certificate flag and the
		// profile bits. The result is two characters for salutation and name, "11" for L1 and L2,
		// and position 1 of tiprofilebits twice for L3 and L4. Then comes "0" for L5, position 2
		// of tiprofilebits for organisation with designation, and "1" for school. For example, a
		// training with a certificate and profile bits whose characters 1 and 2 are '1' and '0'
		// gives "11"+"11"+"11"+"0"+"0"+"1" = "111111001".
		if(cerBits.length() == 0 && chapterTopicBean!= null && chapterTopicBean.getTiprofilebits()!= null && chapterTopicBean.getTiprofilebits().length()!= 0){
			if(chapterTopicBean.getHasCertificate()){
				cerBits = cerBits + "11";
			}else{
				cerBits = cerBits + "00";
			}
			cerBits = cerBits + "11";
			if(chapterTopicBean.getTiprofilebits().charAt(1) == '1'){
				cerBits = cerBits + "11";
			}else{
				cerBits = cerBits + "00";
			}

			cerBits = cerBits + "0";
			if(chapterTopicBean.getTiprofilebits().charAt(2) == '1'){
				cerBits = cerBits + "1";
			}else{
				cerBits = cerBits + "0";
			}
			cerBits = cerBits + "1";
		}



		// With nothing to derive from, only indices 2 and 3, L1 and L2, are required.
		if(cerBits.length() == 0) {
			cerBits = "001100000";
		}

		// certDetailBean supplies the certificate id sent with a correction and the trbrefid used
		// to re-read the certificate row later.
		certDetailBean = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(VerifyCertificateDetailsActivity.this, trbrefid);
		
		// The suffix is added before initialization, listener or any read of confirmed values
		// runs, because every later read and write uses these keys.
		CERT_SAL_KEY= CERT_SAL_KEY+"_"+trbrefid;
		CERT_NAME_KEY= CERT_NAME_KEY+"_"+trbrefid;
		CERT_SCHOOL_KEY= CERT_SCHOOL_KEY+"_"+trbrefid;
		CERT_L1_BEAN_KEY= CERT_L1_BEAN_KEY+"_"+ trbrefid;
		CERT_L2_BEAN_KEY= CERT_L2_BEAN_KEY+ "_"+trbrefid;
		CERT_L3_BEAN_KEY= CERT_L3_BEAN_KEY+"_"+ trbrefid;
		CERT_L4_BEAN_KEY= CERT_L4_BEAN_KEY + "_"+ trbrefid;
		CERT_L5_BEAN_KEY= CERT_L5_BEAN_KEY+"_"+trbrefid;
		CERT_ORGANIZATION_KEY= CERT_ORGANIZATION_KEY+ "_"+trbrefid;
		CERT_DESIGNATION_KEY= CERT_DESIGNATION_KEY+"_"+ trbrefid;
		
		// Loaded before any settingUI call, because the completed state animates the preview panel
		// with it.
		slide_up = AnimationUtils.loadAnimation(VerifyCertificateDetailsActivity.this, R.anim.slide_up);
		// initialization finds the views, seeds ids and placeholder lists from the profile, and
		// starts the request for all lists. listener then wires the handlers, which needs the
		// ButterKnife views bound above.
		initialization();
		listener();
		
		// These stored confirmations decide where the screen starts.
		String salutation = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
		String certName = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
		String schoolName = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
		
		//Checking for cert approve pending without hitting.
		CertDetailBean certificateDetail = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(VerifyCertificateDetailsActivity.this, certDetailBean.getTrbrefid());
		// An approved certificate opens the viewer directly with directtoviewcerti true and still
		// builds the field screen underneath. Otherwise the start choice is made only when no
		// correction request is pending, that is, when statusType is false. With a request
		// pending, neither branch runs and the panels stay as laid out until a later settingUI
		// call.
		if(certificateDetail!= null && certificateDetail.getCertApprovedStatus()!= null && certificateDetail.getCertApprovedStatus().equalsIgnoreCase("APPROVED")){
			openCerti(true);
			settingUI();
		}else if(certificateDetail == null || !certificateDetail.isStatusType()){
			//Not in pending request state.
			if(!salutation.equalsIgnoreCase("") && !certName.equalsIgnoreCase("") && !schoolName.equalsIgnoreCase("") && !methodForAnyChangeInFields()){
				// All three text fields are confirmed and nothing differs from the stored profile,
				// so there is nothing to correct and the certificate opens.
				openCerti(true);
			}
			// A stored salutation means the flow was already started, so it resumes at the next
			// unconfirmed field and the start button is hidden. Without one, the verify button is
			// shown, and its click starts the flow.
			if(!salutation.equalsIgnoreCase("")){
				settingUI();
				verifyBtn.setVisibility(View.GONE);
				forCompliting.setText(""+getResources().getString(R.string.for_completin_your_training_only));
			}else{
				verifyBtn.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Closes an open spinner popup by calling Spinner's protected onDetachedFromWindow through
	 * reflection. Any reflection failure is printed and ignored, leaving the popup as it was.
	 */
	public void hideSpinnerDropDown(Spinner spinner) {
		try {
			 Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
		        method.setAccessible(true);
		        method.invoke(spinner);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one confirmed row to holder with its label, its value and an edit link whose tag
	 * carries the field type. Rows appear in the order settingUIForList calls this, after it has
	 * cleared holder.
	 */
	private void settingHolder(String title, String value, int type) {
		View view1 = getLayoutInflater().inflate(R.layout.cert_verify, null);

		TextView fieldTextView = (TextView) view1.findViewById(R.id.tv_field);
		TextView valueTextView = (TextView) view1.findViewById(R.id.tv_field_val);
		TextView editTextView = (TextView) view1.findViewById(R.id.tv_edit);
		
		fieldTextView.setText(title);
		valueTextView.setText(value);

		editTextView.setTag(type);
		
		editTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag set above tells which field this row belongs to.
				int certType = (Integer) v.getTag();
				
				// Previously confirmed text values are copied into the profile before the key is
				// cleared. The editor that settingUI opens then shows the last confirmed text
				// rather than the database value.
				String salutation = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
				String certName = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
				String schoolName = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
				
				if(!salutation.equalsIgnoreCase("")){
					profileInformationBean.setSalutation(salutation);
				}
				if(!certName.equalsIgnoreCase("")){
					profileInformationBean.setCertname(certName);
				}
				if(!schoolName.equalsIgnoreCase("")){
					profileInformationBean.setSchoolname(schoolName);
				}
				
				
				
				// Clearing cascades down the hierarchy. Editing L1 or L2 clears every lower level
				// plus organisation and designation, L3 to L5 clear only the levels below them,
				// and organisation clears designation. settingUI then reopens the first
				// unconfirmed required field, which is the edited one unless an earlier field is
				// also unconfirmed.
				if(certType == CERT_SALUTAION){
					// commit writes synchronously, so the settingUI call at the end already reads
					// the cleared value.
					singleton.getSharedPreferences().edit().putString(CERT_SAL_KEY,"").commit();
				}else if(certType == CERT_NAME){
					singleton.getSharedPreferences().edit().putString(CERT_NAME_KEY,"").commit();
				}else if(certType == CERT_SCHOOL){
					singleton.getSharedPreferences().edit().putString(CERT_SCHOOL_KEY,"").commit();
					
				}else if(certType == CERT_L1){
					singleton.getSharedPreferences().edit().putString(CERT_L1_BEAN_KEY,"").commit();
					
					singleton.getSharedPreferences().edit().putString(CERT_L2_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L3_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L4_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_ORGANIZATION_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_DESIGNATION_KEY,"").commit();
				}else if(certType == CERT_L2){
					singleton.getSharedPreferences().edit().putString(CERT_L2_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L3_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L4_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_ORGANIZATION_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_DESIGNATION_KEY,"").commit();
				}else if(certType == CERT_L3){
					singleton.getSharedPreferences().edit().putString(CERT_L3_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L4_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY,"").commit();
				}else if(certType == CERT_L4){
					singleton.getSharedPreferences().edit().putString(CERT_L4_BEAN_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY,"").commit();
				}else if(certType == CERT_L5){
					singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY,"").commit();
				}else if(certType == CERT_ORGANIZATION){
					singleton.getSharedPreferences().edit().putString(CERT_ORGANIZATION_KEY,"").commit();
					singleton.getSharedPreferences().edit().putString(CERT_DESIGNATION_KEY,"").commit();
				}else if(certType == CERT_DESIGNATION){
					singleton.getSharedPreferences().edit().putString(CERT_DESIGNATION_KEY,"").commit();
				}
				settingUI();
			}
		});
		
		holder.addView(view1);
	}

	/**
	 * Plays the slide-up animation on the preview panel when both arguments are non-empty.
	 * setEditField passes two non-empty strings, so in practice the arguments only act as a
	 * switch.
	 */
	public void showSnackBar(String notAvailableFeature,String fields){
		if(!notAvailableFeature.equalsIgnoreCase("") && !fields.equalsIgnoreCase("")){
			previewLayout.startAnimation(slide_up);
		}
	}


	/**
	 * Rebuilds the list of confirmed rows from preferences in field order: salutation, name, L1 to
	 * L5, organisation, designation, school. A location, organisation or designation row appears
	 * only when its flag is set and its stored string matches the current choice. L3 to L5 rows
	 * are also hidden when a level above holds the not-applicable text.
	 */
	private void settingUIForList(){
		// The start button has no role once the confirmed list is being shown.
		verifyBtn.setVisibility(View.GONE);
		String salutation = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
		String certName = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
		String schoolName = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
		String l1 = singleton.getSharedPreferences().getString(CERT_L1_BEAN_KEY, "");
		String l2 = singleton.getSharedPreferences().getString(CERT_L2_BEAN_KEY, "");
		String l3 = singleton.getSharedPreferences().getString(CERT_L3_BEAN_KEY, "");
		String l4 = singleton.getSharedPreferences().getString(CERT_L4_BEAN_KEY, "");
		String l5 = singleton.getSharedPreferences().getString(CERT_L5_BEAN_KEY, "");
		String organization = singleton.getSharedPreferences().getString(CERT_ORGANIZATION_KEY, "");
		String designation = singleton.getSharedPreferences().getString(CERT_DESIGNATION_KEY, "");

		// Cleared first so repeated calls do not stack duplicate rows.
		holder.removeAllViews();

		// Salutation, name and school stop the list when not yet verified; the other rows are only skipped.
		for(int count=0;count < 10; count ++){
			if(count == 0){
				// Example: with cerBits "111111001" and no stored salutation, the list stays empty
				// even if a name and locations are stored, because the return here ends the whole
				// method.
				if(cerBits.length() <= 0 || cerBits.charAt(0) != "1".charAt(0)){
					continue;
				}
				if(salutation.equalsIgnoreCase("")){
					return;
				}
				settingHolder(getResources().getString(R.string.salutation), salutation, CERT_SALUTAION);
			}else if(count == 1) {
				if (cerBits.length() <= 0 || cerBits.charAt(1) != "1".charAt(0)) {
					continue;
				}
				if (certName.equalsIgnoreCase("")) {
					return;
				}
				settingHolder(getResources().getString(R.string.name), certName, CERT_NAME);
			}else if(count == 2) {
				// Example: a stored "X" and an l1value of "x" match case-insensitively, so the row
				// shows. If the user later picks another L1, l1value changes, the row disappears,
				// and settingUI reopens L1.
				if (!l1.equalsIgnoreCase("") && !l1value.equalsIgnoreCase("") && l1.equalsIgnoreCase(l1value)) {
					if (cerBits.length() > 0 && cerBits.charAt(2) == "1".charAt(0)) {
						settingHolder(l1Bean.getLabel(), l1, CERT_L1);
					}
				}
			}else if(count == 3) {
				if (!l2.equalsIgnoreCase("") && !l2value.equalsIgnoreCase("") && l2.equalsIgnoreCase(l2value)) {
					if (cerBits.length() > 0 && cerBits.charAt(3) == "1".charAt(0)) {
						settingHolder(l2Bean.getLabel(), l2, CERT_L2);
					}
				}
			}else if(count == 4) {
				// L3 is listed only when the stored L2 is not the not-applicable text; L4 and L5
				// below apply the same rule to every level above them.
				if (!l3.equalsIgnoreCase("") && !l3value.equalsIgnoreCase("") && l3.equalsIgnoreCase(l3value) && !l2.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))) {
					if (cerBits.length() > 0 && cerBits.charAt(4) == "1".charAt(0)) {
						settingHolder(l3Bean.getLabel(), l3, CERT_L3);
					}
				}
			}else if(count == 5) {
				if (!l4.equalsIgnoreCase("") && !l4value.equalsIgnoreCase("") && l4.equalsIgnoreCase(l4value) && !l2.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))
						&& !l3.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))) {
					if (cerBits.length() > 0 && cerBits.charAt(5) == "1".charAt(0)) {
						settingHolder(l4Bean.getLabel(), l4, CERT_L4);
					}
				}
			}else if(count ==6) {
				if (!l5.equalsIgnoreCase("") && !l5value.equalsIgnoreCase("") && l5.equalsIgnoreCase(l5value) && !l2.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))
						&& !l3.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual)) && !l4.equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))) {
					if (cerBits.length() > 0 && cerBits.charAt(6) == "1".charAt(0)) {
						settingHolder(l5Bean.getLabel(), l5, CERT_L5);
					}
				}
			}else if(count ==7) {
				if (!organization.equalsIgnoreCase("") && !orgvalue.equalsIgnoreCase("") && organization.equalsIgnoreCase(orgvalue)) {
					if (cerBits.length() > 0 && cerBits.charAt(7) == "1".charAt(0)) {
						settingHolder(organizationCommonBean.getLabel(), organization, CERT_ORGANIZATION);
					}
				}
			}
			else if(count ==8) {
				if (!designation.equalsIgnoreCase("") && !desgvalue.equalsIgnoreCase("") && designation.equalsIgnoreCase(desgvalue)) {
					// Designation shares flag 7 with organisation, so the two are required or
					// skipped together.
					if (cerBits.length() > 0 && cerBits.charAt(7) == "1".charAt(0)) {
						settingHolder(designationCommonBEan.getLabel(), designation, CERT_DESIGNATION);
					}
				}
			}
			else if(count ==9) {
				// School is the last entry, so returning here only skips the school row.
				if (schoolName.equalsIgnoreCase("") || cerBits.length() <= 0 || cerBits.charAt(8) != "1".charAt(0)) {
					return;
				}
				settingHolder(getResources().getString(R.string.school), schoolName, CERT_SCHOOL);
			}
		}

	}


	/**
	 * Reads every stored confirmation and opens the editor for the first field that still needs
	 * one, through setEditField, then redraws the confirmed list. It is the refresh called after
	 * Done, Change, row edits, the typed-entry box, the start button and the all-lists reply.
	 */
	private void settingUI() {
		String salutation = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
		String certName = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
		String schoolName = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
		String l1 = singleton.getSharedPreferences().getString(CERT_L1_BEAN_KEY, "");
		String l2 = singleton.getSharedPreferences().getString(CERT_L2_BEAN_KEY, "");
		String l3 = singleton.getSharedPreferences().getString(CERT_L3_BEAN_KEY, "");
		String l4 = singleton.getSharedPreferences().getString(CERT_L4_BEAN_KEY, "");
		String l5 = singleton.getSharedPreferences().getString(CERT_L5_BEAN_KEY, "");
		String organization = singleton.getSharedPreferences().getString(CERT_ORGANIZATION_KEY, "");
		String designation = singleton.getSharedPreferences().getString(CERT_DESIGNATION_KEY, "");

		// Opens the first required field that is not yet verified.
		if((salutation.equalsIgnoreCase("") && cerBits.length() > 0 && cerBits.charAt(0) == "1".charAt(0))){
			setEditField(profileInformationBean.getSalutation(), CERT_SALUTAION);
		}else if(certName.equalsIgnoreCase("") && cerBits.length() > 0 && cerBits.charAt(1) == "1".charAt(0)){
			setEditField(profileInformationBean.getCertname(), CERT_NAME);
		}else if(!(!l1.equalsIgnoreCase("") && !l1value.equalsIgnoreCase("") && l1.equalsIgnoreCase(l1value)) && (cerBits.length() > 0 && cerBits.charAt(2) == "1".charAt(0))){
			setEditField(profileInformationBean.getL1value(), CERT_L1);
		}else if(!(!l2.equalsIgnoreCase("") && !l2value.equalsIgnoreCase("") && l2.equalsIgnoreCase(l2value)) && (cerBits.length() > 0 && cerBits.charAt(3) == "1".charAt(0))){
			setEditField(profileInformationBean.getL2value(), CERT_L2);
		}else if(!(!l3.equalsIgnoreCase("") && !l3value.equalsIgnoreCase("") && l3.equalsIgnoreCase(l3value)) && (cerBits.length() > 0 && cerBits.charAt(4) == "1".charAt(0))){
			setEditField(profileInformationBean.getL3value(), CERT_L3);
		}else if(!(!l4.equalsIgnoreCase("") && !l4value.equalsIgnoreCase("") && l4.equalsIgnoreCase(l4value)) && (cerBits.length() > 0 && cerBits.charAt(5) == "1".charAt(0) && l3id >= -2)){
			setEditField(profileInformationBean.getL4value(), CERT_L4);
		}else if(!(!l5.equalsIgnoreCase("") && !l5value.equalsIgnoreCase("") && l5.equalsIgnoreCase(l5value)) && (cerBits.length() > 0 && cerBits.charAt(6) == "1".charAt(0) && l3id >= -2 && l4id >= -2)){
			setEditField(profileInformationBean.getL5value(), CERT_L5);
		}else if(!(!organization.equalsIgnoreCase("") && !orgvalue.equalsIgnoreCase("") && organization.equalsIgnoreCase(orgvalue)) && (cerBits.length() > 0 && cerBits.charAt(7) == "1".charAt(0))){
			setEditField(profileInformationBean.getOrgvalue(), CERT_ORGANIZATION);
		}else if(!(!designation.equalsIgnoreCase("") && !desgvalue.equalsIgnoreCase("") && designation.equalsIgnoreCase(desgvalue)) && (cerBits.length() > 0 && cerBits.charAt(7) == "1".charAt(0))){
			setEditField(profileInformationBean.getDesvalue(), CERT_DESIGNATION);
		}else if(schoolName.equalsIgnoreCase("") && cerBits.length() > 0 && cerBits.charAt(8) == "1".charAt(0)){
			setEditField(profileInformationBean.getSchoolname(), CERT_SCHOOL);
		}else{
			// Nothing is left to confirm, so the preview panel replaces the editor.
			setEditField("", DETAILS_COMPLETED);
		}
		// Runs after setEditField so the confirmed list matches the editor just chosen.
		settingUIForList();
	}


	/**
	 * Resets every panel and input to hidden, then shows the one input that fits the field type.
	 * It also writes the prompt text and tags Done and Change with the type. value is the default
	 * text for name and school; when it is empty, the profile value is used.
	 */
	private void setEditField(String value, int type){

		textHint.setVisibility(View.GONE);
		congratulationsLayout.setVisibility(View.GONE);
		previewLayout.setVisibility(View.GONE);
		trophyBg.setVisibility(View.VISIBLE);
		
		fieldsLayout.setVisibility(View.VISIBLE);
		fieldEt.setVisibility(View.VISIBLE);
		salutationSpinner.setVisibility(View.GONE);
		schoolName.setVisibility(View.GONE);

		l1Spinner.setVisibility(View.GONE);
		l2Spinner.setVisibility(View.GONE);
		l3Spinner.setVisibility(View.GONE);
		l4Spinner.setVisibility(View.GONE);
		l5Spinner.setVisibility(View.GONE);
		orgSpinner.setVisibility(View.GONE);
		designationSpinner.setVisibility(View.GONE);

		String verifyText = ""+getResources().getString(R.string.please_verify_your);
		// The editing state uses the larger 250dp bottom margin to leave room for the field panel,
		// and the completed branch below switches to 120dp.
		layoutChangeForScrollView(false);

		if(type == CERT_SALUTAION){
			congratulationsLayout.setVisibility(View.VISIBLE);
			trophyBg.setVisibility(View.GONE);
			textHint.setVisibility(View.GONE);
			fieldEt.setVisibility(View.GONE);
			salutationSpinner.setVisibility(View.VISIBLE);
			verifyText = verifyText + " "+getResources().getString(R.string.salutation);
			fieldName.setText(getResources().getString(R.string.salutation));
			// The saved salutation is matched case-insensitively against the resource array; if
			// several entries match, the last match wins the selection.
			String salutationString = profileInformationBean.getSalutation().trim();
			String[] salutationArray = getResources().getStringArray(R.array.salutation_arrays);
			Boolean found = false;
			for(int count=0; count< salutationArray.length;count ++){
				if(salutationString.equalsIgnoreCase(salutationArray[count])){
					salutationSpinner.setSelection(count);
					found = true;
				}
			}
			// A non-empty salutation that is not in the resource array is appended as an extra
			// spinner entry and selected, so a value the list lacks can still be confirmed.
			// Example: with a five-entry array the new array has six entries, and position 5 is
			// selected. The lookup uses the resource array, not the adapter, so each call builds
			// the extended adapter again.
			if(!found && !salutationString.equalsIgnoreCase("")){
				String[] newstring = new String[salutationArray.length + 1];
				for(int i=0;i<newstring.length;i++){
					if(i == salutationArray.length) {
						newstring[i] = salutationString;
					}else{
						newstring[i] = salutationArray[i];
					}
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(VerifyCertificateDetailsActivity.this,
						android.R.layout.simple_spinner_item, newstring);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				salutationSpinner.setAdapter(dataAdapter);
				salutationSpinner.setSelection(salutationArray.length);
			}else if(!found && profileInformationBean.getGender().equalsIgnoreCase("")){
				// With no match, the gender test comes first. An empty gender selects position 1
				// even when the salutation is also empty; position 4 is chosen only for an empty
				// salutation with a gender present.
				salutationSpinner.setSelection(1);
			}else if(!found && salutationString.trim().equalsIgnoreCase("")){
				salutationSpinner.setSelection(4);
			}


		}else if(type == CERT_NAME){
			verifyText = verifyText + " "+getResources().getString(R.string.name);
			fieldName.setText(getResources().getString(R.string.name));
			// The name falls back to the profile's certificate name when no default text is
			// passed.
			if(value.equalsIgnoreCase("")) {
				value = profileInformationBean.getCertname();
			}
			fieldEt.setText(value);
		}else if(type == CERT_SCHOOL){
			verifyText = verifyText + " "+getResources().getString(R.string.school);
			fieldName.setText(getResources().getString(R.string.school));
			// School is shown as read-only text instead of the edit box; tapping it opens the
			// school picker.
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.VISIBLE);
			if(value.equalsIgnoreCase("")) {
				value = profileInformationBean.getSchoolname();
			}
			schoolName.setText(value);
		}else if(type == CERT_L1){
			verifyText = verifyText + " "+l1Bean.getLabel();
			fieldName.setText(l1Bean.getLabel());
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);
			l1Spinner.setVisibility(View.VISIBLE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_L2){
			verifyText = verifyText + " "+l2Bean.getLabel();
			fieldName.setText(l2Bean.getLabel());
			fieldEt.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.VISIBLE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_L3){
			verifyText = verifyText + " "+l3Bean.getLabel();
			fieldName.setText(l3Bean.getLabel());
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.VISIBLE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_L4){
			verifyText = verifyText + " "+l4Bean.getLabel();
			fieldName.setText(l4Bean.getLabel());
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.VISIBLE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_L5){
			verifyText = verifyText + " "+l5Bean.getLabel();
			fieldName.setText(l5Bean.getLabel());
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.VISIBLE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_ORGANIZATION){
			verifyText = verifyText + " "+getResources().getString(R.string.organisation);
			fieldName.setText(""+getResources().getString(R.string.organisation));
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.VISIBLE);
			designationSpinner.setVisibility(View.GONE);
		}else if(type == CERT_DESIGNATION){
			verifyText = verifyText + " "+getResources().getString(R.string.designation_new);
			fieldName.setText(""+getResources().getString(R.string.designation_new));
			fieldEt.setVisibility(View.GONE);
			schoolName.setVisibility(View.GONE);

			l1Spinner.setVisibility(View.GONE);
			l2Spinner.setVisibility(View.GONE);
			l3Spinner.setVisibility(View.GONE);
			l4Spinner.setVisibility(View.GONE);
			l5Spinner.setVisibility(View.GONE);
			orgSpinner.setVisibility(View.GONE);
			designationSpinner.setVisibility(View.VISIBLE);
		}else if(type == DETAILS_COMPLETED){
			// All fields are confirmed, so the field panel hides, the scroll area gets the smaller
			// margin and the preview panel slides up.
			fieldsLayout.setVisibility(View.GONE);
			layoutChangeForScrollView(true);
			previewLayout.setVisibility(View.VISIBLE);
			showSnackBar("h","h");
		}

		// Puts the cursor at the end of whatever text the name box holds.
		fieldEt.setSelection(fieldEt.getText().length());
		verifyFieldText.setText(verifyText);
		// Done and Change read this tag to know which field they act on, so it is set on every
		// call, including the completed state.
		doneBtn.setTag(type);
		changeBtn.setTag(type);
	}

	/**
	 * Changes only the scroll view's bottom margin, converting dp to pixels for this screen's
	 * density; the cast requires the scroll view's layout params to be RelativeLayout ones.
	 */
	private void layoutChangeForScrollView(Boolean isBottomExpand){
		int dpBottom = 250;
		if(isBottomExpand){
			dpBottom = 120;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		lp.setMargins(0,0,0,Utils.getPixelsFromDPs(dpBottom,VerifyCertificateDetailsActivity.this));
		scrollView.setLayoutParams(lp);
	}

	/**
	 * Must run after profileInformationBean is loaded, because initialIds and the list request use
	 * its ids. The L3 to L5 beans are left as constructed, without placeholders, until a reply
	 * supplies them.
	 */
	private void initialization(){
		congratulationsLayout = (RelativeLayout) findViewById(R.id.rl_congratulations);
		trophyBg = (ImageView) findViewById(R.id.iv_trophyLayout);
		fieldsLayout = (RelativeLayout) findViewById(R.id.rl_field_details);
		previewLayout = (RelativeLayout) findViewById(R.id.rl_preview_layout);

		textHint = (TextView) findViewById(R.id.tv_text_hint);
		verifyFieldText = (TextView) findViewById(R.id.tv_textview1);
		fieldName = (TextView) findViewById(R.id.tv_field_name);
		fieldEt = (EditText) findViewById(R.id.et_field_text);
		salutationSpinner = (Spinner) findViewById(R.id.salutation_certificate_spinner);
		l1Spinner =  (Spinner) findViewById(R.id.sp_l1);
		l2Spinner =  (Spinner) findViewById(R.id.sp_state);
		l3Spinner =  (Spinner) findViewById(R.id.sp_district);
		l4Spinner =  (Spinner) findViewById(R.id.sp_zone);
		l5Spinner =  (Spinner) findViewById(R.id.sp_cluster);
		orgSpinner =  (Spinner) findViewById(R.id.sp_org);
		designationSpinner =  (Spinner) findViewById(R.id.sp_designation);
		doneBtn = (TextView) findViewById(R.id.tv_done);
		holder = (LinearLayout) findViewById(R.id.ll_holder);
		schoolName = (TextView) findViewById(R.id.et_field_school);
		previewBtn = (TextView) findViewById(R.id.tv_preview_button);
		verifyBtn = (TextView) findViewById(R.id.tv_verify_cert);
		changeBtn = (TextView) findViewById(R.id.tv_change);
		forCompliting = (TextView) findViewById(R.id.tv_for_completing);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		initialIds();
		intializeL1Bean();
		intializeL2Bean();
		intializeorgBean();
		intializeDesgBean();

		// Starts the request that fills every list at once, using the ids copied from the profile.
		hitForAllArrays();
	}

	/**
	 * Seeds the working ids and names from the profile. This lets stored confirmations be matched
	 * against them before the user touches any spinner.
	 */
	private void initialIds() {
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
	 * Places a placeholder entry with id -2 at position 0, named "select a" plus the label. The
	 * listeners, the Done handler and validation treat this entry as no choice.
	 */
	private void intializeL1Bean() {
		l1Bean = new LocationCommonBean();
		l1Bean.setLevel("L1");
		l1Bean.setLabel(""+getResources().getString(R.string.country));
		LocationBean locationBean = new LocationBean();
		locationBean.setId(-2);
		locationBean.setName(getResources().getString(R.string.select_a_)+" "+l1Bean.getLabel());
		l1Bean.getLocationBeans().add(0, locationBean);
	}

	private void intializeL2Bean() {
		l2Bean = new LocationCommonBean();
		l2Bean.setLevel("L2");
		l2Bean.setLabel(""+getResources().getString(R.string.state_province));
		LocationBean locationBean = new LocationBean();
		locationBean.setId(-2);
		locationBean.setName(getResources().getString(R.string.select_a_)+" "+l2Bean.getLabel());
		l2Bean.getLocationBeans().add(0, locationBean);
	}
	
	/**
	 * Setting a level's bean to null makes initialSpinners stop updating that spinner.
	 * showEditableBox uses the L4 and L5 versions this way once a typed entry ends the list above
	 * them.
	 */
	private void intializeL3Bean() {
		l3Bean = null;
	}
	
	private void intializeL4Bean() {
		l4Bean = null;
	}
	
	private void intializeL5Bean() {
		l5Bean = null;
	}

	/**
	 * The organisation placeholder uses its own prompt string instead of "select a" plus the
	 * label.
	 */
	private void intializeorgBean() {
		organizationCommonBean = new LocationCommonBean();
		organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
		organizationCommonBean.setLevel("ORG");
		LocationBean locationBean = new LocationBean();
		locationBean.setId(-2);
		locationBean.setName(""+getResources().getString(R.string.select_an_organisation));
		organizationCommonBean.getLocationBeans().add(0, locationBean);
	}

	private void intializeDesgBean() {
		designationCommonBEan = new DesignationEnrollCommonBean();
		DesignationEnrollBean locationBean = new DesignationEnrollBean();
		locationBean.setId(-2);
		locationBean.setName(""+getResources().getString(R.string.select_a_designation));
		designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
		designationCommonBEan.setLevel("DES");
		designationCommonBEan.getLocationBeans().add(0, locationBean);
	}

	/**
	 * Requests all location, organisation and designation lists in one call, sending every current
	 * id. A JSON error is printed and the partly filled object is still sent. Without a
	 * connection, only the no-internet notice appears and the spinners keep their placeholder
	 * entries.
	 */
	private void hitForAllArrays(){
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "clt-user-location-arr");
			jsonObject.put("l1refid", l1id);
			jsonObject.put("l2refid", l2id);
			jsonObject.put("l3refid", l3id);
			jsonObject.put("l4refid", l4id);
			jsonObject.put("l5refid", l5id);
			jsonObject.put("orgrefid", orgid);
			jsonObject.put("desgrefid", desid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestBean.setActivity(VerifyCertificateDetailsActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setDialogShow(true);
		requestBean.setMethod("fetch_user_details");
		if(ConnectionStatus.isInternetOn(VerifyCertificateDetailsActivity.this)) {
			NetworkCallForProfile networkCallForProfile = new NetworkCallForProfile(requestBean, VerifyCertificateDetailsActivity.this);
			networkCallForProfile.execute();
		}else{
			com.zalvilin.utils.Utils.noInternetConnection(VerifyCertificateDetailsActivity.this);
		}
	}

	/**
	 * Merges a successful reply into the existing lists, then redraws the spinners and the field
	 * screen. Entries are appended after what each bean already holds, so L1 and L2 keep their
	 * placeholder from initialization at position 0. Labels and levels for L1 to L5 come from the
	 * reply, while organisation and designation keep their local labels. A null or non-success
	 * reply changes nothing.
	 */
	public void responseForAllArrays(UserEnrollCommonBean bean) {
		if(bean!= null && bean.getStatus().equalsIgnoreCase("success")){
			if(bean.getL1Bean()!= null) {
				l1Bean.getLocationBeans().addAll(bean.getL1Bean().getLocationBeans());
                l1Bean.setLabel(bean.getL1Bean().getLabel());
                l1Bean.setLevel(bean.getL1Bean().getLevel());
                
                // Where the list does not start with the placeholder, as for L3 to L5, which get
                // none at initialization, one is inserted using the reply's label. Example: an L3
                // list holding entries 12 and 15 after the append becomes -2, 12, 15.
                if(l1Bean!=null && l1Bean.getLocationBeans().size() > 0 && l1Bean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(getResources().getString(R.string.select_a_) + " " + l1Bean.getLabel());
                    locationBean.setId(-2);
                    if(l1Bean!= null && l1Bean.getLocationBeans()!= null && (l1Bean.getLocationBeans().size() == 0 || l1Bean.getLocationBeans().get(0).getId() != -2)) {
                        l1Bean.getLocationBeans().add(0, locationBean);
                    }
                }

            }
			if(bean.getL2Bean()!= null) {
				l2Bean.getLocationBeans().addAll(bean.getL2Bean().getLocationBeans());
                l2Bean.setLabel(bean.getL2Bean().getLabel());
                l2Bean.setLevel(bean.getL2Bean().getLevel());
                
                if(l2Bean!=null && l2Bean.getLocationBeans().size() > 0 && l2Bean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(getResources().getString(R.string.select_a_) + " " + l2Bean.getLabel());
                    locationBean.setId(-2);
                    if(l2Bean!= null && l2Bean.getLocationBeans()!= null && (l2Bean.getLocationBeans().size() == 0 || l2Bean.getLocationBeans().get(0).getId() != -2)) {
                        l2Bean.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			if(bean.getL3Bean()!= null) {
				l3Bean.getLocationBeans().addAll(bean.getL3Bean().getLocationBeans());
                l3Bean.setLabel(bean.getL3Bean().getLabel());
                l3Bean.setLevel(bean.getL3Bean().getLevel());
                
                if(l3Bean!=null && l3Bean.getLocationBeans().size() > 0 && l3Bean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(getResources().getString(R.string.select_a_) + " " + l3Bean.getLabel());
                    locationBean.setId(-2);
                    
                    if(l3Bean!= null && l3Bean.getLocationBeans()!= null && (l3Bean.getLocationBeans().size() == 0 || l3Bean.getLocationBeans().get(0).getId() != -2)) {
                        l3Bean.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			if(bean.getL4Bean()!= null) {
				l4Bean.getLocationBeans().addAll(bean.getL4Bean().getLocationBeans());
                l4Bean.setLabel(bean.getL4Bean().getLabel());
                l4Bean.setLevel(bean.getL4Bean().getLevel());
                
                if(l4Bean!=null && l4Bean.getLocationBeans().size() > 0 && l4Bean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(getResources().getString(R.string.select_a_) + " " + l4Bean.getLabel());
                    locationBean.setId(-2);
                    
                    if(l4Bean!= null && l4Bean.getLocationBeans()!= null && (l4Bean.getLocationBeans().size() == 0 || l4Bean.getLocationBeans().get(0).getId() != -2)) {
                        l4Bean.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			if(bean.getL5Bean()!= null) {
				l5Bean.getLocationBeans().addAll(bean.getL5Bean().getLocationBeans());
                l5Bean.setLabel(bean.getL5Bean().getLabel());
                l5Bean.setLevel(bean.getL5Bean().getLevel());
                
                if(l5Bean!=null && l5Bean.getLocationBeans().size() > 0 && l5Bean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(getResources().getString(R.string.select_a_) + " " + l5Bean.getLabel());
                    locationBean.setId(-2);
                    
                    if(l5Bean!= null && l5Bean.getLocationBeans()!= null && (l5Bean.getLocationBeans().size() == 0 || l5Bean.getLocationBeans().get(0).getId() != -2)) {
                        l5Bean.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			if(bean.getOrgBean()!= null) {
				organizationCommonBean.getLocationBeans().addAll(bean.getOrgBean().getLocationBeans());
                organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
                organizationCommonBean.setLevel("ORG");
                if(organizationCommonBean!=null && organizationCommonBean.getLocationBeans().size() > 0 && organizationCommonBean.getLocationBeans().get(0).getId()!=-2) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setName(""+getResources().getString(R.string.select_an_organisation));
                    locationBean.setId(-2);
                    if(organizationCommonBean!= null && organizationCommonBean.getLocationBeans()!= null && (organizationCommonBean.getLocationBeans().size() == 0 || organizationCommonBean.getLocationBeans().get(0).getId() != -2)) {
                        organizationCommonBean.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			if(bean.getDesgBean()!= null) {
				designationCommonBEan.getLocationBeans().addAll(bean.getDesgBean().getLocationBeans());
                designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
                designationCommonBEan.setLevel("DES");
                if(designationCommonBEan!=null && designationCommonBEan.getLocationBeans().size() > 0 && designationCommonBEan.getLocationBeans().get(0).getId()!=-2) {
                    DesignationEnrollBean locationBean = new DesignationEnrollBean();
                    locationBean.setName(""+getResources().getString(R.string.select_a_designation));
                    locationBean.setId(-2);
                    if(designationCommonBEan!= null && designationCommonBEan.getLocationBeans()!= null && (designationCommonBEan.getLocationBeans().size() == 0 || designationCommonBEan.getLocationBeans().get(0).getId() != -2)) {
                        designationCommonBEan.getLocationBeans().add(0, locationBean);
                    }
                }
            }
			// Spinners are refreshed first; settingUI then opens the first unconfirmed field, now
			// using the labels from the reply.
			initialSpinners();
			settingUI();
		}
	}
	
	/**
	 * Creates each adapter on first use and updates it afterwards, skipping null beans. It then
	 * restores each spinner's selection from the working ids. An id of -2 selects position 0, the
	 * placeholder, and an id missing from the list leaves the current selection as it is.
	 */
	private void initialSpinners() {
		if(l1Adapter == null) {
			l1Adapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, l1Bean);
			l1Spinner.setAdapter(l1Adapter);
		} else {
			l1Adapter.update(l1Bean);
		}
		
		if(l2Adapter == null) {
			l2Adapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, l2Bean);
			l2Spinner.setAdapter(l2Adapter);
		} else {
			l2Adapter.update(l2Bean);
		}
		
		if(l3Bean != null) {
            if (l3Adapter == null) {
                l3Adapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, l3Bean);
                l3Spinner.setAdapter(l3Adapter);
            } else {
                l3Adapter.update(l3Bean);
            }
        }
		
		if(l4Bean != null) {
            if (l4Adapter == null) {
                l4Adapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, l4Bean);
                l4Spinner.setAdapter(l4Adapter);
            } else {
                l4Adapter.update(l4Bean);
            }
        }
		
		if(l5Bean != null) {
            if (l5Adapter == null) {
                l5Adapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, l5Bean);
                l5Spinner.setAdapter(l5Adapter);
            } else {
                l5Adapter.update(l5Bean);
            }
        }

		if(organizationCommonBean != null) {
			if (organizationAdapter == null) {
				organizationAdapter = new LocationAdapter(VerifyCertificateDetailsActivity.this, organizationCommonBean);
				orgSpinner.setAdapter(organizationAdapter);
			} else {
				organizationAdapter.update(organizationCommonBean);
			}
		}

		if(designationCommonBEan != null) {
			if (designationAdapter == null) {
				designationAdapter = new DesiginationEnrollAdapter(VerifyCertificateDetailsActivity.this, designationCommonBEan);
				designationSpinner.setAdapter(designationAdapter);
			} else {
				designationAdapter.update(designationCommonBEan);
			}
		}
		
		// Example: l1id 7 found at index 3 selects position 3, while an l1id of 7 absent from the
		// list leaves the spinner where it was.
		if(l1id != -2 && l1Bean != null && l1Bean.getLocationBeans() != null){
			for(int counter=0; counter < l1Bean.getLocationBeans().size();counter ++){
				if(l1id == l1Bean.getLocationBeans().get(counter).getId()){
					l1Spinner.setSelection(counter);
					break;
				}
			}
		}else{
				l1Spinner.setSelection(0);
		}
		
		if(l2id != -2 && l2Bean != null && l2Bean.getLocationBeans() != null){
			for(int counter=0; counter < l2Bean.getLocationBeans().size();counter ++){
				if(l2id == l2Bean.getLocationBeans().get(counter).getId()){
					l2Spinner.setSelection(counter);
					break;
				}
			}
		}else{
				l2Spinner.setSelection(0);
		}
		
		if(l3id != -2 && l3Bean != null && l3Bean.getLocationBeans() != null){
			for(int counter=0; counter < l3Bean.getLocationBeans().size();counter ++){
				if(l3id == l3Bean.getLocationBeans().get(counter).getId()){
					l3Spinner.setSelection(counter);
					break;
				}
			}
		}else{
				l3Spinner.setSelection(0);
		}
		
		if(l4id != -2 && l4Bean != null && l4Bean.getLocationBeans() != null){
			for(int counter=0; counter < l4Bean.getLocationBeans().size();counter ++){
				if(l4id == l4Bean.getLocationBeans().get(counter).getId()){
					l4Spinner.setSelection(counter);
					break;
				}
			}
		}else{
				l4Spinner.setSelection(0);
		}
		
		if(l5id != -2 && l5Bean != null && l5Bean.getLocationBeans() != null){
			for(int counter=0; counter < l5Bean.getLocationBeans().size();counter ++){
				if(l5id == l5Bean.getLocationBeans().get(counter).getId()){
					l5Spinner.setSelection(counter);
					break;
				}
			}
		}else{
				l5Spinner.setSelection(0);
		}

		if(orgid != -2 && organizationCommonBean != null && organizationCommonBean.getLocationBeans() != null){
			for(int counter=0; counter < organizationCommonBean.getLocationBeans().size();counter ++){
				if(orgid == organizationCommonBean.getLocationBeans().get(counter).getId()){
					orgSpinner.setSelection(counter);
					break;
				}
			}
		}else{
				orgSpinner.setSelection(0);
		}

		if(desid != -2 && designationCommonBEan != null && designationCommonBEan.getLocationBeans() != null){
			for(int counter=0; counter < designationCommonBEan.getLocationBeans().size();counter ++){
				if(desid == designationCommonBEan.getLocationBeans().get(counter).getId()){
					designationSpinner.setSelection(counter);
					break;
				}
			}
		}else{
				designationSpinner.setSelection(0);
		}
	}
	
	/**
	 * Asks for the child list of the given level, sending its level code, id and name.
	 * responseForLocation picks the bean to replace from the level named in the reply it receives,
	 * not from the level sent here.
	 */
	private void hitForLocation(String level, int levelId,String label){
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "clt-get-child-by-location");
			jsonObject.put("parentlevel",level);	
			jsonObject.put("parentid", levelId);
			jsonObject.put("parentlabel", label);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestBean.setActivity(VerifyCertificateDetailsActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setDialogShow(true);
		requestBean.setMethod("fetch_location");
		if(ConnectionStatus.isInternetOn(VerifyCertificateDetailsActivity.this)) {
			NetworkCallForProfile networkCallForProfile = new NetworkCallForProfile(requestBean, VerifyCertificateDetailsActivity.this);
			networkCallForProfile.execute();
		}else{
			com.zalvilin.utils.Utils.noInternetConnection(VerifyCertificateDetailsActivity.this);
		}
	}

	/**
	 * Replaces the whole bean for the level named in the reply, inserts a placeholder at position
	 * 0 if the list lacks one, then refreshes the spinners. Unlike responseForAllArrays, the
	 * previous entries are discarded rather than appended to, and settingUI is not called.
	 */
	public void responseForLocation(LocationCommonBean bean) {
		if(bean!= null && bean.getStatus()!= null && bean.getStatus().equalsIgnoreCase("success")){
			// One placeholder object is shared by the branches; the level strings differ, so at
			// most one branch matches and inserts it.
			LocationBean locationBean = new LocationBean();

            locationBean.setId(-2);
            
			if(bean.getLevel().equalsIgnoreCase("L1")){
				l1Bean = bean;
                locationBean.setName(getResources().getString(R.string.select_a_) +" " + l1Bean.getLabel());
                
                if(l1Bean!= null && l1Bean.getLocationBeans()!= null && (l1Bean.getLocationBeans().size() == 0 || l1Bean.getLocationBeans().get(0).getId() != -2)) {
                    l1Bean.getLocationBeans().add(0, locationBean);
                }
			}
			if(bean.getLevel().equalsIgnoreCase("L2")){
                l2Bean = bean;
                locationBean.setName(getResources().getString(R.string.select_a_) +" " + l2Bean.getLabel());
                if(l2Bean!= null && l2Bean.getLocationBeans()!= null && (l2Bean.getLocationBeans().size() == 0 || l2Bean.getLocationBeans().get(0).getId() != -2)) {
                    l2Bean.getLocationBeans().add(0, locationBean);
                }
            }
			if(bean.getLevel().equalsIgnoreCase("L3")){
                l3Bean = bean;
                locationBean.setName(getResources().getString(R.string.select_a_) +" " + l3Bean.getLabel());
                if(l3Bean!= null && l3Bean.getLocationBeans()!= null && (l3Bean.getLocationBeans().size() == 0 || l3Bean.getLocationBeans().get(0).getId() != -2)) {
                    l3Bean.getLocationBeans().add(0, locationBean);
                }
            }
			if(bean.getLevel().equalsIgnoreCase("L4")){
                l4Bean = bean;
                locationBean.setName(getResources().getString(R.string.select_a_) +" " + l4Bean.getLabel());
                if(l4Bean!= null && l4Bean.getLocationBeans()!= null && (l4Bean.getLocationBeans().size() == 0 || l4Bean.getLocationBeans().get(0).getId() != -2)) {
                    l4Bean.getLocationBeans().add(0, locationBean);
                }
            }
			if(bean.getLevel().equalsIgnoreCase("L5")){
                l5Bean = bean;
                locationBean.setName(getResources().getString(R.string.select_a_) +" " + l5Bean.getLabel());
                if(l5Bean!= null && l5Bean.getLocationBeans()!= null && (l5Bean.getLocationBeans().size() == 0 || l5Bean.getLocationBeans().get(0).getId() != -2)) {
                    l5Bean.getLocationBeans().add(0, locationBean);
                }
            }
			initialSpinners();
		}
	}

	/**
	 * Fetches the organisations for the chosen L1 and L2; the L2 listener calls it right after its
	 * location request.
	 */
	private void hitForOrganization(int l1refid ,int l2refid) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "get-orgs-by-location");
			jsonObject.put("l1refid",l1refid);
			jsonObject.put("l2refid", l2refid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestBean.setActivity(VerifyCertificateDetailsActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setDialogShow(true);
		requestBean.setMethod("fetch_organization");
		if(ConnectionStatus.isInternetOn(VerifyCertificateDetailsActivity.this)) {
			NetworkCallForProfile networkCallForProfile = new NetworkCallForProfile(requestBean, VerifyCertificateDetailsActivity.this);
			networkCallForProfile.execute();
		}else{
			com.zalvilin.utils.Utils.noInternetConnection(VerifyCertificateDetailsActivity.this);
		}
	}

	/**
	 * Replaces the organisation list with the reply and forces the local label and level. It
	 * inserts the placeholder at position 0 without first checking for one, unlike the location
	 * handlers.
	 */
	public void responseForOrganization(LocationCommonBean bean) {
		if(bean!= null && bean.getStatus()!= null && bean.getStatus().equalsIgnoreCase("success")){
			LocationBean locationBean = new LocationBean();

			locationBean.setId(-2);
			locationBean.setName(""+getResources().getString(R.string.select_an_organisation));
			organizationCommonBean = bean;
			organizationCommonBean.setLabel(""+getResources().getString(R.string.organisation));
			organizationCommonBean.setLevel("ORG");
			organizationCommonBean.getLocationBeans().add(0, locationBean);
			initialSpinners();
		}
	}

	/**
	 * Fetches the designations for L1, L2 and the chosen organisation; the organisation listener
	 * calls it after resetting desid.
	 */
	private void hitForDesignation(int l1refid ,int l2refid ,int orgrefid) {
		RequestBean requestBean = new RequestBean();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("opcode", "get-desgs-by-org");
			jsonObject.put("l1refid",l1refid);
			jsonObject.put("l2refid", l2refid);
			jsonObject.put("orgrefid", orgrefid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		requestBean.setActivity(VerifyCertificateDetailsActivity.this);
		requestBean.setJsonRequest(jsonObject);
		requestBean.setDialogShow(true);
		requestBean.setMethod("fetch_designation");
		if(ConnectionStatus.isInternetOn(VerifyCertificateDetailsActivity.this)) {
			NetworkCallForProfile networkCallForProfile = new NetworkCallForProfile(requestBean, VerifyCertificateDetailsActivity.this);
			networkCallForProfile.execute();
		}else{
			com.zalvilin.utils.Utils.noInternetConnection(VerifyCertificateDetailsActivity.this);
		}
	}

	/**
	 * Same pattern as the organisation reply: the list is replaced, relabelled locally and given a
	 * placeholder at position 0.
	 */
	public void responseForDesignation(DesignationEnrollCommonBean bean) {
		if(bean!= null && bean.getStatus()!= null && bean.getStatus().equalsIgnoreCase("success")){
			DesignationEnrollBean locationBean = new DesignationEnrollBean();

			locationBean.setId(-2);
			locationBean.setName(""+getResources().getString(R.string.select_a_designation));
			designationCommonBEan = bean;
			designationCommonBEan.setLabel(""+getResources().getString(R.string.designation_new));
			designationCommonBEan.setLevel("DES");
			designationCommonBEan.getLocationBeans().add(0, locationBean);
			initialSpinners();
		}
	}
	
	/**
	 * Wires every handler; it relies on the ButterKnife views being bound and on initialization
	 * having found the rest.
	 */
	private void listener() {
		// Touching or tapping the dim area behind the conflict panel hides the panel.
		transView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				snackBar.setVisibility(View.GONE);
				return false;
			}
		});
		
		transView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				snackBar.setVisibility(View.GONE);
			}
		});
		
		actualSnackBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// An empty click listener makes the panel itself clickable, so taps inside it are consumed
		// instead of reaching the dim view behind it and closing the panel.
		actualSnackBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		snackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				snackBar.setVisibility(View.GONE);
			}
		});
		
		// Choosing an L1 resets every dependent id to -2 and every value to "", because all lower
		// lists and the school depend on it. The placeholder (-2) is ignored, so setSelection(0)
		// during setup does not clear anything. Spinners fire again when initialSpinners redraws
		// them after each answer, so the value already held is ignored too (as on the profile
		// screen), or every answer would clear the lower levels and ask again.
		l1Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) l1Spinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != l1id) {
					l1id = selectedBean.getId();
                    l1value = selectedBean.getName();
					l2id = -2;
					l3id = -2;
					l4id = -2;
					l5id = -2;
					orgid = -2;
					desid = -2;
					l2value = "";
					l3value = "";
					l4value = "";
					l5value = "";
					orgvalue = "";
					desgvalue = "";
                    schoolAddress = "";

					schoolName.setText("");//for school name
					schoolId = -2;//for school name
					hitForLocation("L1", selectedBean.getId(),""+selectedBean.getName());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Choosing an L2 clears everything below it and the school. It then requests both the L3
		// list and the organisations for the new L1 and L2 pair.
		l2Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) l2Spinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != l2id) {
					l2id = selectedBean.getId();
                    l2value = selectedBean.getName();
					l3id = -2;
					l4id = -2;
					l5id = -2;
					orgid = -2;
					desid = -2;
					l3value = "";
					l4value = "";
					l5value = "";
					orgvalue = "";
					desgvalue = "";
                    schoolAddress = "";

					schoolName.setText("");//for school name
					schoolId = -2;//for school name

					hitForLocation("L2", selectedBean.getId(),""+selectedBean.getName());
					hitForOrganization(l1id,l2id);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Clears L4, L5 and the school but keeps organisation and designation. Choosing the entry
		// with id -3 opens the box for typing a name instead of requesting children.
		l3Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) l3Spinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != l3id) {
					l3id = selectedBean.getId();
                    l3value = selectedBean.getName();
					l4id = -2;
					l5id = -2;
					l4value = "";
					l5value = "";

					schoolAddress = "";
					schoolName.setText("");//for school name
					schoolId = -2;//for school name

					if(l3id == -3){
						showEditableBox("L3");
					}else{
						hitForLocation("L3", selectedBean.getId(),""+selectedBean.getName());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		l4Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) l4Spinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != l4id) {
					l4id = selectedBean.getId();
                    l4value = selectedBean.getName();
					l5id = -2;
					l5value = "";

					schoolAddress = "";
					schoolName.setText("");//for school name
					schoolId = -2;//for school name

					if(l4id == -3){
						showEditableBox("L4");
					}else{
						hitForLocation("L4", selectedBean.getId(),""+selectedBean.getName());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		l5Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) l5Spinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != l5id) {
					l5id = selectedBean.getId();
                    l5value = selectedBean.getName();

					schoolAddress = "";
					schoolName.setText("");//for school name
					schoolId = -2;//for school name
					if(l5id == -3){
						showEditableBox("L5");
					}else{
						hitForLocation("L5", selectedBean.getId(),""+selectedBean.getName());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Resets designation and fetches the designations for the new organisation; placeholder
		// picks and repeated picks are ignored.
		orgSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationBean selectedBean = (LocationBean) orgSpinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2 && selectedBean.getId() != orgid) {
					orgid = selectedBean.getId();
					orgvalue = selectedBean.getName();
					desid = -2;
					desgvalue = "";
					hitForDesignation(l1id, l2id, orgid);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Designation is the last level, so a real pick is only recorded, with nothing below it to
		// reset or fetch.
		designationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationEnrollBean selectedBean = (DesignationEnrollBean) designationSpinner.getSelectedItem();
				if (selectedBean != null && selectedBean.getId() != -2) {
					desid = selectedBean.getId();
					desgvalue = selectedBean.getName();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Starts the field flow: hides the start button, swaps the heading text, hides the
		// congratulation image and opens the first unconfirmed field.
		verifyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyBtn.setVisibility(View.GONE);
				forCompliting.setText(""+getResources().getString(R.string.just_few_steps));
				findViewById(R.id.iv_congratulations).setVisibility(View.GONE);
				settingUI();
			}
		});

		// Touching a spinner calls performClick to open its dropdown, and returning false lets the
		// spinner handle the touch as well; the six spinners below repeat this.
		l1Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				l1Spinner.performClick();
				return false;
			}
		});

		l2Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				l2Spinner.performClick();
				return false;
			}
		});
		
		l3Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				l3Spinner.performClick();
				return false;
			}
		});
		
		l4Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				l4Spinner.performClick();
				return false;
			}
		});
		
		l5Spinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				l5Spinner.performClick();
				return false;
			}
		});
		
		orgSpinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				orgSpinner.performClick();
				return false;
			}
		});


		designationSpinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				designationSpinner.performClick();
				return false;
			}
		});
		
		// Saves the shown value under the field's key; settingUI then moves to the next
		// unconfirmed field, and the scroll view jumps to the bottom. Invalid input shows a toast
		// and stores nothing, so settingUI reopens the same field.
		doneBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int certType = (Integer) v.getTag();
				
				if(certType == CERT_SALUTAION){
					// The salutation is stored as shown, with no empty check. None and the
					// not-applicable text are turned into an empty string only when values are
					// compared and submitted.
					String salutationString = salutationSpinner.getSelectedItem().toString();
					singleton.getSharedPreferences().edit().putString(CERT_SAL_KEY, salutationString).commit();
				}else if(certType == CERT_NAME){
					String certName = fieldEt.getText().toString().trim();
					if(certName.equalsIgnoreCase("")) {
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else{
						singleton.getSharedPreferences().edit().putString(CERT_NAME_KEY,certName).commit();
					}
				}else if(certType == CERT_SCHOOL){
					String schoolNameString = schoolName.getText().toString().trim();
					if(schoolNameString.equalsIgnoreCase("")) {
						ToastLayout.show(VerifyCertificateDetailsActivity.this, "" + getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else{
						singleton.getSharedPreferences().edit().putString(CERT_SCHOOL_KEY,schoolNameString).commit();
					}
				}else if(certType == CERT_L1){
					LocationBean selectedBean = (LocationBean) l1Spinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					// Entries whose name starts with the "select a" text plus a space are
					// placeholders, and they are rejected like an empty name.
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_L1_BEAN_KEY, selectedString).commit();
					}
				}else if(certType == CERT_L2){
					LocationBean selectedBean = (LocationBean) l2Spinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_L2_BEAN_KEY, selectedString).commit();
					}
				}else if(certType == CERT_L3){
					LocationBean selectedBean = (LocationBean) l3Spinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_L3_BEAN_KEY, selectedString).commit();
					}
				}else if(certType == CERT_L4){
					LocationBean selectedBean = (LocationBean) l4Spinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_L4_BEAN_KEY, selectedString).commit();
					}
				}else if(certType == CERT_L5){
					LocationBean selectedBean = (LocationBean) l5Spinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_L5_BEAN_KEY, selectedString).commit();
					}
				}else if(certType == CERT_ORGANIZATION){
					LocationBean selectedBean = (LocationBean) orgSpinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_ORGANIZATION_KEY, selectedString).commit();
					}
				}else if(certType == CERT_DESIGNATION){
					DesignationEnrollBean selectedBean = (DesignationEnrollBean) designationSpinner.getSelectedItem();
					String selectedString = "";
					if(selectedBean!= null && selectedBean.getName()!= null){
						selectedString = selectedBean.getName();
					}
					if(selectedString.startsWith(getResources().getString(R.string.select_a_)+" ") || selectedString.equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, ""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
					}else {
						singleton.getSharedPreferences().edit().putString(CERT_DESIGNATION_KEY, selectedString).commit();
					}
				}
				settingUI();
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
		
		// Lets the user change the field in the editor. Spinners open their dropdown, the name box
		// gets focus and the keyboard, and school opens the picker. settingUI then redraws the
		// screen.
		changeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int certType = (Integer) v.getTag();
				
				if(certType == CERT_SALUTAION){
					salutationSpinner.performClick();
				}else if(certType == CERT_NAME){
					fieldEt.requestFocus();
					try{
					// Keyboard errors are ignored; the box keeps focus, so tapping it still brings
					// up input.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(fieldEt, InputMethodManager.SHOW_IMPLICIT);
					}catch(Exception e){}
				}else if(certType == CERT_SCHOOL){
					// The picker receives copies of the ids normalised as for submission. Any id
					// below -2 becomes -3, and -1 at L3 or L4 forces the levels below it to -1.
					// Example: l3id -5, l4id -2 and l5id -2 are sent as -3, -2, -2, while l3id -1
					// with l4id 7 sends -1, -1, -1. The fields themselves stay unchanged.
					int temp_l1id = l1id;
					int temp_12id = l2id;
					int temp_l3id = l3id;
					int temp_l4id = l4id;
					int temp_l5id = l5id;
					
					if(temp_l3id < -2){
						temp_l3id = -3;
					}
					if(temp_l4id < -2){
						temp_l4id = -3;
					}
					if(temp_l5id < -2){
						temp_l5id = -3;
					}
					
					if(temp_l3id == -1){
						temp_l3id = -1;
						temp_l4id = -1;
						temp_l5id = -1;
					}
					if(temp_l4id == -1){
						temp_l4id = -1;
						temp_l5id = -1;
					}
					if(temp_l5id == -1){
						temp_l5id = -1;
					}
					
					Intent nextIntent = new Intent(VerifyCertificateDetailsActivity.this, SchoolNameSelectionActivity.class);
					nextIntent.putExtra("school_name", schoolName.getText().toString().trim());
					nextIntent.putExtra("trnrefid", -1);
					nextIntent.putExtra("l1refid", temp_l1id);
					nextIntent.putExtra("l2refid", temp_12id);
					nextIntent.putExtra("l3refid", temp_l3id);
					nextIntent.putExtra("l4refid", temp_l4id);
					nextIntent.putExtra("l5refid", temp_l5id);
					// The picker opens only once L1 and L2 hold real ids above 0; the placeholder
					// -2 shows the prompt instead. Request code 10 is used.
					if(temp_l1id > 0 && temp_12id > 0) {
						startActivityForResult(nextIntent, 10);
					}else{
						ToastLayout.show(VerifyCertificateDetailsActivity.this, "Please provide country and state first",ToastLayout.sDuration);
					}
				}else if(certType == CERT_L1){
					l1Spinner.performClick();
				}else if(certType == CERT_L2){
					l2Spinner.performClick();
				}else if(certType == CERT_L3){
					l3Spinner.performClick();
				}else if(certType == CERT_L4){
					l4Spinner.performClick();
				}else if(certType == CERT_L5){
					l5Spinner.performClick();
				}else if(certType == CERT_ORGANIZATION){
					orgSpinner.performClick();
				}else if(certType == CERT_DESIGNATION){
					designationSpinner.performClick();
				}
				settingUI();
			}
		});

		// Same launch as Change does for the school field, so tapping the school text also opens
		// the picker.
		schoolName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int temp_l1id = l1id;
				int temp_12id = l2id;
				int temp_l3id = l3id;
				int temp_l4id = l4id;
				int temp_l5id = l5id;

				if(temp_l3id < -2){
					temp_l3id = -3;
				}
				if(temp_l4id < -2){
					temp_l4id = -3;
				}
				if(temp_l5id < -2){
					temp_l5id = -3;
				}

				if(temp_l3id == -1){
					temp_l3id = -1;
					temp_l4id = -1;
					temp_l5id = -1;
				}
				if(temp_l4id == -1){
					temp_l4id = -1;
					temp_l5id = -1;
				}
				if(temp_l5id == -1){
					temp_l5id = -1;
				}

				Intent nextIntent = new Intent(VerifyCertificateDetailsActivity.this, SchoolNameSelectionActivity.class);
				nextIntent.putExtra("school_name", schoolName.getText().toString().trim());
				nextIntent.putExtra("trnrefid", -1);
				nextIntent.putExtra("l1refid", temp_l1id);
				nextIntent.putExtra("l2refid", temp_12id);
				nextIntent.putExtra("l3refid", temp_l3id);
				nextIntent.putExtra("l4refid", temp_l4id);
				nextIntent.putExtra("l5refid", temp_l5id);
				if(temp_l1id > 0 && temp_12id > 0) {
					startActivityForResult(nextIntent, 10);
				}else{
					ToastLayout.show(VerifyCertificateDetailsActivity.this, "Please provide country and state first",ToastLayout.sDuration);
				}
			}
		});
		
		
		// Preview hands over to submitForm, which decides between sending a correction and opening
		// the certificate.
		previewBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					submitForm();

			}
		});

		// The button's tag, set by showEditableBox, names the level that the typed entry belongs
		// to.
		snackBtnEditBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();

				String inputText = editBoxForNotInList.getText().toString().trim();
				if(inputText.equalsIgnoreCase("")){
					ToastLayout.show(VerifyCertificateDetailsActivity.this,""+getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
				}else{
					snackBarEditBox.setVisibility(View.GONE);
					LocationBean locationBean = new LocationBean();
					locationBean.setName(""+editBoxForNotInList.getText().toString().trim());
					// User-typed entries get ids of -4 and below, inserted right after the "select" entry.
					if(tag.equalsIgnoreCase("L3")){
						// Example: a list of -2, 31, ... has no typed entry at index 1, so the new
						// entry gets -4. The next typed entry finds -4 there and gets -5, so typed
						// ids stay distinct.
						int id = l3Bean.getLocationBeans().get(1).getId();
						if(id > -4){
							locationBean.setId(-4);
						}else{
							locationBean.setId(id-1);
						}
						l3Bean.getLocationBeans().add(1, locationBean);
						// The working id and name are set before initialSpinners selects the new
						// entry. The L3 listener therefore sees the id it already holds and
						// neither resets the lower levels nor requests children.
						l3id = locationBean.getId();
						l3value = locationBean.getName();
					}else if(tag.equalsIgnoreCase("L4")){
						int id = l4Bean.getLocationBeans().get(1).getId();
						if(id > -4){
							locationBean.setId(-4);
						}else{
							locationBean.setId(id-1);
						}
						l4Bean.getLocationBeans().add(1, locationBean);
						l4id = locationBean.getId();
						l4value = locationBean.getName();
					}else if(tag.equalsIgnoreCase("L5")) {
						int id = l5Bean.getLocationBeans().get(1).getId();
						if (id > -4) {
							locationBean.setId(-4);
						} else {
							locationBean.setId(id - 1);
						}
						l5Bean.getLocationBeans().add(1, locationBean);
						l5id = locationBean.getId();
						l5value = locationBean.getName();
					}
					initialSpinners();
					settingUI();
				}
			}
		});

		// Touching or tapping outside the typed-entry box closes it without adding anything. The
		// inner box below absorbs its own taps in the same way as the conflict panel.
		transViewEditBox.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				snackBarEditBox.setVisibility(View.GONE);
				return false;
			}
		});

		transViewEditBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				snackBarEditBox.setVisibility(View.GONE);
			}
		});

		actualSnackBarEditBox.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		actualSnackBarEditBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Shows the typed-entry box for L3, L4 or L5, tags its OK button with that level and clears
	 * the text. The lower level beans are set to null because a typed entry has no children, so
	 * initialSpinners stops refreshing those spinners. settingUI then redraws, and with the id
	 * below -2 the lower levels are no longer asked for.
	 */
	private void showEditableBox(String whichType) {

		snackBarEditBox.setVisibility(View.VISIBLE);
		actualSnackBarEditBox.startAnimation(slide_up);

		snackBtnEditBox.setTag(whichType);

		editBoxForNotInList.setText("");
		if(whichType.equalsIgnoreCase("L3")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l3Bean.getLabel());
			intializeL4Bean();
			intializeL5Bean();
		}else if(whichType.equalsIgnoreCase("L4")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l4Bean.getLabel());
			intializeL5Bean();
		}else if(whichType.equalsIgnoreCase("L5")){
			editBoxForNotInList.setHint("");
			editBoxHintHeader.setHint(""+l4Bean.getLabel());
		}
		settingUI();
	}

	/**
	 * Re-reads the certificate row to see whether a correction request is pending. If one is, an
	 * alert explains it and nothing is sent. Otherwise changed values go to the server through
	 * hitToNetwork, and unchanged ones open the certificate with directtoviewcerti false.
	 */
	public void submitForm(){
		CertDetailBean  certDetailBeanTemp = new CertDetailBean();
		certDetailBeanTemp = new AccessDatabaseTables().getCertificateDetailFromTrbRefid(VerifyCertificateDetailsActivity.this, certDetailBean.getTrbrefid());
		if (certDetailBeanTemp.isStatusType()) {
			CommonDialogBean commonDialogBean = new CommonDialogBean();
			commonDialogBean.setMainText(getResources().getString(R.string.a_request_to_correct_certificate_details_is_already_under_process_please_wait_for_some_time));
			commonDialogBean.setOkText(getResources().getString(R.string.ok));
			commonDialogBean.setHeaderText(getResources().getString(R.string.alert));
			commonDialogBean.setDialogSequence(2);
			CommonDialog commonDialog = new CommonDialog(VerifyCertificateDetailsActivity.this, commonDialogBean);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		} else {
			Boolean theTotalResult = methodForAnyChangeInFields();
			if(theTotalResult){
				hitToNetwork();
			}else {
				openCerti(false);
			}
		}
	}
	
	/**
	 * Compares each required confirmed value with a fresh database copy of the profile,
	 * case-insensitively, and returns true if any differs. Example: a stored name "A B" against a
	 * profile "a b" counts as unchanged, while an unconfirmed L1, stored as an empty string,
	 * against a non-empty profile value counts as changed. When cerBits is non-empty it reads up
	 * to index 8.
	 */
	private boolean methodForAnyChangeInFields(){
		ProfileInformationBean tempProfileBean = new ProfileInformationBean();
		tempProfileBean = new AccessDatabaseTables().getProfileInformationForEnrollment(VerifyCertificateDetailsActivity.this, singleton.getSharedPreferences().getInt("usmrefid", 0), chapterTopicBean.getTrnRefid());
		
		String salutation = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
		String certName = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
		String schoolName = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
		String l1 = singleton.getSharedPreferences().getString(CERT_L1_BEAN_KEY, "");
		String l2 = singleton.getSharedPreferences().getString(CERT_L2_BEAN_KEY, "");
		String l3 = singleton.getSharedPreferences().getString(CERT_L3_BEAN_KEY, "");
		String l4 = singleton.getSharedPreferences().getString(CERT_L4_BEAN_KEY, "");
		String l5 = singleton.getSharedPreferences().getString(CERT_L5_BEAN_KEY, "");
		String organization = singleton.getSharedPreferences().getString(CERT_ORGANIZATION_KEY, "");
		String designation = singleton.getSharedPreferences().getString(CERT_DESIGNATION_KEY, "");

		// None and the not-applicable text both mean no salutation, matching how
		// validationForSubmission sends it.
		if(salutation.trim().equalsIgnoreCase("None") || salutation.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))){
			salutation = "";
		}
		
		Boolean theTotalResult = false;
		if(cerBits.length() > 0) {
			if (cerBits.charAt(0) == "1".charAt(0)) {
				if (!salutation.equalsIgnoreCase(tempProfileBean.getSalutation())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(1) == "1".charAt(0)) {
				if (!certName.equalsIgnoreCase(tempProfileBean.getCertname())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(8) == "1".charAt(0)) {
				if(!schoolName.equalsIgnoreCase(tempProfileBean.getSchoolname())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(2) == "1".charAt(0)) {
				if(!l1.equalsIgnoreCase(tempProfileBean.getL1value())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(3) == "1".charAt(0)) {
				if(!l2.equalsIgnoreCase(tempProfileBean.getL2value())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(4) == "1".charAt(0)) {
				if(!l3.equalsIgnoreCase(tempProfileBean.getL3value())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(5) == "1".charAt(0)) {
				if(!l4.equalsIgnoreCase(tempProfileBean.getL4value())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(6) == "1".charAt(0)) {
				if(!l5.equalsIgnoreCase(tempProfileBean.getL5value())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(7) == "1".charAt(0)) {
				if(!designation.equalsIgnoreCase(tempProfileBean.getDesvalue())){
					theTotalResult = true;
				}
			}
			if (cerBits.charAt(7) == "1".charAt(0)) {
				if(!organization.equalsIgnoreCase(tempProfileBean.getOrgvalue())){
					theTotalResult = true;
				}
			}
		}
		return theTotalResult;
	}
	
	/**
	 * Builds the correction request, then checks the required fields in order, showing a toast and
	 * returning null at the first gap. The JSON is filled before the checks, so a non-null result
	 * has passed all of them. Location names come from the working fields, while salutation, name
	 * and school come from preferences.
	 */
	private JSONObject validationForSubmission() {
		JSONObject jsonObject = new JSONObject();
		try {
			
			// Unlike the picker launch, this normalisation writes the fields themselves. Ids below
			// -2 collapse to -3 and a -1 at L3 or L4 carries down, so an l3id of -5 becomes -3
			// here and stays -3 afterwards.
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
			
			salutationForHit = singleton.getSharedPreferences().getString(CERT_SAL_KEY, "");
			certNameForHit = singleton.getSharedPreferences().getString(CERT_NAME_KEY, "");
			schoolNameForHit = singleton.getSharedPreferences().getString(CERT_SCHOOL_KEY, "");
			
			if(salutationForHit.trim().equalsIgnoreCase("None") || salutationForHit.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_applicable_actual))){
				salutationForHit = "";
			}

			jsonObject.put("opcode", "cl-certificate-user-action-v2");
			jsonObject.put("certrefid", certDetailBean.getCertId());
			jsonObject.put("othercorrection", "");
			jsonObject.put("actioncode", 2);
			jsonObject.put("certsalutation", salutationForHit.trim());
			jsonObject.put("certname", certNameForHit.trim());
			jsonObject.put("l1refid", l1id);
			jsonObject.put("l1value", l1value);
			jsonObject.put("l2refid", l2id);
			jsonObject.put("l2value", l2value);
			jsonObject.put("l3refid", l3id);
			jsonObject.put("l3value", l3value);
			jsonObject.put("l4refid", l4id);
			jsonObject.put("l4value", l4value);
			jsonObject.put("l5refid", l5id);
			jsonObject.put("l5value", l5value);
			jsonObject.put("orgrefid", orgid);
			jsonObject.put("desgrefid", desid);
			jsonObject.put("schoolname", schoolNameForHit.trim());
			jsonObject.put("schoolrefid", schoolId);//for school name
			jsonObject.put("schooladdress", schoolAddress);
		
			if(cerBits.length() > 0 && cerBits.charAt(0)=="1".charAt(0)) {
					// A salutation that still starts with the "select a" text counts as missing.
					if(salutationForHit.trim().equalsIgnoreCase("")|| salutationForHit.trim().startsWith(""+getResources().getString(R.string.select_a_))){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+getResources().getString(R.string.salutation),ToastLayout.sDuration);
						return null;
					}
			}
			if(cerBits.length() > 0 && cerBits.charAt(1)=="1".charAt(0)) {
				if (certNameForHit.trim().equalsIgnoreCase("")) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+getResources().getString(R.string.certificate_name),ToastLayout.sDuration);
					return null;
				}
			}
			if(cerBits.length() > 0 && cerBits.charAt(2) == "1".charAt(0)) {
				if (l1id == -2) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l1Bean.getLabel(),ToastLayout.sDuration);
					return null;
				}
			}
			if(cerBits.length() > 0 && cerBits.charAt(3) == "1".charAt(0)) {
				if (l2id == -2) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l2Bean.getLabel(),ToastLayout.sDuration);
					return null;
				}
			}
			if(cerBits.length() > 0 && cerBits.charAt(4) == "1".charAt(0)) {
				if (l3id == -2) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l3Bean.getLabel(),ToastLayout.sDuration);
					return null;
				}else if(l3id == -3){
					// A typed L3, collapsed to -3 above, needs a name that is neither empty nor
					// the not-in-list entry text.
					if(l3value.trim().equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l3Bean.getLabel(),ToastLayout.sDuration);
						return  null;
					}else if(l3value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+l3Bean.getLabel(),ToastLayout.sDuration);
						return null;
					}
				}
			}
			if(cerBits.length() > 0 && cerBits.charAt(5) == "1".charAt(0)) {
				if (l4id == -2) {
					// A missing L4 is an error only when l3id is -2 or higher; after a typed L3
					// there is no L4 list to choose from. L5 below applies the same rule to both
					// L3 and L4.
					if(l3id >= -2){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l4Bean.getLabel(),ToastLayout.sDuration);
						return null;
					}
				}else if(l4id == -3){
					if(l4value.trim().equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l4Bean.getLabel(),ToastLayout.sDuration);
						return  null;
					}else if(l4value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+l4Bean.getLabel(),ToastLayout.sDuration);
						return null;
					}
				}
			}
			if(cerBits.length() > 0 && cerBits.charAt(6) == "1".charAt(0)) {
				if (l5id == -2) {
					if(l3id >= -2 && l4id >= -2){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l5Bean.getLabel(),ToastLayout.sDuration);
						return null;
					}
				}else if(l5id == -3){
					if(l5value.trim().equalsIgnoreCase("")){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+l5Bean.getLabel(),ToastLayout.sDuration);
						return  null;
					}else if(l5value.trim().equalsIgnoreCase(""+getResources().getString(R.string.not_in_list))){
						ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_valid)+" "+l5Bean.getLabel(),ToastLayout.sDuration);
						return null;
					}
				}
			}

			if(cerBits.length() > 0 && cerBits.charAt(7)=="1".charAt(0)) {
				if (orgid == -2) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+organizationCommonBean.getLabel(),ToastLayout.sDuration);
					return null;
				}
			}
			
			if(cerBits.length() > 0 && cerBits.charAt(7)=="1".charAt(0)) {
				if (desid == -2) {
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+designationCommonBEan.getLabel(),ToastLayout.sDuration);
					return null;
				}
			}
			// School is checked only while showSchoolName holds.
			if(cerBits.length() > 0 && cerBits.charAt(8)== "1".charAt(0) && showSchoolName){
				if(schoolNameForHit.trim().equalsIgnoreCase("")){
					ToastLayout.show(VerifyCertificateDetailsActivity.this, getResources().getString(R.string.please_provide_us_your_)+" "+getResources().getString(R.string.school_name),ToastLayout.sDuration);
					return null;
				}
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
			
		return jsonObject;
	}

	/**
	 * Runs validation first; on null the toast has already been shown and nothing is sent. The
	 * in-memory profile is then updated with the submitted values, so a success reply without a
	 * profile still saves them. The request goes out with a forced progress dialog.
	 */
	public void hitToNetwork() {
		RequestBean requestBean = new RequestBean();
		JSONObject fetchURLJson = new JSONObject();

		fetchURLJson = validationForSubmission();
		if(fetchURLJson == null){
			return;
		}

			// The ForHit values are current only because validationForSubmission has just set
			// them.
			profileInformationBean.setSchoolname(schoolNameForHit.trim());

			profileInformationBean.setL1id(l1id);
			profileInformationBean.setL1value(l1value);

			profileInformationBean.setL2id(l2id);
			profileInformationBean.setL2value(l2value);

			profileInformationBean.setL3id(l3id);
			profileInformationBean.setL3value(l3value);

			profileInformationBean.setL4id(l4id);
			profileInformationBean.setL4value(l4value);

			profileInformationBean.setL5id(l5id);
			profileInformationBean.setL5value(l5value);

			profileInformationBean.setOrgid(orgid);
			profileInformationBean.setOrgvalue(orgvalue);

			profileInformationBean.setDesid(desid);
			profileInformationBean.setDesvalue(desgvalue);
			// desid is stored both as desid and as designationid on the profile.
			profileInformationBean.setDesignationid(desid);

			profileInformationBean.setSalutation(salutationForHit.trim());
			profileInformationBean.setCertname(certNameForHit.trim());


		requestBean.setJsonRequest(fetchURLJson);
		requestBean.setActivity(VerifyCertificateDetailsActivity.this);
		requestBean.setMethod("certificate_request_correction");
		requestBean.setDialogShow(true);
		requestBean.setForcedShowDialog(true);
		if(ConnectionStatus.isInternetOn(VerifyCertificateDetailsActivity.this)) {
			NetworkCallForChannelPost networkCall = new NetworkCallForChannelPost(requestBean, VerifyCertificateDetailsActivity.this);
			networkCall.execute();
		}else{
			com.zalvilin.utils.Utils.noInternetConnection(VerifyCertificateDetailsActivity.this);
		}
	}

	/**
	 * Handles the reply to the correction request. On success it saves the profile, marks the
	 * certificate reported, updates the enrollment profile, refreshes the training cards and
	 * leaves the screen. On fail it shows conflicting trainings or a message dialog, and a reply
	 * with no status offers a retry dialog.
	 */
	public void responseForUpdateProfileInformation(ConflictCommonBean bean){
		if(bean.getStatus()!= null) {
			if (bean.getStatus().equals("success")) {

				// The profile from the reply, when present, replaces the local one before both
				// database writes.
				if(bean.getProfileInformationBean()!= null){
					profileInformationBean = bean.getProfileInformationBean();
				}

				new AccessDatabaseTables().updateCertificateReported(VerifyCertificateDetailsActivity.this,certDetailBean.getCertId(),true);
				new AccessDatabaseTables().updateProfileInformation(VerifyCertificateDetailsActivity.this, profileInformationBean);

				if(bean.getTiProfileInformationBean()!= null){
					// The training and user ids are set on the enrollment profile before it is
					// saved, tying it to this training and this user.
					bean.getTiProfileInformationBean().setTrnrefid(chapterTopicBean.getTrnRefid());
					bean.getTiProfileInformationBean().setUsmrefid(profileInformationBean.getUsmrefid());
					new AccessDatabaseTables().updateProfileInformationForEnroll(VerifyCertificateDetailsActivity.this, bean.getTiProfileInformationBean());
				}
				ToastLayout.show(VerifyCertificateDetailsActivity.this, bean.getMessage(), ToastLayout.lDuration);
				// instanceof also rules out null, so the cards refresh only when a training
				// fragment is registered.
				if(singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
					singleton.getTrainingBaseFragment().updateWholeTrainingCards();
				}
				onBackPressed();
			} else if (bean != null && bean.getStatus() != null && bean.getStatus().equalsIgnoreCase("fail")) {
				if (bean.getHasConflicts()) {
					addConflictingTrainings(bean.getConflicts());
					showSnackBar();
				} else {
					new ConflictTrainingDialog(VerifyCertificateDetailsActivity.this, bean.getMessage()).show();
				}
			}
		}else{
			RetryHitDialog retryHitDialog = new RetryHitDialog(VerifyCertificateDetailsActivity.this, null);
			retryHitDialog.show();
			retryHitDialog.setCanceledOnTouchOutside(false);
		}
	}



	/**
	 * Shows the conflict panel and slides it in; addConflictingTrainings fills it beforehand.
	 */
	public void showSnackBar(){
		snackBar.setVisibility(View.VISIBLE);
		actualSnackBar.startAnimation(slide_up);
	}

	/**
	 * Rebuilds the conflict list with one inflated row per conflict, showing the logo, the course
	 * and organiser names and a type badge. Types "1" and "2" pick the two badge styles, and any
	 * other type hides the badge. The info icon carries its bean as a tag and opens the detail
	 * dialog only when there is info text or at least one reason.
	 */
	private void addConflictingTrainings(ArrayList<ConflictTrainingsBean> conflictTrainings) {
		conflictsHolder.removeAllViews();
		if (conflictTrainings != null && conflictTrainings.size() > 0) {
			for (int count = 0; count < conflictTrainings.size(); count++) {
				final ConflictTrainingsBean conflictTrainingsBean = conflictTrainings.get(count);

				View view = new View(VerifyCertificateDetailsActivity.this);
				view = getLayoutInflater().inflate(R.layout.single_conflict_training, null);

				ImageView logoIv = (ImageView) view.findViewById(R.id.iv_tra_logo);
				TextView courseNameTv = (TextView) view.findViewById(R.id.tv_course_name);
				ImageView information = (ImageView) view.findViewById(R.id.iv_info);
				TextView trainingOrganizerName = (TextView) view.findViewById(R.id.tv_tra_name);
				ImageView identifyLogo = (ImageView) view.findViewById(R.id.identify_logo);
				TextView identifyTextView = (TextView) view.findViewById(R.id.tv_identifer);
				RelativeLayout identifyLayout = (RelativeLayout) view.findViewById(R.id.rl_identify_layout);

				identifyLayout.setVisibility(View.VISIBLE);

				if (!conflictTrainingsBean.getTralogo().trim().equalsIgnoreCase("")) {
					Picasso.with(VerifyCertificateDetailsActivity.this).load(conflictTrainingsBean.getTralogo()).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(logoIv);
				}

				courseNameTv.setText(""+conflictTrainingsBean.getTrnname());
				trainingOrganizerName.setText(""+conflictTrainingsBean.getTraname());

				if (conflictTrainingsBean.getTrntype().equalsIgnoreCase("1")) {
					identifyTextView.setText(""+getResources().getString(R.string.training));
					// The theme-aware getDrawable exists from API 21; older devices use the
					// one-argument form.
					if(Build.VERSION.SDK_INT >= 21) {
						identifyLogo.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page, getApplicationContext().getTheme()));
					}else{
						identifyLogo.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page));
					}
				} else if (conflictTrainingsBean.getTrntype().equalsIgnoreCase("2")) {
					identifyTextView.setText(""+getResources().getString(R.string.annual_planner));
					if(Build.VERSION.SDK_INT >= 21) {
						identifyLogo.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon, getApplicationContext().getTheme()));
					}else{
						identifyLogo.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon));
					}
				} else {
					identifyLayout.setVisibility(View.GONE);
				}
				information.setTag(conflictTrainingsBean);
				information.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ConflictTrainingsBean tempBean = (ConflictTrainingsBean) view.getTag();
						if (!tempBean.getTrnInfo().equalsIgnoreCase("") || tempBean.getReasons().size() > 0) {
							ConflictTrainingInfoDialog conflictTrainingInfoDialog = new ConflictTrainingInfoDialog(VerifyCertificateDetailsActivity.this, tempBean.getTrnInfo(), tempBean.getReasons());
							conflictTrainingInfoDialog.show();
						}
					}
				});

				conflictsHolder.addView(view);
			}
		}
	}
	
	/**
	 * Opens the certificate viewer with the incoming endDate, trbrefid and chapterid extras (0 for
	 * the ids when missing), passing isFinish as directtoviewcerti. Request code 1000 lets
	 * onActivityResult close this screen when the viewer returns finish true.
	 */
	private void openCerti(Boolean isFinish){
		Intent nextIntent = new Intent(VerifyCertificateDetailsActivity.this, ViewCertificateActivity.class);
		nextIntent.putExtra("endDate",getIntent().getStringExtra("endDate"));
		nextIntent.putExtra("trbrefid", getIntent().getIntExtra("trbrefid", 0));
		nextIntent.putExtra("chapterid", getIntent().getIntExtra("chapterid", 0));
		nextIntent.putExtra("directtoviewcerti",isFinish);
		startActivityForResult(nextIntent, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The school branch checks resultCode rather than requestCode, so it reacts to any result
		// returned with that code; the picker itself is launched with request code 10.
		if(resultCode == ProfileDetailsFragment.REQUEST_CODE_FOR_SCHOOLNAME_SELECTION) { //for school name
			if(data != null) {
				String schoolRefidname = data.getStringExtra("school_name");
				// The picked school only fills the text. It becomes confirmed when Done is pressed
				// for the school field, which stores this text.
				schoolName.setText(schoolRefidname);

				if(data.hasExtra("school_address")){
					schoolAddress = data.getStringExtra("school_address");
				}
				if(data.hasExtra("school_id")){
					schoolId = data.getIntExtra("school_id", -2);
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("school_name", schoolRefidname);
					jsonObject.put("school_address", schoolAddress);
					jsonObject.put("school_id", schoolId);
				}catch(Exception e){

				}
				// The name, address and id are also kept as a JSON tag on the school view.
				schoolName.setTag(jsonObject);
			}
		}else if(requestCode == 1000){
			// The viewer asks this screen to close by returning finish true.
			if(data!= null && data.getBooleanExtra("finish", false)){
				onBackPressed();
			}
		}
	}
}
