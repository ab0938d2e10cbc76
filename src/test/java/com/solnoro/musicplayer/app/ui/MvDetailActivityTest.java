/*
 * Exercises MvDetailActivity with Robolectric's ShadowMediaPlayer. open() registers a 60-second
 * stream for MV 101 and starts the activity with id, title and mvUrl extras. It then fires the
 * surface callbacks by hand and waits until the player plays and the zan count shows (20). The
 * activity's player field is read directly. The controller c drives pause, stop, restart, resume
 * and configuration changes to test releasing, re-creating and error handling of the player. Other
 * tests cover stopping background music, clamping seeks to the buffered part, full screen,
 * comments, zan, collecting, and what a guest or an empty comment gets.
 */
package com.solnoro.musicplayer.app.ui;

import static com.solnoro.musicplayer.app.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.Service.PlayerService;
import com.solnoro.musicplayer.app.entity.Music;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** MV detail (MvDetailActivity), opened from an MV tile with the MV's id, name and stream URL. */
public class MvDetailActivityTest extends AppTestCase {

    /**
     * c drives the activity's lifecycle, a is the activity it built, and comments is the list
     * inside the pull-to-refresh view.
     */
    private ActivityController<MvDetailActivity> c;
    private MvDetailActivity a;
    private ListView comments;

    /** Opens MV 101 as MvAdapter does; the host gives the stream's media info and creates the surface. */
    private void open() {
        String url = address + "/media/mv/101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        c = Robolectric.buildActivity(MvDetailActivity.class, new Intent(app, MvDetailActivity.class)
                .putExtra("id", "101").putExtra("title", "夜航船").putExtra("mvUrl", url)).setup();
        a = c.get();
        comments = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Robolectric does not create the SurfaceView's surface by itself, so each registered
        // callback is called by hand.
        surface(true);
        // Advancing the clock by 500 ms lets delayed posts from the activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> a.player.isPlaying() && texts(a.findViewById(R.id.zanNum)).contains("(20)"));
    }

    /** The host creates or destroys the video's surface, as a device does when the screen shows or hides. */
    private void surface(boolean created) {
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.mSurfaceView);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                cb.surfaceCreated(surface.getHolder());
            } else {
                cb.surfaceDestroyed(surface.getHolder());
            }
        }
    }

    private void rotate(int orientation) {
        // The current configuration is copied with only the orientation changed and then passed to
        // the controller, as a device rotation would be.
        Configuration config = new Configuration(a.getResources().getConfiguration());
        config.orientation = orientation;
        c.configurationChange(config);
    }

    @Test
    public void stopsTheMusicAndPlaysTheMvWhichPauses() throws Exception {
        useServer();
        String song = "http://" + address + "/media/mp3/1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(200000, 0));
        // A started MediaPlayer in PlayerService.mediaPlayer plays a song before the MV opens;
        // afterwards the field must be null.
        PlayerService.mediaPlayer = new MediaPlayer();
        PlayerService.mediaPlayer.setDataSource(song);
        PlayerService.mediaPlayer.prepare();
        PlayerService.mediaPlayer.start();
        open();
        assertNull(PlayerService.mediaPlayer);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MvDetailActivity.UpDataImage.equals(i.getAction())));
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        // btn_paly toggles: the first click pauses and the second plays again.
        a.findViewById(R.id.btn_paly).performClick();
        assertFalse(a.player.isPlaying());
        a.findViewById(R.id.btn_paly).performClick();
        assertTrue(a.player.isPlaying());
    }

    /** A seek goes no further than the part already buffered. */
    @Test
    public void aSeekStaysWithinTheBufferedPart() {
        useServer();
        open();
        a.findViewById(R.id.btn_paly).performClick();
        // 50% buffered of 60000 ms is 30000 ms.
        a.onBufferingUpdate(a.player, 50);
        SeekBar bar = (SeekBar) a.findViewById(R.id.seekBar);
        // Progress 30 seeks to 30% of 60000 = 18000 ms, inside the buffer; 80 would be 48000 ms,
        // so it stops at 30000 and the bar is set back to 50.
        bar.setProgress(30);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18000, a.player.getCurrentPosition());
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, a.player.getCurrentPosition());
        assertEquals(50, bar.getProgress());
    }

    /** Mends: leaving never released the player (coming back made another); leaving while it prepared paused it in a wrong state. */
    @Test
    public void leavingReleasesThePlayerAndComingBackPlaysANewOne() {
        useServer();
        open();
        MediaPlayer first = a.player;
        // Preparation delays are kept per data source, so the next player for this URL stays
        // PREPARING for 5 s.
        shadowOf(first).getMediaInfo().setPreparationDelay(5000);
        c.pause().stop();
        surface(false);
        // END is the released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        c.restart().resume();
        surface(true);
        ShadowMediaPlayer second = shadowOf(a.player);
        second.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // a device's answer to a wrong state: an error
        c.pause();
        // With EMULATE, a pause in a wrong state would raise an error; the player is still
        // PREPARING, so no pause was sent.
        assertEquals(ShadowMediaPlayer.State.PREPARING, second.getState());
        c.resume();
        // 6 s passes the 5 s preparation delay, so the second player gets prepared and starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(a.player.isPlaying());
    }

    /** Mends: onError let onCompletion start the reset player (another error, on a device), and the timer divided by its duration, 0 once reset. */
    @Test
    public void anErrorLeavesThePlayerResetAndTheTimerRunning() {
        useServer();
        open();
        ShadowMediaPlayer p = shadowOf(a.player);
        p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The error leaves the player reset, in state IDLE.
        p.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(ShadowMediaPlayer.State.IDLE, p.getState());
        p.getMediaInfo().duration = 0; // a reset player has no duration: 0 on a device
        // Two seconds of timer ticks run against a duration of 0, and the player must still not be
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.player.isPlaying());
    }

    /** Mend: a share before the MV's details came in, or when they failed, threw on the missing details. */
    @Test
    public void aShareWithoutTheDetailsSharesNothing() {
        useServer();
        // MV 999 does not exist and no mvUrl is given, so no details arrive.
        a = Robolectric.buildActivity(MvDetailActivity.class, new Intent(app, MvDetailActivity.class)
                .putExtra("id", "999").putExtra("title", "无此MV")).setup().get();
        // Cleared so that only a share shown by this click could set it.
        OnekeyShare.lastShown = null;
        a.findViewById(R.id.layout_share).performClick();
        assertNull(OnekeyShare.lastShown);
    }

    @Test
    public void fullScreenShowsOnlyTheVideoAndBackReturns() {
        useServer();
        open();
        a.findViewById(R.id.btn_full).performClick();
        // btn_full only requests landscape; rotate then applies the matching configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.include_layout).getVisibility());
        a.findViewById(R.id.layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_control).getVisibility());
        // The first Back in landscape requests portrait and keeps the activity; the second Back
        // finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_control).getVisibility());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** Mend: the comments were asked for only through setRefreshing(), which PullToRefresh 2.1.1 does not pass on. */
    @Test
    @SuppressWarnings("unchecked")
    public void commentsAreListedAndPostedZanCountsAndCollectAddsAFavourite() throws Exception {
        useServer();
        SearchActivityTest.login(app, address);
        String uid = PreferenceHelper.getUserId(app), hash = PreferenceHelper.getHash(app);
        // A comment is posted straight to the server before the MV opens, so the list starts with
        // one row.
        BaseApplication.mApplication.task.CommonPost("http://" + address + "/SendDataHandler.ashx", new HashMap<String, String>(Map.of(
                "type", "comment", "comtype", "M", "id", "101", "userid", uid, "hash", hash, "content", "画面很美")), "BaseBean");
        open();
        waitFor(() -> rows(comments) == 1);
        ((EditText) a.findViewById(R.id.edit_comment)).setText("好看");
        a.findViewById(R.id.btn_submmit).performClick();
        waitFor(() -> rows(comments) == 2);
        assertTrue(texts(comments).containsAll(Arrays.asList("好看", "画面很美")));

        a.findViewById(R.id.layout_zan).performClick();
        waitFor(() -> texts(a.findViewById(R.id.zanNum)).contains("(21)"));
        a.findViewById(R.id.layout_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the logged-in user's collected MVs from the server to check that the collect click
        // stored 夜航船.
        Result<Music> mine = (Result<Music>) BaseApplication.mApplication.task.GetCollectMvList(address, new String[] {uid, hash, "", "list", "10", "1"});
        assertEquals("夜航船", mine.list.get(0).getMusicName());
    }

    @Test
    public void anEmptyCommentOrAGuestsCommentIsNotSent() {
        useServer();
        open();
        // Waits for the comment load to end so that it cannot add rows during the checks.
        waitFor(() -> !((PullToRefreshListView) a.findViewById(R.id.listView)).isRefreshing());
        a.findViewById(R.id.btn_submmit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_comment)).setText("好看");
        a.findViewById(R.id.btn_submmit).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.layout_collect).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // Neither click sent a comment, so the list is still empty.
        assertEquals(0, rows(comments));
    }
}
