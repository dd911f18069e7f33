/*
 * Declares Room access to faculty_table: a bulk insert that replaces rows on a key conflict, a
 * read of all rows sorted by type, and a delete of every row.
 */
package com.quaralia.app.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaralia.app.data.local.entity.FacultyEntity;

import java.util.List;

@Dao
public interface FacultyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FacultyEntity> faculties);

    @Query("SELECT * FROM faculty_table ORDER BY type ASC")
    List<FacultyEntity> getAllFaculty();

    @Query("DELETE FROM faculty_table")
    void clearAll();
}
