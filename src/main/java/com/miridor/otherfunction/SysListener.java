package com.miridor.otherfunction;

import com.viewpagerindicator.SystemChangeNotifier;

/** Reloads the promotion screen's current page when the system tells of a change. */
class SysListener implements SystemChangeNotifier.Listener {
	private final OtherFunctionActivity activity;

	SysListener(OtherFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemChanged() {
		activity.handler.post(activity.refreshRunnable);
	}
}
