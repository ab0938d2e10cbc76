/*
 * Base for a tab's header cell: initView must create mTabCellView before setTabName or
 * onCheckChanged update it. findViewById searches inside that cell and returns null until it
 * exists.
 */
package com.solnoro.musicplayer.app.widget;

import android.content.Context;
import android.view.View;

public abstract class TitleTabView {
	protected View mTabCellView;

	public abstract void setTabName(String tabName);
	public abstract void onCheckChanged(boolean isChecked);
	public abstract void initView(Context context);
	
	public View getmTabCellView() {
		return mTabCellView;
	}
	
	protected View findViewById(int resId){
		View view = null;
		if(mTabCellView != null){
			view =  mTabCellView.findViewById(resId);
		}
		return view;
	}
	
}
