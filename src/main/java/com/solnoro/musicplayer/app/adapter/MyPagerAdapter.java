package com.solnoro.musicplayer.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * One page per list view, page i being list view i. The caller's list is kept by reference.
 */
public class MyPagerAdapter extends PagerAdapter {
    private List<PullToRefreshListView> mList;

    /**
     * Both callers pass 0 as the second argument and select the first page themselves with
     * setCurrentItem, so the pages do not depend on it.
     */
    public MyPagerAdapter(List<PullToRefreshListView> list, int current) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Each page object is the list view itself, so matching is by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
