package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.batchCard;
import static com.zalvilin.trainings.TrainingScreens.openEnrolment;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.pickDistrict;
import static com.zalvilin.trainings.TrainingScreens.registrationCard;
import static com.zalvilin.trainings.TrainingScreens.serverHasBatch;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static com.zalvilin.trainings.TrainingScreens.submitEnrolment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.database.AppDb;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;
import com.zalvilin.widget.CommonDialog;
import com.zalvilin.widget.TrainingStartDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * Paying for a training (training 2, Rs 500, access code ASSESS) through the gateway stand-in,
 * which answers "not paid" unless a test switches it: the unpaid answer is recorded and never
 * registers, a paid answer registers, and a coupon that covers the whole fee skips the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Started anew in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Reset first, so a failed paid test cannot leave the static switch on for the tests after
        // it.
        answerPaid(false);
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /** The gateway stand-in's switch for tests; no app code can reach it. */
    private static void answerPaid(boolean paid) throws Exception {
        // A renamed field throws NoSuchFieldException here, and since tearDown calls this, every
        // test in the class fails.
        Field field = PayUmoneyFlowManager.class.getDeclaredField("answerPaidForTests");
        field.setAccessible(true);
        // The field is static, so no instance is passed.
        field.setBoolean(null, paid);
    }

    /** Enrols in training 2, with the coupon when one is given, and passes its access rule. */
    private BaseHomeActivity enrolInPaidTraining(String coupon) throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 2);
        pickDistrict(form);
        if (coupon != null) {
            ((EditText) form.findViewById(R.id.et_discounte_value)).setText(coupon);
            form.findViewById(R.id.tv_coupon_verify_button).performClick();
            // The verify button being enabled again shows the coupon request has finished before
            // the form is sent.
            AppTestSupport.waitFor("the coupon", () -> form.findViewById(R.id.tv_coupon_verify_button).isEnabled()
                    && form.findViewById(R.id.rl_discounted_actual_pricing).getVisibility() == android.view.View.VISIBLE);
        }
        submitEnrolment(home, form);
        Dialog rules = ShadowDialog.getLatestDialog();
        ((EditText) rules.findViewById(R.id.value)).setText("ASSESS");
        rules.findViewById(R.id.tv_ok).performClick();
        return home;
    }

    /** The status the app stored for the training's transaction, or null when it stored none. */
    private static String storedTransactionStatus(int trnrefid) {
        AppDb db = AppDb.getInstance(RuntimeEnvironment.getApplication());
        try {
            // The database is closed in finally even when the query throws.
            SQLiteDatabase sql = db.getWritableDatabase("transaction_pay_table");
            try (Cursor cursor = sql.rawQuery("select col_txn_status from transaction_pay_table where col_objid = ?",
                    new String[]{String.valueOf(trnrefid)})) {
                // Only the first row is read; with no row for the training the answer is null.
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        } finally {
            db.closeDB();
        }
    }

    @Test
    public void unpaidAnswerIsRecordedAsCancelledAndTheTrainingStaysUnpaid() throws Exception {
        BaseHomeActivity home = enrolInPaidTraining(null);

        // The status is written after the payment answers, so this waits for a row before reading
        // its value.
        AppTestSupport.waitFor("the cancelled payment on record", () -> storedTransactionStatus(2) != null);
        // An unpaid answer is stored as "clusercanceled".
        assertEquals("clusercanceled", storedTransactionStatus(2));
        // With no coupon, the full 500.0 went to the payment.
        assertEquals(500.0, singleton().getPaymentGateWay().getPaymentCallBean().getAmount(), 0.001);
        // still offered for registration, and not among the user's trainings anywhere
        assertEquals(2, new AccessDatabaseTables().getTrainingInstancesById(home, 2).getTrnrefid());
        assertNotNull(registrationCard(singleton().getRegistrationFragment(), 2));
        // The lookup is expected to give an object even when batch 403 is not stored, so the check
        // is on its trbrefid.
        assertTrue(new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 403).getTrbrefid() != 403);
        // The backend holds no registration for batch 403 either.
        assertFalse(serverHasBatch(server, 403));
    }

    @Test
    public void paidAnswerRegistersTheTraining() throws Exception {
        answerPaid(true);
        BaseHomeActivity home = enrolInPaidTraining(null);

        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Payment received; you are registered for Assessment for Learning"));
        // A paid answer is stored as "success" for the same training.
        assertEquals("success", storedTransactionStatus(2));
        assertEquals(403, new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 403).getTrbrefid());
        assertTrue(serverHasBatch(server, 403));
    }

    @Test
    public void couponCoveringTheFeeRegistersWithoutTheGateway() throws Exception {
        BaseHomeActivity home = enrolInPaidTraining("FULL500");

        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // FULL500 takes the whole 500.0 off, so the amount is 0.0, and registration happens with
        // paid answers still switched off.
        assertEquals(0.0, singleton().getPaymentGateWay().getPaymentCallBean().getAmount(), 0.001);
        assertEquals(403, new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 403).getTrbrefid());
        assertTrue(serverHasBatch(server, 403));
    }

    @Test
    public void batchBeginningTomorrowShowsTheStartDialog() throws Exception {
        BaseHomeActivity home = enrolInPaidTraining("FULL500");
        AppTestSupport.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // The new card comes only after the confirmation is dismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_button).performClick();
        AppTestSupport.waitFor("the new card", () -> singleton().getOngoingFragment().getView() != null
                && batchCard(singleton().getOngoingFragment(), 403) != null);

        // batch 403 begins tomorrow in the users' zone: upcoming, not running
        assertEquals(3, new AccessDatabaseTables().getSingleTrainingFromTrbRefid(home, 403).getLocalClosed());
        // An upcoming card opens the start dialog instead of the training's modules.
        batchCard(singleton().getOngoingFragment(), 403).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrainingStartDialog);
    }
}
