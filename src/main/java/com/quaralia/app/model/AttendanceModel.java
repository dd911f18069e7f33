/*
 * Carries one student's identity and attendance data. Each of the six constructors fills a
 * different subset of fields and leaves the rest at null, 0, false, or a todayStatus of -1.
 * getTodayStatus and isPresent read todayStatus, so whether a model counts as present depends on
 * the constructor used. Later calls to setTodayStatus or either setAttendanceStatus overload can
 * change it.
 */
package com.quaralia.app.model;

import java.util.Map;

/**
 * Holds two status fields whose names differ only in case. Most constructors write the int
 * AttendanceStatus. getAttendanceStatus returns the Integer attendanceStatus, which only the
 * constructor taking an Integer status and the setters set.
 */
public class AttendanceModel {

    int studentId;
    String studentName,email;
    String fatherName;
    String studentLogo;
    String studentMobile;
    String rollNo;
    /**
     * Written by the int-status constructors and both setAttendanceStatus overloads; no getter in
     * this class returns it.
     */
    int AttendanceStatus;
    /**
     * Stays -1 unless set by one of the two constructors that take attendanceMap, by
     * setTodayStatus or by setAttendanceStatus. A model from any of the other four constructors
     * therefore reports -1, and isPresent returns false, even when it was given a status.
     */
    int todayStatus = -1;
    String phoneNumber;
    /**
     * Set only by the constructor that takes it; isPresent reads todayStatus, not this flag.
     */
    private boolean present;
    /**
     * Stored as passed; this class never reads or changes its entries.
     */
    Map<String, Integer> attendanceMap;

    /**
     * Null unless the Integer-status constructor or setAttendanceStatus sets it.
     */
    Integer attendanceStatus;
    String message;

    public AttendanceModel(int studentId, String studentName, String fatherName) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
    }
    /**
     * The status here fills AttendanceStatus alone, so getTodayStatus stays -1 afterwards.
     */
    public AttendanceModel(int studentId, String studentName, String fatherName, String studentLogo, String studentMobile, int attendanceStatus) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
        this.studentLogo = studentLogo;
        this.studentMobile = studentMobile;
        AttendanceStatus = attendanceStatus;
    }

    /**
     * Handles the status as the six-argument form does. Its order is studentMobile, status,
     * rollNo, phoneNumber, which differs from the constructors that take a map.
     */
    public AttendanceModel(int studentId, String studentName, String fatherName, String studentLogo, String studentMobile, int attendanceStatus, String rollNo,String phoneNumber) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
        this.studentLogo = studentLogo;
        this.studentMobile = studentMobile;
        AttendanceStatus = attendanceStatus;
        this.rollNo=rollNo;
        this.phoneNumber=phoneNumber;
    }

    /**
     * Picked over the int overload below when the status argument is an Integer. A null status
     * becomes todayStatus -1.
     */
    public AttendanceModel(int studentId,
                           String studentName,
                           String fatherName,
                           String studentLogo,
                           String rollNo,
                           String studentMobile,
                           Integer attendanceStatus,
                           Map<String, Integer> attendanceMap) {

        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
        this.studentLogo = studentLogo;

        this.rollNo = rollNo;
        this.studentMobile = studentMobile;
        this.attendanceStatus = attendanceStatus;

        this.attendanceMap = attendanceMap;


        if(attendanceStatus == null){
            this.todayStatus = -1 ;
        }else {
            this.todayStatus = attendanceStatus ;
        }
    }

    /**
     * Leaves todayStatus at -1, so isPresent returns false for these models until setTodayStatus
     * or setAttendanceStatus runs.
     */
    public AttendanceModel(int studentId,
                           String studentName,
                           String fatherName,
                           boolean present,String phoneNumber,String message) {

        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
        this.present = present;
        this.phoneNumber=phoneNumber;
        this.message=message;
    }

    /**
     * An int argument selects this overload. It sets todayStatus and AttendanceStatus but leaves
     * the Integer attendanceStatus null, so getAttendanceStatus returns null. Its parameter order
     * puts rollNo before studentMobile.
     */
    public AttendanceModel(int studentId, String studentName, String fatherName, String studentLogo, String rollNo, String studentMobile,  int attendanceStatus,Map<String, Integer> attendanceMap) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.fatherName = fatherName;
        this.rollNo=rollNo;
        this.studentLogo = studentLogo;
        this.studentMobile = studentMobile;
        AttendanceStatus = attendanceStatus;
        this.attendanceMap = attendanceMap;
        this.todayStatus = attendanceStatus;
    }

    public int getTodayStatus() {
        return todayStatus;
    }

    /**
     * Changes todayStatus alone; getAttendanceStatus keeps its earlier value, so the two can
     * disagree after this call.
     */
    public void setTodayStatus(int status) {
        this.todayStatus = status;
    }

    /**
     * Only 1 counts as present; 0, -1 or any other value gives false.
     */
    public boolean isPresent() {
        return todayStatus == 1;
    }
    public Integer getAttendanceStatus() {
        return attendanceStatus;
    }

    public Map<String, Integer> getAttendanceMap() {
        return attendanceMap;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getStudentLogo() {
        return studentLogo;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getStudentMobile() {
        return studentMobile;
    }

    /**
     * true becomes 1 and false becomes 0.
     */
    public void setAttendanceStatus(boolean attendanceStatus) {
        setAttendanceStatus((attendanceStatus)?1:0);
    }

    /**
     * The mark is what getAttendanceStatus, getTodayStatus and isPresent read back.
     */
    public void setAttendanceStatus(int attendanceStatus) {
        AttendanceStatus = attendanceStatus;
        this.attendanceStatus = attendanceStatus;
        todayStatus = attendanceStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if(this==o) return true;
        if(!(o instanceof AttendanceModel)) return false;
        AttendanceModel model=(AttendanceModel) o;
        return studentId == model.studentId && attendanceStatus == model.attendanceStatus && studentName.equals(model.studentName);
    }
}
