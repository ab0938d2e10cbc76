/*
 * Covers the news list and detail screens against the stub server. The list is read inside its
 * pull-to-refresh wrapper, and a row tap makes the list start the detail screen, whose intent is
 * then launched. One test follows a public news item to its HTML body. Another opens a message
 * from the person centre and watches the unread count fall once the centre resumes. A third checks
 * that messages without a login toast and stay empty.
 */
package com.solnoro.musicplayer.app.ui;

import static com.solnoro.musicplayer.app.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** News and messages: NewsListActivity (from the home tab's "more" and the person centre) and NewsDetailActivity. */
public class NewsTest extends AppTestCase {

    /**
     * The wrapper's id in this layout is litView; the rows live in the refreshable view inside it.
     */
    private static ListView list(NewsListActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.litView)).getRefreshableView();
    }

    /** Taps list row {@code row} (1 is the first, after the header) and opens the screen it starts. */
    private static NewsDetailActivity open(NewsListActivity a, int row) {
        ListView lv = list(a);
        // Passes the row index as both position and id, then launches the intent the list started,
        // so the detail screen runs as it would after a real tap.
        lv.performItemClick(lv.getChildAt(row), row, row);
        return launch(NewsDetailActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theNewsListOpensAnItemsDetail() {
        useServer();
        NewsListActivity a = launch(NewsListActivity.class, new Intent(app, NewsListActivity.class).putExtra("title", "最新动态"));
        // Six rows once the news page has arrived.
        waitFor(() -> rows(list(a)) == 6);
        assertEquals(Arrays.asList("六月热歌榜单揭晓", "2014/06/16"), texts(list(a).getChildAt(1)));
        NewsDetailActivity d = open(a, 1);
        // Row 1 hands the detail screen item 304 in the extra named id.
        assertEquals("304", d.getIntent().getStringExtra("id"));
        final TextView time = (TextView) d.findViewById(R.id.txt_time);
        // The time field fills only after the detail load answers, so the later checks wait on it.
        waitFor(() -> time.getText().length() > 0);
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("最新动态", "六月热歌榜单揭晓", "2014/06/16")));
        // The body reaches the WebView through loadDataWithBaseURL, and the shadow keeps the data
        // of the last such call.
        String html = shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>《旧时光》登顶本月热歌榜。</p>"));
    }

    @Test
    public void readingAMessageLowersTheUnreadCountInThePersonCentre() {
        useServer();
        SearchActivityTest.login(app, address);
        // Built with a controller rather than launch, so the test can pause and later resume this
        // same centre.
        ActivityController<PersonCenterActivity> pc = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        final TextView count = (TextView) pc.get().findViewById(R.id.txt_msg_num);
        // Two unread messages at the start.
        waitFor(() -> "(2)".equals(count.getText().toString()));
        pc.get().findViewById(R.id.btn_msg).performClick();
        // Pausing puts the centre in the background while the message list is on top.
        pc.pause();
        NewsListActivity a = launch(NewsListActivity.class, shadowOf(pc.get()).getNextStartedActivity());
        waitFor(() -> rows(list(a)) == 2);
        assertEquals("未读消息", a.getIntent().getStringExtra("title"));
        // Opening row 2 reads one of the two messages.
        NewsDetailActivity d = open(a, 2);
        waitFor(() -> texts(d.findViewById(R.id.txt_content)).size() == 1);
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("欢迎加入", "欢迎使用本应用，祝你听歌愉快！")));
        pc.resume();
        // After the resume the count must drop from (2) to (1), since one message was read.
        waitFor(() -> "(1)".equals(count.getText().toString()));
    }

    @Test
    public void messagesNeedALogin() {
        useServer();
        NewsListActivity a = launch(NewsListActivity.class, new Intent(app, NewsListActivity.class).putExtra("title", "未读消息"));
        // Without a login the list toasts and loads nothing, leaving zero rows.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list(a)));
    }
}
