/*
 * Holds one college entry as seven strings, set once by the constructor and read through getters.
 * Rating and distance are kept as received text, so sorting or comparing them numerically means
 * parsing them first.
 */
package com.quaralia.app.model;

public class CollegeListModel {

    String collegeId;
    String collegeName;
    String collegeLocation;
    String collegeLandmark;
    String collegeRating;
    String collegeDistance;
    String collegeLogo;

    /**
     * The logo comes last, after distance. Every argument is a String, so a swapped argument still
     * compiles and silently lands in the wrong field.
     */
    public CollegeListModel(String collegeId, String collegeName, String collegeLocation, String collegeLandmark, String collegeRating, String collegeDistance,String collegeLogo) {
        this.collegeId = collegeId;
        this.collegeName = collegeName;
        this.collegeLocation = collegeLocation;
        this.collegeLandmark = collegeLandmark;
        this.collegeRating = collegeRating;
        this.collegeDistance = collegeDistance;
        this.collegeLogo = collegeLogo;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeLocation() {
        return collegeLocation;
    }

    public String getCollegeLandmark() {
        return collegeLandmark;
    }

    public String getCollegeRating() {
        return collegeRating;
    }

    public String getCollegeDistance() {
        return collegeDistance;
    }

    public String getCollegeLogo() {
        return collegeLogo;
    }
}
