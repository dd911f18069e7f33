/*
 * Holds one course's data exactly as it is passed to the constructor, with no validation. It also
 * holds the child view type that ChildCourseSectionAdapter uses to choose a card layout. Fees are
 * kept as text, which the adapter parses when it shows them.
 */
package com.quaralia.app.adapter.course;

public class ChildCourseSectionModel {

    String courseId, courseName, courseDescription;
    int courseType;

    /**
     * These stay as strings so that numbers and the "null" free-course marker share one field; the
     * card holders parse them with Double.parseDouble.
     */
    String courseFee, courseFeeDiscount;

    /**
     * The adapter compares the child view type against these values; HALF_CARD_2 also receives any
     * value that matches none of them.
     */
    public static final int HALF_CARD_2 = 0;
    public static final int FULL_CARD = 1;
    public static final int HORIZONTAL_CARD = 2;

    String courseLogo;

    int isPurchased;

    /**
     * The code that creates the model sets this, separately from the layout of the section that
     * contains it.
     */
    int childViewType;

    public ChildCourseSectionModel(String courseId, String courseName, String courseDescription, int courseType, String courseFee, String courseFeeDiscount, String courseLogo, int isPurchased, int childViewType) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseDescription = courseDescription;
        this.courseType = courseType;
        this.courseFee = courseFee;
        this.courseFeeDiscount = courseFeeDiscount;
        this.courseLogo = courseLogo;
        this.isPurchased = isPurchased;
        this.childViewType = childViewType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getCourseFee() {
        return courseFee;
    }

    public String getCourseFeeDiscount() {
        return courseFeeDiscount;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getChildViewType() {
        return childViewType;
    }
}
