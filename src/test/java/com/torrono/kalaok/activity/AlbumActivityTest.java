/*
 * Robolectric tests of the album screen, opened through the home screen's btnHomeBotton_4. They
 * cover the recommended list, the gallery and the two videos, and the star, child and classic
 * topic classes paged by buttons, the fast-forward key and a typed page. They also add and delete
 * favourite topics. Helpers reach the MusicPlayer's private MediaPlayer by reflection, list the
 * topic codes shown in gvShow, and fetch the parameters the album screen leaves in m_globalParam
 * before it starts SearchListActivity or PlayMusicActivity. The expected codes and counts are
 * those the server answers for each device id.
 */
package com.torrono.kalaok.activity;

import static com.torrono.kalaok.activity.PrivateListActivityTest.press;
import static com.torrono.kalaok.activity.PrivateListActivityTest.row;
import static com.torrono.kalaok.activity.PrivateListActivityTest.started;
import static com.torrono.kalaok.activity.PrivateListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.TopicInfo;
import com.torrono.kalaok.stubs.Device;
import com.torrono.kalaok.utils.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private static AlbumActivity open(String device) {
        return Screens.openFromHome(device, R.id.btnHomeBotton_4, AlbumActivity.class);
    }

    /**
     * Returns the shadow of the MediaPlayer held in MusicPlayer's private m_mPlayer field.
     */
    static ShadowMediaPlayer player(MusicPlayer player) {
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "m_mPlayer"));
    }

    /**
     * Fails unless the player has started, then returns the raw source string read by reflection
     * from the shadow's DataSource.
     */
    static String playing(MusicPlayer player) {
        assertEquals(ShadowMediaPlayer.State.STARTED, player(player).getState());
        return ReflectionHelpers.getField(player(player).getDataSource(), "dataSource");
    }

    private static List<String> topics(AlbumActivity album) {
        AdapterView<?> grid = album.findViewById(R.id.gvShow);
        List<String> codes = new ArrayList<>();
        // Collects the topic_code of every item in the grid's adapter, in adapter order, including
        // items not laid out on screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            codes.add(((TopicInfo) grid.getAdapter().getItem(i)).topic_code);
        }
        return codes;
    }

    private static HashMap<?, ?> param(Class<?> screen) {
        return (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam.get(screen.getName());
    }

    private static void assertOpensTopic(AlbumActivity album, String topic) {
        assertEquals(SearchListActivity.class.getName(), started(album));
        assertEquals(3, param(SearchListActivity.class).get("FORM_TYPE"));
        assertEquals(topic, param(SearchListActivity.class).get("topic_code"));
    }

    @Test
    public void theRecommendedListGalleryAndVideosOpenWhatTheyRecommend() {
        AlbumActivity album = open("tv-album-1");
        AdapterView<?> list = album.findViewById(R.id.lvRecommend);
        AdapterView<?> gallery = album.findViewById(R.id.gvRecommend);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(5, gallery.getAdapter().getCount());

        RecommendInfo[] videos = album.m_recommendVideo.recommend_info;
        assertEquals(2, videos.length);
        // With two videos, the index modulo 2 picks the one playing and 1 - first the other; index
        // 3 gives first 1 and other 0.
        int first = album.m_nPlayIndex % 2;
        assertEquals(videos[first].element, playing(album.m_mediaPlayer));
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        assertEquals(videos[1 - first].element, playing(album.m_mediaPlayer));
        Screens.pauseAndResume(album);
        // After pause and resume the other video plays, which is the first one again.
        assertEquals(videos[first].element, playing(album.m_mediaPlayer));
        ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        // The clock advance above brought the second video back, and clicking the surface opens it
        // by its song_id.
        Screens.click(album, R.id.svShow);
        assertEquals(PlayMusicActivity.class.getName(), started(album));
        assertEquals(videos[1 - first].hashProperty.get("song_id"), param(PlayMusicActivity.class).get("action_value"));

        // press and row come from PrivateListActivityTest; list row 0 opens the search screen for
        // topic star_03.
        press(list, 0);
        assertOpensTopic(album, "star_03");
        // Row 1, clicked as a view, opens PlayMusicActivity with the topic id as action_value
        // instead of a search screen.
        row(album, R.id.lvRecommend, 1).performClick();
        assertEquals(PlayMusicActivity.class.getName(), started(album));
        assertEquals("query_from_topic_id", param(PlayMusicActivity.class).get("action_type"));
        assertEquals("child_02", param(PlayMusicActivity.class).get("action_value"));
        press(gallery, 1);
        assertOpensTopic(album, "recall_03");
    }

    @Test
    public void theThreeClassesShowTheirTopicsPagedAndATopicOpensItsSongs() {
        AlbumActivity album = open("tv-album-2");
        // Choosing a topic class hides the recommendations and the video surface, and the player
        // is no longer STARTED.
        Screens.click(album, R.id.album_topic_star);
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutTopicInfo).getVisibility());
        assertEquals(View.INVISIBLE, album.findViewById(R.id.layoutRecommend).getVisibility());
        assertEquals(View.INVISIBLE, album.findViewById(R.id.svShow).getVisibility());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, player(album.m_mediaPlayer).getState());
        // Nine star topics fill page 1 with eight codes and page 2 with one.
        assertEquals(Arrays.asList("star_01", "star_02", "star_03", "star_04", "star_05", "star_06", "star_07",
                "star_08"), topics(album));
        assertEquals("1/2", text(album, R.id.tvPageInfo));
        assertEquals("1", text(album, R.id.edtPage));

        Screens.click(album, R.id.btnNextPage);
        assertEquals("2/2", text(album, R.id.tvPageInfo));
        assertEquals(Arrays.asList("star_09"), topics(album));
        // Next from 2/2 wraps to 1/2, but Front on page 1 then stays on 1/2 instead of wrapping.
        Screens.click(album, R.id.btnNextPage);
        assertEquals("1/2", text(album, R.id.tvPageInfo));
        Screens.click(album, R.id.btnFrontPage);
        assertEquals("1/2", text(album, R.id.tvPageInfo));
        // The fast-forward key acts as Next page.
        Screens.key(album, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("2/2", text(album, R.id.tvPageInfo));
        Screens.click(album, R.id.btnFrontPage);
        assertEquals("1/2", text(album, R.id.tvPageInfo));
        EditText page = album.findViewById(R.id.edtPage);
        page.setText("2");
        Screens.click(album, R.id.btnGo);
        assertEquals("2/2", text(album, R.id.tvPageInfo));
        // An empty page box leaves page 2 showing.
        page.setText("");
        Screens.click(album, R.id.btnGo);
        assertEquals(Arrays.asList("star_09"), topics(album));

        Screens.click(album, R.id.album_topic_child);
        assertEquals("child_01", topics(album).get(0));
        Screens.click(album, R.id.album_topic_classic);
        assertEquals("recall_01", topics(album).get(0));
        assertEquals("八十年代金曲", text(album, R.id.album_item_tv));
        // Clicks ivAlbum inside grid row 1 of the classic class, which opens topic recall_02.
        PrivateListActivityTest.click(album, row(album, R.id.gvShow, 1), R.id.ivAlbum);
        assertOpensTopic(album, "recall_02");

        // Going back to the newest class shows the recommendations again and restarts a video
        // whose source ends in _stereo.ts.
        Screens.click(album, R.id.album_topic_newest);
        assertEquals(View.VISIBLE, album.findViewById(R.id.layoutRecommend).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.svShow).getVisibility());
        assertTrue(playing(album.m_mediaPlayer).endsWith("_stereo.ts"));
    }

    @Test
    public void aTopicAddedToFavouritesShowsThereAndCanBeDeleted() {
        AlbumActivity album = open("tv-album-3");
        Screens.click(album, R.id.album_topic_star);
        // Adds star_02 through the store button in row 1, and the latest hint must be the success
        // string.
        PrivateListActivityTest.click(album, row(album, R.id.gvShow, 1), R.id.album_item_store);
        assertEquals(album.getString(R.string.favorite_topic_add_success), ShadowToast.getTextOfLatestToast());

        Screens.click(album, R.id.album_topic_store);
        assertEquals(Arrays.asList("star_01", "star_02"), topics(album));
        View store = row(album, R.id.gvShow, 0).findViewById(R.id.album_item_store);
        // In the favourites class the store button becomes a delete button, checked through the
        // resource id of its background.
        assertEquals(R.drawable.favorite_delete_selector, shadowOf(store.getBackground()).getCreatedFromResId());
        ((EditText) album.findViewById(R.id.edtPage)).setText("1");
        // Going to page 1 by number reloads the same two favourites.
        Screens.click(album, R.id.btnGo);
        assertEquals(Arrays.asList("star_01", "star_02"), topics(album));

        // The same button now deletes star_01, and the grid reloads with only star_02.
        PrivateListActivityTest.click(album, row(album, R.id.gvShow, 0), R.id.album_item_store);
        assertEquals(Arrays.asList("star_02"), topics(album));
    }
}
