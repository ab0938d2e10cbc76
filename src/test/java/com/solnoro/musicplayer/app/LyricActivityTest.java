/*
 * Exercises LyricActivity against the stub server and the shadowed PlayerService. open() starts a
 * queue position with a "play" intent, taps MainActivity's lyric bar and launches the activity
 * from the intent that tap started. Tests then check the title, zan count, lyric and timer, and
 * drive the seek bar, next and before, collect, comments, zan and share. runService follows each
 * tap so that the service handles the request. The screen field, PlayerService's static
 * mediaPlayer and the login from login() are shared across these steps.
 */
package com.solnoro.musicplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.CommentBean;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.ui.LyricActivity;
import com.solnoro.musicplayer.app.ui.MainActivity;

/** The now-playing screen, opened from the player bar's song area. */
public class LyricActivityTest extends PlaybackTestCase {

    /**
     * Set by each open, and read by text and tap.
     */
    private LyricActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // Buttons send requests to PlayerService, so the service's pending work is run before any
        // assertion.
        runService();
    }

    private List<Music> open(int index) {
        // useServer saves the server address and network setting that Welcome would leave, so
        // MainActivity can start on its own.
        useServer();
        return open(queue(index), index);
    }

    /** Plays song `index` of the queue and opens the screen from MainActivity's bar. */
    private List<Music> open(List<Music> list, int index) {
        app.startService(new Intent(app, PlayerService.class).setAction("play")
                .putExtra("playlist", (Serializable) list).putExtra("position", index));
        runService();
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.layoutLyric).performClick();
        screen = launch(LyricActivity.class, shadowOf(main).getNextStartedActivity());
        // The lyric loads in the background; the wait ends when either lyric text or the no-lyric
        // layout appears.
        waitFor(() -> text(R.id.txt_lyric).length() > 0 || screen.findViewById(R.id.layout_none).isShown());
        return list;
    }

    @Test
    public void showsTheSongAndFollowsThePlayer() {
        open(1);
        assertEquals("晴天的风", text(R.id.TitleText));
        assertEquals("(36)", text(R.id.zanNum));
        assertEquals("晴天的风\n吹过小城的街\n我在路口等你", text(R.id.txt_lyric));

        // After 60 s of main-looper time the timer reads 01:00 of a 03:00 song, and the bar reads
        // 60 / 180 as 33 percent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("01:00", text(R.id.now_time));
        assertEquals("03:00", text(R.id.all_time));
        SeekBar bar = screen.findViewById(R.id.seekBar);
        assertEquals(33, bar.getProgress());

        MediaPlayer mp = PlayerService.mediaPlayer;
        // Reports full buffering through the player's own listener field before the seek.
        ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener")
                .onBufferingUpdate(mp, 100);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 50 of a 180 s song seeks to 90 s.
        assertEquals(90, mp.getCurrentPosition() / 1000);

        tap(R.id.play);
        assertFalse(mp.isPlaying());
    }

    @Test
    public void followsTheTrackAndCollectsTheSongNowPlaying() {
        login();
        List<Music> list = open(1);
        tap(R.id.next);
        // Next moves to queue position 2, whose lyric begins with "Midnight drive".
        waitFor(() -> text(R.id.txt_lyric).startsWith("Midnight drive"));
        assertEquals("Midnight Drive", text(R.id.TitleText));
        assertTrue(plays(list.get(2)));

        tap(R.id.layout_collect);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        @SuppressWarnings("unchecked")
        Result<Music> mine = (Result<Music>) BaseApplication.mApplication.task.getMyColectionList(address,
                new String[] {"501", PreferenceHelper.getHash(app), "0", "list", "10", "1"});
        assertEquals(1, mine.list.size());
        assertEquals("11", mine.list.get(0).getID());

        tap(R.id.before);
        // Two taps on before, from position 2, reach position 0, which has no lyric, so
        // layout_none shows.
        tap(R.id.before);
        waitFor(() -> screen.findViewById(R.id.layout_none).isShown());
        assertEquals("星河", text(R.id.TitleText));
    }

    /** Mend: after a track change the zan count and the share stayed on the song the screen was opened with. */
    @Test
    public void zanCountAndShareFollowTheTrack() {
        open(1);
        tap(R.id.next);
        waitFor(() -> text(R.id.TitleText).equals("Midnight Drive"));
        assertEquals("(31)", text(R.id.zanNum));
        tap(R.id.layout_share);
        assertEquals("Midnight Drive", OnekeyShare.lastShown.get("Wechat").getTitle());
    }

    /** Mend: opened while the song still prepared (no duration yet, 0 on a device), the timer divided by zero. */
    @Test
    public void opensWhileTheSongPrepares() {
        useServer();
        List<Music> list = queue(1);
        ShadowMediaPlayer.MediaInfo info = ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource("http://" + list.get(1).getMp3Url()));
        info.duration = 0; // still preparing: a device answers 0
        // A 5 s preparation delay keeps the song unprepared while the screen opens.
        info.setPreparationDelay(5000);
        open(list, 1);
        assertEquals("晴天的风", text(R.id.TitleText));
    }

    /** Mends: a queue with no song chosen yet (-1) threw on the bar's song area; a drag with no player threw. */
    @Test
    public void noSongChosenOpensTheFirstAndADragNeedsNoPlayer() {
        useServer();
        // Saving the list without a play intent leaves no song chosen, so the screen shows the
        // first song and PlayerService has no mediaPlayer.
        BaseApplication.mApplication.SaveList(songs());
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.layoutLyric).performClick();
        screen = launch(LyricActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("星河", text(R.id.TitleText));
        SeekBar bar = screen.findViewById(R.id.seekBar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertNull(PlayerService.mediaPlayer);
    }

    private List<String> comments() {
        ListAdapter a = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView().getAdapter();
        List<String> out = new ArrayList<String>();
        // Rows that are not CommentBean are skipped, and a null adapter gives an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof CommentBean) {
                out.add(((CommentBean) a.getItem(i)).getCommentContent());
            }
        }
        return out;
    }

    @Test
    public void commentsAreListedAndPostedWhenLoggedIn() {
        open(1);
        tap(R.id.rb02);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout02).getVisibility());
        assertEquals(List.of("循环播放中", "很好听！"), comments());

        ((EditText) screen.findViewById(R.id.edit_comment)).setText("副歌太好听了");
        tap(R.id.btn_submmit);
        // Before login the post is refused with a toast; the same text is posted again after
        // login.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        login();
        tap(R.id.btn_submmit);
        // The new comment is listed first, the list grows from 2 to 3 entries, and the edit box is
        // cleared.
        waitFor(() -> comments().size() == 3);
        assertEquals("副歌太好听了", comments().get(0));
        assertEquals("", text(R.id.edit_comment));
    }

    @Test
    public void zanAndShare() {
        open(1);
        tap(R.id.layout_zan);
        // Zan adds one to the 36 shown when the screen opened.
        waitFor(() -> text(R.id.zanNum).equals("(37)"));

        tap(R.id.layout_share);
        assertEquals("晴天的风", OnekeyShare.lastShown.get("Wechat").getTitle());
        assertEquals("http://127.0.0.1/wap?id=1", OnekeyShare.lastShown.get("Wechat").getUrl());
    }
}
