/*
 * Room relation result pairing a ClassroomEntity with each DocumentEntity whose parentId equals
 * its id; getItemWithDocuments returns it.
 */
package com.quaralia.app.room_db;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class ClassroomWithDocuments {
    @Embedded
    public ClassroomEntity entity;

    @Relation(parentColumn = "id", entityColumn = "parentId")
    public List<DocumentEntity> documents;
}
