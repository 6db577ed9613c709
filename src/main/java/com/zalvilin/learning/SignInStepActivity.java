package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForVerifyOTP;
import com.zalvilin.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the last steps of the login share (the code check and the role choice): their requests go
 * through NetworkCallForVerifyOTP, and once the server accepts the step, the profile and the first page of the wall are fetched through
 * NetworkCallForVerifyOTP, the fetched profile is stored, and the login is marked complete.
 */
public abstract class SignInStepActivity extends BaseActivity {

    /**
     * Subclasses must set this before any method here runs, since each one reads the preferences
     * through it.
     */
    protected Singleton singleton;

    /**
     * Sends the step's request through NetworkCallForVerifyOTP behind the progress dialog; without
     * a connection the user is told so.
     */
    protected void sendStep(String method, JSONObject jsonObject) {
        RequestBean requestBean = new RequestBean();
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod(method);
        requestBean.setDialogShow(true);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForVerifyOTP(requestBean, this).execute();
        } else {
            Utils.noInternetConnection(this);
        }
    }

    /**
     * This sends the profile request, and the overload below takes its answer. It shows no dialog
     * and starts nothing when offline, so a missing profile gives the user no message.
     */
    protected void hitForProfileInformation() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-get-profile-v1");
            // With no stored token, an empty authtoken is sent.
            jsonObject.put("authtoken", singleton.getSharedPreferences().getString("auth_token", ""));
            jsonObject.put("appName", "EPMOB1.0");
            jsonObject.put("apikey", "YOUR_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("profile_information");
        requestBean.setDialogShow(false);
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForVerifyOTP(requestBean, this).execute();
        }
    }

    /** The first page of the wall (for the user's role), so the home has posts to show when it opens. */
    protected void hitForChannel() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("opcode", "cl-get-wall-feeds-v1");
            // Ten posts make the first page. Later pages are asked for with the posts already
            // held.
            jsonObject.putOpt("nooffeeds", 10);
            // An empty list replaces whatever wall is stored.
            jsonObject.put("existingposts", new JSONArray());
            jsonObject.put("appName", "EPMOB1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(this);
        requestBean.setJsonRequest(jsonObject);
        requestBean.setMethod("get_channel");
        requestBean.setDialogShow(false);
        // When offline it is skipped without a message, unlike sendStep.
        if (ConnectionStatus.isInternetOn(this)) {
            new NetworkCallForVerifyOTP(requestBean, this).execute();
        }
    }

    /** MyPrefsFile: the login is complete (hasLoggedIn=true) and no role update is pending (askForRoleForUpdate=false). */
    protected void markLoggedIn() {
        SharedPreferences preferences = getSharedPreferences(GetStartedActivity.PREFS_NAME, Context.MODE_PRIVATE);
        // commit() writes at once, so the flags are on disk before the next screen or a restart
        // reads them.
        preferences.edit().putBoolean("hasLoggedIn", true).putBoolean("askForRoleForUpdate", false).commit();
    }

    /**
     * Where a verified user goes: a user with no name yet (the verify answer's firstname, kept in
     * username_from_verifyotp) first fills the profile, whose save opens BaseHomeScreen; others go
     * to the home.
     */
    protected Intent homeOrFirstProfile() {
        // A name of only spaces counts as no name, so such a user still goes to the profile first.
        if (singleton.getSharedPreferences().getString("username_from_verifyotp", "").trim().equalsIgnoreCase("")) {
            return new Intent(this, UpdateProfileActivity.class).putExtra("cameFromVerifyOtp", true);
        }
        return new Intent(this, BaseHomeActivity.class);
    }

    /** get_channel: the task stored the wall in the database, where the home reads it. */
    public void channelResponse(ChannelCommonBean channelCommonBean) {
    }

    /** profile_information: the fetched profile is stored for the screens that follow. */
    public void hitForProfileInformation(ProfileInformationBean profileInformationBean) {
        // A null bean, a null response or any answer but "success" stores nothing.
        if (profileInformationBean != null && profileInformationBean.response != null
                && profileInformationBean.response.equalsIgnoreCase("success")) {
            new AccessDatabaseTables().insertProfileInformation(this, profileInformationBean);
            // UserProfileFullDetailsActivity reads the stored profile back under this id.
            singleton.getSharedPreferences().edit()
                    .putInt("profile_user_id", profileInformationBean.getUsmrefid()).commit();
        }
    }
}
