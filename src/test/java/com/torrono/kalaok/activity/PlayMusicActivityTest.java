/*
 * Robolectric tests drive PlayMusicActivity from a home screen started under a device id. The
 * player is opened either from the home video or from a topic, and the tests then click, press
 * keys and run the main looper. They check the shadowed MediaPlayer, the playing queue, toasts and
 * popup windows. The helpers read the activity's package fields (m_mediaPlayer, m_handler,
 * m_vListParent, m_nQueryType) and the queue held in the Home singleton's model, so each assertion
 * sees the same objects the activity changes. The queue's head is the song playing, and next,
 * previous and end of song reorder or shrink the queue according to the play mode.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.PlayingSongTable;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicActivityTest {
    /**
     * Set by the open helpers, and reassigned after every navigation that opens a new player.
     */
    private HomeActivity home;
    private PlayMusicActivity player;

    /**
     * The video click stores a song id as action_value, and the opened player puts that song at
     * the queue head, as the first test checks.
     */
    private void openFromVideo(String id) {
        home = Screens.startHome(id);
        Screens.click(home, R.id.home_mv_sfv);
        player = Screens.open(home, PlayMusicActivity.class);
    }

    /**
     * The topic list fills the queue (30 songs in the second test) and the player starts its head.
     */
    private void openTopic(String id) {
        home = Screens.startHome(id);
        HomeController.showSongFromTopic(home, "hot_top_list", "special_topic");
        player = Screens.open(home, PlayMusicActivity.class);
    }

    /**
     * The queue lives in the model reached through Home.getInstance(), not in the activity, so
     * tests read and clear the same table the player uses.
     */
    private static PlayingSongTable table() {
        return Home.getInstance().getHomeModel().m_playingTable;
    }

    private static ArrayList<SongInfo> queue() {
        return table().getTable();
    }

    /**
     * Reads the real MediaPlayer out of the wrapper's m_mPlayer field by reflection and returns
     * its Robolectric shadow, which reports state and data source without any audio.
     */
    private ShadowMediaPlayer media() {
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(player.m_mediaPlayer, "m_mPlayer"));
    }

    /**
     * A song counts as playing only when the shadow is STARTED and its source is exactly this url;
     * callers pass stero_media_url or single_media_url to match the channel.
     */
    private void assertPlays(String url) {
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());
        assertEquals(DataSource.toDataSource(url), media().getDataSource());
    }

    /**
     * Accepts any position within 1000 ms of ms, so assertAt(pos + 32000) passes anywhere from pos
     * + 31000 to pos + 33000.
     */
    private void assertAt(int ms) {
        assertEquals(ms, player.m_mediaPlayer.getCurrentTime(), 1000);
    }

    /**
     * Clicks inside a popup or list container rather than an activity, then settles so the click's
     * effects are visible to the next assertion.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Device.settle();
    }

    /**
     * Latest popup recorded by the application shadow; null if none was ever shown, which the
     * offline test checks.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Runs the main looper one second past the stub media length, so the shadow completes the song
     * and the activity's end-of-song handling runs.
     */
    private static void endOfSong() {
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        Device.settle();
    }

    private String toast(int id) {
        return player.getString(id);
    }

    /**
     * Row i of the list popup's lvShow layout; its tvSongInfo child carries the row's SongInfo as
     * its tag, which rowSong reads.
     */
    private View row(int i) {
        return ((LinearLayout) player.m_vListParent.findViewById(R.id.lvShow)).getChildAt(i);
    }

    private SongInfo rowSong(int i) {
        return (SongInfo) row(i).findViewById(R.id.tvSongInfo).getTag();
    }

    private int rowCount() {
        return ((LinearLayout) player.m_vListParent.findViewById(R.id.lvShow)).getChildCount();
    }

    /**
     * Page label in the form current/total, such as "2/7".
     */
    private String page() {
        return ((TextView) player.m_vListParent.findViewById(R.id.tvPageInfo)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anEmptyQueueHintsAndASongIdPlaysThatSong() {
        home = Screens.startHome("tv-player-1");
        // Opening with no song id and an empty queue toasts the no-songs hint and leaves the
        // buffering layout hidden.
        HomeController.startActivity(home, PlayMusicActivity.class);
        player = Screens.open(home, PlayMusicActivity.class);
        assertEquals(toast(R.string.no_playlist_song), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.layoutBuffer).getVisibility());
        // With nothing played, Back finishes straight away rather than offering recommendations.
        Screens.click(player, R.id.btnBack);
        assertTrue(player.isFinishing());

        Screens.click(home, R.id.home_mv_sfv);
        // The video click stores the launch parameters in m_globalParam under the player's class
        // name; their action_value becomes the head song's media_code.
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(PlayMusicActivity.class.getName());
        player = Screens.open(home, PlayMusicActivity.class);
        assertEquals(param.get("action_value"), queue().get(0).media_code);
        assertPlays(queue().get(0).stero_media_url);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.layoutBuffer).getVisibility());
    }

    @Test
    public void aTopicPlaysItsSongsAndAChosenSongPlaysFirst() {
        openTopic("tv-player-2");
        // The topic queues 30 songs and plays index 0.
        assertEquals(30, queue().size());
        assertPlays(queue().get(0).stero_media_url);

        SongInfo chosen = queue().get(4);
        // The chosen song moves to the head as the same object, not a copy, hence assertSame.
        HomeController.showPlayFromSongInfo(home, chosen);
        player = Screens.open(home, PlayMusicActivity.class);
        assertSame(chosen, queue().get(0));
        assertPlays(chosen.stero_media_url);

        // a song whose source has sound alone plays too
        ReflectionHelpers.setField(media(), "videoWidth", 0);
        ReflectionHelpers.setField(media(), "videoHeight", 0);
        // With a zero video size on the shadow, Next must still reach STARTED on the new head's
        // url.
        Screens.click(player, R.id.btnNextSong);
        assertPlays(queue().get(0).stero_media_url);
    }

    @Test
    public void playPauseStopSeekAndFastForwardOrRewind() {
        openFromVideo("tv-player-3");
        // Start/pause toggles between PAUSED and STARTED; after Stop leaves the shadow IDLE, the
        // same button reloads and starts the head song.
        Screens.click(player, R.id.btnStartOrPause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, media().getState());
        Screens.click(player, R.id.btnStartOrPause);
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());
        Screens.click(player, R.id.btnStop);
        assertEquals(ShadowMediaPlayer.State.IDLE, media().getState());
        Screens.click(player, R.id.btnStartOrPause);
        assertPlays(queue().get(0).stero_media_url);

        // a timer tick gives the bar the song's length; the D-pad moves it and the song follows
        player.m_handler.sendEmptyMessage(0);
        Device.settle();
        // The tick, sent by hand rather than waited for, fills tvTotal with the song's length as
        // mm:ss.
        assertEquals("03:00", ((TextView) player.findViewById(R.id.tvTotal)).getText().toString());
        SeekBar bar = player.findViewById(R.id.sbShow);
        // The seek bar's max is the song length in milliseconds.
        assertEquals(Device.MEDIA_MS, bar.getMax());
        assertTrue(bar.requestFocus());
        // Right on the focused bar seeks forward; only a lower bound of 5000 ms is checked.
        Screens.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        int pos = player.m_mediaPlayer.getCurrentTime();
        assertTrue(pos >= 5000);

        // two presses forward (keys), one back (touch): 16 s each
        View forward = player.findViewById(R.id.btnFastForward);
        assertTrue(forward.requestFocus());
        // Two DOWN events followed by one UP on the focused fast-forward button count as two
        // steps: 2 × 16000 = 32000 ms past pos.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Device.settle();
        assertAt(pos + 32000);
        View reverse = player.findViewById(R.id.btnFastReverse);
        // One touch DOWN/UP on rewind steps back once: pos + 32000 − 16000 = pos + 16000.
        reverse.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        reverse.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Device.settle();
        assertAt(pos + 16000);
    }

    @Test
    public void nextPreviousAndTheEndOfASongFollowThePlayMode() {
        openTopic("tv-player-4");
        SongInfo first = queue().get(0);
        SongInfo second = queue().get(1);
        int n = queue().size();

        // In order mode, Next moves the old head to the tail, so with n songs the first one lands
        // at index n - 1 and the second plays.
        Screens.click(player, R.id.btnPlayModel);
        click(popup().getContentView(), R.id.btnRepeatOrder);
        assertEquals(toast(R.string.play_model_order), ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        Screens.click(player, R.id.btnNextSong);
        assertPlays(second.stero_media_url);
        assertSame(first, queue().get(n - 1));
        // Previous brings the first song back; when it ends, play moves to the second again and
        // the first returns to the tail.
        Screens.click(player, R.id.btnFrontSong);
        assertPlays(first.stero_media_url);
        endOfSong();
        assertPlays(second.stero_media_url);
        assertSame(first, queue().get(n - 1));

        Screens.click(player, R.id.btnPlayModel);
        // In single mode, end of song replays the same head and leaves the queue order alone.
        click(popup().getContentView(), R.id.btnRepeatSingle);
        assertEquals(toast(R.string.play_model_single), ShadowToast.getTextOfLatestToast());
        endOfSong();
        assertPlays(second.stero_media_url);
        assertSame(second, queue().get(0));

        Screens.click(player, R.id.btnPlayModel);
        // In follow mode, end of song removes the finished song, so the queue drops to n - 1 and
        // its new head plays.
        click(popup().getContentView(), R.id.btnNormalPlay);
        assertEquals(toast(R.string.play_model_follow), ShadowToast.getTextOfLatestToast());
        endOfSong();
        assertEquals(n - 1, queue().size());
        assertFalse(queue().contains(second));
        assertPlays(queue().get(0).stero_media_url);
    }

    @Test
    public void theSongGoesToFavouritesAndTheChannelSwitchesTracks() {
        openTopic("tv-player-5");
        SongInfo first = queue().get(0);
        // Store favourites the playing song for this device on the stub server.
        Screens.click(player, R.id.btnStore);
        assertEquals(toast(R.string.favorite_add_success), ShadowToast.getTextOfLatestToast());
        Screens.click(player, R.id.play_music_select_song);
        // The favourites list in the song menu must include the stored song's code among the rows
        // it shows.
        click(popup().getContentView(), R.id.btnFavorite);
        Set<String> favourites = new HashSet<>();
        for (int i = 0; i < rowCount(); i++) {
            favourites.add(rowSong(i).media_code);
        }
        assertTrue(favourites.contains(first.media_code));
        click(player.m_vListParent, R.id.btnListExit);

        // The channel checks only mean something if the song's stereo and single-track urls
        // differ.
        assertNotEquals(first.stero_media_url, first.single_media_url);
        // the device's player errs on a length asked while it prepares; the 1 s timer ticks then
        media().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.findViewById(R.id.btnSwitchChannel).performClick();
        // The click skips the settle, so this tick runs while the new source is still preparing;
        // the single-track url must still end up playing.
        player.m_handler.handleMessage(player.m_handler.obtainMessage());
        Device.settle();
        assertPlays(first.single_media_url);
        // The chosen channel carries over to the next song, and a second switch returns to stereo.
        Screens.click(player, R.id.btnNextSong);
        assertPlays(queue().get(0).single_media_url);
        Screens.click(player, R.id.btnSwitchChannel);
        assertPlays(queue().get(0).stero_media_url);
    }

    @Test
    public void theSongMenuListsPagesPlaysAndQueuesAndTheQueueTopsAndDeletes() {
        openFromVideo("tv-player-6");
        Screens.click(player, R.id.play_music_select_song);
        PopupWindow menu = popup();
        // Each menu button's list has query type index + 1, from favourites at 1 to children's
        // songs at 5.
        int[] lists = {R.id.btnFavorite, R.id.btnHotTop, R.id.btnNewTop, R.id.btnClassic, R.id.btnChild};
        Set<String> firsts = new HashSet<>();
        for (int i = 0; i < lists.length; i++) {
            click(menu.getContentView(), lists[i]);
            assertEquals(i + 1, player.m_nQueryType);
            assertTrue(page().startsWith("1/"));
            // Each list page holds one to five rows.
            assertTrue(rowCount() > 0 && rowCount() <= 5);
            firsts.add(rowSong(0).media_code);
            if (i < lists.length - 1) {
                // Back returns to the menu for the next list; the last list stays open for the
                // paging checks.
                click(player.m_vListParent, R.id.btnListBack);
            }
        }
        // Five different first songs show that each button loaded its own list.
        assertEquals(lists.length, firsts.size());
        assertTrue(menu.isShowing());

        // children's songs: next page, back, and from page 1 back round to the last
        String count = page().substring(2);
        // count assumes a one-digit current page, which holds on page 1: "1/7" gives "7".
        SongInfo top = rowSong(0);
        click(player.m_vListParent, R.id.btnNextPage);
        assertEquals("2/" + count, page());
        assertNotEquals(top.media_code, rowSong(0).media_code);
        click(player.m_vListParent, R.id.btnFrontPage);
        assertEquals("1/" + count, page());
        // Previous from page 1 wraps round to the last page.
        click(player.m_vListParent, R.id.btnFrontPage);
        assertEquals(count + "/" + count, page());

        // a song plays now; the others go to the queue
        SongInfo now = rowSong(0);
        // Tapping a song's name plays it at once as the queue head; the add button only appends.
        click(row(0), R.id.tvSongInfo);
        assertSame(now, queue().get(0));
        assertPlays(now.stero_media_url);
        click(player.m_vListParent, R.id.btnNextPage);
        for (int i = 0; i < rowCount(); i++) {
            click(row(i), R.id.btnListItemAdd);
        }
        // Adding every row of two pages grows the queue past six songs.
        assertEquals(toast(R.string.insert_playing_table_ok), ShadowToast.getTextOfLatestToast());
        click(player.m_vListParent, R.id.btnNextPage);
        for (int i = 0; i < rowCount(); i++) {
            click(row(i), R.id.btnListItemAdd);
        }
        int n = queue().size();
        assertTrue(n > 6);

        // the queue: its head can't move or go, the next can't move up; later rows can
        click(player.m_vListParent, R.id.btnListPlayingList);
        // The playing list shows the queue itself, with row 0 as the song playing.
        assertSame(queue().get(0), rowSong(0));
        assertFalse(shown(row(0), R.id.btnListItemTop) || shown(row(0), R.id.btnListItemDelete));
        assertFalse(shown(row(1), R.id.btnListItemTop));
        assertTrue(shown(row(1), R.id.btnListItemDelete) && !shown(row(1), R.id.btnListItemAdd));
        SongInfo lifted = rowSong(3);
        // Top moves a song to index 1, just behind the playing song, not to the head.
        click(row(3), R.id.btnListItemTop);
        assertSame(lifted, queue().get(1));
        // Rows on page 2 are past the first two, so both Top and Delete are offered.
        click(player.m_vListParent, R.id.btnNextPage);
        assertTrue(page().startsWith("2/"));
        assertTrue(shown(row(0), R.id.btnListItemTop) && shown(row(0), R.id.btnListItemDelete));
        SongInfo gone = rowSong(0);
        click(row(0), R.id.btnListItemDelete);
        assertFalse(queue().contains(gone));
        assertEquals(n - 1, queue().size());

        // Switch song drops the playing song, so the lifted one becomes the head and plays.
        click(player.m_vListParent, R.id.btnItemSwitchSong);
        assertSame(lifted, queue().get(0));
        assertPlays(lifted.stero_media_url);

        PopupWindow list = popup();
        // Song select closes the queue popup and returns to the menu, which stays open.
        click(player.m_vListParent, R.id.btnSongSelect);
        assertFalse(list.isShowing());
        assertTrue(menu.isShowing());
        click(menu.getContentView(), R.id.btnHotTop);
        // Exit from a list closes both the list popup and the menu.
        click(player.m_vListParent, R.id.btnListExit);
        assertFalse(popup().isShowing());
        assertFalse(menu.isShowing());
    }

    @Test
    public void backAfterASongOffersRecommendationsThatPlayStayOrLeave() {
        openFromVideo("tv-player-7");
        SongInfo played = queue().get(0);
        // Once a song has played, Back shows a recommendation popup; Cancel closes it and keeps
        // the player open.
        Screens.click(player, R.id.btnBack);
        PopupWindow offer = popup();
        assertTrue(offer.isShowing());
        click(offer.getContentView(), R.id.btnCancel);
        assertFalse(offer.isShowing());
        assertFalse(player.isFinishing());

        // The hardware Back key brings the offer back.
        Screens.key(player, KeyEvent.KEYCODE_BACK);
        offer = popup();
        LinearLayout rows = offer.getContentView().findViewById(R.id.lvShow);
        assertTrue(rows.getChildCount() > 1);
        // Here the rows carry the SongInfo as their own tag, unlike the song menu's tvSongInfo
        // child.
        SongInfo added = (SongInfo) rows.getChildAt(1).getTag();
        // Adding from the offer inserts the song at index 1, right behind the playing one.
        click(rows.getChildAt(1), R.id.btnListItemAdd);
        assertSame(added, queue().get(1));
        SongInfo chosen = (SongInfo) rows.getChildAt(0).getTag();
        assertNotEquals(played.media_code, chosen.media_code);
        // Tapping row 0's name closes the offer and plays a song other than the one just played.
        click(rows.getChildAt(0), R.id.tvSongInfo);
        assertFalse(offer.isShowing());
        assertPlays(chosen.stero_media_url);

        // the queue runs out at the end of its last song: the offer comes again
        while (!queue().isEmpty()) {
            // The loop ends only once completions have emptied the queue.
            endOfSong();
        }
        assertEquals(toast(R.string.no_playlist_song), ShadowToast.getTextOfLatestToast());
        offer = popup();
        assertTrue(offer.isShowing());
        // Sure on the offer finishes the player.
        click(offer.getContentView(), R.id.btnSure);
        assertTrue(player.isFinishing());
    }

    @Test
    public void offlineBackLeavesWithoutAsking() {
        openFromVideo("tv-player-8");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the player counts as offline: Back finishes at once with a
        // no-network toast and shows no popup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.click(player, R.id.btnBack);
        assertTrue(player.isFinishing());
        assertEquals(toast(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
        assertNull(popup());
    }
}
