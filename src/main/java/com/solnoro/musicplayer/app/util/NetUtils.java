/*
 * Answers connectivity questions through the system ConnectivityManager, which each method fetches
 * from the given Context. Each method reads one NetworkInfo: the active network, or the Wi-Fi or
 * mobile type. A missing NetworkInfo counts as not connected. No state is kept, so the methods can
 * be called in any order.
 */
package com.solnoro.musicplayer.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity queries on ConnectivityManager.
 */
public class NetUtils {

	private static ConnectivityManager getManager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	/**
	 * The ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...) of the connected network, -1
	 * when there is none.
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getManager(context).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getType();
		}
		return -1;
	}
}
