package com.belvovia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvovia.activity.BelvoviaMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program (README): the launcher under Robolectric against the backend stand-in, then
 * prints what the screen shows and saves a screenshot to target/screenshot.png. Not part of the
 * test run; `mvn test -Dtest=StartApp -Dquiet.tests=false` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        BelvoviaMainActivity main = launch();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("== The screen shows ==\n" + shown(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath());
    }
}
