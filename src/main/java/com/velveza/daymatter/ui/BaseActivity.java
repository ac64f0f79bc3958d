package com.velveza.daymatter.ui;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The parent of the app's screens: the program's title-bar screens (their theme hides the action
 * bar) and the older action-bar screens alike.
 */
public class BaseActivity extends SherlockFragmentActivity {
}
