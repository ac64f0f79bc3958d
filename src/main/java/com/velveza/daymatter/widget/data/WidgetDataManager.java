package com.velveza.daymatter.widget.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.velveza.daymatter.model.MatterItem;

import java.util.Map;

/**
 * The widgets' bindings to matters, kept in the shared preferences "widget_data": under
 * "widget" + widget id, the value "matter id,widget type,widget version".
 */
public class WidgetDataManager {
	private static final String KEY_PREFIX = "widget";

	private static WidgetDataManager instance;
	private final SharedPreferences prefs;

	private WidgetDataManager(Context context) {
		prefs = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE);
	}

	public static synchronized WidgetDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetDataManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The binding stored for the widget under the key prefix ("widget"), or null. */
	public MatterItem getWidgetInfo(int widgetId, String prefix) {
		return parse(widgetId, prefs.getString(prefix + widgetId, null));
	}

	/** The first widget bound to the matter, or null. */
	public MatterItem getWidgetInfo(String matterId) {
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			MatterItem item = parse(Integer.parseInt(entry.getKey().substring(KEY_PREFIX.length())),
					(String) entry.getValue());
			if (matterId.equals(item.getMatterId())) {
				return item;
			}
		}
		return null;
	}

	public void saveWidgetInfo(MatterItem item) {
		prefs.edit().putString(KEY_PREFIX + item.getWidgetId(), item.getMatterId() + ","
				+ item.getWidgetType() + "," + item.getWidgetVersion()).commit();
	}

	public void removeWidget(int widgetId) {
		prefs.edit().remove(KEY_PREFIX + widgetId).commit();
	}

	private static MatterItem parse(int widgetId, String value) {
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		return new MatterItem(widgetId, parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}
}
