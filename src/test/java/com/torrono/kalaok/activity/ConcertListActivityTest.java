/*
 * Robolectric tests for the concert song list screen. It is reached by clicking the first
 * recommend tile on the concert screen whose topic_id is non-empty. The tests check the title and
 * songs it shows and paging with wrap-around at both ends. They also check that playing one row,
 * or the whole page, fills Home's playing table. The helpers copy the list adapter's songs and
 * read text views by id.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConcertListActivityTest {

    /** Opens the concert screen, then the song list of its first recommend tile that names a concert. */
    private static ConcertListActivity openFromTile(String androidId, RecommendInfo[] shown) {
        ConcertActivity concert = Screens.openFromHome(androidId, R.id.btnHomeMiddle_2, ConcertActivity.class);
        // The loop has no upper bound: keys 1 to 4 read m_recommendImage2 and later keys read
        // m_recommendImage3, so when no tile names a topic the index runs past the array and
        // throws.
        for (int key = 1; ; key++) {
            RecommendInfo info = key <= 4 ? concert.m_recommendImage2.recommend_info[key - 1]
                    : concert.m_recommendImage3.recommend_info[key - 5];
            if (info.hashProperty.get("topic_id") != null && !info.hashProperty.get("topic_id").isEmpty()) {
                // shown works as an out parameter: slot 0 receives the tile that was used, so the
                // caller can compare its title.
                shown[0] = info;
                Screens.click(concert, concert.getActivityViewId(key));
                return Screens.open(concert, ConcertListActivity.class);
            }
        }
    }

    private static List<SongInfo> songs(ConcertListActivity list) {
        ListView lv = list.findViewById(R.id.lvShow);
        List<SongInfo> songs = new ArrayList<>();
        // Copies every adapter item, including rows that are not laid out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            songs.add((SongInfo) lv.getAdapter().getItem(i));
        }
        return songs;
    }

    private static String text(ConcertListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTitleAndTheSongsAndPagesRound() {
        RecommendInfo[] shown = new RecommendInfo[1];
        ConcertListActivity list = openFromTile("tv-concertlist-1", shown);
        String title = shown[0].hashProperty.get("title");
        // A tile without a title leads to an empty concert name.
        assertEquals(title == null ? "" : title, text(list, R.id.tvConcertName));
        List<SongInfo> first = songs(list);
        // The first page holds 9 songs, and each one carries the concert_list origin.
        assertEquals(9, first.size());
        for (SongInfo song : first) {
            assertEquals("concert_list", song.from_page);
        }
        ListView lv = list.findViewById(R.id.lvShow);
        assertEquals(first.get(0).media_name,
                ((TextView) lv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The label reads current/total; the total is kept as text for the comparisons that
        // follow.
        String[] page = text(list, R.id.tvPageInfo).split("/");
        assertEquals("1", page[0]);
        String count = page[1];
        // More than two pages keeps page 2 apart from the last page, so next and wrap-around lead
        // to different pages.
        assertTrue(Integer.parseInt(count) > 2);

        Screens.click(list, R.id.btnTopNextPage);
        assertEquals("2/" + count, text(list, R.id.tvPageInfo));
        assertNotEquals(first.get(0).media_code, songs(list).get(0).media_code);
        Screens.click(list, R.id.btnTopFrontPage);
        assertEquals("1/" + count, text(list, R.id.tvPageInfo));
        assertEquals(first.get(0).media_code, songs(list).get(0).media_code);
        // Back from page 1 wraps to the last page, and next from there returns to 1.
        Screens.click(list, R.id.btnTopFrontPage);
        assertEquals(count + "/" + count, text(list, R.id.tvPageInfo));
        Screens.click(list, R.id.btnTopNextPage);
        assertEquals("1/" + count, text(list, R.id.tvPageInfo));
    }

    @Test
    public void aSongPlaysAloneAndPlayAllPlaysThePage() {
        ConcertListActivity list = openFromTile("tv-concertlist-2", new RecommendInfo[1]);
        List<SongInfo> page = songs(list);
        ListView lv = list.findViewById(R.id.lvShow);
        // A click on row 2 starts the player and puts that row's song at the head of the queue.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals(PlayMusicActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The same list object is checked again after Play All.
        List<SongInfo> queue = Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs;
        assertEquals(page.get(2), queue.get(0));

        // Play All starts the player again, and the queue must then hold every song on the page.
        Screens.click(list, R.id.btnPlayAll);
        assertEquals(PlayMusicActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(queue.containsAll(page));
    }
}
