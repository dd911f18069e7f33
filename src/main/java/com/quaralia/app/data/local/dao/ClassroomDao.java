package com.quaralia.app.data.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.room_db.ClassroomWithDocuments;
import com.quaralia.app.room_db.DocumentEntity;

import java.util.List;

/**
 * Room access to classroom items and their documents. Every method here blocks or is observed, and
 * REPLACE inserts delete and reinsert a conflicting row.
 */
@Dao
public interface ClassroomDao {

    // ================= FETCH (LiveData) =================
    @Transaction
    @Query("SELECT * FROM classroom_items " +
            "WHERE categoryType = :type AND className = :className AND isSyncedWithServer = 1 " +
            "ORDER BY sortOrder ASC")
    LiveData<List<ClassroomEntity>> getItems(String type, String className);

    // ================= FETCH SINGLE ITEM WITH DOCUMENTS =================
    @Transaction
    @Query("SELECT * FROM classroom_items WHERE serverId = :id")
    LiveData<ClassroomWithDocuments> getItemWithDocuments(int id);

    // ================= INSERT / UPDATE =================
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ClassroomEntity> items);

    /**
     * A document that conflicts with an existing row replaces the whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDocuments(List<DocumentEntity> documents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSingle(ClassroomEntity item);

    // Update the local file path of a downloaded document
    @Query("UPDATE documents SET localFilePath = :localPath, lastAccessedAt = :updatedAt WHERE uuid = :uuid")
    void updateDocumentLocalPath(String uuid, String localPath, long updatedAt);

    // Update changeable classroom meta
    @Query("UPDATE classroom_items SET subjectName = :subName, teacherName = :teacher, " +
            "activityCount = :actCount WHERE serverId = :id")
    void updateClassroomMeta(int id, String subName, String teacher, String actCount);

    // ================= OFFLINE SYNC SYSTEM =================

    // Items jo server par jane baaki hain
    @Query("SELECT * FROM classroom_items WHERE isSyncedWithServer = 0")
    List<ClassroomEntity> getUnsyncedItems();

    // Server confirm kar de to local status update kar do
    @Query("UPDATE classroom_items SET isSyncedWithServer = 1 WHERE id = :localId")
    void markAsSynced(int localId);

    /**
     * Blocking read of every document. Room rejects it on the main thread unless the database
     * allows main-thread queries.
     */
    @Query("SELECT * FROM documents")
    List<DocumentEntity> getAllDocumentsSync();

    /**
     * Matches on documentId, while updateDocumentLocalPath matches on uuid.
     */
    @Query("DELETE FROM documents WHERE documentId = :documentId")
    void deleteDocumentById(String documentId);

    /**
     * Returns false both when no row has this serverId and when the row's detail is not loaded.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM classroom_items WHERE serverId = :id AND isDetailLoaded = 1)")
    boolean isDetailDownloaded(int id);

    /**
     * Removes rows below the threshold in every category and class. Their documents stay unless
     * deleteDocumentsByParent is called.
     */
    @Transaction
    @Query("DELETE FROM classroom_items WHERE sortOrder < :minSortOrder")
    void deleteOldData(long minSortOrder);

    /**
     * Removes matching rows whatever their sync state, including items not yet sent.
     */
    @Query("DELETE FROM classroom_items WHERE categoryType = :categoryType AND className = :className")
    void deleteAllByTypeAndClass(String categoryType, String className);

    // Parent item hatao to iske saare documents bhi hat jayein (Agar Foreign Key na lagayi ho tab)
    @Query("DELETE FROM documents WHERE parentId = :parentId")
    void deleteDocumentsByParent(int parentId);

    // Isse hum sirf "Syncing are pending" waale items dhundenge, baki ko chhodenge
    @Query("DELETE FROM classroom_items WHERE isSyncedWithServer = 0 AND isDeleted = 1")
    void permanentlyDeleteSoftDeleted();

    // Soft delete mark karne ke liye
    @Query("UPDATE classroom_items SET isDeleted = 1, isSyncedWithServer = 0 WHERE serverId = :serverId")
    void softDelete(int serverId);

}
