/*
 * Pairs a tab name with its fragment and header cell; the constructor builds the cell and labels
 * it. checkChanged keeps the cell's highlight in step with the selected name, calling
 * onCheckChanged only when the checked flag flips.
 */
package com.solnoro.musicplayer.app.widget;

import android.content.Context;

public class TitleTab {

    private String mActionName;
    private BaseFragment mFragment;
    private TitleTabView mCellView;
    private boolean isChecked;

    public TitleTab(Context context, String name, BaseFragment mFragment,
            TitleTabView cell) {
        this.mActionName = name;
        this.mFragment = mFragment;
        this.mCellView = cell;
        init(context);
    }

    private void init(Context context) {
        mCellView.initView(context);
        mCellView.setTabName(mActionName);
    }

    public String getActionName() {
        return this.mActionName;
    }

    public BaseFragment getFragment() {
        return this.mFragment;
    }

    public TitleTabView getCellView() {
        return this.mCellView;
    }

    public void checkChanged(String actionName) {
        // Example: for tab "A", checkChanged("A") highlights once, a repeat does nothing, and
        // checkChanged("B") then clears it.
        if (mActionName.equals(actionName) && !isChecked) {
            mCellView.onCheckChanged(true);
            isChecked = true;
        }
        if (!mActionName.equals(actionName) && isChecked) {
            mCellView.onCheckChanged(false);
            isChecked = false;
        }
    }
}
