package com.quaralia.app.model;

/**
 * One key point of a course.
 */
public class CoursePointModel {

    String id, title;

    public CoursePointModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
