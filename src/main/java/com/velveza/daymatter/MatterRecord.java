package com.velveza.daymatter;

/**
 * What MatterConverter keeps per matter id: the date the matter counts to (its date, or its next
 * occurrence when it repeats) and the signed days from today to that date.
 */
public class MatterRecord {
	public final String id;
	public final long date;
	public final int days;

	public MatterRecord(String id, long date, int days) {
		this.id = id;
		this.date = date;
		this.days = days;
	}
}
