/*
 * Shows singers as tiles with a square head image and a display name; the second text view of the
 * shared item_mv_layout is hidden. Each bind inflates a fresh row and sizes the image from the
 * current screen width.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.SingerBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MusicSingerAdapter extends BaseAdapter<SingerBean> {

	public MusicSingerAdapter(Context activity, List<SingerBean> list) {
		super(activity, list);
	}
	/**
	 * Overwritten on every getView call; it holds only the last measured width.
	 */
	int displayWidth;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// rows are always inflated anew, recycled views are not reused
		if (true) {
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mv_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.name01 = (TextView) view.findViewById(R.id.txt_mv_name);
			holder.name02 = (TextView) view.findViewById(R.id.txt_music_name);
			holder.name02.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		DisplayMetrics displayMetrics = new DisplayMetrics(); 
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		displayWidth = displayMetrics.widthPixels;
		// Four tiles per row: the square side is (width - 40) / 4, so a 1080 px screen gives 1040
		// / 4 = 260 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((displayWidth-40)/4,(displayWidth-40)/4);
		holder.img.setLayoutParams(lp);
		final SingerBean bean = getItem(position);
		// With an empty or null URL nothing is loaded, and the freshly inflated image keeps its
		// layout default.
		if(!StringUtils.isEmptyOrNull(bean.getHeadImageURL()))
			try {
				BaseApplication.mApplication.imageLoader.displayImage("http://"+StringUtils.toUTF_8(bean.getHeadImageURL()),holder.img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		holder.name01.setText(bean.getDisplayName());
		return view;
	}

	class Holder {
		ImageView img;
		TextView name01;
		TextView name02;
	}
}
