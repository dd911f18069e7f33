/*
 * Holds one subject's slot in an exam and gives its date and time as text.
 */
package com.quaralia.app.model.exam;

public class ExamSubjectModel {
    int subjectId;
    String subjectName;
    int totalMarks;
    int passingPercentage;
    int duration;
    String examDate;
    String examTime;

    public ExamSubjectModel(int subjectId, String subjectName, int totalMarks, int passingPercentage, int duration, String examDate, String examTime) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.totalMarks = totalMarks;
        this.passingPercentage = passingPercentage;
        this.duration = duration;
        this.examDate = examDate;
        this.examTime = examTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * The stored date string is returned as it is, with no formatting.
     */
    public String getFormattedDate() {
        return examDate;
    }

    /**
     * Only the first five characters are kept, so "09:30:00" becomes "09:30". A shorter string
     * throws StringIndexOutOfBoundsException and a null throws NullPointerException.
     */
    public String getFormattedTime() {
        return examTime.substring(0, 5);
    }

    public int getDuration() {
        return duration;
    }
}
