/*
 * Holds one teacher record with value-based equality, so the records can be compared or kept in
 * hash-based collections.
 */
package com.quaralia.app.model;

import java.util.Objects;

public class TeacherModel {
    int teacherId;
    String teacherName;
    String teacherEmail;
    String teacherLogo;
    String teacherType;
    String phoneNo;
    int viewType;


    /**
     * This constructor leaves phoneNo null.
     */
    public TeacherModel(int teacherId, String teacherName, String teacherEmail, String teacherLogo, String teacherType, int viewType) {
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherEmail = teacherEmail;
        this.teacherLogo = teacherLogo;
        this.teacherType = teacherType;
        this.viewType = viewType;
    }

    public TeacherModel(int teacherId, String teacherName, String teacherEmail, String teacherLogo, String teacherType, String phoneNo, int viewType) {
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherEmail = teacherEmail;
        this.teacherLogo = teacherLogo;
        this.teacherType = teacherType;
        this.phoneNo = phoneNo;
        this.viewType = viewType;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public String getTeacherLogo() {
        return teacherLogo;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Two teachers are equal when their id, name, type and logo match; email, phone and viewType
     * are ignored. teacherName, teacherType and teacherLogo must be non-null on this object
     * because equals is called on them, but a null field on the other object just gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TeacherModel that = (TeacherModel) o;
        return teacherId == that.teacherId &&
                teacherName.equals(that.teacherName) &&
                teacherType.equals(that.teacherType) &&
                teacherLogo.equals(that.teacherLogo);
    }

    /**
     * This hashes the same four fields that equals compares, so equal teachers get equal hashes.
     * Objects.hash also accepts null fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(teacherId, teacherName, teacherType, teacherLogo);
    }

}
