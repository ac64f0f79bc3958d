/*
 * Lets Android rebuild DatePicker.SavedState from a parcel: createFromParcel passes the parcel to
 * the SavedState constructor, and newArray allocates an array of the requested size.
 */
package com.drabetor.widget.picker;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads DatePicker's saved state back from a parcel. */
class SavedStateCreator implements Parcelable.Creator<DatePicker.SavedState> {

	@Override
	public DatePicker.SavedState createFromParcel(Parcel in) {
		return new DatePicker.SavedState(in);
	}

	@Override
	public DatePicker.SavedState[] newArray(int size) {
		return new DatePicker.SavedState[size];
	}
}
