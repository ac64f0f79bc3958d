/*
 * Holds one list widget's paging state: its app widget id and its current and total page, each
 * with a getter and setter.
 */
package com.velveza.daymatter.bean;

/** The list widget's page position, by app widget id. */
public class PageBean {
	private int appWidgetId;
	/**
	 * No check ties currentPage to totalPage; the setters store any value.
	 */
	private int currentPage;
	private int totalPage;

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
