/*
 * Exercises the 曲库 tab through the SongListTestCase helpers. open() switches to tab 2, keeps the
 * fragment's root view and its musicList, and checks the first page of all songs. The tests pick
 * style categories, including ones in the "more" popup, and check the filtered rows. They pull the
 * list to append or reload pages and switch between the rb_tab1 and rb_tab3 sub-tabs. The musician
 * sub-tab is filtered by gender and nation, and a singer row must start MycenterActivity with that
 * singer's id.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/** The music library tab (曲库): categories, the song list's filter and paging, the musician sub-tab. */
public class MusicLibFragmentTest extends SongListTestCase {

    /**
     * Page 1 of all songs in its expected order; a second page adds only 旧时光 and 北方, so the full
     * list is 12 rows.
     */
    private static final String[] NEWEST = { "霓虹", "星河", "樱花道", "城市之光", "晴天的风", "Midnight Drive", "夜航船",
            "远方的信", "回声", "Summer Rain" };

    /**
     * Set by open() and reused by the test that called it; frag is the fragment's root view and
     * list is its song list.
     */
    private View frag, list;

    private void open() {
        frag = openTab(2, R.id.main_fragmentMusicLib);
        list = frag.findViewById(R.id.musicList);
        expect(list, NEWEST);
    }

    @Test
    public void categoriesFilterAndPageTheSongsAndTheSingers() {
        open();
        View styles = frag.findViewById(R.id.grid01);
        assertEquals(Arrays.asList("全部", "流行", "摇滚", "民谣", "电子"), texts(styles));
        pick(styles, "摇滚");
        expect(list, "城市之光", "回声");
        frag.findViewById(R.id.showOrHide01).performClick();
        assertEquals(Arrays.asList("更多分类", "古典", "说唱", "爵士"), texts(popup()));
        pick(popup().findViewById(R.id.gridView), "古典");
        expect(list, "星河");

        pick(styles, "全部");
        expect(list, NEWEST);
        // Pulling with false appends page 2 after the ten rows, and pulling with true reloads page
        // 1 alone.
        pull(list, false);
        expect(list, NEWEST[0], NEWEST[1], NEWEST[2], NEWEST[3], NEWEST[4], NEWEST[5], NEWEST[6], NEWEST[7],
                NEWEST[8], NEWEST[9], "旧时光", "北方");
        pull(list, true);
        expect(list, NEWEST);

        frag.findViewById(R.id.rb_tab3).performClick();
        View singers = frag.findViewById(R.id.musiciangridView);
        expect(singers, "林语", "苏晴", "海岸线乐队", "Mia Stone", "周北辰", "青木");
        pick(frag.findViewById(R.id.gridView_classify), "女歌手");
        expect(singers, "苏晴", "Mia Stone", "青木");
        frag.findViewById(R.id.btn_more04).performClick();
        // The nation grid fills after the popup opens, so the test waits for 欧美 to appear before
        // picking it.
        final View nations = popup().findViewById(R.id.gridView_nation);
        waitFor(() -> texts(nations).contains("欧美"));
        pick(nations, "欧美");
        expect(singers, "Mia Stone");
        pick(singers, "Mia Stone");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MycenterActivity.class.getName(), next.getComponent().getClassName());
        // 204 is Mia Stone's id, passed as the userid extra.
        assertEquals("204", next.getStringExtra("userid"));
    }

    /** The tab switch asks for page 1 of all songs; later pulls must not bring back the old category. */
    @Test
    public void afterATabSwitchPullsAskForAllSongsOfTheNewType() {
        open();
        pick(frag.findViewById(R.id.grid01), "摇滚");
        expect(list, "城市之光", "回声");
        frag.findViewById(R.id.rb_tab1).performClick();
        expect(list, NEWEST);
        pull(list, true);
        expect(list, NEWEST);
        pull(list, false);
        // 12 = 10 rows of page 1 plus 2 of page 2 of all songs; a pull that kept 摇滚 would give
        // only its two songs.
        assertEquals(12, names(list).size());
    }

    /** Page 1 of a category without songs replaces the rows; a page past the end adds none. */
    @Test
    public void anEmptyCategoryEmptiesTheListAndTheLastPageEndsPaging() {
        open();
        frag.findViewById(R.id.showOrHide01).performClick();
        // 爵士 has no songs, and expect with no names asserts that the list is empty.
        pick(popup().findViewById(R.id.gridView), "爵士");
        expect(list);
        pick(frag.findViewById(R.id.grid01), "全部");
        expect(list, NEWEST);
        pull(list, false);
        // The second pull asks for a page past the end; the count staying at 12 shows that it
        // added nothing.
        pull(list, false);
        expect(list, NEWEST[0], NEWEST[1], NEWEST[2], NEWEST[3], NEWEST[4], NEWEST[5], NEWEST[6], NEWEST[7],
                NEWEST[8], NEWEST[9], "旧时光", "北方");
    }

    /** Opened while the server is down (no categories, no list), then a tab switch gets an empty page 1. */
    @Test
    public void aTabSwitchBeforeAnyLoadShowsAnEmptyList() throws Exception {
        // The tab opens before saveServer points the app at this server's port, so the first
        // category and list loads have nothing to show.
        server = RankingListFragmentTest.emptied(server, "songs");
        frag = openTab(2, R.id.main_fragmentMusicLib);
        // Holds once no dialog that has been shown is still showing, that is, once the loading
        // dialogs have closed.
        BooleanSupplier done = () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        waitFor(done);
        PreferenceHelper.saveServer(app, "127.0.0.1:" + server.port());
        frag.findViewById(R.id.rb_tab1).performClick();
        waitFor(done);
        list = frag.findViewById(R.id.musicList);
        assertTrue(list.isShown());
        assertEquals(0, names(list).size());
    }
}
