/*
 * Holds one parent-teacher meeting as passed to the constructor and read through getters; date,
 * time and venue stay display strings, and the int type tells upcoming from complete meetings.
 */
package com.quaralia.app.model;

/**
 * One parent-teacher meeting; type 1 is upcoming, 2 complete.
 */
public class PtmModel {

    int id, type;
    /**
     * Date and time are separate unparsed strings, so any ordering of meetings has to parse them
     * first.
     */
    String title, status, date, time, venue;

    public PtmModel(int id, String title, String status, String date, String time, String venue, int type) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.date = date;
        this.time = time;
        this.venue = venue;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }

    public int getType() {
        return type;
    }
}
