/*
 * Handles a download broadcast. It reads the download ID extra, which is -1 when absent, passes it
 * with the context to DownloadHelper.InsetInSql, and logs receipt.
 */
package com.solnoro.musicplayer.app.Service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solnoro.musicplayer.app.DownloadHelper;

public class Recevier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadHelper.InsetInSql(context, downId);
		Log.e("Tag------", "接收广播");
	}
}
