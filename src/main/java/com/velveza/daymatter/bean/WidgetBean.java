package com.velveza.daymatter.bean;

/**
 * An event widget's row: the list widget's category (id and name) or the single widget's event
 * (a matter id as a number), by app widget id.
 */
public class WidgetBean {
	private int appWidgetId;
	private long shiJianZhongLeiId;
	private String zhongLeiName;
	private long shiJianId;

	public int getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public long getShiJianZhongLeiId() {
		return shiJianZhongLeiId;
	}

	public void setShiJianZhongLeiId(long shiJianZhongLeiId) {
		this.shiJianZhongLeiId = shiJianZhongLeiId;
	}

	public String getZhongLeiName() {
		return zhongLeiName;
	}

	public void setZhongLeiName(String zhongLeiName) {
		this.zhongLeiName = zhongLeiName;
	}

	public long getShiJianId() {
		return shiJianId;
	}

	public void setShiJianId(long shiJianId) {
		this.shiJianId = shiJianId;
	}
}
