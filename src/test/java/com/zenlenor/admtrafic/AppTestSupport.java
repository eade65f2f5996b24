/*
 * Shared Robolectric plumbing. backend() starts one BackendServer per JVM on first use, and
 * launchMap drives the splash screen until it starts the map activity. openMenuRow and settle
 * imitate a user working the drawer, and await polls the main looper. All tests share the static
 * backend, so any setting a test changes on it must be reset afterwards.
 */
package com.zenlenor.admtrafic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;
import com.zenlenor.admtrafic.activities.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/**
 * Joins the tests to the backend stand-in (through the JVM proxy settings, as the app's URLs stay)
 * and starts the app as its launcher does.
 */
public final class AppTestSupport {
    /**
     * Null until the first backend() call; never stopped or replaced afterwards.
     */
    private static BackendServer backend;
    /** The splash screen of the last launchMap. */
    public static SplashScreenActivity splash;

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                // Port 0 lets the server pick a free port, read back through port() for the proxy
                // setting.
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // The JVM's plain-HTTP proxy properties send the app's requests to the local server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), failing after 15 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is tested before any idling, so one that already holds returns at
            // once.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The pause lets background threads deliver their answers before the next idle.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Timeouts pass through unchanged; any exception from the condition or the sleep
            // becomes an AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the splash screen, lets it load the events info and open the map screen, and starts that screen. */
    public static ActivityController<MainContainerMapActivity> launchMap() {
        // Ensures the proxy is set before the splash screen sends its first request.
        backend();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> {
            // Each poll advances the looper clock 500 ms so the splash screen's delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // peek left the intent queued; this call takes it off.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainContainerMapActivity.class, next).setup();
    }

    /** Opens the side menu with its button, chooses a row and lets the drawer close, as a user does; returns what the row put on screen. */
    public static Fragment openMenuRow(MainContainerMapActivity map, int row) {
        map.findViewById(R.id.ib_menu).performClick();
        settle(map);
        ListView menu = map.findViewById(R.id.menu_items_list);
        // Position and id are both the row index.
        menu.performItemClick(menu.getChildAt(row), row, row);
        settle(map);
        // May be null if the row put nothing into container_t.
        return map.getSupportFragmentManager().findFragmentById(R.id.container_t);
    }

    /** Lets a second of frames go by: the drawer slides and lists lay out only when the window is drawn. */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames of 20 ms make up the second.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }
}
