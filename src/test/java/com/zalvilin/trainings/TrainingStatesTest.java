package com.zalvilin.trainings;

import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.MEERA;
import static com.zalvilin.trainings.TrainingScreens.batchCard;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.serverTrainings;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.TrainingStatus;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.WebViewFormSubmitActivity;
import com.zalvilin.lessons.LessonScreens;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.AppStoreRaatingDialog;
import com.zalvilin.widget.TrainingStatesDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The steps of a training a card leads through (registration, pre-test, modules, post-test,
 * feedback, certificate), and taking a pre-test in the form screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingStatesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh backend, so one test's submissions do not leak into the next.
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Pending request tasks finish before the server stops, so none of them hits a closed
        // port.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    @Test
    public void preTestTakenInTheFormIsRecorded() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        // Only the running batch counts here; the closed batch belongs to the other page.
        AppTestSupport.waitFor("the running card", () -> singleton().getOngoingFragment().getTrainingCount() == 1);

        // batch 406 has a pre-test not yet taken: the card asks for it first
        batchCard(singleton().getOngoingFragment(), 406).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TrainingStatesDialog);
        dialog.findViewById(R.id.tv_ok_button).performClick();
        // Taken from the application, so the form intent is consumed and is not seen by a later
        // check.
        Intent formIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewFormSubmitActivity.class.getName(), formIntent.getComponent().getClassName());
        assertEquals(406, formIntent.getIntExtra("trbrefid", 0));

        WebViewFormSubmitActivity form = Robolectric.buildActivity(WebViewFormSubmitActivity.class, formIntent).setup().get();
        WebView web = (WebView) form.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        // The query's form value is what submitForm later posts as the form kind.
        assertEquals(server.getBaseUrl() + "files/training-form.html?form=pre", shadowWeb.getLastLoadedUrl());
        // the user submits the form the page shows; the page's own site answers with its confirmation
        String answer = submitForm(shadowWeb.getLastLoadedUrl(), "q1=3&q2=Ready");
        // Finishing on the response address is what makes the screen's script read the page
        // through HTMLOUT.
        shadowWeb.getWebViewClient().onPageFinished(web, server.getBaseUrl() + "files/formResponse");
        Object page = shadowWeb.getJavascriptInterface("HTMLOUT");
        // Reflection with setAccessible reaches the method whatever its access or class
        // visibility.
        Method processHtml = page.getClass().getDeclaredMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // what the screen's script reads from the answer page
        Matcher confirmation = Pattern.compile("ResponseConfirmationMessage\">(.*?)</div>").matcher(answer);
        assertTrue(confirmation.find());
        processHtml.invoke(page, "<head>" + confirmation.group(1) + "</head>");

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 406).getHasPreUrlFilled());
        // The local flag is set at once, but the server learns of it asynchronously, hence the
        // wait.
        AppTestSupport.waitFor("the server to know", () -> topic(serverTrainings(server), 406).getBoolean("hasfilledpretestform"));

        // the card now opens the module, and the module its lesson
        BaseHomeActivity again = openTrainings();
        AppTestSupport.waitFor("the running card", () -> singleton().getOngoingFragment().getTrainingCount() == 1);
        batchCard(singleton().getOngoingFragment(), 406).performClick();
        AppTestSupport.waitFor("the modules", () -> again.findViewById(R.id.topic) != null);
        // Leaving the lesson is what marks the module read on the list.
        LessonScreens.openFreshLesson(again, "Exit tickets").onBackPressed();
        AppTestSupport.waitFor("the module read", () -> ((TextView) LessonScreens.row((ListView) again.findViewById(R.id.listview),
                R.id.topic, "1. Week 1").findViewById(R.id.tv_module_completed_or_not_text)).getText().toString().equals("MODULE COMPLETED"));
    }

    /** The user's last rating as the stand-in stored it, with its event. */
    private JSONObject serverRating() throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "clt-get-app-feedback")).getJSONObject("userrating");
    }

    private static AppStoreRaatingDialog ratingDialog() {
        // getShownDialogs also keeps dismissed dialogs, so only one still showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AppStoreRaatingDialog && dialog.isShowing()) {
                return (AppStoreRaatingDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void completedTrainingAsksForARatingThatIsStored() throws Exception {
        AppTestSupport.signInWithProfile(server, MEERA);
        // Meera has seen both lessons of her running training (batch 401 of training 1)
        JSONArray tracks = new JSONArray();
        // Finishing lessons 305 and 306 finishes the training, which is what brings up the rating
        // dialog.
        for (int lesson : new int[]{305, 306}) {
            tracks.put(new JSONObject().put("rchrefid", lesson).put("posttracks", new JSONArray().put(new JSONObject().put("isfinished", true))));
        }
        AppTestSupport.post(server, new JSONObject().put("opcode", "sync-lesson-tracks").put("tracks", tracks));
        // the home fetches the rating questions
        openTrainings();
        AppTestSupport.waitFor("the running card", () -> batchCard(singleton().getOngoingFragment(), 401) != null);
        batchCard(singleton().getOngoingFragment(), 401).performClick();

        AppTestSupport.waitFor("the rating dialog", () -> ratingDialog() != null);
        AppStoreRaatingDialog dialog = ratingDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(4);
        assertEquals("What did you like most?", ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString());
        AppTestSupport.shownText(dialog.findViewById(R.id.flow_layout), "The activities").performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor("the rating at the stand-in", () -> serverRating().optInt("rating") == 4);
        // the event the questions came with, for training 1
        assertEquals(1, serverRating().getInt("eventid"));
        assertEquals(1, serverRating().getInt("eventvalue"));
    }

    /** Posts the form of the page at url as a browser does (its script puts the url's form kind in a hidden field). */
    private static String submitForm(String url, String answers) throws Exception {
        // The pattern needs method before action, in exactly this form.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(read(new URL(url).openConnection()));
        assertTrue(action.find());
        // The action is resolved against the page address, so a relative path works.
        URLConnection post = new URL(new URL(url), action.group(1)).openConnection();
        post.setDoOutput(true);
        // The form kind comes first, read from the page address, as the page's script would add
        // it.
        post.getOutputStream().write(("form=" + Uri.parse(url).getQueryParameter("form") + "&" + answers).getBytes("UTF-8"));
        return read(post);
    }

    private static String read(URLConnection connection) throws Exception {
        // The \A delimiter reads the whole body as one token; an empty body makes next() throw.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    private static JSONObject topic(JSONArray trainings, int trbrefid) throws Exception {
        for (int i = 0; i < trainings.length(); i++) {
            if (trainings.getJSONObject(i).getInt("trbrefid") == trbrefid) {
                return trainings.getJSONObject(i);
            }
        }
        // Fails the calling test when the batch is absent.
        throw new AssertionError("no topic of batch " + trbrefid);
    }

    /** A running training with every step: pre-test, post-test and feedback forms, none taken. */
    private static ChapterTopicBean runningTraining() {
        ChapterTopicBean bean = new ChapterTopicBean();
        bean.setDimmed(false);
        // In these tests 2 is running, 3 not started yet and 1 closed, as stepsComeInOrder
        // expects.
        bean.setLocalClosed(2);
        bean.setRegistrationPending(false);
        bean.setTrainingPreUrl("pre");
        bean.setHasPreUrlFilled(false);
        bean.setTrainingPostUrl("post");
        bean.setFeedbackformUrl("feedback");
        bean.setHasCertificate(false);
        return bean;
    }

    private static int step(ChapterTopicBean bean) {
        return new TrainingStatus(TrainingScreens.plainActivity(), bean, null).funcationality();
    }

    @Test
    public void stepsComeInOrder() {
        ChapterTopicBean bean = runningTraining();
        bean.setRegistrationPending(true);
        assertEquals(TrainingStatus.DIALOG_FOR_PREREGISTRATION, step(bean));
        bean.setRegistrationPending(false);
        assertEquals(TrainingStatus.DIALOG_FOR_PRETEST, step(bean));
        bean.setHasPreUrlFilled(true);
        // Any progress below 100 stays on the module page; 100 moves on to the post-test.
        bean.setLocalCompletionProgress(99);
        assertEquals(TrainingStatus.OPEN_MODULE_PAGE, step(bean));
        bean.setLocalCompletionProgress(100);
        assertEquals(TrainingStatus.DIALOG_FOR_POSTTEST, step(bean));
        bean.setHasPostUrlFilled(true);
        assertEquals(TrainingStatus.DIALOG_FOR_FEEDBACK, step(bean));
        bean.setHasFilledFeedbackForm(true);
        // With every form filled and no certificate, the card falls back to the module page.
        assertEquals(TrainingStatus.OPEN_MODULE_PAGE, step(bean));
        // a training not started yet stops after the pre-test; one without forms skips them
        bean.setLocalClosed(3);
        // Checked with the pre-test already filled, so it is the not-started state alone that
        // gives this dialog.
        assertEquals(TrainingStatus.DIALOG_FOR_UPCOMING_TRAINING, step(bean));
        ChapterTopicBean noForms = runningTraining();
        // An empty form address counts as no form, so those steps are skipped.
        noForms.setTrainingPreUrl("");
        noForms.setTrainingPostUrl("");
        noForms.setFeedbackformUrl("");
        noForms.setLocalClosed(1);
        noForms.setLocalCompletionProgress(100);
        assertEquals(TrainingStatus.DIALOG_FOR_CLOSED_TRAINING, step(noForms));
    }

    @Test
    public void certificateNeedsThePassMarkAndLastsSixtyDaysAfterTheEnd() {
        ChapterTopicBean bean = runningTraining();
        bean.setLocalClosed(1);
        bean.setHasPreUrlFilled(true);
        bean.setHasPostUrlFilled(true);
        bean.setHasFilledFeedbackForm(true);
        bean.setLocalCompletionProgress(100);
        // Both the local and the reported progress are at 100, so only marks and dates decide the
        // result.
        bean.setCompletionProgress(100);
        bean.setHasCertificate(true);
        // With no expiry date the certificate window counts from the end date: 5 days ago is
        // inside sixty days, 61 days ago is outside.
        bean.setCertificateExpiryDate("");
        bean.setPassingPercentage(40);
        bean.setEndDate(daysFromToday(-5));

        // Marks are read as decimals and the pass mark is inclusive: 40 passes a mark of 40, while
        // 39.5 does not.
        bean.setTrmarks("40");
        assertEquals(TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_READY_YET, step(bean));
        bean.setTrmarks("39.5");
        assertEquals(TrainingStatus.DIALOG_FOR_CERTIFCATE_NOT_ELLIGIBLE, step(bean));
        bean.setTrmarks("40");
        bean.setEndDate(daysFromToday(-61));
        assertEquals(TrainingStatus.DIALOG_FOR_CERTIFCATE_NO_LONGER_AVAILABLE, step(bean));
    }

    /** A day as the app stores training dates ("05 Mar 24", Indian time). */
    private static String daysFromToday(int days) {
        // ConstantValues.LOCALE sets the month abbreviations, so the text matches what the app
        // parses.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", ConstantValues.LOCALE);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Calendar day = Calendar.getInstance();
        // Negative counts go back in time; -61 lies one day past the sixty-day window.
        day.add(Calendar.DATE, days);
        return format.format(day.getTime());
    }
}
