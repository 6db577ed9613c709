package com.zalvilin.trainings;

import static com.zalvilin.testsupport.AppTestSupport.lastToast;
import static com.zalvilin.testsupport.AppTestSupport.texts;
import static com.zalvilin.trainings.TrainingScreens.ARJUN;
import static com.zalvilin.trainings.TrainingScreens.MEERA;
import static com.zalvilin.trainings.TrainingScreens.openEnrolment;
import static com.zalvilin.trainings.TrainingScreens.openTrainings;
import static com.zalvilin.trainings.TrainingScreens.pickDistrict;
import static com.zalvilin.trainings.TrainingScreens.singleton;
import static com.zalvilin.trainings.TrainingScreens.submitEnrolment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EnrollVerifyActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/**
 * The enrolment form: its coupon for paid trainings, the details it insists on before sending,
 * and the conflict sheet when the user is already in another batch of the training.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {

    /**
     * Started anew in setUp and stopped in tearDown, so every test signs in against its own
     * backend.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        // Stopped only after the wait above, so no pending request reaches a server that is
        // already gone.
        server.stop();
    }

    @Test
    public void couponLowersThePriceTheUserPays() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 2);
        // The form refuses to send without a district, so one is picked before the coupon and the
        // submit.
        pickDistrict(form);

        ((EditText) form.findViewById(R.id.et_discounte_value)).setText("TEACH50");
        form.findViewById(R.id.tv_coupon_verify_button).performClick();
        // The coupon is checked by a request, and the pricing row turns visible only once its
        // answer is in.
        AppTestSupport.waitFor("the discount", () -> form.findViewById(R.id.rl_discounted_actual_pricing).getVisibility() == View.VISIBLE);
        List<String> pricing = texts(form.findViewById(R.id.rl_discounted_actual_pricing));
        // Training 2 lists at 500.0 and TEACH50 takes half off, so 500.0 and 250.0 must both be on
        // show.
        assertTrue(pricing.toString(), pricing.contains("\u20B9 500.0") && pricing.contains("\u20B9 250.0"));

        submitEnrolment(home, form);
        Dialog rules = ShadowDialog.getLatestDialog();
        ((EditText) rules.findViewById(R.id.value)).setText("ASSESS");
        rules.findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitFor("the payment", () -> singleton().getPaymentGateWay() != null);
        // The discounted 250.0 is what reaches the payment, not the list price of 500.0.
        assertEquals(250.0, singleton().getPaymentGateWay().getPaymentCallBean().getAmount(), 0.001);
    }

    @Test
    public void unknownCouponShowsTheServersReason() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 2);

        ((EditText) form.findViewById(R.id.et_discounte_value)).setText("NOPE1");
        form.findViewById(R.id.tv_coupon_verify_button).performClick();

        AppTestSupport.waitFor("the refusal", () -> form.findViewById(R.id.rl_invalid_promo_code).getVisibility() == View.VISIBLE);
        assertEquals("This coupon is not valid for this training",
                ((android.widget.TextView) form.findViewById(R.id.tv_promo_code_invalid_message)).getText().toString());
        // A refused coupon must leave no discounted price showing.
        assertEquals(View.GONE, form.findViewById(R.id.rl_discounted_actual_pricing).getVisibility());
    }

    @Test
    public void formIsNotSentWithoutDistrictAndAgreement() throws Exception {
        AppTestSupport.signInWithProfile(server, ARJUN);
        BaseHomeActivity home = openTrainings();
        EnrollVerifyActivity form = openEnrolment(home, 3);

        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // The agreement is ticked but no district is picked, so the district message comes first.
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(lastToast(), lastToast().startsWith("Please provide your"));

        pickDistrict(form);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(false);
        form.findViewById(R.id.tv_submit).performClick();
        // The expected text is read from the app's string resource, so rewording it does not break
        // this check.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enrollment_checkbox), lastToast());

        // Pending work is let run first, so a late finish of the form would show up here.
        TrainingScreens.settle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void anotherBatchOfTheSameTrainingShowsTheConflict() throws Exception {
        // Meera is in batch 401 of training 1; a planner screen offers her batch 402 of it
        AppTestSupport.signInWithProfile(server, MEERA);
        // The form is built straight from these extras rather than through a card, as another
        // screen would start it for batch 402.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollVerifyActivity.class)
                .putExtra("bitsForValidation", "001100000").putExtra("trnrefid", 1).putExtra("trbrefid", 402)
                .putExtra("verifyrules", "[]").putExtra("enroll", true).putExtra("SCREEN", "AP_BASE_FRAGMENT");
        EnrollVerifyActivity form = Robolectric.buildActivity(EnrollVerifyActivity.class, intent).setup().get();
        // The form's own loading must end before the agreement is ticked and the form sent.
        TrainingScreens.settle();

        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.tv_submit).performClick();

        // The clash with the held batch shows as a sheet on the form, and the form stays open.
        AppTestSupport.waitFor("the conflict sheet", () -> form.findViewById(R.id.rl_snackbar).getVisibility() == View.VISIBLE);
        List<String> conflicts = texts(form.findViewById(R.id.conflict_holder));
        assertTrue(conflicts.toString(), conflicts.contains("Classroom Management Essentials"));
        assertFalse(form.isFinishing());
    }
}
