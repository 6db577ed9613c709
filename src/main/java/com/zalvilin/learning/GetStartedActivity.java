/*
 * Runs a splash screen that decides which screen the user goes to next. onCreate sets a few
 * preference flags, clears the launcher badge and shows a logo, either from a URL stored in
 * preferences or from the bundled drawable. If the launch intent came from a notification, it
 * turns the class and subject names into one-based position keys, then calls isUserLoggedIn.
 * isUserLoggedIn starts a short-delay thread that opens the home, role-selection or language
 * screen according to the stored login and OTP flags. Two preference stores are involved: the
 * private PREFS_NAME file and the Singleton's preferences. The YouTube callbacks keep a player in
 * mUtPlayer, which onStop and onSaveInstanceState release.
 */
package com.zalvilin.learning;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilin.beans.ClassesSubjectBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.recievers.AlarmMonitorReceiver;
import com.zalvilin.recievers.AlarmReceiverForInvitedDB;
import com.zalvilin.recievers.CronTabAlarmReceiver;
import com.zalvilin.recievers.NotificationCancelBroadcastReceiver;
import com.zalvilin.recievers.NotificationInAppAlarmReceiver;
import com.zalvilin.recievers.NotificationLaterAlarmReceiver;
import com.zalvilin.recievers.NotificationSyncingAlarmReceiver;
import com.zalvilin.recievers.SilentPullApiForFcmAlarmReceiver;
import com.zalvilin.recievers.TimeChangedReceiver;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Also acts as the YouTube initialization listener, and loads videoCode into the player once it is
 * ready.
 */
public class GetStartedActivity extends BaseWithYoutubeActivity implements YouTubePlayer.OnInitializedListener {



    /**
     * Name of the private preferences file that holds askForRoleForUpdate and hasLoggedIn; the
     * other flags live in the Singleton's preferences.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private ImageView splashIcon;
    private TextView getStartedClick, tv_baseYouTubeText;
    private Singleton singleton;
    protected YouTubePlayer mUtPlayer;
    private int courseselected;
    /**
     * Video id passed to loadVideo when a new, non-restored player finishes initializing.
     */
    private String videoCode = "jKbhR5KqcD4";
    private Boolean youtubeSuccessAnimation = false;
    private Animation slide_up, slide_left, bounce_down, base_youtube_slideUpText;
    private ImageView iv_youtube_failure_image;
    /**
     * While false, onStop and onSaveInstanceState release the player; nothing shown here sets it
     * to true.
     */
    private Boolean secondTimeSplash = false;
    /**
     * Class list fetched by getChannelIdAndName, which scans it to turn notification names into
     * position keys.
     */
    private ArrayList<ClassesSubjectBean> classSubjectBeans;
    private ArrayList<ClassesSubjectBean> beanlist;
    private WebView webviewGif;
    private LinearLayout ll_youtubeLAyout;
    private YouTubePlayerView youTubeView;

    private static final int RECOVERY_DIALOG_REQUEST1 = 1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static final String TAG = "GCMDemo";
    Context context;

    /**
     * Releases the player before state is saved and clears the reference. Setting it to null means
     * the next callback of the pair sees no player and skips a second release, whichever of onStop
     * and onSaveInstanceState runs first.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if (!secondTimeSplash) {
            if (mUtPlayer != null) {
                mUtPlayer.release();
            }

            mUtPlayer = null;
        }
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Same release as onSaveInstanceState; both rely on the null check so the player is released
     * once.
     */
    @Override
    public void onStop() {
        if (!secondTimeSplash) {
            if (mUtPlayer != null) {
                mUtPlayer.release();
            }

            mUtPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The singleton must be fetched before the preference writes below and before
        // initWithoutYoutube, which reads the logo URL through it.
        singleton = Singleton.getReferenceProvider(GetStartedActivity.this);

        //code to show case view
        singleton.getSharedPreferences().edit()
                .putBoolean("showCaseView", true).commit();

        // FOR REMOVING APPICON BADGE
        ShortcutBadger.removeCount(this);

            // The layout has to be set before initWithoutYoutube and the findViewById calls, or
            // the views they look up would be null.
            setContentView(R.layout.activity_get_started_without_youtube);
            initWithoutYoutube();

            Intent i = getIntent();
            String courseName = i.getStringExtra("className");
            String chapName = i.getStringExtra("subjectName");
            // The marker is stored and indices resolved only when the extra equals "notification"
            // and className is present. A notification launch without className writes nothing, so
            // any earlier marker stays. Every other launch clears the marker by storing null.
            if (i.getStringExtra("fromNotification") != null
                    && i.getStringExtra("fromNotification").equals("notification")) {
                if (courseName != null) {
                    singleton.getSharedPreferences().edit()
                            .putString("fromNotication", "notification")
                            .commit();
                    getChannelIdAndName(courseName, chapName);
                }
            } else {
                singleton.getSharedPreferences().edit()
                        .putString("fromNotication", null)
                        .commit();
            }

            // Must be assigned before isUserLoggedIn, which hides it again in the logged-in
            // branch.
            getStartedClick = (TextView) findViewById(R.id.get_started);
            getStartedClick.setVisibility(View.GONE);

            Singleton referenceProvider = Singleton.getReferenceProvider(GetStartedActivity.this);
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            // One-time reset. The default of true means the block runs when the key is absent, and
            // writing false stops it from running again. It forces hasLoggedIn to false and sets
            // ask_role_on_otp. On that launch isUserLoggedIn then goes to role selection if
            // otp_verified is set, and otherwise to language selection.
            if (preferences.getBoolean("askForRoleForUpdate", true)) {
                preferences.edit()
                        .putBoolean("askForRoleForUpdate", false)
                        .commit();

                preferences.edit()
                        .putBoolean("hasLoggedIn", false)
                        .commit();
                referenceProvider.getSharedPreferences().edit().putBoolean("ask_role_on_otp", true).commit();

            }

            // Runs last so that it reads the flags just written above.
            isUserLoggedIn();
    }



    private void initWithoutYoutube() {
        ImageView splashIcon = (ImageView) findViewById(R.id.splashIcon_new);

        String fileName = "";

        singleton.getPicasso(this);

        // An empty default means that when no URL has been stored, the bundled logo drawable is
        // loaded instead.
        fileName = singleton.getSharedPreferences().getString("splash_screen_dynamic_logo_url", "");

        if (fileName != null && !fileName.equalsIgnoreCase("")) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {


                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();


                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    int screenHeight = size.y;

                    // scale the logo to the screen width, keeping its aspect ratio
                    if (imageWidth != imageHeight) {
                        // Fits the logo to the screen width and keeps its aspect ratio. For
                        // example, a 600x300 image on a 1080-wide screen gets a height of 1080 ×
                        // (300/600) = 540. The double casts matter: in integer math 300/600 would
                        // be 0. A square image keeps the layout's own height.
                        splashIcon.getLayoutParams().height = (int) ((double) screenWidth * ((double) imageHeight / (double) imageWidth));

                        splashIcon.requestLayout();
                    }

                    // The bitmap is set after the height change so it is drawn in the resized
                    // view.
                    splashIcon.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // keep a strong reference so the target isn't garbage collected while loading
            splashIcon.setTag(target);
            // The target is held by the view's tag, so it lives for the whole load.
            Picasso.with(this).load(fileName).error(R.drawable.logo).into(target);

        } else
            Picasso.with(this).load(R.drawable.logo).error(R.drawable.logo).into(splashIcon);

    }
    /**
     * Registers nine receivers on the application context, each with a filter for the Wi-Fi
     * supplicant connection-change action. Because the registration uses the application context,
     * it is not tied to this activity's lifetime.
     */
    @Override
    protected void onStart() {
        super.onStart();

        AlarmMonitorReceiver receiver = new AlarmMonitorReceiver();

        getApplicationContext().registerReceiver(receiver, new IntentFilter(
                WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));


        AlarmReceiverForInvitedDB receiverForInvitedDB = new AlarmReceiverForInvitedDB();
        getApplicationContext().registerReceiver(receiverForInvitedDB, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        CronTabAlarmReceiver alarmForCronTab = new CronTabAlarmReceiver();
        getApplicationContext().registerReceiver(alarmForCronTab, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        NotificationCancelBroadcastReceiver notificationCancelBroadcastReceiver = new NotificationCancelBroadcastReceiver();
        getApplicationContext().registerReceiver(notificationCancelBroadcastReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        NotificationInAppAlarmReceiver notificationInAppAlarmReceiver = new NotificationInAppAlarmReceiver();
        getApplicationContext().registerReceiver(notificationInAppAlarmReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        NotificationLaterAlarmReceiver notificationLaterAlarmReceiver = new NotificationLaterAlarmReceiver();
        getApplicationContext().registerReceiver(notificationLaterAlarmReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        NotificationSyncingAlarmReceiver notificationSyncingAlarmReceiver = new NotificationSyncingAlarmReceiver();
        getApplicationContext().registerReceiver(notificationSyncingAlarmReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        SilentPullApiForFcmAlarmReceiver silentPullApiForFcmAlarmReceiver = new SilentPullApiForFcmAlarmReceiver();
        getApplicationContext().registerReceiver(silentPullApiForFcmAlarmReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

        TimeChangedReceiver timeChangedReceiver = new TimeChangedReceiver();
        getApplicationContext().registerReceiver(timeChangedReceiver, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));

    }


    /**
     * Looks for the class whose name equals courseName, then for the topic in that class whose
     * chapter name equals chapName. It stores both zero-based loop indices plus one. For example,
     * a match at class 2, topic 0 writes course_data_key 3 and topic_key 1. The loops never break,
     * so if several entries match, the last one wins. With no match, both keys keep their old
     * values. A class with a null topic list is skipped.
     */
    private void getChannelIdAndName(String courseName, String chapName) {


        classSubjectBeans = Singleton.getReferenceProvider(getApplicationContext()).getClassSubjectBean();
        for (int i = 0; i < classSubjectBeans.size(); i++) {

            if (classSubjectBeans.get(i).getName().equals(courseName)) {
                if (classSubjectBeans.get(i).getTopicList() != null) {
                    for (int j = 0; j < classSubjectBeans.get(i).getTopicList().size(); j++) {
                        if (classSubjectBeans.get(i).getTopicList().get(j).getChapterName().equals(chapName)) {

                            singleton.getSharedPreferences().edit()
                                    .putInt("course_data_key", i + 1)
                                    .commit();


                            singleton.getSharedPreferences().edit()
                                    .putInt("topic_key", j + 1)
                                    .commit();


                        }
                    }
                }

            }
        }


    }

    /**
     * Checks the flags in priority order: a logged-in user goes to BaseHomeActivity, then
     * OTP-verified plus ask-role goes to role selection, and everything else goes to language
     * selection. Each branch sleeps on a background thread, 500 ms or 2000 ms, so the UI thread
     * stays free while the splash is shown. It then starts the next screen and finishes this one.
     */
    public void isUserLoggedIn() {
        final Singleton singleton = Singleton.getReferenceProvider(GetStartedActivity.this);
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // hasLoggedIn comes from the PREFS_NAME file, while the two OTP flags come from the
        // singleton's preferences.
        Boolean hasLoggedIn = preferences.getBoolean("hasLoggedIn", false);
        final Boolean otpVerification = singleton.getSharedPreferences().getBoolean("otp_verified", false);
        final Boolean askRoleOnOtp = singleton.getSharedPreferences().getBoolean("ask_role_on_otp", false);

        if (hasLoggedIn) {
            getStartedClick.setVisibility(View.GONE);
            Thread background = new Thread() {
                public void run() {
                    try {
                        sleep(500);
                        Intent intent = new Intent(GetStartedActivity.this, BaseHomeActivity.class);
                        Bundle ext = new Bundle();
                        intent.putExtras(ext);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                    }
                }
            };
            background.start();
        } else if (otpVerification && askRoleOnOtp) {
            Thread background = new Thread() {
                public void run() {
                    try {
                        sleep(500);
                        Intent intent2 = new Intent(GetStartedActivity.this, TeacherStudentParentRoleSelectionActivity.class);
                        Bundle ext = new Bundle();
                        intent2.putExtras(ext);
                        startActivity(intent2);
                        finish();
                    } catch (Exception e) {
                    }
                }
            };
            background.start();
        } else {
            Thread background = new Thread() {
                public void run() {
                    try {

                        sleep(2000);

                        Intent i = new Intent(GetStartedActivity.this, LanguageSelectionActivity.class);
                        // CLEAR_TOP removes any activities above an existing
                        // LanguageSelectionActivity in the task, and SINGLE_TOP reuses that
                        // instance if it is on top. The cameFromSplash extra tells it where it was
                        // opened from.
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("cameFromSplash",true);
                        startActivity(i);

                        finish();


                    } catch (Exception e) {
                    }
                }
            };
            background.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (secondTimeSplash) {

        }
    }


    /**
     * Stores the player so the lifecycle methods can release it later.
     */
    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        youtubeSuccessAnimation = true;

        mUtPlayer = player;
        // A restored player already holds its video state, so only a new player loads videoCode.
        if (!wasRestored) {
            try {
                mUtPlayer.loadVideo(videoCode);
            } catch (Exception e) {

                // On a load exception, it logs an analytics event tagged with the profile id (0
                // when none is stored) and the splash-screen label.
                int profileId = Singleton.getReferenceProvider(getApplicationContext()).getSharedPreferences().getInt("profile_user_id",0);
                EduposseApplication.getInstance().trackEvent("YOUTUBE-INITIALIZATION-EXCEPTION",e.toString(),"USMID : "+profileId+", SPLASH SCREEN");

            }
        }


    }

    @Override
    public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

    }
}
