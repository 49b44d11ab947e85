/*
 * Saves one int along with a view's saved state. writeToParcel writes the superclass state and
 * then the int, and the Parcel constructor reads them back in the same order, so the two must stay
 * in step.
 */
package com.obbetia.qingke.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ValueSavedState extends View.BaseSavedState{
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ValueSavedState> CREATOR = new ValueSavedStateCreator();

    private final int value;

    public ValueSavedState(Parcelable superState, int value) {
        super(superState);
        this.value = value;
    }

    ValueSavedState(Parcel in){
        super(in);
        this.value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.value);
    }
}
