/*
 * Behaves exactly as StartDatePickListener and adds no state or methods.
 */
package com.velveza.daymatter.ui;

/** As StartDatePickListener. */
class EndDatePickListener extends StartDatePickListener {

	EndDatePickListener(CountdownRecActivity activity) {
		super(activity);
	}
}
