package com.torrono.kalaok;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;

import com.torrono.kalaok.stubs.Device;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app as a user does and opens screens the way the app asks the system to, on the
 * stand-in server (test helper).
 */
public final class Screens {
    private Screens() {
    }

    /** A fresh start of the app on device androidId: the home screen, with its requests answered. */
    public static HomeActivity startHome(String androidId) {
        Device.boot(androidId);
        // setup runs create, start and resume, as a real launch does.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Device.showSurfaces(home);
        return home;
    }

    /** The screen that from started last, opened from its intent, with its requests answered. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so its extras reach the screen.
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        Device.showSurfaces(screen);
        return screen;
    }

    /** Starts the app, then opens the screen that the home screen's view homeButton opens. */
    public static <T extends Activity> T openFromHome(String androidId, int homeButton, Class<T> expected) {
        HomeActivity home = startHome(androidId);
        click(home, homeButton);
        return open(home, expected);
    }

    /** Clicks the view id of the activity and waits for what it asks of the server. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settling lets the server replies arrive before the caller asserts.
        Device.settle();
    }

    /** Presses and releases a key on the activity and waits for what it asks of the server. */
    public static void key(Activity activity, int keyCode) {
        // Both down and up are sent, so handlers of either action run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Device.settle();
    }

    /**
     * A window over the activity pauses it and goes while its surfaces stay; waits for what the
     * activity asks of the server.
     */
    public static void pauseAndResume(Activity activity) {
        Instrumentation device = ShadowInstrumentation.getInstrumentation();
        // No stop comes between pause and resume, so onStop is not called and the surfaces stay.
        device.callActivityOnPause(activity);
        device.callActivityOnResume(activity);
        Device.settle();
    }

    /** What the stand-in server answers to uri for the fields given as name, value pairs. */
    public static JSONObject ask(String uri, Object... fields) throws Exception {
        JSONObject body = new JSONObject();
        // Fields come in name, value pairs: an odd count throws on fields[i + 1], and a name that
        // isn't a String throws on the cast.
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + Device.connect() + "/" + uri).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole reply is read and decoded as UTF-8.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
