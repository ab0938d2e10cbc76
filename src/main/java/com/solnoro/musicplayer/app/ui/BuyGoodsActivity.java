/*
 * Lets a logged-in user order one shop item. The item arrives as a ShopGoodsBean under the intent
 * key "bean", and its image, title and price are shown. A tap on the buy button checks the four
 * required delivery fields, then an Asyn task posts the order. The task shows a loading overlay
 * while it runs and sends the user's ID and hash from preferences with the goods ID and form
 * values. The screen closes only when the server answers with type 1.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.ShopGoodsBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买商品：填写收货信息并下单
 */
public class BuyGoodsActivity extends Baseactivity implements View.OnClickListener {

    private ImageView img;
    private TextView txt_title, txt_price, btn_buy;
    private EditText edit01, edit02, edit03, edit04, edit05;
    private RelativeLayout loading;
    private ShopGoodsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_goods_layout);
        setTitle("购买商品");
        setRightHide();
        // Without the bean nothing can be shown or ordered, so the screen closes at once and
        // returns before any view lookup.
        bean = (ShopGoodsBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            // 商品详情还未加载
            showText("商品信息未加载");
            finish();
            return;
        }
        img = (ImageView) findViewById(R.id.img);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_price = (TextView) findViewById(R.id.txt_price);
        edit01 = (EditText) findViewById(R.id.edit01);
        edit02 = (EditText) findViewById(R.id.edit02);
        edit03 = (EditText) findViewById(R.id.edit03);
        edit04 = (EditText) findViewById(R.id.edit04);
        edit05 = (EditText) findViewById(R.id.edit05);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        loading = (RelativeLayout) findViewById(R.id.loading);
        btn_buy.setOnClickListener(this);
        // The image is loaded only when the bean has an address; if StringUtils.toUTF_8 throws,
        // the trace is printed and the image view is left as it was.
        if (!StringUtils.isEmptyOrNull(bean.getImage())) {
            try {
                BaseApplication.mApplication.imageLoader.displayImage(StringUtils.toUTF_8(bean.getImage()), img);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        txt_title.setText(bean.getTitle());
        // The price string is shown as the server gave it, prefixed with the yuan sign, so "25"
        // becomes "￥25".
        txt_price.setText("￥" + bean.getPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_buy:
            // Name, phone, address and zip code (edit01 to edit04) are required, while edit05, the
            // remark, may be blank. The request starts only if isLogin also passes; otherwise
            // nothing is sent from here.
            if (StringUtils.isEmptyOrNull(edit01.getText().toString())
                    || StringUtils.isEmptyOrNull(edit02.getText().toString())
                    || StringUtils.isEmptyOrNull(edit03.getText().toString())
                    || StringUtils.isEmptyOrNull(edit04.getText().toString())) {
                showText("请填写完整的收货信息");
            } else if (isLogin(this)) {
                // The leading 0 is the request code; the five strings become params[0] to
                // params[4] in doInBackground, in this order.
                new Asyn().execute(0, edit01.getText().toString(), edit02.getText().toString(),
                        edit03.getText().toString(), edit04.getText().toString(), edit05.getText().toString());
            }
            break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "buygoods");
            map.put("userid", PreferenceHelper.getUserId(BuyGoodsActivity.this));
            map.put("hash", PreferenceHelper.getHash(BuyGoodsActivity.this));
            map.put("gid", bean.getID());
            map.put("name", params[0]);
            map.put("phone", params[1]);
            map.put("address", params[2]);
            map.put("zipcode", params[3]);
            map.put("remark", params[4]);
            return BaseApplication.mApplication.task.CommonPost(
                    "http://" + PreferenceHelper.getServer(BuyGoodsActivity.this) + "/SendDataHandler.ashx", map,
                    BaseBean.class.getSimpleName());
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // Hides the overlay whatever isSuccess says, so a failed request does not leave the
            // screen covered.
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> re = (Result<BaseBean>) result;
            showText(re.getMsg());
            // The message is always shown; only type 1 ends the screen, and any other type leaves
            // the form filled in so it can be sent again.
            if (re.getType() == 1) {
                finish();
            }
        }
    }
}
