/*
 * Listens for connectivity-change broadcasts, prints the current network state to standard output,
 * and stores whether any network is connected as "1" or "0" under the CheckNet key that
 * PreferenceHelper.getNet reads back.
 */
package com.solnoro.musicplayer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solnoro.musicplayer.app.util.NetUtils;

public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {   //这个监听网络连接的设置,包括wifi和移动数据的打开和关闭.
			boolean isConnected = NetUtils.isNetworkConnected(context);
			System.out.println("网络状态：" + isConnected);
			System.out.println("wifi状态：" + NetUtils.isWifiConnected(context));
			System.out.println("移动网络状态：" + NetUtils.isMobileConnected(context));
			System.out.println("网络连接类型：" + NetUtils.getConnectedType(context));
			// Only the result of isNetworkConnected sets the stored flag; the wifi, mobile and
			// type queries above feed only the printed log.
			if(isConnected){
				PreferenceHelper.saveNet(context, "1");
			}else{
				PreferenceHelper.saveNet(context, "0");
			}
		}

	}

}
