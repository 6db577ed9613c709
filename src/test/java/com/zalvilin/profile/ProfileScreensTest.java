package com.zalvilin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvilin.beans.LocationBean;
import com.zalvilin.classes.OpenUserDashBoard;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.UpdateProfileActivity;
import com.zalvilin.learning.UserDashBoardActivity;
import com.zalvilin.learning.UserProfileDetailsActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** The profile screens of the signed-in teacher, and another user's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        // Every test here runs signed in as this number; "Meera Rao" below is its profile's name.
        AppTestSupport.signIn(server, "9000000001");
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    private JSONObject serverProfile() throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "mob-get-profile-v1"));
    }

    @Test
    public void croppedPictureIsUploaded() throws Exception {
        Device.mediaStore();
        Intent intent = new Intent(app, UpdateProfileActivity.class).putExtra("cameFromVerifyOtp", true);
        UpdateProfileActivity activity = Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
        activity.findViewById(R.id.edit_profile_image_integration).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 8 by 8 JPEG, so the picked file and the cropped picture both decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg.toByteArray());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop screen hands its picture back in the preferences
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // commit writes synchronously, so the picture is stored before the crop result arrives.
        Singleton.getReferenceProvider(app).getSharedPreferences().edit()
                .putString("bitmap_string", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)).commit();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload runs in the background; the server's picture field stays empty until it
        // lands.
        AppTestSupport.waitFor("the upload", () -> !serverProfile().getString("userprofilepicture").isEmpty());
        // the copy saved for the upload is removed once the server has the picture
        AppTestSupport.waitFor("the copy to go", () -> !Device.mediaStoreHoldsPicture());
    }

    /**
     * Set by openSectionFromHome. openSectionAgain reuses it, so it must come after
     * openSectionFromHome in the same test.
     */
    private Activity profile;

    /** The home's menu item "My profile", then the section's row on the profile screen. */
    private UserProfileDetailsActivity openSectionFromHome(int row) throws Exception {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        // The home's requests, including the class and subject lists, finish before the menu is
        // used.
        AppTestSupport.waitForRequestTasks();
        // clickMenuItem returns false if no item handled the click.
        assertTrue(shadowOf(home).clickMenuItem(R.id.base_home_menu_profile));
        profile = AppTestSupport.startNextActivity();
        AppTestSupport.waitFor("the name", () -> AppTestSupport.shows(profile.findViewById(R.id.tv_user_profile_full_name), "Meera Rao"));
        return openSectionAgain(row);
    }

    /** The section's row again, on the profile screen the home opened. */
    private UserProfileDetailsActivity openSectionAgain(int row) throws Exception {
        profile.findViewById(row).performClick();
        return (UserProfileDetailsActivity) AppTestSupport.startNextActivity();
    }

    @Test
    public void personalDetailsAreSaved() throws Exception {
        AppTestSupport.storeProfile(server);
        UserProfileDetailsActivity activity = openSectionFromHome(R.id.rl_user_profile_full_personal);
        ((EditText) activity.findViewById(R.id.et_first_name)).setText("Meenakshi");
        activity.findViewById(R.id.tv_submit).performClick();

        AppTestSupport.waitFor("the screen to close", activity::isFinishing);
        assertEquals("Meenakshi", serverProfile().getString("firstname"));
        // The local profile row 1 is updated too, not only the server's.
        assertEquals("Meenakshi", new AccessDatabaseTables().getProfileInformation(app, 1).getFirstname());
    }

    @Test
    public void classTaughtIsSavedThenDeleted() throws Exception {
        AppTestSupport.storeProfile(server);
        // the home fetches the class and subject lists the pickers offer
        UserProfileDetailsActivity activity = openSectionFromHome(R.id.rl_user_profile_full_professional);
        AppTestSupport.waitFor("the form", () -> activity.findViewById(R.id.class_spinner) != null);
        // Selections use position 1 because that is the entry this line checks.
        assertEquals("Class 6", ((LocationBean) ((Spinner) activity.findViewById(R.id.class_spinner)).getItemAtPosition(1)).getName());
        ((Spinner) activity.findViewById(R.id.class_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.subject_spinner)).setSelection(1);
        ((TextView) activity.findViewById(R.id.class_subject_student_holder).findViewById(R.id.et_students)).setText("32");
        activity.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor("the screen to close", activity::isFinishing);
        // The count typed as text reaches the server as a number.
        assertEquals(32, serverProfile().getJSONArray("teachingdetails").getJSONObject(0).getInt("studentcount"));

        // Reopening shows the saved row. Deleting it updates the server at once, with no submit.
        UserProfileDetailsActivity again = openSectionAgain(R.id.rl_user_profile_full_professional);
        AppTestSupport.waitFor("the form", () -> again.findViewById(R.id.class_spinner) != null);
        ViewGroup rows = again.findViewById(R.id.class_subject_student_holder);
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppTestSupport.waitFor("the class to go", () -> serverProfile().getJSONArray("teachingdetails").length() == 0);
    }

    @Test
    public void awardIsSavedThenDeleted() throws Exception {
        AppTestSupport.storeProfile(server);
        UserProfileDetailsActivity activity = openSectionFromHome(R.id.rl_user_profile_full_accomplishments);
        activity.findViewById(R.id.tv_main_awards_add).performClick();
        ((TextView) activity.findViewById(R.id.awards_holder).findViewById(R.id.et_students)).setText("Best Science Fair");
        activity.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.waitFor("the screen to close", activity::isFinishing);
        assertEquals("Best Science Fair", serverProfile().getJSONArray("awards").getJSONObject(0).getString("awardname"));

        UserProfileDetailsActivity again = openSectionAgain(R.id.rl_user_profile_full_accomplishments);
        View award = ((ViewGroup) again.findViewById(R.id.awards_holder)).getChildAt(0);
        assertEquals("Best Science Fair", ((TextView) award.findViewById(R.id.et_students)).getText().toString());
        award.findViewById(R.id.iv_delete).performClick();
        AppTestSupport.waitFor("the award to go", () -> serverProfile().getJSONArray("awards").length() == 0);
    }

    @Test
    public void otherUsersDashboardShowsTheirDetails() throws Exception {
        // Opens the dashboard of user 2 directly, not from any list.
        new OpenUserDashBoard(app, 2, "Arjun Das", "WPLA", null).openDashBoardActivity();
        UserDashBoardActivity activity = Robolectric.buildActivity(UserDashBoardActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        AppTestSupport.waitFor("the dashboard", () -> activity.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals("Arjun Das", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // the user has written no "about me", so that part is left out
        AppTestSupport.waitFor("the rest of the dashboard", () -> activity.findViewById(R.id.rl_about_me).getVisibility() == View.GONE);
        // The school part stays shown while "about me" is hidden.
        assertFalse(activity.findViewById(R.id.rl_school).getVisibility() == View.GONE);
        // the chart of their activity, one point a month since they joined
        AppTestSupport.waitFor("the chart", () -> activity.findViewById(R.id.rl_activity).getVisibility() == View.VISIBLE);
        String months = ((TextView) activity.findViewById(R.id.tv_activities_last_n_months)).getText().toString();
        // The month count depends on today's date against the join date, so either 4 or 5 is
        // accepted.
        assertTrue(months, months.matches("Activities in the last [45] months"));
    }
}
