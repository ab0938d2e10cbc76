/*
 * Drives the musician page against the stub server. open() launches it for user 201 and waits
 * until both song rows and the single intro text are in, and each test then acts on the song list.
 * The tests check the profile texts and that a row tap starts the player service with a queue and
 * an index. They also check that a like raises the count, that a share fills the Wechat
 * parameters, that an empty list's pull ends, and that a long press opens the song dialog without
 * playing.
 */
package com.solnoro.musicplayer.app.ui;

import static com.solnoro.musicplayer.app.ui.SearchActivityTest.dialogTitle;
import static com.solnoro.musicplayer.app.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** The musician page (MycenterActivity), opened from a singer or musician row. */
public class MycenterActivityTest extends AppTestCase {

    /**
     * Each test gets a fresh activity, set by open() or by the test itself.
     */
    private MycenterActivity a;
    /**
     * The list inside the pull-to-refresh wrapper; child 0 is not a song row, so the tests reach
     * the two songs as children 1 and 2.
     */
    private ListView songs;

    private void open() {
        useServer();
        a = launch(MycenterActivity.class, new Intent(app, MycenterActivity.class).putExtra("userid", "201").putExtra("displayName", "林语"));
        songs = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Waiting for two rows and exactly one text in the intro keeps the assertions from running
        // while the page's loads are still pending.
        waitFor(() -> rows(songs) == 2 && texts(a.findViewById(R.id.scrollView)).size() == 1);
    }

    @Test
    public void showsTheMusicianAndTheirSongsWhichPlay() {
        open();
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("个人主页", "林语", "男歌手", "内地男歌手，民谣与流行兼擅。")));
        ((RadioButton) a.findViewById(R.id.rb02)).setChecked(true);
        // Checking rb02 moves from the intro to the songs page, which hides the intro's scroll
        // view.
        assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());
        assertTrue(texts(songs).containsAll(Arrays.asList("晴天的风", "(36)", "北方", "(40)")));
        songs.performItemClick(songs.getChildAt(1), 1, 1);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("play", play.getAction());
        // The intent carries the whole queue and an index into it, so reading the Music at that
        // index checks that the tapped song is the one played.
        List<?> queue = (List<?>) play.getSerializableExtra("playlist");
        assertEquals("晴天的风", ((Music) queue.get(play.getIntExtra("position", -1))).getMusicName());
    }

    @Test
    public void aRowsZanCountsForTheUserAndItsShareSharesThatSong() {
        open();
        // A like needs a signed-in user, so the login comes after the page is open and before the
        // tap.
        SearchActivityTest.login(app, address);
        songs.getChildAt(2).findViewById(R.id.btn_zan).performClick();
        // The second song showed (40); one like raises it to (41).
        waitFor(() -> texts(songs).contains("(41)"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        songs.getChildAt(1).findViewById(R.id.btn_share).performClick();
        // Reads the Wechat parameters recorded by the last share dialog shown.
        Platform.ShareParams wechat = OnekeyShare.lastShown.get("Wechat");
        assertEquals("晴天的风", wechat.getTitle());
        // The music URL is the server address plus the song's mp3 path, so it follows the port
        // chosen for this run.
        assertEquals("http://" + address + "/media/mp3/1.mp3", wechat.getMusicUrl());
    }

    /** Mend: page 1 with no songs never ended the refresh, so pulling a composer's empty list spun for good. */
    @Test
    public void pullingAMusicianWithNoSongsEndsItsRefresh() throws Exception {
        // Restarts the stub server with an extra person, 210, who has no songs; the port changes,
        // so address is set again before useServer.
        server = MvFragmentTest.reseed(server, "people", "{\"ID\":\"210\",\"DisplayName\":\"新作曲人\",\"Type\":\"作曲\",\"tid\":\"\","
                + "\"nid\":\"1\",\"mt\":\"1\",\"org\":false,\"rec\":false,\"Introduce\":\"还没有作品。\"},");
        address = "127.0.0.1:" + server.port();
        useServer();
        a = launch(MycenterActivity.class, new Intent(app, MycenterActivity.class).putExtra("userid", "210").putExtra("displayName", "新作曲人"));
        // Only the intro is awaited, since the song list has nothing to wait for.
        waitFor(() -> texts(a.findViewById(R.id.scrollView)).size() == 1);
        ((RadioButton) a.findViewById(R.id.rb02)).setChecked(true);
        // There is no assertion of its own; the check is that this pull down on the wrapper comes
        // back.
        SongListTestCase.pull(a.findViewById(R.id.listView), true);
    }

    /** Mend: the long press passed the raw position, which counts the header, and was not used up, so it also played the row. */
    @Test
    public void aLongPressOpensTheDialogForThatSong() {
        open();
        ((RadioButton) a.findViewById(R.id.rb02)).setChecked(true);
        // A long press on row 1 must bring up the dialog titled 北方, and no service may start
        // afterwards, so the press does not also play the row.
        SongListTestCase.longPress(songs, 1);
        assertEquals("北方", dialogTitle());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
