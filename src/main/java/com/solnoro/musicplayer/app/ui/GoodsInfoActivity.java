/*
 * Shows one shop item's details with its paged comment list, and lets the user post a comment or
 * go on to buy the item. onCreate reads the item id from the launching Intent, wires the views,
 * then starts two background requests: the detail and page 1 of the comments. Every request runs
 * through the inner Asyn task, whose integer what code picks the server call in doInBackground and
 * the UI update in onResult. The current comment page is kept as the list view's tag: pull-down
 * resets it to 1, pull-up advances it, and onResult reads it to decide between replacing and
 * appending rows.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.adapter.CommentAdapter;
import com.solnoro.musicplayer.app.entity.BaseBean;
import com.solnoro.musicplayer.app.entity.CommentBean;
import com.solnoro.musicplayer.app.entity.ShopGoodsBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GoodsInfoActivity extends Baseactivity implements View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private ImageView img;
    private TextView txt_title, txt_name_time, txt_phone, txt_des, txt_price, btn_buy, btn_submmit;
    private EditText edit_comment;
    private ListView listView;
    private CommentAdapter mAdapter;

    /**
     * Request codes passed as the first argument to Asyn.execute; both doInBackground and onResult
     * switch on them, so each value must stay distinct.
     */
    private final static int GetDetail = 0;
    private final static int GetCommentList = 1;
    private final static int SubmmitComment = 2;
    /**
     * Item id from the launch Intent's "id" extra; getStringExtra yields null when the extra is
     * absent, so the empty default only lasts until onCreate.
     */
    String id = "";
    /**
     * Item from the last successful detail load; the buy button forwards it as it stands.
     */
    ShopGoodsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_info_layout);
        setTitle("商品详情");
        setRightHide();
        // Must be read before initData, since both the detail request and the comment request use
        // this id.
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    public void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page,
        // on the same scroll view.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting the tag to 1 makes onResult replace the adapter instead of appending
                // to it.
                listView.setTag("1");
                new Asyn().execute(GetCommentList, id, "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The tag may hold the String "1" or an Integer from an earlier pull, so it is
                // parsed through toString; starting from 1, one pull requests 2 and the next
                // requests 3.
                int page = Integer.parseInt(listView.getTag().toString()) + 1;
                listView.setTag(page);
                new Asyn().execute(GetCommentList, id, String.valueOf(page));
            }
        });
        img = (ImageView) findViewById(R.id.img);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_name_time = (TextView) findViewById(R.id.txt_name_time);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_des = (TextView) findViewById(R.id.txt_des);
        txt_price = (TextView) findViewById(R.id.txt_price);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        edit_comment = (EditText) findViewById(R.id.edit_comment);
        btn_submmit = (TextView) findViewById(R.id.btn_submmit);
        listView = (ListView) findViewById(R.id.listView);
        btn_buy.setOnClickListener(this);
        btn_submmit.setOnClickListener(this);
    }

    private void initData() {
        new Asyn().execute(GetDetail);
        // The comment request passes id and page "1" as params, while the detail request carries
        // no params and reads the id field instead.
        new Asyn().execute(GetCommentList, id, "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_buy:
            // Sends the item with the flag "detail"; bean is whatever the detail load last stored.
            startActivity(new Intent(this, BuyGoodsActivity.class).putExtra("bean", bean).putExtra("flag", "detail"));
            break;
        case R.id.btn_submmit:
            String str = edit_comment.getText().toString();
            // Only non-empty text is sent, and when isLogin returns false no request is made here.
            if (!StringUtils.isEmptyOrNull(str)) {
                boolean login = isLogin(this);
                if (login) {
                    // The argument order userid, hash, id, content must match the params indices
                    // that doInBackground reads.
                    new Asyn().execute(SubmmitComment, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this), id,
                            str);
                }
            } else {
                Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            switch (what) {
            case GetDetail:
                obj = BaseApplication.mApplication.task.GetGoodDetail(PreferenceHelper.getServer(GoodsInfoActivity.this), id);
                break;
            case GetCommentList:
                // params is passed through whole as {id, page}; "G" is the same comtype value that
                // the submit request sends.
                obj = BaseApplication.mApplication.task.GetCommentList(PreferenceHelper.getServer(GoodsInfoActivity.this),
                        params, "G");
                break;
            case SubmmitComment:
                // Form fields come from params[0..3] plus fixed comtype and type values; they are
                // posted to SendDataHandler.ashx on the configured server and the reply is parsed
                // as BaseBean.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", params[0]);
                map.put("hash", params[1]);
                map.put("id", params[2]);
                map.put("content", params[3]);
                map.put("comtype", "G");
                map.put("type", "comment");
                obj = BaseApplication.mApplication.task.CommonPost(
                        "http://" + PreferenceHelper.getServer(GoodsInfoActivity.this) + "/SendDataHandler.ashx?", map,
                        BaseBean.class.getSimpleName());
                break;
            }
            return obj;
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
            case GetDetail:
                Result<ShopGoodsBean> re = (Result<ShopGoodsBean>) result;
                // Type 1 marks success, and only then is list[0] taken as the item; any other
                // result leaves the views unchanged.
                if (re.getType() == 1) {
                    bean = re.list.get(0);
                    if (!StringUtils.isEmptyOrNull(bean.getImage())) {
                        try {
                            // The image URL is passed through StringUtils.toUTF_8 before loading;
                            // an encoding failure only skips the image.
                            BaseApplication.mApplication.imageLoader.displayImage(StringUtils.toUTF_8(bean.getImage()), img);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    txt_title.setText(bean.getTitle());
                    // Dashes become dots and only the first 10 characters are kept, so yyyy-MM-dd
                    // HH:mm shows as yyyy.MM.dd after the creator name and a tab.
                    txt_name_time.setText(bean.getCreateBy() + "\t"
                            + bean.getCreateDate().replace("-", ".").substring(0, 10));
                    txt_phone.setText(bean.getContact());
                    // The content is rendered as HTML markup rather than as plain text.
                    txt_des.setText(Html.fromHtml(bean.getContent()));
                    txt_price.setText("￥" + bean.getPrice());
                }
                break;
            case GetCommentList:
                Result<CommentBean> comment = (Result<CommentBean>) result;
                if (comment.getType() == 1) {
                    // The tag is read when the result arrives, so it reflects the last page that
                    // was requested.
                    int page = Integer.parseInt(listView.getTag().toString());
                    // Page 1 replaces the rows with a new adapter; an empty page 1 keeps whatever
                    // adapter is already set.
                    if (page == 1) {
                        if (comment.list.size() > 0) {
                            if (mAdapter != null) {
                                mAdapter.clear();
                            }
                            mAdapter = new CommentAdapter(GoodsInfoActivity.this, comment.list);
                            listView.setAdapter(mAdapter);
                            setListViewHeightBasedOnChildren(listView);
                            mAdapter.notifyDataSetChanged();
                        }
                        mScrollView.onRefreshComplete();
                    } else if (comment.list.size() > 0) {
                        mAdapter.addAll(comment.list);
                        mAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(listView);
                        mScrollView.onRefreshComplete();
                    } else {
                        // An empty later page adds no rows, but the height is recomputed and the
                        // pull indicator is still closed.
                        setListViewHeightBasedOnChildren(listView);
                        mScrollView.onRefreshComplete();
                    }
                } else {
                    // A failed load still ends the refresh so the pull indicator does not stay
                    // shown.
                    mScrollView.onRefreshComplete();
                }
                break;
            case SubmmitComment:
                Result<BaseBean> re_comment = (Result<BaseBean>) result;
                // On success the input is cleared and page 1 is reloaded so the new comment
                // appears; the server message is shown either way.
                if (re_comment.getType() == 1) {
                    edit_comment.setText("");
                    listView.setTag("1");
                    new Asyn().execute(GetCommentList, id, "1");
                }
                Toast.makeText(GoodsInfoActivity.this, re_comment.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
