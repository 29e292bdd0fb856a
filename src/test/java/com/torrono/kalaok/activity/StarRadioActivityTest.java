/*
 * Drives the star radio screen under Robolectric and checks what its media player plays as
 * channels, pages, keys and buttons change. openRadio keeps the ActivityController so a test can
 * walk the activity through its lifecycle. It also fires the SurfaceView callbacks, which a test
 * repeats after the screen comes back from being stopped. Playback is read from the player with
 * AlbumActivityTest.playing, and press, started and text are borrowed from
 * PrivateListActivityTest. The counts and codes asserted (seven channels, five pages of seven
 * rows, six gallery entries, k0110, radio_01) depend on the server's catalog, and each test uses
 * its own device id.
 */
package com.torrono.kalaok.activity;

import static com.torrono.kalaok.activity.AlbumActivityTest.playing;
import static com.torrono.kalaok.activity.PrivateListActivityTest.press;
import static com.torrono.kalaok.activity.PrivateListActivityTest.started;
import static com.torrono.kalaok.activity.PrivateListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.TopicInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StarRadioActivityTest {

    /** Opens star radio from the home screen, as Screens.open does, keeping its controller. */
    private static ActivityController<starRadioActivity> openRadio(String device) {
        HomeActivity home = Screens.startHome(device);
        Screens.click(home, R.id.btnHomeBotton_2);
        // The intent that the home button started is built into the activity, and setup runs it
        // through create, start and resume.
        ActivityController<starRadioActivity> radio = Robolectric.buildActivity(starRadioActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Device.showSurfaces(radio.get());
        return radio;
    }

    /**
     * Rows hold only the page being shown, so row 0 is the first song of whatever page is current.
     */
    private static SongInfo song(starRadioActivity radio, int row) {
        return (SongInfo) ((AdapterView<?>) radio.findViewById(R.id.lvShow)).getAdapter().getItem(row);
    }

    private static void assertPlays(starRadioActivity radio, SongInfo song) {
        // A song counts as playing when the player's source equals its stero_media_url.
        assertEquals(song.stero_media_url, playing(radio.m_mediaPlayer));
    }

    @Test
    public void theChannelsAreButtonsAndAChannelsSongsPlayInTurnSevenListedAPage() {
        starRadioActivity radio = openRadio("tv-radio-1").get();
        LinearLayout channels = radio.findViewById(R.id.layoutType);
        assertEquals(7, channels.getChildCount());
        for (int i = 0; i < 7; i++) {
            // Channel buttons carry their TopicInfo as tag, with codes radio_01 to radio_07 in
            // order and the topic name as label.
            assertEquals("radio_0" + (i + 1), ((TopicInfo) channels.getChildAt(i).getTag()).topic_code);
            assertEquals(((TopicInfo) channels.getChildAt(i).getTag()).topic_name,
                    ((Button) channels.getChildAt(i)).getText().toString());
        }

        AdapterView<?> list = radio.findViewById(R.id.lvShow);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("1/5", text(radio, R.id.tvPageInfo));
        SongInfo first = song(radio, 0), second = song(radio, 1), third = song(radio, 2);
        assertEquals("1. " + first.media_name + "/" + first.singer_name, text(radio, R.id.tvSongInfo));
        assertPlays(radio, first);
        // Moving the clock past a song's length (Device.MEDIA_MS, 180000 ms, plus a second) lets
        // the first song finish. After that, the second song must play and its row must turn blue.
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        assertPlays(radio, second);
        TextView row = list.getChildAt(1).findViewById(R.id.tvSongInfo);
        assertEquals(Color.BLUE, row.getCurrentTextColor());

        // Next and previous step through the list one song at a time.
        Screens.click(radio, R.id.btnNextSong);
        assertPlays(radio, third);
        Screens.click(radio, R.id.btnFrontSong);
        assertPlays(radio, second);
        Screens.click(radio, R.id.btnFrontSong);
        assertPlays(radio, first);
        // before the first song comes the last, and the list follows it to the last page
        Screens.click(radio, R.id.btnFrontSong);
        // Stepping back from the first song moves the list to page 5 of 5, and next from that last
        // song wraps to page 1 and its first song.
        assertEquals("5/5", text(radio, R.id.tvPageInfo));
        assertPlays(radio, song(radio, list.getAdapter().getCount() - 1));
        Screens.click(radio, R.id.btnNextSong);
        assertEquals("1/5", text(radio, R.id.tvPageInfo));
        assertPlays(radio, first);

        // Row 3 is picked by touch. Digit key 5 then picks row index 4, so digit keys count rows
        // from one.
        press(list, 3);
        assertPlays(radio, song(radio, 3));
        Screens.key(radio, KeyEvent.KEYCODE_5);
        assertPlays(radio, song(radio, 4));

        // Text next and previous page the list. Two steps back from page 2 go to page 1 and then
        // wrap to page 5, and fast forward from page 5 wraps to page 1.
        Screens.click(radio, R.id.btnTextNext);
        assertEquals("2/5", text(radio, R.id.tvPageInfo));
        assertNotEquals(first, song(radio, 0));
        Screens.click(radio, R.id.btnTextFront);
        Screens.click(radio, R.id.btnTextFront);
        assertEquals("5/5", text(radio, R.id.tvPageInfo));
        Screens.key(radio, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("1/5", text(radio, R.id.tvPageInfo));
    }

    @Test
    public void anotherChannelListsAndPlaysItsOwnSongs() {
        starRadioActivity radio = openRadio("tv-radio-2").get();
        SongInfo before = song(radio, 0);
        LinearLayout channels = radio.findViewById(R.id.layoutType);
        channels.getChildAt(1).performClick();
        // Clicking a channel sends a request, so settle waits for its reply before the list is
        // read. The new channel starts on page 1 with its first song playing.
        Device.settle();
        assertNotEquals(before.media_code, song(radio, 0).media_code);
        assertEquals("1/5", text(radio, R.id.tvPageInfo));
        assertPlays(radio, song(radio, 0));
    }

    @Test
    public void thePlayingSongIsFavouritedAndTheVideoGoesFullScreenAndBack() {
        starRadioActivity radio = openRadio("tv-radio-3").get();
        Screens.click(radio, R.id.btnFavorite);
        // Favouriting the playing song must raise the favorite_add_success toast.
        assertEquals(radio.getString(R.string.favorite_add_success), ShadowToast.getTextOfLatestToast());

        // Full screen is left by the back key or by btnBack without finishing, and clicking the
        // video itself enters full screen again. A btnBack pressed while windowed then finishes
        // the activity.
        Screens.click(radio, R.id.btnAllScreen);
        assertFullScreen(radio, true);
        Screens.key(radio, KeyEvent.KEYCODE_BACK);
        assertFullScreen(radio, false);
        assertFalse(radio.isFinishing());
        Screens.click(radio, R.id.svShow);
        assertFullScreen(radio, true);
        Screens.click(radio, R.id.btnBack);
        assertFullScreen(radio, false);
        assertFalse(radio.isFinishing());
        Screens.click(radio, R.id.btnBack);
        assertTrue(radio.isFinishing());
    }

    private static void assertFullScreen(starRadioActivity radio, boolean full) {
        // Idles a second of main-looper time first, so that any delayed layout change has run
        // before the checks.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) radio.findViewById(R.id.svShow).getLayoutParams();
        // In full screen the video sits at 0,0 at 1280x720 and layoutTotalView is hidden.
        // Windowed, the video sits at 100,140 at 400x255.
        assertEquals(full ? "0,0 1280x720" : "100,140 400x255",
                lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
        assertEquals(full ? View.INVISIBLE : View.VISIBLE, radio.findViewById(R.id.layoutTotalView).getVisibility());
    }

    @Test
    public void theRecommendedGalleryOpensTheSongOrTopicItNames() {
        starRadioActivity radio = openRadio("tv-radio-4").get();
        AdapterView<?> gallery = radio.findViewById(R.id.gvShow);
        assertEquals(6, gallery.getAdapter().getCount());
        // Entry 0 names song k0110 and starts PlayMusicActivity with from_page star_radio. Entry 3
        // names topic radio_01 and starts SearchListActivity.
        press(gallery, 0);
        assertEquals(PlayMusicActivity.class.getName(), started(radio));
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(PlayMusicActivity.class.getName());
        assertEquals("k0110", param.get("action_value"));
        assertEquals("star_radio", param.get("from_page"));
        press(gallery, 3);
        assertEquals(SearchListActivity.class.getName(), started(radio));
        param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(SearchListActivity.class.getName());
        assertEquals("radio_01", param.get("topic_code"));
    }

    @Test
    public void afterAnotherScreenTheRadioGoesOnPlaying() {
        ActivityController<starRadioActivity> controller = openRadio("tv-radio-5");
        starRadioActivity radio = controller.get();
        SongInfo first = song(radio, 0);
        // A pause and resume in place must keep the same song playing.
        Screens.pauseAndResume(radio);
        assertPlays(radio, first);
        Screens.click(radio, R.id.btnToFavorite);
        assertEquals(PrivateListActivity.class.getName(), started(radio));
        // Leaving for the favourites screen and returning is played out on the controller, and the
        // surface callbacks are fired again before playback is checked.
        controller.pause().stop().restart().start().resume();
        Device.showSurfaces(radio);
        assertPlays(radio, first);
        // Next then plays row 1, which shows that the position in the list survived the return.
        Screens.click(radio, R.id.btnNextSong);
        assertPlays(radio, song(radio, 1));
    }
}
