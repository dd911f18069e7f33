package com.quaralia.app.model.calendar;

/**
 * One holiday or event; dates are "yyyy-MM-dd" and the end date may be null.
 */
public class HolidayModel {

    int id;
    String name, startDate, endDate;

    public HolidayModel(int id, String name, String startDate, String endDate) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }
}
