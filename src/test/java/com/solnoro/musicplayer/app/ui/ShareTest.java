/*
 * Checks what each screen hands to OnekeyShare when its share control is clicked, read from the
 * per-platform parameters recorded in OnekeyShare.lastShown. Every test runs against the test
 * server, so media URLs are built from address. assertShared compares six values in a fixed order
 * for one platform key.
 */
package com.solnoro.musicplayer.app.ui;

import static com.solnoro.musicplayer.app.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.Music;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Sharing through the ShareSDK stand-in, from the song dialog, the now-playing screen, MV detail and news detail. */
public class ShareTest extends AppTestCase {

    @Before
    public void forget() {
        // lastShown is static, so it is cleared before each test; otherwise a test could read an
        // earlier test's share.
        OnekeyShare.lastShown = null;
        useServer();
    }

    /** What WeChat (chat) and WeChat Moments would get: share type, title, text, image, music, page. */
    private static void assertShared(String platform, Object... expected) {
        // If nothing was shared for the key, p is null and the next line throws.
        Platform.ShareParams p = OnekeyShare.lastShown.get(platform);
        // The order is share type, title, text, image URL, music URL and page URL; null is
        // expected where a share carries no music.
        assertEquals(Arrays.asList(expected), Arrays.asList(p.getShareType(), p.getTitle(), p.getText(), p.getImageUrl(), p.getMusicUrl(), p.getUrl()));
    }

    @Test
    public void aSongFromTheSongDialog() {
        SearchActivity a = launch(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", "musicname"));
        ((EditText) a.findViewById(R.id.edit_content)).setText("晴天的风");
        a.findViewById(R.id.btn_search).performClick();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.musicList)).getRefreshableView();
        // The search answer is asynchronous; with one song, row 1 is that song because row 0 is
        // the list header.
        waitFor(() -> rows(lv) == 1);
        SearchActivityTest.longPress(lv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        String mp3 = "http://" + address + "/media/mp3/1.mp3", page = "http://127.0.0.1/wap?id=1";
        // Both keys get the same title, artist text, cover and links; only the share type differs.
        assertShared("Wechat", Platform.SHARE_MUSIC, "晴天的风", "林语", "http://" + address + "/media/cover/1.jpg", mp3, page);
        assertShared("WechatMoments", 0, "晴天的风", "林语", "http://" + address + "/media/cover/1.jpg", mp3, page);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSongNowPlaying() {
        // The song object comes from the server through the client, so the screen gets the same
        // fields a search would give.
        Music song = ((Result<Music>) BaseApplication.mApplication.task.getMusicLibList(address, new Object[] {"musicname", "Summer", "10", "1"})).list.get(0);
        LyricActivity a = launch(LyricActivity.class, new Intent(app, LyricActivity.class).putExtra("bean", song));
        a.findViewById(R.id.layout_share).performClick();
        assertShared("Wechat", Platform.SHARE_MUSIC, "Summer Rain", "Mia Stone", "http://" + address + "/media/cover/4.jpg",
                "http://" + address + "/media/mp3/4.mp3", "http://127.0.0.1/wap?id=4");
    }

    @Test
    public void anMv() {
        MvDetailActivity a = launch(MvDetailActivity.class, new Intent(app, MvDetailActivity.class)
                .putExtra("id", "101").putExtra("title", "夜航船").putExtra("mvUrl", address + "/media/mv/101.mp4"));
        // The MV detail loads asynchronously; the like count appearing marks it loaded, and the
        // artist text in the share comes from that detail, not from the extras.
        waitFor(() -> "(20)".equals(((TextView) a.findViewById(R.id.zanNum)).getText().toString()));
        a.findViewById(R.id.layout_share).performClick();
        String cover = "http://" + address + "/media/mv/101.jpg", page = "http://mvsite.example/wap/mv?id=101";
        // The MV share for the chat key has type 6 and no music URL.
        assertShared("Wechat", 6, "[MV]夜航船", "苏晴", cover, null, page);
        assertShared("WechatMoments", 0, "[MV]夜航船", "苏晴", cover, null, page);
    }

    @Test
    public void aNewsItem() {
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class).putExtra("id", "304").putExtra("title", "最新动态"));
        // The time text being filled marks the news detail as loaded. Both title and text are the
        // loaded headline, not the "title" extra.
        waitFor(() -> ((TextView) a.findViewById(R.id.txt_time)).getText().length() > 0);
        a.findViewById(R.id.Right_Layout).performClick();
        assertShared("Wechat", 0, "六月热歌榜单揭晓", "六月热歌榜单揭晓", "http://" + address + "/media/news/304.jpg", null,
                "http://" + address + "/wap/news?id=304");
    }
}
