/*
 * Shows a web form for feedback, a pretest or a posttest inside a WebView, and records its
 * submission both locally and on the server. onCreate fills the $name, $mobile, $batchname,
 * $teacherid and $email placeholders in the feedbackurl extra from the stored profile and batch.
 * It then remembers the form's host and loads the page with a JavaScript bridge named HTMLOUT.
 * When a page on that host finishes at a URL ending in formResponse, injected script passes the
 * confirmation text to processHTML, which picks the form type from the wording. Each type flags
 * the sub-table, logs and sends an update-status-feedbackform request, refreshes open chapter,
 * module and training screens, and sets the activity result; the response callbacks reopen the
 * networkHit gate and repeat the refresh on success.
 */
package com.zalvilin.learning;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.RequestLogBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.MoveAllTracksToPermenant;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.TrainingIntentPassing;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two flags gate the work: formResponseShown lets a confirmation be handled only after a matching
 * confirmation page finishes, and networkHit keeps the DB and network update from running again
 * while a send is pending.
 */
public class WebViewFormSubmitActivity extends BaseActivity {
    /**
     * This class is used to open feedback-form and pre/post test form <webView/> in app
     * Update responses of feedback/pre/post while form submitting
     * #isPostFormFilled == if ==1 that means form is filled else not
     * Update subTable about existence of feedback/ pre/post tests
     * update appDatabase  via network about responses
     **///class variables which needs to be accessed globally
    private WebView webView;
    /**
     * Form address from the feedbackurl extra, rewritten in place as each placeholder is filled.
     */
    private String url = "";
    private int trbrefid = -1;       // For sending the trainingCode
    /**
     * Bean from the intent passing helper; when it is null, results carry no rebuilt extras, and
     * the pretest result falls back to trbrefid and a title.
     */
    private ChapterTopicBean chapterTopicBean;
    /**
     * True when the caller wants the congratulations flag reset on back without a posttest;
     * onCreate then sets isPostFormFilled to 0.
     */
    private Boolean putGlobalVariableforFeedback =false;
    /**
     * -1 when untouched, 0 when putGlobalVariableforFeedback is set, 1 once a posttest is recorded
     * or the posttest callback reports success; only the value 0 lets onBackPressed clear the
     * congratulations flag.
     */
    private int isPostFormFilled=-1;
    private Singleton singleton;
    /**
     * Intent extras as JSON, captured once in onCreate and turned back into the result intent each
     * time a result is set.
     */
    private JSONObject jsonObject;
    /**
     * Open gate for one DB-and-network update; processHTML closes it, and it reopens when the
     * device is offline or a response callback arrives.
     */
    private Boolean networkHit =true;
    /**
     * Host of the filled form URL; when the URL has no host this is null, and isFormHost then
     * never matches.
     */
    private String formHost;
    /**
     * Written on the UI thread by the WebView client and read on the JavaScript bridge thread,
     * hence volatile.
     */
    private volatile boolean formResponseShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_feedback);
        ActionBar actionBar = getSupportActionBar();
        String title="Feedback";
        //get intents, which are submitted and load feedback url by access db
        try{title = getIntent().getStringExtra("title");} catch (Exception e) {}
        try{putGlobalVariableforFeedback = getIntent().getBooleanExtra("putGlobalVariableforFeedback", false);
            if(putGlobalVariableforFeedback){
                // 0 makes onBackPressed clear the congratulations flag unless a posttest is later
                // recorded.
                isPostFormFilled = 0;
            }
        } catch (Exception e) {}

        TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
        // Snapshot of all extras, reused when building every result intent.
        jsonObject=trainingIntentPassing.intentToJsonObject(getIntent(),new JSONObject());
        // If getBean throws, chapterTopicBean stays null and results skip the rebuilt extras.
        try{ chapterTopicBean = trainingIntentPassing.getBean();}catch (Exception e){}
        singleton = Singleton.getReferenceProvider(this);
        HeaderImplementation.singleTitleHeader(actionBar, this,title,false);

        url = getIntent().getStringExtra("feedbackurl");
        // -1 when the extra is absent.
        trbrefid = getIntent().getIntExtra("trbrefid", -1);

        // mark this training in the local tables
        if(trbrefid>0){
            // Only positive ids are marked; the table update gets a one-element list and false.
            ArrayList<Integer> listing = new ArrayList<Integer>();
            listing.add(trbrefid);
            AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
            accessDatabaseTables.updateNewTrainingToOldORVicaVersa(this, listing, false);
        }

        String batchname="";
        // This test excludes only -1 and 0, so a negative id such as -5 skips the marking above
        // yet still looks up a batch name.
        if(trbrefid!=-1 && trbrefid!=0){
            AccessDatabaseTables accessDatabaseTables=new AccessDatabaseTables();
            batchname = accessDatabaseTables.getBatchNameFromSubjectTable(this, trbrefid);
        }
        Singleton singleton = Singleton.getReferenceProvider(this);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        ProfileInformationBean profileInformationBean = accessDatabaseTables.getProfileInformation(this, singleton.getSharedPreferences().getInt("usmrefid", -1));

        // Mobile, teacher id and email default to empty when null, so their placeholders are
        // removed rather than replaced by the word null.
        String mobilenumber = "";
        if (profileInformationBean.getMobilenumber() != null)
            mobilenumber = profileInformationBean.getMobilenumber();

        // String.replace swaps every occurrence; for first name X and last name Y, $name becomes X
        // Y with a single space.
        url = url.replace("$name", profileInformationBean.getFirstname() + " " + profileInformationBean.getLastname());
        url = url.replace("$mobile", mobilenumber);
        url = url.replace("$batchname",batchname);
        if (profileInformationBean.getTeacherId() != null)
            url = url.replace("$teacherid", profileInformationBean.getTeacherId());
        else
            url = url.replace("$teacherid", "");

        if (profileInformationBean.getEmailalternate() != null)
            url = url.replace("$email", profileInformationBean.getEmailalternate());
        else
            url = url.replace("$email", "");
        // Taken after substitution so that isFormHost compares later pages against the host
        // actually loaded.
        formHost = Uri.parse(url).getHost();
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is needed both for the injected confirmation-reading script and for the
        // HTMLOUT bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Exposes processHTML to page script as window.HTMLOUT.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including links to other hosts, stays in this WebView;
                // returning true tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears the gate on each new load, so a flag left from an earlier confirmation
                // page cannot be used by a late processHTML call.
                formResponseShown = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a finished page ending in formResponse on the loaded form's host opens the
                // gate; a page with that suffix elsewhere still gets the script, but processHTML
                // then returns early.
                if (url.endsWith("formResponse")) {
                    formResponseShown = isFormHost(url);
                    // Reads the first element with the confirmation-message class; if there is
                    // none, indexing gives undefined, reading innerHTML throws in the page, and
                    // processHTML is never reached.
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByClassName('freebirdFormviewerViewResponseConfirmationMessage')[0].innerHTML+'</head>');");
                }
                if (url.equalsIgnoreCase(singleton.getSharedPreferences().getString("tra_reg_url", ""))) {
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }
    /**
     * Compares hosts ignoring case; a URL without a host gives false.
     */
    private boolean isFormHost(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(formHost);
    }

    /**
     * Its method runs on the WebView's JavaScript bridge thread rather than the UI thread, which
     * is why the local update methods post their view work with runOnUiThread.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Null input or a closed gate does nothing.
            if (!formResponseShown || html == null) {
                return;
            }
            // Closes the gate at once, so repeated calls for the same page do nothing.
            formResponseShown = false;
            // The three phrases differ in the word after Your, so this first test does not also
            // match the pretest or posttest wording; text matching none of them changes nothing.
            if (html.contains("Your response has been recorded")) {
                MoveAllTracksToPermenant moveAllTracksToPermenant = new MoveAllTracksToPermenant(WebViewFormSubmitActivity.this);
                // Started on every recognised confirmation, even when networkHit blocks the update
                // below.
                moveAllTracksToPermenant.execute();
                if (networkHit) {
                    // update feedback existence in db
                    networkHit = false;
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    // Each branch follows the same order: flag the sub-table, queue and send the
                    // request, then refresh screens and set the result.
                    accessDatabaseTables.updateFeedbackBoolInSubTable(WebViewFormSubmitActivity.this, trbrefid);
                    hitNetworkForUpdateResponse();
                    updateLocallyInFeedBack();
                }
            }
            else if(html.contains("Your pretest response has been recorded")){
                MoveAllTracksToPermenant moveAllTracksToPermenant = new MoveAllTracksToPermenant(WebViewFormSubmitActivity.this);
                moveAllTracksToPermenant.execute();
                if (networkHit) {
                    // update pretest existence in db
                    networkHit = false;
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    accessDatabaseTables.updatePreTestBoolInSubTable(WebViewFormSubmitActivity.this, trbrefid);
                    hitNetworkForUpdateResponseInPreTest();
                    updateLocallyInPreTest();
                }
            }
            else if(html.contains("Your posttest response has been recorded")){
                MoveAllTracksToPermenant moveAllTracksToPermenant = new MoveAllTracksToPermenant(WebViewFormSubmitActivity.this);
                moveAllTracksToPermenant.execute();
                if (networkHit) {
                    // update posttest existence in db
                    networkHit = false;
                    AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
                    accessDatabaseTables.updatePostTestBoolInSubTable(WebViewFormSubmitActivity.this, trbrefid);
                    hitNetworkForUpdateResponseInPostTest();
                    updateLocallyInPostTest();
                }
            }
        }
    }
    /**
     * Called off the UI thread from processHTML; screen refreshes are posted to the UI thread,
     * while setResult runs directly.
     */
    private void updateLocallyInFeedBack(){

        // to update the feedback button locally
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singleton singleton = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this);

                // instanceof is false for null, so any screen the singleton does not hold is
                // skipped.
                if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                    ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
                }
                if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                }
            }
        });
        // Without a chapter bean, feedback sets no result at all, unlike the pretest path.
        if (chapterTopicBean != null) {
            Intent intent = new Intent();

            TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
            Intent intentPercentage= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
            setResult(RESULT_OK, intentPercentage);
        }
    }
    private void updateLocallyInPreTest(){
        // for update of views in chapters screen
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singleton singleton = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this);
                if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                    ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
                }
                if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                }

            }
        });
        if (chapterTopicBean != null) {
            Intent intent = new Intent();
            TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
            Intent intentNew= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
            // Marks the result as coming from the pretest.
            intentNew.putExtra("title", "pretest");
            setResult(RESULT_OK, intentNew);
        }
        else {
            // The fallback result carries only trbrefid and the pretest title.
            Intent intent = new Intent();
            intent.putExtra("trbrefid", trbrefid);
            intent.putExtra("title", "pretest");
            setResult(RESULT_OK, intent);
        }
    }
    private void updateLocallyInPostTest(){
        // Set first, so backing out afterwards no longer clears the congratulations flag.
        isPostFormFilled=1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Singleton singleton = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this);
                // Only the posttest refresh also updates the modules screen.
                if (singleton.getModulesScertLesson() instanceof ModulesScertActivity) {
                    ((ModulesScertActivity) singleton.getModulesScertLesson()).updateForCompletition();
                }
                if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                    ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
                }
                if (singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment) {
                    singleton.getTrainingBaseFragment().updateWholeTrainingCards();
                }
            }
        });
        if (chapterTopicBean != null) {
            Intent intent = new Intent();
            TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
            Intent intentNew= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
            setResult(RESULT_OK,intentNew);
        }
    }
    private void hitNetworkForUpdateResponseInPostTest() {
        // Timestamp as year-month-day plus 24-hour time, fixed to the Asia/Calcutta zone whatever
        // the device zone is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String messageCreatedAt= dateFormat.format(Calendar.getInstance().getTime());
        JSONObject jsonObject = new JSONObject();
        // usmrefid defaults to 0 here, unlike the -1 used in onCreate.
        int id = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this).getSharedPreferences().getInt("usmrefid",0);
        try {
            // All three senders use the same opcode; only formtype and the logged method differ,
            // post here and pre or feedback in the sibling methods.
            jsonObject.putOpt("opcode", "update-status-feedbackform");
            jsonObject.put("usmrefid",id);
            jsonObject.put("responsetime",messageCreatedAt);
            jsonObject.put("trbrefid",this.trbrefid);
            jsonObject.put("formtype","post");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<RequestLogBean> requestBeans = new ArrayList<>();
        RequestLogBean requestBean = new RequestLogBean();
        requestBean.setRequest(jsonObject.toString());
        requestBean.setServlet("request_post_servlet");
        requestBean.setMethod("update_response_for_posttest");
        requestBeans.add(requestBean);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // The request is stored in the request log table before any network check, so it is kept
        // even when offline.
        accessDatabaseTables.insertRequestLogs(WebViewFormSubmitActivity.this, requestBeans);

        // The network call receives only the context and an empty method, not this payload.
        if (ConnectionStatus.isInternetOn(WebViewFormSubmitActivity.this)) {
            RequestBean bean1 = new RequestBean();
            bean1.setContext(WebViewFormSubmitActivity.this);
            bean1.setMethod("");
            NetworkCallForChaptersAndModules networkCallForChapters = new NetworkCallForChaptersAndModules(bean1, this);
            networkCallForChapters.execute();
        } else {
            // Being offline reopens the gate, so a later confirmation can try again.
            networkHit = true;
        }
    }

    @Override
    public void onBackPressed() {
        // With trbrefid 42, for example, the key CongratsForTrainingForFeedback42 is set to false;
        // commit writes it synchronously before the activity closes.
        if(isPostFormFilled==0 && putGlobalVariableforFeedback){
            singleton.getSharedPreferences().edit().putBoolean("CongratsForTrainingForFeedback" + trbrefid, false).commit();
        }
        super.onBackPressed();
    }

    /**
     * Reopens networkHit whatever the outcome; only a response equal to success, ignoring case,
     * marks the posttest filled and refreshes the modules and chapters screens.
     */
    public void responseForFeedbackInPostTest(ProfileInformationBean profileInformationBean) {
        networkHit = true;
        if (profileInformationBean.response.equalsIgnoreCase("success")) {

            isPostFormFilled = 1;
            Singleton singleton = Singleton.getReferenceProvider(this);
            if (singleton.getModulesScertLesson() instanceof ModulesScertActivity) {
                ((ModulesScertActivity) singleton.getModulesScertLesson()).updateForCompletition();
            }
            if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
            }

            if (chapterTopicBean != null) {
                Intent intent = new Intent();
                TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
                Intent intentNew= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
                setResult(RESULT_OK, intentNew);
            }
        }
    }

    /**
     * Same steps as the posttest sender, but with formtype pre and method
     * update_response_for_pretest.
     */
    private void hitNetworkForUpdateResponseInPreTest() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String messageCreatedAt= dateFormat.format(Calendar.getInstance().getTime());
        JSONObject jsonObject = new JSONObject();
        int id = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this).getSharedPreferences().getInt("usmrefid",0);
        try {
            jsonObject.putOpt("opcode", "update-status-feedbackform");
            jsonObject.put("usmrefid",id);
            jsonObject.put("responsetime",messageCreatedAt);
            jsonObject.put("trbrefid",this.trbrefid);
            jsonObject.put("formtype","pre");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<RequestLogBean> requestBeans = new ArrayList<>();
        RequestLogBean requestBean = new RequestLogBean();
        requestBean.setRequest(jsonObject.toString());
        requestBean.setServlet("request_post_servlet");
        requestBean.setMethod("update_response_for_pretest");
        requestBeans.add(requestBean);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        accessDatabaseTables.insertRequestLogs(WebViewFormSubmitActivity.this, requestBeans);

        if (ConnectionStatus.isInternetOn(WebViewFormSubmitActivity.this)) {
            RequestBean bean1 = new RequestBean();
            bean1.setContext(WebViewFormSubmitActivity.this);
            bean1.setMethod("");
            NetworkCallForChaptersAndModules networkCallForChapters = new NetworkCallForChaptersAndModules(bean1, this);
            networkCallForChapters.execute();
        } else {
            networkHit = true;
        }
    }

    /**
     * On success, repeats the pretest result setting, including the trbrefid fallback when there
     * is no chapter bean.
     */
    public void responseForFeedbackInPreTest(ProfileInformationBean profileInformationBean) {
        networkHit = true;
        if (profileInformationBean.response.equalsIgnoreCase("success")) {
            Singleton singleton = Singleton.getReferenceProvider(this);

            if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
            }

            if (chapterTopicBean != null) {
                Intent intent = new Intent();
                TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
                Intent intentNew= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
                intentNew.putExtra("title", "pretest");
                setResult(RESULT_OK, intentNew);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("trbrefid", trbrefid);
                intent.putExtra("title", "pretest");
                setResult(RESULT_OK, intent);
            }
        }
    }

    /**
     * while sending updates ie while sending  response that a particualar trbrefid feedback form is filled
     */
    private void hitNetworkForUpdateResponse() {
        // Feedback variant, with formtype feedback and method update_response_for_feedback; the
        // steps are otherwise the same.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String messageCreatedAt= dateFormat.format(Calendar.getInstance().getTime());
        JSONObject jsonObject = new JSONObject();
        int id = Singleton.getReferenceProvider(WebViewFormSubmitActivity.this).getSharedPreferences().getInt("usmrefid",0);
        try {
            jsonObject.putOpt("opcode", "update-status-feedbackform");
            jsonObject.put("usmrefid",id);
            jsonObject.put("responsetime",messageCreatedAt);
            jsonObject.put("trbrefid",this.trbrefid);
            jsonObject.put("formtype","feedback");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<RequestLogBean> requestBeans = new ArrayList<>();
        RequestLogBean requestBean = new RequestLogBean();
        requestBean.setRequest(jsonObject.toString());
        requestBean.setServlet("request_post_servlet");
        requestBean.setMethod("update_response_for_feedback");
        requestBeans.add(requestBean);
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        accessDatabaseTables.insertRequestLogs(WebViewFormSubmitActivity.this, requestBeans);

        if (ConnectionStatus.isInternetOn(WebViewFormSubmitActivity.this)) {
            RequestBean bean1 = new RequestBean();
            bean1.setContext(WebViewFormSubmitActivity.this);
            bean1.setMethod("");
            NetworkCallForChaptersAndModules networkCallForChapters = new NetworkCallForChaptersAndModules(bean1, this);
            networkCallForChapters.execute();
        } else {
            networkHit = true;
        }
    }

    /**
     * On success, refreshes only the chapters screen and, when a chapter bean exists, resets the
     * result from the stored extras.
     */
    public void responseForFeedback(ProfileInformationBean profileInformationBean) {
        networkHit = true;
        if (profileInformationBean.response.equalsIgnoreCase("success")) {
            Singleton singleton = Singleton.getReferenceProvider(this);
            if (singleton.getChaptersScertLesson() instanceof ChaptersNewScertActivity) {
                ((ChaptersNewScertActivity) singleton.getChaptersScertLesson()).updateAdaper();
            }

            if (chapterTopicBean != null) {
                Intent intent = new Intent();
                TrainingIntentPassing trainingIntentPassing=new TrainingIntentPassing(this);
                Intent intentNew= trainingIntentPassing.jsonObjectToIntent(intent,jsonObject);
                setResult(RESULT_OK, intentNew);
            }
        }
    }

}
