package com.velveza.daymatter;

/**
 * An event of a past year that fell on today's month and day.
 */
public class HistoryToday {
	private final int year;
	private final String title;

	public HistoryToday(int year, String title) {
		this.year = year;
		this.title = title;
	}

	public int getYear() {
		return year;
	}

	public String getTitle() {
		return title;
	}
}
