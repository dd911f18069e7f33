/*
 * Holds one course entry. The ten-argument constructor carries catalog data (organization id,
 * discount price, purchase and certification flags) and leaves expiryDate null. The eight-argument
 * one carries expiryDate instead. Prices stay strings as passed, and there are no setters, so each
 * model keeps the field set its constructor chose.
 */
package com.quaralia.app.model;

public class CourseModel {

    int courseId ;

    int courseOrganizationId;
    String courseName;
    String courseDescription;
    String coursePrice;
    String coursePriceDiscount;
    String courseLogo;
    /**
     * A numeric flag, not a boolean. Models from the second constructor always report 0.
     */
    int isPurchased;

    /**
     * expiryDate is null for models from the ten-argument constructor.
     */
    String courseType,expiryDate;
    /**
     * A numeric flag that both constructors set, read back through getIsCertification.
     */
    int isCertification ;

    /**
     * coursePrice precedes coursePriceDiscount and both are strings, so swapping them compiles
     * without error.
     */
    public CourseModel(int courseId, int courseOrganizationId, String courseName, String courseDescription, String coursePrice, String coursePriceDiscount, String courseLogo, int isPurchased, String courseType, int isCertification) {
        this.courseId = courseId;
        this.courseOrganizationId = courseOrganizationId;
        this.courseName = courseName;
        this.courseDescription = courseDescription;
        this.coursePrice = coursePrice;
        this.coursePriceDiscount = coursePriceDiscount;
        this.courseLogo = courseLogo;
        this.isPurchased = isPurchased;
        this.courseType = courseType;
        this.isCertification = isCertification;
    }

    /**
     * Leaves courseOrganizationId and isPurchased at 0 and coursePriceDiscount null, so code using
     * this overload must not rely on those fields.
     */
    public CourseModel(int courseId, String courseName, String courseDescription, String coursePrice,String courseLogo,String expiryDate,String courseType,int isCertification) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseDescription = courseDescription;
        this.coursePrice = coursePrice;
        this.courseLogo = courseLogo;
        this.expiryDate = expiryDate;
        this.courseType = courseType;
        this.isCertification = isCertification;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseOrganizationId() {
        return courseOrganizationId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getCoursePriceDiscount() {
        return coursePriceDiscount;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public int getIsCertification() {
        return isCertification;
    }
}
