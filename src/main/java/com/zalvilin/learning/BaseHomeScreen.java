package com.zalvilin.learning;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalvilin.beans.ChannelCommonBean;
import com.zalvilin.beans.ClassesSubjectContainerBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.NotificationBucketBean;
import com.zalvilin.beans.NotificationInAppBean;
import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.RatingAndChannelResponseBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.SubjectTopicContainerBean;
import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.classes.HomeStartRequests;
import com.zalvilin.classes.ReadContacts;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.ChannelFragmentNew;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.widget.CommonDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older home: a drawer with the user's profile and a few destinations around the channel
 * feed, ChannelFragmentNew, which is kept under the tag "FragmentChannels" so that the network
 * tasks can find it. It is opened after the first profile is saved (UpdateProfileActivity). It is
 * not a BaseHomeActivity: NetworkCallForHomeScreen tells the two homes apart by type.
 */
public class BaseHomeScreen extends BaseActivity {

    private static final String CHANNEL_FRAGMENT_TAG = "FragmentChannels";

    private Singleton singleton;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ImageView drawerProfileImage;
    private TextView drawerUserName, drawerSchoolName;

    /** In-app notifications waiting to be shown; showPopUp(i) shows the i-th. */
    private ArrayList<NotificationInAppBean> inAppPopups = new ArrayList<NotificationInAppBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_home_screen);
        singleton = Singleton.getReferenceProvider(this);
        singleton.setHomeScreen(this);
        HomeStartRequests.send(this);
        EduposseApplication.getInstance().trackScreenView("HOME SCREEN DRAWER");

        initialization();
        if (getSupportFragmentManager().findFragmentByTag(CHANNEL_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_home_screen_container, new ChannelFragmentNew(), CHANNEL_FRAGMENT_TAG)
                    .commit();
        }
        updateDrawer();
        requestProfileInformation();
        requestAtStart();
    }

    private void initialization() {
        drawerLayout = (DrawerLayout) findViewById(R.id.base_home_screen_drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.base_home_screen_navigation);
        View header = navigationView.getHeaderView(0);
        drawerProfileImage = (ImageView) header.findViewById(R.id.base_home_screen_drawer_image);
        drawerUserName = (TextView) header.findViewById(R.id.base_home_screen_drawer_name);
        drawerSchoolName = (TextView) header.findViewById(R.id.base_home_screen_drawer_school);

        getSupportActionBar().setTitle(getResources().getString(R.string.base_home_screen_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.base_home_screen_drawer_open, R.string.base_home_screen_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                int id = item.getItemId();
                if (id == R.id.base_home_screen_menu_home) {
                    startActivity(new Intent(BaseHomeScreen.this, BaseHomeActivity.class));
                } else if (id == R.id.base_home_screen_menu_profile) {
                    openProfile(-1);
                } else if (id == R.id.base_home_screen_menu_search) {
                    startActivity(new Intent(BaseHomeScreen.this, SearchActivity.class));
                } else if (id == R.id.base_home_screen_menu_invite) {
                    startActivity(new Intent(BaseHomeScreen.this, InviteFriendsActivity.class));
                } else if (id == R.id.base_home_screen_menu_language) {
                    startActivity(new Intent(BaseHomeScreen.this, LanguageSelectionActivity.class));
                }
                return true;
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        singleton.setHomeScreen(this);
        inAppPopups = new AccessDatabaseTables().getAllInAppNotificationForShowing(this);
        showPopUp(0);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (singleton.getHomeScreen() == this) {
            singleton.setHomeScreen(null);
        }
        super.onDestroy();
    }

    /** Refreshes the drawer's header from the stored profile. */
    public void updateDrawer() {
        int userId = singleton.getSharedPreferences().getInt("usmrefid", 0);
        ProfileInformationBean profile = new AccessDatabaseTables().getProfileInformation(this, userId);
        String name = profile.getFirstname();
        if (name == null || name.trim().equalsIgnoreCase("")) {
            name = singleton.getSharedPreferences().getString("userName", "");
        }
        drawerUserName.setText(name);
        drawerSchoolName.setText(profile.getSchoolname() == null ? "" : profile.getSchoolname());
        // Picasso refuses an empty path, so the placeholder stays when there is no picture.
        if (profile.getProfilepicture() != null && !profile.getProfilepicture().trim().equalsIgnoreCase("")) {
            singleton.getPicasso(this).load(profile.getProfilepicture())
                    .placeholder(R.drawable.base_home_screen_profile_placeholder)
                    .into(drawerProfileImage);
        }
    }

    private void requestProfileInformation() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opcode", "mob-get-profile-v1");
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
            new NetworkCallForHomeScreen(requestBean, this).execute();
        }
    }

    /**
     * What the home asks at its start: the classes and subjects (refresh_class_and_subject_table,
     * answered in verifyOTPResponse), the animation rules (get_animations, stored by the task) and,
     * when the phone's contacts may be read, the contacts (send_contact_details, answered in
     * responseForContactDetails).
     */
    private void requestAtStart() {
        JSONObject metadata = HomeStartRequests.request("metadata");
        JSONObject contacts = HomeStartRequests.request("cl-save-user-contacts");
        JSONArray contactList = new JSONArray();
        try {
            metadata.put("option", "RC-METADATA-TRAININGS").put("initiatedfrom", "HOME-SCREEN").put("version", 0);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                for (UserContactsBean contact : ReadContacts.readContacts(this)) {
                    contactList.put(new JSONObject().put("name", contact.getContactName())
                            .put("phonenumber", contact.getContactNumber()));
                }
            }
            contacts.put("contacts", contactList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HomeStartRequests.send(this, this, "refresh_class_and_subject_table", metadata);
        HomeStartRequests.send(this, this, "get_animations", HomeStartRequests.request("get-animations"));
        if (contactList.length() > 0) {
            HomeStartRequests.send(this, this, "send_contact_details", contacts);
        }
    }

    private ChannelFragmentNew getChannelFragment() {
        return (ChannelFragmentNew) getSupportFragmentManager().findFragmentByTag(CHANNEL_FRAGMENT_TAG);
    }

    private void openProfile(int notificationId) {
        Intent intent = new Intent(this, UpdateProfileActivity.class);
        intent.putExtra("cameFromVerifyOtp", false);
        intent.putExtra("notificationIdForDialog", notificationId);
        startActivity(intent);
    }

    /* ------------------------------------------------------------------ in-app notifications */

    /**
     * Shows the waiting in-app notification at position as a dialog (CommonDialog sequence 2).
     * Its OK opens the notification's screen through callActivityFromInAppPopup; its cancel asks
     * for the next one. Nothing happens past the end of the list.
     */
    public void showPopUp(int position) {
        if (inAppPopups == null || position < 0 || position >= inAppPopups.size()) {
            return;
        }
        NotificationInAppBean notificationInAppBean = inAppPopups.get(position);
        CommonDialogBean commonDialogBean = new CommonDialogBean();
        commonDialogBean.setHeaderText(getResources().getString(R.string.base_home_screen_title));
        commonDialogBean.setMainText(notificationInAppBean.getNottext());
        commonDialogBean.setOkText(getResources().getString(R.string.base_home_screen_popup_open));
        commonDialogBean.setCancelText(getResources().getString(R.string.base_home_screen_popup_later));
        commonDialogBean.setDialogSequence(2);
        commonDialogBean.setPosition(position);
        commonDialogBean.setObject(notificationInAppBean);
        CommonDialog commonDialog = new CommonDialog(this, commonDialogBean);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * Opens what an in-app notification is about, chosen by its object type: a training batch
     * opens that training on the tabbed home, an app version opens the store listing, a profile
     * rule opens the profile, and a general one follows its target ("url-" in the browser,
     * "webview-" in the app's web view).
     */
    public void callActivityFromInAppPopup(NotificationInAppBean bean) {
        String objectType = bean.getObjtype() == null ? "" : bean.getObjtype().trim();
        if (objectType.equalsIgnoreCase("TRAININGBATCH")) {
            Intent intent = new Intent(this, BaseHomeActivity.class);
            intent.putExtra("openTrainings", true);
            intent.putExtra("openTab", 1);
            intent.putExtra("trbrefid", bean.getObjid());
            startActivity(intent);
        } else if (objectType.equalsIgnoreCase("APPVERSION")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (objectType.equalsIgnoreCase("PROFILE")) {
            openProfile(bean.getNrrrefid());
        } else if (bean.getTarget() != null) {
            String target = bean.getTarget().trim();
            if (target.startsWith("url-")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.substring(4))));
            } else if (target.startsWith("webview-")) {
                Intent intent = new Intent(this, SimpleUrlWebViewActivity.class);
                intent.putExtra("url", target.substring(8));
                startActivity(intent);
            }
        }
    }

    /* ------------------------------------------------------------------ network callbacks */

    /** profile_information: the fetched profile is stored and shown in the drawer. */
    public void hitForProfileInformation(ProfileInformationBean profileInformationBean) {
        if (profileInformationBean != null && profileInformationBean.response != null
                && profileInformationBean.response.equalsIgnoreCase("success")) {
            new AccessDatabaseTables().insertProfileInformation(this, profileInformationBean);
            singleton.getSharedPreferences().edit()
                    .putInt("profile_user_id", profileInformationBean.getUsmrefid()).commit();
            updateDrawer();
        }
    }

    /** more_notification_from_service: the task stored the notifications; nothing else to do. */
    public void reponse(NotificationBucketBean bucketBean) {
    }

    /** rate_hit: the task stored the ratings in the lesson table; nothing on this screen shows them. */
    public void reponseForRatingData(RatingAndChannelResponseBean bean) {
    }

    /** The class and training metadata changed, so the feed's recent-chapter header is redrawn. */
    public void responseForPlanner(ClassesSubjectContainerBean bean) {
        ChannelFragmentNew channelFragment = getChannelFragment();
        if (channelFragment != null) {
            channelFragment.updateRecentViewChapters();
        }
    }

    /** getFeedForModulesSubject: the task stored the chapter's modules for the recent-chapter header. */
    public void lessonFeedResponse(SubjectTopicContainerBean bean) {
        ChannelFragmentNew channelFragment = getChannelFragment();
        if (channelFragment != null) {
            channelFragment.updateRecentViewChapters();
        }
    }

    /** refresh_class_and_subject_table: classes and subjects were stored again. */
    public void verifyOTPResponse(ClassesSubjectContainerBean bean) {
        ChannelFragmentNew channelFragment = getChannelFragment();
        if (channelFragment != null) {
            channelFragment.updateRecentViewChapters();
        }
    }

    /** Nothing to show: the token upload only needs the server's acknowledgement. */
    public void responseFromFcmRefresedToken(ChannelCommonBean bean) {
    }

    /** The task reset the usage counters on success; nothing to show. */
    public void responseForDataUsedInApplication(ProfileInformationBean bean) {
    }

    /** Nothing to show: the contact upload only needs the server's acknowledgement. */
    public void responseForContactDetails(ProfileInformationBean bean) {
    }

    /**
     * get_feed_for_modules_subject_notification: on success the chapter of a notification is
     * stored; a failure is reported with the server's message.
     */
    public void responseForLessonFeedPost(SubjectTopicContainerBean bean) {
        if (!bean.response.equalsIgnoreCase("success")) {
            ToastLayout.show(this, bean.message, ToastLayout.sDuration);
        }
    }
}
