/*
 * Shows a dialog that asks the user to rate the app from one to five stars. For the chosen star it
 * can show a follow-up question with choices the user can toggle on and off, and then it sends the
 * rating and the chosen choices. The constructor reads a stored JSON string into ratingCommonBean,
 * keeping only the block for this event and the selected language. Picking a star calls
 * settingStarQuestions, which redraws the heading, the image and the choice chips. Tapping a chip
 * flips its checked flag in that shared bean and redraws. The buttons call submitForServer, which
 * reads the bar and the same bean to build the payload, hands it to the host activity, and may
 * open the store listing.
 */
package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalvilin.beans.RatingChoicesBean;
import com.zalvilin.beans.RatingCommonBean;
import com.zalvilin.beans.RatingObjBean;
import com.zalvilin.beans.UserDeviceSpecificationBean;
import com.zalvilin.classes.HelveticaLightTextView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.classes.UserDeviceSpecification;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog holds its selection state in ratingCommonBean rather than in the views, so every
 * redraw and the final submit see the same checked flags.
 */
public class AppStoreRaatingDialog extends Dialog implements View.OnClickListener {
    /**
     * The context that builds the dialog. submitForServer casts it to Activity and checks whether
     * it is a BaseHomeActivity before sending.
     */
    private Context ctx;
    private TextView submit, tv_star_heading, tv_star_sub_heading;
    private FlowLayout flowLayout;
    private TextView questionText;
    private RatingBar ratingBar;
    private TextView tv_hurray_training_completed,tv_please_rate_us_text;

    private ImageView iv_hurray_image_buddy_star;
    private Singleton singleton;
    /**
     * Parsed once in the constructor from shared preferences. It holds up to five per-star
     * questions, the event id and the hasRated flag, and chip clicks change the choices' checked
     * flags inside it.
     */
    private RatingCommonBean ratingCommonBean;
    /**
     * The intro area shown before any star is picked. settingStarQuestions hides it for good on
     * the first star change.
     */
    private RelativeLayout rateFirstLayot;
    private TextView rateLater,rateNow;
    private LinearLayout rateNowLayout;
    private RelativeLayout ratedLayout,awesomeStarLayout;
    /**
     * Matched without regard to case against each stored "eventname" to pick the question block,
     * and compared with "TRN-100" after submit to decide on the database update.
     */
    private String eventName= "";
    /**
     * Sent as "eventvalue" in the payload and passed to the database update for the "TRN-100"
     * event.
     */
    private int objVal = 0;

    public AppStoreRaatingDialog(Context ctx,String eventName,int objVal) {
        super(ctx);
        this.ctx = ctx;
        this.eventName = eventName;
        this.objVal = objVal;
        singleton = Singleton.getReferenceProvider(ctx);
        // This must run after singleton and eventName are assigned, because parsing reads
        // preferences through singleton and filters by eventName.
        ratingCommonBean = parsingResponse();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, as Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_app_store_rating);
        // Views are looked up here before listener() attaches handlers to them, so this order must
        // stay.
        initilization();
        settingUpUI();
        listener();

    }

    /**
     * Rebuilds the rated part of the screen for one star value. It sets the heading text and
     * colour, the image, which buttons show, the question text and one chip per choice. It runs on
     * each star change and again after each chip toggle, so it must fully redraw from the bean
     * each time.
     */
    private void settingStarQuestions(final int  staValue){


        // Once a star is chosen, the intro layout is swapped for the rated layout and stays that
        // way for the rest of the dialog.
        rateFirstLayot.setVisibility(View.GONE);
        ratedLayout.setVisibility(View.VISIBLE);
         RatingObjBean ratingObjBean = new RatingObjBean();

        // The sub-heading is hidden by default and shown again only in the five-star branch.
        tv_star_sub_heading.setVisibility(View.GONE);
        // Each star value picks a label string, a colour resource, an image and the question slot
        // of the same number. Stars 1 and 2 share one image, and stars 3 and 4 share another.
        if(staValue == 1){
            tv_star_heading.setText(""+ctx.getResources().getString(R.string.poor));
            tv_star_heading.setTextColor(ctx.getResources().getColor(R.color.star_1));
            iv_hurray_image_buddy_star.setBackgroundResource(R.drawable.buddy_1);
            ratingObjBean = ratingCommonBean.getStar1Question();
        }else if(staValue == 2){
            tv_star_heading.setText(""+ctx.getResources().getString(R.string.fair));
            tv_star_heading.setTextColor(ctx.getResources().getColor(R.color.star_2));
            iv_hurray_image_buddy_star.setBackgroundResource(R.drawable.buddy_1);
            ratingObjBean = ratingCommonBean.getStar2Question();
        }else if(staValue == 3){
            tv_star_heading.setText(""+ctx.getResources().getString(R.string.good));
            tv_star_heading.setTextColor(ctx.getResources().getColor(R.color.star_3));
            iv_hurray_image_buddy_star.setBackgroundResource(R.drawable.buddy_2);
            ratingObjBean = ratingCommonBean.getStar3Question();
        }else if(staValue == 4){
            tv_star_heading.setText(""+ctx.getResources().getString(R.string.very_good));
            tv_star_heading.setTextColor(ctx.getResources().getColor(R.color.star_4));


            iv_hurray_image_buddy_star.setBackgroundResource(R.drawable.buddy_2);

            ratingObjBean = ratingCommonBean.getStar4Question();

        }else if (staValue == 5){
            tv_star_sub_heading.setVisibility(View.VISIBLE);
            tv_star_sub_heading.setTextColor(ctx.getResources().getColor(R.color.star_5));


            tv_star_heading.setText(""+ctx.getResources().getString(R.string.excellent));
            tv_star_heading.setTextColor(ctx.getResources().getColor(R.color.star_5));
            iv_hurray_image_buddy_star.setBackgroundResource(R.drawable.chaklit_budy_21feb);
            ratingObjBean = ratingCommonBean.getStar5Question();
        }


        try {
            // A null bean means the stored data had no question for this star. In that case the
            // choice area is hidden and the buttons shown depend on whether the user has rated
            // before.
            if(ratingObjBean == null){
                //no question set from the server for this star, so offer rate now
                if(ratingCommonBean.getHasRated()){
                    submit.setVisibility(View.VISIBLE);
                    rateNowLayout.setVisibility(View.GONE);
                }else {
                    submit.setVisibility(View.GONE);
                    rateNowLayout.setVisibility(View.VISIBLE);
                }

                questionText.setVisibility(View.GONE);
                flowLayout.setVisibility(View.GONE);
                awesomeStarLayout.setVisibility(View.VISIBLE);
                questionText.setText("");
            }else {
                // When a question exists, only the submit button is offered, and the question and
                // chips are shown.
                submit.setVisibility(View.VISIBLE);
                rateNowLayout.setVisibility(View.GONE);

                questionText.setVisibility(View.VISIBLE);
                awesomeStarLayout.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.VISIBLE);
            }

            // Old chips are cleared first because this method runs again on each toggle and star
            // change. Without this, each redraw would add a second set of chips.
            flowLayout.removeAllViews();
            questionText.setText(""+ratingObjBean.getQuestion());
            for (int i = 0; i < ratingObjBean.getChoices().size(); i++){
            HelveticaLightTextView choiceTextView = (HelveticaLightTextView) LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.single_textview_selection,
                    flowLayout, false);



                // A chip's background shows whether it is selected. The text colour is the same in
                // both branches, so the background is the only visual difference.
                if(ratingObjBean.getChoices().get(i).getChecked()){
                    choiceTextView.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_selected_playstore));
                    choiceTextView.setTextColor(ctx.getResources().getColor(R.color._049FD9));
                }else{
                    choiceTextView.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_corners_for_selection_playstore));
                    choiceTextView.setTextColor(ctx.getResources().getColor(R.color._049FD9));
                }
                choiceTextView.setText(ratingObjBean.getChoices().get(i).getChoice());


                // Each chip's tag records the star it belongs to and its choice bean. The click
                // handler reads the tag back to find which star's question to update.
                JSONObject rateChoice = new JSONObject();
                try {
                    rateChoice.put("which_star",staValue);
                    rateChoice.put("choice",ratingObjBean.getChoices().get(i));
                }catch (Exception e){

                }
                choiceTextView.setTag(rateChoice);

                choiceTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On click, the handler finds the choice with the same choice id in the
                        // tagged star's question and flips its checked flag. For example, tapping
                        // the chip with id 7 on star 4 flips star 4's choice 7 from false to true,
                        // or back again.
                        JSONObject rateChoiceTag = (JSONObject)v.getTag();
                        try {

                            int whichStarTag =  rateChoiceTag.getInt("which_star");
                            RatingChoicesBean ratingChoiceTag = (RatingChoicesBean) rateChoiceTag.get("choice");

                            // The five branches are identical except for the star slot they read.
                            // Matching is by choice id, so two choices with the same id in one
                            // question would both flip.
                            if(whichStarTag == 1){
                                for (int k = 0; k < ratingCommonBean.getStar1Question().getChoices().size(); k++){
                                    if(ratingCommonBean.getStar1Question().getChoices().get(k).getChoiceId() == ratingChoiceTag.getChoiceId()){
                                        if(ratingCommonBean.getStar1Question().getChoices().get(k).getChecked()){
                                            ratingCommonBean.getStar1Question().getChoices().get(k).setChecked(false);
                                        }else {
                                            ratingCommonBean.getStar1Question().getChoices().get(k).setChecked(true);
                                        }

                                    }
                                }
                            }else  if(whichStarTag == 2){
                                for (int k = 0; k < ratingCommonBean.getStar2Question().getChoices().size(); k++){
                                    if(ratingCommonBean.getStar2Question().getChoices().get(k).getChoiceId() == ratingChoiceTag.getChoiceId()){
                                        if(ratingCommonBean.getStar2Question().getChoices().get(k).getChecked()){
                                            ratingCommonBean.getStar2Question().getChoices().get(k).setChecked(false);
                                        }else {
                                            ratingCommonBean.getStar2Question().getChoices().get(k).setChecked(true);
                                        }

                                    }
                                }
                            }else  if(whichStarTag == 3){
                                for (int k = 0; k < ratingCommonBean.getStar3Question().getChoices().size(); k++){
                                    if(ratingCommonBean.getStar3Question().getChoices().get(k).getChoiceId() == ratingChoiceTag.getChoiceId()){
                                        if(ratingCommonBean.getStar3Question().getChoices().get(k).getChecked()){
                                            ratingCommonBean.getStar3Question().getChoices().get(k).setChecked(false);
                                        }else {
                                            ratingCommonBean.getStar3Question().getChoices().get(k).setChecked(true);
                                        }

                                    }
                                }
                            }else  if(whichStarTag == 4){
                                for (int k = 0; k < ratingCommonBean.getStar4Question().getChoices().size(); k++){
                                    if(ratingCommonBean.getStar4Question().getChoices().get(k).getChoiceId() == ratingChoiceTag.getChoiceId()){
                                        if(ratingCommonBean.getStar4Question().getChoices().get(k).getChecked()){
                                            ratingCommonBean.getStar4Question().getChoices().get(k).setChecked(false);
                                        }else {
                                            ratingCommonBean.getStar4Question().getChoices().get(k).setChecked(true);
                                        }

                                    }
                                }
                            }else  if(whichStarTag == 5){
                                for (int k = 0; k < ratingCommonBean.getStar5Question().getChoices().size(); k++){
                                    if(ratingCommonBean.getStar5Question().getChoices().get(k).getChoiceId() == ratingChoiceTag.getChoiceId()){
                                        if(ratingCommonBean.getStar5Question().getChoices().get(k).getChecked()){
                                            ratingCommonBean.getStar5Question().getChoices().get(k).setChecked(false);
                                        }else {
                                            ratingCommonBean.getStar5Question().getChoices().get(k).setChecked(true);
                                        }

                                    }
                                }
                            }

                            // The chips are redrawn from the bean so the new checked state shows
                            // up as a background change.
                            settingStarQuestions(whichStarTag);


                        }catch (Exception e){

                        }
                    }
                });
                flowLayout.addView(choiceTextView);
            }


        }catch (Exception e){

        }


    }
    /**
     * Wires the rating bar and the three buttons. It needs initilization() to have run first so
     * the view fields are not null.
     */
    private void listener() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The star tint is taken from the raw rating, rounded in setCurrentRating. Only
                // user-made changes are then snapped to a whole star below.
                setCurrentRating(rating);
                if(fromUser){
                    // Partial ratings from a touch are rounded up to a whole star. For example,
                    // 3.5 becomes 4, which keeps the integer comparisons in settingStarQuestions
                    // and submitForServer working.
                    ratingBar.setRating((float)Math.ceil(rating));
                }
                // A zero rating does not redraw the question area, so the intro or the last shown
                // state stays on screen.
                if(ratingBar.getRating() != 0) {
                    settingStarQuestions((int) ratingBar.getRating());
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks connectivity first. Without a connection, the message is
                // shown and the dialog stays open, so the user can try again.
                if(ConnectionStatus.isInternetOn(ctx)){
                    // Submit and rate-later both send hasRated as false. Only rate-now sends true
                    // and opens the store.
                    submitForServer(false);
                }else {
                    Utils.noInternetConnection(ctx);
                }

            }
        });
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ConnectionStatus.isInternetOn(ctx)){
                    submitForServer(true);
                }else {
                    Utils.noInternetConnection(ctx);
                }
            }
        });
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ConnectionStatus.isInternetOn(ctx)){
                    submitForServer(false);
                }else {
                    Utils.noInternetConnection(ctx);
                }

            }
        });

    }

    /**
     * Reads the current star, closes the dialog and builds the feedback JSON. It then hands the
     * JSON to the host activity, opens the store when hasRated is true, and marks the event as
     * rated locally for "TRN-100".
     */
    private void submitForServer(Boolean hasRated) {

        RatingObjBean ratingObjBean = null;

            // The float rating is compared with whole numbers, which works because user changes
            // are rounded up by the bar listener. Any other value, including zero, falls to the
            // toast branch.
            if (ratingBar.getRating() == 1){
                ratingObjBean = ratingCommonBean.getStar1Question();
                dismiss();
            }else if (ratingBar.getRating() == 2){
                ratingObjBean = ratingCommonBean.getStar2Question();
                dismiss();
            }else if (ratingBar.getRating() == 3){
                ratingObjBean = ratingCommonBean.getStar3Question();
                dismiss();
            }else if (ratingBar.getRating() == 4){
                ratingObjBean = ratingCommonBean.getStar4Question();
                dismiss();
            }else if (ratingBar.getRating() == 5){
                ratingObjBean = ratingCommonBean.getStar5Question();
                dismiss();
            }else{
                // With no star chosen, the method returns before building or sending anything and
                // leaves the dialog open.
                ToastLayout.show(ctx, "Please rate us first", ToastLayout.sDuration);
                return;
            }




        // The payload has an opcode, the event id from the parsed data, objVal as eventvalue, a
        // userrating object with the star and device details, and a feedback object.
        JSONObject mainJson = new JSONObject();
        try {
            mainJson.put("opcode", "clt-submit-app-feedback");
            mainJson.put("eventid", ratingCommonBean.getEventId());
            mainJson.put("eventvalue", objVal);

            // The context has to be an Activity here. A failed cast would throw
            // ClassCastException, which the JSONException handler below does not catch.
            UserDeviceSpecificationBean userDeviceSpecificationBean = new UserDeviceSpecification((Activity) ctx).getTheUserDeviceSpecification();
            JSONObject ratingOjectJson = new JSONObject();

            // The rating is sent as an int. After rounding up it is always 1 to 5 at this point,
            // because other values returned earlier.
            ratingOjectJson.put("rating", (int) ratingBar.getRating());
            ratingOjectJson.put("hasrated", hasRated);
            ratingOjectJson.put("platform", "MOBILE");
            ratingOjectJson.put("nativeplatform", "");
            ratingOjectJson.put("device", userDeviceSpecificationBean.getPhoneType());
            ratingOjectJson.put("cpumake", userDeviceSpecificationBean.getHardware());
            ratingOjectJson.put("cpumodel", userDeviceSpecificationBean.getHardware());
            ratingOjectJson.put("ram", userDeviceSpecificationBean.getTotalRam());
            ratingOjectJson.put("screensize", String.valueOf(userDeviceSpecificationBean.getScreenSize()));
            ratingOjectJson.put("screendensity", userDeviceSpecificationBean.getResolution());
            ratingOjectJson.put("openglversion", userDeviceSpecificationBean.getGlEngineName());
            ratingOjectJson.put("osversion", userDeviceSpecificationBean.getMyVersion());
            ratingOjectJson.put("modelname", userDeviceSpecificationBean.getModelName());

            mainJson.put("userrating", ratingOjectJson);


            // Only checked choices are sent. For example, with star 4 chosen and choices 7 and 9
            // checked, the result is optionids [7,9] with star 4's quesid. A star with no question
            // sends an empty feedback object.
            if(ratingObjBean != null){

                JSONObject feedbackObjectJson = new JSONObject();
                JSONArray optionid = new JSONArray();

                for (int i = 0; i < ratingObjBean.getChoices().size(); i++){
                    if(ratingObjBean.getChoices().get(i).getChecked()){
                        optionid.put(ratingObjBean.getChoices().get(i).getChoiceId());
                    }
                }
                feedbackObjectJson.put("questionid",ratingObjBean.getQuesId());
                feedbackObjectJson.put("optionids",optionid);
                mainJson.put("feedback",feedbackObjectJson);
            }else {
                mainJson.put("feedback", new JSONObject());
            }



        } catch (JSONException e) {
            // A JSON failure is only logged. The JSON filled in up to that point still goes on to
            // the send step below.
            e.printStackTrace();
        }



        // The payload is sent only when the dialog belongs to a BaseHomeActivity. Other hosts
        // still get the store launch and the database update.
        if(ctx instanceof  BaseHomeActivity) {
            //send the feedback to the server
            ((BaseHomeActivity)ctx).hitForRatingForAppStore(mainJson);
        }

        if(hasRated){
            // The Play Store app link is tried first. If no app can handle that scheme, the web
            // listing URL opens in its place.
            final String appPackageName = ctx.getPackageName();
            try {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        // The comparison ignores case. For this event, objVal is passed to the database to record
        // that the user has rated.
        if(eventName.equalsIgnoreCase("TRN-100")){
            new AccessDatabaseTables().updateHasRatedTrn(ctx, objVal);
        }



    }

    /**
     * Tints the star layers to match the rating. Layer 2 gets the colour for the rounded rating,
     * layer 1 is made transparent and layer 0 becomes the gray background.
     */
    private void setCurrentRating(float rating) {
        // This assumes the bar's progress drawable is a LayerDrawable with at least three layers.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        if (ctx == null) return;
        // Math.round maps 2.5 to 3 and 2.4 to 2. A value of 0 matches no case, so the filled layer
        // keeps its previous tint while the other two layers are still reset.
        switch (Math.round(rating)) {
            case 1:
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(ctx, R.color.star_1));
                break;
            case 2:
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(ctx, R.color.star_2));
                break;
            case 3:
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(ctx, R.color.star_3));
                break;
            case 4:
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(ctx, R.color.star_4));
                break;
            case 5:
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(ctx, R.color.star_5));
                break;
        }
        setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(ctx, com.payumoney.core.R.color.transparent));
        setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(ctx, R.color.star_gray));
    }

    /**
     * From Lollipop on, the tint goes through DrawableCompat. Older versions get a SRC_IN colour
     * filter, which paints the drawable's shape in a single colour.
     */
    private void setRatingStarColor(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * Binds every view field, sets the two intro texts, and sets the starting visibility. Submit
     * starts visible, while rate-now, the question and the chips start hidden until a star is
     * picked.
     */
    private void initilization() {
        flowLayout = (FlowLayout)findViewById(R.id.flow_layout);
        questionText = (TextView)findViewById(R.id.tv_question);
        ratingBar = (RatingBar)findViewById(R.id.rating);
        submit = (TextView)findViewById(R.id.tv_submit);
        tv_star_heading = (TextView)findViewById(R.id.tv_star_heading);
        tv_star_sub_heading = (TextView)findViewById(R.id.tv_star_sub_heading);
        iv_hurray_image_buddy_star= (ImageView)findViewById(R.id.iv_hurray_image_buddy_star);

        rateLater = (TextView)findViewById(R.id.tv_rate_later);
        rateNow = (TextView)findViewById(R.id.tv_rate_now);
        rateNowLayout = (LinearLayout)findViewById(R.id.ll_rate_now);
        rateFirstLayot = (RelativeLayout)findViewById(R.id.rl_rate_us_top_layout);
        ratedLayout = (RelativeLayout)findViewById(R.id.rl_rated_layout);
        awesomeStarLayout = (RelativeLayout)findViewById(R.id.rl_awesome_layout);


        tv_hurray_training_completed = (TextView) findViewById(R.id.tv_hurray_training_completed);
        tv_please_rate_us_text = (TextView) findViewById(R.id.tv_please_rate_us_text);


        tv_hurray_training_completed.setText(""+ctx.getResources().getString(R.string.hurray_taining_completed));
        tv_please_rate_us_text.setText(""+ctx.getResources().getString(R.string.please_rate_your_training_experience));


        submit.setVisibility(View.VISIBLE);
        rateNowLayout.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        flowLayout.setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        // Any view that sends its clicks to this dialog as the listener simply closes it.
        dismiss();
    }

    /**
     * Builds the rating data from the JSON saved under "appstore_rating", choosing the event block
     * whose name matches eventName and the language block that matches the saved app language.
     */
    private RatingCommonBean parsingResponse() {
        RatingCommonBean ratingCommonBean = new RatingCommonBean();

        String response = singleton.getSharedPreferences().getString("appstore_rating", "");
        // The language defaults to "en" when none has been saved, and it is compared without
        // regard to case against each "lngcode".
        String languageSelected = singleton.getSharedPreferences().getString("language_selected_for_app", "en");

        // If the stored text is missing or not valid JSON, the catch below returns the bean as it
        // was built up to that point.
        try {
            JSONObject feedbackobj = new JSONObject(response);

            if (feedbackobj.has("userrating")){
                // This flag decides whether a star without a question offers the submit button or
                // the rate-now and rate-later pair.
                ratingCommonBean.setHasRated(feedbackobj.getJSONObject("userrating").getBoolean("hasrated"));
            }

            if(feedbackobj.has("feedbackarr")){

                JSONArray allJsonArray =  feedbackobj.getJSONArray("feedbackarr");
                for (int i = 0; i < allJsonArray.length(); i++){
                    JSONObject eventObj=  allJsonArray.getJSONObject(i);

                    // Only the first event whose name matches is used, because the break below
                    // leaves the loop once it has been handled.
                    if(eventObj.getString("eventname").equalsIgnoreCase(eventName)){

                        ratingCommonBean.setEventName((eventObj.getString("eventname")));
                        ratingCommonBean.setEventId(eventObj.getInt("eventid"));
                        JSONArray jsonarray_language = eventObj.getJSONArray("queslngarr");
                        for (int j = 0; j < jsonarray_language.length(); j++){
                            JSONObject jsonobject_single_lenguage = jsonarray_language.getJSONObject(j);

                            // Language entries without "lngcode" are skipped. Only the first
                            // matching language is read, after which the break stops the search.
                            if(jsonobject_single_lenguage.has("lngcode")){
                                if(jsonobject_single_lenguage.getString("lngcode").equalsIgnoreCase(languageSelected)){
                                    JSONArray jsonarray_quesrating = jsonobject_single_lenguage.getJSONArray("quesratingarr");

                                    for(int k = 0 ; k < jsonarray_quesrating.length(); k++){
                                        JSONObject jsonobject_quesrating = jsonarray_quesrating.getJSONObject(k);

                                        RatingObjBean ratingObjBean = null;

                                        // Each entry gives at most one question. The question bean
                                        // is created only when "ratingques" has a "question", and
                                        // it then needs "quesid" too, or parsing stops with an
                                        // exception.
                                        if(jsonobject_quesrating.has("ratingques")){
                                            JSONObject jsonobject_ratingques = jsonobject_quesrating.getJSONObject("ratingques");
                                            if(jsonobject_ratingques.has("question")){
                                                ratingObjBean = new RatingObjBean();
                                                ratingObjBean.setQuestion(jsonobject_ratingques.getString("question"));
                                                ratingObjBean.setQuesId(jsonobject_ratingques.getInt("quesid"));

                                                if(jsonobject_ratingques.has("quesoptions")){
                                                    JSONArray jsonarray_quesoption = jsonobject_ratingques.getJSONArray("quesoptions");

                                                    ArrayList<RatingChoicesBean> ratingChoicesBeanArrayList = new ArrayList<>();
                                                    for(int l = 0 ; l < jsonarray_quesoption.length(); l++){
                                                        JSONObject jsonobject_quesoptions = jsonarray_quesoption.getJSONObject(l);

                                                        RatingChoicesBean ratingChoicesBean = new RatingChoicesBean();
                                                        ratingChoicesBean.setChoice(jsonobject_quesoptions.getString("option"));
                                                        // Every choice starts unchecked, so earlier
                                                        // selections are not carried over from the stored
                                                        // data.
                                                        ratingChoicesBean.setChecked(false);
                                                        ratingChoicesBean.setChoiceId(jsonobject_quesoptions.getInt("optionid"));
                                                        ratingChoicesBeanArrayList.add(ratingChoicesBean);
                                                    }

                                                    ratingObjBean.setChoices(ratingChoicesBeanArrayList);
                                                }
                                            }

                                            //assign the question to the star rating it belongs to
                                            if(jsonobject_quesrating.has("rating")  && jsonobject_quesrating.getInt("rating") == 1){
                                                // Each entry fills the star slot named by its
                                                // "rating" value. A later entry with the same rating
                                                // replaces an earlier one, and an entry whose
                                                // "ratingques" has no question sets that slot to
                                                // null.
                                                ratingCommonBean.setStar1Question(ratingObjBean);
                                            }
                                            if(jsonobject_quesrating.has("rating")  && jsonobject_quesrating.getInt("rating") == 2){
                                                ratingCommonBean.setStar2Question(ratingObjBean);
                                            }
                                            if(jsonobject_quesrating.has("rating")  && jsonobject_quesrating.getInt("rating") == 3){
                                                ratingCommonBean.setStar3Question(ratingObjBean);
                                            }
                                            if(jsonobject_quesrating.has("rating")  && jsonobject_quesrating.getInt("rating") == 4){
                                                ratingCommonBean.setStar4Question(ratingObjBean);
                                            }
                                            if(jsonobject_quesrating.has("rating")  && jsonobject_quesrating.getInt("rating") == 5){
                                                ratingCommonBean.setStar5Question(ratingObjBean);
                                            }
                                        }
                                    }

                                    // Once the matching language has been read, the remaining
                                    // language entries are ignored.
                                    break;
                                }
                            }
                            if ( j == 0){
                                jsonobject_single_lenguage = jsonarray_language.getJSONObject(j);
                            }

                        }

                        // Once the matching event has been read, the remaining events are ignored.
                        break;

                    }

                }
            }

        }catch (Exception e){
            // Parse errors are only logged. Any slots and ids filled in before the error stay in
            // the returned bean.
            e.printStackTrace();
        }


        return ratingCommonBean;
    }



    private void settingUpUI() {



    }

}
