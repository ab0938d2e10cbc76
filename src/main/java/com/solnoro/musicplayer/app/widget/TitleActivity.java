/*
 * Base activity that sets a shared layout with a title bar above a body container, then hands
 * control to the subclass through onActivityCreate. The bar has back and action buttons, a title
 * and an icon. Subclasses put their page into the body with setTitleContentView and adjust the
 * header through the setters. Every view is looked up before onActivityCreate runs, so the helpers
 * can be called from that hook onward.
 */
package com.solnoro.musicplayer.app.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.musicplayer.app.R;

public abstract class TitleActivity extends FragmentActivity {
	/**
	 * This activity's own title bar views, looked up in onCreate.
	 */
	public ImageView buLeft;
	public ImageView buRight;
	public TextView tvTile;
	public RelativeLayout layoutTop;

	private LinearLayout layoutBody;
	private ImageView img_ico;
	/**
	 * Last view given to setTitleContentView; may be null.
	 */
	protected View mContentView;
	protected abstract void onActivityCreate(Bundle b);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titleactivity);
		buLeft = (ImageView) findViewById(R.id.topItem_backButton);
		buRight = (ImageView) findViewById(R.id.topItem_actionButton);
		tvTile = (TextView) findViewById(R.id.topItem_tvTitle);
		layoutTop = (RelativeLayout) findViewById(R.id.baseAct_top);
		// Cleared so the title stays empty unless the subclass sets one.
		tvTile.setText("");
		layoutBody = (LinearLayout) findViewById(R.id.baseAct_body);
		img_ico = (ImageView) findViewById(R.id.img_ico);
		// Called last, after every view field is assigned.
		onActivityCreate(savedInstanceState);

	}

	public void setImgResources(boolean isVisibility, int draw) {
		if (isVisibility) {
			img_ico.setVisibility(View.VISIBLE);
			// The drawable is set as the background, not as the image source.
			img_ico.setBackgroundResource(draw);
		} else
			img_ico.setVisibility(View.GONE);
	}

	protected void setHeaderBackColor(int color) {
		layoutTop.setBackgroundColor(color);
	}

	/**
	 * Sets the background of the body container below the title bar.
	 */
	protected void setHeaderBack(int imgId) {
		layoutBody.setBackgroundResource(imgId);
	}

	protected void setTitleContentView(int layoutId) {
		// Inflated with no parent, so the layout root's own params are replaced below.
		setTitleContentView(getLayoutInflater().inflate(layoutId, null));
	}

	protected void setTitleContentView(View view) {
		this.mContentView = view;
		// The body holds one page; passing null only clears the current one.
		if (layoutBody.getChildCount() > 0) {
			layoutBody.removeAllViews();
		}
		if (view != null) {
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutBody.addView(view, par);
		}
	}

	protected void setTitle(String title) {
		// A null title leaves the current text; an empty string clears it.
		if (title != null) {
			tvTile.setText(title);
		}
	}

	protected void hideRightBtn() {
		// INVISIBLE keeps the button's space in the layout.
		buRight.setVisibility(View.INVISIBLE);
	}

	public void setTitleListener(View.OnClickListener linstener) {
		tvTile.setOnClickListener(linstener);
	}
}
