package com.velveza.daymatter.model;

/**
 * The ad service's icon for the home menu's ads item: the icon's address and the game's name, null
 * when the service offers none.
 */
public class IconInfo {
	private String iconUrl;
	private String gameName;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getGameName() {
		return gameName;
	}
}
