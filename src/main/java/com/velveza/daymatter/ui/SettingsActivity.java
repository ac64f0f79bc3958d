package com.velveza.daymatter.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.velveza.daymatter.R;

/**
 * The older screens' settings: the app language (AppUtils.KEY_LANGUAGE in the default
 * preferences), which the main screen applies when it starts.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_older);
	}
}
