/*
 * Shows one of two paged lists in a pull-to-refresh view, chosen by the "title" intent extra: the
 * news list when the title equals the news heading, otherwise the user's messages. The current
 * page number lives as a string in the list view's tag. load writes it, a pull-up reads it to ask
 * for the next page, and onResult reads it again to choose between replacing the adapter on page 1
 * and appending. News is fetched once at creation and messages on every resume; tapping a row
 * opens NewsDetailActivity with the row's ID and the same title.
 */
package com.solnoro.musicplayer.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.musicplayer.app.AppException;
import com.solnoro.musicplayer.app.AsyncTask;
import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.Baseactivity;
import com.solnoro.musicplayer.app.PreferenceHelper;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.Result;
import com.solnoro.musicplayer.app.adapter.MsgAdapter;
import com.solnoro.musicplayer.app.adapter.NewsAdapter;
import com.solnoro.musicplayer.app.entity.MsgBean;
import com.solnoro.musicplayer.app.entity.NewsBean;

/**
 * 最新动态 / 未读消息 列表，标题决定内容
 */
public class NewsListActivity extends Baseactivity {

    /**
     * Request codes passed as what, so one Asyn class can tell the two list calls apart in both
     * doInBackground and onResult.
     */
    private static final int GetNewsList = 0;
    private static final int GetMsgList = 1;
    private PullToRefreshListView litView;
    private NewsAdapter mNewsAdapter;
    private MsgAdapter mMsgAdapter;
    private String title = "";
    private boolean isNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_layout);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        setRightHide();
        isNews = "最新动态".equals(title);
        litView = (PullToRefreshListView) findViewById(R.id.litView);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        litView.setMode(PullToRefreshBase.Mode.BOTH);
        litView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with tag "2" a pull-up calls load(3), which sets the tag to "3"
                // before sending.
                load(Integer.parseInt(litView.getTag().toString()) + 1);
            }
        });
        litView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 下拉刷新的头部占第一行
                String itemId = isNews ? mNewsAdapter.getItem(position - 1).getID()
                        : mMsgAdapter.getItem(position - 1).getID();
                startActivity(new Intent(NewsListActivity.this, NewsDetailActivity.class)
                        .putExtra("id", itemId).putExtra("title", title));
            }
        });
        // Messages skip this because onResume runs right after onCreate and loads them there;
        // loading here too would fetch page 1 twice.
        if (isNews) {
            load(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本页重新加载消息
        if (!isNews) {
            load(1);
        }
    }

    private void load(int page) {
        // The tag is set before the request so that onResult sees the page being fetched.
        litView.setTag(String.valueOf(page));
        if (isNews) {
            // Both lists ask for 10 items per page; news sends page and size, while messages send
            // user ID and hash first.
            new Asyn().execute(GetNewsList, String.valueOf(page), "10");
        } else {
            new Asyn().execute(GetMsgList, PreferenceHelper.getUserId(this), PreferenceHelper.getHash(this),
                    String.valueOf(page), "10");
        }
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            String service = PreferenceHelper.getServer(NewsListActivity.this);
            switch (what) {
            case GetNewsList:
                obj = BaseApplication.mApplication.task.GetNewsList(service, params);
                break;
            case GetMsgList:
                obj = BaseApplication.mApplication.task.GetMsgList(service, params);
                break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // Stops the refresh animation regardless of isSuccess.
            litView.onRefreshComplete();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            int page = Integer.parseInt(litView.getTag().toString());
            switch (what) {
            case GetNewsList:
                Result<NewsBean> news = (Result<NewsBean>) result;
                if (news.getType() == 1) {
                    // A new adapter replaces the old one on page 1, and also on a later page if no
                    // adapter exists yet; otherwise the page's items are appended and the view is
                    // notified.
                    if (page == 1 || mNewsAdapter == null) {
                        mNewsAdapter = new NewsAdapter(NewsListActivity.this, news.list);
                        litView.setAdapter(mNewsAdapter);
                    } else {
                        mNewsAdapter.addAll(news.list);
                    }
                    mNewsAdapter.notifyDataSetChanged();
                } else {
                    showText(news.getMsg());
                }
                break;
            case GetMsgList:
                Result<MsgBean> msg = (Result<MsgBean>) result;
                if (msg.getType() == 1) {
                    if (page == 1 || mMsgAdapter == null) {
                        mMsgAdapter = new MsgAdapter(NewsListActivity.this, msg.list);
                        litView.setAdapter(mMsgAdapter);
                    } else {
                        mMsgAdapter.addAll(msg.list);
                    }
                    mMsgAdapter.notifyDataSetChanged();
                } else {
                    showText(msg.getMsg());
                }
                break;
            }
        }
    }
}
