package com.belvovia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvovia.activity.BelvoviaMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program (README): the launcher under Robolectric against the backend stand-in, then
 * taps through the first-install guide, waits out the home ad, prints what the screen shows and
 * saves a screenshot to target/screenshot.png. Not part of the
 * test run; `mvn test -Dtest=StartApp -Dquiet.tests=false` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        BelvoviaMainActivity main = launch();
        // the user taps through the first-install guide and waits out the home ad's countdown
        View guide = main.findViewById(R.id.cfd);
        while (guide.getVisibility() == View.VISIBLE) {
            click(main, R.id.cfd);
        }
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            awaitReplies();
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
