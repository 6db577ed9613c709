package com.zalvilin.learning;

/**
 * The role screen the splash opens when the code was verified but the role was never chosen
 * (GetStartedActivity: otp_verified and ask_role_on_otp). It is the same screen as
 * TeacherAndStudentSelectionActivity, so NetworkCallForVerifyOTP's callbacks reach it, and it also
 * offers the parent role ("P").
 */
public class TeacherStudentParentRoleSelectionActivity extends TeacherAndStudentSelectionActivity {

    /**
     * This is the only change from the parent screen. The parent option is shown, so "P" can be
     * submitted.
     */
    @Override
    protected boolean offersParentRole() {
        return true;
    }
}
