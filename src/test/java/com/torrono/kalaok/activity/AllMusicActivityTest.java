/*
 * Robolectric tests drive the all-music screen, which is opened from the home screen's
 * btnHomeMiddle_5 button. They check the song lists chosen by character count, paging, playback
 * from a row or a number key, queueing, favouriting and the recommended gallery. Each test opens
 * the screen under its own device id. The helpers read the list adapter, the page label and the
 * next started activity, so the assertions look only at what the screen shows and launches.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.PlayingSongTable;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AllMusicActivityTest {

    /**
     * Clicks btnHomeMiddle_5 on a home screen started for the given device id; Screens does the
     * navigation.
     */
    private static AllMusicActivity open(String device) {
        return Screens.openFromHome(device, R.id.btnHomeMiddle_5, AllMusicActivity.class);
    }

    /**
     * Reads the row's SongInfo from the adapter rather than from a child view, so it also works
     * for rows that are not laid out.
     */
    private static SongInfo song(AllMusicActivity screen, int row) {
        return (SongInfo) ((AdapterView<?>) screen.findViewById(R.id.all_song_lv)).getAdapter().getItem(row);
    }

    /**
     * The label reads current/total, for example "2/7".
     */
    private static String page(AllMusicActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvPageinfo)).getText().toString();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a later launch; if
     * nothing was started, getComponent is called on null and throws NullPointerException.
     */
    private static String started(AllMusicActivity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachWordButtonListsTheSongsWithThatManyCharactersInTheirTitle() {
        AllMusicActivity screen = open("tv-all-1");
        int[] buttons = {R.id.btnWord1, R.id.btnWord2, R.id.btnWord3, R.id.btnWord4, R.id.btnWord5,
            R.id.btnWord6, R.id.btnWord7, R.id.btnWord8, R.id.btnWord9, R.id.btnWord10};
        // The one-character list is the one shown on open, so no button is clicked for words == 1;
        // every later pass clicks btnWordN and expects a new list back on page 1.
        for (int words = 1; words <= 10; words++) {
            if (words > 1) {
                Screens.click(screen, buttons[words - 1]);
            }
            AdapterView<?> list = screen.findViewById(R.id.all_song_lv);
            assertTrue(list.getAdapter().getCount() > 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                SongInfo song = song(screen, i);
                // codePointCount counts characters rather than UTF-16 units, so a three-character
                // title gives 3 even when one of its characters needs a surrogate pair.
                assertEquals(words, song.media_name.codePointCount(0, song.media_name.length()));
                assertEquals("words_num_song", song.from_page);
            }
            assertTrue(page(screen).startsWith("1/"));
        }
        // After the loop the list holds the ten-character songs; the first child row must show the
        // name and the singer joined by a slash.
        TextView first = (TextView) ((ListView) screen.findViewById(R.id.all_song_lv)).getChildAt(0)
                .findViewById(R.id.tvSongInfo);
        assertEquals(song(screen, 0).media_name + "/" + song(screen, 0).singer_name, first.getText().toString());
    }

    @Test
    public void pagesGoForwardAndBackAndToTheTypedPage() {
        AllMusicActivity screen = open("tv-all-2");
        Screens.click(screen, R.id.btnWord5);
        // Drops the leading "1/" and keeps the page count as text; this relies on a one-digit
        // current page, which holds right after a word button is clicked.
        String last = page(screen).substring(2);
        // At least three pages are needed so that next, fast-forward and back each land on a
        // different page.
        assertTrue(Integer.parseInt(last) >= 3);
        String first = song(screen, 0).media_code;

        // On the first page the back button leaves the page at 1 on this screen; it does not wrap
        // to the last page.
        Screens.click(screen, R.id.btnFrontPage);
        assertEquals("1/" + last, page(screen));
        Screens.click(screen, R.id.btnNextPage);
        assertEquals("2/" + last, page(screen));
        assertNotEquals(first, song(screen, 0).media_code);
        // The fast-forward media key turns to the next page, the same as the next button.
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("3/" + last, page(screen));
        Screens.click(screen, R.id.btnFrontPage);
        assertEquals("2/" + last, page(screen));

        EditText box = screen.findViewById(R.id.edtPage);
        box.setText(last);
        // While the page box has focus, fast-forward and digit 1 must leave the page at 2 and
        // start nothing.
        box.requestFocus();
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertEquals("2/" + last, page(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
        box.setText(last);
        // Go jumps to the typed page, so typing the page count reaches the last page.
        Screens.click(screen, R.id.btnGo);
        assertEquals(last + "/" + last, page(screen));
        // Next from the last page wraps to page 1, whose first song must match the one recorded
        // before paging began.
        Screens.click(screen, R.id.btnNextPage);
        assertEquals("1/" + last, page(screen));
        assertEquals(first, song(screen, 0).media_code);
    }

    @Test
    public void aSongPlaysFromItsRowOrItsNumberKeyAndIsQueuedOrKept() {
        AllMusicActivity screen = open("tv-all-3");
        ListView list = screen.findViewById(R.id.all_song_lv);
        // The playing table belongs to the Home singleton; each play and each queued song is
        // checked through it.
        PlayingSongTable queue = Home.getInstance().getHomeModel().m_playingTable;

        // Clicking the row's text plays row 0 at once: the player screen starts and the same
        // SongInfo object becomes the playing song.
        list.getChildAt(0).findViewById(R.id.tvSongInfo).performClick();
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(song(screen, 0), queue.getPlayingSong());
        // Digit keys count rows from one, so key 2 plays row index 1.
        Screens.key(screen, KeyEvent.KEYCODE_2);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(song(screen, 1), queue.getPlayingSong());

        // The sing button on row 2 adds the song to the queue instead of playing it, which the
        // toast and the queue contents confirm.
        list.getChildAt(2).findViewById(R.id.hot_commend_item_sing_ibtn).performClick();
        assertEquals("成功加入已点歌曲列表", ShadowToast.getTextOfLatestToast());
        assertTrue(queue.m_lstPlayingListSongs.contains(song(screen, 2)));

        list.getChildAt(3).findViewById(R.id.hot_commend_item_store_ibtn).performClick();
        // The favourite toast is read only after Device.settle(), while the queue toast above is
        // read straight after its click.
        Device.settle();
        assertEquals("成功收藏歌曲", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecommendedGalleryOpensItsSongsAndTopics() {
        AllMusicActivity screen = open("tv-all-4");
        Gallery gallery = screen.findViewById(R.id.gvShow);
        int count = gallery.getAdapter().getCount();
        assertTrue(count > 1);
        // The gallery opens with its middle item selected; with 5 items, integer division 5 / 2
        // gives position 2.
        assertEquals(count / 2, gallery.getSelectedItemPosition());
        boolean topic = false;
        for (int i = 0; i < count; i++) {
            RecommendInfo info = (RecommendInfo) gallery.getAdapter().getItem(i);
            // Clicks item i without passing a view, and uses the position as the id.
            gallery.performItemClick(null, i, i);
            String song = info.hashProperty.get("song_id");
            Map<?, ?> param;
            // A non-empty song_id sends the player the song's id and the words_num_song origin
            // through m_globalParam, keyed by the player's class name; any other item is a topic,
            // and the search list receives its topic_id as topic_code.
            if (song != null && song.length() > 0) {
                assertEquals(PlayMusicActivity.class.getName(), started(screen));
                param = (Map<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(PlayMusicActivity.class.getName());
                assertEquals(song, param.get("action_value"));
                assertEquals("words_num_song", param.get("from_page"));
            } else {
                assertEquals(SearchListActivity.class.getName(), started(screen));
                param = (Map<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(SearchListActivity.class.getName());
                assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
                topic = true;
            }
        }
        // At least one item must take the topic branch, so both kinds of launch are covered.
        assertTrue(topic);
    }
}
