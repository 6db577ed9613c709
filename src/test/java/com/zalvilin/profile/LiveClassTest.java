package com.zalvilin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.pedro.rtplibrary.rtmp.RtmpCamera1;
import com.zalvilin.beans.GroupCreateBean;
import com.zalvilin.beans.LiveStreamInfoBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EduposseParser2;
import com.zalvilin.fragments.CameraLiveFragment;
import com.zalvilin.learning.OnlineSessionCameraVideoActivity;
import com.zalvilin.learning.R;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The owner of a class streams it live and the class chats, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    private static final int PERMISSION_REQUEST = 786;

    private BackendServer server;
    private Application app;
    private GroupCreateBean group;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.onMobileData();
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server, "9000000001");
        group = classFromFeed();
    }

    /** The owner's class "Class 6A Science" as the class feed hands it to the app. */
    private GroupCreateBean classFromFeed() throws Exception {
        JSONObject feed = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-get-wall-feeds-v1").put("isfromteacherwf", true));
        return new EduposseParser().channelResponseParsing(feed.toString(),
                Robolectric.buildActivity(Activity.class).get()).getGroupCreateBeans().get(0);
    }

    @After
    public void tearDown() throws Exception {
        // Requests still under way would answer into the next test.
        AppTestSupport.waitForRequestTasks();
        server.stop();
    }

    /** The class as the server describes it to its owner. */
    private JSONObject classAnswer() throws Exception {
        return AppTestSupport.post(server, new JSONObject().put("opcode", "cl-lc-group-user-add-request").put("groupcode", "SCI6A"));
    }

    private static CameraLiveFragment camera(OnlineSessionCameraVideoActivity activity) {
        return (CameraLiveFragment) activity.getFragmentManager().findFragmentById(R.id.fl_online_session_camera);
    }

    /** The user allows everything the camera asks for. */
    private static void allow(CameraLiveFragment camera) {
        String[] permissions = shadowOf(camera.getActivity()).getNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] granted = new int[permissions.length];
        for (int i = 0; i < granted.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        camera.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, granted);
    }

    /** Lets the delayed broadcast request go out and waits for the server's answer. */
    private void afterDelay(int seconds, String what, Callable<Boolean> condition) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppTestSupport.waitFor(what, condition);
    }

    private ActivityController<OnlineSessionCameraVideoActivity> screen;

    private OnlineSessionCameraVideoActivity open(LiveStreamInfoBean session) {
        Intent intent = new Intent(app, OnlineSessionCameraVideoActivity.class)
                .putExtra("liveStreamingInfo", session).putExtra("groupCreateBean", group);
        screen = Robolectric.buildActivity(OnlineSessionCameraVideoActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void ownerStartsTheClassGoesLiveAndEndsIt() throws Exception {
        // the class's stored members are listed, all ticked
        Activity members = MyClassesTest.openClass(0);
        assertTrue(AppTestSupport.shows(members.findViewById(R.id.lv_contact_list_for_created_group), "Arjun Das"));
        members.findViewById(R.id.tv_contact_list_for_created_group_start).performClick();
        OnlineSessionCameraVideoActivity activity = (OnlineSessionCameraVideoActivity) AppTestSupport.startNextActivity();
        assertTrue(classAnswer().getJSONObject("group").getBoolean("issessionon"));

        // once allowed, the camera streams and the broadcast is moved to "testing", then on a tap to "live"
        allow(camera(activity));
        ImageView startStop = activity.findViewById(R.id.b_start_stop);
        AppTestSupport.waitFor("the stream", () -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
        afterDelay(30, "the broadcast in testing", () -> "Broadcast is testing".equals(ShadowToast.getTextOfLatestToast()));
        startStop.performClick();
        afterDelay(5, "the broadcast live", () -> startStop.getDrawable() != null
                && shadowOf(startStop.getDrawable()).getCreatedFromResId() == R.mipmap.video_record_enable);

        startStop.performClick();
        AppTestSupport.waitFor("the class to end", activity::isFinishing);
        assertFalse(classAnswer().getJSONObject("group").getBoolean("issessionon"));
    }

    @Test
    public void otherProviderRegistersTheStreamWithTheTranscodeServiceOnThisServer() throws Exception {
        JSONObject on = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-lc-manage-session").put("lcgrefid", 1)
                .put("sessionstate", "ON").put("streamtype", "CYBER"));
        LiveStreamInfoBean session = new EduposseParser2().parsingForLiveStreamingDetails(on.toString());
        OnlineSessionCameraVideoActivity activity = open(session);

        allow(camera(activity));

        AppTestSupport.waitFor("the camera controls", () -> activity.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        JSONObject registered = transcodeSession(session.getSessionId());
        assertEquals("1", registered.getString("teacher_id"));
        assertTrue(registered.getString("rtmp").endsWith("/live/" + session.getSessionId()));

        // a recording ends when the screen is left, and coming back starts neither it nor a stream
        RtmpCamera1 rtmp = ReflectionHelpers.getField(camera(activity), "rtmpCamera1");
        ((Switch) activity.findViewById(R.id.simpleSwitch)).setChecked(true);
        assertTrue(rtmp.isRecording());
        screen.pause();
        assertFalse(rtmp.isRecording());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a started stream would have locked the quality until it is stopped by hand
        assertFalse((boolean) ReflectionHelpers.getField(camera(activity), "isQualitySelected"));
    }

    @Test
    public void aMemberSeesTheLiveClassAndPlaysItsStream() throws Exception {
        // the teacher goes live on the other provider; the camera registers the stream with the transcode service
        String sid = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-lc-manage-session").put("lcgrefid", 1)
                .put("sessionstate", "ON").put("streamtype", "CYBER")).getString("sessionid");
        HttpURLConnection create = (HttpURLConnection) new URL(server.getBaseUrl() + "online/api/v1/session/create").openConnection();
        create.setDoOutput(true);
        create.getOutputStream().write(("session_id=" + sid + "&class_id=1&teacher_id=1&rtmp=x").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, create.getResponseCode());

        AppTestSupport.signIn(server, "9000000002");
        OnlineSessionCameraVideoActivity live = (OnlineSessionCameraVideoActivity) MyClassesTest.openClass(0);
        View player = live.findViewById(R.id.player);
        AppTestSupport.waitFor("the stream", player::isShown);
        assertEquals(transcodeSession(sid).getString("video_url"), ReflectionHelpers.getField(player, "contentFilePath"));
    }

    private JSONObject transcodeSession(String sessionId) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + "online/api/v1/session/detail/sid/" + sessionId).openStream()) {
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }

    @Test
    public void chatMessageComesBackIntoTheList() throws Exception {
        JSONObject on = AppTestSupport.post(server, new JSONObject().put("opcode", "cl-lc-manage-session").put("lcgrefid", 1)
                .put("sessionstate", "ON"));
        group = classFromFeed();
        OnlineSessionCameraVideoActivity activity = open(new EduposseParser2().parsingForLiveStreamingDetails(on.toString()));
        ListView chat = activity.findViewById(R.id.chat_listview);
        int before = chat.getAdapter().getCount();

        activity.findViewById(R.id.bottom_layout).performClick();
        View sheet = activity.findViewById(R.id.comment_edittext);
        ((EditText) sheet.findViewById(R.id.edit_text)).setText("Good morning, class");
        sheet.findViewById(R.id.bt_add_button).performClick();

        AppTestSupport.waitFor("the message in the chat", () -> chat.getAdapter().getCount() == before + 1);
        assertTrue(AppTestSupport.shows(chat.getAdapter().getView(before, null, chat), "Good morning, class"));
    }
}
