/*
 * Tests MainActivity's shop tab against a server reseeded with extra goods. openShop adds eight
 * type-1 records, replaces the server through MvFragmentTest.reseed, points the app at the new
 * port and switches to the tab. page(i) reads the fragment's private per-type list views by
 * reflection, so rows(i) can count each page's goods without the header and footer. Tests switch
 * pages with title(i), pull for the next page, and check that each answer lands in the list of the
 * type that asked.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.ShopGoodsBean;

/** The shop tab (a page per goods type, paged, rows open the goods and the buy screen). */
public class ShopFragmentTest extends AppTestCase {

    private MainActivity main;
    private View shop;
    private ShopFragment fragment;

    /** The shop tab over a seed with 8 more records (type 1), so 全部 has 13 goods and 唱片 9. */
    private void openShop() throws Exception {
        StringBuilder more = new StringBuilder();
        // The day in each date is one appended digit, so the loop must stay below 10 for the dates
        // to keep their form.
        for (int i = 1; i <= 8; i++) {
            more.append("{\"ID\":\"49" + i + "\",\"type\":\"1\",\"Title\":\"旧唱片" + i + "\",\"Price\":\"10.00\","
                    + "\"Summer\":\"二手\",\"CreateDate\":\"2013-01-0" + i + "T10:00:00\"},");
        }
        // reseed yields a server on a new port, so address is recomputed and useServer runs after
        // it.
        server = MvFragmentTest.reseed(server, "goods", more.toString());
        address = "127.0.0.1:" + server.port();
        useServer();
        main = launch(MainActivity.class, null);
        main.findViewById(7).performClick();
        // Idling the main looper lets the tab switch and its fragment transaction run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentShop);
        shop = fragment.getView();
        // Four type titles, and the first page of 13 goods at 10 rows, mean the tab has loaded.
        waitFor(() -> titles().size() == 4 && rows(0) == 10);
    }

    private List<String> titles() {
        return texts(shop.findViewById(R.id.musician_title_bar));
    }

    /** The pager's page i (the fragment keeps one list view per type). */
    @SuppressWarnings("unchecked")
    private PullToRefreshListView page(int i) {
        try {
            Field pages = ShopFragment.class.getDeclaredField("mMusicianListViewList");
            pages.setAccessible(true);
            return ((List<PullToRefreshListView>) pages.get(fragment)).get(i);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors so the test fails instead of throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private int rows(int i) {
        ListView lv = page(i).getRefreshableView();
        // Counts the wrapped adapter, so the header and footer rows the list adds are not counted.
        return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private void title(int i) {
        ((ViewGroup) shop.findViewById(R.id.musician_title_bar)).getChildAt(i).performClick();
        // Idling runs the page switch and starts that page's load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopShowsAPagePerTypePagesAndOpensGoods() throws Exception {
        openShop();
        assertEquals(Arrays.asList("全部", "唱片", "周边", "乐器"), titles());
        // A pull up asks for page two: 10 + 3 = 13. The wait also needs the refresh to have ended.
        SongListTestCase.pull(page(0), false);
        waitFor(() -> rows(0) == 13 && !page(0).isRefreshing());

        title(1);
        // Type 1 holds its one seeded record plus the 8 added, so 9, which fits in one page.
        waitFor(() -> rows(1) == 9);
        ListView lv = page(1).getRefreshableView();
        View row = null;
        // Takes the first child that has txt_title; the pull-to-refresh header has none.
        for (int c = 0; row == null && c < lv.getChildCount(); c++) {
            row = lv.getChildAt(c).findViewById(R.id.txt_title) != null ? lv.getChildAt(c) : null;
        }
        assertEquals("《晴天的风》签名专辑", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.performClick();
        // A row click opens GoodsInfoActivity with the goods id; the row's buy button opens
        // BuyGoodsActivity with the bean and flag "item".
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("401", info.getStringExtra("id"));

        row.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyGoodsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("401", ((ShopGoodsBean) buy.getSerializableExtra("bean")).getID());
        assertEquals("item", buy.getStringExtra("flag"));
    }

    @Test
    public void theNextPageOfATypeGoesToThatTypesList() throws Exception {
        openShop();
        title(1);
        waitFor(() -> rows(1) == 9);
        // After switching back to page 0, the pull's answer must reach page 0 and leave page 1 at
        // 9.
        title(0);
        SongListTestCase.pull(page(0), false);
        waitFor(() -> !page(0).isRefreshing());
        assertEquals(13, rows(0));
        assertEquals(9, rows(1));
    }

    /** Mend: an answer went to the page shown when it came, not to the page that asked. */
    @Test
    public void aTypeAskedForBeforeTurningOnGoesToItsOwnPage() throws Exception {
        openShop();
        // Both titles are clicked while this thread holds the server object's lock. If the server
        // takes the same lock while answering, both answers come only after page 2 is showing.
        synchronized (server) {
            title(1);
            title(2);
        }
        // Each answer must reach its own type's page: 9 goods for type 1 and 2 for type 2.
        waitFor(() -> rows(1) == 9 && rows(2) == 2);
    }
}
