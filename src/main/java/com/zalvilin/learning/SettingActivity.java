package com.zalvilin.learning;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.CommonDialog;

/**
 * Settings: shows how much data the app has sent and received over Wi-Fi and mobile networks (the
 * counters the transport keeps in preferences) and lets the user clear all of the app's data
 * after confirming in the shared dialog, which calls back clearData.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.setting_title), false);

        SharedPreferences prefs = Singleton.getReferenceProvider(this).getSharedPreferences();
        // Each total is request bytes plus response bytes, and a counter never written counts as
        // 0. For example, 2,000 + 48,000 shows as a size of 50,000 bytes in a short unit.
        long wifi = prefs.getLong("data_used_in_request_application_wifi", 0)
                + prefs.getLong("data_used_in_response_application_wifi", 0);
        long mobile = prefs.getLong("data_used_in_request_application_mobile", 0)
                + prefs.getLong("data_used_in_response_application_mobile", 0);
        ((TextView) findViewById(R.id.tv_setting_data_wifi)).setText(Formatter.formatShortFileSize(this, wifi));
        ((TextView) findViewById(R.id.tv_setting_data_mobile)).setText(Formatter.formatShortFileSize(this, mobile));

        // The tap itself clears nothing; only the dialog's OK reaches clearData.
        findViewById(R.id.rl_setting_clear_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogBean bean = new CommonDialogBean();
                bean.setHeaderText(GetString.get(SettingActivity.this, R.string.alert));
                bean.setMainText(GetString.get(SettingActivity.this, R.string.setting_clear_data_confirm));
                bean.setOkText(GetString.get(SettingActivity.this, R.string.ok));
                bean.setCancelText(GetString.get(SettingActivity.this, R.string.cancel));
                bean.setDialogSequence(1);
                CommonDialog dialog = new CommonDialog(SettingActivity.this, bean);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Wipes every file, database and preference of the app; the system closes the app afterwards,
     * so the next start is a fresh install state.
     */
    public void clearData() {
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
    }
}
