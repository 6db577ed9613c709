package com.zalvilin.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SchoolNameSelectionActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The training tab's form for missing trainings: the user confirms the profile details and gives
 * a Teacher Id or a Training Access Code, and the server assigns the trainings it finds
 * (update_organizations). The same form as VerifyProfileActivity, inside the tab: the result goes
 * back to the fragment that opened it (the upcoming and ongoing list shows it in a dialog), and
 * the dialogs' buttons come back through CommonDialog (sequences 1 to 6).
 */
public class VerifiyTrainingsFragment extends BaseFragment {

    /**
     * Request code for SchoolNameSelectionActivity, checked in onActivityResult.
     */
    private static final int REQUEST_SCHOOL_NAME = 10;

    private EditText nameEditBox, emailIdEditBox, phoneEditBox, teacherIdEditBox, trainingAccessCode;
    private TextView schoolnameTextView;
    private LinearLayout teacherIdLayout;
    private ProgressDialog dialog;
    private Singleton singleton;
    private ProfileInformationBean profileInformationBean;
    private ChapterTopicBean chapterTopicBean;
    /**
     * Both are set in newInstance, not kept in arguments. A null chapterTopicBean sends trbrefid
     * -1, and a null openedFrom turns the result into a toast.
     */
    private Fragment openedFrom;
    /**
     * True once a submit reaches hitForUpdatingFields, even offline; after that, cancel with a
     * filled field closes without asking.
     */
    private boolean isValueChanged = false;
    /**
     * Stays empty when no "SCERT-Trainings" subject exists. Then every returned training counts as
     * new and alreadyHaveMessage adds no totals.
     */
    private ArrayList<ChapterTopicBean> oldTrainings = new ArrayList<ChapterTopicBean>();

    /**
     * chapterTopicBean is the training the form is filled for, or null for trainings in general;
     * openedFrom gets the result.
     */
    public static VerifiyTrainingsFragment newInstance(ChapterTopicBean chapterTopicBean, Fragment openedFrom) {
        VerifiyTrainingsFragment fragment = new VerifiyTrainingsFragment();
        fragment.chapterTopicBean = chapterTopicBean;
        fragment.openedFrom = openedFrom;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_trainings, container, false);
        singleton = Singleton.getReferenceProvider(getActivity());
        // 0 when no user id is stored.
        int usmrefid = singleton.getSharedPreferences().getInt("usmrefid", 0);
        profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);
        // The trainings the user already has, to tell the new ones in the reply apart.
        ArrayList<ClassesSubjectBean> classesSubjectBeans = singleton.getClassSubjectBean();
        for (int i = 0; i < classesSubjectBeans.size(); i++) {
            // Case-insensitive match; the first subject with that name wins.
            if (classesSubjectBeans.get(i).getName().equalsIgnoreCase("SCERT-Trainings")) {
                oldTrainings = classesSubjectBeans.get(i).getTopicList();
                break;
            }
        }

        nameEditBox = (EditText) view.findViewById(R.id.et_verify_trainings_name);
        schoolnameTextView = (TextView) view.findViewById(R.id.tv_verify_trainings_school);
        emailIdEditBox = (EditText) view.findViewById(R.id.et_verify_trainings_email);
        phoneEditBox = (EditText) view.findViewById(R.id.et_verify_trainings_phone);
        teacherIdEditBox = (EditText) view.findViewById(R.id.et_verify_trainings_teacher_id);
        trainingAccessCode = (EditText) view.findViewById(R.id.et_verify_trainings_access_code);
        teacherIdLayout = (LinearLayout) view.findViewById(R.id.ll_verify_trainings_teacher_id);

        setInitialUI();
        view.findViewById(R.id.ll_verify_trainings_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionStatus.isInternetOn(getActivity())) {
                    Intent intent = new Intent(getActivity(), SchoolNameSelectionActivity.class);
                    // The current school goes along so the selection screen can start from it.
                    intent.putExtra("school_name", schoolnameTextView.getText().toString().trim());
                    startActivityForResult(intent, REQUEST_SCHOOL_NAME);
                } else {
                    Utils.noInternetConnection(getActivity());
                }
            }
        });
        view.findViewById(R.id.tv_verify_trainings_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        view.findViewById(R.id.tv_verify_trainings_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLeaving();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.verify_trainings_title));
        }
    }

    private void setInitialUI() {
        nameEditBox.setText(profileInformationBean.getFirstname() + " " + profileInformationBean.getLastname());
        schoolnameTextView.setText(profileInformationBean.getSchoolname());
        emailIdEditBox.setText(profileInformationBean.getEmailalternate());
        phoneEditBox.setText(profileInformationBean.getMobilenumber());
        // Name and phone are shown for confirmation only and cannot be edited here.
        nameEditBox.setEnabled(false);
        phoneEditBox.setEnabled(false);
        // A stored value equal to the "Teacher Id" placeholder means no id.
        String teacherId = profileInformationBean.getTeacherId() != null ? profileInformationBean.getTeacherId().trim() : "";
        if (teacherId.equalsIgnoreCase("Teacher Id")) {
            teacherId = "";
        }
        teacherIdEditBox.setText(teacherId);
        // An id the server already knows cannot be changed here.
        if (!teacherId.equalsIgnoreCase("")) {
            // Grey marks the locked field.
            teacherIdLayout.setBackgroundColor(Color.parseColor("#D3D3D3"));
            teacherIdEditBox.setEnabled(false);
        }
    }

    /** Leaving the form asks first, with the texts of VerifyProfileActivity. */
    private void confirmLeaving() {
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText("Alert");
        commonDialogBean.setFragment(this);
        boolean filled = !teacherIdEditBox.getText().toString().trim().equalsIgnoreCase("")
                || !trainingAccessCode.getText().toString().trim().equalsIgnoreCase("");
        if (filled) {
            // After a submit has been sent, cancel closes at once.
            if (isValueChanged) {
                backPressed();
                return;
            }
            commonDialogBean.setCancelText("Exit");
            commonDialogBean.setOkText("Submit");
            commonDialogBean.setMainText("You have not submitted the form, so you may not still see new training/s.<br>Are you sure you want to go back without submitting form?");
            // Sequence 2: unsubmitted data. Sequence 1 below: nothing filled. CommonDialog returns
            // the button press with this number.
            commonDialogBean.setDialogSequence(2);
        } else {
            // Here cancel carries "Yes" and OK "No", the reverse of sequence 6.
            commonDialogBean.setCancelText("Yes");
            commonDialogBean.setOkText("No");
            commonDialogBean.setMainText("Your profile details are still incomplete.Fill atleast 'Teacher Id' or 'Training Access Code' in the form else you might not be able to see new training/s.<br>Are you sure you want to go back?");
            commonDialogBean.setDialogSequence(1);
        }
        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
        // Outside taps do not close it, so leaving takes a button.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /** Closes the form without asking. */
    public void backPressed() {
        hideKeyboard();
        // Dismissed first so the waiting dialog is not left on screen after the form closes.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (getActivity() != null) {
            // Activity back pops the form; skipped when the fragment is already detached.
            getActivity().onBackPressed();
        }
    }

    /** Checks the email (optional) and that a Teacher Id or an Access Code is given, then sends. */
    public void submitForm() {
        hideKeyboard();
        String email = emailIdEditBox.getText().toString().trim();
        // The email may be empty; a non-empty one must match Patterns.EMAIL_ADDRESS.
        if (!email.equalsIgnoreCase("") && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastLayout.show(getActivity(), "Please provide us valid Email", ToastLayout.sDuration);
        } else if (teacherIdEditBox.getText().toString().trim().equalsIgnoreCase("")
                && trainingAccessCode.getText().toString().trim().equalsIgnoreCase("")) {
            ToastLayout.show(getActivity(), "Please give your 'Teacher Id' / 'Training Access Code'", ToastLayout.sDuration);
        } else {
            hitForUpdatingFields();
        }
    }

    public void hitForUpdatingFields() {
        isValueChanged = true;
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "assign-trainings-by-teacherid");
            // Both values are sent; one of them may be empty.
            jsonObject.put("teacherid", teacherIdEditBox.getText().toString().trim());
            jsonObject.put("accesscode", trainingAccessCode.getText().toString().trim());
            jsonObject.put("trarefid", -1);
            jsonObject.put("schoolname", schoolnameTextView.getText().toString());
            jsonObject.put("emailalternate", emailIdEditBox.getText().toString());
            jsonObject.put("trbrefid", chapterTopicBean != null ? chapterTopicBean.getTrbrefid() : -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("update_organizations");
        requestBean.setClassFragment(this);
        // The form's own dialog is shown so back while waiting can ask first.
        requestBean.setDialogShow(false);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            // WaitingDialog changes back into a confirmation (sequence 6) instead of a plain
            // dismiss.
            dialog = new WaitingDialog(getActivity());
            dialog.setMessage("Loading...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /** The reply to update_organizations. */
    public void responseForNewTrainings(ClassesSubjectContainerBean classesSubjectContainerBean) {
        // Dismissed before the attachment check so the dialog never outlives a fragment that has
        // left.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (classesSubjectContainerBean != null && classesSubjectContainerBean.getStatus() != null
                && classesSubjectContainerBean.getStatus().equalsIgnoreCase("success")) {
            if (classesSubjectContainerBean.getClassesSubjectBeans().size() > 0) {
                // Only the first subject's topics are counted.
                ArrayList<ChapterTopicBean> topics = classesSubjectContainerBean.getClassesSubjectBeans().get(0).getTopicList();
                ArrayList<Integer> trainingIds = new ArrayList<Integer>();
                int ongoingCount = 0, upcomingCount = 0;
                for (ChapterTopicBean topic : topics) {
                    // Every returned id is collected, whether it counts as new or not.
                    trainingIds.add(topic.getTrbrefid());
                    ChapterTopicBean old = oldTraining(topic.getTrbrefid());
                    // A training already held counts as new only while its registration was
                    // pending (ongoing) or when it was not held (both states).
                    if (topic.getServerTrainingState() == 2 && (old == null || old.getRegistrationPending())) {
                        ongoingCount++;
                    }
                    if (topic.getServerTrainingState() == 3 && (old == null || old.getRegistrationPending())) {
                        upcomingCount++;
                    }
                }
                // All returned ids go to the store with true, counted or not.
                new AccessDatabaseTables().updateNewTrainingToOldORVicaVersa(getActivity(), trainingIds, true);
                if (ongoingCount > 0 || upcomingCount > 0) {
                    // commit writes synchronously, before the result is handed back.
                    singleton.getSharedPreferences().edit().putBoolean("has_trainings", true).commit();
                    returnResult(newTrainingsMessage(ongoingCount, upcomingCount));
                } else {
                    // Nothing new: the alert adds how many trainings the user already has.
                    showAlert(alreadyHaveMessage("You do not have any new training for this Teacher Id or Access Code."));
                }
            }
        } else if (classesSubjectContainerBean != null && classesSubjectContainerBean.getMessage() != null) {
            // Matched by prefix, so the server may add text after it; the totals are appended in
            // either case.
            if (classesSubjectContainerBean.getMessage().startsWith("You do not have any new training for this Teacher Id or Access Code")) {
                showAlert(alreadyHaveMessage(classesSubjectContainerBean.getMessage()));
            } else {
                ToastLayout.show(getActivity(), classesSubjectContainerBean.getMessage(), ToastLayout.sDuration);
            }
        } else {
            // Reached on a null reply or one with neither success nor a message.
            CommonDialogBean retryBean = new CommonDialogBean();
            // Only "ConnectionException" gets the network text; any other case, including a null
            // reply, gets the system text.
            if (classesSubjectContainerBean != null && "ConnectionException".equalsIgnoreCase(classesSubjectContainerBean.getException())) {
                retryBean.setMainText("Network Error.Please check your network connection and try again.");
            } else {
                retryBean.setMainText("System Error.Please try after some time");
            }
            retryBean.setHeaderText("Alert");
            retryBean.setOkText("Retry");
            retryBean.setCancelText("Cancel");
            // Sequence 5: Retry comes back through CommonDialog.
            retryBean.setDialogSequence(5);
            retryBean.setFragment(this);
            CommonDialog commonDialog = new CommonDialog(getActivity(), retryBean);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }

    /**
     * Linear search by trbrefid; null means the user did not hold that training before.
     */
    private ChapterTopicBean oldTraining(int trbrefid) {
        for (ChapterTopicBean old : oldTrainings) {
            if (old.getTrbrefid() == trbrefid) {
                return old;
            }
        }
        return null;
    }

    private String newTrainingsMessage(int ongoingCount, int upcomingCount) {
        // Called only when at least one count is non-zero. Examples: (2,0) gives "2 new ongoing
        // trainings", (0,1) gives "1 new upcoming training"; the combined form is always plural.
        if (ongoingCount != 0 && upcomingCount != 0) {
            return "Congratulations on successful registration for " + ongoingCount + " new ongoing & " + upcomingCount + " new upcoming trainings";
        } else if (ongoingCount != 0) {
            return "Congratulations on successful registration for " + ongoingCount + (ongoingCount == 1 ? " new ongoing training" : " new ongoing trainings");
        }
        return "Congratulations on successful registration for " + upcomingCount + (upcomingCount == 1 ? " new upcoming training" : " new upcoming trainings");
    }

    /** The message followed by how many upcoming and ongoing trainings the user already has. */
    private String alreadyHaveMessage(String message) {
        int ongoingTotal = 0, upcomingTotal = 0;
        for (ChapterTopicBean old : oldTrainings) {
            // A non-zero local state overrides the server's. Example: local 0 and server 3 counts
            // as upcoming.
            int state = old.getLocalClosed() != 0 ? old.getLocalClosed() : old.getServerTrainingState();
            if (state == 3) {
                upcomingTotal++;
            } else if (state == 2) {
                ongoingTotal++;
            }
        }
        // Example: 2 upcoming and 1 ongoing append " You already have 2 Upcoming and 1 Ongoing
        // training/s."
        if (upcomingTotal != 0 && ongoingTotal != 0) {
            return message + " You already have " + upcomingTotal + " Upcoming and " + ongoingTotal + " Ongoing training/s.";
        } else if (upcomingTotal > 0) {
            return message + " You already have " + upcomingTotal + " Upcoming training/s.";
        } else if (ongoingTotal > 0) {
            return message + " You already have " + ongoingTotal + " Ongoing training/s.";
        }
        return message;
    }

    private void showAlert(String message) {
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText("Alert");
        commonDialogBean.setMainText(message);
        commonDialogBean.setOkText("Ok");
        // Sequence 4: an informational alert with a single button.
        commonDialogBean.setDialogSequence(4);
        commonDialogBean.setFragment(this);
        CommonDialog commonDialog = new CommonDialog(getActivity(), commonDialogBean);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /** Leaves the form and hands the message to the fragment that opened it. */
    private void returnResult(String message) {
        // The form closes first; the opener is then updated through the reference held since
        // newInstance.
        backPressed();
        if (openedFrom instanceof UpAndOnGoiningTraFragment) {
            ((UpAndOnGoiningTraFragment) openedFrom).updateUiForCertificateStates();
            ((UpAndOnGoiningTraFragment) openedFrom).getResultFromVerifyDetails(message);
        } else {
            // Shown on the home screen, since this form is closing.
            ToastLayout.show(singleton.getHomeScreen(), message, ToastLayout.lDuration);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is taken, whatever the result code.
        if (requestCode == REQUEST_SCHOOL_NAME && data != null) {
            schoolnameTextView.setText(data.getStringExtra("school_name"));
        }
    }

    private void hideKeyboard() {
        // With nothing focused there is no keyboard to hide.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** While the request runs, back asks whether to give up instead of closing the dialog. */
    private class WaitingDialog extends ProgressDialog {

        WaitingDialog(Context context) {
            super(context);
        }

        /**
         * Back no longer dismisses the progress dialog; the user confirms through sequence 6
         * instead.
         */
        @Override
        public void onBackPressed() {
            CommonDialogBean commonDialogBean = new CommonDialogBean();
            commonDialogBean.setHeaderText("Alert");
            commonDialogBean.setMainText("Details have not been validated yet.You may not see new training/s.<br>Are you sure, you want to cancel and go back?");
            commonDialogBean.setOkText("Yes");
            commonDialogBean.setCancelText("No");
            commonDialogBean.setDialogSequence(6);
            commonDialogBean.setFragment(VerifiyTrainingsFragment.this);
            CommonDialog commonDialog = new CommonDialog(getContext(), commonDialogBean);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }
}
