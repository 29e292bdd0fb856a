/*
 * Tests for the opera song list screen, reached by clicking an opera-screen tile that names no
 * song. Expected page counts come from the server's opera list fetched through
 * OrderedSongActivityTest.songs, and the page label, row count and row text are read back from the
 * views. The tests walk a table of paging steps, then use one row's name, sing and favourite
 * buttons and a digit key, checking the shared play queue, the favourites and the toasts.
 */
package com.torrono.kalaok.activity;

import static com.torrono.kalaok.activity.OrderedSongActivityTest.favourites;
import static com.torrono.kalaok.activity.OrderedSongActivityTest.queue;
import static com.torrono.kalaok.activity.OrderedSongActivityTest.started;
import static com.torrono.kalaok.activity.OrderedSongActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OperaMoreActivityTest {

    /** Starts the opera screen and opens the opera list from its tile. */
    private static OperaMoreActivity open(String id) {
        OperaActivity opera = OperaActivityTest.start(id);
        OperaActivityTest.clickTile(opera, false);
        return Screens.open(opera, OperaMoreActivity.class);
    }

    private static String page(OperaMoreActivity screen) {
        // The page label is read from the decor view because the shared text helper takes a View.
        return text(screen.getWindow().getDecorView(), R.id.tvPageInfo);
    }

    private static ListView list(OperaMoreActivity screen) {
        return screen.findViewById(R.id.opera_more_lv);
    }

    @Test
    public void theOperaSongsArePagedEightToAPage() throws Exception {
        OperaMoreActivity screen = open("tv-operamore-1");
        int total = OrderedSongActivityTest.songs("opera_list", 100).length;
        // Integer ceiling of total / 8. For example, 21 songs give (21 + 7) / 8 = 3 pages, and the
        // last page holds 21 - 16 = 5 rows.
        int pages = (total + 7) / 8;
        String last = pages + "/" + pages;
        assertEquals("1/" + pages, page(screen));
        assertEquals(8, list(screen).getCount());
        SongInfo first = (SongInfo) list(screen).getItemAtPosition(0);
        View row = list(screen).getAdapter().getView(0, null, list(screen));
        assertEquals(first.media_name + "/" + first.singer_name, text(row, R.id.hot_commend_item_song_name_tv));
        assertEquals("opera_more", first.from_page);

        // Each step is an action, the expected label and the expected row count. The action is a
        // button id, a String typed before Go, or 0 meaning the fast-forward key. The route is:
        // next to 2, front to 1, front wraps to the last page with its remainder, next wraps to 1,
        // typed 3, then blank and "x" are refused and stay on 3, and fast-forward reaches 4. It
        // therefore needs at least four pages.
        Object[][] steps = {{R.id.btnNextPage, "2/" + pages, 8}, {R.id.btnFrontPage, "1/" + pages, 8},
            {R.id.btnFrontPage, last, total - 8 * (pages - 1)}, {R.id.btnNextPage, "1/" + pages, 8},
            {"3", "3/" + pages, 8}, {"", "3/" + pages, 8}, {"x", "3/" + pages, 8}, {0, "4/" + pages, 8}};
        for (Object[] step : steps) {
            // The String test must come first, since casting a String step to Integer would throw.
            // The 0 sentinel works because Android resource ids are never 0.
            if (step[0] instanceof String) {
                ((EditText) screen.findViewById(R.id.edtPage)).setText((String) step[0]);
                Screens.click(screen, R.id.btnGo);
            } else if ((Integer) step[0] == 0) {
                Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
            } else {
                Screens.click(screen, (Integer) step[0]);
            }
            assertEquals(step[1], page(screen));
            assertEquals(step[2], list(screen).getCount());
        }
    }

    @Test
    public void aRowPlaysQueuesOrFavouritesItsSong() throws Exception {
        OperaMoreActivity screen = open("tv-operamore-2");
        ListView list = list(screen);
        SongInfo song = (SongInfo) list.getItemAtPosition(1);
        View row = list.getAdapter().getView(1, null, list);
        // Clicking a row's name starts the player with that song at the head of the queue.
        row.findViewById(R.id.hot_commend_item_song_name_tv).performClick();
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(song, queue().get(0));

        SongInfo next = (SongInfo) list.getItemAtPosition(2);
        // The sing button appends the row's song to the end of the queue and shows
        // insert_playing_table_ok.
        list.getAdapter().getView(2, null, list).findViewById(R.id.hot_commend_item_sing_ibtn).performClick();
        assertSame(next, queue().get(queue().size() - 1));
        assertEquals(screen.getString(R.string.insert_playing_table_ok), ShadowToast.getTextOfLatestToast());

        // favourites() is the raw server reply, so contains only checks whether the media code
        // appears in it.
        assertFalse(favourites().contains(next.media_code));
        list.getAdapter().getView(2, null, list).findViewById(R.id.hot_commend_item_store_ibtn).performClick();
        Device.settle();
        assertEquals(screen.getString(R.string.favorite_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().contains(next.media_code));
        // Changing media_code to an unrecognised value makes the next favourite attempt end in the
        // failure toast.
        next.media_code = "gone";
        list.getAdapter().getView(2, null, list).findViewById(R.id.hot_commend_item_store_ibtn).performClick();
        Device.settle();
        assertEquals("收藏失败,请重新操作!", ShadowToast.getTextOfLatestToast());

        // Digit 3 picks the third row on the page (index 2, the same song as next) and puts it at
        // the head of the queue.
        Screens.key(screen, KeyEvent.KEYCODE_3);
        assertEquals(PlayMusicActivity.class.getName(), started(screen));
        assertSame(next, queue().get(0));
    }
}
