/*
 * Runs a full-screen camera screen that streams video over RTMP and can also record the same
 * camera to an MP4 file. onCreate reads the session ids from the launching Intent and asks for
 * permissions on API 23 and up. It then builds the stream URL from the session id and posts it to
 * a transcode endpoint with Volley. Only a JSON reply leads to inIt, which wires the views,
 * creates rtmpCamera1 and fills the resolution picker. Streaming, recording, the picker and the
 * lifecycle methods share the flags isQualitySelected and isActivityResumeMode and the timestamp
 * in currentDateAndTime, while the RTMP callbacks switch to the UI thread before touching views.
 */
package net.midezo.yasea.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtplibrary.rtmp.RtmpCamera1;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.midezo.rtmp.ConnectCheckerRtmp;
import net.midezo.yasea.demo.adapters.QualityAdapter;
import net.midezo.yasea.demo.api.ApiRequest;
import net.midezo.yasea.demo.database.SharedPreference;
import net.midezo.yasea.demo.interfaces.ResulationListener;
import net.midezo.yasea.demo.models.ResulationModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as its own RTMP connection listener, click handler, resolution-picker listener
 * and surface callback, so all of these events arrive on this one object and share its fields.
 */
public class CameraLiveActivity extends AppCompatActivity implements ConnectCheckerRtmp, View.OnClickListener
        , ResulationListener, SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private RtmpCamera1 rtmpCamera1;
    private ImageView buttonStartStop;
    private String rtmpUrl;
    private ImageView switchCamera, audioBtn, flashCameraBtn;
    private QualityAdapter qualityAdapter;
    private TextView wifiNameTv, networkSpeedTv, defaultQualityTv;
    private ImageView coneectionIc, hideCameraSettingButton, showCameraSettingButton;
    private boolean isTourachEnable = false;
    private boolean isQualitySelected = false;
    /**
     * Index into resolutionListArrayList of the chosen resolution. setCameraQulaity sets it and a
     * stream start reads it; it stays 0 until a choice is made.
     */
    private int selectedPosition = 0;
    /**
     * Resolutions the back camera reports, cut down to one per height and sorted in
     * setCameraQualityList; this is the list handed to QualityAdapter.
     */
    private List<ResulationModel> resolutionListArrayList = new ArrayList<>();
    /**
     * Heights of the reported resolutions, made distinct in setCameraQualityList.
     */
    private List<Integer> duplicateResolutionListArrayList = new ArrayList<>();
    /**
     * Timestamp part of the open recording's file name. It is set when recording starts and
     * cleared after each saved-file toast, so it is empty while no recording is open.
     */
    private String currentDateAndTime = "";
    /**
     * Set to true when onPause stops a live stream. A later JSON reply in getChannelStream then
     * restarts streaming, and any start attempt, a back press or onDestroy clears it.
     */
    private boolean isActivityResumeMode = false;
    /**
     * The path is resolved once, when the activity object is built, and recordings are written
     * directly inside this folder.
     */
    private File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/belive-producer");
    private Switch swithButton;
    private String sessionId, teacherId, classId;
    private SharedPreference sharedPreference;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private RelativeLayout contentLayout, progressBar;
    /**
     * Both onCreate and requestPermission use this request code, so every permission answer comes
     * back to one branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    protected PowerManager.WakeLock mWakeLock;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added, so the window setup comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_live_activity);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired here, released in onPause and acquired again in onResume, so
        // it is held only while the screen is in front.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
        // Holds the stream credentials that startAndStopStream reads when a stream starts.
        sharedPreference=new SharedPreference();
        progressBar = findViewById(R.id.splashLayout);
        contentLayout = findViewById(R.id.contentLayout);
        // getStringExtra returns null for an absent extra; the sessionId checks below cover that
        // case for the stream URL, while the other ids are sent as they are.
        Intent extraIntent = getIntent();
        sessionId = extraIntent.getStringExtra("sessionId");
        teacherId = extraIntent.getStringExtra("teacherId");
        classId = extraIntent.getStringExtra("classId");
        rtmpUrl = extraIntent.getStringExtra("rtmpUrl");

        // On API 23 and up the stream setup waits for onRequestPermissionsResult. Older versions
        // grant permissions at install time, so they go straight to the transcode request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.SEND_SMS,
                            Manifest.permission.RECEIVE_SMS},
                    REQUEST_WRITE_PERMISSION);
        } else {
            // Without a session id nothing is requested, so inIt never runs and the controls stay
            // unwired.
            if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
                // The URL from the Intent is replaced by one ending in the session id.
                // onRequestPermissionsResult repeats the same rule.
                rtmpUrl = "rtmp://live.example:1935/app/" + sessionId;
                Log.e("Rtmp url is ::::", "" + rtmpUrl);
                getChannelStream(classId, sessionId, teacherId, rtmpUrl);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void inIt() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switchCamera = findViewById(R.id.switchCamera);
        audioBtn = findViewById(R.id.audioBtn);
        flashCameraBtn = findViewById(R.id.flashCameraBtn);
        wifiNameTv = findViewById(R.id.wifi_name_tv);
        networkSpeedTv = findViewById(R.id.network_speed_tv);
        defaultQualityTv = findViewById(R.id.defaultQualityTv);
        hideCameraSettingButton = findViewById(R.id.hideCameraSettingButton);
        showCameraSettingButton = findViewById(R.id.showCameraSettingButton);
        buttonStartStop = findViewById(R.id.b_start_stop);
        coneectionIc = findViewById(R.id.coneectionIc);
        surfaceView = findViewById(R.id.surfaceView);
        swithButton = findViewById(R.id.simpleSwitch);
        switchCamera.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        buttonStartStop.setOnClickListener(this);
        showCameraSettingButton.setOnClickListener(this);
        hideCameraSettingButton.setOnClickListener(this);
        flashCameraBtn.setOnClickListener(this);
        // The surface callbacks drive the camera preview: surfaceChanged starts it and
        // surfaceDestroyed stops it.
        surfaceView.getHolder().addCallback(this);
        // rtmpCamera1 takes this activity as its connection listener, so the ConnectCheckerRtmp
        // callbacks below report on this camera's stream.
        rtmpCamera1 = new RtmpCamera1(surfaceView, this);

        // A change of the switch toggles recording only when the recorder is not already in the
        // switch's new state, so resetting the switch after a stop starts nothing.
        swithButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != rtmpCamera1.isRecording()) {
                    startRecordStream();
                }
            }
        });
        // Both calls need the views found above, and setCameraQualityList also needs rtmpCamera1
        // to list camera sizes, so they come last.
        checkInternetConnectionStatus();
        setCameraQualityList();
    }

    /**
     * Posts the class, teacher and session ids and the RTMP URL as form fields. The four
     * parameters shadow the fields with the same names, so the request sends the values passed in.
     */
    private void getChannelStream(final String classId, final String sessionId,
                                  final String teacherId, final String rtmpUrl) {
        // The progress overlay stays up until one of the two listeners below hides it.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST, ApiRequest.TRANSCODE_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Camre activity===",  " response::::: "+response);
                        progressBar.setVisibility(View.GONE);
                        try {
                            // only checks that the response is valid JSON
                            new JSONObject(response);
                            // Only a reply that parses as a JSON object reaches inIt. A non-JSON
                            // reply drops to the catch block, and the screen stays without
                            // controls.
                            inIt();
                            // When onPause stopped a live stream, streaming resumes 200 ms after
                            // the controls are built. On API 23 and up this asks for permissions
                            // again, and a granted answer sends this request again. Below API 23
                            // it starts the stream at the saved resolution and resets the picker's
                            // highlight.
                            if (isActivityResumeMode) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission(CameraLiveActivity.this);
                                        } else {
                                            startAndStopStream(selectedPosition);
                                            if (qualityAdapter != null)
                                                qualityAdapter.setSelectedColor(false);
                                        }
                                    }
                                }, 200);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CameraLiveActivity.this, "Something went wrong, Please try again.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors that remain after the retries end here, with the same
                // message as a bad reply.
                Log.e("Camre activity===", "Error:::" + error.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CameraLiveActivity.this, "Something went wrong, Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body; each form field is logged
                // before it is sent.
                Map<String, String> params = new HashMap<>();
                params.put("class_id", classId);
                params.put("teacher_id", teacherId);
                params.put("session_id", sessionId);
                params.put("rtmp", rtmpUrl);
                for (String key : params.keySet()) {
                    Log.e("Camera::", "userLoginImplement -> LoginImplement().getParams: " + key + "      " + params.get(key));
                }
                return params;
            }
        };
        // Each attempt waits 20000 ms before timing out, with up to 3 retries, so the endpoint may
        // receive the POST up to four times.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                3, 1.0f));
        // Adding request to request queue
        addToRequestQueue(strReq);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setCameraQualityList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        try {
            for (Camera.Size size : rtmpCamera1.getResolutionsBack()) {
                Log.e("***camera***", "Available resolution: " + size.width + " " + size.height);
                duplicateResolutionListArrayList.add(size.height);
                ResulationModel resulationModel = new ResulationModel();
                resulationModel.setHeight(size.height);
                resulationModel.setWidth(size.width);
                resolutionListArrayList.add(resulationModel);
            }
            // Both lists pass through a HashSet. This drops entries that ResulationModel's equals
            // and hashCode treat as the same, and leaves the rest in the set's iteration order
            // rather than the camera's.
            if (duplicateResolutionListArrayList != null && duplicateResolutionListArrayList.size() > 0) {
                Set<Integer> set = new HashSet<>();
                set.addAll(duplicateResolutionListArrayList);
                duplicateResolutionListArrayList.clear();
                duplicateResolutionListArrayList.addAll(set);
                Set<ResulationModel> set1 = new HashSet<>();
                set1.addAll(resolutionListArrayList);
                resolutionListArrayList.clear();
                resolutionListArrayList.addAll(set1);
            }
            // Pruning by height: only the first entry seen for each height is kept.
            Set<Integer> seenHeights = new HashSet<>();
            // Stepping i back after a removal keeps the loop on the element that slid into the
            // freed slot. For sizes 1920x1080, 1440x1080 and 1280x720 the heights are 1080, 1080
            // and 720, so one 1080 entry is removed and two remain; which 1080 entry survives
            // depends on the order the set gave.
            for (int i = 0; i < resolutionListArrayList.size(); i++) {
                if (resolutionListArrayList != null && resolutionListArrayList.size() > 0) {
                    if (!seenHeights.add(resolutionListArrayList.get(i).height)) {
                        resolutionListArrayList.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With at least one size, the list is deduplicated again and sorted by ResulationModel's
        // own ordering before it goes to the adapter, and selectedPosition is later read as an
        // index into this sorted list. With no sizes, a default label replaces the picker.
        if (recyclerView != null & resolutionListArrayList.size() > 0) {
            Set<ResulationModel> set = new HashSet<>();
            set.addAll(resolutionListArrayList);
            resolutionListArrayList.clear();
            resolutionListArrayList.addAll(set);
            Collections.sort(resolutionListArrayList);
            recyclerView.setVisibility(View.VISIBLE);
            defaultQualityTv.setVisibility(View.GONE);
            qualityAdapter = new QualityAdapter(this, resolutionListArrayList, this, isQualitySelected);
            recyclerView.setAdapter(qualityAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            defaultQualityTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a placeholder toast and does nothing else.
     */
    public void setting(View view) {
        Toast.makeText(getApplicationContext(), "Coming Soon...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the SSID of the current Wi-Fi connection and strips every double quote, so a name
     * reported as "MyNet" with its quotes shows as MyNet.
     */
    public String getWifiName() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * Walks every network the system reports and labels the screen with the connected one. A Wi-Fi
     * entry shows its SSID and the Wi-Fi icon, and a mobile entry shows a fixed label and the
     * mobile icon. When both are connected, whichever comes later in the array overwrites the
     * other; when neither is, the label and icon keep their layout defaults.
     */
    private void checkInternetConnectionStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    String wifiName = getWifiName();
                    // An empty SSID leaves the label and icon untouched.
                    if (wifiName != null && !TextUtils.isEmpty(wifiName)) {
                        wifiNameTv.setText(wifiName);
                        coneectionIc.setImageResource(R.mipmap.wifi_data_ic);
                    }
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    wifiNameTv.setText("MOBILE DATA");
                    coneectionIc.setImageResource(R.mipmap.mobile_data_ic);
                }
        }
    }

    @Override
    public void setCameraQulaity(int height, int width, TextView selectedTextView, int position, int defaultSelectedPos) {
        if (height > 0 && width > 0 && !isQualitySelected) {
            qualityAdapter.setSelectedColor(isQualitySelected);
            selectedPosition = position;
        } else {
            Toast.makeText(this, "Please stop stream after select Resolution.", Toast.LENGTH_SHORT).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_start_stop:
                startAndStopStream(selectedPosition);
                break;
            case R.id.switchCamera:
                // Switching fails when the other camera cannot be opened; the exception message is
                // then shown as a toast.
                try {
                    rtmpCamera1.switchCamera();
                } catch (CameraOpenException e) {
                    Toast.makeText(CameraLiveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.showCameraSettingButton:
                findViewById(R.id.setting_relative_layout).setVisibility(View.VISIBLE);
                showCameraSettingButton.setVisibility(View.GONE);
                break;
            case R.id.hideCameraSettingButton:
                findViewById(R.id.setting_relative_layout).setVisibility(View.GONE);
                showCameraSettingButton.setVisibility(View.VISIBLE);
                break;
            case R.id.audioBtn:
                // Each press flips the microphone between muted and enabled. The state is read
                // back from rtmpCamera1, so the icon follows the library's state rather than a
                // local flag.
                if (!rtmpCamera1.isAudioMuted()) {
                    audioBtn.setImageResource(R.mipmap.sound);
                    rtmpCamera1.disableAudio();
                } else {
                    audioBtn.setImageResource(R.mipmap.sound_enable);
                    rtmpCamera1.enableAudio();
                }
                break;
            case R.id.flashCameraBtn:
                // Each press flips the flash based on the lantern state that rtmpCamera1 reports.
                if (!rtmpCamera1.isLanternEnable()) {
                    flashCameraBtn.setImageResource(R.mipmap.flash_enable);
                    rtmpCamera1.startTourch();
                } else {
                    flashCameraBtn.setImageResource(R.mipmap.flash);
                    rtmpCamera1.stopTourch();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles local MP4 recording: it starts a new file when idle, or closes the open one and
     * reports its path. The recording switch's listener calls it only when the switch and the
     * recorder disagree.
     */
    private void startRecordStream() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!rtmpCamera1.isRecording()) {
                try {
                    if (!folder.exists()) {
                        // mkdir creates only the final directory, placed directly under the
                        // external storage root.
                        folder.mkdir();
                    }
                    // File names follow yyyyMMdd_HHmmss, so two recordings started within the same
                    // second get the same name.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    currentDateAndTime = sdf.format(new Date());
                    rtmpCamera1.startRecord(folder.getAbsolutePath() + "/" + currentDateAndTime + ".mp4");
                    findViewById(R.id.live_record_tv).setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Recording... ", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // On failure the recorder is stopped and the indicator hidden, so the next
                    // toggle starts from the idle state.
                    rtmpCamera1.stopRecord();
                    findViewById(R.id.live_record_tv).setVisibility(View.GONE);
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                rtmpCamera1.stopRecord();
                findViewById(R.id.live_record_tv).setVisibility(View.GONE);
                // The toast names the file from currentDateAndTime, so the field is cleared only
                // after the message is built.
                Toast.makeText(this, "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                currentDateAndTime = "";
            }
        } else {
            Toast.makeText(this, "You need min JELLY_BEAN_MR2(API 18) for do it...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a stream when none is live and rtmpUrl is set, and stops otherwise. Starting needs
     * resolutionListArrayList to hold an entry at selectedPosition. The stop branch also runs when
     * rtmpUrl is empty, which calls stopStream with no stream live.
     */
    private void startAndStopStream(int selectedPosition) {
        if (!TextUtils.isEmpty(rtmpUrl) && !rtmpCamera1.isStreaming()) {
            buttonStartStop.setImageResource(R.mipmap.video_record_enable);
            findViewById(R.id.parent_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.network_speed_tv).setVisibility(View.VISIBLE);
            String password = sharedPreference.getPreferencesString(CameraLiveActivity.this,"password");
            String username = sharedPreference.getPreferencesString(CameraLiveActivity.this,"username");
            // Stored credentials are applied only when both are non-empty; otherwise the stream
            // connects without authorization.
            if (!username.isEmpty() && !password.isEmpty()) {
                rtmpCamera1.setAuthorization(username, password);
            }
            int width = resolutionListArrayList.get(selectedPosition).width;
            int height = resolutionListArrayList.get(selectedPosition).height;
            int rotation = 90;

            // Video must prepare before audio is tried, and both must succeed. The numbers passed
            // after the size are 10 and 800 * 1024 = 819200, and rotation 90 is used for every
            // resolution.
            if (rtmpCamera1.prepareVideo(width, height, Integer.parseInt("10"), Integer.parseInt("800") * 1024, false, rotation) && rtmpCamera1.prepareAudio()) {
                rtmpCamera1.startStream(rtmpUrl);
                // Marks a started stream, which locks the resolution picker in setCameraQulaity
                // until the stream stops.
                isQualitySelected = true;
                Log.e("start Stream  ====", "true");
            } else {
                Toast.makeText(this, "Error preparing stream, This device cant do it",
                        Toast.LENGTH_SHORT).show();
                buttonStartStop.setImageResource(R.mipmap.video_record_disable);
                isQualitySelected = false;
                findViewById(R.id.parent_bg).setVisibility(View.GONE);
                findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
                Log.e("start Stream  ====", "false");

            }
            // Clearing the flag after any start attempt, successful or not, stops the resume path
            // in getChannelStream from starting the stream again.
            isActivityResumeMode = false;
        } else {
            buttonStartStop.setImageResource(R.mipmap.video_record_disable);
            findViewById(R.id.parent_bg).setVisibility(View.GONE);
            findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
            rtmpCamera1.stopStream();
            // Stopping unlocks the resolution picker for the next choice.
            isQualitySelected = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is taken again only when onPause released it, so acquires do not stack on top
        // of the hold from onCreate.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press clears the restart request that onPause may have set.
        isActivityResumeMode = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        // A live stream is stopped rather than kept running in the background, and
        // isActivityResumeMode records that it was live.
        if (rtmpCamera1 != null && rtmpCamera1.isStreaming()) {
            rtmpCamera1.stopStream();
            rtmpCamera1.stopPreview();
            buttonStartStop.setImageResource(R.mipmap.video_record_disable);
            isActivityResumeMode = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // An open recording is closed and its file reported, using the name saved in
            // currentDateAndTime before the field is cleared.
            if (rtmpCamera1 != null && rtmpCamera1.isRecording()) {
                rtmpCamera1.stopRecord();
                swithButton.setChecked(false);
                Toast.makeText(this, "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                currentDateAndTime = "";
            }
        }
    }

    @Override
    protected void onDestroy() {
        // onPause has released the lock unless the activity is destroyed before it resumes.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
        isActivityResumeMode = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onConnectionSuccessRtmp() {
        // Wrapping the work in runOnUiThread lets view updates run on the UI thread, whichever
        // thread the library calls back from; every callback below does the same.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CameraLiveActivity.this, "Connected", Toast.LENGTH_SHORT).show();
                buttonStartStop.setImageResource(R.mipmap.video_record_enable);
                findViewById(R.id.parent_bg).setVisibility(View.VISIBLE);
                findViewById(R.id.network_speed_tv).setVisibility(View.VISIBLE);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onConnectionFailedRtmp(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CameraLiveActivity.this, "Connection failed. " + reason, Toast.LENGTH_SHORT)
                        .show();
                // A failed connection stops the stream, resets the stream controls and closes an
                // open recording the same way onPause does.
                rtmpCamera1.stopStream();
                buttonStartStop.setImageResource(R.mipmap.video_record_disable);
                findViewById(R.id.parent_bg).setVisibility(View.GONE);
                findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (rtmpCamera1.isRecording()) {
                        rtmpCamera1.stopRecord();
                        swithButton.setChecked(false);
                        Toast.makeText(CameraLiveActivity.this, "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        currentDateAndTime = "";
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDisconnectRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A disconnect closes an open recording but leaves the stream controls as they
                // are.
                Toast.makeText(CameraLiveActivity.this, "Disconnected", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (rtmpCamera1.isRecording()) {
                        rtmpCamera1.stopRecord();
                        swithButton.setChecked(false);
                        Toast.makeText(CameraLiveActivity.this, "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        currentDateAndTime = "";
                    }
                }
            }
        });
    }

    @Override
    public void onAuthErrorRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only shows a toast; no streaming state changes here.
                Toast.makeText(CameraLiveActivity.this, "Auth error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAuthSuccessRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only shows a toast; no streaming state changes here.
                Toast.makeText(CameraLiveActivity.this, "Auth success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("surface Created  ====", "true");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview starts once the surface has a size; surfaceCreated does no camera work.
        rtmpCamera1.startPreview();
        Log.e("surface Changed  ====", "start camera true");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the camera preview when the drawing surface goes away.
        rtmpCamera1.stopPreview();
    }

    /**
     * Asks for a shorter permission list under the same request code as onCreate, so the answer
     * reaches the same result branch. Below API 23 it does nothing.
     */
    public static void requestPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_WRITE_PERMISSION);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first requested permission is checked; if it is denied the prompt is shown
        // again while the system may still ask for it, not after it is denied for good.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Element 0 is WRITE_EXTERNAL_STORAGE in both request arrays, so a granted storage
            // permission alone starts the transcode request, whatever the answers for camera and
            // audio.
            if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
                rtmpUrl = "rtmp://live.example:1935/app/" + sessionId;
                Log.e("Rtmp url is ::::", "" + rtmpUrl);
                getChannelStream(classId, sessionId, teacherId, rtmpUrl);
            }
        } else if (permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0])) {
            // A denied answer that the system would still show again is asked once more with the
            // shorter list. A denial the system will no longer show leaves the screen without
            // controls.
            requestPermission(CameraLiveActivity.this);
        }
    }

    /**
     * Tag set on every request added through the one-argument addToRequestQueue, so
     * cancelPendingRequests(TAG) cancels the transcode request.
     */
    public static final String TAG = "Volley==";

    /**
     * Created on first use by getRequestQueue and kept for the rest of the activity's life.
     */
    private RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The first caller creates the queue from the application context; later calls reuse
            // the same queue.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null tag also falls back to TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        Log.e(TAG, "AppController.addToRequestQueue() " + req);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing when no request was ever queued, because the queue is only created on first
        // use.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
