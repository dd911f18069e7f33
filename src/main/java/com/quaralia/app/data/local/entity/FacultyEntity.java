/*
 * Holds one cached staff member as a Room row in faculty_table. It is filled only through its
 * constructor and read through getters, with no setters. Room builds rows through this
 * constructor, whose parameter names match the fields.
 */
package com.quaralia.app.data.local.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached staff member of the organization, stored in faculty_table by FacultyDao.
 */
@Entity(tableName = "faculty_table")
public class FacultyEntity {

    /**
     * The Java field id is stored in the faculty_id column, which is the table's primary key.
     */
    @PrimaryKey
    @ColumnInfo(name = "faculty_id")
    private int id;

    private String name;
    private String email;
    private String image;
    private String type;
    private String mobile;
    private long lastUpdated;

    public FacultyEntity(int id, String name, String email, String image, String type, String mobile, long lastUpdated) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.image = image;
        this.type = type;
        this.mobile = mobile;
        this.lastUpdated = lastUpdated;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
