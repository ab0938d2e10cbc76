package com.solnoro.musicplayer.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.LoginActivity;

/**
 * The host's part for playback: media info for the stub's song URLs (3 min each, ready after
 * 100 ms), and the one PlayerService that runs the start intents the app sends.
 */
public abstract class PlaybackTestCase extends AppTestCase {

    protected static final int SONG_MS = 180000;
    protected ServiceController<PlayerService> service;

    /** The server's recommended songs, each playable. */
    @SuppressWarnings("unchecked")
    protected List<Music> songs() {
        List<Music> list = ((Result<Music>) BaseApplication.mApplication.task.getMusicList(address)).list;
        for (Music m : list) {
            playable("http://" + m.getMp3Url());
        }
        return list;
    }

    protected static void playable(String source) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
                new ShadowMediaPlayer.MediaInfo(SONG_MS, 100));
    }

    /** The queue the app keeps, as a screen that has played song `index` leaves it. */
    protected List<Music> queue(int index) {
        List<Music> list = songs();
        list.get(index).setPlay(true);
        BaseApplication.mApplication.SaveList(list);
        BaseApplication.mApplication.setIndex_app_position(index);
        return list;
    }

    /** Runs the start intents the app has sent, then lets the player prepare. */
    protected void runService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent in;
        while ((in = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PlayerService.class, in).create();
            }
            service.withIntent(in).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Logs in as demo@example.com through the login screen. */
    protected void login() {
        useServer();
        final LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_username)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_passeord)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.isFinishing());
    }

    /** True when the service's player is playing this song. */
    protected static boolean plays(Music song) {
        MediaPlayer p = PlayerService.mediaPlayer;
        return p != null && p.isPlaying()
                && DataSource.toDataSource("http://" + song.getMp3Url()).equals(shadowOf(p).getDataSource());
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }
}
