/*
 * Tests the singer screen under Robolectric by opening it from the home screen and comparing what
 * its grid and surname popup show with what the server returns for the same query through
 * Screens.ask. Each test uses its own device name, and the favourite test uses that name as the
 * user id when querying favourites. The helpers singers and shown reduce both sides to lists of
 * singer names so that order and content are compared together. openedSinger reads the parameters
 * the screen leaves in the home model's global parameter map under the SearchListActivity class
 * name, after checking that SearchListActivity was the next screen started.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;
import com.torrono.kalaok.adapter.SurnameAdapter;
import com.torrono.kalaok.adapter.SurnameNameAdapter;
import com.torrono.kalaok.model.SingerInfo;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.stubs.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingerActivityTest {

    /** The names of the singers the server lists for a type, key, page and page size. */
    private static List<String> singers(String type, String key, int page, int rows) throws Exception {
        // Uses the fixed user id "x". A reply without a singer_info array gives an empty list
        // rather than an exception, so it still matches an empty grid.
        JSONArray info = Screens.ask("music/search_singer", "user_id", "x", "type", type, "spell_key", key,
                "page_code", page, "page_row", rows).optJSONArray("singer_info");
        List<String> names = new ArrayList<>();
        for (int i = 0; info != null && i < info.length(); i++) {
            names.add(info.getJSONObject(i).getString("singer_name"));
        }
        return names;
    }

    /**
     * Reads every adapter item rather than only the visible children, so rows scrolled out of view
     * still count; each item must be a SingerInfo. Works for both the main grid and the popup's
     * name list.
     */
    private static List<String> shown(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((SingerInfo) view.getAdapter().getItem(i)).singer_name);
        }
        return names;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Opens the singer screen through the home screen's btnHomeMiddle_3 button, using the device
     * name given.
     */
    private static SingerActivity open(String device) {
        return Screens.openFromHome(device, R.id.btnHomeMiddle_3, SingerActivity.class);
    }

    /**
     * The next started intent is consumed here, so each call checks one opening. The singer's id
     * is stored under the key "song_id" with FORM_TYPE 1, as the picture test also shows.
     */
    private static String openedSinger(Activity from) {
        assertEquals(SearchListActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(SearchListActivity.class.getName());
        assertEquals(1, param.get("FORM_TYPE"));
        return (String) param.get("song_id");
    }

    @Test
    public void recommendedSingersFirstThenEachTypeAndTheTypedKey() throws Exception {
        // The first view is page 1 of the recommended singers, 16 per page, with focus on the
        // grid.
        SingerActivity singer = open("tv-singer-1");
        View grid = singer.findViewById(R.id.singer_gv);
        assertEquals(singers("recommend", "", 1, 16), shown(grid));
        assertTrue(grid.isFocused());
        View cell = ((AdapterView<?>) grid).getChildAt(0);
        // Each cell's picture ends up as a bitmap background, and its caption is the singer's
        // name.
        assertTrue(cell.findViewById(R.id.singer_item_iv).getBackground() instanceof BitmapDrawable);
        assertEquals(shown(grid).get(0), text(cell.findViewById(R.id.tvSinger)));

        // buttons and types are parallel arrays, so button i must ask for type i.
        int[] buttons = {R.id.btnMale, R.id.btnFemale, R.id.btnGroup, R.id.btnAll};
        String[] types = {"male", "female", "group", "all"};
        for (int i = 0; i < buttons.length; i++) {
            Screens.click(singer, buttons[i]);
            assertEquals(singers(types[i], "", 1, 16), shown(grid));
        }
        EditText key = singer.findViewById(R.id.edtSearchKey);
        key.setText("w");
        Screens.click(singer, R.id.btnSearch);
        // A typed key searches every type ("all") and stays in the box afterwards.
        assertEquals(singers("all", "w", 1, 16), shown(grid));
        assertEquals("w", text(key));
        // Choosing a type clears the key and lists that type without it.
        Screens.click(singer, R.id.btnFemale);
        assertEquals("", text(key));
        assertEquals(singers("female", "", 1, 16), shown(grid));
    }

    @Test
    public void pagesWrapAroundAndAPageOutsideTheRangeIsRefused() throws Exception {
        SingerActivity singer = open("tv-singer-2");
        View grid = singer.findViewById(R.id.singer_gv);
        TextView page = singer.findViewById(R.id.tvPageInfo);
        // The label reads "current/last" and the current page is 1 here, so dropping the first two
        // characters leaves the page count; for "1/7" this gives "7". At least three pages are
        // needed for the wrap and Go checks below.
        String last = text(page).substring(2);
        int count = Integer.parseInt(last);
        assertTrue(count >= 3);

        Screens.click(singer, R.id.btnNextPage);
        assertEquals("2/" + last, text(page));
        assertEquals(singers("recommend", "", 2, 16), shown(grid));
        // The first click goes from page 2 to 1; the second wraps from 1 to the last page.
        Screens.click(singer, R.id.btnFrontPage);
        Screens.click(singer, R.id.btnFrontPage);
        assertEquals(last + "/" + last, text(page));
        // Next from the last page wraps back to page 1.
        Screens.click(singer, R.id.btnNextPage);
        assertEquals("1/" + last, text(page));
        // Fast-forward moves forward a page, and the digit 3 key is expected to move from page 2
        // back to 1.
        Screens.key(singer, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("2/" + last, text(page));
        Screens.key(singer, KeyEvent.KEYCODE_3);
        assertEquals("1/" + last, text(page));

        EditText box = singer.findViewById(R.id.etPage);
        box.setText("3");
        Screens.click(singer, R.id.btnGo);
        assertEquals("3/" + last, text(page));
        assertEquals(singers("recommend", "", 3, 16), shown(grid));

        // Zero, one past the last page, a blank box and a non-number are each refused with the
        // same toast, and the page stays at 3.
        for (String wrong : new String[] {"0", String.valueOf(count + 1), "", "x"}) {
            // Cleared each round so the toast checked below comes from this attempt.
            ShadowToast.reset();
            box.setText(wrong);
            Screens.click(singer, R.id.btnGo);
            assertEquals("页码不对,请重新输入", ShadowToast.getTextOfLatestToast());
            assertEquals("3/" + last, text(page));
        }
    }

    @Test
    public void aSingersPictureOpensTheirSongs() throws Exception {
        SingerActivity singer = open("tv-singer-3");
        AdapterView<?> grid = singer.findViewById(R.id.singer_gv);
        // The singer is read from the adapter before the click so the parameters can be compared
        // against it.
        SingerInfo first = (SingerInfo) grid.getAdapter().getItem(0);
        // The click goes to the picture inside the cell, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.singer_item_iv).performClick();
        HashMap<?, ?> param = (HashMap<?, ?>) Home.getInstance().getHomeModel().m_globalParam
                .get(SearchListActivity.class.getName());
        assertEquals(1, param.get("FORM_TYPE"));
        assertEquals(first.singer_id, param.get("song_id"));
        SearchListActivity list = Screens.open(singer, SearchListActivity.class);

        // The song list is expected to show page 1 with 9 rows for this singer, in the server's
        // order and with the singer's name on each song.
        JSONObject reply = Screens.ask("music/get_song_from_singer", "user_id", "x", "singer_id", first.singer_id,
                "page_code", 1, "page_row", 9);
        JSONArray songs = reply.getJSONArray("song_info");
        AdapterView<?> rows = list.findViewById(R.id.lvShow);
        assertEquals(songs.length(), rows.getAdapter().getCount());
        for (int i = 0; i < songs.length(); i++) {
            SongInfo song = (SongInfo) rows.getAdapter().getItem(i);
            assertEquals(songs.getJSONObject(i).getString("media_code"), song.media_code);
            assertEquals(first.singer_name, song.singer_name);
        }
        assertEquals("1/" + reply.getInt("page_count"), text(list.findViewById(R.id.tvPageInfo)));
    }

    @Test
    public void theFavouriteButtonKeepsTheSinger() throws Exception {
        SingerActivity singer = open("tv-singer-4");
        AdapterView<?> grid = singer.findViewById(R.id.singer_gv);
        // Takes the second singer (index 1) and clicks its favourite button.
        SingerInfo second = (SingerInfo) grid.getAdapter().getItem(1);
        grid.getChildAt(1).findViewById(R.id.singer_item_ibtn).performClick();
        // Lets the favourite request finish so its toast is the latest one.
        Device.settle();
        assertEquals("成功收藏歌手", ShadowToast.getTextOfLatestToast());
        // The device name doubles as the user id here; up to 100 favourite singers are read.
        JSONArray kept = Screens.ask("favorite/query", "user_id", "tv-singer-4", "type", "singer",
                "code_speed", "high", "format", "ts_gq", "page_code", 1, "page_row", 100).getJSONArray("singer_info");
        boolean found = false;
        for (int i = 0; i < kept.length(); i++) {
            // The |= keeps found true once any entry matches.
            found |= second.singer_id.equals(kept.getJSONObject(i).getString("singer_id"));
        }
        assertTrue(found);
    }

    /**
     * Sends a down and up pair straight to the view, bypassing the activity's own key handling,
     * then lets pending work run.
     */
    private static void keyOn(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Device.settle();
    }

    @Test
    public void theSurnamePopupListsPagesAndOpensASurnamesSingers() throws Exception {
        SingerActivity singer = open("tv-singer-5");
        // The main grid's page count, kept for the check after the popup closes.
        String count = text(singer.findViewById(R.id.tvPageInfo)).substring(2);
        Screens.click(singer, R.id.btnSurnameSearch);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The surname popup offers 100 surnames through SurnameAdapter, with "王" at position 1.
        AdapterView<?> surnames = content.findViewById(R.id.gvSurnameSearch);
        assertSame(SurnameAdapter.class, surnames.getAdapter().getClass());
        assertEquals(100, surnames.getAdapter().getCount());
        assertEquals("王", surnames.getAdapter().getItem(1));

        // Picking surname 1 lists its singers of every type, 10 per page, in two pages.
        surnames.performItemClick(surnames.getChildAt(1), 1, 1);
        Device.settle();
        AdapterView<?> names = content.findViewById(R.id.lvName);
        TextView page = content.findViewById(R.id.tvPageinfo);
        assertSame(SurnameNameAdapter.class, names.getAdapter().getClass());
        List<String> first = singers("all", "王", 1, 10);
        assertEquals(first, shown(names));
        assertEquals("1/2", text(page));
        // Rows are numbered from 0, so the first row shows "0".
        assertEquals("0", text(names.getChildAt(0).findViewById(R.id.tvNumber)));
        assertEquals(first.get(0), text(names.getChildAt(0).findViewById(R.id.tvName)));

        content.findViewById(R.id.btnNextPage).performClick();
        Device.settle();
        assertEquals("2/2", text(page));
        assertEquals(singers("all", "王", 2, 10), shown(names));
        // The list needs focus for keyOn to reach it.
        names.requestFocus();
        // DEL moves back a page and KEYCODE_UNKNOWN forward. The digit 5 on page 2 is expected to
        // start no screen.
        keyOn(names, KeyEvent.KEYCODE_DEL);
        assertEquals("1/2", text(page));
        keyOn(names, KeyEvent.KEYCODE_UNKNOWN);
        assertEquals("2/2", text(page));
        keyOn(names, KeyEvent.KEYCODE_5);
        assertNull(shadowOf(singer).getNextStartedActivity());
        content.findViewById(R.id.btnFrontPage).performClick();
        Device.settle();
        assertEquals(first, shown(names));

        // Both a click on row 4 and the digit 7 key open that row's singer; with numbering from 0
        // the digit matches the adapter index.
        names.performItemClick(names.getChildAt(4), 4, 4);
        assertEquals(((SingerInfo) names.getAdapter().getItem(4)).singer_id, openedSinger(singer));
        keyOn(names, KeyEvent.KEYCODE_7);
        assertEquals(((SingerInfo) names.getAdapter().getItem(7)).singer_id, openedSinger(singer));

        // with the popup closed, the main grid pages its own list
        popup.dismiss();
        // Dismissing the popup hands the paging buttons back to the main grid, which moves to its
        // own page 2.
        Screens.click(singer, R.id.btnNextPage);
        assertEquals("2/" + count, text(singer.findViewById(R.id.tvPageInfo)));
        assertEquals(singers("recommend", "", 2, 16), shown(singer.findViewById(R.id.singer_gv)));
    }
}
