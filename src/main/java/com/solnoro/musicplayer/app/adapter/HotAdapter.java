/*
 * Shows a String array as a list of item_hot rows, and a null array counts as empty. getView
 * caches each row's TextView directly as the view's tag instead of using a holder object, then
 * fills it from getItem.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;

/**
 * Hot search keywords, one per row. The caller's array is kept as given.
 */
public class HotAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private String[] mList;

    public HotAdapter(Context context, String[] list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.length;
    }

    @Override
    public String getItem(int position) {
        // Indexes the array directly, so a position outside 0 to length-1 throws. The list view
        // only asks for positions below getCount.
        return mList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text_hot;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot, null);
            text_hot = (TextView) convertView.findViewById(R.id.text_hot);
            convertView.setTag(text_hot);
        } else {
            text_hot = (TextView) convertView.getTag();
        }
        text_hot.setText(getItem(position));
        return convertView;
    }
}
