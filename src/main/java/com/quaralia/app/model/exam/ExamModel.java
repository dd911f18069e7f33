/*
 * Holds one exam's schedule and completion state, read through getters. It also builds a combined
 * class-and-section label for display.
 */
package com.quaralia.app.model.exam;

public class ExamModel
{
    private int examId;
    private String examCategory;
    private String examName;
    private String isComplete;
    private String startDate;
    private String endDate;
    private int subjectCount;
    private int className;
    private String section;


    public ExamModel(int examId, String examCategory, String examName, String isComplete, String startDate, String endDate, int subjectCount, int className, String section) {
        this.examId = examId;
        this.examCategory = examCategory;
        this.examName = examName;
        this.isComplete = isComplete;
        this.startDate = startDate;
        this.endDate = endDate;
        this.subjectCount = subjectCount;
        this.className = className;
        this.section = section;
    }

    public int getExamId() {
        return examId;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public int getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamCategory() {
        return examCategory;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * This returns the same isComplete value as getIsComplete.
     */
    public String getStatus() {
        return isComplete;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    /**
     * The int className and the section string are joined with a dash. For example, className 5
     * and section "A" give "Class 5-A". A null section gives "Class 5-null".
     */
    public String getClassSection() {
        return "Class " + className + "-" + section;
    }
}
