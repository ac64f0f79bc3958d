/*
 * Behaves exactly as StartDatePickListener and adds no state or methods.
 */
package com.velveza.daymatter.ui;

/** As StartDatePickListener. */
class DatesPickListener extends StartDatePickListener {

	DatesPickListener(CountdownRecActivity activity) {
		super(activity);
	}
}
