/*
 * Shows music videos as tiles with a square cover, the video name and the singer. Tapping a tile
 * opens MvDetailActivity with the video's id, name and address. Each bind inflates a new row and
 * sizes the cover from the current screen width.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.MvBean;
import com.solnoro.musicplayer.app.ui.MvDetailActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MvAdapter extends BaseAdapter<MvBean> {

	public MvAdapter(Context activity, List<MvBean> list) {
		super(activity, list);
	}
	/**
	 * Reset on every getView call from the display metrics.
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
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		DisplayMetrics displayMetrics = new DisplayMetrics(); 
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		displayWidth = displayMetrics.widthPixels;
		// Three covers per row: the side is (width - 40) / 3, so a 1080 px screen gives 1040 / 3 =
		// 346 px, with the remainder dropped by integer division.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((displayWidth-40)/3,(displayWidth-40)/3);
		holder.img.setLayoutParams(lp);
		final MvBean bean = getItem(position);
		// An empty or null cover URL skips loading; because the row is new, no old cover can
		// remain.
		if(!StringUtils.isEmptyOrNull(bean.getMVCoverImgUrl())){
			try {
				BaseApplication.mApplication.imageLoader.displayImage("http://"+StringUtils.toUTF_8(bean.getMVCoverImgUrl()),holder.img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		holder.name01.setText(bean.getMVName());
		holder.name02.setText(bean.getSinger());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "id", "title" and "mvUrl" extras come from the bean captured at bind time.
				mActivity.startActivity(new Intent(mActivity,MvDetailActivity.class).putExtra("id", bean.getID()).putExtra("title", bean.getMVName()).putExtra("mvUrl", bean.getMVUrl()));
			}
		});
		return view;
	}

	class Holder {
		ImageView img;
		TextView name01;
		TextView name02;
	}
}
