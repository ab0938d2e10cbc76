/*
 * Binds each Music in the caller's list to a recycled top_grid cell, with its four views cached in
 * a Holder set as the cell's tag. The cover comes from the application's shared image loader,
 * which BaseApplication.onCreate sets up before any screen exists. The play flag lives on the
 * Music itself, so to move the stop mark a caller changes the flags and calls
 * notifyDataSetChanged.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Recommended songs on the home page: cover, name and singer, with a play or stop mark that
 * follows the song's play flag.
 */
public class HomeGridAdapter extends BaseAdapter<Music> {

    public HomeGridAdapter(Context activity, List<Music> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.top_grid, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.imgPlay = (ImageView) convertView.findViewById(R.id.paly);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.singer = (TextView) convertView.findViewById(R.id.singer);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Music bean = getItem(position);
        // Cells are recycled, so a song without a cover clears the previous cell's picture.
        if (!StringUtils.isEmptyOrNull(bean.getMusciCoverImgUrl())) {
            try {
                BaseApplication.mApplication.imageLoader.displayImage("http://" + StringUtils.toUTF_8(bean.getMusciCoverImgUrl()), holder.img);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            holder.img.setImageDrawable(null);
        }
        holder.name.setText(bean.getMusicName());
        holder.singer.setText(bean.getSinger());
        // Both icons are set on every bind for the same recycling reason, so a reused cell never
        // shows the previous song's mark.
        if (bean.isPlay()) {
            holder.imgPlay.setBackgroundResource(R.drawable.ico_stop01);
        } else {
            holder.imgPlay.setBackgroundResource(R.drawable.ico_play);
        }
        return convertView;
    }

    class Holder {
        ImageView img;
        ImageView imgPlay;
        TextView name;
        TextView singer;
    }
}
