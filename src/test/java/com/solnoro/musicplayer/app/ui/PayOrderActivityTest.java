/*
 * Opens the VIP order screen from the person centre, from a refused download on a musician page,
 * and without a login, all against the stub server. open() waits for the monthly price.
 * placeOrder() taps pay, waits for the single order the stub server records, and checks that it is
 * unpaid. It also checks that neither server user 501 nor the app's preference has become VIP. The
 * tests check the total for the months chosen, and that no order is placed without a login.
 */
package com.solnoro.musicplayer.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;

/**
 * The VIP order, opened by btn_bevip and by a download that Baseactivity.isVip stops. Payment is
 * billing and is not part of the app: the order stays unpaid and the account stays non-VIP.
 */
public class PayOrderActivityTest extends AccountTestCase {

    private PayOrderActivity open(Intent in) {
        PayOrderActivity pay = launch(PayOrderActivity.class, in);
        // A shown price of ￥15/月 marks the prices as loaded; the totals checked later depend on
        // it.
        waitFor(() -> text(pay, R.id.txt_price).equals("￥15/月"));
        return pay;
    }

    private Map<String, Object> placeOrder(PayOrderActivity pay) {
        click(pay, R.id.btn_pay);
        // Waits on the server side for exactly one order, so a duplicate would make this wait
        // fail.
        waitFor(() -> server.orders().size() == 1);
        Map<String, Object> order = server.orders().get(0);
        // The app toasts the order number the server assigned.
        waitForToast((String) order.get("OrderNo"));
        assertEquals("501", order.get("userid"));
        // The order stays unpaid, and the user is non-VIP both on the server and in the app's
        // preferences.
        assertEquals(false, order.get("paid"));
        assertFalse(serverUser("501").isIsVip());
        assertFalse(PreferenceHelper.GetIsVip(app));
        return order;
    }

    @Test
    public void fromThePersonCentreItPricesTheMonthsAndPlacesAnUnpaidOrder() {
        login("demo@example.com", "123456");
        PersonCenterActivity person = launch(PersonCenterActivity.class, null);
        click(person, R.id.btn_bevip);
        PayOrderActivity pay = open(next(person, PayOrderActivity.class));
        // One month by default: 1 × 15 = ￥15.
        assertEquals("￥15", text(pay, R.id.txt_all_price));
        ((RadioButton) pay.findViewById(R.id.rb02)).setChecked(true);
        // rb02 picks three months: 3 × 15 = ￥45, which matches the amount 45 and month 3 checked
        // below.
        assertEquals("￥45", text(pay, R.id.txt_all_price));
        Map<String, Object> order = placeOrder(pay);
        assertEquals("45", order.get("amount"));
        assertEquals(3, ((Number) order.get("month")).intValue());
    }

    @Test
    public void aDownloadByANonMemberOpensTheOrder() {
        login("demo@example.com", "123456");
        MycenterActivity singer = launch(MycenterActivity.class, new Intent().putExtra("userid", "201").putExtra("displayName", "林语"));
        ListView songs = ((PullToRefreshListView) singer.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 2);
        // Calls the long-click listener directly with a null view at position 1, so only the
        // adapter has to be ready, not drawn rows.
        songs.getOnItemLongClickListener().onItemLongClick(songs, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // A non-member's download is refused with this toast, and the order screen is started
        // next.
        assertEquals("您不是会员！", ShadowToast.getTextOfLatestToast());
        // The default one month gives an amount of 15.
        assertEquals("15", placeOrder(open(next(singer, PayOrderActivity.class))).get("amount"));
    }

    @Test
    public void payingWithoutALoginPlacesNoOrder() {
        useServer();
        // A null intent opens the screen with no extras.
        PayOrderActivity pay = open(null);
        click(pay, R.id.btn_pay);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }
}
