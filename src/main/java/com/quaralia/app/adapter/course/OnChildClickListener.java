/*
 * Callback through which a tapped card passes its bound course model.
 */
package com.quaralia.app.adapter.course;

public interface OnChildClickListener {
    void onChildClick(ChildCourseSectionModel childCourseSectionModel);
}
