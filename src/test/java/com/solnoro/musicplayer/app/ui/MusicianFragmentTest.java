/*
 * Exercises the 音乐人 tab: a ViewPager with one page per musician type and a title bar of TextViews
 * that switch pages. open() waits for the pager's adapter and checks the rows of the first page.
 * page() and list(i) find a page's view by its horizontal position. The tests check the rows and
 * paging of a type, the title colours, and that a row opens MycenterActivity. They also check that
 * the loading overlay appears only on a type's first visit, and that each page or first answer
 * lands in the list of the type that asked for it, even when another type is shown.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

import com.solnoro.musicplayer.app.R;

/** The musician tab (音乐人): one page per musician type, each loaded on its first visit. */
public class MusicianFragmentTest extends SongListTestCase {

    private View frag;
    private ViewPager pager;
    /**
     * The title bar's children are in type order, so child i switches to page i.
     */
    private ViewGroup titles;

    private void open() {
        frag = openTab(6, R.id.main_fragmentMusician);
        pager = (ViewPager) frag.findViewById(R.id.musicianPager);
        titles = (ViewGroup) frag.findViewById(R.id.musician_title_bar);
        // The pager gets its adapter only after the fragment has loaded, so page() cannot run
        // before that.
        waitFor(() -> pager.getAdapter() != null);
        expect(page(), "许光", "白露", "老K");
    }

    /** The page of the pager's current item. */
    private View page() {
        // Idling first lets pending fetch results and page layout finish, so the lookup sees the
        // current rows.
        idle();
        return list(pager.getCurrentItem());
    }

    private int colour(int title) {
        return ((TextView) titles.getChildAt(title)).getCurrentTextColor();
    }

    @Test
    public void eachTypeHasAPagedListWhoseRowsOpenTheMusician() {
        open();
        assertEquals(Arrays.asList("全部", "作曲", "作词", "编曲"), texts(titles));
        // The first row's only text is the musician's introduction.
        assertEquals(Arrays.asList("原创作曲人，擅长钢琴与弦乐。"), texts(row(page(), 0)));
        // Pulling on type 全部 with its three rows brings back the same three, with none doubled.
        pull(page(), false);
        expect(page(), "许光", "白露", "老K");

        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        expect(page(), "白露");
        // The selected title turns yello and the title left behind turns white again;
        // setCurrentItem below shows the colours follow the page, not just a title click.
        int yellow = app.getResources().getColor(R.color.yello);
        assertEquals(yellow, colour(2));
        pager.setCurrentItem(3);
        expect(page(), "老K");
        assertEquals(yellow, colour(3));
        assertEquals(app.getResources().getColor(R.color.white), colour(2));
        row(page(), 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MycenterActivity.class.getName(), next.getComponent().getClassName());
        // 209 is 老K's id, the only musician of type 编曲.
        assertEquals("209", next.getStringExtra("userid"));
    }

    /** Only a first visit fetches (with the loading overlay); a later visit shows the rows it has. */
    @Test
    public void aTypeIsFetchedOnlyOnItsFirstVisit() {
        open();
        View loading = frag.findViewById(R.id.loading);
        titles.getChildAt(1).performClick();
        // Checked right after the click, before page() idles, while type 1's first fetch is still
        // running.
        assertEquals(View.VISIBLE, loading.getVisibility());
        expect(page(), "许光");
        assertEquals(View.GONE, loading.getVisibility());
        titles.getChildAt(0).performClick();
        titles.getChildAt(1).performClick();
        // The return visit to type 1 starts no fetch, so the overlay stays GONE.
        assertEquals(View.GONE, loading.getVisibility());
        expect(page(), "许光");
    }

    /** The list of type i, once its page exists. */
    private View list(int i) {
        // ViewPager children are not kept in item order, but page i is laid out at left = i ×
        // width; for example, with a width of 480, page 2 has left 960.
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(c);
            }
        }
        // Thrown when page i has not been created yet.
        throw new AssertionError("no page " + i);
    }

    /** Each type's pages go to its own list, not to the list of the type loaded last. */
    @Test
    public void theNextPageOfATypeGoesToThatTypesList() throws Exception {
        // Ten more musicians of type 作曲, with ids 210 to 219, are put at the head of the seed's
        // people list, so both 全部 and 作曲 fill a first page of 10.
        StringBuilder more = new StringBuilder();
        for (int i = 10; i < 20; i++) {
            more.append("{\"ID\":\"2" + i + "\",\"DisplayName\":\"作曲人" + i + "\",\"Type\":\"作曲\",\"tid\":\"\","
                    + "\"nid\":\"1\",\"mt\":\"1\",\"org\":true,\"rec\":false,\"Introduce\":\"\"},");
        }
        server = MvFragmentTest.reseed(server, "people", more.toString());
        // The restarted server has a new port, so address is reset before the tab opens.
        address = "127.0.0.1:" + server.port();
        frag = openTab(6, R.id.main_fragmentMusician);
        pager = (ViewPager) frag.findViewById(R.id.musicianPager);
        titles = (ViewGroup) frag.findViewById(R.id.musician_title_bar);
        waitFor(() -> pager.getAdapter() != null && names(page()).size() == 10);
        titles.getChildAt(1).performClick();
        waitFor(() -> names(page()).size() == 10);
        titles.getChildAt(0).performClick();
        pull(page(), false);
        // 全部 has 13 rows, its 10 plus the 3 of page 2; 作曲 staying at 10 shows that page 2 did not
        // go into the list loaded last.
        assertEquals(13, names(list(0)).size());
        assertEquals(10, names(list(1)).size());
    }

    /** A type's first page goes to its own list, though another type is shown when it comes. */
    @Test
    public void anAnswerGoesToTheTypeThatAskedForIt() {
        open();
        // The second click comes before any idle, so type 1's answer arrives while type 0 is
        // shown.
        titles.getChildAt(1).performClick();
        titles.getChildAt(0).performClick();
        expect(list(1), "许光");
        expect(list(0), "许光", "白露", "老K");
    }
}
