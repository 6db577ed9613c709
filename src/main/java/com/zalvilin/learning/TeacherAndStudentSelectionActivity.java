package com.zalvilin.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, last step when the server asks for it: the user's role, teacher ("T") or student ("S").
 * The choice goes to the server as submit_role_of_user; on success it is kept in the preferences
 * (user_role, is_student_app), the profile and the wall are fetched for that role, the login is
 * marked complete and the home opens.
 */
public class TeacherAndStudentSelectionActivity extends SignInStepActivity {

    private TextView teacherOption, studentOption, parentOption, continueButton;
    /**
     * An empty value means no role is chosen yet. Continue refuses to submit until one is.
     */
    private String selectedRole = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_teacher_and_student_selection);
        // Set before anything else, because the SignInStepActivity methods read the preferences
        // through it.
        singleton = Singleton.getReferenceProvider(this);
        EduposseApplication.getInstance().trackScreenView("ROLE SELECTION SCREEN");

        teacherOption = (TextView) findViewById(R.id.teacher_student_selection_teacher);
        studentOption = (TextView) findViewById(R.id.teacher_student_selection_student);
        parentOption = (TextView) findViewById(R.id.teacher_student_selection_parent);
        continueButton = (TextView) findViewById(R.id.teacher_student_selection_continue);
        // A hidden option can't be tapped, so "P" can only be chosen where offersParentRole() is
        // true.
        parentOption.setVisibility(offersParentRole() ? View.VISIBLE : View.GONE);
        listener();
    }

    /** Whether "parent" is one of the choices; only the role screen opened from the splash offers it. */
    protected boolean offersParentRole() {
        return false;
    }

    private void listener() {
        teacherOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelection("T");
            }
        });
        studentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelection("S");
            }
        });
        parentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelection("P");
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRole.equalsIgnoreCase("")) {
                    ToastLayout.show(TeacherAndStudentSelectionActivity.this,
                            getResources().getString(R.string.teacher_student_selection_choose_role), ToastLayout.sDuration);
                } else {
                    submitRole();
                }
            }
        });
    }

    private void showSelection(String role) {
        selectedRole = role;
        // Only the chosen option is marked selected, and the others are cleared.
        teacherOption.setSelected(role.equalsIgnoreCase("T"));
        studentOption.setSelected(role.equalsIgnoreCase("S"));
        parentOption.setSelected(role.equalsIgnoreCase("P"));
    }

    private void submitRole() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-submit-user-role");
            jsonObject.put("userrole", selectedRole);
            jsonObject.put("apikey", "YOUR_API_KEY");
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer comes back in responseFromRole.
        sendStep("submit_role_of_user", jsonObject);
    }

    /**
     * Answer to submit_role_of_user. A failed call arrives with an empty response. On "success" the
     * role is stored, the role is no longer asked, the profile and wall for the role are fetched,
     * the login is complete (MyPrefsFile hasLoggedIn=true, askForRoleForUpdate=false) and the home
     * opens (the first profile while the user has no name).
     */
    public void responseFromRole(ProfileInformationBean profileInformationBean) {
        // An empty response is the failed-call case and gets the generic error. The screen stays
        // so the user can try again.
        if (profileInformationBean.response == null || profileInformationBean.response.equalsIgnoreCase("")) {
            Utils.somethingWentWrong(this);
            return;
        }
        if (!profileInformationBean.response.equalsIgnoreCase("success")) {
            // The server's refusal text is shown and the chosen role is kept for another try.
            ToastLayout.show(this, "" + profileInformationBean.message, ToastLayout.sDuration);
            return;
        }
        // is_student_app is false only for "T", so "S" and "P" both count as the student app.
        // Clearing ask_role_on_otp stops the splash from opening the role screen again.
        singleton.getSharedPreferences().edit()
                .putString("user_role", selectedRole)
                .putBoolean("is_student_app", !selectedRole.equalsIgnoreCase("T"))
                .putBoolean("ask_role_on_otp", false)
                .commit();
        // Both requests are only started, not awaited. The home opens before their answers arrive.
        hitForProfileInformation();
        hitForChannel();

        // The login is marked complete before the next screen starts, so a restart skips the
        // login.
        markLoggedIn();
        Intent intent = homeOrFirstProfile();
        // Clearing the task leaves no login screen behind the home, so back doesn't return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
