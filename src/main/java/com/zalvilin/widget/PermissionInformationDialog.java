package com.zalvilin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvilin.learning.R;

/**
 * Shown after a permission was denied with "never ask again", so the system will not ask again.
 * The message says which access is needed; with showSettings, "Settings" opens this app's page
 * in the system settings where the permission can be granted.
 */
public class PermissionInformationDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private boolean showSettings;
    private String message;

    public PermissionInformationDialog(Activity activity, boolean showSettings, String message) {
        super(activity);
        this.activity = activity;
        this.showSettings = showSettings;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_information);
        TextView messageText = (TextView) findViewById(R.id.permission_information_message);
        TextView settings = (TextView) findViewById(R.id.permission_information_settings);
        TextView cancel = (TextView) findViewById(R.id.permission_information_cancel);
        // Plain text, not HTML: the caller's message, a blank line, then the how-to text. A null
        // message shows as "null".
        messageText.setText(message + "\n\n" + activity.getResources().getString(R.string.permission_information_how_to));
        if (showSettings) {
            settings.setVisibility(View.VISIBLE);
        } else {
            settings.setVisibility(View.GONE);
        }
        // Set even when the button is hidden; a GONE view receives no clicks.
        settings.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_information_settings:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI names this app, so the settings screen opens on this app's
                // page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // The dialog closes after the settings screen is started, and also on Cancel.
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        dismiss();
    }
}
