package com.velveza.ui.widget;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UcTitleBarTest {

	@Test
	public void showsTheFlaggedButtonsAndReportsThePressedIndex() {
		UcTitleBar bar = new UcTitleBar(RuntimeEnvironment.getApplication());
		final List<Integer> pressed = new ArrayList<>();
		bar.setListener(new UcTitleBar.TitleBarListener() {
			public void onButtonClick(int index) {
				pressed.add(index);
			}
		});
		// The add-matter screen's set: back and save.
		bar.showButtons(false, true, false, false, false, true, false, false);
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			View button = bar.findViewWithTag(i);
			if (button.getVisibility() == View.VISIBLE) {
				shown.add(i);
				button.performClick();
			}
		}
		assertEquals(List.of(UcTitleBar.BUTTON_BACK, UcTitleBar.BUTTON_SAVE), shown);
		assertEquals(shown, pressed);
	}
}
