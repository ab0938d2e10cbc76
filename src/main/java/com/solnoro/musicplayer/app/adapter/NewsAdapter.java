/*
 * Lists news items as rows with a title and creation date on alternating background colours. Every
 * bind inflates a new row, and the colour is chosen there from the position.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseAdapter<NewsBean> {

	public NewsAdapter(Context activity, List<NewsBean> list) {
		super(activity, list);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// rows are always inflated anew so the alternating background fits the position
		if(true){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_layout, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// Odd positions use bg_color01 and even ones bg_color02.
			if(position%2 == 1){
				holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color01));
			}else{
				holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color02));
			}
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		NewsBean bean = getItem(position);
		holder.title.setText(bean.getTitle());
		// Dashes become slashes, then the first ten characters are kept, so a date of the form
		// YYYY-MM-DD followed by a time shows as YYYY/MM/DD; a date shorter than ten characters
		// makes subSequence throw.
		holder.time.setText(bean.getCreateDate().replace("-", "/").subSequence(0, 10));
		return convertView;
	}

	class Holder{
		RelativeLayout layout;
		TextView title;
		TextView time;
	}
}
