/*
 * Robolectric tests for SearchListActivity as the spell search screen opens it. A typed key is
 * searched, and the tests then page through the results, play, queue or favourite a row, open the
 * recommended gallery and check a search with no songs. Where the screen's data must match the
 * server, the test asks the stub server the same question through Screens.ask and compares the
 * answers. Started activities are read from the Robolectric shadow, and the queue and launch
 * parameters from the Home singleton's model.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    /** The song list that the spell search screen opens for the typed key. */
    private static SearchListActivity search(String device, String key) {
        // Home middle button 4 leads to the spell screen; the key typed into its box picks the
        // songs the list shows.
        SpellActivity spell = Screens.openFromHome(device, R.id.btnHomeMiddle_4, SpellActivity.class);
        ((EditText) spell.findViewById(R.id.spell_search_et)).setText(key);
        Screens.click(spell, R.id.btnSearch);
        return Screens.open(spell, SearchListActivity.class);
    }

    private static SongInfo song(SearchListActivity list, int row) {
        return (SongInfo) ((AdapterView<?>) list.findViewById(R.id.lvShow)).getAdapter().getItem(row);
    }

    private static String page(SearchListActivity list) {
        return ((TextView) list.findViewById(R.id.tvPageInfo)).getText().toString();
    }

    /**
     * Throws NullPointerException if nothing was started, so callers use it only where a start is
     * expected.
     */
    private static String started(SearchListActivity list) {
        return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pagesWrapAroundAndTheGoToBoxKeepsToTheRange() throws Exception {
        SearchListActivity list = search("tv-list-1", "");
        // substring(2) drops "1/" from the first page's label: "1/12" gives "12".
        String last = page(list).substring(2);
        int count = Integer.parseInt(last);
        // At least five pages are needed for the go-to box to reach page 5.
        assertTrue(count >= 5);

        Screens.click(list, R.id.btnNextPage);
        assertEquals("2/" + last, page(list));
        // Two presses back from page 2 pass page 1 and wrap round to the last page.
        Screens.click(list, R.id.btnFrontPage);
        Screens.click(list, R.id.btnFrontPage);
        assertEquals(last + "/" + last, page(list));
        Screens.click(list, R.id.btnNextPage);
        assertEquals("1/" + last, page(list));
        // Fast-forward acts like Next.
        Screens.key(list, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("2/" + last, page(list));

        EditText box = list.findViewById(R.id.etPage);
        box.setText("5");
        Screens.click(list, R.id.btnGo);
        assertEquals("5/" + last, page(list));
        // The server's page 5, at eight rows a page, must start with the song the screen shows
        // first.
        JSONArray songs = Screens.ask("music/search_song", "user_id", "x", "spell_key", "", "type", "all",
                "page_code", 5, "page_row", 8).getJSONArray("song_info");
        assertEquals(songs.getJSONObject(0).getString("media_code"), song(list, 0).media_code);
        // Page 0, one past the last page and a blank box are all refused, leaving page 5 shown.
        for (String wrong : new String[] {"0", String.valueOf(count + 1), ""}) {
            box.setText(wrong);
            Screens.click(list, R.id.btnGo);
            assertEquals("5/" + last, page(list));
        }
        // With the box focused, digit 1 plays nothing and fast-forward does not change the page.
        box.requestFocus();
        Screens.key(list, KeyEvent.KEYCODE_1);
        Screens.key(list, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("5/" + last, page(list));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aSongPlaysFromItsRowOrItsNumberKeyAndIsQueuedOrKept() throws Exception {
        SearchListActivity list = search("tv-list-2", "");
        ListView rows = list.findViewById(R.id.lvShow);
        PlayingSongTable queue = Home.getInstance().getHomeModel().m_playingTable;
        // Songs listed here carry from_page song_list.
        assertEquals("song_list", song(list, 0).from_page);

        // Tapping row 0's name makes it the playing song and opens the player; digit 3 does the
        // same for index 2, and digit 9 starts nothing here.
        rows.getChildAt(0).findViewById(R.id.hot_commend_item_song_name_tv).performClick();
        assertEquals(PlayMusicActivity.class.getName(), started(list));
        assertSame(song(list, 0), queue.getPlayingSong());
        Screens.key(list, KeyEvent.KEYCODE_3);
        assertEquals(PlayMusicActivity.class.getName(), started(list));
        assertSame(song(list, 2), queue.getPlayingSong());
        Screens.key(list, KeyEvent.KEYCODE_9);
        assertNull(shadowOf(list).getNextStartedActivity());

        // The sing button queues row 1 with a toast but opens nothing.
        rows.getChildAt(1).findViewById(R.id.hot_commend_item_sing_ibtn).performClick();
        assertEquals("成功加入已点歌曲列表", ShadowToast.getTextOfLatestToast());
        assertTrue(queue.m_lstPlayingListSongs.contains(song(list, 1)));

        // performClick has no settle of its own, so Device.settle lets the favourite request
        // finish before the toast and the query are checked.
        rows.getChildAt(3).findViewById(R.id.hot_commend_item_store_ibtn).performClick();
        Device.settle();
        assertEquals("成功收藏歌曲", ShadowToast.getTextOfLatestToast());
        // Asking for up to 1000 favourites finds the new one wherever it sits.
        JSONArray kept = Screens.ask("favorite/query", "user_id", "tv-list-2", "type", "song", "code_speed", "high",
                "format", "ts_gq", "page_code", 1, "page_row", 1000).getJSONArray("song_info");
        boolean found = false;
        for (int i = 0; i < kept.length(); i++) {
            found |= song(list, 3).media_code.equals(kept.getJSONObject(i).getString("media_code"));
        }
        assertTrue(found);
    }

    @Test
    public void theRecommendedGalleryOpensItsSongsAndTopics() throws Exception {
        SearchListActivity list = search("tv-list-3", "x");
        // Fetches the same recommendations the screen asked for, giving the item count and the ids
        // to expect.
        JSONArray expected = Screens.ask("form/get_recommend", "recommend_page", "ready_song", "recommend_area", 1,
                "type", "image", "resolution", "1280_720").getJSONArray("recommend_info");
        Gallery gallery = list.findViewById(R.id.gvShow);
        assertEquals(expected.length(), gallery.getAdapter().getCount());
        // The gallery starts on its middle item: with four items, position 2.
        assertEquals(expected.length() / 2, gallery.getSelectedItemPosition());
        boolean topic = false;
        for (int i = 0; i < expected.length(); i++) {
            RecommendInfo info = (RecommendInfo) gallery.getAdapter().getItem(i);
            // An item with a non-empty song_id opens the player with it as action_value; any other
            // item opens a search list with its topic_id.
            gallery.performItemClick(null, i, i);
            String song = info.hashProperty.get("song_id");
            String screen = started(list);
            if (song != null && song.length() > 0) {
                assertEquals(PlayMusicActivity.class.getName(), screen);
                Map<?, ?> param = (Map<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                        .get(PlayMusicActivity.class.getName());
                assertEquals(song, param.get("action_value"));
            } else {
                assertEquals(SearchListActivity.class.getName(), screen);
                Map<?, ?> param = (Map<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                        .get(SearchListActivity.class.getName());
                assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
                topic = true;
            }
        }
        // At least one topic item must have been seen, so the topic branch is covered.
        assertTrue(topic);
    }

    @Test
    public void aSearchWithoutSongsListsNoneAndItsDigitKeysPlayNothing() {
        SearchListActivity list = search("tv-list-4", "qqqqqq");
        // A search with no matching songs leaves the list with no adapter, and digit 1 finds
        // nothing to play.
        assertNull(((AdapterView<?>) list.findViewById(R.id.lvShow)).getAdapter());
        Screens.key(list, KeyEvent.KEYCODE_1);
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
