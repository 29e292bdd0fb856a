/*
 * Holds shared checks for the song-list screens' tests, asking the server through the app's own
 * request objects and home interface rather than raw JSON. ask turns the callback interface into a
 * blocking call by letting Device.settle run the pending work and then reading the captured reply.
 * Most other helpers build on page, shown and codes: they compare media codes, not objects,
 * between what the server returns and what a list adapter holds. The assert helpers read the
 * started intents and the home model's global parameter map; assertStarted consumes the next
 * intent, so calls must follow the order in which screens were opened.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.FavoriteQueryResponse;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.stubs.Device;
import com.torrono.kalaok.utils.MusicPlayer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.ToIntFunction;

/** Checks shared by the song-list screens' tests; the server is asked through the app's own requests. */
final class SongListsKit {
    private SongListsKit() {
    }

    /**
     * The reply sits in a one-element array because the anonymous listener can only write to a
     * captured final variable. Any exception fails the test, and if settling delivers no reply the
     * null check fails. The int that send returns is ignored.
     */
    private static String ask(ToIntFunction<OnHttpPostListener> send) {
        String[] reply = new String[1];
        send.applyAsInt(new OnHttpPostListener() {
            public void onHttpRespondContent(int command, int code, String content) {
                reply[0] = content;
            }

            public void onException(int command, Exception exe) {
                throw new AssertionError(exe);
            }
        });
        Device.settle();
        assertNotNull(reply[0]);
        return reply[0];
    }

    /** The page the server gives for a topic and spell key. */
    static SongListQueryResponse page(String topic, String spell, int page, int rows) {
        // Asks as the home model's current user with the high-speed ts_gq format, and requires
        // result 0.
        SongListQueryRequest req = new SongListQueryRequest();
        req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
        req.topic_code = topic;
        req.spell_key = spell;
        req.media_format = new GeneralMediaFormatRequest();
        req.media_format.code_speed = "high";
        req.media_format.format = "ts_gq";
        req.pageRequest = new PageRequest();
        req.pageRequest.page_code = page;
        req.pageRequest.page_row = rows;
        SongListQueryResponse rsp = new SongListQueryResponse();
        JSONParser.parse(ask(l -> Home.getInstance().getHomeInterface().MusicSongListQuery(req, l)), rsp);
        assertEquals(0, rsp.result);
        return rsp;
    }

    static RecommendInfo[] recommend(String page, int area, String type) {
        // Requests recommendations at the 1280_720 resolution; an empty answer fails the caller's
        // test here.
        RecommendRequest req = new RecommendRequest();
        req.recommend_page = page;
        req.recommend_area = area;
        req.type = type;
        req.resolution = "1280_720";
        RecommendResponse rsp = new RecommendResponse();
        JSONParser.parse(ask(l -> Home.getInstance().getHomeInterface().FormGetRecommend(req, l)), rsp);
        assertTrue(rsp.recommend_info.length > 0);
        return rsp.recommend_info;
    }

    static List<String> favouriteSongs() {
        // Reads the current user's favourite songs with a blank media format, at most 100 of them
        // on page 1, as media codes.
        FavoriteQueryRequest req = new FavoriteQueryRequest();
        req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
        req.type = "song";
        req.media_format = new GeneralMediaFormatRequest();
        req.pageRequest = new PageRequest();
        req.pageRequest.page_code = 1;
        req.pageRequest.page_row = 100;
        FavoriteQueryResponse rsp = new FavoriteQueryResponse();
        JSONParser.parse(ask(l -> Home.getInstance().getHomeInterface().FavoriteQuery(req, l)), rsp);
        return codes(rsp.songs_info);
    }

    /**
     * Maps songs to media codes so that lists from separate replies can be compared by content.
     */
    static List<String> codes(SongInfo[] songs) {
        List<String> codes = new ArrayList<>();
        for (SongInfo song : songs) {
            codes.add(song.media_code);
        }
        return codes;
    }

    /** The songs the list shows. */
    static SongInfo[] shown(Activity screen, int listId) {
        // Reads every adapter item, not only the visible rows.
        AdapterView<?> list = screen.findViewById(listId);
        SongInfo[] songs = new SongInfo[list.getAdapter().getCount()];
        for (int i = 0; i < songs.length; i++) {
            songs[i] = (SongInfo) list.getAdapter().getItem(i);
        }
        return songs;
    }

    /** The list shows page p of the topic as the server gives it, and the page label says so. */
    static SongListQueryResponse assertShows(Activity screen, int listId, String topic, String spell, int p, int rows) {
        // Fetches the same page again and compares codes, the label "p/page_count", and each shown
        // song's from_page, which must equal the topic.
        SongListQueryResponse expected = page(topic, spell, p, rows);
        assertEquals(codes(expected.songs_info), codes(shown(screen, listId)));
        assertEquals(p + "/" + expected.pageResponse.page_count, text(screen, R.id.tvPageInfo));
        for (SongInfo song : shown(screen, listId)) {
            assertEquals(topic, song.from_page);
        }
        return expected;
    }

    static void click(View row, int id) {
        // Settles after the click so any request it triggers has answered before the caller
        // checks.
        row.findViewById(id).performClick();
        Device.settle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static List<SongInfo> queue() {
        // Returns the model's live list, so later changes to the queue show through it.
        return Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs;
    }

    static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each check sees the next screen
        // opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Plays, queues and favourites the song of row 1 through the row's own buttons. */
    static void assertRowPlaysQueuesAndFavourites(Activity screen, int listId, String queued, String favoured) {
        // Children are indexed from the first visible row, so position 1 is child 1 minus that
        // offset; with the list at the top this is child 1.
        AdapterView<?> list = screen.findViewById(listId);
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        SongInfo song = (SongInfo) list.getAdapter().getItem(1);
        // The row label is "song/singer".
        assertEquals(song.media_name + "/" + song.singer_name,
                ((TextView) row.findViewById(R.id.hot_commend_item_song_name_tv)).getText().toString());

        // Clicking the name opens the player with the song at the head of the queue.
        click(row, R.id.hot_commend_item_song_name_tv);
        assertStarted(screen, PlayMusicActivity.class);
        assertSame(song, queue().get(0));

        // The sing button on row 2 appends to the end of the queue, shows the queued toast, and
        // opens no screen.
        SongInfo other = (SongInfo) list.getAdapter().getItem(2);
        row = list.getChildAt(2 - list.getFirstVisiblePosition());
        click(row, R.id.hot_commend_item_sing_ibtn);
        assertSame(other, queue().get(queue().size() - 1));
        assertEquals(queued, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Favouriting row 2's song adds it to the favourites read from the server, which must not
        // hold it beforehand.
        assertTrue(!favouriteSongs().contains(other.media_code));
        click(row, R.id.hot_commend_item_store_ibtn);
        assertEquals(favoured, ShadowToast.getTextOfLatestToast());
        assertTrue(favouriteSongs().contains(other.media_code));
    }

    /** Digit keys play rows 1..9 and 0 the tenth; keys go to the page box while it has focus. */
    static void assertDigitKeysPlayRows(Activity screen, SongInfo[] rows) {
        // The digit 3 plays rows[2]. The digit 0 plays rows[9] only when at least ten rows exist;
        // otherwise nothing starts.
        Screens.key(screen, KeyEvent.KEYCODE_3);
        assertStarted(screen, PlayMusicActivity.class);
        assertSame(rows[2], queue().get(0));
        Screens.key(screen, KeyEvent.KEYCODE_0);
        if (rows.length > 9) {
            assertStarted(screen, PlayMusicActivity.class);
            assertSame(rows[9], queue().get(0));
        } else {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        SongInfo playing = queue().get(0);
        // With the page box focused, the digit 1 neither opens a screen nor changes the head of
        // the queue.
        screen.findViewById(R.id.edtPage).requestFocus();
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertSame(playing, queue().get(0));
    }

    /** The recommended videos loop in the player; a click on the video opens the one shown. */
    static void assertVideosLoopAndOpen(Activity screen, MusicPlayer player, RecommendInfo[] videos, String fromPage) {
        // Letting the looper idle past Device.MEDIA_MS ends one video and starts the next,
        // wrapping at the end; with 3 videos, index 2 is followed by 0.
        int now = playing(player, videos);
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        int next = playing(player, videos);
        assertEquals((now + 1) % videos.length, next);
        Screens.click(screen, R.id.svShow);
        assertOpens(screen, videos[next], fromPage);
        // paused under a window that leaves its surface, the screen plays the next video once back
        Screens.pauseAndResume(screen);
        // After the pause, the player is read back from the screen's m_mediaPlayer field, and the
        // video after the one shown before must be playing.
        assertEquals((next + 1) % videos.length, playing(ReflectionHelpers.getField(screen, "m_mediaPlayer"), videos));
    }

    private static int playing(MusicPlayer player, RecommendInfo[] videos) {
        // The playing source is read from DataSource's private dataSource field and matched
        // against each recommendation's element.
        MediaPlayer media = ReflectionHelpers.getField(player, "m_mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        String source = ReflectionHelpers.getField(shadowOf(media).getDataSource(), "dataSource");
        for (int i = 0; i < videos.length; i++) {
            if (videos[i].element.equals(source)) {
                return i;
            }
        }
        throw new AssertionError("not a recommended video: " + source);
    }

    /** The screen opened the song or the topic that a recommendation names. */
    static void assertOpens(Activity screen, RecommendInfo info, String fromPage) {
        // Entries are removed from the parameter map once checked, so a later check cannot pass on
        // an earlier screen's parameters. A song_id opens the player with that id and the page
        // name; anything else opens the search list with the topic_id as topic_code.
        HashMap<String, Object> params = Home.getInstance().getHomeModel().m_globalParam;
        String song = info.hashProperty.get("song_id");
        if (song != null) {
            assertStarted(screen, PlayMusicActivity.class);
            HashMap<?, ?> param = (HashMap<?, ?>) params.remove(PlayMusicActivity.class.getName());
            assertEquals(song, param.get("action_value"));
            assertEquals(fromPage, param.get("from_page"));
        } else {
            assertStarted(screen, SearchListActivity.class);
            HashMap<?, ?> param = (HashMap<?, ?>) params.remove(SearchListActivity.class.getName());
            assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
        }
    }

    /** The Go button with a blank page box leaves the page and the box as they are. */
    static void assertBlankGoRefused(Activity screen) {
        // Compares the first shown song by identity, so any reload of the list fails the check,
        // even with the same songs.
        SongInfo first = shown(screen, R.id.lvShow)[0];
        type(screen, R.id.edtPage, "");
        Screens.click(screen, R.id.btnGo);
        assertSame(first, shown(screen, R.id.lvShow)[0]);
        assertEquals("", text(screen, R.id.edtPage));
    }

    /** The gallery gvShow shows the recommended images, the middle one selected, and each opens what it names. */
    static void assertGalleryOpens(Activity screen, RecommendInfo[] images, String fromPage) {
        // The middle image is selected at the start; with 5 images this is position 2. Each image
        // is then clicked through a fresh view from the adapter and must open what it names.
        Gallery gallery = screen.findViewById(R.id.gvShow);
        assertEquals(images.length, gallery.getCount());
        assertEquals(images.length / 2, gallery.getSelectedItemPosition());
        for (int i = 0; i < images.length; i++) {
            RecommendInfo info = (RecommendInfo) gallery.getItemAtPosition(i);
            assertEquals(images[i].element, info.element);
            gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
            assertOpens(screen, info, fromPage);
        }
    }
}
