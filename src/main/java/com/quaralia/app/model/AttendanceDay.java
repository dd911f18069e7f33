/*
 * Pairs a day number with a nullable Integer status; the constructor fixes both and getters read
 * them back.
 */
package com.quaralia.app.model;

public class AttendanceDay {
    private int day;
    private Integer status;

    public AttendanceDay(int day, Integer status) {
        this.day = day;
        this.status = status;
    }

    public int getDay() {
        return day;
    }

    public Integer getStatus() {
        return status;
    }
}
