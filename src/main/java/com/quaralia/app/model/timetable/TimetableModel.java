/*
 * Holds one timetable slot's start time, end time, teacher and subject as strings and hands them
 * out for display without nulls. getTimeRange joins the two times, each cut to its first five
 * characters, and gives a fixed label when either time is missing; the name getters turn null into
 * an empty string.
 */
package com.quaralia.app.model.timetable;

public class TimetableModel {

    String startTime;
    String endTime;
    String teacherName;
    String subjectName;

    public TimetableModel(String startTime, String endTime,
                          String teacherName, String subjectName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacherName = teacherName;
        this.subjectName = subjectName;
    }

    /* ================= SAFE TIME FORMAT ================= */

    public String getTimeRange() {

        // A literal string null counts as missing here, the same as a real null, so a range is
        // never built with only one side.
        if (startTime == null || endTime == null
                || startTime.equals("null")
                || endTime.equals("null")) {

            return "Time Not Set";
        }

        String st = formatTime(startTime);
        String et = formatTime(endTime);

        return st + " - " + et;
    }

    private String formatTime(String time) {

        if (time == null) return "";

        try {
            // Keeps the first five characters. For example, getTimeRange on 09:30:00 and 10:15:00
            // gives 09:30 - 10:15, and a shorter value such as 9:30 is returned as it is.
            if (time.length() >= 5) {
                return time.substring(0, 5); // HH:mm
            } else {
                return time;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /* ================= SAFE GETTERS ================= */

    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

}
