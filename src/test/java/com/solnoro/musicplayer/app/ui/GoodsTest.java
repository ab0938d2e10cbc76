/*
 * Tests the goods detail screen and the buy screen opened from it. open() launches the detail for
 * an id. openLoaded() waits until goods 401 shows its price. buy() clicks the buy button and
 * launches the intent that click produced. Orders are checked on the test server through
 * server.orders(), along with the toasts the screens show.
 */
package com.solnoro.musicplayer.app.ui;

import static com.solnoro.musicplayer.app.ui.SearchActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solnoro.musicplayer.app.AppTestCase;
import com.solnoro.musicplayer.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Goods: GoodsInfoActivity (from a shop row) and BuyGoodsActivity (from its buy button). */
public class GoodsTest extends AppTestCase {

    private GoodsInfoActivity open(String id) {
        useServer();
        // The goods id goes to the screen as the "id" extra.
        GoodsInfoActivity a = launch(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("id", id));
        return a;
    }

    private GoodsInfoActivity openLoaded() {
        GoodsInfoActivity a = open("401");
        // The price appears only once the detail has loaded, so tests wait for it before reading
        // or buying.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("￥68.00"));
        return a;
    }

    private BuyGoodsActivity buy(GoodsInfoActivity a) {
        a.findViewById(R.id.btn_buy).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        // The buy intent must carry flag "detail".
        assertEquals("detail", in.getStringExtra("flag"));
        return launch(BuyGoodsActivity.class, in);
    }

    /**
     * Values fill edit01 to edit05 in order. Fields past the values given keep their text, and
     * more than five values would overrun ids.
     */
    private static void fill(BuyGoodsActivity b, String... values) {
        int[] ids = {R.id.edit01, R.id.edit02, R.id.edit03, R.id.edit04, R.id.edit05};
        for (int i = 0; i < values.length; i++) {
            ((EditText) b.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void theDetailShowsAndTakesAComment() {
        SearchActivityTest.login(app, address);
        GoodsInfoActivity a = openLoaded();
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(
                "商品详情", "《晴天的风》签名专辑", "官方商城\t2014.06.02", "400-000-0000", "￥68.00")));
        ((EditText) a.findViewById(R.id.edit_comment)).setText("包装很好");
        a.findViewById(R.id.btn_submmit).performClick();
        ListView comments = (ListView) a.findViewById(R.id.listView);
        // Polls until the comment list shows one row after the submit.
        waitFor(() -> rows(comments) == 1);
        assertTrue(texts(comments).containsAll(Arrays.asList("demo", "包装很好")));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingPlacesAnUnpaidOrder() {
        SearchActivityTest.login(app, address);
        BuyGoodsActivity b = buy(openLoaded());
        assertTrue(texts(b.getWindow().getDecorView()).containsAll(Arrays.asList("购买商品", "《晴天的风》签名专辑", "￥68.00")));
        // Five fields: name, phone, address, zip code and remark, as the order check below reads
        // them back.
        fill(b, "张三", "13800000000", "北京市朝阳区", "100000", "周末送");
        b.findViewById(R.id.btn_buy).performClick();
        waitFor(b::isFinishing);
        List<Map<String, Object>> orders = server.orders();
        assertEquals(1, orders.size());
        Map<String, Object> o = orders.get(0);
        // The order keeps goods 401, the signed-in user's id 501, the price 68.00, the typed
        // fields and paid false.
        assertEquals(Arrays.asList("401", "501", "68.00", "张三", "13800000000", "北京市朝阳区", "100000", "周末送", false),
                Arrays.asList(o.get("gid"), o.get("userid"), o.get("amount"), o.get("name"), o.get("phone"),
                        o.get("address"), o.get("zipcode"), o.get("remark"), o.get("paid")));
        assertEquals(o.get("OrderNo"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderNeedsTheFieldsAndALogin() {
        BuyGoodsActivity b = buy(openLoaded());
        // The empty third field (address) stops the order. With it filled, a missing login stops
        // it too, and no order reaches the server.
        fill(b, "张三", "13800000000", "", "100000");
        b.findViewById(R.id.btn_buy).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        fill(b, "张三", "13800000000", "北京市朝阳区", "100000");
        b.findViewById(R.id.btn_buy).performClick();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void goodsWhoseDetailDidNotComeCannotBeBought() {
        // Goods 499 is opened without waiting for its detail, and the buy screen closes with a
        // toast.
        BuyGoodsActivity b = buy(open("499"));
        assertTrue(b.isFinishing());
        assertEquals("商品信息未加载", ShadowToast.getTextOfLatestToast());
    }
}
