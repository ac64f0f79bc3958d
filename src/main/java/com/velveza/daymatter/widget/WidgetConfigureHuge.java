package com.velveza.daymatter.widget;

import java.util.ArrayList;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.widget.data.WidgetDataManager;
import com.velveza.daymatter.ui.BaseActivity;
import com.velveza.daymatter.ui.EventListAdapter;

public class WidgetConfigureHuge extends BaseActivity implements
		OnItemClickListener {

	private ListView listView;
	private EventListAdapter adapter;
	private int appWidgetId = 0;
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// This result stays in place unless a row is tapped, so the host treats any other exit as
		// a canceled setup.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.event_list);

		listView = (ListView) findViewById(R.id.eventlist);
		adapter = new EventListAdapter(this);

		// Load the events to choose from
		ArrayList<Matter> list = MatterDao.getInstance(this).getMatters(0);

		// The adapter receives an Object array, so each row must be cast back to Matter when it is
		// clicked.
		adapter.setItems(list.toArray());
        
        listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			// A missing key and a missing bundle both leave the id at INVALID_APPWIDGET_ID, whose
			// value is 0.
			this.appWidgetId = localBundle.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not stop onCreate early, but everything above has already run by this
			// point.
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		WidgetDataManager store = WidgetDataManager.getInstance(this);
		Matter event = (Matter) adapter.getItem(position);

		MatterItem binding = store.getWidgetInfo(this.appWidgetId, "widget");
		if (binding == null) {
			// TYPE_HUGE is set only when the binding is created; an existing binding keeps
			// whatever type it already holds.
			binding = new MatterItem(this.appWidgetId, event.getId(), MatterItem.TYPE_HUGE, 0);

			store.saveWidgetInfo(binding);
		} else {
			binding.setMatterId(event.getId());
			store.saveWidgetInfo(binding);
		}

		// The widget must be drawn here, because configuring it does not make the host call for an
		// update.
		WidgetProviderHuge.updateWidget(this, AppWidgetManager.getInstance(this), this.appWidgetId, binding);

		Intent intent = new Intent();
		// The host accepts the widget only if the result carries its id under this extra key.
		intent.putExtra("appWidgetId", this.appWidgetId);

		setResult(RESULT_OK, intent);
		finish();

	}

}
