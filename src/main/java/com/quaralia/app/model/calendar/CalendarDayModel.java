/*
 * Represents one cell of a month grid, together with the events shown on that day.
 */
package com.quaralia.app.model.calendar;

import java.util.ArrayList;
import java.util.List;

public class CalendarDayModel {
    public int day;
    public boolean isCurrentMonth;
    public boolean isToday = false;
    public boolean isPlaceholder = false;
    /**
     * Each day starts with its own empty, mutable list that callers fill directly.
     */
    public List<HolidayModel> events = new ArrayList<>();

    public CalendarDayModel(int day, boolean isCurrentMonth) {
        this.day = day;
        this.isCurrentMonth = isCurrentMonth;
        // Days outside the current month are marked as placeholders, so the two flags always start
        // as opposites.
        this.isPlaceholder = !isCurrentMonth;
    }
}
