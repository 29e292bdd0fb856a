/*
 * Robolectric tests for the concert screen, which is opened from the home button btnHomeMiddle_2.
 * Its recommend view holds image tiles reached through keys 1 to 11, taken four from
 * m_recommendImage2 and seven from m_recommendImage3, plus a looping video. Its topic view lists
 * concerts by category or by typed title in two grids that share one page label. The tests read
 * the activity's fields, read its media player by reflection, and read the parameters it leaves in
 * Home's m_globalParam for the screen it starts. One test briefly rewrites KalaOKProtocol's static
 * URL map to make a request fail.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.ConcertInfo;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConcertActivityTest {

    /**
     * Clicks btnHomeMiddle_2 on a home screen started for the given id.
     */
    private static ConcertActivity openConcert(String androidId) {
        return Screens.openFromHome(androidId, R.id.btnHomeMiddle_2, ConcertActivity.class);
    }

    /**
     * Expects a BitmapDrawable background; any other drawable makes the cast throw
     * ClassCastException.
     */
    private static Bitmap background(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    /** The recommended video that plays now, checked against the one the player was given. */
    private static RecommendInfo playing(ConcertActivity concert) {
        // m_nPlayIndex keeps counting past the end of the array, so the modulo picks the entry:
        // with 3 videos, index 4 plays videos[1]. The private m_mPlayer is read by reflection and
        // must be started on that video's element.
        RecommendInfo[] videos = concert.m_recommendVideo.recommend_info;
        RecommendInfo video = videos[concert.m_nPlayIndex % videos.length];
        MediaPlayer player = ReflectionHelpers.getField(concert.m_mediaPlayer, "m_mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(video.element), shadowOf(player).getDataSource());
        return video;
    }

    /**
     * Requires the next started intent to target the given class and returns the parameters stored
     * under that class name in m_globalParam; if nothing was started, it throws
     * NullPointerException.
     */
    private static HashMap<?, ?> started(ConcertActivity concert, Class<?> screen) {
        Intent intent = shadowOf(concert).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(screen.getName());
    }

    /**
     * Copies every adapter item, not only the laid-out children, so the counts include concerts
     * the grid has not drawn.
     */
    private static List<ConcertInfo> concerts(ConcertActivity concert, int grid) {
        GridView gv = concert.findViewById(grid);
        List<ConcertInfo> list = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            list.add((ConcertInfo) gv.getAdapter().getItem(i));
        }
        return list;
    }

    private static String page(ConcertActivity concert) {
        return ((TextView) concert.findViewById(R.id.tvPage)).getText().toString();
    }

    @Test
    public void recommendTilesSwapTheirImagesOnFocusThenTheVideosPlay() {
        ConcertActivity concert = openConcert("tv-concert-1");
        // The 4 + 7 tiles account for keys 1 to 11, which getActivityViewId maps to views.
        assertEquals(4, concert.m_recommendImage2.recommend_info.length);
        assertEquals(7, concert.m_recommendImage3.recommend_info.length);
        View elsewhere = concert.findViewById(R.id.btnConcertRecommend);
        for (int key = 1; key <= 11; key++) {
            // Focus is moved to btnConcertRecommend first, so each tile starts unfocused whatever
            // the previous pass did.
            elsewhere.requestFocus();
            View tile = concert.findViewById(concert.getActivityViewId(key));
            Bitmap unfocus = concert.m_lstBmpUnfocus.get(key);
            Bitmap focused = concert.m_lstBmpFocused.get(key);
            // The two bitmaps must differ, so the identity checks that follow cannot pass with one
            // image used for both states.
            assertNotEquals(unfocus.getPixel(0, 0), focused.getPixel(0, 0));
            assertSame(unfocus, background(tile));
            tile.requestFocus();
            assertSame(focused, background(tile));
            elsewhere.requestFocus();
            assertSame(unfocus, background(tile));
        }

        assertTrue(concert.m_recommendVideo.recommend_info.length > 1);
        RecommendInfo first = playing(concert);
        // After the main looper idles for Device.MEDIA_MS plus one second, a different recommend
        // entry must be playing.
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        assertNotSame(first, playing(concert));
        int index = concert.m_nPlayIndex;
        // A pause and resume must advance the index by exactly one and start the matching video,
        // which playing() then checks.
        Screens.pauseAndResume(concert);
        assertEquals(index + 1, concert.m_nPlayIndex);
        playing(concert);
    }

    @Test
    public void aTileOpensItsSongInThePlayerOrItsConcertsSongs() {
        ConcertActivity concert = openConcert("tv-concert-2");
        int songs = 0;
        for (int key = 1; key <= 11; key++) {
            // Keys 1 to 4 read m_recommendImage2[key-1] and keys 5 to 11 read
            // m_recommendImage3[key-5]; key 7, for example, reads m_recommendImage3[2].
            RecommendInfo info = key <= 4 ? concert.m_recommendImage2.recommend_info[key - 1]
                    : concert.m_recommendImage3.recommend_info[key - 5];
            Screens.click(concert, concert.getActivityViewId(key));
            String songId = info.hashProperty.get("song_id");
            // A non-empty song_id opens the player with that id; any other tile names a concert,
            // and the concert list receives its topic_id, title and the concert_page origin.
            if (songId != null && songId.length() > 0) {
                songs++;
                HashMap<?, ?> param = started(concert, PlayMusicActivity.class);
                assertEquals(songId, param.get("action_value"));
                assertEquals("concert_page", param.get("from_page"));
            } else {
                HashMap<?, ?> param = started(concert, ConcertListActivity.class);
                assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
                assertEquals(info.hashProperty.get("title"), param.get("title"));
                assertEquals("concert_page", param.get("from_page"));
            }
        }
        // The song count must lie strictly between 0 and 11, so both kinds of tile get clicked.
        assertTrue(songs > 0 && songs < 11);

        // Clicking the video surface plays whichever recommend video is on at that moment.
        Screens.click(concert, R.id.svShow);
        assertEquals(playing(concert).hashProperty.get("song_id"),
                started(concert, PlayMusicActivity.class).get("action_value"));
    }

    @Test
    public void concertsByCategoryAndByTypedTitleFillTheGridsAndPageRound() {
        ConcertActivity concert = openConcert("tv-concert-3");
        // Each row pairs a category button with the type string that every listed concert must
        // carry.
        Object[][] categories = {
            {R.id.btnConcertSingle, "personal"}, {R.id.btnConcertTeam, "group"}, {R.id.btnConcertAllStar, "allstar"},
        };
        for (Object[] category : categories) {
            Screens.click(concert, (Integer) category[0]);
            assertEquals(View.VISIBLE, concert.findViewById(R.id.concert_topic_layout).getVisibility());
            assertEquals(View.INVISIBLE, concert.findViewById(R.id.concert_recommend_layout).getVisibility());
            // Each category shows page 1 of 2, with 4 concerts in grid 1 and 5 in grid 2.
            assertEquals("1/2", page(concert));
            assertEquals(4, concerts(concert, R.id.gvConcert1).size());
            assertEquals(5, concerts(concert, R.id.gvConcert2).size());
            for (int grid : new int[] {R.id.gvConcert1, R.id.gvConcert2}) {
                for (ConcertInfo info : concerts(concert, grid)) {
                    assertEquals(category[1], info.type);
                }
            }
        }
        ConcertInfo first = concerts(concert, R.id.gvConcert1).get(0);
        // Page 2 holds a single concert in grid 1; next from page 2 wraps to page 1, and back from
        // page 1 wraps to page 2.
        Screens.click(concert, R.id.btnNextPage);
        assertEquals("2/2", page(concert));
        assertEquals(1, concerts(concert, R.id.gvConcert1).size());
        assertNotEquals(first.code, concerts(concert, R.id.gvConcert1).get(0).code);
        Screens.click(concert, R.id.btnNextPage);
        assertEquals("1/2", page(concert));
        assertEquals(first.code, concerts(concert, R.id.gvConcert1).get(0).code);
        Screens.click(concert, R.id.btnFrontPage);
        assertEquals("2/2", page(concert));

        ((EditText) concert.findViewById(R.id.etSearch)).setText("王");
        // A title search replaces the category list with a single page whose 5 concerts all
        // contain the typed text in their titles.
        Screens.click(concert, R.id.btnSearch);
        assertEquals("1/1", page(concert));
        List<ConcertInfo> found = concerts(concert, R.id.gvConcert1);
        found.addAll(concerts(concert, R.id.gvConcert2));
        assertEquals(5, found.size());
        for (ConcertInfo info : found) {
            assertTrue(info.title, info.title.contains("王"));
        }

        // The recommend button brings the recommend layout back and hides the topic layout.
        Screens.click(concert, R.id.btnConcertRecommend);
        assertEquals(View.VISIBLE, concert.findViewById(R.id.concert_recommend_layout).getVisibility());
        assertEquals(View.INVISIBLE, concert.findViewById(R.id.concert_topic_layout).getVisibility());
    }

    @Test
    public void aConcertInEitherGridOpensItsSongList() {
        ConcertActivity concert = openConcert("tv-concert-4");
        Screens.click(concert, R.id.btnConcertTeam);
        GridView gv2 = concert.findViewById(R.id.gvConcert2);
        ConcertInfo info = concerts(concert, R.id.gvConcert2).get(0);
        // The first cell of grid 2 shows the concert's title, and the first image in each grid has
        // a bitmap background.
        assertEquals(info.title, ((TextView) gv2.getChildAt(0).findViewById(R.id.tvConcert)).getText().toString());
        for (GridView gv : new GridView[] {concert.findViewById(R.id.gvConcert1), gv2}) {
            assertTrue(gv.getChildAt(0).findViewById(R.id.ivConcert).getBackground() instanceof BitmapDrawable);
        }
        // Clicking the image inside a cell opens that concert's list, with the concert's code as
        // topic_code.
        gv2.getChildAt(0).findViewById(R.id.ivConcert).performClick();
        assertEquals(info.code, started(concert, ConcertListActivity.class).get("topic_code"));

        GridView gv1 = concert.findViewById(R.id.gvConcert1);
        info = concerts(concert, R.id.gvConcert1).get(1);
        // An item click at grid 1 position 1 stores the second concert's code; the list screen it
        // starts must then show that concert's title and at least one song.
        gv1.performItemClick(gv1.getChildAt(1), 1, 1);
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(ConcertListActivity.class.getName());
        assertEquals(info.code, param.get("topic_code"));
        ConcertListActivity list = Screens.open(concert, ConcertListActivity.class);
        assertEquals(info.title, ((TextView) list.findViewById(R.id.tvConcertName)).getText().toString());
        assertTrue(((ListView) list.findViewById(R.id.lvShow)).getAdapter().getCount() > 0);
    }

    @Test
    public void aFailedRequestHidesTheProgressView() {
        ConcertActivity concert = openConcert("tv-concert-5");
        Dialog before = ShadowDialog.getLatestDialog();
        // The static URL map is shared across tests, so the concert search URL is swapped for the
        // loopback address at port 1 and put back in finally, even if the click throws.
        HashMap<Integer, String> urls = ReflectionHelpers.getStaticField(KalaOKProtocol.class, "m_hashCommandURL");
        String url = urls.put(KalaOKProtocol.CMD_CONCERT_SEARCH, "http://127.0.0.1:1/concert/query");
        try {
            Screens.click(concert, R.id.btnConcertSingle);
        } finally {
            urls.put(KalaOKProtocol.CMD_CONCERT_SEARCH, url);
        }
        // The failed request must have created a new dialog, and that dialog must no longer be
        // showing once the click returns.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
