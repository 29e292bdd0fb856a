/*
 * Checks under Robolectric the spell-search screen that the home screen's middle button 4 opens,
 * covering its recommended grid and its search box. Expected values are not fixed in the test but
 * fetched with Screens.ask, so each assertion compares what the screens show or hand on with a
 * live server reply. Screens pass start arguments to the next activity through Home's global
 * parameter map, which param reads back. Each test opens the app under its own device id.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpellActivityTest {

    /** The list shows the songs of the server's reply, and its page label. */
    private static void showsSongs(SearchListActivity list, JSONObject reply) throws Exception {
        JSONArray songs = reply.getJSONArray("song_info");
        AdapterView<?> rows = list.findViewById(R.id.lvShow);
        assertEquals(songs.length(), rows.getAdapter().getCount());
        for (int i = 0; i < songs.length(); i++) {
            assertEquals(songs.getJSONObject(i).getString("media_code"),
                    ((SongInfo) rows.getAdapter().getItem(i)).media_code);
        }
        assertEquals("1/" + reply.getInt("page_count"),
                ((TextView) list.findViewById(R.id.tvPageInfo)).getText().toString());
    }

    /**
     * Reads the map stored in Home's global parameters under the screen's class name, where the
     * clicked view left the next activity's arguments.
     */
    private static Map<?, ?> param(Class<?> screen) {
        return (Map<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(screen.getName());
    }

    @Test
    public void theRecommendedGridOpensItsSongsAndItsTopicsSongs() throws Exception {
        SpellActivity spell = Screens.openFromHome("tv-spell-1", R.id.btnHomeMiddle_4, SpellActivity.class);
        // The grid is expected to hold exactly the image entries of area 1 of the spell_song page
        // at 1280_720.
        JSONArray expected = Screens.ask("form/get_recommend", "recommend_page", "spell_song", "recommend_area", 1,
                "type", "image", "resolution", "1280_720").getJSONArray("recommend_info");
        AdapterView<?> grid = spell.findViewById(R.id.spell_gv);
        assertEquals(expected.length(), grid.getAdapter().getCount());
        String topic = null;
        // Only laid-out children are visited. For each one, the adapter item at the same position
        // is checked, and then that child is clicked at that position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecommendInfo info = (RecommendInfo) grid.getAdapter().getItem(i);
            assertEquals(expected.getJSONObject(i).getString("element"), info.element);
            assertTrue(grid.getChildAt(i).getBackground() instanceof BitmapDrawable);
            grid.performItemClick(grid.getChildAt(i), i, i);
            String song = info.hashProperty.get("song_id");
            // An entry with a non-empty song_id must start PlayMusicActivity with that id. Any
            // other entry is taken as a topic and must pass its topic_id on to SearchListActivity.
            if (song != null && song.length() > 0) {
                assertEquals(PlayMusicActivity.class.getName(),
                        shadowOf(spell).getNextStartedActivity().getComponent().getClassName());
                assertEquals(song, param(PlayMusicActivity.class).get("action_value"));
                assertEquals("spell_song", param(PlayMusicActivity.class).get("from_page"));
            } else {
                topic = info.hashProperty.get("topic_id");
                assertEquals(3, param(SearchListActivity.class).get("FORM_TYPE"));
                assertEquals(topic, param(SearchListActivity.class).get("topic_code"));
                // The topic list is expected to show page 1 of a query for that topic, with an
                // empty key and 9 rows a page.
                SearchListActivity list = Screens.open(spell, SearchListActivity.class);
                showsSongs(list, Screens.ask("music/query_list", "user_id", "x", "topic_code", topic, "spell_key", "",
                        "page_code", 1, "page_row", 9));
            }
        }
        // Fails unless at least one topic entry was met, so the list branch ran at least once.
        assertTrue(topic != null);
    }

    @Test
    public void theTypedKeyOpensTheMatchingSongs() throws Exception {
        SpellActivity spell = Screens.openFromHome("tv-spell-2", R.id.btnHomeMiddle_4, SpellActivity.class);
        ((EditText) spell.findViewById(R.id.spell_search_et)).setText("x");
        Screens.click(spell, R.id.btnSearch);
        // A typed key gives form type 2, against the 3 of a topic entry, and the list is expected
        // to show a search of all songs at 8 rows a page.
        assertEquals(2, param(SearchListActivity.class).get("FORM_TYPE"));
        assertEquals("x", param(SearchListActivity.class).get("spell_key"));
        SearchListActivity list = Screens.open(spell, SearchListActivity.class);
        showsSongs(list, Screens.ask("music/search_song", "user_id", "x", "spell_key", "x", "type", "all",
                "page_code", 1, "page_row", 8));
    }
}
