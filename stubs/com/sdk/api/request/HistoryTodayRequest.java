// Small working replacement for the outside "today in history" service's request, which can't be
// had. It answers from a data file on this machine: a JSON array of entries
// {"month": 1-12, "day": 1-31, "year": ..., "title": "..."}, whose path the setting (system
// property) "historytoday.source" gives; the app ships no data file. start() hands the entries
// for today's month and day to the success listener, or an unreadable source to the error
// listener, through the main thread's queue, so the answer arrives after start() returns.
package com.sdk.api.request;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

public class HistoryTodayRequest {
	public static final String SOURCE = "historytoday.source";

	public interface SuccessListener {
		void onSuccess(JSONArray entries);
	}

	public interface ErrorListener {
		void onError(Exception e);
	}

	private final SuccessListener successListener;
	private final ErrorListener errorListener;

	public HistoryTodayRequest(SuccessListener successListener, ErrorListener errorListener) {
		this.successListener = successListener;
		this.errorListener = errorListener;
	}

	public void start() {
		Runnable answer;
		try {
			final JSONArray today = todayEntries(new File(System.getProperty(SOURCE, "")));
			answer = new Runnable() {
				public void run() {
					successListener.onSuccess(today);
				}
			};
		} catch (final Exception e) {
			answer = new Runnable() {
				public void run() {
					errorListener.onError(e);
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static JSONArray todayEntries(File source) throws Exception {
		byte[] data = new byte[(int) source.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(source));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		JSONArray all = new JSONArray(new String(data, "UTF-8"));
		Calendar now = Calendar.getInstance();
		JSONArray today = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject entry = all.getJSONObject(i);
			if (entry.getInt("month") == now.get(Calendar.MONTH) + 1
					&& entry.getInt("day") == now.get(Calendar.DAY_OF_MONTH)) {
				today.put(entry);
			}
		}
		return today;
	}
}
