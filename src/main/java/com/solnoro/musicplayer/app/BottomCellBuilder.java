/*
 * Builds RadioButton cells for a bottom tab bar. Each cell gets text, a top icon and the normal
 * background, plus a checked-change listener that switches its text color and background, and in
 * the four-argument forms its icon, between normal and selected values. The listeners read the
 * builder's fields when the event fires, so later calls to setTextColor or setBackground also
 * change cells created earlier.
 */
package com.solnoro.musicplayer.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class BottomCellBuilder {

	private Context mContext;
	
	/**
	 * This field and the next three are read both at creation and inside each cell's listener.
	 */
	private int mTextColor;
	private int mTextColorSelected;
	private int mBackgroundImg;
	private int mBackgroundImgSelected;


	/**
	 * 初始化资源
	 */
	public BottomCellBuilder(Context mContex) {
		mContext = mContex;
		mTextColor = mContex.getResources().getColor(android.R.color.white);
		mTextColorSelected = mContex.getResources().getColor(
				android.R.color.white);
	}

	public BottomCellBuilder(Context mContex, int textColor,
			int textColorSelected, int background, int backgroundSelected) {
		mContext = mContex;
		mTextColor = textColor;
		mTextColorSelected = textColorSelected;
		mBackgroundImg = background;
		mBackgroundImgSelected = backgroundSelected;
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param mTextColor
	 *            一般状态下的文字颜色
	 * @param mTextColorSelected
	 *            选中状态的文字颜色
	 */
	public void setTextColor(int mTextColor, int mTextColorSelected) {
		this.mTextColor = mTextColor;
		this.mTextColorSelected = mTextColorSelected;
	}

	/**
	 * 设置背景
	 * 
	 * @param mBackgroundImg
	 *            一般状态下的背景
	 * @param mBackgroundImgSelected
	 *            选中状态的背景
	 */
	public void setBackground(int mBackgroundImg, int mBackgroundImgSelected) {
		this.mBackgroundImg = mBackgroundImg;
		this.mBackgroundImgSelected = mBackgroundImgSelected;
	}

	/**
	 * 创建控件（一般状态和选中状态图标一样，只是颜色不同的时候使用）
	 * 
	 * @param actionName
	 *            控件显示或提示的文字
	 * @param id
	 *            控件的id
	 * @param mDrawableTop
	 *            一般状态的图标
	 * @return RadioButton 实例
	 */
	public RadioButton create(final String actionName, int id, final Drawable mDrawableTop) {
		
		final RadioButton cellView = new RadioButton(mContext);
		cellView.setSingleLine(true);// 让文字显示在一行，以免自动换行
		cellView.setGravity(Gravity.CENTER);
		// A transparent button drawable hides the radio circle, so only the icon and text show.
		cellView.setButtonDrawable(android.R.color.transparent);

		cellView.setText(actionName);
		// The tag repeats the label, so callers can identify a cell without knowing its id.
		cellView.setTag(actionName);
		cellView.setId(id);
		cellView.setTextColor(this.mTextColor);
		// 设置显示的图标，可以在设置文字颜色和背景，设置显示的图标
		cellView.setCompoundDrawables(null, mDrawableTop, null, null);
		
		cellView.setBackgroundResource(mBackgroundImg);
		// Starts with no padding, but the first check change in either direction sets 10 px on all
		// sides.
		cellView.setPadding(0, 0, 0,0);
		cellView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cellView.setTextColor(mTextColorSelected);

					// 改变背景
					cellView.setBackgroundResource(mBackgroundImgSelected);
					cellView.setPadding(10, 10, 10, 10);
				} else {
					cellView.setTextColor(mTextColor);

					// 颜色改变
					cellView.setBackgroundResource(mBackgroundImg);
					cellView.setPadding(10, 10, 10, 10);
				}
			}
		});
		// A width of 1 with weight 1 splits the group's width evenly among cells. For example, 4
		// cells in a 400 px row each get 1 + (400 − 4) / 4 = 100 px.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				1, RadioGroup.LayoutParams.WRAP_CONTENT, 1);// 权重为1
		params.setMargins(0, 0, 0, 0);	
		cellView.setLayoutParams(params);
		return cellView;
	}

	/**
	 * 创建控件（一般状态和选中状态图标不一样）
	 * 
	 * @param actionName
	 *            控件显示或提示的文字
	 * @param id
	 *            控件id
	 * @param mDrawableTop
	 *            一般状态的图标
	 * @param mDrawableTopSelected
	 *            选中状态的图标
	 * @return RadioButton 实例
	 */
	public RadioButton create(final String actionName, int id,
			final Drawable mDrawableTop, final Drawable mDrawableTopSelected) {
		// Use this when the selected state also shows a different top icon.
		final RadioButton cellView = new RadioButton(mContext);
		cellView.setSingleLine(true);// 让文字显示在一行，以免自动换行
		cellView.setGravity(Gravity.CENTER);
		cellView.setButtonDrawable(android.R.color.transparent);
		cellView.setCompoundDrawablePadding(0);
		cellView.setText(actionName);
		cellView.setTag(actionName);
		cellView.setId(id);
		cellView.setTextColor(this.mTextColor);
		// Sets the text size to 13 sp, which the other form does not set.
		cellView.setTextSize(13);
		// 设置显示的图标，可以在设置文字颜色和背景，设置显示的图标
		cellView.setCompoundDrawables(null, mDrawableTop, null, null);
		
		cellView.setBackgroundResource(mBackgroundImg);
		// This padding is the same in both states, so cells do not shift when the selection
		// changes.
		cellView.setPadding(0, 10, 0, 5);
		cellView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cellView.setTextColor(mTextColorSelected);

					// 改变背景
					cellView.setBackgroundResource(mBackgroundImgSelected);
					// Both icons are captured when the cell is built, so later builder changes do
					// not affect them.
					cellView.setCompoundDrawables(null, mDrawableTopSelected, null, null);
					cellView.setPadding(0, 10, 0, 5);
				} else {
					cellView.setTextColor(mTextColor);

					// 颜色改变
					cellView.setBackgroundResource(mBackgroundImg);
					cellView.setCompoundDrawables(null, mDrawableTop, null, null);
					cellView.setPadding(0, 10, 0, 5);
				}
			}
		});
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				1, RadioGroup.LayoutParams.WRAP_CONTENT, 1);// 权重为1
		params.setMargins(0, 0, 0, 0);	
		cellView.setLayoutParams(params);
		return cellView;
	}

	public RadioButton create(final String actionName, int id,
			int mDrawableTopId) {
		// Resource-id form; an id of 0 or less gives a null drawable, so the cell shows no icon.
		final Drawable mDrawableTop = getDrawableFromId(mDrawableTopId);
		return create(actionName, id, mDrawableTop);
	}

	public RadioButton create(final String actionName, int id,
			int mDrawableTopId, int mDrawableTopSelectedId)

	{
		final Drawable mDrawableTop = getDrawableFromId(mDrawableTopId);
		final Drawable mDrawableTopSelected = getDrawableFromId(mDrawableTopSelectedId);
		return create(actionName, id, mDrawableTop, mDrawableTopSelected);
	}

	/**
	 * Sets bounds to the drawable's minimum size so setCompoundDrawables can display it. Returns
	 * null for any id that is not positive.
	 */
	private Drawable getDrawableFromId(int drawableId) {
		Drawable drawable = null;
		if (drawableId > 0) {
			drawable = mContext.getResources().getDrawable(drawableId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		return drawable;
	}
}
