/*
 * Binds each MusicStyle in the caller's list to a recycled text cell. getView inflates
 * item_gridview only for a new cell, caches its name view in a Holder stored as the view's tag,
 * then restyles the cell from the entry's checked flag.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.MusicStyle;

import java.util.List;

/**
 * Category cells: one name per MusicStyle, highlighted while the entry is checked.
 */
public class GridViewAdapter extends BaseAdapter<MusicStyle> {

    public GridViewAdapter(Context activity, List<MusicStyle> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no cell to reuse, so one is inflated and its Holder
        // attached. Otherwise the tag is read back as a Holder, which assumes every recycled view
        // came from this method.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MusicStyle bean = getItem(position);
        holder.name.setText(bean.getName());
        // Cells are recycled, so both states are set on every bind.
        if (bean.isChecked()) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.yello));
            holder.name.setBackgroundResource(R.drawable.bg_title_enter);
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.txt_color_main));
            holder.name.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    class Holder {
        TextView name;
    }
}
