package com.velveza.daymatter.ui.chajian;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velveza.daymatter.ui.BaseActivity;

import java.util.List;

/**
 * An event widget's choice screen: a list of names for the widget id in the intent. A choice is
 * handled by choose(), then the screen returns RESULT_OK with the widget id.
 */
abstract class ChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	protected int appWidgetId;

	/** The screen's title and the names to choose from. */
	protected abstract int title();

	protected abstract List<String> names();

	/** Stores the choice at the position and redraws the widget. */
	protected abstract void choose(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title());
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		setResult(RESULT_CANCELED);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names()));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose(position);
		setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		finish();
	}
}
