/*
 * Shows a ranked list of singers, where each row has a 1-based rank, a head image and a display
 * name. The first row also shows a banner loaded from the URL given at construction, with its
 * height taken from the screen width. A tap on a row opens MycenterActivity with the singer's user
 * id and display name. Each call inflates a new row view.
 */
package com.solnoro.musicplayer.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.BaseApplication;
import com.solnoro.musicplayer.app.R;
import com.solnoro.musicplayer.app.entity.SingerBean;
import com.solnoro.musicplayer.app.ui.MycenterActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SingerAdapter extends BaseAdapter<SingerBean>{
	/**
	 * Banner image URL shared by all rows, set once in the constructor.
	 */
	String url ;
	public SingerAdapter(Context activity, List<SingerBean> list ,String url) {
		super(activity, list);
		this.url = url;
	}
	class Holder{
		TextView txt_num;
		TextView name;
		ImageView img , adv_img ;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// always inflates a fresh row view
		if(true){
			holder = new Holder() ;
			view = LayoutInflater.from(mContext).inflate(R.layout.item_singer_layout, null);
			holder.adv_img =(ImageView) view.findViewById(R.id.adv_img);
			holder.img = (ImageView) view.findViewById(R.id.image);
			holder.txt_num = (TextView) view.findViewById(R.id.txt_num);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		// The banner is loaded into every row's banner view, but the visibility check below shows
		// it only at position 0.
		BaseApplication.mApplication.imageLoader.displayImage(url, holder.adv_img);
		BaseApplication.mApplication.imageLoader.displayImage(url, holder.adv_img);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
    	int width = display.getWidth() ;
    	// Height is (screen width − 10) × 5 / 18 in integer pixels, keeping roughly an 18:5 ratio.
    	// For example, a width of 1080 gives 1070 × 5 / 18 = 297.
    	LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((width - 10)*5)/18);
    	holder.adv_img.setLayoutParams(par);
		if(position == 0){
			holder.adv_img.setVisibility(View.VISIBLE);
		}else{
			holder.adv_img.setVisibility(View.GONE);
		}
		// The rank is the position plus one, so the first row shows "1".
		holder.txt_num.setText(String.valueOf(position + 1));
		final SingerBean bean = getItem(position);
		try {
			BaseApplication.mApplication.imageLoader.displayImage("http://"+StringUtils.toUTF_8(bean.getHeadImageURL()), holder.img);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.name.setText(bean.getDisplayName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends both the id and the display name so the opened screen gets them from the
				// intent.
				mActivity.startActivity(new Intent(mActivity, MycenterActivity.class)
				.putExtra("userid", bean.getID()).putExtra("displayName", bean.getDisplayName()));
			}
		});
		return view;
	}
	
}
