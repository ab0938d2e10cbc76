/*
 * Shows each Music as a row with its name and a delete icon. A tap on the icon sends the row
 * position to the registered OnDeleteItemListener, which decides what deleting means. Row views
 * are reused through convertView, with a ChildHolder kept as the view's tag.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.Music;

import java.util.List;

public class PersonalMusicAdapter extends BaseAdapter<Music>{
	
	/**
	 * Keeps the list reference passed to the constructor so GetAdapterList can hand back the same
	 * object.
	 */
	public List<Music> list;
	public PersonalMusicAdapter(Context activity, List<Music> list) {
		super(activity, list);
		this.list = list;
	}
	
	/**
	 * Stays null until SetOnDeleteItemListenerr is called, and delete taps are ignored until then.
	 */
	public OnDeleteItemListener mOnItemDeleteListener;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ChildHolder holder = null;
		// Only a new row inflates the layout and looks up its children. A recycled row takes the
		// cached holder from its tag and skips findViewById.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.childName);
			holder.delete_item = (ImageView) convertView.findViewById(R.id.delete_item);
			convertView.setTag(holder);
		}else{
			holder = (ChildHolder) convertView.getTag();
		}
		
		final Music bean = getItem(position);
        holder.txtName.setText(bean.getMusicName());
        
        // The listener is replaced on every bind, so a recycled icon reports the position it shows
        // now rather than the one it was built for.
        holder.delete_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnItemDeleteListener != null){
					mOnItemDeleteListener.DoDeleteItem(position);
				}
			}
		});
        
		return convertView;
	}
	
	/**
	 * 返回数组数据
	 */
	public List<Music> GetAdapterList(){
		return list ;
	}
	
	class ChildHolder{
		private TextView txtName;
		private ImageView delete_item;
	}
	
	/**
	 * Only the position is passed, so the listener must look up the item itself.
	 */
	public interface OnDeleteItemListener{
		public void DoDeleteItem(int position);
	}
	
	public void SetOnDeleteItemListenerr(OnDeleteItemListener mOnItemDeleteListener){
		this.mOnItemDeleteListener = mOnItemDeleteListener;
	}
}
