package com.zalvilin.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubePlayer;
import com.zalvilin.learning.PdfRenderActivity;
import com.zalvilin.learning.R;
import com.zalvilin.learning.YoutubeVideoPlayer;
import com.zalvilin.learning.YoutubeVideoPlayerForChannelActivity;
import com.zalvilin.testsupport.AppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;

/** The document (PDF) screen and the video players that report how long the user looked. */
@RunWith(RobolectricTestRunner.class)
public class DocumentAndVideoTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        AppTestSupport.signInWithProfile(server, "9000000002");
    }

    @After
    public void tearDown() throws Exception {
        LessonScreens.stop(server);
    }

    /** The one request the app gave the system's download manager. */
    private static DownloadManager.Request downloadRequest() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one download must have been queued. The loop below relies on that to end.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // Request ids come from the shadow, so this scans up from 0 until it finds the queued one.
        for (long id = 0; request == null; id++) {
            request = downloads.getRequest(id);
        }
        return request;
    }

    /** The document screen as a wall post opens it (its view time goes back to the post). */
    private Intent documentOfPost2() {
        // postid "2" and docName give the stored name SW-2-light-story.pdf. The 5000 ms is view
        // time already counted before this screen.
        return new Intent(RuntimeEnvironment.getApplication(), PdfRenderActivity.class)
                .putExtra("postid", "2").putExtra("docName", "light-story.pdf").putExtra("swid", "7")
                .putExtra("swurl", server.getBaseUrl() + "files/light-story.pdf").putExtra("whichFragment", "channelFragment")
                .putExtra("fromWhere", "CHANNEL").putExtra("sessionTimeforYouTube", 5000L);
    }

    @Test
    public void theDocumentIsFetchedFromTheServerAndItsViewTimeReturned() throws Exception {
        PdfRenderActivity pdf = Robolectric.buildActivity(PdfRenderActivity.class, documentOfPost2()).setup().get();

        DownloadManager.Request request = downloadRequest();
        assertEquals(server.getBaseUrl() + "files/light-story.pdf", shadowOf(request).getUri().toString());
        // The file goes to the external-files folder named by whichFragment, as "SW-" + postid +
        // "-" + docName.
        assertEquals(new File(pdf.getExternalFilesDir("channelFragment"), "SW-2-light-story.pdf").getPath(),
                shadowOf(request).getDestination().getPath());
        // 3 s of looper time count as viewing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pdf.onBackPressed();
        // Back does not finish the screen at once; it ends only after the further second idled
        // below.
        assertFalse(pdf.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(pdf.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        // 8000 = the 5000 passed in plus the 3 s idled before back. The second after back is not
        // counted.
        assertEquals(8000L, shadowOf(pdf).getResultIntent().getLongExtra("sessionTimeforYouTube", 0));
    }

    @Test
    public void anOlderDocumentOfThePostIsRemovedAndOthersKept() throws Exception {
        // This is the same folder the screen uses for whichFragment "channelFragment".
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir("channelFragment");
        File older = new File(folder, "SW-2-old-story.pdf");
        File otherPost = new File(folder, "SW-3-light-story.pdf");
        for (File file : new File[]{older, otherPost}) {
            try (OutputStream out = new FileOutputStream(file)) {
                // Only a PDF header is written, enough for the files to exist and be non-empty.
                out.write("%PDF-1.4".getBytes("UTF-8"));
            }
        }

        Robolectric.buildActivity(PdfRenderActivity.class, documentOfPost2()).setup();

        // Opening post 2 removes its file with a different name but keeps post 3's file. A
        // download is still queued afterwards.
        assertFalse(older.exists());
        assertTrue(otherPost.exists());
        downloadRequest();
    }

    @Test
    public void theWatchTimeOfAPostVideoIsReturnedToThePost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoPlayerForChannelActivity.class)
                .putExtra("videoCode", "abc123").putExtra("objectid", 1).putExtra("hitForTrack", false)
                .putExtra("sessionTimeforYouTube", 2000L);
        ActivityController<YoutubeVideoPlayerForChannelActivity> controller =
                Robolectric.buildActivity(YoutubeVideoPlayerForChannelActivity.class, intent).setup();
        YoutubeVideoPlayerForChannelActivity screen = controller.get();
        YouTubePlayer player = LessonScreens.player(screen, R.id.youtube_view);
        assertNotNull(player);

        player.play();
        // the screen times the watching with the wall clock
        Thread.sleep(1500);
        screen.onBackPressed();
        // Gives the main looper time to run the finish that back triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long session = shadowOf(screen).getResultIntent().getLongExtra("sessionTimeforYouTube", 0);
        // 2000 passed in plus about 1500 watched gives the 3500 lower bound. The 6000 upper bound
        // leaves slack for a slow run.
        assertTrue("returned " + session, session >= 3500 && session < 6000);
    }

    @Test
    public void aVideoWatchedFromTheWallIsTrackedOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoPlayerForChannelActivity.class)
                .putExtra("videoCode", "abc123").putExtra("objectid", 4).putExtra("hitForTrack", true);
        YoutubeVideoPlayerForChannelActivity screen = Robolectric.buildActivity(YoutubeVideoPlayerForChannelActivity.class, intent)
                .setup().get();
        LessonScreens.player(screen, R.id.youtube_view).play();
        Thread.sleep(1500);

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The report reaches the server in the background. It is read back as another user and
        // must list exactly one reader, the signed-in teacher.
        AppTestSupport.waitFor("the view on the server", () -> {
            JSONObject info = LessonScreens.postAs(server, "9000000001", new JSONObject().put("opcode", "cl-post-read-info").put("postid", 4));
            JSONArray read = info.getJSONArray("groups").getJSONObject(0).optJSONArray("readinfo");
            return read != null && read.length() == 1 && read.getJSONObject(0).getString("usmname").equals("Arjun Das");
        });
    }

    @Test
    public void theBarePlayerShowsThePlayerFullScreenWithNoVideoToPlay() throws Exception {
        // No extras are given, so there is no video code to play.
        YoutubeVideoPlayer screen = Robolectric.buildActivity(YoutubeVideoPlayer.class).setup().get();

        YouTubePlayer player = LessonScreens.player(screen, R.id.youtube_view);
        assertNotNull(player);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With nothing loaded, duration and position stay 0 even after 2 s.
        assertEquals(0, player.getDurationMillis());
        assertEquals(0, player.getCurrentTimeMillis());
    }
}
