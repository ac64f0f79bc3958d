// Stand-in for the ad service's icon provider (com.velveza.adsflashingUtils): an ad service is not
// rebuilt, so it offers no icon (an IconInfo with no icon address and no game name).
package com.velveza.adsflashingUtils;

import android.content.Context;

import com.velveza.daymatter.model.IconInfo;

public final class IconProvider {
	private static IconProvider instance;

	private IconProvider() {
	}

	public static synchronized IconProvider getInstance(Context context) {
		if (instance == null) {
			instance = new IconProvider();
		}
		return instance;
	}

	public IconInfo loadIconInfo() {
		return new IconInfo();
	}
}
