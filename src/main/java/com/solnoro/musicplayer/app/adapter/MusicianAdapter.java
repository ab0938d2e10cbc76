/*
 * Lists musicians with a head image and an introduction, in alternating row backgrounds; tapping a
 * row opens MycenterActivity for that musician. Rows are recycled through Holder tags, so every
 * bind resets the background, image, text and click listener.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.MusicianBean;
import com.solnoro.musicplayer.app.ui.MycenterActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MusicianAdapter extends BaseAdapter<MusicianBean> {

	public MusicianAdapter(Context activity, List<MusicianBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_musician_layout, null);
			holder.img = (ImageView) convertView.findViewById(R.id.image);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Odd positions take bg_name01 and even ones bg_name02; this is set on each bind because a
		// recycled row keeps its old background.
		if((position % 2) == 1)
            convertView.setBackgroundResource(R.drawable.bg_name01);
        else
            convertView.setBackgroundResource(R.drawable.bg_name02);
		final MusicianBean bean = getItem(position);
		// For an empty or null URL the image loader is given no address, which clears the image a
		// recycled view showed before.
		if(!StringUtils.isEmptyOrNull(bean.getHeadImageURL()))
			try {
				BaseApplication.mApplication.imageLoader.displayImage("http://"+StringUtils.toUTF_8(bean.getHeadImageURL()),holder.img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		else
			BaseApplication.mApplication.imageLoader.displayImage(null, holder.img);
		// The introduction passes through StringUtils.fromHtml before display rather than being
		// set as plain text.
		holder.txt.setText(StringUtils.fromHtml(bean.getIntroduce()));
		// The listener captures this bind's bean and replaces the one a recycled row had, so a tap
		// opens the musician now shown; the extras carry the ID as "userid" and the display name.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,MycenterActivity.class).putExtra("userid",bean.getID()).putExtra("displayName", bean.getDisplayName()));
			}
		});
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt;

	}
}
