/*
 * Robolectric tests for the hot-recommendation song list screen, which the home screen's first
 * middle button or digit key 1 opens. assertPage hands the list view, topic code, spell filter,
 * page number and the count 8 to SongListsKit.assertShows, and returns the query response it
 * yields so that tests can read page counts. The tests check which topic each list button loads
 * and that a spell filter survives paging but is cleared by switching lists. They also cover
 * paging by buttons, the fast-forward key and a typed page, wrap-around and refused pages, row and
 * digit-key actions, and the navigation buttons. Each test uses its own "tv-hot-" id.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotCommendActivityTest {
    /**
     * This is the topic code of the list the screen loads first and the one btnHotTop returns to.
     */
    private static final String HOT = "hot_top_list";

    /**
     * The suffix gives each test a distinct id.
     */
    private static HotCommendActivity open(String n) {
        return Screens.openFromHome("tv-hot-" + n, R.id.btnHomeMiddle_1, HotCommendActivity.class);
    }

    private static SongListQueryResponse assertPage(HotCommendActivity screen, String topic, String spell, int page) {
        return SongListsKit.assertShows(screen, R.id.hot_commend_lv, topic, spell, page, 8);
    }

    @Test
    public void theHotListComesFirstThenEachListItsButtonNames() {
        HomeActivity home = Screens.startHome("tv-hot-1");
        // Digit key 1 on home reaches the same screen as the first middle button that open uses.
        Screens.key(home, KeyEvent.KEYCODE_1);
        HotCommendActivity screen = Screens.open(home, HotCommendActivity.class);
        assertPage(screen, HOT, "", 1);
        // buttons and lists are parallel arrays, pairing each button with the topic it must load.
        // btnHotTop comes last so the loop ends back on the hot list.
        int[] buttons = {R.id.btnNewTop, R.id.btnClassic, R.id.btnHotBaby, R.id.btnHotTop};
        String[] lists = {"new_top_list", "classic_list", "hot_baby_list", HOT};
        for (int i = 0; i < buttons.length; i++) {
            Screens.click(screen, buttons[i]);
            assertPage(screen, lists[i], "", 1);
        }
    }

    @Test
    public void theSpellKeyFiltersTheListWhilePagingAndAnotherListClearsIt() {
        HotCommendActivity screen = open("2");
        // The unfiltered page count is read before searching, so the comparison below shows that
        // the spell key narrows the list.
        int all = screen.m_page.page_count;
        SongListsKit.type(screen, R.id.edtSearch, "y");
        Screens.click(screen, R.id.btnSearch);
        SongListQueryResponse found = assertPage(screen, HOT, "y", 1);
        assertTrue(found.pageResponse.page_count < all);
        // Next goes to page 2 only if the filtered result spans more than one page; otherwise
        // paging stays on 1. In both cases the "y" filter must still apply.
        Screens.click(screen, R.id.btnCenterNext);
        assertPage(screen, HOT, "y", found.pageResponse.page_count > 1 ? 2 : 1);

        // Switching to another list must empty the search box and drop the filter.
        Screens.click(screen, R.id.btnNewTop);
        assertEquals("", SongListsKit.text(screen, R.id.edtSearch));
        assertPage(screen, "new_top_list", "", 1);
    }

    @Test
    public void pagesGoForwardBackAndToATypedPage() {
        HotCommendActivity screen = open("3");
        // Both next buttons and the fast-forward key advance, and both front buttons go back: 1,
        // 2, 3, 4, 3, 2, then a typed 1.
        Screens.click(screen, R.id.btnCenterNext);
        assertPage(screen, HOT, "", 2);
        Screens.click(screen, R.id.btnBottomRight);
        assertPage(screen, HOT, "", 3);
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertPage(screen, HOT, "", 4);
        Screens.click(screen, R.id.btnCenterFront);
        assertPage(screen, HOT, "", 3);
        Screens.click(screen, R.id.btnBottomLeft);
        assertPage(screen, HOT, "", 2);
        SongListsKit.type(screen, R.id.edtPage, "1");
        Screens.click(screen, R.id.btnGo);
        assertPage(screen, HOT, "", 1);
    }

    @Test
    public void pagingWrapsAndGoRefusesAPageOutOfRange() {
        HotCommendActivity screen = open("4");
        // From page 1, btnBottomLeft wraps to the last page (page_count), and btnBottomRight from
        // the last page wraps to 1.
        int last = screen.m_page.page_count;
        Screens.click(screen, R.id.btnBottomLeft);
        assertPage(screen, HOT, "", last);
        Screens.click(screen, R.id.btnBottomRight);
        assertPage(screen, HOT, "", 1);

        // assertSame requires the very same object to stay in the first row, so every refused Go
        // leaves the shown list untouched.
        SongInfo first = SongListsKit.shown(screen, R.id.hot_commend_lv)[0];
        // "0" is below the first page, last + 1 is past the end, and blank is no number.
        for (String page : new String[] {"0", String.valueOf(last + 1), ""}) {
            SongListsKit.type(screen, R.id.edtPage, page);
            Screens.click(screen, R.id.btnGo);
            assertSame(first, SongListsKit.shown(screen, R.id.hot_commend_lv)[0]);
        }
    }

    @Test
    public void aRowOrADigitKeyPlaysItsSongAndTheRowQueuesAndFavouritesIt() {
        HotCommendActivity screen = open("5");
        // The two strings are the toast texts expected after queueing and after favouriting a row.
        SongListsKit.assertRowPlaysQueuesAndFavourites(screen, R.id.hot_commend_lv, "成功加入已点歌曲列表", "成功收藏歌曲");
        SongListsKit.assertDigitKeysPlayRows(screen, SongListsKit.shown(screen, R.id.hot_commend_lv));
    }

    @Test
    public void navigationButtonsOpenTheirScreensAndPlayNeedsAQueuedSong() {
        HotCommendActivity screen = open("6");
        // With nothing queued, the play button only shows the no_playlist_song toast and starts no
        // activity.
        Screens.click(screen, R.id.btnToPlay);
        assertEquals(screen.getString(R.string.no_playlist_song), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        android.widget.ListView list = screen.findViewById(R.id.hot_commend_lv);
        // The first row's sing button queues its song, so the play button can then start the
        // player.
        SongListsKit.click(list.getChildAt(0), R.id.hot_commend_item_sing_ibtn);
        // buttons and screens are parallel arrays. Each click's started activity is checked before
        // the next click.
        int[] buttons = {R.id.btnToPlay, R.id.btnToReady, R.id.btnToFavorite, R.id.btnHelp};
        Class<?>[] screens = {PlayMusicActivity.class, OrderedSongActivity.class, PrivateListActivity.class,
            HelpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Screens.click(screen, buttons[i]);
            SongListsKit.assertStarted(screen, screens[i]);
        }
        Screens.click(screen, R.id.btnBack);
        assertTrue(screen.isFinishing());
    }
}
