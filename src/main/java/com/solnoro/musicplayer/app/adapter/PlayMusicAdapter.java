/*
 * Shows the play queue as rows with a song name and a delete icon. The row whose Music is flagged
 * as playing is highlighted when its position also equals the app-wide index held by
 * BaseApplication. Delete taps are forwarded with the row position to OnDeleteMusicListener.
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

import java.util.List;

public class PlayMusicAdapter extends BaseAdapter<Music>{

	public PlayMusicAdapter(Context activity, List<Music> list) {
		super(activity, list);
	}
	class Holder{
		TextView txt;
		ImageView img_delete;
	}
	/**
	 * Stays null until SetOnDeleteMusicListener is called, and delete taps are ignored while it is
	 * null.
	 */
	public OnDeleteMusicListener mOnDeleteMusicListener;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		if(view == null){
			holder = new Holder() ;
			view = LayoutInflater.from(mContext).inflate(R.layout.item_playlist_layout, null);
			holder.txt = (TextView) view.findViewById(R.id.txt);
			holder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		Music bean = getItem(position);
		// Both tests must pass. For example, an item at position 3 flagged as playing is not
		// highlighted while the app index is 5. The else branch restores the split background, so
		// a recycled row never keeps an old highlight.
		if(bean.isPlay() && BaseApplication.mApplication.getIndex_app_position() == position){
			view.setBackgroundColor(view.getResources().getColor(R.color.bg_isplay_color));
		}else{
			view.setBackgroundResource(R.drawable.split);
		}
		holder.txt.setText(bean.getMusicName());
		
		// A new click listener is set on each bind so the captured position matches the row's
		// current content.
		holder.img_delete.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnDeleteMusicListener != null){
					mOnDeleteMusicListener.DoDelete(position);
				}
			}
		});
		return view;
	}
	
	public interface OnDeleteMusicListener{
		public void DoDelete(int position);
	}
	public void SetOnDeleteMusicListener(OnDeleteMusicListener listener){
		mOnDeleteMusicListener = listener;
	}

}
