/*
 * Holds the data for one college card as the strings it was built with, plus the view type that
 * ChildSectionAdapter reads to choose a small or a vertical layout. The distance and coordinates
 * stay as text. The adapter treats the literal "null" in them as missing and parses the
 * coordinates itself. There are no setters. The id and rating are stored, but neither card's bind
 * displays them.
 */
package com.quaralia.app.adapter.organizations;

public class ChildSectionModel {

    String collegeId;
    String collegeName;
    String collegeLocation;
    String collegeLandmark;
    String collegeRating;
    String collegeDistance;
    String collegeLogo;
    String collegeLatitude;
    String collegeLongitude;
    int childViewType;
    /**
     * These two are the only values ChildSectionAdapter inflates a layout for.
     */
    public static final int HALF_CARD_2 = 0;
    public static final int VERTICAL_CARD = 1;

    public ChildSectionModel(String collegeId, String collegeName, String collegeLocation, String collegeLandmark, String collegeRating, String collegeDistance, String collegeLogo, String collegeLatitude, String collegeLongitude, int childViewType) {
        this.collegeId = collegeId;
        this.collegeName = collegeName;
        this.collegeLocation = collegeLocation;
        this.collegeLandmark = collegeLandmark;
        this.collegeRating = collegeRating;
        this.collegeDistance = collegeDistance;
        this.collegeLogo = collegeLogo;
        this.collegeLatitude = collegeLatitude;
        this.collegeLongitude = collegeLongitude;
        this.childViewType = childViewType;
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

    public String getCollegeLatitude() {
        return collegeLatitude;
    }

    public String getCollegeLongitude() {
        return collegeLongitude;
    }

    public int getChildViewType() {
        return childViewType;
    }
}
