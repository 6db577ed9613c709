package com.zalvilin.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvilin.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the app: starts the backend stand-in in-process, launches the manifest's LAUNCHER activity
 * under Robolectric and writes a PNG of what the screen shows to target/launch.png (or -Dlaunch.png).
 * Run with mvn test -Dtest=LaunchApp. With -Dlaunch.signedIn=true the user 9000000001 signs in first,
 * so the launcher routes to the home; the home is then started, and the PNG shows it with its data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = AppTestSupport.startBackend();
        try {
            // Boolean.getBoolean reads the system property; when it is absent or anything but
            // "true", the result is false.
            boolean signedIn = Boolean.getBoolean("launch.signedIn");
            if (signedIn) {
                AppTestSupport.signIn(server, "9000000001");
            }
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the launcher through create, start and resume, so it routes as on a
            // real start.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            if (signedIn) {
                // follow the launcher to the screen it opens and wait for that screen's list to fill
                activity = AppTestSupport.startNextActivity();
                final View content = activity.findViewById(android.R.id.content);
                // Without this wait the picture could show the home before its lists are filled.
                AppTestSupport.waitFor("the screen's data", () -> hasFilledList(content));
            }
            // let the background image loads reach the main thread before drawing
            for (int i = 0; i < 30; i++) {
                // 30 rounds give 3 s of looper time and about 1.5 s of wall clock, so image loads
                // on other threads can post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            // The size follows the @Config qualifiers. At xhdpi one dp is 2 px, so 360dp becomes
            // 720 px wide. The decor must already be laid out, or width and height are 0.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // A relative path resolves against the working directory of the test run.
            File out = new File(System.getProperty("launch.png", "target/launch.png"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Launched " + activity.getClass().getName() + " -> " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** True when a shown list under the view has items. */
    private static boolean hasFilledList(View view) {
        // A hidden subtree counts as empty, even if a list inside it has items.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // getChildCount counts the item views laid out, not the adapter size, so true means items
        // are on screen.
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasFilledList(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
