/*
 * Shows an about screen: it sets the title bar's text, buttons and listener, writes the installed
 * version name into a text view, and attaches click listeners to the feedback and web rows.
 * onCreate finds all four views before calling the two init helpers, because both helpers use
 * those fields.
 */
package com.velveza.daymatter.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velveza.daymatter.R;
import com.velveza.ui.widget.UcTitleBar;

public class AboutRecActivity extends BaseActivity {
	private UcTitleBar titleBar = null;
	private TextView versionText = null;
	private RelativeLayout feedbackLayout = null;
	private RelativeLayout webLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_rec);
		titleBar = (UcTitleBar)findViewById(R.id.uc_titlebar);
		versionText = (TextView) findViewById(R.id.tv_version_about);
		feedbackLayout = (RelativeLayout)findViewById(R.id.layout_feedback_about);
		webLayout = (RelativeLayout)findViewById(R.id.layout_appweb_about);
		initTitleBar();
		initVersionAndClicks();
	}
	
	private void initTitleBar(){
		titleBar.setTitleText(getResources().getString(R.string.title_activity_about));
		titleBar.showButtons(false, true, false, false, false, false, false, false);
		titleBar.setListener(new AboutTitleListener(this));
	}
	
	private void initVersionAndClicks(){
		// Appending an empty string turns a null version name into the text "null"; when the
		// lookup fails, the helper's empty string is shown.
		versionText.setText(getVersionName() + "");
		feedbackLayout.setOnClickListener(new AboutFeedbackClickListener(this));
		webLayout.setOnClickListener(new AboutWebClickListener(this));
	}
	
	/**
	 * Asks the package manager for this app's own package with no extra flags; if that throws
	 * NameNotFoundException, the trace is printed and an empty string is returned.
	 */
	private String getVersionName() {    
		String versionName = "";
		try {
			PackageManager packageManager = getPackageManager();    
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}    
		return versionName;    
	}
}
