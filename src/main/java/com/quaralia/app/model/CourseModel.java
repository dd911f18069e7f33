package com.quaralia.app.model;

/**
 * Field names start with a capital as they stand; the getters use the usual casing.
 */
public class CourseModel {

    int CourseId ;

    int CourseOrganizationId;
    String CourseName;
    String CourseDescription;
    String CoursePrice;
    String CoursePriceDiscount;
    String CourseLogo;
    /**
     * A numeric flag, not a boolean. Models from the constructor at 836 always report 0.
     */
    int isPurchased;

    String courseType,expiryDate;
    int isCertification ;

    /**
     * Leaves expiryDate null.
     */
    public CourseModel(int courseId, int courseOrganizationId, String courseName, String courseDescription, String coursePrice, String coursePriceDiscount, String courseLogo, int isPurchased, String courseType, int isCertification) {
        CourseId = courseId;
        CourseOrganizationId = courseOrganizationId;
        CourseName = courseName;
        CourseDescription = courseDescription;
        CoursePrice = coursePrice;
        CoursePriceDiscount = coursePriceDiscount;
        CourseLogo = courseLogo;
        this.isPurchased = isPurchased;
        this.courseType = courseType;
        this.isCertification = isCertification;
    }

    /**
     * Leaves CourseOrganizationId and isPurchased at 0 and CoursePriceDiscount null, so code using
     * this overload must not rely on those fields.
     */
    public CourseModel(int courseId, String courseName, String courseDescription, String coursePrice,String courseLogo,String expiryDate,String courseType,int isCertification) {
        CourseId = courseId;
        CourseName = courseName;
        CourseDescription = courseDescription;
        CoursePrice = coursePrice;
        CourseLogo = courseLogo;
        this.expiryDate = expiryDate;
        this.courseType = courseType;
        this.isCertification = isCertification;
    }

    public int getCourseId() {
        return CourseId;
    }

    public int getCourseOrganizationId() {
        return CourseOrganizationId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public String getCoursePrice() {
        return CoursePrice;
    }

    public String getCoursePriceDiscount() {
        return CoursePriceDiscount;
    }

    public String getCourseLogo() {
        return CourseLogo;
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
