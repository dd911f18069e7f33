package com.quaralia.app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Calendar;

public class DisableSundaysValidator implements CalendarConstraints.DateValidator, Parcelable {

    public DisableSundaysValidator() {}

    /* ---------------- VALIDATION LOGIC ---------------- */

    @Override
    public boolean isValid(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SUNDAY;
    }

    /* ---------------- PARCELABLE ---------------- */

    protected DisableSundaysValidator(Parcel in) {
        // nothing to read (no fields)
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nothing to write
    }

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
