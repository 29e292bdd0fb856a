/*
 * Robolectric tests of the home screen against the server that Screens and Device reach. They
 * cover login, the server images and their focus swap, the recommended videos played in turn, the
 * marquee, what each recommendation, button and number key opens, and the no-network hint. Each
 * test starts the app with its own device id. Views are driven through Screens.click or key, which
 * settle pending requests before the asserts run. The tests read HomeActivity fields such as
 * m_lstBmpFocused, m_recommendVideo and m_nPlayIndex directly, and read the shared m_globalParam
 * map that the home screen fills before starting another screen.
 */
package com.torrono.kalaok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torrono.kalaok.activity.AlbumActivity;
import com.torrono.kalaok.activity.AllMusicActivity;
import com.torrono.kalaok.activity.ChildrenActivity;
import com.torrono.kalaok.activity.ChorusActivity;
import com.torrono.kalaok.activity.ClassicActivity;
import com.torrono.kalaok.activity.ConcertActivity;
import com.torrono.kalaok.activity.HelpActivity;
import com.torrono.kalaok.activity.HotCommendActivity;
import com.torrono.kalaok.activity.OrderedSongActivity;
import com.torrono.kalaok.activity.PlayMusicActivity;
import com.torrono.kalaok.activity.PrivateListActivity;
import com.torrono.kalaok.activity.SearchListActivity;
import com.torrono.kalaok.activity.SingerActivity;
import com.torrono.kalaok.activity.SpellActivity;
import com.torrono.kalaok.activity.starRadioActivity;
import com.torrono.kalaok.model.HomeModel;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.stubs.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the MediaPlayer that the MusicPlayer keeps in its private field m_mPlayer. It fails
     * unless that player is STARTED on exactly url, so a paused player or another source both
     * fail.
     */
    private static void assertPlaying(HomeActivity home, String url) {
        MediaPlayer player = ReflectionHelpers.getField(home.m_mediaPlayer, "m_mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    @Test
    public void loginThenImagesVideosAndMarqueeFromTheServer() throws Exception {
        // A distinct device id per test keeps each login's user_id apart; startHome returns after
        // the login and first requests have been answered.
        HomeActivity home = Screens.startHome("tv-home-1");
        assertTrue(Home.getInstance().getHomeModel().m_user_info.login_success);
        assertEquals("tv-home-1", Home.getInstance().getHomeModel().m_user_info.user_id);

        // the three images came from the server, and focus swaps the unfocused and focused ones
        for (int slot = 1; slot <= 3; slot++) {
            Bitmap unfocus = home.m_lstBmpUnfocus.get(slot);
            Bitmap focused = home.m_lstBmpFocused.get(slot);
            assertNotNull(unfocus);
            assertNotEquals(32, unfocus.getWidth());
            // Different top-left pixels show that a slot's focused and unfocused bitmaps differ.
            assertNotEquals(unfocus.getPixel(0, 0), focused.getPixel(0, 0));
        }
        // assertSame checks the very Bitmap objects: focused slot 2 uses its focused bitmap, and
        // slot 1, now unfocused, uses its unfocused one.
        home.findViewById(R.id.home_activity_2).requestFocus();
        assertSame(home.m_lstBmpFocused.get(2),
                ((BitmapDrawable) home.findViewById(R.id.home_activity_2).getBackground()).getBitmap());
        assertSame(home.m_lstBmpUnfocus.get(1),
                ((BitmapDrawable) home.findViewById(R.id.home_activity_1).getBackground()).getBitmap());

        // the recommended videos play one after another, round
        RecommendInfo[] videos = home.m_recommendVideo.recommend_info;
        assertTrue(videos.length > 1);
        int index = home.m_nPlayIndex;
        // Runs videos.length + 1 steps, so the last check lands on the starting video again; with
        // 3 videos and index 1 it expects 1, 2, 0, 1.
        for (int i = 0; i <= videos.length; i++) {
            assertPlaying(home, videos[(index + i) % videos.length].element);
            // Each step moves the main looper's clock Device.MEDIA_MS plus one second ahead before
            // the next check.
            ShadowLooper.idleMainLooper(Device.MEDIA_MS + 1000, TimeUnit.MILLISECONDS);
        }
        // a window that covers the screen in part pauses it, its surface stays, and on resume the next video plays
        index = home.m_nPlayIndex;
        Screens.pauseAndResume(home);
        assertPlaying(home, videos[(index + 1) % videos.length].element);

        String marquee = ((TextView) home.findViewById(R.id.tvHomeMarquee)).getText().toString();
        // Must differ from the layout's default string, which shows the marquee text came from a
        // reply.
        assertNotEquals(home.getString(R.string.home_marquee), marquee);
        assertTrue(marquee.length() > 0);

        // a video whose properties hold a plain value beside the key/value objects still plays
        JSONObject reply = Screens.ask("form/get_recommend", "recommend_page", "home_page",
                "recommend_area", 2, "type", "video", "resolution", "1280_720");
        JSONArray props = reply.getJSONArray("recommend_info").getJSONObject(0).getJSONArray("property_info");
        // The bare string sits after the key/value objects; the reply is then fed to
        // onHttpRespondContent as if the server had sent it.
        props.put("song_id");
        home.onHttpRespondContent(KalaOKProtocol.CMD_FORM_RECOMMEND, 200, reply.toString());
        Device.settle();
        videos = home.m_recommendVideo.recommend_info;
        // The parser must still read song_id from the first object despite the extra entry.
        assertEquals(props.getJSONObject(0).getString("value"), videos[0].hashProperty.get("song_id"));
        // The modulo keeps the index inside the new list even if m_nPlayIndex has grown past its
        // length.
        assertPlaying(home, videos[home.m_nPlayIndex % videos.length].element);
    }

    @Test
    public void aRecommendationOpensTheSongOrTheTopicItNames() {
        HomeActivity home = Screens.startHome("tv-home-2");
        HomeModel model = Home.getInstance().getHomeModel();
        // A slot whose recommendation has a non-empty song_id opens PlayMusicActivity. Any other
        // slot opens SearchListActivity with its topic_id. In both cases the parameters are read
        // under the target's class name.
        for (int slot = 1; slot <= 3; slot++) {
            RecommendInfo info = home.m_recommendImage.recommend_info[slot - 1];
            Screens.click(home, home.getActivityViewId(slot));
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            Intent intent = shadowOf(home).getNextStartedActivity();
            String songId = info.hashProperty.get("song_id");
            if (songId != null && songId.length() > 0) {
                assertEquals(PlayMusicActivity.class.getName(), intent.getComponent().getClassName());
                HashMap<?, ?> param = (HashMap<?, ?>) model.m_globalParam.get(PlayMusicActivity.class.getName());
                assertEquals(songId, param.get("action_value"));
            } else {
                assertEquals(SearchListActivity.class.getName(), intent.getComponent().getClassName());
                HashMap<?, ?> param = (HashMap<?, ?>) model.m_globalParam.get(SearchListActivity.class.getName());
                assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
            }
        }
        // Clicking the video surface opens the song of the video now playing, passed as
        // action_value.
        Screens.click(home, R.id.home_mv_sfv);
        HashMap<?, ?> param = (HashMap<?, ?>) model.m_globalParam.get(PlayMusicActivity.class.getName());
        assertNotNull(shadowOf(home).getNextStartedActivity());
        RecommendInfo[] videos = home.m_recommendVideo.recommend_info;
        assertEquals(videos[home.m_nPlayIndex % videos.length].hashProperty.get("song_id"), param.get("action_value"));
    }

    @Test
    public void buttonsAndNumberKeysOpenTheirScreensAndBackLeaves() {
        HomeActivity home = Screens.startHome("tv-home-3");
        // Each row pairs a view id with the screen it must start; the first seven rows are also
        // the targets of keys 1 to 7.
        Object[][] buttons = {
            {R.id.btnHomeMiddle_1, HotCommendActivity.class}, {R.id.btnHomeMiddle_2, ConcertActivity.class},
            {R.id.btnHomeMiddle_3, SingerActivity.class}, {R.id.btnHomeMiddle_4, SpellActivity.class},
            {R.id.btnHomeMiddle_5, AllMusicActivity.class}, {R.id.btnHomeMiddle_6, PrivateListActivity.class},
            {R.id.btnHomeMiddle_7, OrderedSongActivity.class}, {R.id.btnHomeBotton_1, ChorusActivity.class},
            {R.id.btnHomeBotton_2, starRadioActivity.class}, {R.id.btnHomeBotton_3, ChildrenActivity.class},
            {R.id.btnHomeBotton_4, AlbumActivity.class}, {R.id.btnHomeBotton_5, ClassicActivity.class},
            {R.id.btnHelp, HelpActivity.class},
        };
        for (Object[] button : buttons) {
            Screens.click(home, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_7; key++) {
            Screens.key(home, key);
            // key - KEYCODE_1 maps KEYCODE_1 to row 0 (btnHomeMiddle_1) and KEYCODE_7 to row 6
            // (OrderedSongActivity).
            assertEquals(((Class<?>) buttons[key - KeyEvent.KEYCODE_1][1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.click(home, R.id.btnBack);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkTheHintShowsAndLoginIsStillTried() {
        // Boots without Screens.startHome so the network can be removed before the activity is
        // created.
        Device.boot("tv-home-4");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the app see no connection and show the hint.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
        // Answers the login queued at start, which still succeeds after the hint.
        Device.settle();
        assertTrue(Home.getInstance().getHomeModel().m_user_info.login_success);
    }
}
