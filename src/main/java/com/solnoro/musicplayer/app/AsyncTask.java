package com.solnoro.musicplayer.app;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A background job identified by a request code "what". execute runs onPreExecute(what) on the
 * calling (UI) thread, doInBackground(what, params) on a pool thread, then on the main thread
 * onPreResult(isSuccess, what) always and onResult(what, result) only when there is a result.
 * isSuccess is false when doInBackground threw or returned null (ApiClient returns null on every
 * failure), so onResult never sees null.
 */
public abstract class AsyncTask<P, R> {

	private static final String TAG = "AsyncTask";

	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Runs with request code 0. The parameters are Strings here, never a what; this is the form
	 * for execute() and for a list of String arguments without a code.
	 */
	@SuppressWarnings("unchecked")
	public final void execute(String... params) {
		execute(0, (P[]) params);
	}

	@SafeVarargs
	public final void execute(final int what, final P... params) {
		onPreExecute(what);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				R result = null;
				try {
					result = doInBackground(what, params);
				} catch (AppException e) {
					Log.e(TAG, "request " + what + " failed", e);
				} catch (RuntimeException e) {
					Log.e(TAG, "request " + what + " failed", e);
				}
				final R done = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPreResult(done != null, what);
						if (done != null) {
							onResult(what, done);
						}
					}
				});
			}
		});
	}

	/** UI thread, before the background work starts. */
	protected void onPreExecute(int what) {
	}

	/** Background thread. */
	protected abstract R doInBackground(int what, P... params) throws AppException;

	/** Main thread, after every run, before onResult. */
	protected void onPreResult(boolean isSuccess, int what) {
	}

	/** Main thread, only with a non-null result. */
	protected void onResult(int what, R result) {
	}
}
