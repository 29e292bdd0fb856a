/*
 * Robolectric tests for the children's song screen, which is opened from the home button
 * btnHomeBotton_3. They cover the four category buttons and their highlight, paging with
 * wrap-around and a typed page, and playing, queueing and favouriting a row. They also cover digit
 * keys, including one pressed before the list is ready, and the recommended images and videos.
 * Most checks go through SongListsKit, which the chorus and classic screen tests use as well.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildrenActivityTest {

    /**
     * Prefixes the number with tv-children- to build the device id, so each test runs under its
     * own id.
     */
    private static ChildrenActivity open(String n) {
        return Screens.openFromHome("tv-children-" + n, R.id.btnHomeBotton_3, ChildrenActivity.class);
    }

    /**
     * KINDS, TOPICS, CHOSEN and OTHER are parallel arrays: index i gives category button i, the
     * topic its list must show, and its highlighted and plain backgrounds.
     */
    private static final int[] KINDS = {R.id.btnChildren1, R.id.btnChildren2, R.id.btnChildren3, R.id.btnChildren4};
    private static final String[] TOPICS = {"children_cartoom", "children_jump", "children_custom", "children_teach"};
    private static final int[] CHOSEN = {R.drawable.children_btn_1_hl, R.drawable.children_btn_2_hl,
        R.drawable.children_btn_3_hl, R.drawable.children_btn_4_hl};
    private static final int[] OTHER = {R.drawable.children_btn_1, R.drawable.children_btn_2,
        R.drawable.children_btn_3, R.drawable.children_btn_4};

    /**
     * The empty string and 8 stay the same for every call on this screen; only the topic and the
     * page change.
     */
    private static void assertPage(ChildrenActivity screen, String topic, int page) {
        SongListsKit.assertShows(screen, R.id.lvShow, topic, "", page, 8);
    }

    @Test
    public void theFourCategoriesShowAndTheChosenOneIsHighlighted() {
        ChildrenActivity screen = open("1");
        // Category 0 is shown on open, so it is not clicked; the order 0, 3, 1, 2 moves between
        // buttons that are not next to each other as well as neighbours.
        for (int chosen : new int[] {0, 3, 1, 2}) {
            if (chosen != 0) {
                Screens.click(screen, KINDS[chosen]);
            }
            assertPage(screen, TOPICS[chosen], 1);
            for (int i = 0; i < KINDS.length; i++) {
                // getCreatedFromResId gives the drawable resource each background came from, so
                // only the chosen button may carry its _hl image.
                assertEquals(i == chosen ? CHOSEN[i] : OTHER[i],
                        shadowOf(screen.findViewById(KINDS[i]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void pagesGoForwardBackToATypedPageAndWrap() {
        ChildrenActivity screen = open("2");
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, TOPICS[0], 2);
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertPage(screen, TOPICS[0], 3);
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, TOPICS[0], 2);
        SongListsKit.type(screen, R.id.edtPage, "1");
        Screens.click(screen, R.id.btnGo);
        assertPage(screen, TOPICS[0], 1);
        // The page count comes from the last list response, not from the label.
        int last = screen.m_songListRsp.pageResponse.page_count;
        // Back from page 1 wraps to the last page, and next from the last page wraps back to 1.
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, TOPICS[0], last);
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, TOPICS[0], 1);
        SongListsKit.assertBlankGoRefused(screen);
    }

    @Test
    public void aRowOrADigitKeyPlaysItsSongAndTheRowQueuesAndFavouritesIt() {
        ChildrenActivity screen = open("4");
        SongListsKit.assertRowPlaysQueuesAndFavourites(screen, R.id.lvShow,
                screen.getString(R.string.insert_playing_table_ok), screen.getString(R.string.favorite_add_success));
        SongListsKit.assertDigitKeysPlayRows(screen, SongListsKit.shown(screen, R.id.lvShow));
    }

    @Test
    public void aDigitKeyBeforeTheListArrivesPlaysNothing() {
        HomeActivity home = Screens.startHome("tv-children-6");
        Screens.click(home, R.id.btnHomeBotton_3);
        // Only create() runs on the intent the home screen started, so the digit key arrives
        // before any list is loaded and must start nothing.
        ChildrenActivity screen = Robolectric.buildActivity(ChildrenActivity.class,
                shadowOf(home).getNextStartedActivity()).create().get();
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertPage(screen, TOPICS[0], 1);
    }

    @Test
    public void recommendedImagesAndVideosOpenWhatTheyRecommend() {
        ChildrenActivity screen = open("5");
        // Images and videos are fetched under the same child_song key with different arguments;
        // the video check also receives the screen's m_mediaPlayer.
        RecommendInfo[] images = SongListsKit.recommend("child_song", 1, "image");
        SongListsKit.assertGalleryOpens(screen, images, "child_song");

        RecommendInfo[] videos = SongListsKit.recommend("child_song", 2, "video");
        // The same key is passed again, so each opened item can be matched to its recommend entry.
        SongListsKit.assertVideosLoopAndOpen(screen, screen.m_mediaPlayer, videos, "child_song");
    }
}
