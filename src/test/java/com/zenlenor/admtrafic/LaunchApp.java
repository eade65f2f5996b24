/*
 * Runs the app from its splash screen to the map screen and prints the screen's class name and the
 * text of five title and tab labels. It then draws the window's decor view into a bitmap and saves
 * it as a PNG.
 */
package com.zenlenor.admtrafic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app from its launcher activity against the backend
 * stand-in, prints what the map screen shows and writes a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        // Drains pending main-looper work so the labels and layout are final before reading.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + map.getClass().getSimpleName());
        for (int id : new int[]{R.id.tv_title, R.id.tv_evenement, R.id.tv_point_interet, R.id.tv_webcams, R.id.tv_signaler}) {
            // Each line gives the id's entry name, then its text, e.g. "tv_title: …".
            System.out.println(map.getResources().getResourceEntryName(id) + ": " + ((TextView) map.findViewById(id)).getText());
        }
        View root = map.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the absolute path is printed.
        File out = new File("target/screenshot-map.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
    }
}
