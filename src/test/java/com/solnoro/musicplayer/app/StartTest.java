package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.solnoro.musicplayer.app.ui.MainActivity;

/**
 * The start: Welcome under Robolectric against stubs/server, the splash, then the main screen.
 * Its texts are printed and a screenshot is written to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    /** Welcome asks the config for the server, and after the 4 s splash opens MainActivity. */
    private MainActivity start() {
        Welcome welcome = launch(Welcome.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        return launch(MainActivity.class, next);
    }

    @Test
    public void welcomeOpensTheHomeTabWithTheServersData() throws Exception {
        final MainActivity main = start();
        assertEquals(address, PreferenceHelper.getServer(app));
        final View decor = main.getWindow().getDecorView();
        // a recommended song, a hot one and a news title from the seed
        waitFor(() -> texts(decor).containsAll(Arrays.asList("星河", "北方", "新歌速递：林语《晴天的风》上线")));
        List<String> texts = texts(decor);
        assertTrue(texts.containsAll(Arrays.asList("首页", "曲库", "原创", "MV", "排行", "音乐人", "商城")));
        System.out.println("Main screen: " + texts);

        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void withNoServerTheScreensStillShow() {
        server.stop();
        View decor = start().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(texts(decor).contains("首页"));
    }
}
