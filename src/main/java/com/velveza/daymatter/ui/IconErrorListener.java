package com.velveza.daymatter.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.frame.app.log.Logger;

/** Logs a failed load of the ads item's icon; the item keeps its word. */
class IconErrorListener implements Response.ErrorListener {
	IconErrorListener(HomeRecActivity.IconLoadTask task) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.e("HomeRecActivity-icon:" + error.getMessage());
	}
}
