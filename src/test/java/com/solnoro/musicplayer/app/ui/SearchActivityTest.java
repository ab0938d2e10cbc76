package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.util.StringUtils;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.entity.UserData;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search (SearchActivity, opened from MainActivity's search button), and the helpers the screen tests share. */
public class SearchActivityTest extends AppTestCase {

    /** The list's rows without the pull-to-refresh header and footer. */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** A finished pull gesture: the list's own refresh listener runs (pull down or pull up). */
    static void pull(PullToRefreshBase<?> v, boolean down) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
        if (down) {
            l.onPullDownToRefresh(v);
        } else {
            l.onPullUpToRefresh(v);
        }
    }

    /** Logs demo@example.com in through the app's client and keeps what LoginActivity keeps. */
    @SuppressWarnings("unchecked")
    static void login(Context app, String address) {
        UserData u = ((Result<UserData>) BaseApplication.mApplication.task.Login(address, "demo@example.com", "123456")).list.get(0);
        PreferenceHelper.saveUserId(app, u.getID());
        PreferenceHelper.saveHash(app, u.getHash());
    }

    /** Long-presses list row {@code position} (0 is the pull-to-refresh header) as the ListView reports it. */
    static void longPress(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
    }

    static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_music_name)).getText().toString();
    }

    private SearchActivity a;
    private ListView results;

    private SearchActivity open() {
        a = launch(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("type", "musicname"));
        results = ((PullToRefreshListView) a.findViewById(R.id.musicList)).getRefreshableView();
        return a;
    }

    private void idle() {
        waitFor(() -> !a.dialog.isShowing());
    }

    private void search(String keyword) {
        ((EditText) a.findViewById(R.id.edit_content)).setText(keyword);
        a.findViewById(R.id.btn_search).performClick();
        idle();
    }

    @Test
    public void aHotKeywordListsItsSongsWhichPlayAndTakeAZan() {
        useServer();
        open();
        final ListView hot = (ListView) a.findViewById(R.id.hotList);
        waitFor(() -> rows(hot) == 6);
        assertEquals(Arrays.asList("晴天的风", "夜航船", "海岸线乐队", "旧时光", "林语", "Summer Rain"), texts(hot));
        hot.performItemClick(hot.getChildAt(4), 4, 4);
        waitFor(() -> rows(results) == 2);
        assertEquals(View.GONE, a.findViewById(R.id.layout_hotrecment).getVisibility());
        assertTrue(texts(results).containsAll(Arrays.asList("晴天的风", "(36)", "北方", "(40)")));

        results.getChildAt(1).findViewById(R.id.btn_zan).performClick();
        waitFor(() -> texts(results).contains("(37)"));
        results.performItemClick(results.getChildAt(2), 2, 2);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("play", play.getAction());
        List<?> queue = (List<?>) play.getSerializableExtra("playlist");
        assertEquals("北方", ((Music) queue.get(play.getIntExtra("position", -1))).getMusicName());
    }

    @Test
    public void anEmptyBoxIsNotSearched() {
        useServer();
        open();
        idle();
        a.findViewById(R.id.btn_search).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.layout_result).getVisibility());
    }

    @Test
    public void offlineTheErrorViewShowsAndATapRetries() {
        useServer();
        PreferenceHelper.saveNet(app, "0");
        open();
        View error = a.findViewById(R.id.layoutError);
        ListView hot = (ListView) a.findViewById(R.id.hotList);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, hot.getVisibility());
        PreferenceHelper.saveNet(app, "1");
        error.performClick();
        waitFor(() -> rows(hot) == 6);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Mend: the Enter key kept its keyword in a local, so a later pull searched the previous keyword. */
    @Test
    public void pullingAfterAnEnterKeySearchKeepsItsKeyword() throws Exception {
        useServer();
        open();
        idle();
        EditText box = (EditText) a.findViewById(R.id.edit_content);
        box.setText("林语");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(2, rows(results));
        pull((PullToRefreshListView) a.findViewById(R.id.musicList), true);
        idle();
        assertEquals(2, rows(results));
    }

    /** Mend: a new search after paging kept the page tag and was appended to the old results. */
    @Test
    public void aNewSearchAfterPagingStartsAtPageOne() throws Exception {
        useServer();
        open();
        idle();
        search("0"); // the stub reads keyword 0 as "every song": 12, in pages of 10
        assertEquals(10, rows(results));
        pull((PullToRefreshListView) a.findViewById(R.id.musicList), false);
        idle();
        assertEquals(12, rows(results));
        search("林语");
        assertEquals(2, rows(results));
        assertEquals("晴天的风", ((Music) results.getItemAtPosition(1)).getMusicName());
    }

    /** Mend: an empty page returned before ending the refresh, and kept the raised page, so the next pull skipped one. */
    @Test
    public void aPullPastTheLastPageEndsItsRefreshAndKeepsThePage() {
        useServer();
        open();
        idle();
        search("林语");
        SongListTestCase.pull(a.findViewById(R.id.musicList), false);
        assertEquals("没有搜索到你要的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(results));
        assertEquals(1, StringUtils.toInt(a.findViewById(R.id.musicList).getTag()));
    }

    /** Mend: typed values went into the GET URL as they were, so a keyword with a space made the request throw. */
    @Test
    public void aKeywordWithASpaceFindsItsSong() {
        useServer();
        open();
        idle();
        search("Midnight Drive");
        assertEquals(1, rows(results));
        assertEquals("Midnight Drive", ((Music) results.getItemAtPosition(1)).getMusicName());
    }

    /** Mend: the long press passed the raw position, which counts the header: the next song, or a throw on the last row. */
    @Test
    public void aLongPressOpensTheDialogForThatSong() {
        useServer();
        open();
        idle();
        search("林语");
        longPress(results, 2);
        assertEquals("北方", dialogTitle());
    }
}
