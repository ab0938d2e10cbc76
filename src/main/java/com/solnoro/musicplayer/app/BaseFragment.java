package com.solnoro.musicplayer.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the tab fragments. setLayout names the layout with setLayoutId; onCreateView inflates it
 * into view; initView runs once the view and the activity exist (onActivityCreated), so getView()
 * works there too.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	private int layoutId;

	/** One loading dialog shared by overlapping requests; it closes when the last one ends. */
	private Dialog loadingDialog;
	private int loadingCount = 0;

	protected abstract void setLayout(Bundle savedInstanceState);

	protected abstract void initView();

	protected void setLayoutId(int layoutResId) {
		this.layoutId = layoutResId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setLayout(savedInstanceState);
		view = inflater.inflate(layoutId, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	protected void showLoadingDiloag() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
			loadingDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog, null));
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingCount++;
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void cancelLoadingDialog() {
		if (loadingCount > 0) {
			loadingCount--;
		}
		if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void toastMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
