/*
 * Robolectric tests that drive the help screen opened from the home screen's help button and check
 * its tab title image, its page counter text and its page image. The helpers open a fresh home
 * screen for a given id, compare the top-left pixel of a shown ImageView bitmap with the same
 * pixel of a decoded drawable resource, and type a page number before pressing the go button. The
 * tests cover a three-page device tab and a nine-page service tab, paging that wraps at both ends,
 * tabs that restart at page one, and typed pages that are refused when out of range.
 */
package com.torrono.kalaok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;
import com.torrono.kalaok.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Screens.openFromHome starts home for this id, clicks btnHelp and returns the help activity
     * that the click started.
     */
    private static HelpActivity openHelp(String androidId) {
        return Screens.openFromHome(androidId, R.id.btnHelp, HelpActivity.class);
    }

    /** Checks that view id shows the placeholder image res, told apart by its colour. */
    private static void assertShows(HelpActivity help, int id, int res) {
        // Only pixel (0,0) is compared, so two images can be told apart only if their top-left
        // colours differ. The cast to BitmapDrawable requires the ImageView to hold a bitmap
        // drawable.
        int shown = ((BitmapDrawable) ((ImageView) help.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals(BitmapFactory.decodeResource(help.getResources(), res).getPixel(0, 0), shown);
    }

    /**
     * A page change must update both the counter text (such as "2/3") and help_iv, so a screen
     * that updates only one of them fails here.
     */
    private static void assertPage(HelpActivity help, String page, int res) {
        assertEquals(page, ((TextView) help.findViewById(R.id.help_page_tv)).getText().toString());
        assertShows(help, R.id.help_iv, res);
    }

    /**
     * The typed text may be blank or out of range, and the screen itself must validate it when
     * help_go is clicked.
     */
    private static void go(HelpActivity help, String page) {
        ((EditText) help.findViewById(R.id.help_page_et)).setText(page);
        Screens.click(help, R.id.help_go);
    }

    @Test
    public void theHomeHelpButtonOpensDeviceHelpAndBackReturns() {
        HelpActivity help = openHelp("tv-help-1");
        assertShows(help, R.id.help_title, R.drawable.help_title_shebei);
        assertPage(help, "1/3", R.drawable.help_shebei_1);
        // The device tab button holds focus when the screen opens, so remote navigation starts
        // from it.
        assertTrue(help.findViewById(R.id.help_btn_shebei).isFocused());
        Screens.key(help, KeyEvent.KEYCODE_BACK);
        assertTrue(help.isFinishing());
    }

    @Test
    public void pagesTurnRoundAndTabsSwitch() {
        HelpActivity help = openHelp("tv-help-2");
        // This guard makes the pixel checks meaningful: if pages 1 and 2 shared a top-left colour,
        // assertShows could not tell them apart.
        assertNotEquals(BitmapFactory.decodeResource(help.getResources(), R.drawable.help_shebei_1).getPixel(0, 0),
                BitmapFactory.decodeResource(help.getResources(), R.drawable.help_shebei_2).getPixel(0, 0));
        Screens.click(help, R.id.help_next_page);
        assertPage(help, "2/3", R.drawable.help_shebei_2);
        // From page 2 the two next clicks go to 3 and then wrap to 1, and the front click then
        // wraps from 1 back to 3.
        Screens.click(help, R.id.help_next_page);
        Screens.click(help, R.id.help_next_page);
        assertPage(help, "1/3", R.drawable.help_shebei_1);
        Screens.click(help, R.id.help_front_page);
        assertPage(help, "3/3", R.drawable.help_shebei_3);

        // The service tab swaps the title image and starts at 1/9. Front wraps 1 to 9, then two
        // next clicks go 9 to 1 to 2.
        Screens.click(help, R.id.help_btn_service);
        assertShows(help, R.id.help_title, R.drawable.help_title_service);
        assertPage(help, "1/9", R.drawable.help_use_1);
        Screens.click(help, R.id.help_front_page);
        assertPage(help, "9/9", R.drawable.help_use_9);
        Screens.click(help, R.id.help_next_page);
        Screens.click(help, R.id.help_next_page);
        assertPage(help, "2/9", R.drawable.help_use_2);

        // Coming back to the device tab restarts at 1/3 instead of restoring the 3/3 it was left
        // on.
        Screens.click(help, R.id.help_btn_shebei);
        assertShows(help, R.id.help_title, R.drawable.help_title_shebei);
        assertPage(help, "1/3", R.drawable.help_shebei_1);
    }

    @Test
    public void aTypedPageIsShownAndOneOutsideTheRangeIsRefused() {
        HelpActivity help = openHelp("tv-help-3");
        go(help, "3");
        assertPage(help, "3/3", R.drawable.help_shebei_3);
        // A valid typed page raises no toast at all.
        assertNull(ShadowToast.getLatestToast());
        // "4" is one past the last device page, "0" is one below the first, and "" has no number.
        // Each must show the error toast and leave the screen on 3/3.
        for (String page : new String[] {"4", "0", ""}) {
            // The reset forces each refused input to raise its own toast rather than matching the
            // previous one.
            ShadowToast.reset();
            go(help, page);
            assertEquals("页码不对,请重新输入", ShadowToast.getTextOfLatestToast());
            assertPage(help, "3/3", R.drawable.help_shebei_3);
        }
        // The allowed range follows the current tab: 7 is out of range on the three-page device
        // tab but is accepted on the nine-page service tab.
        Screens.click(help, R.id.help_btn_service);
        go(help, "7");
        assertPage(help, "7/9", R.drawable.help_use_7);
    }
}
