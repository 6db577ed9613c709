package com.zalvilin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.BaseHomeScreen;
import com.zalvilin.learning.ChaptersNewScertActivity;
import com.zalvilin.learning.GetStartedActivity;
import com.zalvilin.learning.LanguageSelectionActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RegisterionActivity;
import com.zalvilin.learning.TeacherAndStudentSelectionActivity;
import com.zalvilin.learning.TeacherStudentParentRoleSelectionActivity;
import com.zalvilin.learning.UpdateProfileActivity;
import com.zalvilin.learning.VerifyOTPActivity;
import com.zalvilin.profile.Device;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Login and first-run flows from the launcher, against the backend. Every test starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // Nothing is signed in here; tests that need a user go through the screens.
        server = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    private SharedPreferences loginPrefs() {
        // Login flags such as "hasLoggedIn" live in this preferences file, apart from the app's
        // preferences.
        return app.getSharedPreferences(GetStartedActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences appPrefs() {
        return Singleton.getReferenceProvider(app).getSharedPreferences();
    }

    private static String latestToast() {
        // The cast holds only while the latest toast's view is a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Types the number on the number screen, taps "Get OTP" and returns the code screen it opens. */
    private Activity askForOtp(String mobile) throws Exception {
        Activity numberScreen = Robolectric.buildActivity(RegisterionActivity.class).setup().get();
        ((EditText) numberScreen.findViewById(R.id.registerion_mobile_number)).setText(mobile);
        numberScreen.findViewById(R.id.registerion_get_otp).performClick();
        return AppTestSupport.startNextActivity();
    }

    /** The code the stand-in holds for the number now (a resend, as the user would ask for it). */
    private String otpFor(String mobile) throws Exception {
        // Asking again may change the code, so call this after the code screen is open and use its
        // answer.
        return AppTestSupport.post(server, new JSONObject().put("opcode", "mob-resend-otp").put("mobile", mobile)).getString("otp");
    }

    private static void typeOtpAndVerify(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.verify_otp_code)).setText(otp);
        otpScreen.findViewById(R.id.verify_otp_verify).performClick();
    }

    @Test
    public void loginFromTheLauncherThroughTheScreensLandsOnTheHome() throws Exception {
        // Starting from the manifest's launch intent takes the same route as a tap on the launcher
        // icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(GetStartedActivity.class, launch).setup();
        Activity language = AppTestSupport.startNextActivity();
        assertTrue(language instanceof LanguageSelectionActivity);
        language.findViewById(R.id.language_selection_continue).performClick();
        Activity numberScreen = AppTestSupport.startNextActivity();
        assertTrue(numberScreen instanceof RegisterionActivity);
        ((EditText) numberScreen.findViewById(R.id.registerion_mobile_number)).setText("9000000001");
        numberScreen.findViewById(R.id.registerion_get_otp).performClick();
        Activity otpScreen = AppTestSupport.startNextActivity();
        assertTrue(otpScreen instanceof VerifyOTPActivity);

        typeOtpAndVerify(otpScreen, otpFor("9000000001"));

        Activity home = AppTestSupport.startNextActivity();
        assertTrue(home instanceof BaseHomeActivity);
        assertTrue(otpScreen.isFinishing());
        assertTrue(loginPrefs().getBoolean("hasLoggedIn", false));
        // This user's reference id on the server is 1.
        assertEquals(1, appPrefs().getInt("usmrefid", 0));
        // the stored token is a session the server knows: it answers with this user's profile
        JSONObject profile = AppTestSupport.post(server, new JSONObject().put("opcode", "mob-get-profile-v1"));
        assertEquals("success", profile.getString("status"));
        assertEquals("9000000001", profile.getString("mobile"));
    }

    @Test
    public void aWrongOtpKeepsTheUserOnTheCodeScreenWithTheServersMessage() throws Exception {
        Activity otpScreen = askForOtp("9000000001");
        String otp = otpFor("9000000001");
        // Changes only the first digit, so the wrong code keeps the right length and is refused by
        // value, not by format.
        String wrong = (otp.charAt(0) == '1' ? "2" : "1") + otp.substring(1);

        typeOtpAndVerify(otpScreen, wrong);

        // The check is answered in the background; the toast is its only sign on this screen.
        AppTestSupport.waitFor("the server's answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("The OTP you entered is not correct", latestToast());
        assertFalse(otpScreen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(loginPrefs().getBoolean("hasLoggedIn", false));
        // No token is stored after a refused code.
        assertEquals("", appPrefs().getString("auth_token", ""));
    }

    @Test
    public void aNewUserTheServerAsksARoleOfGoesToTheRoleChoiceNotYetLoggedIn() throws Exception {
        // A number the server asks a role of after the code check.
        Activity otpScreen = askForOtp("9000000077");

        typeOtpAndVerify(otpScreen, otpFor("9000000077"));

        Activity next = AppTestSupport.startNextActivity();
        assertTrue(next instanceof TeacherAndStudentSelectionActivity);
        assertFalse(loginPrefs().getBoolean("hasLoggedIn", false));
        // The code counts as checked although the user is not logged in. The launcher test below
        // starts from this state.
        assertTrue(appPrefs().getBoolean("otp_verified", false));
    }

    @Test
    public void aNumberThatIsNotTenDigitsIsNotSent() throws Exception {
        Activity numberScreen = Robolectric.buildActivity(RegisterionActivity.class).setup().get();
        ((EditText) numberScreen.findViewById(R.id.registerion_mobile_number)).setText("90000");
        numberScreen.findViewById(R.id.registerion_get_otp).performClick();

        assertEquals(app.getString(R.string.registerion_enter_valid_number), latestToast());
        // Gives any delayed start time to run and drains the main looper, so the null below means
        // no screen was started at all.
        Thread.sleep(300);
        AppTestSupport.waitFor("the main looper", () -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLauncherSendsAnOtpVerifiedUserWhoOwesARoleBackToTheRoleChoice() throws Exception {
        // verified the code, was sent to the role choice and left the app there
        appPrefs().edit().putBoolean("otp_verified", true).putBoolean("ask_role_on_otp", true).commit();
        // Cleared so that only the two code flags decide where the launcher goes.
        loginPrefs().edit().putBoolean("askForRoleForUpdate", false).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Robolectric.buildActivity(GetStartedActivity.class, launch).setup();

        assertTrue(AppTestSupport.startNextActivity() instanceof TeacherStudentParentRoleSelectionActivity);
    }

    @Test
    public void theCodeInADeliveredSmsIsFilledInAndVerified() throws Exception {
        Activity otpScreen = askForOtp("9000000001");
        Bundle sms = new Bundle();
        sms.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // The message starts with "<#>" and ends with the code the screen must pick out.
        sms.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + otpFor("9000000001"));
        // Granted so the retriever broadcast reaches the code screen.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION);

        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(sms));

        assertTrue(AppTestSupport.startNextActivity() instanceof BaseHomeActivity);
        assertTrue(otpScreen.isFinishing());
        assertTrue(loginPrefs().getBoolean("hasLoggedIn", false));
    }

    /** A new user: launcher, language, number, code, role, the first profile (a name is required), the drawer home. */
    private Activity newUserToTheDrawerHome(String mobile) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(GetStartedActivity.class, launch).setup();
        AppTestSupport.startNextActivity().findViewById(R.id.language_selection_continue).performClick();
        Activity numberScreen = AppTestSupport.startNextActivity();
        ((EditText) numberScreen.findViewById(R.id.registerion_mobile_number)).setText(mobile);
        numberScreen.findViewById(R.id.registerion_get_otp).performClick();
        typeOtpAndVerify(AppTestSupport.startNextActivity(), otpFor(mobile));
        Activity role = AppTestSupport.startNextActivity();
        role.findViewById(R.id.teacher_student_selection_teacher).performClick();
        role.findViewById(R.id.teacher_student_selection_continue).performClick();
        Activity profile = AppTestSupport.startNextActivity();
        assertTrue(profile instanceof UpdateProfileActivity);
        // Picks a gender but leaves the name empty, so the first tap must be refused with a toast.
        profile.findViewById(R.id.et_edit_profile_female_name).performClick();
        profile.findViewById(R.id.tv_update_profile_button).performClick();
        assertEquals("Please provide us your first name", latestToast());
        ((EditText) profile.findViewById(R.id.et_profile_first_name)).setText("Leela");
        profile.findViewById(R.id.tv_update_profile_button).performClick();
        Activity home = AppTestSupport.startNextActivity();
        // A new user lands on the drawer home, not on the tabbed home a returning user gets.
        assertTrue(home instanceof BaseHomeScreen);
        return home;
    }

    @Test
    public void aNewUserWithNoNameFillsTheFirstProfileAndLandsOnTheDrawerHomeWithItsWall() throws Exception {
        Activity home = newUserToTheDrawerHome("9000000077");

        AppTestSupport.waitFor("the wall", () -> AppTestSupport.shows(home.findViewById(R.id.channelList), "Why do leaves change colour?"));
        assertEquals("Leela", AppTestSupport.post(server, new JSONObject().put("opcode", "mob-get-profile-v1")).getString("firstname"));
    }

    @Test
    public void theDrawerHomeSendsTheContactsStoresTheClassesAndAnimationsAndItsHeaderOpensTheTrainings() throws Exception {
        // Granted before the home starts, so it may read the device contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Device.contacts(new String[]{"Ravi Kumar", "+91 98765 43210"});
        Activity home = newUserToTheDrawerHome("9000000077");

        // The contact reaches the server as the digits without spaces.
        AppTestSupport.waitFor("the contacts", () -> server.rows("contacts").toString().contains("9876543210"));
        AppTestSupport.waitFor("the animation rules", () -> !appPrefs().getString("animation_base_url", "").isEmpty());
        AppTestSupport.waitFor("the stored classes", () -> !Singleton.getReferenceProvider(home).getClassSubjectBean().isEmpty());
        View list = home.findViewById(R.id.channelList);
        AppTestSupport.waitFor("the wall header", () -> list.findViewById(R.id.tv_scert_title) != null);
        list.findViewById(R.id.tv_scert_title).performClick();
        assertTrue(AppTestSupport.startNextActivity() instanceof ChaptersNewScertActivity);
    }

    @Test
    public void theLanguageChosenFromTheDrawerIsSentToTheServer() throws Exception {
        Activity home = newUserToTheDrawerHome("9000000077");
        ((NavigationView) home.findViewById(R.id.base_home_screen_navigation)).getMenu().performIdentifierAction(R.id.base_home_screen_menu_language, 0);
        Activity language = AppTestSupport.startNextActivity();
        language.findViewById(R.id.language_selection_hindi).performClick();
        language.findViewById(R.id.language_selection_continue).performClick();

        // The language screen closes at once; the server gets the choice in the background.
        assertTrue(language.isFinishing());
        AppTestSupport.waitFor("the language at the server", () -> server.rows("users").toString().contains("\"langcode\":\"hi\""));
    }

    @Test
    public void theCodeByACallIsAskedForTheNumberOnTheCodeScreen() throws Exception {
        Activity otpScreen = askForOtp("9000000001");

        otpScreen.findViewById(R.id.verify_otp_call).performClick();

        // Asking for a call records an event with this screen's number.
        AppTestSupport.waitFor("the call", () -> server.rows("events").toString().contains("otp-call-back"));
        assertTrue(server.rows("events").toString().contains("\"mobile\":\"9000000001\""));
    }
}
