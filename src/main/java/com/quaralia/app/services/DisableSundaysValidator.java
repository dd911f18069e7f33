/*
 * Date validator for a Material date picker that rejects Sundays and accepts every other day. It
 * holds no state, so its Parcelable side writes and reads nothing. CREATOR lets the picker rebuild
 * it when the calendar constraints are parceled.
 */
package com.quaralia.app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Calendar;
import java.util.TimeZone;

public class DisableSundaysValidator implements CalendarConstraints.DateValidator, Parcelable {

    public DisableSundaysValidator() {}

    /* ---------------- VALIDATION LOGIC ---------------- */

    @Override
    public boolean isValid(long date) {
        // The picker hands over UTC midnight of the day, so the weekday is read in UTC.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(date);

        // For example, UTC midnight of a Sunday gives DAY_OF_WEEK 1, which is Calendar.SUNDAY, so
        // the day is disabled. Read in a zone west of UTC, the same instant would fall on
        // Saturday.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SUNDAY;
    }

    /* ---------------- PARCELABLE ---------------- */

    protected DisableSundaysValidator(Parcel in) {
        // nothing to read (no fields)
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nothing to write
    }

    /**
     * Unparceling goes through the Parcel constructor, which reads nothing, so any validator comes
     * back identical.
     */
    public static final Creator<DisableSundaysValidator> CREATOR =
            new Creator<DisableSundaysValidator>() {

                @Override
                public DisableSundaysValidator createFromParcel(Parcel in) {
                    return new DisableSundaysValidator(in);
                }

                @Override
                public DisableSundaysValidator[] newArray(int size) {
                    return new DisableSundaysValidator[size];
                }
            };
}
