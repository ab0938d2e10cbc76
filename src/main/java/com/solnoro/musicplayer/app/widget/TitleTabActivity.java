/*
 * Shows a row of tab cells above a ViewPager, one page per TitleTab from getTabList. Selection
 * goes through showTabView: a tab click or a page swipe passes the tab name, every tab updates its
 * checked look and the pager moves to the matching index. onActivityCreate inflates the body,
 * finds the views, fetches the list, runs beforeCreateTab, checks the list and only then builds
 * tabs and adapter. Divider settings therefore take effect only if set before the tabs are built,
 * for example in beforeCreateTab.
 */
package com.solnoro.musicplayer.app.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.solnoro.musicplayer.app.R;

import java.util.List;

public abstract class TitleTabActivity extends TitleActivity {



	private LinearLayout layoutTabContainer;
	private ViewPager viewPager;

	/**
	 * Read only while createTabView runs; later changes don't alter existing tabs.
	 */
	private boolean showSpilitLine = false;
	private int spilitLineColor = Color.BLACK;
	protected abstract List<TitleTab> getTabList();

	protected abstract void beforeCreateTab();
	private List<TitleTab> mTabList;
	@Override
	protected void onActivityCreate(Bundle b) {
		setTitleContentView(R.layout.activity_titletab);
		layoutTabContainer = (LinearLayout) findViewById(R.id.titleTab_tabContainer);
		viewPager = (ViewPager) findViewById(R.id.titleTab_viewpager);
		mTabList = getTabList();
		beforeCreateTab();
		// At least two tabs are required; null or a single tab throws. The check runs after
		// beforeCreateTab, so that hook may see a null list.
		if (mTabList == null || mTabList.size() < 2)
			throw new IllegalArgumentException("非法参数");
		initTabView();
	}

	private void initTabView() {
		createTabView();
		FragmentManager fm = getSupportFragmentManager();
		TabAdapter adapter = new TabAdapter(fm);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showTabView(mTabList.get(index).getActionName());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Starts on the first tab, which also gives it the checked look.
		showTabView(mTabList.get(0).getActionName());
	}

	private void createTabView() {
		if (layoutTabContainer.getChildCount() > 0) {
			layoutTabContainer.removeAllViews();
		}
		// Zero width with weight 1 gives each cell an equal share of the row; one params object is
		// shared by all cells.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		for (int i = 0; i < mTabList.size(); i++) {
			// Final so each click listener captures its own tab.
			final TitleTab tab = mTabList.get(i);
			layoutTabContainer.addView(tab.getCellView().getmTabCellView(), par);
			tab.getCellView().getmTabCellView()
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showTabView(tab.getActionName());
						}
					});

			// Dividers go only between cells: three tabs get two dividers.
			if (showSpilitLine && i != mTabList.size() - 1) {
				layoutTabContainer.addView(getSpilitLine());
			}
		}
	}

	/**
	 * Matches by name, so with duplicate names the pager ends on the last match. A page change
	 * from setCurrentItem fires onPageSelected, which calls back here with the same name; that
	 * repeat finds no check state to flip.
	 */
	private void showTabView(String actionName) {
		for (int i = 0; i < mTabList.size(); i++) {
			TitleTab tab = mTabList.get(i);
			tab.checkChanged(actionName);
			if (actionName.equals(tab.getActionName())) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	public void setShowSpilitLine(boolean showSpilitLine) {
		this.showSpilitLine = showSpilitLine;
	}

	public void setTabBackgroud(int resId) {
		layoutTabContainer.setBackgroundResource(resId);
	}

	public void setSpilitLineColor(int color) {
		this.spilitLineColor = color;
	}

	private View getSpilitLine() {
		LinearLayout layout = new LinearLayout(this);
		// One pixel wide with 10-pixel top and bottom margins; the colour is taken when the
		// divider is made.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		par.setMargins(0, 10, 0, 10);
		layout.setBackgroundColor(spilitLineColor);
		layout.setLayoutParams(par);
		return layout;
	}

	/**
	 * Each position returns its TitleTab's own fragment instance rather than building a new one.
	 */
	private class TabAdapter extends FragmentStatePagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mTabList.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return mTabList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}

	}
}
