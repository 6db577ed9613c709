/*
 * Runs a camera-to-RTMP live broadcast screen for a class session, with two provider paths chosen
 * from the stream type in the fragment arguments. onCreateView reads the stream details; then,
 * after the permission result on API 23+ or directly below it, the YouTube path builds the camera
 * UI and starts streaming at once. The other path first posts the session to a transcode endpoint
 * and builds the UI only when that reply parses. For YouTube, a successful RTMP connection sends a
 * "testing" broadcast transition; later start-button presses send "live" and then end the session,
 * and responseFromLiveSession and responseForEndLiveSession apply those replies. Shared flags such
 * as isQualitySelected, isActivityResumeMode, testingCompleted and isVideoLive tie the button
 * handlers, lifecycle callbacks and RTMP callbacks together.
 */
package com.zalvilin.fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.OnlineSessionCameraVideoActivity;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForLiveClasses;
import com.zalvilin.utils.GetString;
import com.zalvilin.widget.AnimatedProgressBarDialog;
import com.zalvilin.widget.CommonDialog;
import com.lantemex.util.Utils;
import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtplibrary.rtmp.RtmpCamera1;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives the RTMP connection callbacks, view clicks, resolution choices from the
 * quality list and surface events, so all of them read and change the same fields below.
 */
public class CameraLiveFragment extends Fragment implements ConnectCheckerRtmp, View.OnClickListener, ResulationListener, SurfaceHolder.Callback {

    /**
     * The single request code used for the whole permission batch in requestPermission;
     * onRequestPermissionsResult only proceeds when it sees this code.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    private ImageView switchCamera, audioBtn, buttonStartStop, flashCameraBtn, hideCameraSettingButton, showCameraSettingButton, coneectionIc;
    private TextView wifiNameTv, defaultQualityTv, networkSpeedTv;
    private boolean isTourachEnable = false;
    /**
     * True while a stream started successfully, false after a stop or a failed prepare;
     * setCameraQulaity refuses a new resolution while it is true.
     */
    private boolean isQualitySelected = false;
    /**
     * Index into resolutionListArrayList after that list has been deduplicated and sorted;
     * startAndStopStream reads width and height at this index.
     */
    private int selectedPosition = 0;
    private RtmpCamera1 rtmpCamera1;
    private Singleton singleton;
    private String rtmpUrl, streamId, usmrefid;
    private SharedPreference sharedPreference;
    /**
     * Back-camera sizes offered in the quality list; filled once by setCameraQualityList and then
     * indexed by selectedPosition.
     */
    private List<ResulationModel> resolutionListArrayList = new ArrayList<>();
    private QualityAdapter qualityAdapter;
    private List<Integer> duplicateResolutionListArrayList = new ArrayList<>();
    private LiveStreamInfoBean liveStreamInfoBean;
    private GroupCreateBean groupCreateBean;
    /**
     * Set by onPause when it stops a running stream, cleared by onDestroyView and by every start
     * attempt in startAndStopStream; selectPreviousCam and the transcode reply only restart
     * streaming while it is true.
     */
    private boolean isActivityResumeMode = false;
    /**
     * Directory for local recordings; startRecordStream creates it on first use and writes one mp4
     * per recording into it.
     */
    private File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/belive-producer");
    /**
     * Timestamp part of the current recording's file name, reused in the "saved" toasts and reset
     * to empty once a recording stops.
     */
    private String currentDateAndTime = "";
    protected PowerManager.WakeLock mWakeLock;
    private AnimatedProgressBarDialog dialog;
    private RelativeLayout progressBar, contentLayout;
    /**
     * Provider path for this session, chosen in onCreateView; many UI updates, such as the start
     * button icon, are applied only for the non-YouTube path.
     */
    private String whichStreamProvider = "YOUTUBE";
    private String YOUTUBE_PROVIDER = "YOUTUBE";
    private String CYBER_STREAMING_PROVIDER = "CYBER";
    /**
     * Set only when a transition reply reports "live"; onClick then treats the next start-button
     * press as an end request.
     */
    private Boolean isVideoLive = false;
    /**
     * Set when a "testing" transition succeeds; after that, onConnectionSuccessRtmp stops sending
     * "testing" and startTheLiveStream asks for "live".
     */
    private Boolean testingCompleted = false;
    /**
     * Read by switchCameras when its delayed task runs, not when it is posted, so a flip made
     * right after posting still takes effect.
     */
    private Boolean frontCamera = true;
    private Boolean cameraIsSwitched = false;
    private View v;
    private RequestQueue mRequestQueue;
    public static final String TAG = "Volley==";
    private String sessionId;
    /**
     * Holds the handler of the latest delayed transition call so responseFromLiveSession can
     * cancel anything still pending on it.
     */
    private android.os.Handler handler;
    private Switch swithButton;
    private SurfaceView surfaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in v because later methods, including network callbacks, look
        // up views through it.
        v = inflater.inflate(R.layout.live_class_camera_fragment, container, false);
        progressBar = v.findViewById(R.id.splashLayout);
        contentLayout = v.findViewById(R.id.contentLayout);
        singleton = Singleton.getReferenceProvider(getActivity());
        // getArguments() must be non-null here; without the liveStreamingInfo key no streaming
        // setup runs and the view is returned as inflated.
        if (getArguments().containsKey("liveStreamingInfo")) {
            liveStreamInfoBean = (LiveStreamInfoBean) getArguments().getSerializable("liveStreamingInfo");
            groupCreateBean = (GroupCreateBean) getArguments().getSerializable("groupCreateBean");
            // Any stream type other than YOUTUBE, compared without case, selects the CYBER path.
            if (liveStreamInfoBean.getStreamtype().equalsIgnoreCase("YOUTUBE")) {
                whichStreamProvider = YOUTUBE_PROVIDER;
            } else {
                whichStreamProvider = CYBER_STREAMING_PROVIDER;
            }
            // The stored user id is turned into text, so a missing preference gives "-1" rather
            // than null.
            usmrefid = singleton.getSharedPreferences().getInt("usmrefid", -1) + "";
            streamId = liveStreamInfoBean.getYtstreamId();
            rtmpUrl = liveStreamInfoBean.getYtRTMPUrl();
            sessionId = liveStreamInfoBean.getSessionId();
            if (whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                // On the YouTube path the session id is replaced by a fixed non-empty value, so
                // the empty-check guards in youtubeStreamInit and onRequestPermissionsResult
                // always pass.
                sessionId = 123 + "";
                youtubeStreamInit();
            } else if (whichStreamProvider.equalsIgnoreCase(CYBER_STREAMING_PROVIDER)) {
                liveStreamInit();
            }
        }
        return v;
    }

    /**
     * Hides the settings panel and then either waits for the permission result on API 23+, which
     * repeats the start below, or binds the UI and starts streaming right away.
     */
    private void youtubeStreamInit() {
        v.findViewById(R.id.setting_relative_layout).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        } else {
            if (!(sessionId == null || TextUtils.isEmpty(sessionId))) {
                Log.e("Rtmp url is ::::", "" + rtmpUrl);
                progressBar.setVisibility(View.GONE);
                inIt(v);
                startAndStopStream(selectedPosition);
            }
        }

    }

    /**
     * Below API 23 this builds the RTMP address from the session id and asks the transcode
     * endpoint first; on API 23+ the same steps run from onRequestPermissionsResult once every
     * permission is granted.
     */
    private void liveStreamInit() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        } else {
            if (!(sessionId == null || TextUtils.isEmpty(sessionId))) {
                // The ingest address is a fixed base followed by the session id, so each session
                // streams to its own path.
                rtmpUrl = "rtmp://live.example:1935/live/" + sessionId;
                Log.e("Rtmp url is ::::", "" + rtmpUrl);
                getChannelStream(v, streamId, sessionId, usmrefid, rtmpUrl);
            }
        }
    }

    /**
     * Binds the controls, creates rtmpCamera1 on the surface view and fills the resolution list;
     * every other method that touches rtmpCamera1 relies on this having run first.
     */
    public void inIt(View view) {
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switchCamera = (ImageView) view.findViewById(R.id.switchCamera);
        audioBtn = (ImageView) view.findViewById(R.id.audioBtn);
        flashCameraBtn = (ImageView) view.findViewById(R.id.flashCameraBtn);
        wifiNameTv = (TextView) view.findViewById(R.id.wifi_name_tv);
        networkSpeedTv = (TextView) view.findViewById(R.id.network_speed_tv);
        defaultQualityTv = (TextView) view.findViewById(R.id.defaultQualityTv);
        hideCameraSettingButton = (ImageView) view.findViewById(R.id.hideCameraSettingButton);
        showCameraSettingButton = (ImageView) view.findViewById(R.id.showCameraSettingButton);
        buttonStartStop = (ImageView) view.findViewById(R.id.b_start_stop);
        coneectionIc = (ImageView) view.findViewById(R.id.coneectionIc);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
        swithButton = (Switch) view.findViewById(R.id.simpleSwitch);
        switchCamera.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        buttonStartStop.setOnClickListener(this);
        showCameraSettingButton.setOnClickListener(this);
        hideCameraSettingButton.setOnClickListener(this);
        flashCameraBtn.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
        rtmpCamera1 = new RtmpCamera1(surfaceView, this);
        swithButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only toggles when the switch disagrees with the camera's real state, so code
                // that calls setChecked(false) after stopRecord does not start a new recording.
                if (isChecked != rtmpCamera1.isRecording()) {
                    startRecordStream();
                }
            }
        });
        // setCameraQualityList must come after rtmpCamera1 is created above, because it reads the
        // supported resolutions from it.
        checkInternetConnectionStatus();
        setCameraQualityList();
        showCameraSettingButton.setVisibility(View.VISIBLE);
        // Needs at least one resolution in the list; on an empty list get throws
        // IndexOutOfBoundsException.
        int width = resolutionListArrayList.get(selectedPosition).width;
        int height = resolutionListArrayList.get(selectedPosition).height;
        double screenWidth = Utils.getScreenWidthInPx(getActivity());
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // The preview takes two thirds of the screen width; a 1080 px wide screen gives (int)
        // 712.8 = 712 px.
        layoutParams.width = (int) (screenWidth * 0.66);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.requestLayout();

    }

    /**
     * POSTs class, teacher and session ids plus the RTMP address to the transcode endpoint; the UI
     * is built only after a reply that parses as JSON.
     */
    private void getChannelStream(final View v, final String classId, final String sessionId, final String teacherId, final String rtmpUrl) {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiRequest.TRANSCODE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Camre activity===", " response::::: " + response);
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The parsed object is not read further; parsing only decides success,
                            // so a non-JSON reply takes the catch branch and inIt is never
                            // reached.
                            JSONObject object = new JSONObject(response);
                            inIt(v);
                            // Only after onPause has stopped a stream does the reply restart it:
                            // 200 ms later it either asks for permissions again on API 23+ or
                            // starts the stream directly.
                            if (isActivityResumeMode) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            requestPermission();
                                        } else {
                                            startAndStopStream(selectedPosition);
                                            if (qualityAdapter != null) {
                                                // Passes false to the adapter's selected state after
                                                // a direct restart.
                                                qualityAdapter.setSelectedColor(false);
                                            }
                                        }
                                    }
                                }, 200);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Camre activity===", "Error:::" + error.getMessage());
                // Volley reports both network failures and exhausted retries here; the progress
                // layout is hidden and the UI stays unbuilt.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("class_id", classId);
                params.put("teacher_id", teacherId);
                params.put("session_id", sessionId);
                params.put("rtmp", rtmpUrl);
                for (String i : params.keySet()) {
                    Log.e("Camera::", "userLoginImplement -> LoginImplement().getParams: " + i + "      " + params.get(i));
                }
                return params;
            }
        };
        // 20 second initial timeout and up to 3 retries before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 3, 1.0f));
        addToRequestQueue(stringRequest);
    }

    /**
     * Builds the horizontal quality picker from the back camera's supported sizes, leaving one
     * entry per height, sorted; when no size survives, a default-quality label is shown instead.
     */
    private void setCameraQualityList() {
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        try {
            // Any exception while reading or pruning sizes is caught below, so the list may end up
            // partial or empty and the empty branch at the end then applies.
            List<Camera.Size> rotationSize = rtmpCamera1.getResolutionsBack();
            for (Camera.Size size : rotationSize) {
                Log.e("***camera***", "Available resolution: " + size.width + " " + size.height);
                int resolution = size.height;
                duplicateResolutionListArrayList.add(resolution);
                ResulationModel resulationModel = new ResulationModel();
                resulationModel.setHeight(size.height);
                resulationModel.setWidth(size.width);
                resolutionListArrayList.add(resulationModel);
            }
            // to remove resolution duplication of same height
            if (duplicateResolutionListArrayList != null && duplicateResolutionListArrayList.size() > 0) {
                // Running the heights through a HashSet drops repeated heights but also loses
                // their original order.
                Set<Integer> uniqueElements = new HashSet<>();
                uniqueElements.addAll(duplicateResolutionListArrayList);
                duplicateResolutionListArrayList.clear();
                duplicateResolutionListArrayList.addAll(uniqueElements);
                // to remove resolution duplication of same height end

                Set<ResulationModel> uniqueResolutionList = new HashSet<>();
                // Removes models that ResulationModel's own equality treats as equal; afterwards
                // the list order is whatever the set iterates in.
                uniqueResolutionList.addAll(resolutionListArrayList);
                resolutionListArrayList.clear();
                resolutionListArrayList.addAll(uniqueResolutionList);
            }

            // Pruning by height: only the first entry seen for each height is kept.
            Set<Integer> seenHeights = new HashSet<>();
            // Sizes 1280x720, 960x720 and 640x480 leave one 720 entry and the 480 entry; which 720
            // entry survives depends on the order the set produced above.
            for (int i = 0; i < resolutionListArrayList.size(); i++) {
                if (resolutionListArrayList != null && resolutionListArrayList.size() > 0) {
                    if (!seenHeights.add(resolutionListArrayList.get(i).height)) {
                        resolutionListArrayList.remove(i);
                        // Stepping back after a removal rechecks the element that shifted into
                        // index i.
                        i--;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (recyclerView != null & resolutionListArrayList.size() > 0) {
            Set<ResulationModel> uniqueResolutionList = new HashSet<>();
            uniqueResolutionList.addAll(resolutionListArrayList);
            resolutionListArrayList.clear();
            resolutionListArrayList.addAll(uniqueResolutionList);
            // Sorting uses ResulationModel's natural order, so selectedPosition refers to
            // positions in this sorted list, which the adapter also shows.
            Collections.sort(resolutionListArrayList);
            recyclerView.setVisibility(View.VISIBLE);
            defaultQualityTv.setVisibility(View.GONE);
            // The adapter gets this fragment as its listener, so a tap lands in setCameraQulaity.
            qualityAdapter = new QualityAdapter(getActivity(), resolutionListArrayList, this, isQualitySelected);
            recyclerView.setAdapter(qualityAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            defaultQualityTv.setVisibility(View.VISIBLE);
        }
    }

    public void setting(View view) {
        Toast.makeText(getActivity(), "Coming Soon...", Toast.LENGTH_SHORT).show();
    }

    public String getWifiName() {
        WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Strips the double quotes Android puts around SSIDs, so "Office" in quotes is shown as
        // Office.
        return manager.getConnectionInfo().getSSID().replace("\"", "");
    }

    /**
     * Walks every network the device reports; when both Wi-Fi and mobile are connected, the one
     * later in the array sets the label and icon.
     */
    private void checkInternetConnectionStatus() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) {
                    String wifiName = getWifiName();
                    if (wifiName != null && !TextUtils.isEmpty(wifiName)) {
                        wifiNameTv.setText(wifiName);
                        coneectionIc.setImageResource(R.mipmap.wifi_data_ic);
                    }
                }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    wifiNameTv.setText("MOBILE DATA");
                    coneectionIc.setImageResource(R.mipmap.mobile_data_ic);
                }
        }
    }

    /**
     * Accepts a new resolution only for positive sizes and while no stream is running; otherwise
     * the stream must be stopped first, which resets isQualitySelected.
     */
    @Override
    public void setCameraQulaity(int width, int height, TextView verticalMenuPlusBtn, int position, int lastSelectedPosition) {
        if (width > 0 && height > 0 && !isQualitySelected) {
            // isQualitySelected is always false on this branch, so the adapter receives false.
            qualityAdapter.setSelectedColor(isQualitySelected);
            selectedPosition = position;
        } else {
            Toast.makeText(getActivity(), "Please stop stream after select Resolution.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a blocking dialog, waits, then sends a YouTube broadcast transition to the given
     * status; the reply reaches responseFromLiveSession, which also cancels any call still
     * waiting.
     */
    private void networkCallForMakingStreamLive(Boolean shouldStartStreaming, String streamStatus) {
        String loadingText = GetString.get(getActivity(), R.string.please_wait_while_we_set_up_your_live_stream);
        // "testing" waits 30000 ms before the request and "live" waits 5000 ms; any status other
        // than "live" keeps the longer delay and the setup text.
        int networkCallTimeDelay = 30000;
        if (streamStatus.trim().equalsIgnoreCase("live")) {
            loadingText = GetString.get(getActivity(), R.string.please_wait_while_we_start_your_live_stream);
            networkCallTimeDelay = 5000;
        }
        // A dialog still on screen from an earlier call is dismissed before its reference is
        // replaced, so it is not left open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AnimatedProgressBarDialog(getActivity(), loadingText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        try {
            object.put("opcode", "cl-lc-yt-broadcast-transition");
            object.put("broadcastid", (liveStreamInfoBean.getYtBroadcastId()));
            object.put("streamid", liveStreamInfoBean.getYtstreamId());
            object.put("status", streamStatus);
            object.put("gsarefid", liveStreamInfoBean.getGroupSessionRefid());
            object.put("lcgrefid", (groupCreateBean.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setClassFragment(this);
        requestBean.setJsonRequest(object);
        requestBean.setMethod("make_youtube_stream_live");
        // The request's own dialog is turned off because the animated dialog above covers the
        // whole wait.
        requestBean.setDialogShow(false);
        if (ConnectionStatus.isInternetOn(getActivity())) {
            final NetworkCallForLiveClasses networkCall = new NetworkCallForLiveClasses(requestBean, getActivity());
            // A new handler is stored each time so responseFromLiveSession can remove this delayed
            // call.
            handler = new android.os.Handler();
            dialog.show();
            int finalNetworkCallTimeDelay = networkCallTimeDelay;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Connectivity is checked again when the delay ends, because the network may
                    // have dropped during the wait.
                    if (ConnectionStatus.isInternetOn(getActivity())) {
                        networkCall.execute();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        com.zalvilin.utils.Utils.noInternetConnection(getActivity());
                    }
                }
            }, finalNetworkCallTimeDelay);
        } else {
            com.zalvilin.utils.Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * Cancels any delayed transition call, closes the wait dialog and reads the broadcast status
     * from the reply, defaulting to "testing" when it is missing or unreadable.
     */
    public void responseFromLiveSession(LiveStreamInfoBean liveStreamInfoBean, JSONObject serverResponseJson) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String streamStatus = "testing";
        if (serverResponseJson.has("status")) {
            try {
                streamStatus = serverResponseJson.getString("status");
            } catch (Exception e) {
                streamStatus = "testing";
            }
        }
        if (liveStreamInfoBean != null) {
            // Only a success reply with status "live" marks the stream live and lights the start
            // button.
            if (liveStreamInfoBean.getStatus().equalsIgnoreCase("success") && streamStatus.equalsIgnoreCase("live")) {
                isVideoLive = true;
                buttonStartStop.setImageResource(R.mipmap.video_record_enable);
            } else if (liveStreamInfoBean.getStatus().equalsIgnoreCase("success") && streamStatus.equalsIgnoreCase("testing")) {
                // Success with "testing" lets the next start press ask for "live" through
                // startTheLiveStream.
                testingCompleted = true;
                Toast.makeText(getActivity(), "" + liveStreamInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (liveStreamInfoBean.getMessage() != null) {
                    Toast.makeText(getActivity(), "" + liveStreamInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does nothing unless the encoder is streaming; asks for "testing" until that transition has
     * succeeded and for "live" afterwards.
     */
    public void startTheLiveStream() {
        if ((rtmpCamera1 != null && rtmpCamera1.isStreaming())) {
            if (testingCompleted) {
                networkCallForMakingStreamLive(true, "live");
            } else {
                networkCallForMakingStreamLive(false, "testing");
            }
        }
    }


    /**
     * Reports the session as OFF with the current time and an empty member list; the reply goes to
     * responseForEndLiveSession.
     */
    private void networkCallForEndStreamLive() {
        RequestBean requestBean = new RequestBean();
        JSONObject object = new JSONObject();
        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The action time uses the app-wide locale so the digits and separators keep the fixed
        // pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ConstantValues.LOCALE);
        String formattedDate = dateFormat.format(date);
        try {
            object.put("opcode", "cl-lc-manage-session");
            object.put("gsarefid", liveStreamInfoBean.getGroupSessionRefid());
            object.put("lcgrefid", (groupCreateBean.getId()));
            object.put("actiontime", formattedDate);
            object.put("sessionstate", "OFF");
            object.put("sessionmemberlcms", new JSONArray());
            object.put("streamtype", "YOUTUBE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setClassFragment(this);
        requestBean.setJsonRequest(object);
        requestBean.setMethod("make_youtube_stream_end");
        requestBean.setDialogShow(true);
        requestBean.setDialogText("Loading...");
        if (ConnectionStatus.isInternetOn(getActivity())) {
            new NetworkCallForLiveClasses(requestBean, getActivity()).execute();
        } else {
            com.zalvilin.utils.Utils.noInternetConnection(getActivity());
        }
    }

    /**
     * On success leaves the screen through the hosting activity's back handling; on failure shows
     * the server message if one is present.
     */
    public void responseForEndLiveSession(LiveStreamInfoBean liveStreamInfoBean) {
        if (liveStreamInfoBean != null) {
            if (liveStreamInfoBean.getStatus().equalsIgnoreCase("success")) {
                buttonStartStop.setImageResource(R.mipmap.video_record_disable);
                if (getActivity() instanceof OnlineSessionCameraVideoActivity) {
                    ((OnlineSessionCameraVideoActivity) getActivity()).backFunctionality();
                } else {
                    getActivity().onBackPressed();
                }
            } else {
                if (liveStreamInfoBean.getMessage() != null) {
                    Toast.makeText(getActivity(), "" + liveStreamInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only ends the session while the encoder is streaming; otherwise the press does nothing.
     */
    public void endTheLiveStream() {
        if ((rtmpCamera1 != null && rtmpCamera1.isStreaming())) {
            networkCallForEndStreamLive();
        }
    }

    @Override
    public void onClick(View view) {
        // On the YouTube path the button drives broadcast state (testing, live, end) and does
        // nothing until the encoder is streaming; on the other path every press toggles the RTMP
        // stream.
        if (view.getId() == R.id.b_start_stop) {
            if (whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                if (rtmpCamera1.isStreaming()) {
                    if (!isVideoLive) {
                        startTheLiveStream();
                    } else {
                        endTheLiveStream();
                    }
                }
            } else {
                // Both branches toggle the same way; startAndStopStream itself decides whether to
                // start or stop.
                if (!TextUtils.isEmpty(rtmpUrl) && rtmpCamera1.isStreaming()) {
                    startAndStopStream(selectedPosition);
                } else {
                    startAndStopStream(selectedPosition);
                }
            }
        } else if (view.getId() == R.id.switchCamera) {
            try {
                // switchCameras only posts a delayed task, so the switch and any restart happen
                // 300 ms later.
                switchCameras();
            } catch (CameraOpenException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.showCameraSettingButton) {
            // This button flips frontCamera right after posting the switch, and the posted task
            // reads the new value when it runs.
            try {
                switchCameras();
                if (frontCamera) {
                    frontCamera = false;
                }else {
                    frontCamera = true;
                }
            } catch (CameraOpenException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.hideCameraSettingButton) {
            v.findViewById(R.id.setting_relative_layout).setVisibility(View.GONE);
            showCameraSettingButton.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.audioBtn) {
            // Toggles the microphone on the encoder; the icon is set from the state before the
            // toggle.
            if (!rtmpCamera1.isAudioMuted()) {
                audioBtn.setImageResource(R.mipmap.sound);
                rtmpCamera1.disableAudio();
            } else {
                audioBtn.setImageResource(R.mipmap.sound_enable);
                rtmpCamera1.enableAudio();
            }
        } else if (view.getId() == R.id.flashCameraBtn) {
            // Toggles the torch using the encoder's own state, not isTourachEnable.
            if (!rtmpCamera1.isLanternEnable()) {
                flashCameraBtn.setImageResource(R.mipmap.flash_enable);
                rtmpCamera1.startTourch();
            } else {
                flashCameraBtn.setImageResource(R.mipmap.flash);
                rtmpCamera1.stopTourch();
            }

        }

    }

    /**
     * Toggles local mp4 recording of the outgoing stream; needs API 18 and reports the saved file
     * when a recording stops.
     */
    private void startRecordStream() {
        if (Build.VERSION.SDK_INT >= 18) {
            if (!rtmpCamera1.isRecording()) {
                try {
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    currentDateAndTime = sdf.format(new Date());
                    rtmpCamera1.startRecord(folder.getAbsolutePath() + "/" + currentDateAndTime + ".mp4");
                    v.findViewById(R.id.live_record_tv).setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Recording... ", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // After a failed start, stopRecord is called so the encoder is not left part
                    // way into recording, and the recording label is hidden.
                    rtmpCamera1.stopRecord();
                    v.findViewById(R.id.live_record_tv).setVisibility(View.GONE);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                rtmpCamera1.stopRecord();
                v.findViewById(R.id.live_record_tv).setVisibility(View.GONE);
                Toast.makeText(getActivity(), "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                currentDateAndTime = "";
            }
        } else {
            Toast.makeText(getActivity(), "You need min JELLY_BEAN_MR2(API 18) for do it...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After 300 ms picks the camera from frontCamera and switches to it; if no stream is running,
     * the same task then starts one, so a switch while stopped also starts streaming.
     */
    private void switchCameras() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rtmpCamera1 != null) {
                        if (frontCamera) {
                            rtmpCamera1.selectCameraFrontOrBack(1);
                        } else {
                            rtmpCamera1.selectCameraFrontOrBack(0);
                        }
                        rtmpCamera1.switchCamera();
                        if (!rtmpCamera1.isStreaming()) {
                            startAndStopStream(selectedPosition);
                        }
                    }
                }
            }, 300);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless isActivityResumeMode is set; otherwise switchCameras reselects the
     * camera and, as no stream is running after onPause, starts it again.
     */
    public void selectPreviousCam() {
        try {
            // Only a stream that onPause stopped is started again.
            if (isActivityResumeMode) {
                switchCameras();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a stream when an RTMP address exists and none is running; in every other case,
     * including an empty address, it stops the stream and resets the UI.
     */
    private void startAndStopStream(int position) {
        if (!TextUtils.isEmpty(rtmpUrl) && !rtmpCamera1.isStreaming()) {
            if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                buttonStartStop.setImageResource(R.mipmap.video_record_enable);
            }
            v.findViewById(R.id.parent_bg).setVisibility(View.VISIBLE);
            v.findViewById(R.id.network_speed_tv).setVisibility(View.VISIBLE);
            // Credentials are set on the encoder before each start so they apply to the new
            // connection.
            rtmpCamera1.setAuthorization("YOUR_USERNAME", "YOUR_PASSWORD");
            int width = resolutionListArrayList.get(position).width;
            int height = resolutionListArrayList.get(position).height;
            int videoBitrate = Integer.parseInt("10");
            // The audio bitrate is 800 * 1024 = 819200.
            int audioBitrate = Integer.parseInt("800") * 1024;
            boolean isVideoFPS60ForDefaultCodec = false;
            int videoRotation = 90;
            // Streaming starts only when both video and audio encoders prepare; if either fails,
            // the UI is rolled back and isQualitySelected stays false.
            if (rtmpCamera1.prepareVideo(width, height, videoBitrate, audioBitrate, isVideoFPS60ForDefaultCodec, videoRotation) && rtmpCamera1.prepareAudio()) {
                rtmpCamera1.startStream(rtmpUrl);
                try {
                    if (!cameraIsSwitched) {
                        cameraIsSwitched = true;
                    }
                } catch (CameraOpenException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Locks resolution changes while this stream runs.
                isQualitySelected = true;
                Log.e("start Stream  ====", "true");
            } else {
                Toast.makeText(getActivity(), "Error preparing stream, This device cant do it", Toast.LENGTH_SHORT).show();
                if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                    buttonStartStop.setImageResource(R.mipmap.video_record_disable);
                }
                isQualitySelected = false;
                v.findViewById(R.id.parent_bg).setVisibility(View.GONE);
                v.findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
                Log.e("start Stream  ====", "false");
            }
            // Cleared after every start attempt, successful or not, so a later resume does not
            // restart unless onPause sets it again.
            isActivityResumeMode = false;
        } else {
            if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                buttonStartStop.setImageResource(R.mipmap.video_record_disable);
            }
            v.findViewById(R.id.parent_bg).setVisibility(View.GONE);
            v.findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
            rtmpCamera1.stopStream();
            // Unlocks the resolution picker once streaming has stopped.
            isQualitySelected = false;
        }
    }

    /**
     * Every resume goes through selectPreviousCam, which restarts the stream that onPause
     * stopped.
     */
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
        selectPreviousCam();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running stream and its preview are stopped and isActivityResumeMode is set, so
        // onResume restarts streaming.
        if (rtmpCamera1 != null && rtmpCamera1.isStreaming()) {
            rtmpCamera1.stopStream();
            rtmpCamera1.stopPreview();
            if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                buttonStartStop.setImageResource(R.mipmap.video_record_disable);
            }
            isActivityResumeMode = true;
        }
        // An active recording is stopped and the switch unchecked; the switch listener's guard
        // keeps that from starting a new recording.
        if (Build.VERSION.SDK_INT >= 18) {
            if ((rtmpCamera1 != null && rtmpCamera1.isRecording())) {
                rtmpCamera1.stopRecord();
                swithButton.setChecked(false);
                Toast.makeText(getActivity(), "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                currentDateAndTime = "";
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the resume flag, so selectPreviousCam does nothing until onPause sets it again.
        isActivityResumeMode = false;
    }

    @Override
    public void onConnectionSuccessRtmp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Connected", Toast.LENGTH_SHORT).show();
                if (whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                    if (!testingCompleted) {
                        networkCallForMakingStreamLive(false, "testing");
                    }
                }
                if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                    buttonStartStop.setImageResource(R.mipmap.video_record_enable);
                }
                v.findViewById(R.id.parent_bg).setVisibility(View.VISIBLE);
                v.findViewById(R.id.network_speed_tv).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onConnectionFailedRtmp(final String reason) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Connection failed. " + reason, Toast.LENGTH_SHORT)
                        .show();
                rtmpCamera1.stopStream();
                if (!whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                    buttonStartStop.setImageResource(R.mipmap.video_record_disable);
                }
                v.findViewById(R.id.parent_bg).setVisibility(View.GONE);
                v.findViewById(R.id.network_speed_tv).setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 18) {
                    if (rtmpCamera1.isRecording()) {
                        rtmpCamera1.stopRecord();
                        swithButton.setChecked(false);
                        Toast.makeText(getActivity(), "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        currentDateAndTime = "";
                    }
                }

            }
        });
    }

    @Override
    public void onDisconnectRtmp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    if (rtmpCamera1.isRecording()) {
                        rtmpCamera1.stopRecord();
                        swithButton.setChecked(false);
                        Toast.makeText(getActivity(), "file " + currentDateAndTime + ".mp4 saved in " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        currentDateAndTime = "";
                    }
                }
            }
        });
    }

    @Override
    public void onAuthErrorRtmp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Auth error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAuthSuccessRtmp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Auth success", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("surface Created  ====", "true");
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        rtmpCamera1.startPreview();
        Log.e("surface Changed  ====", "start camera true");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        rtmpCamera1.stopPreview();
    }

    /**
     * Asks for all ten permissions in one batch under the shared request code; the answer arrives
     * in onRequestPermissionsResult.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            }, REQUEST_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean shouldProvideRationale = false;
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // true only when every requested permission was granted
            boolean allGranted = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
                allGranted = true;
            }
            // Despite its name, this flag holds whether every permission was granted.
            shouldProvideRationale = allGranted;
        }
        if (requestCode == REQUEST_WRITE_PERMISSION && shouldProvideRationale) {
            if (whichStreamProvider.equalsIgnoreCase(YOUTUBE_PROVIDER)) {
                if (!(sessionId == null || TextUtils.isEmpty(sessionId))) {
                    progressBar.setVisibility(View.GONE);
                    inIt(v);
                    startAndStopStream(selectedPosition);
                }
            } else if (whichStreamProvider.equalsIgnoreCase(CYBER_STREAMING_PROVIDER)) {
                if (!(sessionId == null || TextUtils.isEmpty(sessionId))) {
                    // Builds the same session-specific address that liveStreamInit builds below
                    // API 23.
                    rtmpUrl = "rtmp://live.example:1935/live/" + sessionId;
                    Log.e("Rtmp url is ::::", "" + rtmpUrl);
                    getChannelStream(v, streamId, sessionId, usmrefid, rtmpUrl);
                }
            }
        } else {
            // Reached for any denial and for any other request code.
            permissionDeniedPopup();
        }
    }

    /**
     * Explains that live classes need the permissions; the dialog gets this fragment and sequence
     * 3 so CommonDialog can act on the choice.
     */
    private void permissionDeniedPopup() {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.setHeaderText(getResources().getString(R.string.alert));
        dialogBean.setMainText(GetString.get(getActivity(), R.string.for_live_classes_please_give_permission));
        dialogBean.setOkText(getResources().getString(R.string.ok_with_caps));
        dialogBean.setCancelText(GetString.get(getActivity(), R.string.later_with_caps));
        dialogBean.setDialogSequence(3);
        dialogBean.setNormalFragment(this);
        final CommonDialog commonDialog = new CommonDialog(getActivity(), dialogBean);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * The Volley queue is created lazily on first use and then kept for this fragment.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also reaches these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        Log.e(TAG, "AppController.addToRequestQueue() " + req);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request has been queued yet, because the queue is created lazily.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
