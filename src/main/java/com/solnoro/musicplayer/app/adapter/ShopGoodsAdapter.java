/*
 * Binds each ShopGoodsBean to a shop row showing a picture, title, author with date, summary and
 * price. The picture is loaded by the application-wide image loader. A tap on the row opens
 * GoodsInfoActivity with the goods id. A tap on the buy button opens BuyGoodsActivity with the
 * whole bean and the flag "item". Each call builds a fresh row, so the holder is only used within
 * that call.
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
import com.solnoro.musicplayer.app.entity.ShopGoodsBean;
import com.solnoro.musicplayer.app.ui.BuyGoodsActivity;
import com.solnoro.musicplayer.app.ui.GoodsInfoActivity;
import com.solnoro.musicplayer.app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 商城
 */
public class ShopGoodsAdapter extends BaseAdapter<ShopGoodsBean>{

	public ShopGoodsAdapter(Context activity, List<ShopGoodsBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		// always inflates a fresh row view
		if(true){
			holder = new Holder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_layout, null);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			holder.txt_name_time = (TextView) view.findViewById(R.id.txt_name_time);
			holder.txt_des = (TextView) view.findViewById(R.id.txt_des);
			holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
			holder.btn_buy = (TextView) view.findViewById(R.id.btn_buy);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		final ShopGoodsBean bean = getItem(position);
		// An empty or null image URL skips loading, which leaves the layout's default image. The
		// URL goes through StringUtils.toUTF_8 first. If that throws UnsupportedEncodingException,
		// the stack trace is printed and the row is shown without its picture.
		if(!StringUtils.isEmptyOrNull(bean.getImage())){
			try {
				BaseApplication.mApplication.imageLoader.displayImage(StringUtils.toUTF_8(bean.getImage()), holder.img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		holder.txt_title.setText(bean.getTitle());
		// The date has its hyphens replaced with dots, and its first ten characters are kept. For
		// example, "yyyy-MM-dd HH:mm" becomes "yyyy.MM.dd". A string shorter than ten characters
		// makes substring throw.
		holder.txt_name_time.setText(bean.getCreateBy() + "\t"
				+ bean.getCreateDate().replace("-", ".").substring(0, 10));
		// The price is shown after a fullwidth yen sign, with no number formatting.
		holder.txt_price.setText("￥"+bean.getPrice());
		holder.txt_des.setText(bean.getSummer());
		
		// The listener captures the final bean, so each row opens the goods id for its own item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mContext, GoodsInfoActivity.class)
				      .putExtra("id", bean.getID()));
			}
		});
		holder.btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is put into the intent whole, so it travels as a Serializable or
				// Parcelable extra. The "item" flag is passed along with it.
				mActivity.startActivity(new Intent(mContext, BuyGoodsActivity.class)
				      .putExtra("bean", bean).putExtra("flag", "item"));
			}
		});
		
		return view;
	}
	class Holder{
		ImageView img;
		TextView txt_title;
		TextView txt_name_time;
		TextView txt_des;
		TextView txt_price;
		TextView btn_buy;
	}

}
