package com.zalvilin.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.learning.RequestCallBackActivity;
import com.zalvilin.utils.Utils;

/**
 * How to reach the support team: write an email, call, or ask for a call back. The training and
 * planner screens open it from their alerts; the screen that opened it is only reported to the
 * analytics, so the team can tell where users got stuck.
 */
public class ContactUsFragment extends BaseFragment implements View.OnClickListener {

    private String openedFrom = "";

    public static ContactUsFragment newInstance(Fragment openedFrom) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle arguments = new Bundle();
        // Only the class's simple name is stored, so the argument is a plain string. A null opener
        // becomes "".
        arguments.putString("openedFrom", openedFrom == null ? "" : openedFrom.getClass().getSimpleName());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        if (getArguments() != null) {
            // The default keeps the analytics label non-null when the key is absent.
            openedFrom = getArguments().getString("openedFrom", "");
        }
        EduposseApplication.getInstance().trackEvent("CONTACT US", "OPENED FROM", openedFrom);

        TextView email = (TextView) view.findViewById(R.id.tv_contact_us_email);
        TextView phone = (TextView) view.findViewById(R.id.tv_contact_us_phone);
        email.setText(getResources().getString(R.string.contact_us_email_address));
        phone.setText(getResources().getString(R.string.contact_us_phone_number));
        ((LinearLayout) view.findViewById(R.id.ll_contact_us_email)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_contact_us_phone)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_contact_us_call_back)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.contact_us));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contact_us_email:
                EduposseApplication.getInstance().trackEvent("CONTACT US", "CLICK", "EMAIL");
                // ACTION_SENDTO with a mailto URI is offered only to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getResources().getString(R.string.contact_us_email_address)));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_us_email_subject));
                // The device may have no email or dialer app. The failure then becomes a message
                // instead of a crash.
                startIfPossible(emailIntent);
                break;
            case R.id.ll_contact_us_phone:
                EduposseApplication.getInstance().trackEvent("CONTACT US", "CLICK", "CALL");
                // ACTION_DIAL only fills in the dialer and needs no call permission.
                startIfPossible(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.contact_us_phone_number))));
                break;
            case R.id.ll_contact_us_call_back:
                EduposseApplication.getInstance().trackEvent("CONTACT US", "CLICK", "CALL BACK");
                startActivity(new Intent(getActivity(), RequestCallBackActivity.class));
                break;
        }
    }

    /**
     * Catches ActivityNotFoundException, which startActivity throws when no app handles the
     * intent.
     */
    private void startIfPossible(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.somethingWentWrong(getActivity());
        }
    }
}
