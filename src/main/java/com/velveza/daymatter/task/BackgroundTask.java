package com.velveza.daymatter.task;

import android.os.AsyncTask;

/**
 * Runs a {@link Work} off the UI thread and hands its result to a {@link Callback} on the UI
 * thread. Start it with {@code execute()}; it takes no parameters (Object, since the screens start it
 * through the raw type, whose {@code execute()} hands on an Object array).
 */
public class BackgroundTask<T> extends AsyncTask<Object, Void, T> {

	/** The work, run on a background thread. */
	public interface Work<T> {
		T doWork();
	}

	/** Told the work's result, on the UI thread. */
	public interface Callback<T> {
		void onResult(T result);
	}

	private final Work<T> work;
	private final Callback<T> callback;

	public BackgroundTask(Work<T> work, Callback<T> callback) {
		this.work = work;
		this.callback = callback;
	}

	@Override
	protected T doInBackground(Object... params) {
		return work.doWork();
	}

	@Override
	protected void onPostExecute(T result) {
		callback.onResult(result);
	}
}
