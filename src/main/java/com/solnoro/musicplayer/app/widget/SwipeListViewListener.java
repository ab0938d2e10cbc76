/*
 * Callbacks a swipe-enabled list sends to its owner: rows starting to open or close, finished
 * opening and closing, moves, front and back view clicks, dismissals, list changes and a per-row
 * swipe mode.
 */
package com.solnoro.musicplayer.app.widget;

/**
 * 控制ListView实体的接口 用于在实体中实现编辑时ListView的操作和回调
 */
public interface SwipeListViewListener 
{
	public void onOpened(int position, boolean toRight);

	public void onClosed(int position, boolean fromRight);

	public void onListChanged();

	public void onMove(int position, float x);

	public void onStartOpen(int position, int action, boolean right);

	public void onStartClose(int position, boolean right);

	public void onClickFrontView(int position);

	public void onClickBackView(int position);

	public void onDismiss(int[] reverseSortedPositions);

	public int onChangeSwipeMode(int position);
}
