package com.solnoro.musicplayer.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnoro.musicplayer.app.entity.Music;

/**
 * The application: reachable everywhere as mApplication. It holds the server facade (task), the
 * image loader, and the listening queue with its current index and play mode, all three kept
 * across restarts.
 */
public class BaseApplication extends Application {

	public static BaseApplication mApplication;
	public static String TAG = "MusicPlayer";

	/** getNetworkType values; 0 means no connected network. */
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_MOBILE = 2;
	public static final int NETTYPE_OTHER = 3;

	/** The listening queue, serialized into this file under getFilesDir(). */
	private static final String LIST_FILE = "playlist";
	private static final String INDEX_APP_POSITION = "index_app_position";
	private static final String MUSIC_PLAY_MODE = "MusicPlayMode";

	public Task task = new Task(this);
	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The saved listening queue, a new ArrayList on every call (callers change it and then save it
	 * with SaveList). Null when nothing, or null, was saved.
	 */
	@SuppressWarnings("unchecked")
	public List<Music> getList() {
		File file = new File(getFilesDir(), LIST_FILE);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (ArrayList<Music>) in.readObject();
		} catch (Exception e) {
			Log.e(TAG, "cannot read the play list", e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Saves the listening queue; null clears it.
	 */
	public void SaveList(List<Music> list) {
		File file = new File(getFilesDir(), LIST_FILE);
		if (list == null) {
			file.delete();
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(new ArrayList<Music>(list));
		} catch (Exception e) {
			Log.e(TAG, "cannot save the play list", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences(PreferenceHelper.LOGIN_PREFERENCE_NAME, Activity.MODE_PRIVATE);
	}

	/** Index of the current track in the queue; -1 when there is none. */
	public int getIndex_app_position() {
		return getPreferences().getInt(INDEX_APP_POSITION, -1);
	}

	public void setIndex_app_position(int position) {
		getPreferences().edit().putInt(INDEX_APP_POSITION, position).commit();
	}

	/** 1 = in order, 2 = random, 3 = repeat one. */
	public int getMusicPlayMode() {
		return getPreferences().getInt(MUSIC_PLAY_MODE, 1);
	}

	public void SaveMusicPlayMode(int mode) {
		getPreferences().edit().putInt(MUSIC_PLAY_MODE, mode).commit();
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * NETTYPE_WIFI, NETTYPE_MOBILE or NETTYPE_OTHER for the connected network, 0 when none.
	 */
	public int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NETTYPE_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NETTYPE_MOBILE;
		default:
			return NETTYPE_OTHER;
		}
	}
}
