package com.viewpagerindicator;

import android.content.Context;

/** Stand-in for an obfuscated helper shipped beside ViewPagerIndicator: dp to pixels. */
public class b {

	public static int b(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
