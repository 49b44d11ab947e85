/*
 * The Parcelable.Creator for ValueSavedState: createFromParcel hands the parcel to
 * ValueSavedState's constructor to read, and newArray makes an empty typed array of the requested
 * size.
 */
package com.obbetia.qingke.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ValueSavedState objects from a parcel.
 */
class ValueSavedStateCreator implements Parcelable.Creator<ValueSavedState> {

    @Override
    public ValueSavedState createFromParcel(Parcel in) {
        return new ValueSavedState(in);
    }

    @Override
    public ValueSavedState[] newArray(int size) {
        return new ValueSavedState[size];
    }
}
