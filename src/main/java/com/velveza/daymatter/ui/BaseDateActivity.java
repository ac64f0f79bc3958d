package com.velveza.daymatter.ui;

/**
 * The parent of the date calculator screen.
 */
public class BaseDateActivity extends BaseActivity {
}
