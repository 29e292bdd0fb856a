/*
 * Robolectric tests for the favourites screen, PrivateListActivity, run against a stub device's
 * server replies. Songs are first favourited through the home interface or the star radio screen.
 * The tests then page, delete, play and queue them, and check the singer grid and the recommended
 * gallery. Helpers turn adapter items into song codes or singer ids and read which activity a
 * click started from the next started intent. The playing queue and launch parameters come from
 * the Home singleton's model, where the screen leaves them before it starts PlayMusicActivity or
 * SearchListActivity.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.model.HomeModel;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SingerInfo;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateListActivityTest {

    /**
     * Opens favourites from the home button and appends each code as a favourite, settling after
     * each so the requests finish in order. It then clicks the songs tab so the list reloads with
     * them. Each device's favourites already start with k0071, as the expected lists show.
     */
    private static PrivateListActivity open(String device, String... songs) {
        PrivateListActivity fav = Screens.openFromHome(device, R.id.btnHomeMiddle_6, PrivateListActivity.class);
        for (String code : songs) {
            Home.getInstance().getHomeInterface().FavoriteAppendSong(code, fav);
            Device.settle();
        }
        Screens.click(fav, R.id.private_list_store_song_ibtn);
        return fav;
    }

    /**
     * Song items map to media_code; any other item is cast to SingerInfo and gives its singer_id.
     */
    static List<String> shown(Activity a, int id) {
        AdapterView<?> list = a.findViewById(id);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            codes.add(item instanceof SongInfo ? ((SongInfo) item).media_code : ((SingerInfo) item).singer_id);
        }
        return codes;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, View row, int id) {
        row.findViewById(id).performClick();
        Device.settle();
    }

    /**
     * getChildAt counts the child views on screen, so i is a visible position, not an adapter
     * index.
     */
    static View row(Activity a, int list, int i) {
        return ((AdapterView<?>) a.findViewById(list)).getChildAt(i);
    }

    /** What the D-pad's centre key does on an item of a list or gallery. */
    static void press(AdapterView<?> list, int i) {
        // Selecting first makes getSelectedView the item view the click passes on, the same view a
        // centre-key press acts on.
        list.setSelection(i);
        Device.settle();
        list.performItemClick(list.getSelectedView(), i, list.getAdapter().getItemId(i));
        Device.settle();
    }

    /**
     * Pops the next started intent, so each call uses one up; null means the last action started
     * nothing.
     */
    static String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void songsFavouritedOnStarRadioShowHerePagedFiveAPage() {
        HomeActivity home = Screens.startHome("tv-fav-1");
        Screens.click(home, R.id.btnHomeBotton_2);
        starRadioActivity radio = Screens.open(home, starRadioActivity.class);
        // k0071 is already a favourite; six radio songs follow, making seven songs on two pages of
        // five.
        List<String> added = new ArrayList<>(Arrays.asList("k0071"));
        // Each round favourites the playing song before Next moves on, so added keeps the radio's
        // play order.
        for (int i = 0; i < 6; i++) {
            added.add(radio.m_playingTable.getPlayingSong().media_code);
            Screens.click(radio, R.id.btnFavorite);
            Screens.click(radio, R.id.btnNextSong);
        }
        Screens.click(radio, R.id.btnToFavorite);
        PrivateListActivity fav = Screens.open(radio, PrivateListActivity.class);

        int lv = R.id.private_list_topic_lv;
        assertEquals("1/2", text(fav, R.id.tvPage));
        // Page 1 shows the first five in the order they were added; page 2 shows the last two.
        assertEquals(added.subList(0, 5), shown(fav, lv));
        SongInfo first = (SongInfo) ((AdapterView<?>) fav.findViewById(lv)).getAdapter().getItem(0);
        // The header shows the first song as name/singer.
        assertEquals(first.media_name + "/" + first.singer_name, text(fav, R.id.hot_commend_item_song_name_tv));
        Screens.click(fav, R.id.btnRight);
        assertEquals("2/2", text(fav, R.id.tvPage));
        assertEquals(added.subList(5, 7), shown(fav, lv));
        // Right from the last page wraps to page 1, Left from page 1 wraps to the last page, and
        // fast-forward acts like Right.
        Screens.click(fav, R.id.btnRight);
        assertEquals("1/2", text(fav, R.id.tvPage));
        Screens.click(fav, R.id.btnLeft);
        assertEquals("2/2", text(fav, R.id.tvPage));
        Screens.key(fav, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("1/2", text(fav, R.id.tvPage));

        // the go-to box: a page past the end goes to the last one; a blank box asks nothing
        EditText page = fav.findViewById(R.id.etPage);
        // Page 9 is past the end, so the box jumps to the last page, 2.
        page.setText("9");
        Screens.click(fav, R.id.btnGo);
        assertEquals("2/2", text(fav, R.id.tvPage));
        page.setText("");
        Screens.click(fav, R.id.btnGo);
        assertEquals("2/2", text(fav, R.id.tvPage));
        page.setText("1");
        Screens.click(fav, R.id.btnGo);
        assertEquals("1/2", text(fav, R.id.tvPage));
    }

    @Test
    public void deletingASongReloadsTheListAndAFailedDeleteSaysSo() {
        PrivateListActivity fav = open("tv-fav-2", "k0001");
        int lv = R.id.private_list_topic_lv;
        assertEquals(Arrays.asList("k0071", "k0001"), shown(fav, lv));

        // The row view is kept across the reload, so pressing it again sends a delete for the song
        // just removed.
        View stale = row(fav, lv, 0);
        click(fav, stale, R.id.hot_commend_item_store_ibtn);
        // The first delete toasts success, and the reloaded list no longer holds k0071.
        assertEquals("成功删除该歌曲!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("k0001"), shown(fav, lv));

        // the same row pressed again: the server no longer holds it
        click(fav, stale, R.id.hot_commend_item_store_ibtn);
        assertEquals("删除失败,请重新操作!", ShadowToast.getTextOfLatestToast());

        // With no favourites left the label still reads 1/1, and Play All queues nothing.
        click(fav, row(fav, lv, 0), R.id.hot_commend_item_store_ibtn);
        assertEquals(0, shown(fav, lv).size());
        assertEquals("1/1", text(fav, R.id.tvPage));
        Screens.click(fav, R.id.btnPlayAll);
        assertEquals(0, Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs.size());
    }

    @Test
    public void aSongPlaysByItsNameOrDigitAndPlayAllQueuesThePage() throws Exception {
        PrivateListActivity fav = open("tv-fav-3", "k0001", "k0002");
        List<SongInfo> queue = Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs;
        int lv = R.id.private_list_topic_lv;

        // With an empty queue, Play toasts the no-songs hint and starts nothing.
        Screens.click(fav, R.id.btnPlay);
        assertEquals(fav.getString(R.string.no_playlist_song), ShadowToast.getTextOfLatestToast());
        assertNull(started(fav));

        // Row 1's name puts k0001 at the queue head and opens the player.
        click(fav, row(fav, lv, 1), R.id.hot_commend_item_song_name_tv);
        assertEquals(PlayMusicActivity.class.getName(), started(fav));
        assertEquals("k0001", queue.get(0).media_code);
        // Digit keys count rows from 1, so 3 plays the third song, k0002; 4 is past the three rows
        // and starts nothing.
        Screens.key(fav, KeyEvent.KEYCODE_3);
        assertEquals(PlayMusicActivity.class.getName(), started(fav));
        assertEquals("k0002", queue.get(0).media_code);
        Screens.key(fav, KeyEvent.KEYCODE_4);
        assertNull(started(fav));

        queue.clear();
        // The sing button queues row 0 with a toast but does not open the player; Play then opens
        // it.
        click(fav, row(fav, lv, 0), R.id.hot_commend_item_sing_ibtn);
        assertEquals(fav.getString(R.string.insert_playing_table_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("k0071"), codes(queue));
        assertNull(started(fav));
        Screens.click(fav, R.id.btnPlay);
        assertEquals(PlayMusicActivity.class.getName(), started(fav));

        // Play All and Repeat Play both queue the whole page in list order and open the player.
        for (int button : new int[] {R.id.btnPlayAll, R.id.btnRepeatPlay}) {
            queue.clear();
            Screens.click(fav, button);
            assertEquals(PlayMusicActivity.class.getName(), started(fav));
            assertEquals(Arrays.asList("k0071", "k0001", "k0002"), codes(queue));
        }

        // a favourite that comes without a media url is left out; the songs after it still go
        JSONObject reply = Screens.ask("favorite/query", "user_id", "tv-fav-3", "type", "song",
                "code_speed", "high", "format", "ts_gq", "page_code", 1, "page_row", 5);
        // Takes a fresh copy of the page the stub server gives this device, strips its first
        // song's url and passes it to the screen as if its own query had just been answered.
        reply.getJSONArray("song_info").getJSONObject(0).remove("stero_media_url");
        fav.onHttpRespondContent(KalaOKProtocol.CMD_FAVORITE_QUERY, 200, reply.toString());
        queue.clear();
        Screens.click(fav, R.id.btnPlayAll);
        assertEquals(Arrays.asList("k0001", "k0002"), codes(queue));
    }

    @Test
    public void aDigitKeyBeforeTheListArrivesPlaysNothing() {
        HomeActivity home = Screens.startHome("tv-fav-6");
        Screens.click(home, R.id.btnHomeMiddle_6);
        // the screen is up, its favourites query not yet answered
        PrivateListActivity fav = Robolectric.buildActivity(PrivateListActivity.class,
                shadowOf(home).getNextStartedActivity()).create().start().resume().get();
        // Digit 1, pressed before the favourites reply is handled, starts nothing, although the
        // list afterwards holds k0071.
        Screens.key(fav, KeyEvent.KEYCODE_1);
        assertNull(started(fav));
        assertEquals(Arrays.asList("k0071"), shown(fav, R.id.private_list_topic_lv));
    }

    /**
     * Media codes in queue order, for comparing with expected lists.
     */
    private static List<String> codes(List<SongInfo> songs) {
        List<String> codes = new ArrayList<>();
        for (SongInfo song : songs) {
            codes.add(song.media_code);
        }
        return codes;
    }

    @Test
    public void favouriteSingersOpenTheirSongsAndCanBeDeletedAndDigitKeysPlayNothingThere() {
        PrivateListActivity fav = open("tv-fav-4");
        // m02 joins m01 in favourite singers; the singers tab then shows the grid in place of the
        // song list.
        Home.getInstance().getHomeInterface().FavoriteAppendSinger("m02", fav);
        Device.settle();
        Screens.click(fav, R.id.private_list_store_singer_ibtn);
        int gv = R.id.private_list_topoic_gv;
        assertEquals(View.VISIBLE, fav.findViewById(gv).getVisibility());
        assertEquals(View.INVISIBLE, fav.findViewById(R.id.private_list_topic_lv).getVisibility());
        assertEquals(Arrays.asList("m01", "m02"), shown(fav, gv));
        assertEquals("王志强", ((TextView) row(fav, gv, 1).findViewById(R.id.tvSinger)).getText().toString());
        // Digit keys play only songs, so on the singer grid they start nothing.
        Screens.key(fav, KeyEvent.KEYCODE_1);
        assertNull(started(fav));

        // The singer's image opens SearchListActivity with FORM_TYPE 1 and the singer's id under
        // song_id.
        click(fav, row(fav, gv, 1), R.id.singer_item_iv);
        assertEquals(SearchListActivity.class.getName(), started(fav));
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(SearchListActivity.class.getName());
        assertEquals(1, param.get("FORM_TYPE"));
        assertEquals("m02", param.get("song_id"));

        // Delete on m01 leaves only m02; the songs tab then swaps the list back in.
        click(fav, row(fav, gv, 0), R.id.singer_item_ibtn);
        assertEquals(Arrays.asList("m02"), shown(fav, gv));
        Screens.click(fav, R.id.private_list_store_song_ibtn);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.private_list_topic_lv).getVisibility());
        assertEquals(View.INVISIBLE, fav.findViewById(gv).getVisibility());
    }

    @Test
    public void theRecommendedGalleryOpensTheSongOrTopicItNames() {
        PrivateListActivity fav = open("tv-fav-5");
        AdapterView<?> gallery = fav.findViewById(R.id.gvShow);
        HomeModel model = Home.getInstance().getHomeModel();
        // The gallery holds four recommendations; only the first two are pressed, a song and then
        // a topic.
        assertEquals(4, gallery.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            RecommendInfo info = (RecommendInfo) gallery.getAdapter().getItem(i);
            // Item 0 names song k0140 and opens the player with from_page favorite_song; item 1
            // names topic star_02 and opens the search list with it as topic_code.
            press(gallery, i);
            if (i == 0) {
                assertEquals(PlayMusicActivity.class.getName(), started(fav));
                HashMap<?, ?> param = (HashMap<?, ?>) model.m_globalParam.get(PlayMusicActivity.class.getName());
                assertEquals("k0140", param.get("action_value"));
                assertEquals("favorite_song", param.get("from_page"));
            } else {
                assertEquals(SearchListActivity.class.getName(), started(fav));
                HashMap<?, ?> param = (HashMap<?, ?>) model.m_globalParam.get(SearchListActivity.class.getName());
                assertEquals(info.hashProperty.get("topic_id"), param.get("topic_code"));
                assertEquals("star_02", param.get("topic_code"));
            }
        }
    }
}
