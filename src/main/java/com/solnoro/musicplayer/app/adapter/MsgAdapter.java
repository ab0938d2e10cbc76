/*
 * Binds MsgBean items to rows showing a title and a send time. It inflates a fresh view for every
 * position and stripes the rows by index.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.MsgBean;

import java.util.List;

public class MsgAdapter extends BaseAdapter<MsgBean>{

	public MsgAdapter(Context activity, List<MsgBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		// 每次都重新创建视图，背景色只在创建时按行号设置
		if(true){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_layout, null);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			// Odd positions get bg_color01 and even ones get bg_color02; for example, position 3
			// gives 3 % 2 = 1. Because every call inflates a new view, the colour always matches
			// the row it is shown for.
			if (position % 2 == 1){
				holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color01));
			} else {

				holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color02));
			}
			convertView.setTag(holder);
			
		}else{
			holder= (Holder)convertView.getTag();
		}
		
		MsgBean bean = getItem(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getSendTime());
		return convertView;
	}
	class Holder{
		RelativeLayout layout;
		TextView title,time;
	}

}
