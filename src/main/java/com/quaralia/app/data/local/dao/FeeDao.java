/*
 * Declares Room access to fee_items. Type 1 rows are read as upcoming fees by ascending dueDate,
 * and type 2 rows as history by descending dueDate. insertFees replaces rows on a key conflict,
 * and clearFees deletes the rows of one type.
 */
package com.quaralia.app.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaralia.app.data.local.entity.FeeItemEntity;

import java.util.List;

@Dao
public interface FeeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFees(List<FeeItemEntity> fees);

    @Query("SELECT * FROM fee_items WHERE type = 1 ORDER BY dueDate ASC")
    List<FeeItemEntity> getUpcomingFees();

    @Query("SELECT * FROM fee_items WHERE type = 2 ORDER BY dueDate DESC")
    List<FeeItemEntity> getHistoryFees();

    @Query("DELETE FROM fee_items WHERE type = :type")
    void clearFees(int type);
}
