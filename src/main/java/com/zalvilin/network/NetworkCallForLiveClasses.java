/*
 * Runs a live-class request on a background thread and hands the parsed result back to the screen
 * that asked for it. doInBackground checks for an auth token and calls the two empty helpers on
 * the context. It then picks a branch by the request bean's method name and turns the network
 * response into a LiveStreamInfoBean. onPostExecute dismisses the spinner built in onPreExecute
 * and uses the same method name to pick which activity or fragment callback gets the bean.
 */
package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EduposseParser2;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.fragments.CameraLiveFragment;
import com.zalvilin.learning.ContactListForCreatedGroupActivity;
import com.zalvilin.learning.OnlineSessionCameraVideoActivity;
import com.zalvilin.player.YoutubeBroadcastService;

import java.util.Date;

/**
 * The result type is Object, but every branch in doInBackground returns either a
 * LiveStreamInfoBean or null, and onPostExecute casts on that basis.
 */
public class NetworkCallForLiveClasses extends AsyncTask<String, Integer, Object> {

    // Properties.
    private RequestBean requestBean;
    /**
     * Created once in the constructor and used only by the parsing branches of doInBackground.
     */
    private EduposseParser2 parser;
    private Activity activity;
    /**
     * Stays null when no activity was given, which is why onPostExecute checks it before
     * dismissing.
     */
    private ProgressDialog Dialog;
    // Constructor Method.
    public NetworkCallForLiveClasses(RequestBean requestBean, Activity activity) {
        this.requestBean = requestBean;
        this.activity = activity;
        parser = new EduposseParser2();

    }

    @Override
    protected Object doInBackground(String... params) {
        String result = "";
        try {
            Context context = null;
            // Prefers the activity as the context and falls back to the bean's plain context when
            // no activity is set.
            if (requestBean.getActivity() != null) {
                context = requestBean.getActivity();
            } else {
                context = requestBean.getContext();
            }
            String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
            // With an empty token the task returns null, so onPostExecute only dismisses the
            // dialog and calls back nobody.
            if (authToken.equalsIgnoreCase("")) {
                return null;
            }
            if (context != null) {
                EmptySharedPrefrencesForTrack.empty(context, new EduposseParser());
                EmptyAllRequestLog.empty(context, new EduposseParser());
            }
            if (requestBean.getMethod() != null) {
                if (requestBean.getMethod().equalsIgnoreCase("get_session_info_for_youtube")) {

                    result = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
                    LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                    // doNetworkHit signals failure by returning an exception name, matched here in
                    // any letter case. For example, "ioexception" gives an empty
                    // LiveStreamInfoBean instead of null, so the callback still runs and receives
                    // the empty bean.
                    if (result == null || result.equalsIgnoreCase("UnsupportedEncodingException")
                            || result.equalsIgnoreCase("ClientProtocolException")
                            || result.equalsIgnoreCase("IOException")
                            || result.equalsIgnoreCase("ParseException")) {
                        return liveStreamInfoBean;
                    } else {
                        return parser.parsingForLiveStreamingDetails(result);
                    }
                } else if (requestBean.getMethod().equalsIgnoreCase("youtube_live_test")) {
                    // Creates a fixed "test" event stamped with the current time, then falls
                    // through to the final return null, so this method never reaches a callback.
                    new YoutubeBroadcastService(requestBean.getActivity()).createLiveEvent("test", "test", new Date()
                    );
                } else if (requestBean.getMethod().equalsIgnoreCase("make_youtube_stream_live")) {
                    result = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
                    LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                    if (result == null || result.equalsIgnoreCase("UnsupportedEncodingException")
                            || result.equalsIgnoreCase("ClientProtocolException")
                            || result.equalsIgnoreCase("IOException")
                            || result.equalsIgnoreCase("ParseException")) {
                        return liveStreamInfoBean;
                    } else {
                        return parser.parsingForMakeLiveStream(result);
                    }
                } else if (requestBean.getMethod().equalsIgnoreCase("blocking_participant")) {
                    // Blocking a participant reuses the make-live parser, so its response is read
                    // with the same field layout.
                    result = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
                    LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                    if (result == null || result.equalsIgnoreCase("UnsupportedEncodingException")
                            || result.equalsIgnoreCase("ClientProtocolException")
                            || result.equalsIgnoreCase("IOException")
                            || result.equalsIgnoreCase("ParseException")) {
                        return liveStreamInfoBean;
                    } else {
                        return parser.parsingForMakeLiveStream(result);
                    }
                } else if (requestBean.getMethod().equalsIgnoreCase("make_youtube_stream_end")) {
                    result = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), requestBean.getActivity());
                    LiveStreamInfoBean liveStreamInfoBean = new LiveStreamInfoBean();
                    if (result == null || result.equalsIgnoreCase("UnsupportedEncodingException")
                            || result.equalsIgnoreCase("ClientProtocolException")
                            || result.equalsIgnoreCase("IOException")
                            || result.equalsIgnoreCase("ParseException")) {
                        return liveStreamInfoBean;
                    } else {
                        return parser.parsingForMakeLiveStream(result);
                    }

                } else {
                    // An unrecognised method name yields null, which onPostExecute ignores.
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable exception) {
            // Any failure, including a parse error or a runtime error, ends up as a null result
            // rather than crashing the background thread.
            exception.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            // Any exception from dismissing is swallowed so that the callback dispatch below still
            // runs.
            if (Dialog != null && Dialog.isShowing())
                Dialog.dismiss();
        } catch (Exception exce) {

        }
        super.onPostExecute(result);

        if (result != null) {
            try {

                // The method name cannot be null here, because doInBackground returns null for a
                // null method and this block runs only for a non-null result.
                if (requestBean.getMethod().equalsIgnoreCase("get_session_info_for_youtube")) {
                    LiveStreamInfoBean bean = (LiveStreamInfoBean) result;
                    if (activity instanceof ContactListForCreatedGroupActivity) {
                        ((ContactListForCreatedGroupActivity) activity).responseFromLiveSession(bean);
                    }
                } else if (requestBean.getMethod().equalsIgnoreCase("make_youtube_stream_live")) {
                    LiveStreamInfoBean bean = (LiveStreamInfoBean) result;
                    // Delivered only when the host is the camera-session activity and the request
                    // carries a CameraLiveFragment. The original JSON request is passed along with
                    // the bean.
                    if (activity instanceof OnlineSessionCameraVideoActivity) {
                        if (requestBean.getClassFragment() instanceof CameraLiveFragment){
                            ((CameraLiveFragment) requestBean.getClassFragment()).responseFromLiveSession(bean,requestBean.getJsonRequest() );
                        }
                    }
                }else if (requestBean.getMethod().equalsIgnoreCase("blocking_participant")) {
                    LiveStreamInfoBean bean = (LiveStreamInfoBean) result;
                    // Unlike the stream branches, this result goes straight to the activity rather
                    // than to a fragment.
                    if (activity instanceof OnlineSessionCameraVideoActivity) {
                            ((OnlineSessionCameraVideoActivity) activity).reponseFromBlockUser(bean);
                    }
                }
                else if (requestBean.getMethod().equalsIgnoreCase("make_youtube_stream_end")) {
                    LiveStreamInfoBean bean = (LiveStreamInfoBean) result;
                    if (activity instanceof OnlineSessionCameraVideoActivity) {
                        // Same activity and fragment checks as the make-live branch, but it calls
                        // the end-session callback.
                        if (requestBean.getClassFragment() instanceof CameraLiveFragment){
                            ((CameraLiveFragment) requestBean.getClassFragment()).responseForEndLiveSession(bean);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Catches a ClassCastException if the result type does not match the branch, and
                // any error thrown inside a callback.
                throwable.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists only when there is an activity to attach it to.
        if (activity != null && activity instanceof Activity) {
            Dialog = new ProgressDialog(activity);
            Dialog.setMessage("Loading...");
            Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Dialog.setCanceledOnTouchOutside(false);
            // Touches outside and the back key cannot close the dialog, so it stays up until
            // onPostExecute dismisses it.
            Dialog.setCancelable(false);
            // The dialog is always built when there is an activity, but it is shown only if the
            // request asks for it; dismissing an unshown dialog is skipped by the isShowing check.
            if (requestBean.isDialogShow()) {
                Dialog.show();
            }
        }
    }

}
