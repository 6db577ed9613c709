package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.fragments.MyClassesBaseFragment;
import com.zalvilin.learning.R;

/**
 * Shown when a user without class publishing rights tries to create a class. "Contact us" opens
 * the contact page through the fragment, which also sends the rights request.
 */
public class ContactUsMyClassDialog extends Dialog implements View.OnClickListener {

    private MyClassesBaseFragment fragment;

    public ContactUsMyClassDialog(Activity activity, MyClassesBaseFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_contact_us_my_class);
        TextView contactUs = (TextView) findViewById(R.id.contact_us_my_class_contact);
        TextView cancel = (TextView) findViewById(R.id.contact_us_my_class_cancel);
        contactUs.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and any other view fall to default and only close the dialog.
        switch (v.getId()) {
            case R.id.contact_us_my_class_contact:
                fragment.openContactUsActivity();
                break;
            default:
                break;
        }
        // Both buttons close the dialog here. "Contact us" calls the fragment first, while the
        // dialog is still showing.
        dismiss();
    }
}
