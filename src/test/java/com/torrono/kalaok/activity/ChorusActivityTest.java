/*
 * Robolectric tests for the chorus screen, which is opened from the home button btnHomeBotton_1
 * and switches between a group list and a lover list. They check the highlight on the two switch
 * buttons and paging forward, back, to a typed page and round both ends. They also check that a
 * blank page box is refused, that rows and digit keys play their songs, that rows can be queued
 * and favourited, and that recommended images and videos open their targets. Most of the checks
 * are delegated to SongListsKit.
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
public class ChorusActivityTest {

    /**
     * Prefixes the number with tv-chorus- to build the device id, so each test runs under its own
     * id.
     */
    private static ChorusActivity open(String n) {
        return Screens.openFromHome("tv-chorus-" + n, R.id.btnHomeBotton_1, ChorusActivity.class);
    }

    /**
     * Besides the list itself, the page box must echo the current page, for example "3" once page
     * 3 is shown.
     */
    private static void assertPage(ChorusActivity screen, String topic, int page) {
        SongListsKit.assertShows(screen, R.id.lvShow, topic, "", page, 10);
        assertEquals(String.valueOf(page), SongListsKit.text(screen, R.id.edtPage));
    }

    /**
     * Compares the resource each switch button's background came from; the button of the chosen
     * list carries the _hl drawable.
     */
    private static void assertChosen(ChorusActivity screen, int group, int lover) {
        assertEquals(group, shadowOf(screen.findViewById(R.id.btnGroup).getBackground()).getCreatedFromResId());
        assertEquals(lover, shadowOf(screen.findViewById(R.id.btnLover).getBackground()).getCreatedFromResId());
    }

    @Test
    public void groupAndLoverChorusListsShowAndTheChosenOneIsHighlighted() {
        ChorusActivity screen = open("1");
        assertPage(screen, "group_chorus", 1);
        // The group list is the one shown on open, with its button highlighted.
        assertChosen(screen, R.drawable.chorus_team_hl, R.drawable.chorus_double);
        Screens.click(screen, R.id.btnLover);
        assertPage(screen, "lover_chorus", 1);
        assertChosen(screen, R.drawable.chorus_team, R.drawable.chorus_double_hl);
        Screens.click(screen, R.id.btnGroup);
        assertPage(screen, "group_chorus", 1);
        assertChosen(screen, R.drawable.chorus_team_hl, R.drawable.chorus_double);
    }

    @Test
    public void pagesGoForwardBackAndToATypedPage() {
        ChorusActivity screen = open("2");
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, "group_chorus", 2);
        // Fast-forward turns to the next page, the same as the next button.
        Screens.key(screen, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertPage(screen, "group_chorus", 3);
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, "group_chorus", 2);
        // Typing into edtPage and then pressing Go jumps straight to that page.
        SongListsKit.type(screen, R.id.edtPage, "1");
        Screens.click(screen, R.id.btnGo);
        assertPage(screen, "group_chorus", 1);
    }

    @Test
    public void pagingWrapsAndABlankPageBoxIsRefused() {
        ChorusActivity screen = open("3");
        // The page count comes from the loaded response; back from page 1 must reach it, and next
        // from there must return to 1.
        int last = screen.m_songListRsp.pageResponse.page_count;
        Screens.click(screen, R.id.btnFrontPage);
        assertPage(screen, "group_chorus", last);
        Screens.click(screen, R.id.btnNextPage);
        assertPage(screen, "group_chorus", 1);

        SongListsKit.assertBlankGoRefused(screen);
    }

    @Test
    public void aRowOrADigitKeyPlaysItsSongAndTheRowQueuesAndFavouritesIt() {
        ChorusActivity screen = open("4");
        SongListsKit.assertRowPlaysQueuesAndFavourites(screen, R.id.lvShow,
                screen.getString(R.string.insert_playing_table_ok), screen.getString(R.string.favorite_add_success));
        SongListsKit.assertDigitKeysPlayRows(screen, SongListsKit.shown(screen, R.id.lvShow));
    }

    @Test
    public void aDigitKeyBeforeTheListArrivesPlaysNothing() {
        HomeActivity home = Screens.startHome("tv-chorus-6");
        Screens.click(home, R.id.btnHomeBotton_1);
        // Only create() runs, so the digit key arrives before the list is loaded; nothing may
        // start, and page 1 of the group list is still expected afterwards.
        ChorusActivity screen = Robolectric.buildActivity(ChorusActivity.class,
                shadowOf(home).getNextStartedActivity()).create().get();
        Screens.key(screen, KeyEvent.KEYCODE_1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertPage(screen, "group_chorus", 1);
    }

    @Test
    public void recommendedImagesAndVideosOpenWhatTheyRecommend() {
        ChorusActivity screen = open("5");
        // Images and videos come from the same chorus_song recommend key; the video check is also
        // given the screen's m_mediaPlayer.
        RecommendInfo[] images = SongListsKit.recommend("chorus_song", 1, "image");
        SongListsKit.assertGalleryOpens(screen, images, "chorus_song");

        RecommendInfo[] videos = SongListsKit.recommend("chorus_song", 2, "video");
        SongListsKit.assertVideosLoopAndOpen(screen, screen.m_mediaPlayer, videos, "chorus_song");
    }
}
