package com.torrono.kalaok.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.model.KalaOKProtocol;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TV device under Robolectric, which is the app's host here: it does once, in one
 * place, what a device does by itself (the device id, the video player, the display's surfaces, the
 * main thread's message loop) and points the app at its server. Used by the tests and by StartHome.
 */
public final class Device {
    /** Length of every song and video, as the media player reports it. */
    public static final int MEDIA_MS = 180000;
    /** How long each video buffers once it has started, before it reports its buffer full. */
    private static final int BUFFERING_MS = 1;

    private static String s_host;

    private Device() {
    }

    /**
     * Points KalaOKProtocol.SERVER_HOST, the setting that names the server, at the server named by
     * -Dkalaok.server, else at the stand-in server; before the app's first request.
     */
    public static synchronized String connect() {
        if (s_host == null) {
            s_host = System.getProperty("kalaok.server");
            if (s_host == null) {
                s_host = StandInServer.start();
            }
            KalaOKProtocol.SERVER_HOST = s_host;
        }
        return s_host;
    }

    /**
     * A fresh start of the app on a device whose id is androidId: no state is left from an earlier
     * start, and the media player plays any source as a 1280x720 video that reports its buffering.
     */
    public static void boot(String androidId) {
        connect();
        ReflectionHelpers.setStaticField(Home.class, "m_instance", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        // Every source here is given the same 180000 ms length and a 1280x720 size, whereas a real
        // MediaPlayer reports each stream's own duration and video size.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A network stream buffers as it starts, then reports its buffer full (the shadow
            // plays an event only past the start, so it comes BUFFERING_MS in).
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0);
            info.scheduleInfoAtOffset(BUFFERING_MS, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            info.scheduleInfoAtOffset(BUFFERING_MS, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            info.scheduleEventAtOffset(BUFFERING_MS, (player, shadow) -> ((MediaPlayer.OnBufferingUpdateListener)
                    ReflectionHelpers.getField(player, "mOnBufferingUpdateListener")).onBufferingUpdate(player, 100));
            return info;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
    }

    /** Creates the surfaces of every SurfaceView on the activity's screen, as the display does. */
    public static void showSurfaces(Activity activity) {
        showSurfaces(activity.getWindow().getDecorView());
        settle();
    }

    private static void showSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view)
                    .getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showSurfaces(group.getChildAt(i));
            }
        }
    }

    /**
     * Runs the main looper until the app's HTTP requests and image downloads have been answered and
     * their replies handled.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!appWorkerBusy() && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The device's clock moves on while the app waits, so a video that has started gets
        // through its buffering.
        ShadowLooper.idleMainLooper(BUFFERING_MS, TimeUnit.MILLISECONDS);
    }

    /** True while an HttpComm request or an AsyncLoadImage download runs on a worker thread. */
    private static boolean appWorkerBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.torrono.kalaok.communication.HttpComm")
                        || name.startsWith("com.torrono.kalaok.AsyncLoadImage")) {
                    return true;
                }
            }
        }
        return false;
    }
}
