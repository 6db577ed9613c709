/*
 * Runs the enrollment form, or the certificate-details form, for one training. onCreate works out
 * a nine-character mask of which fields apply. initialization loads the saved profile and requests
 * every option list, and addLocation rebuilds the salutation, name, location, organisation,
 * designation and school rows from the activity's fields each time a choice or a server reply
 * changes them. Each location, organisation or designation choice starts a request, and its
 * response* callback replaces the option list and redraws. For paid online trainings a coupon
 * section checks voucher codes. Submit validates the fields into one JSON request; the reply
 * either saves the profile and closes with RESULT_OK or lists the conflicting trainings.
 */
package com.zalvilin.learning;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvilin.adapter.DesiginationEnrollAdapter;
import com.zalvilin.adapter.LocationAdapter;
import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ConflictCommonBean;
import com.zalvilin.beans.ConflictTrainingsBean;
import com.zalvilin.beans.DesignationEnrollBean;
import com.zalvilin.beans.DesignationEnrollCommonBean;
import com.zalvilin.beans.DiscountedCouponBean;
import com.zalvilin.beans.LocationBean;
import com.zalvilin.beans.LocationCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.beans.UserEnrollCommonBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.network.NetworkCallForTransaction;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.ConflictTrainingDialog;
import com.zalvilin.widget.ConflictTrainingInfoDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row builder, spinner listener and network callback shares the fields below. Each level
 * keeps an id and a display value. An id of -2 means nothing is chosen and matches the placeholder
 * entry kept at index 0 of each option list. A typed-in entry gets -4, -5 and so on, and
 * submission turns every id below -2 into -3. An id of -1 at L3 or L4 forces the deeper levels to
 * -1 and keeps their rows from being drawn.
 */
public class EnrollVerifyActivity extends BaseActivity {

    /**
     * Supplies the shared preferences and the Picasso instance. It is assigned in onCreate before
     * initialization() runs, because initialization reads the "usmrefid" preference through it.
     */
    private Singleton singleton;
    private Picasso picasso;
    /**
     * Overlay that lists conflicting trainings after a failed submission. showSnackBar opens it
     * with the slide-up animation; a tap on transView or snackBtn hides it again.
     */
    @BindView(R.id.rl_snackbar)
    RelativeLayout snackBar;
    @BindView(R.id.rl_actual_snack_bar)
    RelativeLayout actualSnackBar;
    private Animation slide_up;
    @BindView(R.id.tv_snack_btn)
    TextView snackBtn;
    private TextView submit;
    @BindView(R.id.view_transparent)
    View transView;
    /**
     * Overlay holding a single text box for values the lists do not offer. showEditableBox opens
     * it and stores the level name ("L3", "L4", "L5" or "CERT") as the tag of snackBtnEditBox; the
     * OK handler reads that tag to decide where the typed text goes.
     */
    @BindView(R.id.rl_snackbar_1)
    RelativeLayout snackBarEditBox;
    @BindView(R.id.rl_actual_snack_bar_1)
    RelativeLayout actualSnackBarEditBox;
    @BindView(R.id.tv_ok_btn)
    TextView snackBtnEditBox;
    @BindView(R.id.view_transparent_1)
    View transViewEditBox;
    @BindView(R.id.et_students)
    EditText editBoxForNotInList;
    @BindView(R.id.input_layout_profile_first_name)
    TextInputLayout editBoxHintHeader;
    private RelativeLayout workAddressLayout;
    private TextView editWorkAddress;
    private LinearLayout workAddressHolder;

    /**
     * Option lists for the location levels and the organisation. Once initialised or filled from
     * the server, index 0 holds a placeholder with id -2. The intializeL3Bean, intializeL4Bean and
     * intializeL5Bean methods set their beans to null, and addDynamically draws no row for a null
     * or empty list.
     */
    private LocationCommonBean l1Bean = new LocationCommonBean();
    private LocationCommonBean l2Bean = new LocationCommonBean();
    private LocationCommonBean l3Bean = new LocationCommonBean();
    private LocationCommonBean l4Bean = new LocationCommonBean();
    private LocationCommonBean l5Bean = new LocationCommonBean();
    private LocationCommonBean organizationCommonBean = new LocationCommonBean();
    /**
     * Designation and salutation option lists, shown through DesiginationEnrollAdapter. Index 0 is
     * the id -2 placeholder that the select checks rely on.
     */
    private DesignationEnrollCommonBean designationCommonBEan = new DesignationEnrollCommonBean();
    private DesignationEnrollCommonBean salutationCommonBean = new DesignationEnrollCommonBean();

    /**
     * Each section has a container layout, an edit link and a holder for its rows. The edit link's
     * visibility doubles as the mode flag. While it is VISIBLE, the rows show plain text. Once a
     * tap sets it to INVISIBLE, the next addLocation draws spinners instead.
     */
    private RelativeLayout workDetailsLayout;
    private TextView editWorkDetails;

    private LinearLayout workDetailsHolder;
    private RelativeLayout personalDetailsLayout;
    private TextView editPersonalDetails;
    private LinearLayout personalDetailsHolder;
    private RelativeLayout otherPeronalDetailsLayout;

    private EditText firstName, emailName;
    /* 100 means salutation, 010 means Certificate name, 001 means selection of location*/
    private String bitsForValidation = "";
    /**
     * Sent as "trbrefid" on submission. onCreate stores -1 for a missing extra and for any value
     * below 1.
     */
    private int trbrefid = -1;

    /**
     * Decides whether the SCHOOL row is drawn and whether a school name is required. It is false
     * only when the chosen designation's schoolBased flag is non-null and false.
     */
    private Boolean showSchoolName = true;
    private String schoolName = "";
    private ProfileInformationBean profileInformationBean;
    private CheckBox checkbox;

    /**
     * Set to true only when findOutPrimaryEmail fills the email field from a device account.
     */
    private Boolean gotEmailId = false;
    private ArrayList<String> emailList;
    /**
     * True for the certificate-details form. It switches the heading and turns off the
     * paid-training name, email and coupon parts.
     */
    private Boolean forCertificateName = false;
    
    /**
     * Key for every database lookup of the training and sent in coupon and submission requests; -1
     * when the intent has no "trnrefid" extra.
     */
    private int trnRefid = -1;
    /**
     * Current choice per level; -2 until something is chosen or loaded from the saved profile.
     * Choosing a level resets every deeper id to -2 in addDynamically's listener.
     */
    private int l1id = -2, l2id = -2, l3id = -2, l4id = -2, l5id = -2, orgid = -2, desid = -2, salid = -2;
    /**
     * Display names sent next to the ids. Typed-in entries depend on them, because only the name
     * identifies an entry with id -3.
     */
    private String l1value = "", l2value = "", l3value = "", l4value = "", l5value = "", orgvalue = "", desgvalue = "";
    /**
     * Salutation text and the name printed on the certificate. certSal can briefly hold the
     * salutation placeholder text, which validation rejects with its startsWith check.
     */
    private String certSal = "", certName = "";
    /**
     * Set from the school picker's "school_id" extra, or -2 when no id is returned. Any change to
     * L1 through L5 resets it to -2.
     */
    private int schoolId = -2;
    private String schoolAddress = "";
    /**
     * Passed as the request code to SchoolNameSelectionActivity and also sent as the
     * "request_code" extra. onActivityResult compares the result code, not the request code, with
     * this value.
     */
    public static int REQUEST_CODE_FOR_SCHOOLNAME_SELECTION = 12001;
    /**
     * Loaded in settingForDisCountLayout; the coupon button reads its trnrefid.
     */
    private TrainingInstanceBean trainingInstanceBean;

    private RelativeLayout discountCouponLayout,invalidPromoCodeLayout,discountedAmountLayout;
    private EditText discountedEdittext;
    private TextView couponBtn,promoCOdeInvalidMessage;
    /**
     * Last voucher reply. While it is non-null, the coupon button acts as "remove" instead of
     * "apply", and typing in the code field discards it.
     */
    private DiscountedCouponBean discountedCouponBean;
    private TextView orignalAmount,discountAmount,discountedTextView;
    private WebView termsAndConditionWebView;
    private RelativeLayout termsAndConditionLayout;

    /**
     * Call order matters here. The mask must exist before the rows are built, singleton must be
     * set before initialization reads preferences, ButterKnife must bind before listener() touches
     * the bound views, and initialization must find the section views before addAdressLayout and
     * addLocation use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_enroll_verify);
        ActionBar mActionBar = getSupportActionBar();
        String headingMessage = "" + getResources().getString(R.string.enrollment_form_heading);
        // The mask has one character per field: 0 salutation, 1 certificate name, 2 to 6 levels L1
        // to L5, 7 organisation plus designation, 8 school. A '1' shows the row and makes it
        // required. An extra that is present but empty leads to the derivation below.
        if (getIntent().hasExtra("bitsForValidation")) {
            bitsForValidation = getIntent().getStringExtra("bitsForValidation");
        } else {
            // Without the extra, every location, organisation and school field is on and
            // salutation and certificate name are off.
            bitsForValidation = "001111111";
        }
        forCertificateName = false;
        if (getIntent().hasExtra("forcertificate")) {
            forCertificateName = getIntent().getBooleanExtra("forcertificate", false);
        }
        if (forCertificateName) {
            headingMessage = "" + getResources().getString(R.string.certificate_details_form_heading);
        }

        // trnRefid has to be read before the mask derivation below, which looks the training up by
        // it.
        if (getIntent().hasExtra("trnrefid")) {
            trnRefid = getIntent().getIntExtra("trnrefid", -1);
        } else {
            trnRefid = -1;
        }

        if (getIntent().hasExtra("trbrefid")) {
            trbrefid = getIntent().getIntExtra("trbrefid", -1);
        } else {
            trbrefid = -1;

        }
        // Zero and negative values are stored as -1, so the request never carries 0.
        if (trbrefid < 1) {
            trbrefid = -1;
        }

        // Rebuilds the nine-character mask from the training's stored profile bits and certificate
        // flag.
        if (bitsForValidation.length() == 0) {
            // This local variable shadows the field of the same name; the field is only filled
            // later, in settingForDisCountLayout.
            TrainingInstanceBean trainingInstanceBean = apTrainingInstance(new AccessDatabaseTables().getTrainingInstancesById(EnrollVerifyActivity.this, trnRefid));
            // Example: certificate true and profile bits "010" give "11" + "11" + "11" + "0" + "0"
            // + "1" = "111111001". That means salutation, name, L1 to L4 and school are on, L5 is
            // always off, and organisation follows the third profile bit.
            if (trainingInstanceBean != null && trainingInstanceBean.getTiprofilebits() != null && trainingInstanceBean.getTiprofilebits().length() != 0) {
                if (trainingInstanceBean.getHasCertificate()) {
                    bitsForValidation += "11";
                } else {
                    bitsForValidation += "00";
                }
                bitsForValidation += "11";
                if (trainingInstanceBean.getTiprofilebits().charAt(1) == '1') {
                    bitsForValidation += "11";
                } else {
                    bitsForValidation += "00";
                }
                bitsForValidation += "0";
                if (trainingInstanceBean.getTiprofilebits().charAt(2) == '1') {
                    bitsForValidation += "1";
                } else {
                    bitsForValidation += "0";
                }
                bitsForValidation += "1";
            } else {
                // When the training-instance record has no profile bits, the same mapping is
                // applied to the chapter-topic record of the same trnRefid.
                ChapterTopicBean chapterTopicBean = new AccessDatabaseTables().getSingleTrainingFromTrnRefid(EnrollVerifyActivity.this, trnRefid);
                if (chapterTopicBean != null && chapterTopicBean.getTiprofilebits() != null && chapterTopicBean.getTiprofilebits().length() != 0) {
                    if (chapterTopicBean.getHasCertificate()) {
                        bitsForValidation += "11";
                    } else {
                        bitsForValidation += "00";
                    }
                    bitsForValidation += "11";
                    if (chapterTopicBean.getTiprofilebits().charAt(1) == '1') {
                        bitsForValidation += "11";
                    } else {
                        bitsForValidation += "00";
                    }
                    bitsForValidation += "0";
                    if (chapterTopicBean.getTiprofilebits().charAt(2) == '1') {
                        bitsForValidation += "1";
                    } else {
                        bitsForValidation += "0";
                    }

                    bitsForValidation += "1";

                }
            }
            // If neither record gives bits, only L1 and L2 are required. Any non-empty mask must
            // have at least nine characters, because addLocation reads charAt(8).
            if (bitsForValidation.length() == 0)
                bitsForValidation = "001100000";
        }
        // The mask and ids must be read before these steps. The calls that follow rely on
        // singleton and the bound views.
        singleton = Singleton.getReferenceProvider(EnrollVerifyActivity.this);
        picasso = singleton.getPicasso(EnrollVerifyActivity.this);
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        ButterKnife.bind(this);
        HeaderImplementation.singleTitleHeader(mActionBar, EnrollVerifyActivity.this, headingMessage, false);
        // initialization queues the request for all option arrays. addAdressLayout may also queue
        // an L1 request and then draws the rows from whatever is already loaded; the replies
        // redraw later.
        initialization();
        addAdressLayout();
        settingForDisCountLayout();
        listener();
    }

    /**
     * Sets up the voucher section. It is shown only for a paid training with payment mode "ONLINE"
     * outside the certificate form, the same condition addAdressLayout and validationForSubmission
     * use.
     */
    private void settingForDisCountLayout(){
        discountCouponLayout = (RelativeLayout) findViewById(R.id.rl_discount_coupon_layout);
        invalidPromoCodeLayout = (RelativeLayout) findViewById(R.id.rl_invalid_promo_code);
        discountedAmountLayout = (RelativeLayout) findViewById(R.id.rl_discounted_actual_pricing);
        termsAndConditionLayout = (RelativeLayout) findViewById(R.id.rl_terms_and_condition);
        discountedEdittext = (EditText) findViewById(R.id.et_discounte_value);
        couponBtn = (TextView) findViewById(R.id.tv_coupon_verify_button);
        promoCOdeInvalidMessage = (TextView) findViewById(R.id.tv_promo_code_invalid_message);
        promoCOdeInvalidMessage.setText(""+getResources().getString(R.string.promo_code_does_not_exist));
        orignalAmount= (TextView) findViewById(R.id.tv_original_amount);
        discountAmount = (TextView) findViewById(R.id.tv_discounted_amount);
        discountedTextView = (TextView) findViewById(R.id.tv_discounted_text);
        termsAndConditionWebView = (WebView) findViewById(R.id.wb_terms_and_condition);
        // apTrainingInstance replaces null paid, payment-mode and terms values, so the unboxing
        // and equalsIgnoreCase calls below cannot meet null. The database must still return a
        // non-null bean.
        trainingInstanceBean = apTrainingInstance(new AccessDatabaseTables().getTrainingInstancesById(this,trnRefid));
        discountCouponLayout.setVisibility(View.GONE);
        // The section starts GONE, so for free, offline or certificate-form cases none of the
        // listeners below are attached.
        if(!forCertificateName && trainingInstanceBean.getPaid() && trainingInstanceBean.getPaymentmode().equalsIgnoreCase("ONLINE")) {
            discountCouponLayout.setVisibility(View.VISIBLE);
            invalidPromoCodeLayout.setVisibility(View.GONE);
            discountedAmountLayout.setVisibility(View.GONE);
            termsAndConditionLayout.setVisibility(View.VISIBLE);
            discountedEdittext.setText("");
            /*orginal Terms and condition*/
            if(trainingInstanceBean.getVouchertandc()!=null){
                // apTrainingInstance turns a null value into "", so a missing terms text ends up
                // in the hidden branch.
                if(trainingInstanceBean.getVouchertandc().equalsIgnoreCase("")){
                    termsAndConditionLayout.setVisibility(View.GONE);
                }else{
                    termsAndConditionLayout.setVisibility(View.VISIBLE);
                    WebView browser = termsAndConditionWebView;
                    browser.getSettings().setJavaScriptEnabled(true);
                    // The terms are stored HTML, loaded as data with an empty base URL. The
                    // transparent background lets the layout colour show through.
                    browser.loadDataWithBaseURL("", trainingInstanceBean.getVouchertandc(), "text/html", "UTF-8", "");
                    browser.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // Any edit to the code discards a previous voucher result, so an amount shown for one
            // code never stays visible for another.
            discountedEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    couponBtn.setTextColor(Color.parseColor("#ffffff"));
                    couponBtn.setText(""+getResources().getString(R.string.apply));
                    // The button turns green only above three characters: "AB12" has four and
                    // enables it, "AB1" stays gray. The click handler checks the trimmed length,
                    // so "AB1 " looks enabled but sends nothing.
                    if(s.toString().length()>3){
                        couponBtn.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_apply_green_enabled));
                    }else{
                        couponBtn.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_apply_gray));
                    }
                    // Dropping the stored reply here makes the next button click an "apply" again,
                    // and resetDiscountedUI hides the old amounts.
                    if(discountedCouponBean!=null){
                        discountedCouponBean=null;
                        resetDiscountedUI();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The same button applies a code while discountedCouponBean is null and removes it
            // once a reply is stored.
            couponBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes of three or fewer trimmed characters are ignored without any message.
                    if(discountedCouponBean==null){
                        if(discountedEdittext.getText().toString().trim().length()>3){
                            networkHitForDiscountCoupon(trainingInstanceBean.getTrnrefid());
                        }
                    }else{
                        couponBtn.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_apply_gray));
                        couponBtn.setTextColor(Color.parseColor("#ffffff"));
                        couponBtn.setText(""+getResources().getString(R.string.apply));
                        // Clearing the text first fires onTextChanged while the bean is still set,
                        // so the watcher calls resetDiscountedUI. Nulling the bean first would
                        // skip that reset and leave the old amounts on screen.
                        discountedEdittext.setText("");
                        discountedCouponBean = null;
                    }
                }
            });
        }
    }
    /**
     * Asks the server to check the typed voucher against training trnId; the reply comes back
     * through responseFordiscountedCoupon.
     */
    private void networkHitForDiscountCoupon(int trnId) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        String authTokenFromSharedPreference =singleton.getSharedPreferences().getString("auth_token","");
        try {
            jsonObject.put("opcode", "cl-paid-trn-voucher-apply");
            jsonObject.put("objtype", "TRN");
            jsonObject.put("objid",trnId);
            jsonObject.put("vouchercode",discountedEdittext.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("enroll_discounted_coupon");
        // The button stays disabled until responseFordiscountedCoupon re-enables it, which blocks
        // a second request for the same code. Offline, nothing is sent and the button stays
        // enabled.
        if (ConnectionStatus.isInternetOn(this)) {
            couponBtn.setEnabled(false);
            new NetworkCallForTransaction(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Callback for the voucher request. The reply is stored even when the status is not success or
     * the code is invalid, so the next button click takes the remove branch and clears the field.
     * Only a "success" status changes the layouts.
     */
    public void responseFordiscountedCoupon(DiscountedCouponBean responsebean) {
        couponBtn.setEnabled(true);
        discountedCouponBean = responsebean;
        if(responsebean!=null && responsebean.getStatus()!=null && responsebean.getStatus().equalsIgnoreCase("success")){
            if(responsebean.getIsvalid()){
                discountedAmountLayout.setVisibility(View.VISIBLE);
                invalidPromoCodeLayout.setVisibility(View.GONE);
                couponBtn.setBackground(getResources().getDrawable(R.drawable.rounded_corners_for_applied_orange));
                couponBtn.setTextColor(Color.parseColor("#EB6027"));
                couponBtn.setText(""+getResources().getString(R.string.remove_code));
                // Both amounts are shown as returned by the server, prefixed with the currency
                // sign.
                orignalAmount.setText("\u20B9 "+responsebean.getOrginalcost());
                discountAmount.setText("\u20B9 "+responsebean.getAmount());
                // The discount value gets a percent sign before it fills the resource's format
                // placeholder: a value of 20 becomes "20%" in the after-discount text.
                String msg = String.format("" +getResources().getString(R.string.after_discount),responsebean.getVouchervalue()+"%");
                discountedTextView.setText(msg);
            }else{
                // A non-empty server message takes the place of the default "promo code does not
                // exist" text.
                if(responsebean.getMessage()!=null && !responsebean.getMessage().equalsIgnoreCase("")){
                    promoCOdeInvalidMessage.setText(""+responsebean.getMessage());
                }else{
                    promoCOdeInvalidMessage.setText(""+getResources().getString(R.string.promo_code_does_not_exist));
                }
                discountedAmountLayout.setVisibility(View.GONE);
                invalidPromoCodeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Hides both result layouts and blanks the amounts, and restores the default invalid-code text
     * that a server message may have replaced.
     */
    private void resetDiscountedUI(){
        discountedAmountLayout.setVisibility(View.GONE);
        invalidPromoCodeLayout.setVisibility(View.GONE);
        promoCOdeInvalidMessage.setText(""+getResources().getString(R.string.promo_code_does_not_exist));
        orignalAmount.setText("");
        discountAmount.setText("");
    }
    /**
     * Fills a null paid flag with false and a null payment mode or terms text with "", then
     * returns the same bean. Callers then test getPaid() and the strings without null checks. A
     * null bean is not handled.
     */
    private TrainingInstanceBean apTrainingInstance(TrainingInstanceBean bean){
        if(bean.getPaid()==null)
            bean.setPaid(false);
        if(bean.getPaymentmode()==null)
            bean.setPaymentmode("");
        if(bean.getVouchertandc()==null)
            bean.setVouchertandc("");
        return bean;
    }
    /**
     * Wires submit and the section edit links, plus both overlays. Every edit link makes itself
     * INVISIBLE and redraws, which switches all three sections' rows to spinners, because each row
     * builder checks its own link.
     */
    private void listener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitForSubmission();
            }
        });

        // Any of the three edit links hides only its own link; addLocation then redraws
        // everything.
        editPersonalDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPersonalDetails.setVisibility(View.INVISIBLE);
                addLocation();
            }
        });
        editWorkAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWorkAddress.setVisibility(View.INVISIBLE);
                addLocation();
            }
        });
        editWorkDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWorkDetails.setVisibility(View.INVISIBLE);
                addLocation();
            }
        });
        // Touching the transparent backdrop hides the conflict overlay. Returning false lets the
        // click listener below receive the tap as well.
        transView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                snackBar.setVisibility(View.GONE);
                return false;
            }
        });
        transView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.setVisibility(View.GONE);
            }
        });
        // The empty click listeners make both panels clickable, so taps on a panel are consumed by
        // the panel itself.
        actualSnackBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        actualSnackBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.setVisibility(View.GONE);
            }
        });

        transViewEditBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                snackBarEditBox.setVisibility(View.GONE);
                return false;
            }
        });
        transViewEditBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBarEditBox.setVisibility(View.GONE);
            }
        });
        actualSnackBarEditBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        actualSnackBarEditBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Confirms the typed value for the level stored in the button's tag. Blank input shows a
        // toast and keeps the box open.
        snackBtnEditBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagString = (String) v.getTag();
                if (editBoxForNotInList.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_some_input), ToastLayout.sDuration);
                } else {
                    snackBarEditBox.setVisibility(View.GONE);
                    LocationBean bean = new LocationBean();
                    bean.setName("" + editBoxForNotInList.getText().toString().trim());
                    // The typed entry goes in at index 1, right after the placeholder, with an id
                    // below every existing typed id. If index 1 holds a server entry or -3 (any id
                    // above -4), the new id is -4; if it already holds -4, the new id is -5. The
                    // level needs at least two entries.
                    if (tagString.equalsIgnoreCase("L3")) {
                        int id = l3Bean.getLocationBeans().get(1).getId();
                        if (id > -4) {
                            bean.setId(-4);
                        } else {
                            bean.setId(id - 1);
                        }
                        l3Bean.getLocationBeans().add(1, bean);
                        l3id = bean.getId();
                        l3value = bean.getName();
                    } else if (tagString.equalsIgnoreCase("L4")) {
                        int id = l4Bean.getLocationBeans().get(1).getId();
                        if (id > -4) {
                            bean.setId(-4);
                        } else {
                            bean.setId(id - 1);
                        }
                        l4Bean.getLocationBeans().add(1, bean);
                        l4id = bean.getId();
                        l4value = bean.getName();
                    } else if (tagString.equalsIgnoreCase("L5")) {
                        int id = l5Bean.getLocationBeans().get(1).getId();
                        if (id > -4) {
                            bean.setId(-4);
                        } else {
                            bean.setId(id - 1);
                        }
                        l5Bean.getLocationBeans().add(1, bean);
                        l5id = bean.getId();
                        l5value = bean.getName();
                    } else if (tagString.equalsIgnoreCase("CERT")) {
                        // For the certificate name only certName changes; no option list is
                        // involved.
                        certName = editBoxForNotInList.getText().toString().trim();
                    }
                    // Redrawing picks up the new entry, because addDynamically selects the row
                    // whose id equals the level's id.
                    addAdressLayout();
                }
            }
        });
    }

    private void findOutPrimaryEmail(EditText editText) {
        String myPrimaryEmail = "";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        emailList = new ArrayList<String>();
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                emailList.add(possibleEmail);
            }
        }
        // A field that already holds text is left as it is, even if it equals the fixed support
        // address.
        if (editText.getText().toString().trim().equals("") && emailList.size() > 0) {
            for (int i = 0; i < emailList.size(); i++) {
                if (emailList.get(i).toString().contains("@gmail")) {
                    myPrimaryEmail = emailList.get(i).toString();
                    break;
                }
            }
            if (myPrimaryEmail.equalsIgnoreCase("")) {
                myPrimaryEmail = emailList.get(0).toString();
            }
            gotEmailId = true;
            editText.setText(myPrimaryEmail);
        }
    }

    /**
     * Looks up the views and loads the profile stored for this user and training. It then copies
     * the saved ids, values, salutation, certificate name and school into the fields, resets the
     * option lists and requests every list for those saved ids.
     */
    private void initialization() {
        workAddressLayout = (RelativeLayout) findViewById(R.id.rl_location);
        editWorkAddress = (TextView) findViewById(R.id.tv_edit_location);
        workAddressHolder = (LinearLayout) findViewById(R.id.ll_work_holder);

        conflictsHolder = (LinearLayout) findViewById(R.id.conflict_holder);

        workDetailsLayout = (RelativeLayout) findViewById(R.id.rl_work_details);
        editWorkDetails = (TextView) findViewById(R.id.tv_edit_work);
        workDetailsHolder = (LinearLayout) findViewById(R.id.ll_work_details_holder);

        personalDetailsLayout = (RelativeLayout) findViewById(R.id.rl_personal_details);
        editPersonalDetails = (TextView) findViewById(R.id.tv_edit_personal);
        personalDetailsHolder = (LinearLayout) findViewById(R.id.ll_personal_holder);

        otherPeronalDetailsLayout = (RelativeLayout) findViewById(R.id.rl_personal_details_paid_training);
        firstName = (EditText) findViewById(R.id.et_first_name);


        emailName = (EditText) findViewById(R.id.et_email);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        submit = (TextView) findViewById(R.id.tv_submit);

        // The voucher details stored for this training are blanked in the database, then the
        // record is read again. An earlier voucher is therefore never carried into this form.
        int usmId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(EnrollVerifyActivity.this, usmId, trnRefid);
        profileInformationBean.setVoucharDetails("");
        new AccessDatabaseTables().updateProfileInformationForEnroll(EnrollVerifyActivity.this, profileInformationBean);
        profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(EnrollVerifyActivity.this, usmId, trnRefid);
        // A non-blank first name or alternate email from the user's general profile overrides the
        // per-training copy.
        ProfileInformationBean profileInformationBean1 = new AccessDatabaseTables().getProfileInformation(EnrollVerifyActivity.this, usmId);
        if (profileInformationBean1 != null) {
            if (profileInformationBean1.getFirstname() != null && !profileInformationBean1.getFirstname().trim().equalsIgnoreCase("")) {
                profileInformationBean.setFirstname(profileInformationBean1.getFirstname());
            }
            if (profileInformationBean1.getEmailalternate() != null && !profileInformationBean1.getEmailalternate().trim().equalsIgnoreCase("")) {
                profileInformationBean.setEmailalternate(profileInformationBean1.getEmailalternate());
            }
        }

        firstName.setText("" + profileInformationBean.getFirstname());
        emailName.setText("" + profileInformationBean.getEmailalternate());
        // When the alternate email is blank or equals the fixed support address, a device account
        // is tried. findOutPrimaryEmail leaves a non-empty field untouched, so the support address
        // is then cleared by the next check. It is never shown, and submission puts it back when
        // the field is left empty.
        if (emailName.getText().toString().trim().equalsIgnoreCase("") || emailName.getText().toString().trim().equalsIgnoreCase("support@portal.example")) {
            findOutPrimaryEmail(emailName);
        }
         if(emailName.getText().toString().trim().equalsIgnoreCase("support@portal.example")){
             emailName.setText("");
         }
        // Saved ids and values seed the fields. addDynamically later uses them to preselect each
        // spinner, and hitForAllArrays sends them to fetch the matching lists.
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

        certSal = profileInformationBean.getSalutation();
        certName = profileInformationBean.getCertname();

        schoolName = profileInformationBean.getSchoolname();
        schoolId = profileInformationBean.getSchoolRefid();
        schoolAddress = profileInformationBean.getSchoolAddress();
        // The lists must be reset to their placeholder-only state before hitForAllArrays, because
        // responseForAllArrays appends to them rather than replacing them. L3 to L5 keep the empty
        // beans created at field declaration.
        intializeL1Bean();
        intializeL2Bean();
        intializeorgBean();
        intializeDesgBean();
        intializeSalBean();
        hitForAllArrays();


    }

    /**
     * Creates a country list holding only the id -2 placeholder. addAdressLayout treats that size
     * of one as "not loaded" and requests the real list.
     */
    private void intializeL1Bean() {
        l1Bean = new LocationCommonBean();
        l1Bean.setLevel("L1");
        l1Bean.setLabel("" + getResources().getString(R.string.country));
        LocationBean locationBean = new LocationBean();
        locationBean.setId(-2);
        locationBean.setName(getResources().getString(R.string.select_a_) + " " + l1Bean.getLabel());
        l1Bean.getLocationBeans().add(0, locationBean);

    }

    private void intializeL2Bean() {
        l2Bean = new LocationCommonBean();
        l2Bean.setLevel("L2");
        l2Bean.setLabel("" + getResources().getString(R.string.state_province));
        LocationBean locationBean = new LocationBean();
        locationBean.setId(-2);
        locationBean.setName(getResources().getString(R.string.select_a_) + " " + l2Bean.getLabel());
        l2Bean.getLocationBeans().add(0, locationBean);
    }

    /**
     * Setting L3 to L5 to null removes their rows until responseForLocation stores a new list;
     * addDynamically skips a null bean.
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
     * Resets the organisation list to its placeholder. L1 and L2 changes call this because
     * organisations are fetched per L1 and L2 pair.
     */
    private void intializeorgBean() {
        organizationCommonBean = new LocationCommonBean();
        organizationCommonBean.setLabel("" + getResources().getString(R.string.organisation));
        organizationCommonBean.setLevel("ORG");
        LocationBean locationBean = new LocationBean();
        locationBean.setId(-2);
        locationBean.setName("" + getResources().getString(R.string.select_an_organisation));
        organizationCommonBean.getLocationBeans().add(0, locationBean);
    }

    private void intializeDesgBean() {
        designationCommonBEan = new DesignationEnrollCommonBean();
        DesignationEnrollBean locationBean = new DesignationEnrollBean();
        locationBean.setId(-2);
        locationBean.setName("" + getResources().getString(R.string.select_a_designation));
        designationCommonBEan.setLabel("" + getResources().getString(R.string.designation_new));
        designationCommonBEan.setLevel("DES");
        designationCommonBEan.getLocationBeans().add(0, locationBean);
    }

    /**
     * Rebuilds the fixed salutation list. Unlike the other lists it never comes from the server.
     */
    private void intializeSalBean() {
        salutationCommonBean = new DesignationEnrollCommonBean();
        salutationCommonBean.setLabel("" + getResources().getString(R.string.salutation));
        salutationCommonBean.setLevel("SAL");
        salutationCommonBean.setLocationBeans(new ArrayList<DesignationEnrollBean>());
        addSalutations();

    }

    /**
     * Creates six entries. Index 0 is the placeholder with id -2, and indexes 1 to 5 keep their
     * loop index as id. The salutation is matched and sent by name, so only the placeholder's id
     * matters.
     */
    private void addSalutations() {
        for (int i = 0; i < 6; i++) {
            DesignationEnrollBean locationBeanSal = new DesignationEnrollBean();
            locationBeanSal.setId(i);

            if (i == 0) {
                locationBeanSal.setId(-2);
                locationBeanSal.setName("" + getResources().getString(R.string.select_a_salutation));
            } else if (i == 1) {
                locationBeanSal.setName("" + getResources().getString(R.string.mr_));
            } else if (i == 2) {
                locationBeanSal.setName("" + getResources().getString(R.string.ms_));
            } else if (i == 3) {
                locationBeanSal.setName("" + getResources().getString(R.string.dr_));
            } else if (i == 4) {
                locationBeanSal.setName("" + getResources().getString(R.string.mrs_));
            } else if (i == 5) {
                locationBeanSal.setName("" + getResources().getString(R.string.not_applicable_actual));
            }
            salutationCommonBean.getLocationBeans().add(locationBeanSal);
        }
    }

    /**
     * responseForSubmission closes the screen through this method after setting RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the paid-training name and email section under the same paid-online rule as the coupon
     * section. It requests countries when the L1 list holds only its placeholder, then redraws
     * every row.
     */
    private void addAdressLayout() {
        TrainingInstanceBean trainingInstanceBean = apTrainingInstance(new AccessDatabaseTables().getTrainingInstancesById(EnrollVerifyActivity.this, trnRefid));
        if (!forCertificateName && trainingInstanceBean.getPaid() && trainingInstanceBean.getPaymentmode().equalsIgnoreCase("ONLINE")) {
            otherPeronalDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            otherPeronalDetailsLayout.setVisibility(View.GONE);
        }
        // The L1 request has an empty parent level and parent id -1. It runs again on every call
        // until the L1 list has more than one entry.
        if (l1Bean == null || l1Bean.getLabel().equalsIgnoreCase("") || l1Bean.getLocationBeans() == null || l1Bean.getLocationBeans().size() == 1) {
            hitForLocation("", -1, "");
        }
        addLocation();
    }

    /**
     * Clears all three holders and hides the sections, then adds back only the rows the mask
     * enables. Each row builder reads the fields and the edit-link visibility, so this is the
     * single redraw path after any change.
     */
    private void addLocation() {
    /* 100 means salutation, 010 means Certificate name, 001 means selection of location*/
        workAddressHolder.removeAllViews();
        workDetailsHolder.removeAllViews();
        personalDetailsHolder.removeAllViews();
        workAddressLayout.setVisibility(View.GONE);
        workDetailsLayout.setVisibility(View.GONE);
        personalDetailsLayout.setVisibility(View.GONE);

        // lastLineBox becomes the last enabled entry among positions 0 to 7. Only that row hides
        // its bottom connector line. "001111111" gives "ORG" and "001100000" gives "L2". The SAL
        // and CERT rows do not read it.
        if (bitsForValidation.length() > 0) {
            if (bitsForValidation.charAt(0) == "1".charAt(0)) {
                lastLineBox = "SAL";
            }
            if (bitsForValidation.charAt(1) == "1".charAt(0)) {
                lastLineBox = "CERT";
            }
            if(bitsForValidation.charAt(2) == "1".charAt(0)) {
                lastLineBox = "L1";
            }
            if (bitsForValidation.charAt(3) == "1".charAt(0)) {
                lastLineBox = "L2";
            }
            if (bitsForValidation.charAt(4) == "1".charAt(0)) {
                lastLineBox = "L3";
            }
            if (bitsForValidation.charAt(5) == "1".charAt(0)) {
                lastLineBox = "L4";
            }
            if (bitsForValidation.charAt(6) == "1".charAt(0)) {
                lastLineBox = "L5";
            }
            if (bitsForValidation.charAt(7) == "1".charAt(0)) {
                lastLineBox = "ORG";
            }
        }

        if (bitsForValidation.length() > 0) {
            if (bitsForValidation.charAt(0) == "1".charAt(0)) {
                personalDetailsLayout.setVisibility(View.VISIBLE);
                addDynamicallyCertificate("SAL");
            }
            if (bitsForValidation.charAt(1) == "1".charAt(0)) {
                personalDetailsLayout.setVisibility(View.VISIBLE);
                addDynamicallyCertificate("CERT");
            }
            if(bitsForValidation.charAt(2) == "1".charAt(0)) {
                workAddressLayout.setVisibility(View.VISIBLE);
                addDynamically("L1");
            }
            if (bitsForValidation.charAt(3) == "1".charAt(0)) {
                workAddressLayout.setVisibility(View.VISIBLE);
                addDynamically("L2");
            }
            if (bitsForValidation.charAt(4) == "1".charAt(0)) {
                workAddressLayout.setVisibility(View.VISIBLE);
                addDynamically("L3");
            }
            // L4 is drawn only when L3 is neither -1 nor -3, so typing a custom L3 removes the
            // deeper rows.
            if (bitsForValidation.charAt(5) == "1".charAt(0) && l3id != -1 && l3id != -3) {
                workAddressLayout.setVisibility(View.VISIBLE);
                addDynamically("L4");

            }
            // L5 additionally needs L4 to be neither -1 nor -3.
            if (bitsForValidation.charAt(6) == "1".charAt(0) && l3id != -1 && l3id != -3 && l4id != -1 && l4id != -3) {
                workAddressLayout.setVisibility(View.VISIBLE);
                addDynamically("L5");
            }
            // Bit 7 enables both the organisation row, in the address section, and the designation
            // row, in the work-details section.
            if (bitsForValidation.charAt(7) == "1".charAt(0)) {
                workAddressLayout.setVisibility(View.VISIBLE);
                workDetailsLayout.setVisibility(View.VISIBLE);
                addDynamically("ORG");
                addDynamicallyDesignation("DES");
            }
            // addDynamicallyDesignation still skips the school row when showSchoolName is false.
            if (bitsForValidation.charAt(8) == "1".charAt(0)) {
                workDetailsLayout.setVisibility(View.VISIBLE);
                addDynamicallyDesignation("SCHOOL");
            }
        }

    }

    /**
     * Builds the salutation row (spinner over the fixed list) or the certificate-name row (text
     * only, edited through the overlay) into the personal-details holder.
     */
    private void addDynamicallyCertificate(final String whichOne) {

        if (whichOne.equalsIgnoreCase("SAL")) {
            if (salutationCommonBean != null && salutationCommonBean.getLocationBeans().size() > 0) {
                View view = new View(EnrollVerifyActivity.this);
                view = getLayoutInflater().inflate(R.layout.single_designation_with_spinner, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_label_textview);
                final TextView tv_value_textview = (TextView) view.findViewById(R.id.tv_value_textview);

                final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
                textView.setText("" + salutationCommonBean.getLabel());
                spinner.setAdapter(new DesiginationEnrollAdapter(this, salutationCommonBean));
                tv_value_textview.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.VISIBLE);
                // Preselects the entry whose name equals the trimmed certSal, ignoring case, and
                // copies its id and canonical name. If the match is the placeholder, certSal is
                // cleared so the row shows the select prompt.
                for (int i = 0; i < salutationCommonBean.getLocationBeans().size(); i++) {
                    if (certSal.trim().equalsIgnoreCase(salutationCommonBean.getLocationBeans().get(i).getName())) {
                        spinner.setSelection(i);
                        salid = salutationCommonBean.getLocationBeans().get(i).getId();
                        certSal = salutationCommonBean.getLocationBeans().get(i).getName();
                        if (certSal.contains(getResources().getString(R.string.select_a_))) {
                            certSal = "";
                        }
                        break;
                    }
                }
                if (certSal.equalsIgnoreCase("")) {
                    tv_value_textview.setText(getResources().getString(R.string.select_a_salutation));
                } else {
                    tv_value_textview.setText("" + certSal);
                }
                // In read-only mode the spinner is hidden and the chosen name shows as text.
                if (editPersonalDetails.getVisibility() == View.VISIBLE) {
                    spinner.setVisibility(View.INVISIBLE);
                    tv_value_textview.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.VISIBLE);
                    tv_value_textview.setVisibility(View.INVISIBLE);
                }
                spinner.setTag(salutationCommonBean);
                // The salutation list always has six entries, so any pick whose name differs from
                // certSal is taken. Picking the placeholder stores its text in certSal;
                // validationForSubmission rejects it with the startsWith check.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                        DesignationEnrollCommonBean spinnerBean = (DesignationEnrollCommonBean) spinner.getTag();
                        if (spinnerBean != null && spinnerBean.getLocationBeans().size() > 1) {
                            if (!spinnerBean.getLocationBeans().get(pos).getName().equalsIgnoreCase(certSal)) {

                                salid = spinnerBean.getLocationBeans().get(pos).getId();
                                certSal = spinnerBean.getLocationBeans().get(pos).getName();


                            }
                        } else if (spinnerBean.getLocationBeans().get(pos).getId() == -2) {
                            int id1 = spinnerBean.getLocationBeans().get(pos).getId();
                            int l_id = salid;
                        }

                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });
                // Tapping the read-only text switches every section to spinners.
                tv_value_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editPersonalDetails.getVisibility() == View.VISIBLE) {
                            editPersonalDetails.setVisibility(View.INVISIBLE);
                            addLocation();
                        }
                    }
                });

                personalDetailsHolder.addView(view);
            }
        } else if (whichOne.equalsIgnoreCase("CERT")) {
            View view = new View(EnrollVerifyActivity.this);
            view = getLayoutInflater().inflate(R.layout.single_designation_with_spinner, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_label_textview);
            final TextView tv_value_textview = (TextView) view.findViewById(R.id.tv_value_textview);
            View line = view.findViewById(R.id.view_1);

            Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            spinner.setVisibility(View.INVISIBLE);
            textView.setText("" + getResources().getString(R.string.your_name));
            tv_value_textview.setVisibility(View.VISIBLE);
            // An empty name shows as a hint and no text, so a blank value is visible as unfilled.
            if (certName.equalsIgnoreCase("")) {
                tv_value_textview.setHint("" + getResources().getString(R.string.as_required_on_certificate));
                tv_value_textview.setText("");
            } else {
                tv_value_textview.setText("" + certName);
            }
            // In read-only mode the divider line under the name is removed.
            if (editPersonalDetails.getVisibility() == View.VISIBLE) {
                spinner.setVisibility(View.INVISIBLE);
                tv_value_textview.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else {
                spinner.setVisibility(View.INVISIBLE);
                tv_value_textview.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            // Every tap opens the overlay for the certificate name, whatever the mode.
            tv_value_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        showEditableBox("CERT");
                }
            });
            personalDetailsHolder.addView(view);
        }
    }

    /**
     * Set by addLocation before any row is built. addDynamically compares each row's level with
     * it.
     */
    private String lastLineBox = "";
    /**
     * Set to true after a user picks a new designation.
     */
    private Boolean desgChangedForFirstTime = false;

    /**
     * Builds the designation spinner or the school row into the work-details holder. It first
     * updates showSchoolName from the saved designation's schoolBased flag.
     */
    private void addDynamicallyDesignation(final String whichOne) {
        if(designationCommonBEan!=null && designationCommonBEan.getLocationBeans().size()>0){
            // Looks up desid in the designation list. Only a non-null false flag hides the school;
            // a null flag keeps showSchoolName true. If desid is not found, the previous value
            // stays.
            for(int i=0;i<designationCommonBEan.getLocationBeans().size();i++){
                if(designationCommonBEan.getLocationBeans().get(i).getId()== desid){
                    if(designationCommonBEan.getLocationBeans().get(i).getSchoolBased()!=null && !(designationCommonBEan.getLocationBeans().get(i).getSchoolBased())){
                        showSchoolName = false;
                        break;
                    }else{
                        showSchoolName = true;
                        break;
                    }
                }
            }
        }
        if (whichOne.equalsIgnoreCase("DES")) {
            if (designationCommonBEan != null && designationCommonBEan.getLocationBeans().size() > 0) {
                View view = new View(EnrollVerifyActivity.this);
                view = getLayoutInflater().inflate(R.layout.single_designation_with_spinner, null);
                // The row carries the tag "DES".
                View tag = view.findViewById(R.id.desSpinner_layout);
                tag.setTag("DES");
                TextView textView = (TextView) view.findViewById(R.id.tv_label_textview);
                final TextView tv_value_textview = (TextView) view.findViewById(R.id.tv_value_textview);

                final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
                textView.setText("" + designationCommonBEan.getLabel());
                spinner.setAdapter(new DesiginationEnrollAdapter(this, designationCommonBEan));
                tv_value_textview.setVisibility(View.INVISIBLE);
                spinner.setVisibility(View.VISIBLE);
                // Preselects the saved designation and takes its name for the read-only text.
                for (int i = 0; i < designationCommonBEan.getLocationBeans().size(); i++) {
                    if (desid == designationCommonBEan.getLocationBeans().get(i).getId()) {
                        spinner.setSelection(i);
                        desgvalue = designationCommonBEan.getLocationBeans().get(i).getName();
                        break;
                    }
                }

                if (desgvalue.equalsIgnoreCase("")) {
                    tv_value_textview.setText(getResources().getString(R.string.select_a_designation));
                } else {
                    tv_value_textview.setText("" + desgvalue);
                }
                if (editWorkDetails.getVisibility() == View.VISIBLE) {
                    spinner.setVisibility(View.INVISIBLE);
                    tv_value_textview.setVisibility(View.VISIBLE);
                } else {
                    spinner.setVisibility(View.VISIBLE);
                    tv_value_textview.setVisibility(View.INVISIBLE);
                }
                // Counts listener calls. The spinner reports the preselected entry once after
                // layout; count[0] makes that first call skip the update branch, so only later
                // picks change desid.
                final int[] count = {0};
                spinner.setTag(designationCommonBEan);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        DesignationEnrollCommonBean spinnerBean = (DesignationEnrollCommonBean) spinner.getTag();
                        count[0]++;
                        if(count[0]>1) {
                            if (spinnerBean != null && spinnerBean.getLocationBeans().size() > 1) {
                                // A real designation different from desid is stored, the school
                                // flag is recomputed and the rows are redrawn. Redrawing builds a
                                // new spinner whose counter starts again at zero.
                                if (spinnerBean.getLocationBeans().get(pos).getId() != -2 && spinnerBean.getLocationBeans().get(pos).getId() != desid) {
                                    desid = spinnerBean.getLocationBeans().get(pos).getId();
                                    desgvalue = spinnerBean.getLocationBeans().get(pos).getName();
                                    if (spinnerBean.getLocationBeans().get(pos).getSchoolBased() != null && !(spinnerBean.getLocationBeans().get(pos).getSchoolBased())) {
                                        showSchoolName = false;
                                    } else {
                                        showSchoolName = true;
                                    }
                                    addLocation();
                                    desgChangedForFirstTime = true;
                                }
                            } else if (spinnerBean.getLocationBeans().get(pos).getId() == -2) {
                                int id1 = spinnerBean.getLocationBeans().get(pos).getId();
                                int l_id = desid;
                            }
                            // After the first call, desid always takes the picked entry, including
                            // the -2 placeholder, so choosing "Select a designation" clears the
                            // choice and validation catches it.
                            desid = spinnerBean.getLocationBeans().get(pos).getId();
                            desgvalue = spinnerBean.getLocationBeans().get(pos).getName();
                        }
                        // Runs on every call, including the first. It recomputes showSchoolName
                        // from the entry at pos, but does not redraw.
                        if(spinnerBean!=null && spinnerBean.getLocationBeans()!=null && spinnerBean.getLocationBeans().get(pos)!=null && spinnerBean.getLocationBeans().get(pos).getSchoolBased()!=null && !(spinnerBean.getLocationBeans().get(pos).getSchoolBased())){
                            showSchoolName = false;
                        }else{
                            showSchoolName = true;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // While the list holds only its placeholder, releasing a touch is consumed so the
                // empty dropdown never opens. A toast names the first of L1, L2 or organisation
                // that is still unset.
                spinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            DesignationEnrollCommonBean locationCommonBean = (DesignationEnrollCommonBean) spinner.getTag();
                            if (locationCommonBean.getLocationBeans().size() > 1) {
                                return false;
                            } else {
                                if (l1id == -2) {
                                    ToastLayout.show(EnrollVerifyActivity.this, " " + getResources().getString(R.string.please_select_your_) + " " + l1Bean.getLabel(), ToastLayout.sDuration);
                                } else if (l2id == -2) {
                                    ToastLayout.show(EnrollVerifyActivity.this, " " + getResources().getString(R.string.please_select_your_) + " " + l2Bean.getLabel(), ToastLayout.sDuration);
                                } else if (orgid == -2) {
                                    ToastLayout.show(EnrollVerifyActivity.this, " " + getResources().getString(R.string.please_select_your_) + " " + organizationCommonBean.getLabel(), ToastLayout.sDuration);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                tv_value_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editWorkDetails.getVisibility() == View.VISIBLE) {
                            editWorkDetails.setVisibility(View.INVISIBLE);
                            addLocation();
                        }
                    }
                });

                workDetailsHolder.addView(view);
            }
        }else if(whichOne.equalsIgnoreCase("SCHOOL")){
            // The school row is text only; the choice is made in SchoolNameSelectionActivity.
            if(showSchoolName){
                View view = new View(EnrollVerifyActivity.this);
                view = getLayoutInflater().inflate(R.layout.single_designation_with_spinner, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_label_textview);
                final TextView tv_value_textview = (TextView) view.findViewById(R.id.tv_value_textview);
                View line = view.findViewById(R.id.view_1);

                Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
                spinner.setVisibility(View.INVISIBLE);
                textView.setText(""+getResources().getString(R.string.school));
                tv_value_textview.setVisibility(View.VISIBLE);
                if(schoolName.equalsIgnoreCase("")){
                    tv_value_textview.setText(""+getResources().getString(R.string.select_a_school));
                }else{
                    tv_value_textview.setText(""+schoolName);
                }
                // In read-only mode the text is disabled and not clickable, and its divider line
                // is hidden.
                if(editWorkDetails.getVisibility()==View.VISIBLE){
                    spinner.setVisibility(View.INVISIBLE);
                    tv_value_textview.setVisibility(View.VISIBLE);
                    tv_value_textview.setClickable(false);
                    tv_value_textview.setEnabled(false);
                    line.setVisibility(View.GONE);
                }else{
                    spinner.setVisibility(View.INVISIBLE);
                    tv_value_textview.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tv_value_textview.setClickable(true);
                    tv_value_textview.setEnabled(true);
                }


                // Opens the school picker only when online and only when L1 and L2 are both
                // positive ids. Otherwise a toast asks for country and state first.
                tv_value_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editWorkDetails.getVisibility() == View.VISIBLE) {
                            editWorkDetails.setVisibility(View.INVISIBLE);
                            addLocation();
                        }
                        if (editWorkDetails.getVisibility() != View.VISIBLE) {

                            if (ConnectionStatus.isInternetOn(EnrollVerifyActivity.this)) {
                                int l_1_id = l1id;
                                int l_2_id = l2id;
                                int l_3_id = l3id;
                                int l_4_id = l4id;
                                int l_5_id = l5id;
                                // Copies are normalised the same way as at submission. Any typed
                                // id (-4, -5, ...) is sent as -3, and -1 at L3 forces L4 and L5 to
                                // -1. An l3id of -5 goes out as -3 while the field keeps -5.
                                if (l_3_id < -2) {
                                    l_3_id = -3;
                                }

                                if (l_4_id < -2) {
                                    l_4_id = -3;
                                }
                                if (l_5_id < -2) {
                                    l_5_id = -3;
                                }
                                if (l_3_id == -1) {
                                    l_3_id = -1;
                                    l_4_id = -1;
                                    l_5_id = -1;
                                }

                                if (l_4_id == -1) {

                                    l_4_id = -1;
                                    l_5_id = -1;
                                }

                                if (l_5_id == -1) {
                                    l_5_id = -1;
                                }
                                Intent intent = new Intent(EnrollVerifyActivity.this, SchoolNameSelectionActivity.class);
                                intent.putExtra("school_name", schoolName.toString().trim());
                                intent.putExtra("request_code", REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
                                intent.putExtra("trnrefid", trnRefid);
                                intent.putExtra("l1refid", l_1_id);
                                intent.putExtra("l2refid", l_2_id);
                                intent.putExtra("l3refid", l_3_id);
                                intent.putExtra("l4refid", l_4_id);
                                intent.putExtra("l5refid", l_5_id);
                                if (l_1_id > 0 && l_2_id > 0) {
                                    startActivityForResult(intent, REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
                                } else {
                                    ToastLayout.show(EnrollVerifyActivity.this, "Please provide country and state first", ToastLayout.sDuration);
                                }
                            } else {
                                Utils.noInternetConnection(EnrollVerifyActivity.this);
                            }
                        }

                    }
                });
                // The row carries the tag "School".
                view.setTag("School");
                workDetailsHolder.addView(view);
            }
        }
    }

    /**
     * Builds one spinner row for a location level or the organisation, using that level's list and
     * the next level's list. The listener stores each pick, resets deeper state and requests the
     * dependent lists. A null or empty list draws nothing.
     */
    private void addDynamically(final String whichone) {
        LocationCommonBean localCommonBean1 = null;
        LocationCommonBean localCommonBean2 = null;
        String lvalue = "";
        int lid = -2;
        // The organisation and L5 have no next level, so localCommonBean2 stays null for them.
        if (whichone.equalsIgnoreCase("L1")) {
            localCommonBean1 = l1Bean;
            localCommonBean2 = l2Bean;
            lid = l1id;
            lvalue = l1value;
        } else if (whichone.equalsIgnoreCase("L2")) {
            localCommonBean1 = l2Bean;
            localCommonBean2 = l3Bean;
            lid = l2id;
            lvalue = l2value;
        } else if (whichone.equalsIgnoreCase("L3")) {
            localCommonBean1 = l3Bean;
            localCommonBean2 = l4Bean;
            lid = l3id;
            lvalue = l3value;
        } else if (whichone.equalsIgnoreCase("L4")) {
            localCommonBean1 = l4Bean;
            localCommonBean2 = l5Bean;
            lid = l4id;
            lvalue = l4value;
        } else if (whichone.equalsIgnoreCase("L5")) {
            localCommonBean1 = l5Bean;
            lid = l5id;
            lvalue = l5value;
        } else if (whichone.equalsIgnoreCase("ORG")) {
            localCommonBean1 = organizationCommonBean;
            lid = orgid;
            lvalue = orgvalue;
        }
        // finalRefid is the id when the row is built. The listener ignores reports of that same
        // id, so the preselection the spinner reports after layout does not reset deeper levels or
        // trigger requests.
        final int finalRefid = lid;


        if (localCommonBean1 != null && localCommonBean1.getLocationBeans().size() > 0) {
            View view = new View(EnrollVerifyActivity.this);
            view = getLayoutInflater().inflate(R.layout.single_enrol_with_spinner, null);
            View lineFirst = view.findViewById(R.id.first_line);
            View lineLast = view.findViewById(R.id.last_line);
            TextView textView = (TextView) view.findViewById(R.id.tv_label_textview);
            final TextView tv_value_textview = (TextView) view.findViewById(R.id.tv_value_textview);

            final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            textView.setText("" + localCommonBean1.getLabel());
            spinner.setAdapter(new LocationAdapter(this, localCommonBean1));
            lineFirst.setVisibility(View.VISIBLE);

            // The bottom connector is hidden only on the row that lastLineBox names, so the last
            // enabled row ends the chain.
            if (localCommonBean2 == null || localCommonBean2.getLocationBeans() == null || localCommonBean2.getLocationBeans().size() == 1) {
                if(whichone.equalsIgnoreCase(lastLineBox)){
                    lineLast.setVisibility(View.GONE);
                }else{
                    lineLast.setVisibility(View.VISIBLE);
                }
            } else {
                if(whichone.equalsIgnoreCase(lastLineBox)){
                    lineLast.setVisibility(View.GONE);
                }else{
                    lineLast.setVisibility(View.VISIBLE);
                }


            }
            // L1's top connector gets a different colour from every other row's.
            if (whichone.equalsIgnoreCase("L1")) {
                lineFirst.setBackgroundColor(Color.parseColor("#F1FAFE"));
            } else {
                lineFirst.setBackgroundColor(Color.parseColor("#049FD9"));
            }
            lineLast.setBackgroundColor(Color.parseColor("#049FD9"));
            tv_value_textview.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);
            // A row matches the saved id, or, for id -3, the saved name. validationForSubmission
            // rewrites typed ids to -3, so after a failed submit the typed entry is found again by
            // name.
            for (int i = 0; i < localCommonBean1.getLocationBeans().size(); i++) {
                if ((lid == localCommonBean1.getLocationBeans().get(i).getId()) || (lid == -3 && lvalue.equalsIgnoreCase(localCommonBean1.getLocationBeans().get(i).getName()))) {

                    spinner.setSelection(i);
                    lvalue = localCommonBean1.getLocationBeans().get(i).getName().trim();
                    if (lvalue.contains("" + getResources().getString(R.string.select_a_))) {
                        lvalue = "";
                    }
                    // With no saved country, the first real country (index 1) is preselected. Its
                    // id differs from -2, so when the spinner reports it the listener treats it as
                    // a pick and requests L2.
                    if (whichone.equalsIgnoreCase("L1") && lid == -2) {
                        if (l1Bean != null && l1Bean.getLocationBeans() != null && l1Bean.getLocationBeans().size() > 1) {
                            spinner.setSelection(1);
                        }
                    }


                    // Only a non-empty matched name is copied back; a match on the placeholder
                    // leaves the stored value unchanged.
                    if (whichone.equalsIgnoreCase("L1") && !(lvalue.equalsIgnoreCase(""))) {
                        l1value = lvalue;
                    } else if (whichone.equalsIgnoreCase("L2") && !(lvalue.equalsIgnoreCase(""))) {
                        l2value = lvalue;
                    } else if (whichone.equalsIgnoreCase("L3") && !(lvalue.equalsIgnoreCase(""))) {
                        l3value = lvalue;
                    } else if (whichone.equalsIgnoreCase("L4") && !(lvalue.equalsIgnoreCase(""))) {
                        l4value = lvalue;
                    } else if (whichone.equalsIgnoreCase("L5") && !(lvalue.equalsIgnoreCase(""))) {
                        l5value = lvalue;
                    } else if (whichone.equalsIgnoreCase("ORG") && !(lvalue.equalsIgnoreCase(""))) {
                        orgvalue = lvalue;
                    }
                    break;
                }
            }
            // The read-only text falls back to the level's select prompt when no value is known.
            if (lvalue.trim().equalsIgnoreCase("")) {
                if (whichone.equalsIgnoreCase("ORG")) {
                    tv_value_textview.setText(getResources().getString(R.string.select_an_organisation));
                } else {
                    tv_value_textview.setText(getResources().getString(R.string.select_a_) + " " + localCommonBean1.getLabel());
                }
            } else {
                tv_value_textview.setText("" + lvalue);
            }
            // Row mode follows the address edit link, like the other builders.
            if (editWorkAddress.getVisibility() == View.VISIBLE) {
                spinner.setVisibility(View.INVISIBLE);
                tv_value_textview.setVisibility(View.VISIBLE);
            } else {
                spinner.setVisibility(View.VISIBLE);
                tv_value_textview.setVisibility(View.INVISIBLE);
            }
            tv_value_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editWorkAddress.getVisibility() == View.VISIBLE) {
                        editWorkAddress.setVisibility(View.INVISIBLE);
                        addLocation();
                    }
                }
            });
            spinner.setTag(localCommonBean1);
            // Ignores the placeholder and the id the row was built with. Any other pick changes
            // that level and clears everything that depends on it.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    LocationCommonBean spinnerBean = (LocationCommonBean) spinner.getTag();
                    if (spinnerBean != null && spinnerBean.getLocationBeans().size() > 1) {
                        if (spinnerBean.getLocationBeans().get(pos).getId() != -2 && spinnerBean.getLocationBeans().get(pos).getId() != finalRefid) {
                            int l_id = spinnerBean.getLocationBeans().get(pos).getId();
                            String value = spinnerBean.getLocationBeans().get(pos).getName().trim();

                            // A new country empties every deeper level, the organisation, the
                            // designation and the school. L3 to L5 become null and L2,
                            // organisation and designation go back to placeholders until their
                            // requests return.
                            if (whichone.equalsIgnoreCase("L1")) {
                                l1id = l_id;
                                l1value = value;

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
                                schoolName = "";
                                schoolId = -2;
                                schoolAddress = "";

                                intializeL2Bean();
                                intializeL3Bean();
                                intializeL4Bean();
                                intializeL5Bean();
                                intializeorgBean();
                                intializeDesgBean();
                            } else if (whichone.equalsIgnoreCase("L2")) {
                                l2id = l_id;
                                l2value = value;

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
                                schoolName = "";
                                schoolId = -2;
                                schoolAddress = "";

                                intializeL3Bean();
                                intializeL4Bean();
                                intializeL5Bean();
                                intializeorgBean();
                                intializeDesgBean();
                            } else if (whichone.equalsIgnoreCase("L3")) {
                                l3id = l_id;
                                l3value = value;

                                l4id = -2;
                                l5id = -2;

                                l4value = "";
                                l5value = "";
                                schoolName = "";
                                schoolId = -2;
                                schoolAddress = "";
                                intializeL4Bean();
                                intializeL5Bean();
                            } else if (whichone.equalsIgnoreCase("L4")) {
                                l4id = l_id;
                                l4value = value;

                                l5id = -2;

                                l5value = "";
                                schoolName = "";
                                schoolId = -2;
                                schoolAddress = "";
                                intializeL5Bean();
                            } else if (whichone.equalsIgnoreCase("L5")) {
                                l5id = l_id;
                                l5value = value;

                                schoolName = "";
                                schoolId = -2;
                                schoolAddress = "";
                            } else if (whichone.equalsIgnoreCase("ORG")) {
                                orgid = l_id;
                                orgvalue = value;
                            }

                            // Choosing the entry with id -3 opens the free-text overlay for L3 to
                            // L5. The typed value later replaces this pick with an id of -4 or
                            // below.
                            if (l_id == -3 && !whichone.equalsIgnoreCase("ORG")) {
                                showEditableBox(whichone);

                            }
                            // A new organisation clears the designation and switches the
                            // work-details section to spinners before redrawing, so the
                            // designation can be picked at once.
                            if (whichone.equalsIgnoreCase("ORG")) {
                                desid = -2;
                                desgvalue = "";
                                editWorkDetails.setVisibility(View.INVISIBLE);
                                addLocation();
                                addAdressLayout();
                            }
                            // Children are requested only for real server ids above -3, so typed
                            // entries stop the cascade. Choosing L2 also requests organisations
                            // for the current L1 and L2; choosing an organisation requests its
                            // designations.
                            if (!whichone.equalsIgnoreCase("L5") && !whichone.equalsIgnoreCase("ORG")) {
                                if (spinnerBean.getLocationBeans().get(pos).getId() > -3) {
                                    hitForLocation(whichone, spinnerBean.getLocationBeans().get(pos).getId(), "" + spinnerBean.getLocationBeans().get(pos).getName());
                                }

                                if (whichone.equalsIgnoreCase("L2")) {
                                    hitForOrganization(l1id, l2id);
                                }
                            } else {
                                if (whichone.equalsIgnoreCase("ORG")) {
                                    hitForDesignation(l1id, l2id, orgid);
                                }
                            }

                        }
                    } else if (spinnerBean.getLocationBeans().get(pos).getId() == -2) {
                        int id1 = spinnerBean.getLocationBeans().get(pos).getId();
                    }

                }

                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // An empty list (placeholder only) consumes the touch so the dropdown does not open. A
            // toast names the parent level that must be chosen first; a level with no matching
            // check shows nothing.
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        LocationCommonBean locationCommonBean = (LocationCommonBean) spinner.getTag();
                        if (locationCommonBean.getLocationBeans().size() > 1) {
                            return false;
                        } else {
                            if (l1id == -2 && locationCommonBean.getLevel().equalsIgnoreCase("L2")) {
                                ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_select_your_) + " " + l1Bean.getLabel(), ToastLayout.sDuration);
                            } else if (l2id == -2 && locationCommonBean.getLevel().equalsIgnoreCase("ORG")) {
                                ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_select_your_) + " " + l2Bean.getLabel(), ToastLayout.sDuration);
                            } else if (l2id == -2 && locationCommonBean.getLevel().equalsIgnoreCase("L3")) {
                                ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_select_your_) + " " + l2Bean.getLabel(), ToastLayout.sDuration);
                            } else if (l3id == -2 && locationCommonBean.getLevel().equalsIgnoreCase("L4")) {
                                ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_select_your_) + " " + l3Bean.getLabel(), ToastLayout.sDuration);
                            } else if (l4id == -2 && locationCommonBean.getLevel().equalsIgnoreCase("L5")) {
                                ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_select_your_) + " " + l4Bean.getLabel(), ToastLayout.sDuration);
                            }

                            return true;
                        }
                    }
                    return false;
                }
            });

            workAddressHolder.addView(view);
        }
    }

    /**
     * Opens the free-text overlay for a level or the certificate name, tags the OK button with it
     * and clears the text box. For L3 and L4 the deeper lists are set to null first, so their rows
     * disappear on the redraw at the end.
     */
    private void showEditableBox(String whichLabel) {
        snackBarEditBox.setVisibility(View.VISIBLE);
        actualSnackBarEditBox.startAnimation(slide_up);
        snackBtnEditBox.setTag(whichLabel);
        editBoxForNotInList.setText("");
        if (whichLabel.equalsIgnoreCase("L3")) {
            editBoxForNotInList.setHint("");
            editBoxHintHeader.setHint("" + l3Bean.getLabel());
            intializeL4Bean();
            intializeL5Bean();
        } else if (whichLabel.equalsIgnoreCase("L4")) {
            editBoxForNotInList.setHint("");
            editBoxHintHeader.setHint("" + l4Bean.getLabel());
            intializeL5Bean();
        } else if (whichLabel.equalsIgnoreCase("L5")) {
            editBoxForNotInList.setHint("");
            editBoxHintHeader.setHint("" + l5Bean.getLabel());
        } else if (whichLabel.equalsIgnoreCase("CERT")) {
            editBoxForNotInList.setHint("");
            editBoxHintHeader.setHint("" + getResources().getString(R.string.name_as_on_cert));
        }
        addAdressLayout();
    }

    /**
     * Asks for the child list of one location. The server reply reaches responseForLocation, which
     * decides the level from the returned bean.
     */
    private void hitForLocation(String parentLevel, int parentid, String parentLabel) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "clt-get-child-by-location");
            jsonObject.put("parentlevel", parentLevel);
            jsonObject.put("parentid", parentid);
            jsonObject.put("parentlabel", parentLabel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("fetch_location");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }

    }

    /**
     * Stores the returned list under the level it names and adds the -2 placeholder at index 0
     * unless one is already there, then redraws. Replies with a non-success status change nothing.
     */
    public void responseForLocation(LocationCommonBean commonBean) {
        if (commonBean != null && commonBean.getStatus() != null && commonBean.getStatus().equalsIgnoreCase("success")) {
            LocationBean locationBean = new LocationBean();
            locationBean.setId(-2);

            if (commonBean.getLevel().equalsIgnoreCase("L1")) {
                l1Bean = commonBean;
                locationBean.setName(getResources().getString(R.string.select_a_) + " " + l1Bean.getLabel());
                if (l1Bean != null && l1Bean.getLocationBeans() != null && (l1Bean.getLocationBeans().size() == 0 || l1Bean.getLocationBeans().get(0).getId() != -2)) {
                    l1Bean.getLocationBeans().add(0, locationBean);
                }
            }
            if (commonBean.getLevel().equalsIgnoreCase("L2")) {
                l2Bean = commonBean;
                locationBean.setName(getResources().getString(R.string.select_a_) + " " + l2Bean.getLabel());
                if (l2Bean != null && l2Bean.getLocationBeans() != null && (l2Bean.getLocationBeans().size() == 0 || l2Bean.getLocationBeans().get(0).getId() != -2)) {
                    l2Bean.getLocationBeans().add(0, locationBean);
                }

            }

            if (commonBean.getLevel().equalsIgnoreCase("L3")) {
                l3Bean = commonBean;
                locationBean.setName(getResources().getString(R.string.select_a_) + " " + l3Bean.getLabel());
                if (l3Bean != null && l3Bean.getLocationBeans() != null && (l3Bean.getLocationBeans().size() == 0 || l3Bean.getLocationBeans().get(0).getId() != -2)) {
                    l3Bean.getLocationBeans().add(0, locationBean);
                }

            }

            if (commonBean.getLevel().equalsIgnoreCase("L4")) {
                l4Bean = commonBean;
                locationBean.setName(getResources().getString(R.string.select_a_) + " " + l4Bean.getLabel());
                if (l4Bean != null && l4Bean.getLocationBeans() != null && (l4Bean.getLocationBeans().size() == 0 || l4Bean.getLocationBeans().get(0).getId() != -2)) {
                    l4Bean.getLocationBeans().add(0, locationBean);
                }
            }
            if (commonBean.getLevel().equalsIgnoreCase("L5")) {
                l5Bean = commonBean;
                locationBean.setName(getResources().getString(R.string.select_a_) + " " + l5Bean.getLabel());
                if (l5Bean != null && l5Bean.getLocationBeans() != null && (l5Bean.getLocationBeans().size() == 0 || l5Bean.getLocationBeans().get(0).getId() != -2)) {
                    l5Bean.getLocationBeans().add(0, locationBean);
                }
            }

            addAdressLayout();
        }

    }

    /**
     * Organisations depend only on the chosen L1 and L2. The reply arrives in
     * responseForOrganization.
     */
    private void hitForOrganization(int l1id, int l2id) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "get-orgs-by-location");
            jsonObject.put("l1refid", l1id);
            jsonObject.put("l2refid", l2id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("fetch_organization");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }

    }

    /**
     * Replaces the organisation list, forces its label and level, and always adds the placeholder
     * at index 0 before redrawing.
     */
    public void responseForOrganization(LocationCommonBean commonBean) {
        if (commonBean != null && commonBean.getStatus() != null && commonBean.getStatus().equalsIgnoreCase("success")) {
            LocationBean locationBean = new LocationBean();
            locationBean.setId(-2);
            locationBean.setName("" + getResources().getString(R.string.select_an_organisation));
            organizationCommonBean = commonBean;
            organizationCommonBean.setLabel("" + getResources().getString(R.string.organisation));
            organizationCommonBean.setLevel("ORG");
            organizationCommonBean.getLocationBeans().add(0, locationBean);
            addAdressLayout();
        }

    }

    /**
     * Designations depend on L1, L2 and the organisation; the reply arrives in
     * responseForDesignation.
     */
    private void hitForDesignation(int l1id, int l2id, int orgId) {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "get-desgs-by-org");
            jsonObject.put("l1refid", l1id);
            jsonObject.put("l2refid", l2id);
            jsonObject.put("orgrefid", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("fetch_designation");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }

    }

    /**
     * Replaces the designation list, forces its label and level, and adds the placeholder at index
     * 0 before redrawing.
     */
    public void responseForDesignation(DesignationEnrollCommonBean commonBean) {
        if (commonBean != null && commonBean.getStatus() != null && commonBean.getStatus().equalsIgnoreCase("success")) {
            DesignationEnrollBean locationBean = new DesignationEnrollBean();
            locationBean.setId(-2);
            locationBean.setName("" + getResources().getString(R.string.select_a_designation));
            designationCommonBEan = commonBean;
            designationCommonBEan.setLabel("" + getResources().getString(R.string.designation_new));
            designationCommonBEan.setLevel("DES");
            designationCommonBEan.getLocationBeans().add(0, locationBean);
            addAdressLayout();
        }
    }

    /**
     * One request for the lists matching all saved ids, so a returning user sees every level
     * filled without selecting them again. The reply arrives in responseForAllArrays.
     */
    private void hitForAllArrays() {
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

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("fetch_user_details");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * Appends each returned list to the existing bean instead of replacing it. It copies the
     * server label and level for L1 to L5 and forces them for organisation and designation. Only a
     * "success" status is processed. The rows are not redrawn here.
     */
    public void responseForAllArrays(UserEnrollCommonBean commonBean) {

        if (commonBean != null && commonBean.getStatus().equalsIgnoreCase("success")) {
            if (commonBean.getL1Bean() != null) {
                l1Bean.getLocationBeans().addAll(commonBean.getL1Bean().getLocationBeans());
                l1Bean.setLabel(commonBean.getL1Bean().getLabel());
                l1Bean.setLevel(commonBean.getL1Bean().getLevel());


                // L1, L2, organisation and designation already start with the placeholder, so
                // nothing more is added. The L3 to L5 beans start empty, so after appending they
                // receive it here. An empty reply list leaves them empty.
                if (l1Bean != null && l1Bean.getLocationBeans().size() > 0 && l1Bean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName(getResources().getString(R.string.select_a_) + " " + l1Bean.getLabel());
                    localbean.setId(-2);
                    if (l1Bean != null && l1Bean.getLocationBeans() != null && (l1Bean.getLocationBeans().size() == 0 || l1Bean.getLocationBeans().get(0).getId() != -2)) {
                        l1Bean.getLocationBeans().add(0, localbean);
                    }
                }
            }
            if (commonBean.getL2Bean() != null) {
                l2Bean.getLocationBeans().addAll(commonBean.getL2Bean().getLocationBeans());
                l2Bean.setLabel(commonBean.getL2Bean().getLabel());
                l2Bean.setLevel(commonBean.getL2Bean().getLevel());
                if (l2Bean != null && l2Bean.getLocationBeans().size() > 0 && l2Bean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName(getResources().getString(R.string.select_a_) + " " + l2Bean.getLabel());
                    localbean.setId(-2);
                    if (l2Bean != null && l2Bean.getLocationBeans() != null && (l2Bean.getLocationBeans().size() == 0 || l2Bean.getLocationBeans().get(0).getId() != -2)) {
                        l2Bean.getLocationBeans().add(0, localbean);
                    }
                }
            }
            if (commonBean.getL3Bean() != null) {
                l3Bean.getLocationBeans().addAll(commonBean.getL3Bean().getLocationBeans());
                l3Bean.setLabel(commonBean.getL3Bean().getLabel());
                l3Bean.setLevel(commonBean.getL3Bean().getLevel());
                if (l3Bean != null && l3Bean.getLocationBeans().size() > 0 && l3Bean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName(getResources().getString(R.string.select_a_) + " " + l3Bean.getLabel());
                    localbean.setId(-2);
                    if (l3Bean != null && l3Bean.getLocationBeans() != null && (l3Bean.getLocationBeans().size() == 0 || l3Bean.getLocationBeans().get(0).getId() != -2)) {
                        l3Bean.getLocationBeans().add(0, localbean);
                    }
                }


            }
            if (commonBean.getL4Bean() != null) {
                l4Bean.getLocationBeans().addAll(commonBean.getL4Bean().getLocationBeans());
                l4Bean.setLabel(commonBean.getL4Bean().getLabel());
                l4Bean.setLevel(commonBean.getL4Bean().getLevel());
                if (l4Bean != null && l4Bean.getLocationBeans().size() > 0 && l4Bean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName(getResources().getString(R.string.select_a_) + " " + l4Bean.getLabel());
                    localbean.setId(-2);
                    if (l4Bean != null && l4Bean.getLocationBeans() != null && (l4Bean.getLocationBeans().size() == 0 || l4Bean.getLocationBeans().get(0).getId() != -2)) {
                        l4Bean.getLocationBeans().add(0, localbean);
                    }
                }


            }
            if (commonBean.getL5Bean() != null) {
                l5Bean.getLocationBeans().addAll(commonBean.getL5Bean().getLocationBeans());
                l5Bean.setLabel(commonBean.getL5Bean().getLabel());
                l5Bean.setLevel(commonBean.getL5Bean().getLevel());
                if (l5Bean != null && l5Bean.getLocationBeans().size() > 0 && l5Bean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName(getResources().getString(R.string.select_a_) + " " + l5Bean.getLabel());
                    localbean.setId(-2);
                    if (l5Bean != null && l5Bean.getLocationBeans() != null && (l5Bean.getLocationBeans().size() == 0 || l5Bean.getLocationBeans().get(0).getId() != -2)) {
                        l5Bean.getLocationBeans().add(0, localbean);
                    }
                }
            }
            if (commonBean.getOrgBean() != null) {
                organizationCommonBean.getLocationBeans().addAll(commonBean.getOrgBean().getLocationBeans());
                organizationCommonBean.setLabel("" + getResources().getString(R.string.organisation));
                organizationCommonBean.setLevel("ORG");
                if (organizationCommonBean != null && organizationCommonBean.getLocationBeans().size() > 0 && organizationCommonBean.getLocationBeans().get(0).getId() != -2) {
                    LocationBean localbean = new LocationBean();
                    localbean.setName("" + getResources().getString(R.string.select_an_organisation));
                    localbean.setId(-2);
                    if (organizationCommonBean != null && organizationCommonBean.getLocationBeans() != null && (organizationCommonBean.getLocationBeans().size() == 0 || organizationCommonBean.getLocationBeans().get(0).getId() != -2)) {
                        organizationCommonBean.getLocationBeans().add(0, localbean);
                    }
                }

            }
            if (commonBean.getDesgBean() != null) {
                designationCommonBEan.getLocationBeans().addAll(commonBean.getDesgBean().getLocationBeans());
                designationCommonBEan.setLabel("" + getResources().getString(R.string.designation_new));
                designationCommonBEan.setLevel("DES");
                if (designationCommonBEan != null && designationCommonBEan.getLocationBeans().size() > 0 && designationCommonBEan.getLocationBeans().get(0).getId() != -2) {
                    DesignationEnrollBean localbean = new DesignationEnrollBean();
                    localbean.setName("" + getResources().getString(R.string.select_a_designation));
                    localbean.setId(-2);
                    if (designationCommonBEan != null && designationCommonBEan.getLocationBeans() != null && (designationCommonBEan.getLocationBeans().size() == 0 || designationCommonBEan.getLocationBeans().get(0).getId() != -2)) {
                        designationCommonBEan.getLocationBeans().add(0, localbean);
                    }
                }

            }
        }
    }

    /**
     * Builds the submission JSON and then checks it field by field in mask order. On the first
     * failure it shows a toast and returns null. A JSONException is logged and the object built so
     * far is returned.
     */
    private JSONObject validationForSubmission() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the school picker's copies, this normalisation writes the fields themselves:
            // every typed id becomes -3, and -1 at L3 or L4 carries down to the deeper levels.
            if (l3id < -2) {
                l3id = -3;
            }

            if (l4id < -2) {
                l4id = -3;
            }
            if (l5id < -2) {
                l5id = -3;
            }

            if (l3id == -1) {
                l3id = -1;
                l4id = -1;
                l5id = -1;
            }

            if (l4id == -1) {

                l4id = -1;
                l5id = -1;
            }

            if (l5id == -1) {
                l5id = -1;
            }

            // Every field is put in before validation. A rejected submission simply discards the
            // object.
            jsonObject.put("opcode", "cl-trn-client-validate-update-v3");
            jsonObject.put("trnrefid", trnRefid);
            jsonObject.put("trbrefid", trbrefid);
            jsonObject.put("certsalutation", certSal);
            jsonObject.put("certname", certName);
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

            jsonObject.put("schoolname", schoolName);
            jsonObject.put("schoolrefid", schoolId);
            jsonObject.put("schooladdress", schoolAddress);

            jsonObject.put("firstname", firstName.getText().toString());
            jsonObject.put("email", emailName.getText().toString());
            // The mobile number comes from the profile stored under the "profile_user_id"
            // preference, and that record must exist.
            int usmId = singleton.getSharedPreferences().getInt("profile_user_id", 0);
            ProfileInformationBean profileInformation = new AccessDatabaseTables().getProfileInformation(EnrollVerifyActivity.this, usmId);
            jsonObject.put("mobileno", profileInformation.getMobilenumber().toString());

            // The placeholder text stored by the salutation listener counts as missing, caught by
            // the startsWith check.
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(0) == "1".charAt(0)) {
                if (certSal.equalsIgnoreCase("") || certSal.startsWith(getResources().getString(R.string.select_a_salutation))) {
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_certificate_salutation), ToastLayout.sDuration);
                    return null;
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(1) == "1".charAt(0)) {
                if (certName.equalsIgnoreCase("")) {
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_certificate_name), ToastLayout.sDuration);
                    return null;
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(2) == "1".charAt(0)) {
                if (l1id == -2) {
                    ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l1Bean.getLabel(), ToastLayout.sDuration);
                    return null;
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(3) == "1".charAt(0)) {
                if (l2id == -2) {
                    ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l2Bean.getLabel(), ToastLayout.sDuration);
                    return null;
                }
            }
            // A level left at -2 is rejected only when its list has a label. An id of -3 needs a
            // typed name that is neither blank nor the "not in list" option text.
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(4) == "1".charAt(0)) {
                if (l3id == -2 && l3Bean != null && l3Bean.getLabel() != null) {
                    ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l3Bean.getLabel(), ToastLayout.sDuration);
                    return null;
                } else if (l3id == -3) {
                    if (l3value.trim().equalsIgnoreCase("")) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l3Bean.getLabel(), ToastLayout.sDuration);
                        return null;
                    } else if (l3value.trim().equalsIgnoreCase("" + getResources().getString(R.string.not_in_list))) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_valid) + " " + l3Bean.getLabel(), ToastLayout.sDuration);
                        return null;

                    }
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(5) == "1".charAt(0)) {

                if (l4id == -2 && l4Bean != null && l4Bean.getLabel() != null) {
                    ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l4Bean.getLabel(), ToastLayout.sDuration);
                    return null;
                } else if (l4id == -3) {
                    if (l4value.trim().equalsIgnoreCase("")) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l4Bean.getLabel(), ToastLayout.sDuration);
                        return null;
                    } else if (l4value.trim().equalsIgnoreCase("" + getResources().getString(R.string.not_in_list))) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_valid) + " " + l4Bean.getLabel(), ToastLayout.sDuration);
                        return null;

                    }
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(6) == "1".charAt(0)) {
                if (l5id == -2 && l5Bean != null && l5Bean.getLabel() != null) {
                    ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l5Bean.getLabel(), ToastLayout.sDuration);
                    return null;
                } else if (l5id == -3) {
                    if (l5value.trim().equalsIgnoreCase("")) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_us_your_) + " " + l5Bean.getLabel(), ToastLayout.sDuration);
                        return null;
                    } else if (l5value.trim().equalsIgnoreCase("" + getResources().getString(R.string.not_in_list))) {
                        ToastLayout.show(EnrollVerifyActivity.this, getResources().getString(R.string.please_provide_valid) + " " + l5Bean.getLabel(), ToastLayout.sDuration);
                        return null;

                    }
                }
            }
            // Both the organisation and the designation checks use bit 7, the same bit that draws
            // their rows.
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(7) == "1".charAt(0)) {
                if (orgid == -2) {
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_your_organisation), ToastLayout.sDuration);
                    return null;
                }
            }
            if (bitsForValidation.length() > 0 && bitsForValidation.charAt(7) == "1".charAt(0)) {
                if (desid == -2) {
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_your_designation_new), ToastLayout.sDuration);
                    return null;
                }
            }
            // The school is required only when bit 8 is set and the current designation keeps
            // showSchoolName true.
            if(bitsForValidation.length() > 0 && bitsForValidation.charAt(8)=="1".charAt(0)){
                if(showSchoolName){
                    if (schoolName.equalsIgnoreCase("")) {
                        ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_your_school_name_new), ToastLayout.sDuration);
                        return null;
                    }
                }
            }

            /*paid online trainings also need first name, email and voucher details*/
            TrainingInstanceBean trainingInstanceBean = apTrainingInstance(new AccessDatabaseTables().getTrainingInstancesById(this,trnRefid));
            // Only paid online enrolments outside the certificate-details form send the edited
            // name and email. Others send an empty email and the stored profile name instead.
            if(!forCertificateName && trainingInstanceBean.getPaid() && trainingInstanceBean.getPaymentmode().equalsIgnoreCase("ONLINE")) {
                // The first name must be non-blank and, in lowercase, must not contain a fixed
                // lowercase word. The accepted name is copied into profileInformationBean.
                if(firstName.getText().toString().trim().equalsIgnoreCase("")){
                    ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_your_first_name), ToastLayout.sDuration);
                    return null;
                }else{
                    String noCheckForWord = "ZalviLin".toLowerCase();
                    if(firstName.getText().toString().trim().length()>0){
                        if(firstName.getText().toString().trim().toLowerCase().trim().contains(noCheckForWord)){
                            ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.first_name_doesnot_contains_zalvilin), ToastLayout.sDuration);
                            return null;
                        }
                        profileInformationBean.setFirstname(firstName.getText().toString().trim());
                    }
                }
                // A non-blank email must match the email pattern. A blank one is replaced by the
                // fixed support address, both in the request and in the profile bean.
                if(!emailName.getText().toString().trim().equalsIgnoreCase("")){
                    if(!isValidEmail(emailName.getText().toString().trim())){
                        ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.please_provide_us_valid_email), ToastLayout.sDuration);
                        return null;
                    }else{
                        profileInformationBean.setEmailalternate(emailName.getText().toString().trim());
                    }
                }else{
                    jsonObject.put("email","support@portal.example");
                    profileInformationBean.setEmailalternate("support@portal.example");
                }

                /*putting voucher details*/

                if(discountedCouponBean!=null && discountedCouponBean.getStatus()!=null && discountedCouponBean.getStatus().equalsIgnoreCase("success") && discountedCouponBean.getIsvalid() && discountedCouponBean.getJsonResponse()!=null && !discountedCouponBean.getJsonResponse().equalsIgnoreCase("")) {
                    // The voucher reply's raw JSON is sent only for a successful and valid coupon
                    // with a non-empty body; otherwise an empty object is sent.
                    jsonObject.put("voucherdetails",new JSONObject(discountedCouponBean.getJsonResponse()));
                    profileInformation.setVoucharDetails(discountedCouponBean.getJsonResponse());
                }else{
                    jsonObject.put("voucherdetails",new JSONObject());
                    profileInformation.setVoucharDetails("");
                }
            }else{
                // Outside the paid online case the request sends an empty email, the stored
                // profile name and the stored mobile number, overwriting the values from the form.
                jsonObject.put("voucherdetails",new JSONObject());
                jsonObject.put("email","");
                jsonObject.put("firstname", profileInformation.getFirstname());
                jsonObject.put("mobileno", profileInformation.getMobilenumber().toString());
            }

            // The agreement checkbox is checked last, so a toast for any missing field comes
            // before this one.
            if(!checkbox.isChecked()){
                ToastLayout.show(EnrollVerifyActivity.this, "" + getResources().getString(R.string.enrollment_checkbox), ToastLayout.sDuration);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Null is rejected, but a blank value counts as valid here. The caller only passes non-blank
     * text, so in practice only the pattern decides.
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            if (target.toString().trim().equalsIgnoreCase("")) {
                return true;
            } else {
                return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
            }
        }
    }

    /**
     * Nothing is sent when validation returns null. Otherwise the chosen values are copied into
     * profileInformationBean and the request goes out, with the reply arriving in
     * responseForSubmission.
     */
    private void hitForSubmission() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject = validationForSubmission();
        if (jsonObject == null) {
            return;
        }
        // validationForSubmission has already normalised the ids, so the bean receives -3 for
        // typed entries, the same value the server gets.
        profileInformationBean.setSchoolname(schoolName);
        profileInformationBean.setSchoolRefid(schoolId);
        profileInformationBean.setSchoolAddress(schoolAddress);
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
        profileInformationBean.setDesignationid(desid);
        profileInformationBean.setSalutation(certSal);
        profileInformationBean.setCertname(certName);
        profileInformationBean.setTrnrefid(trnRefid);

        requestBean.setActivity(EnrollVerifyActivity.this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setDialogShow(true);
        requestBean.setMethod("submit_enrollment");
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForProfile(requestBean, EnrollVerifyActivity.this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * On success the returned profiles are saved and the screen closes with RESULT_OK. On "fail"
     * it shows either the conflict list or a message dialog. A null reply or any other status does
     * nothing.
     */
    public void responseForSubmission(ConflictCommonBean commonBean) {

        if (commonBean != null && commonBean.getStatus() != null && commonBean.getStatus().equalsIgnoreCase("success")) {


            // The general profile returned by the server overwrites the stored one.
            if(commonBean.getProfileInformationBean()!=null){
                ProfileInformationBean profileInformationBean1 = commonBean.getProfileInformationBean();
                new AccessDatabaseTables().updateProfileInformation(EnrollVerifyActivity.this, profileInformationBean1);
            }
            if (commonBean.getTiProfileInformationBean() != null) {

                // The per-training profile is keyed by this training and the current user's
                // usmrefid before it is saved.
                commonBean.getTiProfileInformationBean().setTrnrefid(trnRefid);
                commonBean.getTiProfileInformationBean().setUsmrefid(profileInformationBean.getUsmrefid());
                new AccessDatabaseTables().updateProfileInformationForEnroll(EnrollVerifyActivity.this, commonBean.getTiProfileInformationBean());
                /*saving the first Name and email Alternate to the profile Information for future hit*/
                int usmId = singleton.getSharedPreferences().getInt("profile_user_id", 0);
                // The first name and alternate email from the enrollment fill the general profile
                // only where its stored value is non-null and blank. The profile is written only
                // when something changed.
                ProfileInformationBean profileInformationBean1 = new AccessDatabaseTables().getProfileInformation(EnrollVerifyActivity.this, usmId);
                Boolean needToSave = false;
                if (profileInformationBean1 != null) {
                    if (profileInformationBean1.getFirstname() != null && profileInformationBean1.getFirstname().toString().trim().equalsIgnoreCase("")) {
                        if (commonBean != null && commonBean.getTiProfileInformationBean().getFirstname() != null && !commonBean.getTiProfileInformationBean().getFirstname().toString().trim().equalsIgnoreCase("")) {
                            profileInformationBean1.setFirstname(commonBean.getTiProfileInformationBean().getFirstname());
                            needToSave = true;
                        }
                    }

                    if (profileInformationBean1.getEmailalternate() != null && profileInformationBean1.getEmailalternate().toString().trim().equalsIgnoreCase("")) {
                        if (commonBean != null && commonBean.getTiProfileInformationBean().getEmailalternate() != null && !commonBean.getTiProfileInformationBean().getEmailalternate().toString().trim().equalsIgnoreCase("")) {
                            profileInformationBean1.setEmailalternate(commonBean.getTiProfileInformationBean().getEmailalternate());
                            needToSave = true;
                        }
                    }

                }
                if (needToSave) {
                    new AccessDatabaseTables().updateProfileInformation(EnrollVerifyActivity.this, profileInformationBean1);
                }
            }
            // The activity returns the intent it was started with as its result.
            setResult(Activity.RESULT_OK, getIntent());
            onBackPressed();
        } else {
            // Conflicts are listed in the slide-up overlay; a fail without conflicts shows the
            // server message in a dialog.
            if (commonBean != null && commonBean.getStatus() != null && commonBean.getStatus().equalsIgnoreCase("fail")) {
                if (commonBean.getHasConflicts()) {
                    addConflictingTrainings(commonBean.getConflicts());
                    showSnackBar();
                } else {
                    ConflictTrainingDialog conflictTrainingDialog = new ConflictTrainingDialog(EnrollVerifyActivity.this, commonBean.getMessage());
                    conflictTrainingDialog.show();
                }
            }
        }


    }


    /**
     * Holder for the conflict rows. It is found in initialization and emptied at the start of each
     * addConflictingTrainings.
     */
    private LinearLayout conflictsHolder;

    /**
     * Shows the conflict overlay and animates the panel up. The listeners set in listener() hide
     * it.
     */
    public void showSnackBar() {
        snackBar.setVisibility(View.VISIBLE);
        actualSnackBar.startAnimation(slide_up);
    }

    /**
     * Replaces the conflict rows with one inflated row per conflicting training; a null or empty
     * list leaves the holder empty.
     */
    private void addConflictingTrainings(ArrayList<ConflictTrainingsBean> list) {
        conflictsHolder.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ConflictTrainingsBean bean = list.get(i);
                View view = new View(EnrollVerifyActivity.this);
                view = getLayoutInflater().inflate(R.layout.single_conflict_training, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_tra_logo);
                TextView courseNameTV = (TextView) view.findViewById(R.id.tv_course_name);
                ImageView info = (ImageView) view.findViewById(R.id.iv_info);
                TextView traName = (TextView) view.findViewById(R.id.tv_tra_name);
                ImageView imageViewIdentifer = (ImageView) view.findViewById(R.id.identify_logo);
                TextView identifier = (TextView) view.findViewById(R.id.tv_identifer);
                RelativeLayout rl_identify_layout = (RelativeLayout) view.findViewById(R.id.rl_identify_layout);
                rl_identify_layout.setVisibility(View.VISIBLE);


                // A blank logo URL leaves the image view as inflated. Load failures show the
                // no-image drawable.
                if (!bean.getTralogo().trim().equalsIgnoreCase("")) {
                    Picasso
                            .with(EnrollVerifyActivity.this)
                            .load(bean.getTralogo())
                            .placeholder(R.drawable.no_image_found)
                            .error(R.drawable.no_image_found)
                            .into(imageView);
                }
                courseNameTV.setText("" + bean.getTrnname());
                traName.setText("" + bean.getTraname());

                // Type "1" is labelled as a training and "2" as an annual planner; any other type
                // hides the label block.
                if (bean.getTrntype().equalsIgnoreCase("1")) {
                    identifier.setText("" + getResources().getString(R.string.training));
                    // The themed getDrawable overload exists from API 21 on; older versions use
                    // the unthemed call.
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageViewIdentifer.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page, getApplicationContext().getTheme()));
                    } else {
                        imageViewIdentifer.setImageDrawable(getResources().getDrawable(R.drawable.training_icon_conflict_page));
                    }
                } else if (bean.getTrntype().equalsIgnoreCase("2")) {
                    identifier.setText("" + getResources().getString(R.string.annual_planner));
                    if (Build.VERSION.SDK_INT >= 21) {
                        imageViewIdentifer.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon, getApplicationContext().getTheme()));
                    } else {
                        imageViewIdentifer.setImageDrawable(getResources().getDrawable(R.drawable.annual_planner_icon));
                    }
                } else {
                    rl_identify_layout.setVisibility(View.GONE);
                }
                // Each info icon keeps its own bean in the tag, so the shared click logic shows
                // the right training's details.
                info.setTag(bean);
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConflictTrainingsBean bean = (ConflictTrainingsBean) v.getTag();
                        // The details dialog opens only when there is info text or at least one
                        // reason.
                        if (!bean.getTrnInfo().equalsIgnoreCase("") || bean.getReasons().size() > 0) {
                            ConflictTrainingInfoDialog myDialog = new ConflictTrainingInfoDialog(EnrollVerifyActivity.this, bean.getTrnInfo(), bean.getReasons());
                            myDialog.show();
                        }
                    }
                });
                conflictsHolder.addView(view);
            }
        }
    }

    /**
     * Takes the school chosen in SchoolNameSelectionActivity. The address and id are optional
     * extras, and the id defaults to -2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check compares the result code with the request-code constant.
        if (resultCode == REQUEST_CODE_FOR_SCHOOLNAME_SELECTION) {
            if (data != null && data.hasExtra("school_name")) {
                schoolName = data.getStringExtra("school_name");
                if(data.hasExtra("school_address")){
                    schoolAddress = data.getStringExtra("school_address");
                }
                if(data.hasExtra("school_id")){
                    schoolId = data.getIntExtra("school_id",-2);
                }
                // Redrawing shows the new school name in the school row.
                addLocation();
            }
        }
    }
}
