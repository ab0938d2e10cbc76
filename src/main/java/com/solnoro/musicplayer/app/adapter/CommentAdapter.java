/*
 * Turns CommentBean items into list rows showing the avatar, user name, date and comment text. It
 * inflates a new row view on every getView call.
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
import com.solnoro.musicplayer.app.entity.CommentBean;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CommentAdapter extends BaseAdapter<CommentBean>{

	public CommentAdapter(Context activity, List<CommentBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		// 每次都重新创建视图，不复用 convertView
		if(true){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_layout, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.txt_name= (TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			holder.txt_content= (TextView)convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
			
		}else{
			holder= (Holder)convertView.getTag();
		}
		
		CommentBean bean = getItem(position);

        // An empty or null avatar path skips loading, so the freshly inflated ImageView keeps
        // whatever the layout sets.
        if(!StringUtils.isEmptyOrNull(bean.getHeadImgage())) {
            try {

                BaseApplication.mApplication.imageLoader.displayImage("http://"+StringUtils.toUTF_8(bean.getHeadImgage()),holder.img);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
		holder.txt_name.setText(bean.getUserName());
		// Dashes become slashes and the first 10 characters are kept, so "YYYY-MM-DD hh:mm" shows
		// as "YYYY/MM/DD". A value shorter than 10 characters throws.
		holder.txt_time.setText(bean.getCreatDate().replace("-","/").substring(0,10));
		holder.txt_content.setText(bean.getCommentContent());
		return convertView;
	}
	class Holder{
		ImageView img;
		TextView txt_name,txt_time,txt_content;
	}

}
