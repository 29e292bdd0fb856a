/*
 * Tests the single-song playback screen by starting the home screen, building the activity, and
 * reporting its surfaces through Device.showSurfaces. The song and player are private fields
 * reached by reflection, and playing checks that the player's MediaPlayer is started before
 * returning the source it plays. Each test compares that source with the stereo or single-track
 * URL of the current song, across pause and resume, surface loss, song switches, song completion
 * and channel changes.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;
import com.torrono.kalaok.utils.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayActivityTest {

    private static SinglePlayActivity start(String id) {
        Screens.startHome(id);
        // setup drives the activity through create, start and resume before surfaces are reported.
        SinglePlayActivity screen = Robolectric.buildActivity(SinglePlayActivity.class).setup().get();
        Device.showSurfaces(screen);
        return screen;
    }

    private static SongInfo song(SinglePlayActivity screen) {
        return ReflectionHelpers.getField(screen, "m_song");
    }

    private static MusicPlayer player(SinglePlayActivity screen) {
        return ReflectionHelpers.getField(screen, "m_player");
    }

    /** What plays, once the player has started it. */
    private static DataSource playing(SinglePlayActivity screen) {
        // Reaches the MediaPlayer inside MusicPlayer's m_mPlayer field. The state check makes
        // every caller also prove that playback has started.
        ShadowMediaPlayer shadow = shadowOf((MediaPlayer) ReflectionHelpers.getField(player(screen), "m_mPlayer"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        return shadow.getDataSource();
    }

    @Test
    public void aRandomSongPlaysFromTheServersHost() {
        SinglePlayActivity screen = start("tv-single-1");
        SongInfo song = song(screen);
        assertFalse(song.media_code.isEmpty());
        assertEquals(DataSource.toDataSource(song.stero_media_url), playing(screen));
        // The URL must use the server host, with its dots escaped for the regex, and a .ts path
        // under /mobile/iptv_ts. The URL itself is the failure message.
        assertTrue(song.stero_media_url, song.stero_media_url.matches(
                "http://" + KalaOKProtocol.SERVER_HOST.replace(".", "\\.") + "/mobile/iptv_ts/112304000\\d{3}\\.ts"));
        // The buffering text is set, but its layout stays hidden once playback has started.
        assertEquals("正在连接服务器......", ((TextView) screen.findViewById(R.id.tvBuffer)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layoutBuffer).getVisibility());

        // back from a pause, the next song plays on the surface that stayed, or on the new one
        Screens.pauseAndResume(screen);
        // A plain pause and resume keeps the surface and plays the current song again.
        assertEquals(DataSource.toDataSource(song(screen).stero_media_url), playing(screen));
        // This pause destroys the surface as well. The callbacks are copied first so the loop
        // stays valid if one removes itself from the holder.
        Instrumentation device = ShadowInstrumentation.getInstrumentation();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.svPlay)).getFakeSurfaceHolder();
        device.callActivityOnPause(screen);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        device.callActivityOnResume(screen);
        Device.settle();
        // With no surface, nothing plays after resume until Device.showSurfaces reports one again.
        assertFalse(player(screen).isPlaying());
        Device.showSurfaces(screen);
        assertEquals(DataSource.toDataSource(song(screen).stero_media_url), playing(screen));
    }

    @Test
    public void switchAndTheEndOfASongFetchTheNextOneAndBackLeaves() {
        SinglePlayActivity screen = start("tv-single-2");
        SongInfo first = song(screen);
        // btnSwich replaces m_song with a new object; assertNotSame compares identity, not
        // content.
        Screens.click(screen, R.id.btnSwich);
        SongInfo second = song(screen);
        assertNotSame(first, second);
        assertEquals(DataSource.toDataSource(second.stero_media_url), playing(screen));

        // Idles the main looper past Device.MEDIA_MS so the current song completes, which fetches
        // and plays another.
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        Device.settle();
        assertNotSame(second, song(screen));
        assertEquals(DataSource.toDataSource(song(screen).stero_media_url), playing(screen));

        // Back finishes the screen.
        Screens.click(screen, R.id.btnBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theChannelButtonSwitchesToTheSingleTrackAndBackAndTheNextSongKeepsIt() {
        SinglePlayActivity screen = start("tv-single-3");
        // The channel button switches to the single-track URL on the left channel; the next song
        // keeps that mode until the button switches back to stereo.
        Screens.click(screen, R.id.btnChannel);
        assertEquals(DataSource.toDataSource(song(screen).single_media_url), playing(screen));
        assertEquals(MusicPlayer.CHANNEL_LEFT, player(screen).getChannel());
        Screens.click(screen, R.id.btnSwich);
        SongInfo song = song(screen);
        assertFalse(song.single_media_url.isEmpty());
        assertEquals(DataSource.toDataSource(song.single_media_url), playing(screen));
        Screens.click(screen, R.id.btnChannel);
        assertEquals(DataSource.toDataSource(song.stero_media_url), playing(screen));
        assertEquals(MusicPlayer.CHANNEL_STEREO, player(screen).getChannel());
    }
}
