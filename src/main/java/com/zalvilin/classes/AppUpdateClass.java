package com.zalvilin.classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.utils.Utils;

/**
 * Asks the user to update the app, for content that needs a newer version than the installed
 * one. The text is the one the server sent for update prompts ("playstore_popup_update_text", or
 * "playstore_popup_mandotory_update_text" for a compulsory update), else the built-in text.
 * Update opens the app's page in the device's app store. A compulsory
 * prompt can't be cancelled or dismissed.
 */
public class AppUpdateClass {

    private final Activity activity;

    public AppUpdateClass(Activity activity) {
        this.activity = activity;
    }

    public void updateApplication(boolean compulsory) {
        // The server's prompt texts are kept in the shared preferences of Singleton.
        SharedPreferences preferences = Singleton.getReferenceProvider(activity).getSharedPreferences();
        String text = preferences.getString(compulsory ? "playstore_popup_mandotory_update_text"
                : "playstore_popup_update_text", "");
        // Only a missing or empty text falls back to the built-in one. Text made of spaces is
        // shown as it is.
        if (text.equalsIgnoreCase("")) {
            text = activity.getResources().getString(
                    R.string.your_zalvilin_version_is_old_upgrade_now_to_use_many_interesting_features_of_the_new_release_);
        }

        // The server text may carry HTML markup, which fromHtml renders as styled text.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.update_zalvilin_))
                .setMessage(Html.fromHtml(text))
                .setCancelable(!compulsory)
                .setPositiveButton(activity.getResources().getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EduposseApplication.getInstance().trackEvent("APP UPDATE", "CONTENT NEEDS UPDATE", "UPDATE");
                        // The click is tracked before the store opens. Like any AlertDialog
                        // button, Update also closes the dialog, compulsory or not.
                        openStorePage();
                    }
                });
        // A compulsory prompt has only the Update button.
        if (!compulsory) {
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // This follows setCancelable. A compulsory prompt stays open on taps outside it, while an
        // optional one closes.
        dialog.setCanceledOnTouchOutside(!compulsory);
        dialog.show();
    }

    private void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme is handled by the installed store app and opens this app's own
            // package page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No app store on the device.
            Utils.somethingWentWrong(activity);
        }
    }
}
