package com.zalvilin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.ContactListForGroupCreationActivity;
import com.zalvilin.learning.GroupCreationActivity;
import com.zalvilin.learning.InviteFriendsActivity;
import com.zalvilin.learning.OnlineClassGroupActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

/** Joining a class, adding phone contacts to a class, and inviting contacts to the app. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    /**
     * The number carries a space as a phone contact might. The assertions below expect the server
     * to get "9876543210" and the new-class form to show "98765 43210".
     */
    private static final String[] RAVI = {"Ravi Kumar", "98765 43210"};
    /**
     * Second device contact. In the invite test it is the one ticked at row 1, so row 0 (Ravi)
     * must stay uninvited.
     */
    private static final String[] ARJUN = {"Arjun Das", "9000000002"};

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /**
     * Builds a fresh row view from the adapter rather than taking one the list holds. The null
     * convert view means nothing is recycled, so each call gives a new view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the database again on every call, so each assertion sees the rows as they are now.
     */
    private static ArrayList<UserContactsBean> storedContacts() {
        return new AccessDatabaseTables().getAllUserContactsData(RuntimeEnvironment.getApplication());
    }

    /** The home's My classes tab, its header's button to the user's classes. */
    static ActivityController<OnlineClassGroupActivity> openMyClasses() throws Exception {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        home.findViewById(R.id.base_home_tab_my_classes).performClick();
        AppTestSupport.waitFor("the classes button", () -> home.findViewById(R.id.rl_my_classes_btn) != null
                && home.findViewById(R.id.rl_my_classes_btn).isShown());
        // The tab's own requests finish before the tap, so their answers cannot land on the next
        // screen.
        AppTestSupport.waitForRequestTasks();
        home.findViewById(R.id.rl_my_classes_btn).performClick();
        // The click starts the next screen from the home, so it is taken from the application's
        // record of started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OnlineClassGroupActivity.class, next).setup();
    }

    @Test
    public void aClassCreatedWithPickedContactsShowsInMyClasses() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        Device.contacts(RAVI);
        ActivityController<OnlineClassGroupActivity> classes = openMyClasses();
        classes.get().findViewById(R.id.tv_online_class_group_create).performClick();
        ContactListForGroupCreationActivity picker = (ContactListForGroupCreationActivity) AppTestSupport.startNextActivity();
        ListView list = picker.findViewById(R.id.listView);
        // Contacts are loaded in the background, so the list is empty until this wait passes.
        AppTestSupport.waitFor("the contacts", () -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.user_contacts_check).performClick();
        picker.findViewById(R.id.fab).performClick();

        Intent next = shadowOf(picker).getNextStartedActivityForResult().intent;
        GroupCreationActivity form = Robolectric.buildActivity(GroupCreationActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.et_group_creation_name)).setText("Class 7B Maths");
        form.findViewById(R.id.tv_group_creation_create).performClick();
        AppTestSupport.waitFor("the form to close", form::isFinishing);
        shadowOf(picker).receiveResult(next, shadowOf(form).getResultCode(), null);
        // The picker closes only after it has received the form's result.
        assertTrue(picker.isFinishing());

        // Pausing and resuming makes the screen read its classes again. The new class is then the
        // second row and the second group, after the class the user already had.
        classes.pause().resume();
        ListView rows = classes.get().findViewById(R.id.lv_online_class_group);
        // The row's first text starts with the class name but may carry more after it.
        assertTrue(AppTestSupport.texts(row(rows, 1)).get(0).startsWith("Class 7B Maths"));
        JSONObject created = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-get-wall-feeds-v1")).getJSONArray("groups").getJSONObject(1);
        assertEquals("9876543210", created.getJSONArray("grpmembers").getJSONObject(0).getString("memberphone"));
    }

    @Test
    public void joiningAClassByItsCodeShowsTheClassPosts() throws Exception {
        // a new teacher, in no class yet, who has given a name
        AppTestSupport.signIn(server, "9000000007");
        // Gives the new user a first name on the server, then stores that profile in the app
        // before the home is built.
        AppTestSupport.post(server, new JSONObject().put("opcode", "mob-update-profile").put("firstname", "Kavya"));
        AppTestSupport.storeProfile(server);
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class).setup().get();
        home.findViewById(R.id.base_home_tab_my_classes).performClick();
        // a user in no class gets the buttons to create or join one
        AppTestSupport.waitFor("the join button", () -> home.findViewById(R.id.rl_classes_menu).getVisibility() == View.VISIBLE);

        // The button opens the create and join choices; class_fab_1 is the join choice, which
        // opens the code dialog.
        home.findViewById(R.id.main_classes_fab).performClick();
        home.findViewById(R.id.class_fab_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.group_invitation_code)).setText("SCI6A");
        dialog.findViewById(R.id.group_invitation_join).performClick();

        // The joined class's post appears in the home container, so joining worked and the posts
        // were fetched.
        AppTestSupport.waitFor("the class post", () -> AppTestSupport.shows(home.findViewById(R.id.base_home_container), "Homework for Class 6A"));
    }

    @Test
    public void contactsAreImportedInvitedAndFreedByTheAlarm() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        Device.contacts(RAVI, ARJUN);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.contactList);
        AppTestSupport.waitFor("the contacts", () -> list.getAdapter().getCount() == 2);
        // once the contacts are imported, an alarm is set to free the invited ones again; its intent
        // carries the mutability flag Android 12 and later demand (Robolectric does not check it)
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // Only the second contact is ticked, so only its stored status may change.
        row(list, 1).findViewById(R.id.user_contacts_check).performClick();
        activity.findViewById(R.id.btn_yes).performClick();
        AppTestSupport.waitFor("the invitation", () -> AppTestSupport.shows(row(list, 1), "Invited"));
        assertTrue(storedContacts().get(1).getStatus());
        assertFalse(storedContacts().get(0).getStatus());

        // Robolectric never fires a scheduled alarm itself, so its pending intent is sent by hand.
        alarm.operation.send();
        AppTestSupport.waitFor("the alarm", () -> !storedContacts().get(1).getStatus());
    }

    @Test
    public void failedInvitationLeavesTheContactAndTheButtonReady() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        // The contact is written straight to the app's database. The list reads it during setup,
        // so row 0 exists without waiting.
        UserContactsBean ravi = new UserContactsBean();
        ravi.setContactId("1");
        ravi.setContactName(RAVI[0]);
        ravi.setContactNumber(RAVI[1]);
        ArrayList<UserContactsBean> stored = new ArrayList<>();
        stored.add(ravi);
        new AccessDatabaseTables().insertUserContactsData(app, stored);
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.contactList);
        row(list, 0).findViewById(R.id.user_contacts_check).performClick();

        // With the server stopped, the invitation request fails.
        server.stop();
        TextView invite = activity.findViewById(R.id.btn_yes);
        invite.performClick();

        // After the failure the button is usable again with its original label, and the contact is
        // not marked invited.
        AppTestSupport.waitFor("the button", () -> invite.isEnabled() && invite.getText().toString().equals("Invite Now"));
        assertFalse(storedContacts().get(0).getStatus());
    }

    /** Taps a class in the user's classes (from the home) and follows to the screen it opens. */
    static Activity openClass(int position) throws Exception {
        ListView rows = openMyClasses().get().findViewById(R.id.lv_online_class_group);
        // The item id passed is the position as well.
        rows.performItemClick(row(rows, position), position, position);
        return AppTestSupport.startNextActivity();
    }

    @Test
    public void chosenContactsAreAddedToTheClass() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        Device.contacts(RAVI);
        openClass(0).findViewById(R.id.tv_contact_list_for_created_group_add).performClick();
        ContactListForGroupCreationActivity activity = (ContactListForGroupCreationActivity) AppTestSupport.startNextActivity();
        ListView list = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor("the contacts", () -> list.getAdapter().getCount() == 1);

        row(list, 0).findViewById(R.id.user_contacts_check).performClick();
        activity.findViewById(R.id.fab).performClick();

        AppTestSupport.waitFor("the screen to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject feed = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-get-wall-feeds-v1"));
        JSONArray members = feed.getJSONArray("groups").getJSONObject(0).getJSONArray("grpmembers");
        // Added members come after the class's existing ones, so the new one is the last.
        assertEquals("9876543210", members.getJSONObject(members.length() - 1).getString("memberphone"));
    }

    @Test
    public void contactsChosenForANewClassAreListedOnItsForm() throws Exception {
        AppTestSupport.signInWithProfile(server, "9000000001");
        Device.contacts(RAVI);
        // Built with no intent, the picker acts as the one for a new class and starts the creation
        // form.
        ContactListForGroupCreationActivity activity = Robolectric.buildActivity(ContactListForGroupCreationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        AppTestSupport.waitFor("the contacts", () -> list.getAdapter().getCount() == 1);

        row(list, 0).findViewById(R.id.user_contacts_check).performClick();
        activity.findViewById(R.id.fab).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupCreationActivity.class.getName(), next.getComponent().getClassName());
        GroupCreationActivity form = Robolectric.buildActivity(GroupCreationActivity.class, next).setup().get();
        ListView members = form.findViewById(R.id.lv_group_creation_members);
        // The form shows name and number as the device holds them, spaces kept.
        assertTrue(AppTestSupport.shows(row(members, 0), "Ravi Kumar\n98765 43210"));
    }
}
