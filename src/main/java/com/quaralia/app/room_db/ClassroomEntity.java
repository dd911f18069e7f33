/*
 * Room table row for one classroom post, a notice or a homework item according to type, holding
 * the server fields, download data and timestamps. It also holds local-only flags that
 * ClassroomRepository sets on items a teacher creates and clears through markAsSynced.
 */
package com.quaralia.app.room_db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "classroom_table")
public class ClassroomEntity {
    @PrimaryKey
    public int id;// API se id jayegi
    /**
     * Indexed; getItems passes type together with classId to select one list.
     */
    @ColumnInfo(index = true)
    public String type;     // "NOTICE" / "HOMEWORK"
    public String classId;
    public String organizationId;
    public String createdByRole;
    public String title;
    public String description;
    public long createdTimestamp;
    public boolean isDetailDownloaded;
    public long downloadedTime;
    public int senderId;
    public String senderName;
    public String senderImage;
    public String createdAt;
    public long updatedAt;
    public long lastAccessTime;
    // Local extra fields
    public boolean isSynced;      // false for teacher update wala
    public boolean isDeleted;
    /**
     * insertTeacherItem sets this to the device clock in milliseconds, kept apart from the
     * server's createdTimestamp.
     */
    public long localCreatedTime;
}
