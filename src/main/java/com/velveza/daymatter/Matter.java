package com.velveza.daymatter;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A matter: a dated event counted in days to or since its date. It travels as an intent extra,
 * so it stays Serializable. The id is the database row id as text (null until inserted).
 */
public class Matter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title = "";
	/** Epoch milliseconds of the day's start. For a lunar matter, the solar day of its date. */
	private long date;
	/** 0 solar, 1 lunar. */
	private int dateType;
	private int categoryId;
	/** Index into the repeat arrays: 0 none, 1 weekly, 2 monthly, 3 yearly. */
	private int repeatType;
	/** 1 pinned. */
	private int top;
	private int remindType;
	private int remindHour;
	private int remindMinute;
	private String remark = "";
	private long datetime;

	/** A new matter is dated today. */
	public Matter() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		date = c.getTimeInMillis();
		datetime = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getDateType() {
		return dateType;
	}

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRemindType() {
		return remindType;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public int getRemindHour() {
		return remindHour;
	}

	public void setRemindHour(int remindHour) {
		this.remindHour = remindHour;
	}

	public int getRemindMinute() {
		return remindMinute;
	}

	public void setRemindMinute(int remindMinute) {
		this.remindMinute = remindMinute;
	}

	public String getRemark() {
		return remark;
	}

	/** A null remark is kept as "", so the remark is never null. */
	public void setRemark(String remark) {
		this.remark = remark == null ? "" : remark;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
}
