/*
 * Tests for the opera screen, which Robolectric builds directly once the home screen is up, with
 * its surfaces shown through Device.showSurfaces. They check that the grid lists the image
 * recommendations and that the video recommendations play one after another through the screen's
 * player wrapper, advancing when a video ends. They also check what the full-screen, tile and
 * play-all actions start and store. start and clickTile are package-visible so that
 * OperaMoreActivityTest can reuse them, and the player parameters and the queue are read back from
 * the shared Home model.
 */
package com.torrono.kalaok.activity;

import static com.torrono.kalaok.activity.OrderedSongActivityTest.queue;
import static com.torrono.kalaok.activity.OrderedSongActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.GridView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OperaActivityTest {

    /** Starts the app, then the opera screen by name, as the host does. */
    static OperaActivity start(String id) {
        Screens.startHome(id);
        // The opera screen is built and set up directly, not reached through a home button.
        OperaActivity screen = Robolectric.buildActivity(OperaActivity.class).setup().get();
        Device.showSurfaces(screen);
        return screen;
    }

    /** Clicks the grid's first tile that names a song (or, with song false, that doesn't). */
    static RecommendInfo clickTile(OperaActivity screen, boolean song) {
        GridView grid = screen.findViewById(R.id.gvShow);
        for (int i = 0; i < grid.getCount(); i++) {
            RecommendInfo info = (RecommendInfo) grid.getItemAtPosition(i);
            // With song true this picks the first tile whose hashProperty has a song_id; with song
            // false it picks the first tile without one. If no tile matches, the loop ends and an
            // AssertionError is thrown.
            if (info.hashProperty.containsKey("song_id") == song) {
                // The click is given a freshly built view for position i, and Device.settle runs
                // before the tile is returned.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                Device.settle();
                return info;
            }
        }
        throw new AssertionError("no such tile");
    }

    private static DataSource playing(OperaActivity screen) {
        // The MediaPlayer sits in the wrapper's m_mPlayer field and is read by reflection. The
        // STARTED check fails on an idle or paused player before its data source is compared.
        ShadowMediaPlayer shadow = shadowOf((MediaPlayer) ReflectionHelpers.getField(screen.m_mediaPlayer, "m_mPlayer"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        return shadow.getDataSource();
    }

    private static String playParam(String key) {
        // The player's start parameters sit in m_globalParam as a HashMap keyed by
        // PlayMusicActivity's class name; this reads one entry of that map.
        return (String) ((HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(PlayMusicActivity.class.getName())).get(key);
    }

    @Test
    public void theGridAndTheLoopingVideosComeFromTheOperaRecommendations() {
        OperaActivity screen = start("tv-opera-1");
        GridView grid = screen.findViewById(R.id.gvShow);
        assertEquals(screen.m_recommendImage.recommend_info.length, grid.getCount());
        assertEquals("image", ((RecommendInfo) grid.getItemAtPosition(0)).show_type);
        RecommendInfo[] videos = screen.m_recommendVideo.recommend_info;
        int index = screen.m_nPlayIndex;
        // The index can run past the array, so it is taken modulo the video count: with 3 videos
        // and m_nPlayIndex 4, videos[1] must be playing.
        assertEquals(DataSource.toDataSource(videos[index % videos.length].element), playing(screen));
        // Idling past Device.MEDIA_MS plus a second lets the current video finish. The index must
        // then rise by exactly one and the next video must start.
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        assertEquals(index + 1, screen.m_nPlayIndex);
        assertEquals(DataSource.toDataSource(videos[(index + 1) % videos.length].element), playing(screen));

        // Full screen opens the player with the song_id of the video now playing (index + 1) as
        // action_value.
        Screens.click(screen, R.id.btnAllScreen);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertEquals(videos[(index + 1) % videos.length].hashProperty.get("song_id"), playParam("action_value"));
        // After a pause and resume, playback moves on to the video at index + 2 rather than
        // replaying the current one.
        Screens.pauseAndResume(screen);
        assertEquals(DataSource.toDataSource(videos[(index + 2) % videos.length].element), playing(screen));
    }

    @Test
    public void aTileOpensTheSongItNamesOrTheOperaList() {
        OperaActivity screen = start("tv-opera-2");
        RecommendInfo song = clickTile(screen, true);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertEquals(song.hashProperty.get("song_id"), playParam("action_value"));
        // A song tile tags its request with from_page "opera_song", while a tile without a song
        // opens the opera list screen instead.
        assertEquals("opera_song", playParam("from_page"));
        clickTile(screen, false);
        assertEquals(OperaMoreActivity.class.getName(), started(screen));
    }

    @Test
    public void playAllQueuesTheOperaSongsAndOpensThePlayer() throws Exception {
        OperaActivity screen = start("tv-opera-3");
        Screens.click(screen, R.id.btnAllPlay);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        // Up to 100 rows are fetched so that a longer opera list shows the queue capped at 30.
        // Every queued song must carry from_page "opera_more" and a non-empty stero_media_url.
        assertEquals(Math.min(30, OrderedSongActivityTest.songs("opera_list", 100).length), queue().size());
        for (SongInfo song : queue()) {
            assertEquals("opera_more", song.from_page);
            assertTrue(song.stero_media_url.length() > 0);
        }
    }
}
