package com.solnoro.musicplayer.app.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Base of the app's list adapters. The caller's list is kept by reference: subclasses and
 * callers keep their own reference to it, so addAll and clear change that same list in place
 * and redraw.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    /** Every caller passes an Activity. */
    protected Activity mActivity;
    protected List<T> mList;

    public BaseAdapter(Context activity, List<T> list) {
        mContext = activity;
        mActivity = (Activity) activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends a further page to the list and redraws.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }
}
