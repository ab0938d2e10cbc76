/*
 * Builds a centred progress dialog that cannot be cancelled, using the CustomProgressDialog theme;
 * createDialog returns it unshown, so the caller must show and dismiss it.
 */
package com.solnoro.musicplayer.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.solnoro.musicplayer.app.R;

public class SingleProDialog extends Dialog {

	public SingleProDialog(Context context, int theme) {
		super(context, theme);
	}

	public static SingleProDialog createDialog(Context context) {
		SingleProDialog dialog = new SingleProDialog(context,R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.singlepro_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCancelable(false);
		return dialog;
	}
}
