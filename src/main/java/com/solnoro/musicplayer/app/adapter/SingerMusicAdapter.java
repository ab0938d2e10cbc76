/*
 * Lists a singer's songs with alternating row colours, a like count in parentheses, and like and
 * share buttons. Button taps pass the row position to OnZanClickListener or OnShareClickListener.
 * updateNum raises the stored count for one position, writes it into zanText, and then calls
 * notifyDataSetChanged so the rows are rebuilt from the list.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;

import java.util.List;

/**
 * 歌手专辑歌曲列表
 */
public class SingerMusicAdapter extends BaseAdapter<Music>{
	
	/**
	 * Same list reference handed to the base class. updateNum changes the Music entries through
	 * it.
	 */
	List<Music> list;

	public SingerMusicAdapter(Context activity, List<Music> list) {
		super(activity, list);
		this.list = list;
	}
	class Holder{
		TextView txt_name;
		ImageView btn_zan;
		ImageView btn_share; 
		TextView zanNum;
		RelativeLayout layout;
	}
	
	public OnZanClickListener mOnZanClickListener;
	public OnShareClickListener mOnShareClickListener;
	/**
	 * Overwritten each time a row is built, so it holds the count view of the most recently built
	 * row.
	 */
	TextView zanText;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		// always inflates a fresh row view
		if(true){
			holder = new Holder() ;
			view = LayoutInflater.from(mContext).inflate(R.layout.item_singer_music_layout, null);
			holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.btn_zan = (ImageView) view.findViewById(R.id.btn_zan);
			holder.btn_share = (ImageView) view.findViewById(R.id.btn_share);
			holder.zanNum = (TextView) view.findViewById(R.id.zanNum);
			this.zanText = holder.zanNum;
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// Odd positions use bg_color01 and even positions use bg_color02, so the first row
		// (position 0) uses bg_color02.
		if(position%2==1){
			holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color01));
		}else{
			holder.layout.setBackgroundColor(holder.layout.getResources().getColor(R.color.bg_color02));
		}
		Music bean = getItem(position);
		// The count is shown wrapped in parentheses, as in "(7)".
		holder.zanNum.setText("("+bean.getTotalZan()+")");
		holder.txt_name.setText(bean.getMusicName2());//标题
		
		holder.btn_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnZanClickListener != null){
					mOnZanClickListener.DoZan(position);
				}
			}
		});
		holder.btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnShareClickListener != null){
					mOnShareClickListener.DoShare(position);
				}
			}
		});
		return view;
	}
	
	/**
	 * 赞
	 */
	public interface OnZanClickListener{
		public void DoZan(int position);
	}
	public void SetOnZanClickListener(OnZanClickListener listener){
		mOnZanClickListener = listener;
	}
	
	public interface OnShareClickListener{
		public void DoShare(int position);
	}
	public void SetOnShareClickListener(OnShareClickListener listener){
		mOnShareClickListener = listener;
	}
	
	/**
	 * 点赞成功之后更新UI
	 */
	public void updateNum(int position){
		// The loop visits every index but acts only when i equals position. A position outside 0
		// to size − 1 changes nothing.
		for(int i = 0 ;i<list.size();i++){
			if(i == position){
				// The count is stored as a string, so it is parsed, increased by one and stored
				// back. For example, "7" becomes "8". A non-numeric value makes Integer.valueOf
				// throw NumberFormatException.
				int num = Integer.valueOf(list.get(i).getTotalZan())+1;
				list.get(i).setTotalZan(String.valueOf(num));
				zanText.setText("("+list.get(i).getTotalZan()+")");
				// Rebuilds the rows so getView redraws every count from the updated list.
				notifyDataSetChanged();
			}
		}
	}

}
