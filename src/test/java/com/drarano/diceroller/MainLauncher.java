/*
 * Runs Main through its full start-up in Robolectric with native graphics, lets queued main-looper
 * work run for 100 ms of fake time, then draws the window's decor view into a bitmap and saves it
 * as a PNG.
 */
package com.drarano.diceroller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, in Robolectric, and writes its window to target/main.png.
 * Run it with: mvn -q test -Dtest=MainLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher {
    @Test
    public void launch() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Gives posted work, such as layout passes, fake time to run before the window is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target directory must already
            // exist or the stream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
