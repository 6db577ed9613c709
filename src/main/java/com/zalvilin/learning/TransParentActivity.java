package com.zalvilin.learning;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvilin.beans.NotificationInAppBean;

/**
 * Target of the app's local notifications; it shows nothing. It opens the tabbed home with what
 * the notification asks for and finishes:
 * - openTrainings (with openTab, the training pager page): passed on to BaseHomeActivity;
 * - NotificationInAppBean (an in-app rule posted while the app was in the background): a training
 *   batch opens that training's card on the ongoing page; an app version (the store's web listing,
 *   which any browser can open), profile or general rule opens its own screen on top of the home.
 * FromNotification only says whether a system message or an in-app rule sent the notification.
 */
public class TransParentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent notificationIntent = getIntent();

        Intent homeIntent = new Intent(this, BaseHomeActivity.class);
        // An existing home is brought forward and handed these extras instead of a second one
        // being stacked.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (notificationIntent.getBooleanExtra("openTrainings", false)) {
            homeIntent.putExtra("openTrainings", true);
            // The training pager opens on page 1 unless the notification names another.
            homeIntent.putExtra("openTab", notificationIntent.getIntExtra("openTab", 1));
        }

        Intent targetIntent = null;
        NotificationInAppBean bean = (NotificationInAppBean) notificationIntent.getSerializableExtra("NotificationInAppBean");
        if (bean != null) {
            // A missing type is treated as empty, so only the target prefixes below can apply.
            String objectType = bean.getObjtype() == null ? "" : bean.getObjtype().trim();
            if (objectType.equalsIgnoreCase("TRAININGBATCH")) {
                homeIntent.putExtra("openTrainings", true);
                // A training batch always opens page 1, replacing any openTab from the
                // notification.
                homeIntent.putExtra("openTab", 1);
                homeIntent.putExtra("trbrefid", bean.getObjid());
            } else if (objectType.equalsIgnoreCase("APPVERSION")) {
                targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            } else if (objectType.equalsIgnoreCase("PROFILE")) {
                targetIntent = new Intent(this, UpdateProfileActivity.class);
                targetIntent.putExtra("cameFromVerifyOtp", false);
                // The notification id goes to the profile screen as notificationIdForDialog.
                targetIntent.putExtra("notificationIdForDialog", bean.getNrrrefid());
            } else if (bean.getTarget() != null && bean.getTarget().trim().startsWith("url-")) {
                // substring(4) drops the "url-" prefix, so "url-X" opens X.
                targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getTarget().trim().substring(4)));
            } else if (bean.getTarget() != null && bean.getTarget().trim().startsWith("webview-")) {
                targetIntent = new Intent(this, SimpleUrlWebViewActivity.class);
                // substring(8) drops the "webview-" prefix.
                targetIntent.putExtra("url", bean.getTarget().trim().substring(8));
            }
        }

        if (targetIntent == null) {
            startActivity(homeIntent);
        } else {
            // The home sits under the target, so back from the target lands on the home.
            startActivities(new Intent[]{homeIntent, targetIntent});
        }
        finish();
    }
}
