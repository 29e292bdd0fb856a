/*
 * Robolectric tests for the classic songs screen, which is opened from the home button
 * btnHomeBotton_5; each of its four era buttons selects a topic list. They check the era highlight
 * and paging forward, back, to a typed page and round both ends. They also check that a blank page
 * box is refused, that rows and digit keys play their songs with queueing and favouriting, and
 * that the recommended videos loop. Most of the checks go through SongListsKit.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassicActivityTest {
    /**
     * ERAS, TOPICS, CHOSEN and OTHER are parallel arrays: index i gives the era button, its topic
     * code, and its highlighted and plain backgrounds.
     */
    private static final int[] ERAS = {R.id.btnG1, R.id.btnG2, R.id.btnG3, R.id.btnG4};
    private static final String[] TOPICS = {"fashion_new_top", "fashion_gold_90g", "fashion_youth_80g", "fashion_classic_70g"};
    private static final int[] CHOSEN = {R.drawable.classic_fashion_hl, R.drawable.classic_90_hl,
        R.drawable.classic_80_hl, R.drawable.classic_70_hl};
    private static final int[] OTHER = {R.drawable.classic_fashion, R.drawable.classic_90,
        R.drawable.classic_80, R.drawable.classic_70};

    private static ClassicActivity open(String n) {
        return Screens.openFromHome("tv-classic-" + n, R.id.btnHomeBotton_5, ClassicActivity.class);
    }

    /**
     * The page box must also echo the page that is shown.
     */
    private static void assertPage(ClassicActivity screen, String topic, int page) {
        SongListsKit.assertShows(screen, R.id.lvShow, topic, "", page, 7);
        assertEquals(String.valueOf(page), SongListsKit.text(screen, R.id.edtPage));
    }

    @Test
    public void theFourEraListsShowAndTheChosenOneIsHighlighted() {
        ClassicActivity screen = open("1");
        // Era 0 is shown on open and is not clicked; the other eras are visited out of order.
        for (int chosen : new int[] {0, 2, 3, 1}) {
            if (chosen != 0) {
                Screens.click(screen, ERAS[chosen]);
            }
            assertPage(screen, TOPICS[chosen], 1);
            for (int i = 0; i < ERAS.length; i++) {
                // Only the chosen era's background may come from its _hl drawable.
                assertEquals(i == chosen ? CHOSEN[i] : OTHER[i],
                        shadowOf(screen.findViewById(ERAS[i]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void pagesGoForwardBackAndToATypedPage() {
        ClassicActivity screen = open("2");
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, TOPICS[0], 2);
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertPage(screen, TOPICS[0], 3);
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, TOPICS[0], 2);
        // Go jumps straight to page 4, which next has not reached.
        SongListsKit.type(screen, R.id.edtPage, "4");
        Screens.click(screen, R.id.btnGo);
        assertPage(screen, TOPICS[0], 4);
    }

    @Test
    public void pagingWrapsAndABlankPageBoxIsRefused() {
        ClassicActivity screen = open("3");
        // The page count comes from the loaded response; back from page 1 wraps to it, and next
        // wraps back to 1.
        int last = screen.m_songListRsp.pageResponse.page_count;
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, TOPICS[0], last);
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, TOPICS[0], 1);

        SongListsKit.assertBlankGoRefused(screen);
    }

    @Test
    public void aRowOrADigitKeyPlaysItsSongAndTheRowQueuesAndFavouritesIt() {
        ClassicActivity screen = open("4");
        SongListsKit.assertRowPlaysQueuesAndFavourites(screen, R.id.lvShow,
                screen.getString(R.string.insert_playing_table_ok), screen.getString(R.string.favorite_add_success));
        SongListsKit.assertDigitKeysPlayRows(screen, SongListsKit.shown(screen, R.id.lvShow));
    }

    @Test
    public void recommendedVideosLoopAndAClickOpensTheOneShown() {
        ClassicActivity screen = open("5");
        // This screen is checked for recommended videos only; the check is also given the screen's
        // m_mediaPlayer.
        RecommendInfo[] videos = SongListsKit.recommend("classic_song", 2, "video");
        SongListsKit.assertVideosLoopAndOpen(screen, screen.m_mediaPlayer, videos, "classic_song");
    }
}
