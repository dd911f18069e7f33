/*
 * Holds one student's birthday record and derives display values from the dob string: age,
 * upper-case month abbreviation and two-digit day. Each derived getter re-reads dob on every call.
 * Instead of throwing when dob is null or malformed, each returns 0 or an empty string.
 */
package com.quaralia.app.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayModel {

    int id;

    /**
     * No constructor or setter changes className or section, so getClassSection returns "Class 1 -
     * B" for every instance.
     */
    String className ="Class 1";
    String section ="B";


    String name;
    String dob;
    String rollNo;
    String admissionNo;

    String image;

    public BirthdayModel(int id, String name, String dob, String rollNo, String admissionNo, String image) {
        this.id = id;
        this.name = name;
        this.dob = dob;
        this.rollNo = rollNo;
        this.admissionNo = admissionNo;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getImage() {
        return image;
    }

    public String getClassSection() {
        return className + " - " + section;
    }
    /**
     * Whole years since dob: one less while this year's birthday is still to come, so someone
     * born in December and checked the next January gets 0. Returns 0 when dob is null or not
     * yyyy-MM-dd.
     */
    public int getAge() {
        try {
            String[] parts = dob.split("-"); // yyyy-MM-dd
            int birthYear = Integer.parseInt(parts[0]);
            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            int birthdayThisYear = Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
            int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            return currentYear - birthYear - (today < birthdayThisYear ? 1 : 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses dob as yyyy-MM-dd and formats the month in US English whatever the device locale;
     * "2012-03-05" gives "MAR". A null or unparseable dob gives "".
     */
    public String getDobMonth() {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat output = new SimpleDateFormat("MMM", Locale.US);
            Date date = input.parse(dob);
            return output.format(date).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes characters 8 and 9, so "2012-03-05" gives "05". A null dob, or one shorter than ten
     * characters, gives "". The format is not checked, so any longer string returns whatever sits
     * at those positions.
     */
    public String getDobDate() {
        try {
            return dob.substring(8, 10);
        } catch (Exception e) {
            return "";
        }
    }

}
