/*
 * Tests PlayerService through start intents alone, as the screens send them. send() starts it with
 * an action, a list and a position, then lets the player prepare. broadcasts() turns every
 * broadcast the app sent into text, so the UI updates can be compared as strings. finishSong()
 * moves the clock past a song's end to reach the completion handling. The play mode stored through
 * SaveMusicPlayMode chooses what comes next: in order, random (2) or repeat one (3).
 */
package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;

/** PlayerService run by the start intents the screens send. */
public class PlayerServiceTest extends PlaybackTestCase {

    /**
     * The list goes in as a Serializable extra, and runService()'s 200 ms idle lets the 100 ms
     * prepare complete.
     */
    private void send(String action, List<Music> list, int position) {
        app.startService(new Intent(app, PlayerService.class).setAction(action)
                .putExtra("playlist", (Serializable) list).putExtra("position", position));
        runService();
    }

    /** "action extra extra" of every broadcast the service sent, in order. */
    private List<String> broadcasts() {
        // A broadcast with a bean gives its song name; any other gives its two flag extras joined.
        // Missing extras become "null", so stop's broadcast reads "删除试听列表全部歌曲 nullnull".
        List<String> out = new ArrayList<String>();
        for (Intent in : shadowOf(app).getBroadcastIntents()) {
            Music bean = (Music) in.getSerializableExtra("bean");
            out.add(in.getAction() + (bean != null ? " " + bean.getMusicName()
                    : " " + in.getStringExtra("Flag_ShowAndHide") + in.getStringExtra("cantouch")));
        }
        return out;
    }

    @Test
    public void playPauseResumeNextPrevAndStop() {
        List<Music> list = queue(0);
        send("play", list, 0);
        assertTrue(plays(list.get(0)));
        // containsAll checks these three were sent, in any order, among any others.
        assertTrue(broadcasts().containsAll(List.of("服务发送的广播更新UI 星河",
                "加载音乐进度条显示或者隐藏 10", "加载音乐进度条显示或者隐藏 01")));

        // After pause, play resumes the same MediaPlayer instead of building a new one.
        MediaPlayer first = PlayerService.mediaPlayer;
        send("pause", list, 0);
        assertFalse(first.isPlaying());
        send("play", list, 0);
        assertSame(first, PlayerService.mediaPlayer);
        assertTrue(plays(list.get(0)));

        // The position sent with "next" also becomes the app's saved index.
        send("next", list, 1);
        assertTrue(plays(list.get(1)));
        assertEquals(1, BaseApplication.mApplication.getIndex_app_position());
        send("prev", list, 0);
        assertTrue(plays(list.get(0)));

        shadowOf(app).clearBroadcastIntents();
        // Clearing first leaves only broadcasts from stop; it drops the player and sends exactly
        // one.
        send("stop", null, -1);
        assertNull(PlayerService.mediaPlayer);
        assertEquals(List.of("删除试听列表全部歌曲 nullnull"), broadcasts());
    }

    @Test
    public void nextPastTheLastAndPrevBeforeTheFirstOnlyToast() {
        List<Music> list = queue(0);
        send("play", list, 0);
        // Position 6 is past the six songs and -1 is before the first. Each only toasts, and song
        // 0 goes on playing.
        send("next", list, list.size());
        assertEquals("已经是最后一首歌", ShadowToast.getTextOfLatestToast());
        send("prev", list, -1);
        assertEquals("已经是第一首歌", ShadowToast.getTextOfLatestToast());
        assertTrue(plays(list.get(0)));
    }

    @Test
    public void anUnreachableSongHidesTheLoadingBarAgain() {
        List<Music> list = queue(0);
        // setDataSource for song 1 now throws. The last broadcast is still the "01" one a normal
        // load ends with, so the loading bar is not left showing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://" + list.get(1).getMp3Url()), new IOException("unreachable"));
        send("play", list, 1);
        List<String> sent = broadcasts();
        assertEquals("加载音乐进度条显示或者隐藏 01", sent.get(sent.size() - 1));
    }

    @Test
    public void aSongPausedBeforeStopIsLoadedAgainWhenPlayed() {
        List<Music> list = queue(0);
        send("play", list, 0);
        send("pause", list, 0);
        send("stop", null, -1);
        send("play", list, 0);
        assertTrue(plays(list.get(0)));
    }

    /**
     * The first idle reaches the song's end at SONG_MS; the second gives the next song its 100 ms
     * to prepare.
     */
    private void finishSong() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void inOrderTheLastSongWrapsToTheFirst() {
        // In order, completing the last song (index 5) wraps to index 0 and marks that song as
        // playing in the saved queue.
        List<Music> list = queue(5);
        send("play", list, 5);
        finishSong();
        assertTrue(plays(list.get(0)));
        assertEquals(0, BaseApplication.mApplication.getIndex_app_position());
        assertTrue(BaseApplication.mApplication.getList().get(0).isPlay());
    }

    @Test
    public void repeatOneStartsTheSameSongAgain() {
        // Mode 3 repeats: after completion index 2 stays and the same song plays again.
        BaseApplication.mApplication.SaveMusicPlayMode(3);
        List<Music> list = queue(2);
        send("play", list, 2);
        finishSong();
        assertTrue(plays(list.get(2)));
        assertEquals(2, BaseApplication.mApplication.getIndex_app_position());

        // As on a device, start() on a player that the error handler has reset is an error too.
        MediaPlayer failed = PlayerService.mediaPlayer;
        // EMULATE makes calls in an invalid player state fail as on a device. After the error the
        // service holds a new player, which runService() prepares on the same song.
        shadowOf(failed).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNotSame(failed, PlayerService.mediaPlayer);
        runService();
        assertTrue(plays(list.get(2)));
    }

    @Test
    public void randomPicksAnotherSong() {
        // Mode 2 picks a random index, here checked to differ from 2 and to be the song now
        // playing.
        BaseApplication.mApplication.SaveMusicPlayMode(2);
        List<Music> list = queue(2);
        send("play", list, 2);
        finishSong();
        int now = BaseApplication.mApplication.getIndex_app_position();
        assertTrue(now != 2 && plays(list.get(now)));
        // A buffering-start info event makes the service broadcast a UI update naming the current
        // song.
        shadowOf(PlayerService.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        List<String> sent = broadcasts();
        assertEquals("服务发送的广播更新UI " + list.get(now).getMusicName(), sent.get(sent.size() - 1));
    }
}
