/*
 * Checks the person centre of user 501 against the stub server. signIn() logs in, then uses the
 * app's own Task to add song 1 and MV 101 as favourites. It also saves one local song to
 * ThisMusicDB before launching the centre, so each of the three pages starts with one entry. The
 * helpers read song names out of a list's adapter and fetch the favourite lists straight from the
 * server, so tests can compare the screen with the server after deletes and pulls. Other tests
 * cover the unread count, opening a favourite MV, and the message, settings and log-out buttons.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.Task;
import com.solnoro.musicplayer.app.DAO.ThisMusicDB;
import com.solnoro.musicplayer.app.adapter.PersonalMusicAdapter;
import com.solnoro.musicplayer.app.entity.Music;

/** The person centre of demo@example.com, who has a downloaded song, a favourite song and a favourite MV. */
public class PersonCenterActivityTest extends AccountTestCase {

    /**
     * User id and session hash, the first two arguments of each Task call here.
     */
    private String[] who;
    private PersonCenterActivity person;

    @Before
    public void signIn() {
        login("demo@example.com", "123456");
        // The hash exists only after the login, so it is read here rather than fixed.
        who = new String[] {"501", PreferenceHelper.getHash(app)};
        Task task = BaseApplication.mApplication.task;
        // Adds song 1 with the action add; serverList uses the same call with "list" to read the
        // favourites back.
        task.getMyColectionList(address, new String[] {who[0], who[1], "1", "add", "10", "1"});
        // Adds MV 101 for the same user.
        task.DoCollectionMv(address, new String[] {who[0], who[1], "101", "add"});
        Music local = new Music();
        local.setID("5");
        local.setMusicName("旧时光");
        local.setMp3Url("/sdcard/music/5.mp3");
        // Saved under user 501, the user whose downloaded page the centre shows.
        new ThisMusicDB(app, "501").saveMsg("501", local);
        // Launched after the seeding, so the first loads already see the three entries.
        person = launch(PersonCenterActivity.class, null);
    }

    /**
     * Only Music items are counted, so header or footer entries are skipped; a null adapter gives
     * an empty list.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Music) {
                out.add(((Music) a.getItem(i)).getMusicName());
            }
        }
        return out;
    }

    /**
     * Favourite pages are pull-to-refresh wrappers and are unwrapped here; the downloaded page
     * listView01 is read as a plain ListView.
     */
    private ListView page(int id) {
        return ((PullToRefreshListView) person.findViewById(id)).getRefreshableView();
    }

    @SuppressWarnings("unchecked")
    private List<Music> serverList(boolean mv) {
        // Same shape as the add calls in signIn, with "0" and "list" in place of the song id and
        // add.
        String[] q = {who[0], who[1], "0", "list", "10", "1"};
        Task task = BaseApplication.mApplication.task;
        return ((Result<Music>) (mv ? task.GetCollectMvList(address, q) : task.getMyColectionList(address, q))).list;
    }

    @Test
    public void showsTheUserTheUnreadCountAndTheThreePages() {
        // The name and the count both come from loads, so the test waits for both.
        waitFor(() -> text(person, R.id.txt_name).equals("demo") && text(person, R.id.txt_msg_num).equals("(2)"));
        assertEquals("非会员", text(person, R.id.txt_vip_end_time));
        // The downloaded page is checked at once, with no wait.
        assertEquals(Arrays.asList("旧时光"), names((ListView) person.findViewById(R.id.listView01)));
        waitFor(() -> names(page(R.id.listView02)).equals(Arrays.asList("晴天的风")));
        waitFor(() -> names(page(R.id.listView03)).equals(Arrays.asList("夜航船")));
        ((RadioButton) person.findViewById(R.id.rb03)).setChecked(true);
        // A device draws frames, in which the pages scroll; Robolectric draws none, so the test does.
        View decor = person.getWindow().getDecorView();
        // A bitmap the size of the decor view gives the draws a canvas to render into.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifty frames of 20 ms each, one second of scrolling in all.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(frame);
        }
        View pages = person.findViewById(R.id.mInScroll);
        assertTrue(pages.getWidth() > 0);
        // With the third page selected, the pager has scrolled by two page widths, e.g. 960 for a
        // 480-wide page.
        assertEquals(2 * pages.getWidth(), pages.getScrollX());
    }

    @Test
    public void deletingFavouritesRemovesThemOnTheServer() {
        for (int id : new int[] {R.id.listView02, R.id.listView03}) {
            ListView list = page(id);
            waitFor(() -> names(list).size() == 1);
            // The list wraps its adapter for header and footer views, so the delete button is
            // reached through the wrapped adapter's row view.
            PersonalMusicAdapter rows = (PersonalMusicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // getView with a null convertView builds a fresh row whose delete button still acts on
            // item 0.
            rows.getView(0, null, list).findViewById(R.id.delete_item).performClick();
            waitFor(() -> names(list).isEmpty());
        }
        // The deletes must reach the server, not only the screen.
        assertTrue(serverList(false).isEmpty());
        assertTrue(serverList(true).isEmpty());
    }

    /**
     * Mend: the favourite pages had no refresh listener, so a pull did nothing and only 10 favourites showed.
     * Mend: a pull of the MV page left the loading spinner up for good.
     */
    @Test
    public void theFavouritePagesPullDownAndUp() {
        waitFor(() -> names(page(R.id.listView02)).size() == 1 && names(page(R.id.listView03)).size() == 1);
        Task task = BaseApplication.mApplication.task;
        // Adds songs 2 to 12, eleven more, so with song 1 there are 12 favourites, more than a
        // page of 10.
        for (int id = 2; id <= 12; id++) {
            task.getMyColectionList(address, new String[] {who[0], who[1], String.valueOf(id), "add", "10", "1"});
        }
        // A second favourite MV, so the MV page has two entries after its pull.
        task.DoCollectionMv(address, new String[] {who[0], who[1], "102", "add"});
        // A pull down loads the first page again: 10 of the 12.
        SongListTestCase.pull(person.findViewById(R.id.listView02), true);
        assertEquals(10, names(page(R.id.listView02)).size());
        // A pull up adds the rest: 10 + 2 = 12.
        SongListTestCase.pull(person.findViewById(R.id.listView02), false);
        assertEquals(12, names(page(R.id.listView02)).size());
        SongListTestCase.pull(person.findViewById(R.id.listView03), true);
        assertEquals(Arrays.asList("城市之光", "夜航船"), names(page(R.id.listView03)));
        // The loading spinner must be hidden after the MV page's pull.
        assertEquals(View.GONE, person.findViewById(R.id.loading).getVisibility());
    }

    /** Mend: the count was written only when not "0", so after every message was read the old "(2)" stayed. */
    @Test
    public void theUnreadCountGoesOnceEveryMessageIsRead() {
        // Built with a controller, so the test can pause the centre and resume it.
        ActivityController<PersonCenterActivity> pc = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        TextView count = pc.get().findViewById(R.id.txt_msg_num);
        waitFor(() -> "(2)".equals(count.getText().toString()));
        pc.pause();
        // Reads each message's detail through Task, so that none is left unread when the centre
        // resumes.
        for (String id : new String[] {"601", "602"}) {
            BaseApplication.mApplication.task.GetMsgDetail(address, new String[] {who[0], who[1], id});
        }
        pc.resume();
        // With none unread, the count shows no text at all rather than "(0)".
        waitFor(() -> count.getText().length() == 0);
    }

    @Test
    public void aFavouriteMvOpensItsDetail() {
        ListView list = page(R.id.listView03);
        waitFor(() -> names(list).size() == 1);
        // Position 1 with a null view taps the single favourite MV.
        list.performItemClick(null, 1, 0);
        Intent mv = next(person, MvDetailActivity.class);
        assertEquals("101", mv.getStringExtra("id"));
        assertEquals("夜航船", mv.getStringExtra("title"));
        // The URL ends with MV 101's media path.
        assertTrue(mv.getStringExtra("mvUrl").endsWith("/media/mv/101.mp4"));
    }

    @Test
    public void buttonsOpenMessagesAndSettingsAndLogOut() {
        click(person, R.id.btn_msg);
        assertEquals("未读消息", next(person, NewsListActivity.class).getStringExtra("title"));
        // Right_Layout opens the settings screen.
        click(person, R.id.Right_Layout);
        next(person, SettingActivity.class);
        // btn_back logs out: it starts the login screen, clears the saved hash and finishes the
        // centre.
        click(person, R.id.btn_back);
        next(person, LoginActivity.class);
        assertEquals("", PreferenceHelper.getHash(app));
        assertTrue(person.isFinishing());
    }
}
