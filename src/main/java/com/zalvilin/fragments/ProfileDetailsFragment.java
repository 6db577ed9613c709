package com.zalvilin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SchoolNameSelectionActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForProfile;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.RetryHitDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The editable profile details (name, school, email) of the profile screen. submittingDetails
 * sends them with update_profile; the school comes from SchoolNameSelectionActivity, which answers
 * with REQUEST_CODE_FOR_SCHOOLNAME_SELECTION as its result code. Offline the retry prompt offers
 * to send again. responseForUpdateProfileInformation takes the answer.
 */
public class ProfileDetailsFragment extends BaseFragment {

    /**
     * Used both as the request code and as the result code expected back from
     * SchoolNameSelectionActivity.
     */
    public static final int REQUEST_CODE_FOR_SCHOOLNAME_SELECTION = 12001;

    private EditText firstName, lastName, email;
    private TextView schoolName;
    private ProfileInformationBean profileInformationBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);
        // 0 when no usmrefid is stored.
        int usmrefid = Singleton.getReferenceProvider(getActivity()).getSharedPreferences().getInt("usmrefid", 0);
        profileInformationBean = new AccessDatabaseTables().getProfileInformation(getActivity(), usmrefid);

        firstName = (EditText) view.findViewById(R.id.et_profile_details_first_name);
        lastName = (EditText) view.findViewById(R.id.et_profile_details_last_name);
        email = (EditText) view.findViewById(R.id.et_profile_details_email);
        schoolName = (TextView) view.findViewById(R.id.tv_profile_details_school);
        firstName.setText(profileInformationBean.getFirstname());
        lastName.setText(profileInformationBean.getLastname());
        email.setText(profileInformationBean.getEmailalternate());
        schoolName.setText(profileInformationBean.getSchoolname());

        schoolName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SchoolNameSelectionActivity.class);
                // The current school goes along, so the picker can start from it.
                intent.putExtra("school_name", schoolName.getText().toString().trim());
                intent.putExtra("request_code", REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
                startActivityForResult(intent, REQUEST_CODE_FOR_SCHOOLNAME_SELECTION);
            }
        });
        view.findViewById(R.id.tv_profile_details_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submittingDetails();
            }
        });
        return view;
    }

    /** Checks the form and sends it; an offline attempt offers a retry. */
    public void submittingDetails() {
        String first = firstName.getText().toString().trim();
        String emailText = email.getText().toString().trim();
        // Only the first name is required. The last name and school may be empty.
        if (first.equalsIgnoreCase("")) {
            ToastLayout.show(getActivity(), getResources().getString(R.string.profile_details_name_needed), ToastLayout.sDuration);
            return;
        }
        // Email is optional. Only a non-empty value must match Patterns.EMAIL_ADDRESS.
        if (!emailText.equalsIgnoreCase("") && !Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            ToastLayout.show(getActivity(), "Please provide us valid Email", ToastLayout.sDuration);
            return;
        }
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-update-profile");
            jsonObject.put("firstname", first);
            jsonObject.put("lastname", lastName.getText().toString().trim());
            jsonObject.put("schoolname", schoolName.getText().toString().trim());
            jsonObject.put("emailalternate", emailText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("update_profile");
        requestBean.setClassFragment(this);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForProfile(requestBean, getActivity()).execute();
        } else {
            // Offline, nothing is sent. The retry prompt holds this fragment so it can call back.
            CommonDialogBean dialogBean = new CommonDialogBean();
            dialogBean.setFragment(this);
            new RetryHitDialog(getActivity(), dialogBean).show();
        }
    }

    /**
     * The reply to update_profile: on success the sent details are stored in the local profile,
     * otherwise the server's message is shown.
     */
    public void responseForUpdateProfileInformation(ProfileInformationBean bean) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The fields are read again at reply time. These match what was sent unless the user
        // edited them while the request was out.
        if (bean.response != null && bean.response.equalsIgnoreCase("success")) {
            profileInformationBean.setFirstname(firstName.getText().toString().trim());
            profileInformationBean.setLastname(lastName.getText().toString().trim());
            profileInformationBean.setSchoolname(schoolName.getText().toString().trim());
            profileInformationBean.setEmailalternate(email.getText().toString().trim());
            new AccessDatabaseTables().updateProfileInformation(getActivity(), profileInformationBean);
            ToastLayout.show(getActivity(), getResources().getString(R.string.profile_details_saved), ToastLayout.sDuration);
        } else if (bean.message != null && !bean.message.equalsIgnoreCase("")) {
            ToastLayout.show(getActivity(), bean.message, ToastLayout.sDuration);
        } else {
            Utils.somethingWentWrong(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on the result code, not the request code. A cancelled pick, or data without
        // school_name, leaves the school unchanged.
        if (resultCode == REQUEST_CODE_FOR_SCHOOLNAME_SELECTION && data != null && data.hasExtra("school_name")) {
            schoolName.setText(data.getStringExtra("school_name"));
        }
    }
}
