package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.lastToast;
import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.VerifyCertificateDetailsActivity;
import com.zalvilin.learning.ViewCertificateActivity;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.RetryHitDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import backend.BackendServer;

/**
 * The certificate of Arjun's closed training (batch 405, issued by the stand-in once the batch is
 * over): checking its details step by step and asking for a correction, the retry offered when
 * the request gets no answer, and accepting it as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    private BackendServer server;
    private BaseHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signInWithProfile(server, ARJUN);
        // the trainings tab stores the closed training and its certificate
        home = openTrainings();
        // The setup waits until the certificate row has a positive cert id, which marks the
        // trainings tab's stored answer as arrived.
        AppTestSupport.waitFor("the certificate", () -> new AccessDatabaseTables()
                .getCertificateDetailFromTrbRefid(home, 405).getCertId() > 0);
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /** The extras the training card gives the certificate screens. */
    private Intent certificateIntent(Class<?> screen) {
        // End date and chapter id come from the stored training row, as the card passes them.
        ChapterTopicBean training = new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 405);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("endDate", training.getEndDate())
                .putExtra("trbrefid", 405).putExtra("chapterid", training.getCtrid());
    }

    /** Verifies the state and district (choosing Eastland, North District) and reaches the preview. */
    private VerifyCertificateDetailsActivity checkDetails() throws Exception {
        VerifyCertificateDetailsActivity screen = Robolectric.buildActivity(VerifyCertificateDetailsActivity.class,
                certificateIntent(VerifyCertificateDetailsActivity.class)).setup().get();
        // A count above 1 means entries beyond the first one, so selection 1 exists.
        AppTestSupport.waitFor("the states", () -> ((Spinner) screen.findViewById(R.id.sp_l1)).getCount() > 1);
        // The verify tap comes first; the state is chosen and confirmed with done, then the
        // districts load.
        screen.findViewById(R.id.tv_verify_cert).performClick();
        ((Spinner) screen.findViewById(R.id.sp_l1)).setSelection(1);
        screen.findViewById(R.id.tv_done).performClick();
        AppTestSupport.waitFor("the districts", () -> ((Spinner) screen.findViewById(R.id.sp_state)).getCount() > 1);
        ((Spinner) screen.findViewById(R.id.sp_state)).setSelection(1);
        // The district selection is handled before done is tapped.
        TrainingScreens.settle();
        screen.findViewById(R.id.tv_done).performClick();
        // The preview button shows only after both location steps are confirmed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_preview_button).getVisibility());
        return screen;
    }

    /** Points the app's server setting at a port where nothing answers. */
    private static void serverGoesAway() throws Exception {
        int port;
        // The socket closes at once, so nothing listens on that port and requests there are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        Singleton.getReferenceProvider(app).getSharedPreferences().edit()
                .putString("local_server_url", "http://127.0.0.1:" + port + "/").commit();
        // changeServer runs again after the URL changes, as startBackend does.
        ConstantValues.changeServer(3, app);
    }

    private JSONObject serverCertificate() throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "list-certificates-client"))
                .getJSONArray("certificates").getJSONObject(0);
    }

    @Test
    public void changedDetailsAreSentAsACorrection() throws Exception {
        VerifyCertificateDetailsActivity screen = checkDetails();
        screen.findViewById(R.id.tv_preview_button).performClick();

        AppTestSupport.waitFor("the screen to close", screen::isFinishing);
        assertEquals("Your correction request is recorded", lastToast());
        assertTrue(new AccessDatabaseTables().getCertificateDetailFromTrbRefid(home, 405).isStatusType());
        assertEquals("CORRECTION REQUESTED", serverCertificate().getString("status"));
        // the chosen district stays through the late location answers and reaches the stand-in
        JSONObject sent = null;
        for (int i = 0; i < TrainingScreens.serverTrainings(server).length(); i++) {
            JSONObject topic = TrainingScreens.serverTrainings(server).getJSONObject(i);
            // The last entry with trbrefid 405 wins. If none matches, sent stays null and the
            // assertion below throws.
            sent = topic.getInt("trbrefid") == 405 ? topic.getJSONObject("trnprofileinfo") : sent;
        }
        assertEquals("North District", sent.getString("l2value"));
    }

    @Test
    public void unansweredCorrectionOffersARetry() throws Exception {
        VerifyCertificateDetailsActivity screen = checkDetails();
        // The server is cut only after the details steps, so those steps still got their location
        // lists.
        serverGoesAway();
        screen.findViewById(R.id.tv_preview_button).performClick();

        AppTestSupport.waitFor("the retry", () -> ShadowDialog.getLatestDialog() instanceof RetryHitDialog);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(texts(retry.getWindow().getDecorView()).contains("Your internet connection is slow."));
        retry.findViewById(R.id.btn_no).performClick();
        // Choosing No on the retry closes the details screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void retryYesSendsTheCorrectionOnceTheServerAnswers() throws Exception {
        VerifyCertificateDetailsActivity screen = checkDetails();
        serverGoesAway();
        screen.findViewById(R.id.tv_preview_button).performClick();
        AppTestSupport.waitFor("the retry", () -> ShadowDialog.getLatestDialog() instanceof RetryHitDialog);
        Singleton.getReferenceProvider(home).getSharedPreferences().edit().putString("local_server_url", server.getBaseUrl()).commit();
        ConstantValues.changeServer(3, home);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        AppTestSupport.waitFor("the correction", () -> "CORRECTION REQUESTED".equals(serverCertificate().getString("status")));
    }

    @Test
    public void certificateIsShownAndCanBeAccepted() throws Exception {
        ViewCertificateActivity screen = Robolectric.buildActivity(ViewCertificateActivity.class,
                certificateIntent(ViewCertificateActivity.class)).setup().get();

        String shown = shadowOf((WebView) screen.findViewById(R.id.wv_view_certificate)).getLastLoadedUrl();
        assertEquals(serverCertificate().getString("certurl"), shown);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Please check the details on your certificate."));
        screen.findViewById(R.id.tv_view_certificate_accept).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Accept first asks for confirmation; nothing is sent until OK is tapped.
        assertTrue(confirm instanceof CommonDialog);
        confirm.findViewById(R.id.tv_ok_button).performClick();

        AppTestSupport.waitFor("the acceptance", () -> "APPROVED".equals(serverCertificate().getString("status")));
    }

    @Test
    public void passedPostTestOffersTheCertificate() throws Exception {
        // Arjun's post-test mark 75 meets the training's pass mark 60
        TrainingScreens.openTrainingHomeFromWall(home);
        AppTestSupport.waitFor("the training home", () -> Singleton.getReferenceProvider(home).getTrainingHomeFragment() != null);
        View page = Singleton.getReferenceProvider(home).getTrainingHomeFragment().getView();
        // Switch to the Closed tab, where the finished batch is listed.
        AppTestSupport.shownText(page, "Closed").performClick();
        ListView closed = page.findViewById(R.id.lv_closed_trainings);
        // Only batch 405 is closed for Arjun, so exactly one row is expected.
        AppTestSupport.waitFor("the closed training", () -> closed.getChildCount() == 1);

        closed.getChildAt(0).findViewById(R.id.tv_continue).performClick();

        // The offer dialog is expected right after the tap, without waiting.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("Your certificate is available."));
        offer.findViewById(R.id.tv_ok_button).performClick();
        // The certificate screen is started from the home activity with batch 405 in its extras.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewCertificateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(405, started.getIntExtra("trbrefid", 0));
    }
}
