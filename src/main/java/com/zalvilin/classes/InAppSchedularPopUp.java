package com.zalvilin.classes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.learning.R;
import com.zalvilin.learning.TransParentActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows in-app notifications that came due while the user was in the app. The notification
 * services store them in the "for showing" table when the app is in the foreground; screens call
 * inAppNotificationInit from onResume, and the first waiting one (or, with a notification id, that
 * one, e.g. the profile rule that opened the profile screen) is shown as a dialog.
 *
 * "Open" follows the notification the way tapping its system notification does (through
 * TransParentActivity), except that an "api-" target is called in the background instead; "Later"
 * just closes it. Either way it leaves the waiting table and the press is recorded in
 * "notification_in_app_shown_to_client" ({nrlrefid, generatedon, button, keyvalue}), which the
 * notification service reports to the server. One dialog is shown at a time.
 */
public class InAppSchedularPopUp {

    /**
     * Static, so one dialog is tracked across all screens; this is what keeps to one at a time.
     */
    private static AlertDialog showing;

    public static void inAppNotificationInit(final Activity activity, boolean showNotification, int notificationId) {
        // a dialog whose screen went away without a button press no longer counts as showing
        if (showing != null && showing.getWindow().getDecorView().getParent() == null) {
            showing = null;
        }
        // Returns without showing when showNotification is false, when the activity is finishing
        // and cannot host a dialog, or when a dialog is already visible.
        if (!showNotification || activity.isFinishing() || (showing != null && showing.isShowing())) {
            return;
        }
        ArrayList<NotificationInAppBean> waiting = new AccessDatabaseTables().getAllInAppNotificationForShowing(activity);
        NotificationInAppBean chosen = null;
        for (NotificationInAppBean bean : waiting) {
            // -1 takes the first waiting notification in the order the table returns. Any other id
            // shows only that notification, and nothing if it is not waiting.
            if (notificationId == -1 || bean.getNrrrefid() == notificationId) {
                chosen = bean;
                break;
            }
        }
        if (chosen == null) {
            return;
        }
        final NotificationInAppBean bean = chosen;
        final String openText = activity.getResources().getString(R.string.base_home_screen_popup_open);
        final String laterText = activity.getResources().getString(R.string.base_home_screen_popup_later);
        // Not cancelable, so the dialog ends only through a button. That way the entry always
        // leaves the waiting table and the press is always recorded.
        showing = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.base_home_screen_title))
                .setMessage(Html.fromHtml(bean.getNottext() == null ? "" : bean.getNottext()))
                .setCancelable(false)
                .setPositiveButton(openText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before navigating, so the waiting entry and the showing
                        // reference are cleared even if the next screen calls init again.
                        done(activity, bean, openText);
                        open(activity, bean);
                    }
                })
                .setNegativeButton(laterText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        done(activity, bean, laterText);
                    }
                })
                .show();
    }

    private static void open(Activity activity, NotificationInAppBean bean) {
        // A null target becomes "", which does not start with "api-" and so opens
        // TransParentActivity.
        String target = bean.getTarget() == null ? "" : bean.getTarget().trim();
        if (target.startsWith("api-")) {
            // Offline, the API call is skipped, but the press was already recorded in done.
            if (ConnectionStatus.isInternetOn(activity)) {
                RequestBean requestBean = new RequestBean();
                requestBean.setContext(activity);
                requestBean.setMethod("notification_in_app_api_hit");
                // Drops the 4-character "api-" prefix: "api-x/y" calls "x/y".
                requestBean.setUrl(target.substring(4));
                new NetworkCallForServices(requestBean, activity).execute();
            }
            return;
        }
        Intent intent = new Intent(activity, TransParentActivity.class);
        // false marks the opening as coming from the in-app dialog rather than from a system
        // notification.
        intent.putExtra("FromNotification", false);
        intent.putExtra("NotificationInAppBean", bean);
        activity.startActivity(intent);
    }

    /** Takes the notification off the waiting list and records which button was pressed. */
    private static void done(Activity activity, NotificationInAppBean bean, String button) {
        // Cleared first so that the next init call can show another notification.
        showing = null;
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(bean.getNrrrefid());
        new AccessDatabaseTables().deleteInAppNotificationForShowing(activity, ids);

        SharedPreferences preferences = Singleton.getReferenceProvider(activity).getSharedPreferences();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        // The time is in Asia/Calcutta whatever the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        try {
            // Appends to the stored array. If the stored value is not valid JSON, the
            // JSONException is caught and this entry is not saved.
            String stored = preferences.getString("notification_in_app_shown_to_client", null);
            JSONArray shown = stored == null ? new JSONArray() : new JSONArray(stored);
            JSONObject entry = new JSONObject();
            entry.put("nrlrefid", bean.getNrrrefid());
            entry.put("generatedon", format.format(Calendar.getInstance().getTime()));
            // The recorded button is the label text as shown, so it follows the app's language.
            entry.put("button", button);
            entry.put("keyvalue", "");
            shown.put(entry);
            // commit writes synchronously before returning.
            preferences.edit().putString("notification_in_app_shown_to_client", shown.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
