package com.melverel.proxy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melverel.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the app as Android would, runs it
 * past the splash screen, prints the screen it shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void start() throws Exception {
        // As on a device where the user granted storage earlier.
        AppRunner.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        runner.launch();
        Activity screen = runner.run(Long.getLong("start.millis", 4000L));
        System.out.println("Backend: 127.0.0.1:" + BackendServer.getPort());
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRunner.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
