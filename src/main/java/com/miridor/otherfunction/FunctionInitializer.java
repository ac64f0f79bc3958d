package com.miridor.otherfunction;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the title bar settings that OtherFunctionActivity reads from the "otherfunction"
 * preferences: its height in dp, the back button art, the date text and its colour, and the title
 * background. Every id is a real resource.
 */
public final class FunctionInitializer {
	private FunctionInitializer() {
	}

	public static void init(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("otherfunction",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("titlehieght", 48f);
		editor.putInt("backIcon", R.drawable.otherfunction_back);
		editor.putString("datestr",
				new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
		editor.putInt("dateTextColor", R.color.otherfunction_title_text);
		editor.putInt("titlebgcolor", R.color.otherfunction_title_bg);
		editor.putInt("titlebgdrawable", R.drawable.otherfunction_title_bg);
		editor.apply();
	}
}
