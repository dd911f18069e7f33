/*
 * Holds one subject's descriptive values, built in one call and read through getters. All fields
 * are private and there are no setters, so an object never changes after construction.
 */
package com.quaralia.app.model;

public class SubjectModel
{
    private  int subId;
    /**
     * courseId is a String while subId is an int, so comparing the two ids needs a conversion.
     */
    private String courseId;
    private  String subName;
    private String subImageUrl;
    private String subDescription;
    private  String subContent;
    private String subInstructorName;
    /**
     * viewType is a String here, whereas TeacherModel uses an int for its viewType.
     */
    private String viewType;
    public SubjectModel(int subId, String courseId, String subName, String subImageUrl, String subDescription, String subContent, String subInstructorName, String viewType) {
        this.subId=subId;
        this.courseId=courseId;
        this.subName = subName;
        this.subImageUrl = subImageUrl;
        this.subDescription = subDescription;
        this.subContent = subContent;
        this.subInstructorName = subInstructorName;
        this.viewType = viewType;
    }

    public int getSubId() {
        return subId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSubName() {
        return subName;
    }
    public String getSubImageUrl() {
        return subImageUrl;
    }
    public String getSubDescription() {
        return subDescription;
    }
    public String getSubContent() {
        return subContent;
    }
    public String getSubInstructorName() {
        return subInstructorName;
    }
    public String getViewType() {
        return viewType;
    }
}
