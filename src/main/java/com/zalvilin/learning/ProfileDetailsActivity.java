package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.fragments.ProfileDetailsFragment;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

/**
 * Holds the profile details form (ProfileDetailsFragment), which gets this screen's extras as its
 * arguments. Leaving with back asks whether to save: OK submits the form (submitDetails), cancel
 * leaves without saving (goBack). A failed submission is retried through the retry dialog, which
 * calls the fragment directly.
 */
public class ProfileDetailsActivity extends BaseActivity {

    private ProfileDetailsFragment profileDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.profile_details_title), false);

        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, and adding another would stack a second form in the container.
        if (savedInstanceState == null) {
            profileDetailsFragment = new ProfileDetailsFragment();
            // The fragment always gets a Bundle, an empty one when the screen was started without
            // extras.
            profileDetailsFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_profile_details_container, profileDetailsFragment).commit();
        } else {
            profileDetailsFragment = (ProfileDetailsFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fl_profile_details_container);
        }
    }

    @Override
    public void onBackPressed() {
        CommonDialogBean bean = new CommonDialogBean();
        bean.setHeaderText(GetString.get(this, R.string.alert));
        bean.setMainText(GetString.get(this, R.string.profile_details_save_confirm));
        bean.setOkText(GetString.get(this, R.string.profile_details_save));
        bean.setCancelText(GetString.get(this, R.string.profile_details_discard));
        bean.setDialogSequence(1);
        CommonDialog dialog = new CommonDialog(this, bean);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void submitDetails() {
        // Null when the container held no ProfileDetailsFragment after recreation; the tap is then
        // ignored.
        if (profileDetailsFragment != null) {
            profileDetailsFragment.submittingDetails();
        }
    }

    public void goBack() {
        finish();
    }
}
