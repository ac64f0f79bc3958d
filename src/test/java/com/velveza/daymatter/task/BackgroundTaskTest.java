package com.velveza.daymatter.task;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	@Test
	public void runsTheWorkOffTheUiThreadAndDeliversItsResultOnIt() throws Exception {
		final Thread ui = Thread.currentThread();
		final List<Thread> threads = new ArrayList<>();
		final List<String> results = new ArrayList<>();
		new BackgroundTask<String>(new BackgroundTask.Work<String>() {
			public String doWork() {
				threads.add(Thread.currentThread());
				return "loaded";
			}
		}, new BackgroundTask.Callback<String>() {
			public void onResult(String result) {
				threads.add(Thread.currentThread());
				results.add(result);
			}
		}).execute();
		for (int i = 0; i < 3000 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(List.of("loaded"), results);
		assertNotSame(ui, threads.get(0));
		assertSame(ui, threads.get(1));
	}
}
