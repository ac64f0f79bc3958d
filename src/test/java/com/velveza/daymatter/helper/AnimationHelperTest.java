package com.velveza.daymatter.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest {

	@Test
	public void aSlideMovesTheViewByItsMarginsAndTellsTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		View list = new View(activity);
		root.addView(list, new FrameLayout.LayoutParams(100, 100));
		activity.setContentView(root);
		final List<String> events = new ArrayList<>();
		AnimationHelper.setListener(new AnimationHelper.AnimationListener() {
			public void onAnimationStart() {
				events.add("start");
			}

			public void onAnimationEnd() {
				events.add("end");
			}
		});
		// Down by 300 (the home screen opening its menu), then back up.
		for (int dy : new int[] { 300, -300 }) {
			list.startAnimation(AnimationHelper.createTranslate(list, 0, 0, 0, dy,
					AnimationHelper.Orientation.Vertical, 1920, 200));
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list.getLayoutParams();
			assertEquals(dy > 0 ? 300 : 0, params.topMargin);
			assertEquals(dy > 0 ? -300 : 0, params.bottomMargin);
		}
		AnimationHelper.setListener(null);
		assertEquals(List.of("start", "end", "start", "end"), events);
	}
}
