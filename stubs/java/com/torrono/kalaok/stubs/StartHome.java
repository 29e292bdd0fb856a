package com.torrono.kalaok.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.torrono.kalaok.HomeActivity;
import com.torrono.kalaok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the stand-in server, then the app's launcher, HomeActivity, under Robolectric on a
 * device; runs until its requests are answered and prints what the home screen shows. Run with
 * -Dtest=StartHome (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() {
        System.out.println("server: " + Device.connect());
        Device.boot("kalaok-tv-0001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Device.showSurfaces(home);

        System.out.println("marquee: " + ((TextView) home.findViewById(R.id.tvHomeMarquee)).getText());
        int[] slots = {R.id.home_activity_1, R.id.home_activity_2, R.id.home_activity_3};
        for (int i = 0; i < slots.length; i++) {
            Drawable background = home.findViewById(slots[i]).getBackground();
            Bitmap bitmap = background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null;
            System.out.println("image " + (i + 1) + ": " + (bitmap == null ? "none"
                    : bitmap.getWidth() + "x" + bitmap.getHeight() + String.format(" #%06X", bitmap.getPixel(0, 0) & 0xFFFFFF)));
        }
        Object musicPlayer = ReflectionHelpers.getField(home, "m_mediaPlayer");
        MediaPlayer player = musicPlayer == null ? null : ReflectionHelpers.getField(musicPlayer, "m_mPlayer");
        System.out.println("video: " + (player == null ? "none"
                : ReflectionHelpers.getField(musicPlayer, "m_uri") + " (" + shadowOf(player).getState() + ")"));
    }
}
