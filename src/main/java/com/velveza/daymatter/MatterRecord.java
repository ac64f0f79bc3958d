package com.velveza.daymatter;

/**
 * What MatterConverter keeps per matter id: the date the matter counts to (its date, or its next
 * occurrence when it repeats).
 */
public class MatterRecord {
	public final String id;
	public final long date;

	public MatterRecord(String id, long date) {
		this.id = id;
		this.date = date;
	}
}
