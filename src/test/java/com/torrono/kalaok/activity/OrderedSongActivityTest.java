/*
 * Tests for the play-queue screen, plus static helpers that the other screen tests import.
 * favourites and songs query the server through Screens.ask, queue reads the shared playing table
 * from the Home model, started reports the class of the next started activity, and text reads a
 * TextView. open starts home, optionally fills the queue with the first n hot-list songs, then
 * reaches this screen through the home screen's seventh middle button. The tests cover nine rows
 * to a page with wrap-around, clamping of typed pages, an empty queue, playing by row and digit
 * key, the row buttons, remote focus movement, the recommendation gallery and navigation.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderedSongActivityTest {

    /** The user's favourite songs as the server holds them. */
    static String favourites() throws Exception {
        // This queries the current user's song favourites, first page of up to 100 rows, and
        // returns the raw reply as a string for callers to search.
        return Screens.ask("favorite/query", "user_id", Home.getInstance().getHomeModel().m_user_info.user_id,
                "type", "song", "code_speed", "high", "format", "ts_gq", "page_code", 1, "page_row", 100).toString();
    }

    static List<SongInfo> queue() {
        return Home.getInstance().getHomeModel().m_playingTable.getTable();
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls report
        // successive starts and return null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first rows songs of a topic, as the server lists them. */
    static SongInfo[] songs(String topic, int rows) throws Exception {
        // The songs are parsed from a list query with a blank spell key, so the topic is
        // unfiltered.
        SongListQueryResponse rsp = new SongListQueryResponse();
        JSONParser.parse(Screens.ask("music/query_list", "user_id", "x", "topic_code", topic, "spell_key", "",
                "code_speed", "high", "format", "ts_gq", "page_code", 1, "page_row", rows).toString(), rsp);
        return rsp.songs_info;
    }

    /** Starts the app, queues the first n songs of the hot list, opens the queue from the home screen. */
    private static OrderedSongActivity open(String id, int n) throws Exception {
        HomeActivity home = Screens.startHome(id);
        // With n of 0 the queue stays empty. After adding, a size of exactly n shows the queue
        // started empty and took every song.
        if (n > 0) {
            for (SongInfo song : songs("hot_top_list", n)) {
                Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
            }
            assertEquals(n, queue().size());
        }
        Screens.click(home, R.id.btnHomeMiddle_7);
        return Screens.open(home, OrderedSongActivity.class);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.orderedf_song_lv);
    }

    private static View row(Activity screen, int position) {
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    @Test
    public void theQueueShowsNineSongsToAPageAndPagesRound() throws Exception {
        OrderedSongActivity screen = open("tv-queue-1", 20);
        // 20 songs at nine per page give 3 pages, and the last page holds 20 - 18 = 2 rows.
        assertEquals("1/3", text(screen.getWindow().getDecorView(), R.id.tvPage));
        assertEquals(9, list(screen).getCount());
        SongInfo first = queue().get(0);
        assertEquals("1", text(row(screen, 0), R.id.tvSeralNo));
        assertEquals(first.media_name + "/" + first.singer_name, text(row(screen, 0), R.id.tvSongInfo));

        // A step of 0 means the fast-forward key. The route is 2/3, 3/3 with 2 rows, next wraps to
        // 1/3, front wraps back to 3/3, then 2/3.
        Object[][] steps = {{R.id.btnNext, "2/3", 9}, {0, "3/3", 2}, {R.id.btnNext, "1/3", 9},
            {R.id.btnFront, "3/3", 2}, {R.id.btnFront, "2/3", 9}};
        for (Object[] step : steps) {
            if ((Integer) step[0] == 0) {
                Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
            } else {
                Screens.click(screen, (Integer) step[0]);
            }
            assertEquals(step[1], text(screen.getWindow().getDecorView(), R.id.tvPage));
            assertEquals(step[2], list(screen).getCount());
        }
        // Page 2 starts at queue index 9, just after the nine rows of page 1.
        assertSame(queue().get(9), list(screen).getItemAtPosition(0));
    }

    @Test
    public void goToPageClampsOutOfRangeNumbersAndTakesBlankAsPageOne() throws Exception {
        OrderedSongActivity screen = open("tv-queue-2", 20);
        // 99 clamps to the last page, while blank, -2 and 0 give page 1. The "3" entries in
        // between move the page away first, so each clamp to 1 shows a real change.
        String[][] cases = {{"2", "2/3"}, {"99", "3/3"}, {"", "1/3"}, {"3", "3/3"}, {"-2", "1/3"}, {"3", "3/3"}, {"0", "1/3"}};
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.etPage)).setText(c[0]);
            Screens.click(screen, R.id.btnGo);
            // The typed input is passed as the assertion message so a failure names the input.
            assertEquals(c[0], c[1], text(screen.getWindow().getDecorView(), R.id.tvPage));
        }
    }

    @Test
    public void anEmptyQueueShowsNoPageAndItsDigitKeysPlayNothing() throws Exception {
        OrderedSongActivity screen = open("tv-queue-3", 0);
        // An empty queue shows "0/0". Digit keys start nothing, and next leaves the label
        // unchanged.
        assertEquals("0/0", text(screen.getWindow().getDecorView(), R.id.tvPage));
        assertEquals(0, list(screen).getCount());
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertNull(started(screen));
        Screens.click(screen, R.id.btnNext);
        assertEquals("0/0", text(screen.getWindow().getDecorView(), R.id.tvPage));
    }

    @Test
    public void aRowOrADigitKeyPlaysThatSongFirstAndComingBackShowsTheQueueAnew() throws Exception {
        OrderedSongActivity screen = open("tv-queue-4", 10);
        SongInfo third = queue().get(2);
        // Clicking a row's song text starts the player and moves that song to the head of the
        // queue.
        row(screen, 2).findViewById(R.id.tvSongInfo).performClick();
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(third, queue().get(0));

        // With 10 songs, page 2 holds one row (index 9). Key 1 plays it, and key 2 finds no second
        // row, so nothing starts.
        Screens.click(screen, R.id.btnNext);
        SongInfo tenth = queue().get(9);
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(tenth, queue().get(0));
        Screens.key(screen, KeyEvent.KEYCODE_2);
        assertNull(started(screen));

        // switchSong changes the queue while the screen is paused. On resume the screen must show
        // the queue as it now stands: one page of nine rows headed by the queue's first song.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        Home.getInstance().getHomeModel().m_playingTable.switchSong();
        instrumentation.callActivityOnResume(screen);
        assertEquals("1/1", text(screen.getWindow().getDecorView(), R.id.tvPage));
        assertEquals(9, list(screen).getCount());
        assertSame(queue().get(0), list(screen).getItemAtPosition(0));
    }

    @Test
    public void aRowIsDeletedMovedUpToPlayNextOrFavourited() throws Exception {
        OrderedSongActivity screen = open("tv-queue-5", 10);
        SongInfo fifth = queue().get(4);
        SongInfo head = queue().get(0);
        // btnFirst moves a row's song to position 1, right behind the head. Used on row 0, it
        // leaves the head where it is.
        row(screen, 4).findViewById(R.id.btnFirst).performClick();
        assertSame(fifth, queue().get(1));
        assertSame(fifth, list(screen).getItemAtPosition(1));
        row(screen, 0).findViewById(R.id.btnFirst).performClick();
        assertSame(head, queue().get(0));

        // Page 2's only row is queue index 9. Deleting it leaves nine songs, which fit on one
        // page.
        Screens.click(screen, R.id.btnNext);
        SongInfo last = queue().get(9);
        row(screen, 0).findViewById(R.id.btnDelete).performClick();
        assertFalse(queue().contains(last));
        assertEquals(9, queue().size());
        assertEquals("1/1", text(screen.getWindow().getDecorView(), R.id.tvPage));
        assertEquals(9, list(screen).getCount());

        SongInfo song = queue().get(3);
        assertFalse(favourites().contains(song.media_code));
        // Device.settle runs before the toast and server checks are made.
        row(screen, 3).findViewById(R.id.btnStore).performClick();
        Device.settle();
        assertEquals("成功收藏歌曲", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().contains(song.media_code));
    }

    /** True if the main looper idles within a bounded number of tasks. */
    private static boolean settles() {
        // The cap of 1000 tasks makes a looper that keeps posting work fail the assertion instead
        // of hanging the test.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    @Test
    public void theRemoteMovesOntoAndOverTheRowsShowingTheirButtonsAndTheListSettles() throws Exception {
        // Touch mode is turned off so that key events move focus onto the list rows, as with a
        // remote.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        OrderedSongActivity screen = open("tv-queue-8", 5);
        list(screen).requestFocus();
        assertTrue(settles());
        // Each down press is followed by an up press and a settle. Two presses from the first row
        // reach the third row, index 2.
        for (int down = 0; down < 2; down++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            assertTrue(settles());
        }
        // m_vSongSelected is the row the screen marks as selected, and its tvSongInfo tag must be
        // the song queued at index 2.
        View row = screen.m_vSongSelected;
        assertSame(queue().get(2), row.findViewById(R.id.tvSongInfo).getTag());
        for (int id : new int[] {R.id.btnFirst, R.id.btnStore, R.id.btnDelete}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
    }

    @Test
    public void theGalleryShowsTheReadySongRecommendationsAndOpensTheSong() throws Exception {
        // The selected view's background must differ in width from the default placeholder,
        // showing that a loaded image replaced it.
        OrderedSongActivity screen = open("tv-queue-6", 0);
        Gallery gallery = screen.findViewById(R.id.gvShow);
        assertTrue(gallery.getCount() > 0);
        Bitmap shown = ((BitmapDrawable) gallery.getSelectedView().getBackground()).getBitmap();
        Bitmap placeholder = ((BitmapDrawable) screen.getDrawable(R.drawable.chorus_recommend_item_default)).getBitmap();
        assertNotEquals(placeholder.getWidth(), shown.getWidth());
        int position = 0;
        RecommendInfo info = (RecommendInfo) gallery.getItemAtPosition(position);
        // The walk stops at the first recommendation that names a song_id.
        while (info.hashProperty.get("song_id") == null) {
            info = (RecommendInfo) gallery.getItemAtPosition(++position);
        }
        gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(PlayMusicActivity.class.getName());
        assertEquals(info.hashProperty.get("song_id"), param.get("action_value"));
        // A gallery click tags its request with from_page "ready_song".
        assertEquals("ready_song", param.get("from_page"));
    }

    @Test
    public void theNavigationButtonsOpenTheirScreensAndBackLeaves() throws Exception {
        OrderedSongActivity screen = open("tv-queue-7", 0);
        // Each button is paired with the screen it must start. btnToReady starts this same class
        // again, and each click is checked before the next.
        Object[][] buttons = {{R.id.btnToReady, OrderedSongActivity.class}, {R.id.btnToPlay, PlayMusicActivity.class},
            {R.id.btnToPlayCircle, PlayMusicActivity.class}, {R.id.btnToFavorite, PrivateListActivity.class},
            {R.id.btnToHotCommend, HotCommendActivity.class}, {R.id.btnToSinger, SingerActivity.class},
            {R.id.btnToSpell, SpellActivity.class}, {R.id.btnToAll, AllMusicActivity.class},
            {R.id.btnHelp, HelpActivity.class}};
        for (Object[] button : buttons) {
            Screens.click(screen, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), started(screen));
        }
        Screens.click(screen, R.id.btnBack);
        assertTrue(screen.isFinishing());
    }
}
