/*
 * Lets a user place a membership order. On creation an Asyn task fetches the monthly price, which
 * the server returns in the message of a type 1 result, and a radio group chooses the number of
 * months, starting at 1. The total is recomputed whenever either value changes. Once isLogin
 * passes, the pay button asks the server for an order with the user ID, hash and month count and
 * just shows the answer.
 */
package com.solnoro.musicplayer.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.entity.BaseBean;

import java.math.BigDecimal;

/**
 * 开通会员：月单价、所选月数的总价、下单（只下单，不含支付）
 */
public class PayOrderActivity extends Baseactivity implements View.OnClickListener {

    private static final int GetPrice = 0;
    private static final int GetOrderNum = 1;
    private RadioGroup radioGroup;
    private TextView txt_price, txt_all_price, btn_pay;
    /**
     * Stays null until GetPrice succeeds, and showAllPrice does nothing until then.
     */
    private String price;
    private String month = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);
        setTitle("开通会员");
        setRightHide();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_all_price = (TextView) findViewById(R.id.txt_all_price);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        // 每个按钮的 tag 是月数
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // month holds the tag text as a string, so BigDecimal can parse it in
                // showAllPrice.
                month = ((RadioButton) findViewById(checkedId)).getTag().toString();
                showAllPrice();
            }
        });
        new Asyn().execute(GetPrice);
    }

    private void showAllPrice() {
        if (price != null) {
            // BigDecimal keeps decimal prices exact: "9.9" times "12" gives "118.8", and
            // toPlainString avoids exponent notation.
            txt_all_price.setText("￥" + new BigDecimal(price).multiply(new BigDecimal(month)).toPlainString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_pay:
            if (isLogin(this)) {
                new Asyn().execute(GetOrderNum, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), month);
            }
            break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            String service = PreferenceHelper.getServer(PayOrderActivity.this);
            switch (what) {
            case GetPrice:
                obj = BaseApplication.mApplication.task.GetPrice(service);
                break;
            case GetOrderNum:
                // params are user ID, hash and month, as passed from onClick.
                obj = BaseApplication.mApplication.task.GetOrderNum(service, params[0], params[1], params[2]);
                break;
            }
            return obj;
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> re = (Result<BaseBean>) result;
            switch (what) {
            case GetPrice:
                if (re.getType() == 1) {
                    // The price is taken from the message text, then the total is refreshed in
                    // case a month was picked before the price arrived.
                    price = re.getMsg();
                    txt_price.setText("￥" + price + "/月");
                    showAllPrice();
                } else {
                    showText(re.getMsg());
                }
                break;
            case GetOrderNum:
                // Whatever type comes back, the order answer is only shown as a message and the
                // screen stays open.
                showText(re.getMsg());
                break;
            }
        }
    }
}
