package com.solnoro.musicplayer.app;

import java.util.Stack;

import android.app.Activity;

/**
 * The stack of open activities. Baseactivity adds each screen in onCreate and removes it in
 * onDestroy.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack and finishes it if it is not finishing already.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
