/*
 * Backs AppDatabase with four tables: classroom posts, their documents, faculty and fees. Room
 * calls createOpenDelegate to create the tables on first open and to drop them when AppDatabase's
 * destructive fallback applies. It calls createInvalidationTracker so that observed queries
 * refresh when any of the four tables changes. Each DAO accessor builds its DAO once per database
 * instance and returns that same object afterwards.
 */
package com.quaralia.app.data.local.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import com.quaralia.app.data.local.dao.*;
import java.util.HashMap;

/**
 * Hand-written implementation of AppDatabase: the schema that the committed *_Impl DAOs query.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the double-checked creation in the accessors below publishes a fully built DAO
     * to other threads.
     */
    private volatile ClassroomDao classroomDao;
    private volatile FacultyDao facultyDao;
    private volatile FeeDao feeDao;

    @NonNull @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1, with the same identity hash in both slots. A stored database of another
        // version takes the destructive path set in AppDatabase.
        return new RoomOpenDelegate(1, "quaralia-v1", "quaralia-v1") {
            @Override public void createAllTables(@NonNull SQLiteConnection c) {
                // Primitive columns are NOT NULL and text columns may be null, so every numeric
                // field must hold a value on insert. id alone is the primary key.
                SQLite.execSQL(c, "CREATE TABLE IF NOT EXISTS `classroom_items` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `createdAt` TEXT, `type` TEXT, `organizationId` TEXT, `classId` TEXT, `senderName` TEXT, `senderImage` TEXT, `senderId` INTEGER NOT NULL, `createdByRole` TEXT, `localCreatedTime` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isDetailDownloaded` INTEGER NOT NULL, `lastAccessTime` INTEGER NOT NULL, `downloadedTime` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `createdTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Lets queries that filter posts by type use an index instead of scanning the
                // table.
                SQLite.execSQL(c, "CREATE INDEX IF NOT EXISTS `index_classroom_items_type` ON `classroom_items` (`type`)");
                // Document rows are keyed by a text id and carry a parentId. The index below finds
                // all rows for one parentId without a full scan.
                SQLite.execSQL(c, "CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `parentId` INTEGER NOT NULL, `mediaUrl` TEXT, `mediaName` TEXT, `mediaSize` INTEGER NOT NULL, `localPath` TEXT, `lastAccessTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(c, "CREATE INDEX IF NOT EXISTS `index_documents_parentId` ON `documents` (`parentId`)");
                SQLite.execSQL(c, "CREATE TABLE IF NOT EXISTS `faculty_table` (`faculty_id` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `image` TEXT, `type` TEXT, `mobile` TEXT, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`faculty_id`))");
                // The key is the pair (id, type), so the same id may be stored once per type, for
                // example (5, 1) and (5, 2).
                SQLite.execSQL(c, "CREATE TABLE IF NOT EXISTS `fee_items` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `balance` INTEGER NOT NULL, `paidAmount` INTEGER NOT NULL, `dueDate` TEXT, `feeName` TEXT, `isOverdue` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`id`, `type`))");
            }
            @Override public void dropAllTables(@NonNull SQLiteConnection c) {
                // Drops exactly the four tables created above. A table missing from this list
                // would keep its old rows through a destructive reset.
                SQLite.execSQL(c, "DROP TABLE IF EXISTS `classroom_items`");
                SQLite.execSQL(c, "DROP TABLE IF EXISTS `documents`");
                SQLite.execSQL(c, "DROP TABLE IF EXISTS `faculty_table`");
                SQLite.execSQL(c, "DROP TABLE IF EXISTS `fee_items`");
            }
            @Override public void onCreate(@NonNull SQLiteConnection c) { }
            // Starts the invalidation tracker on every open; without it, observed queries would
            // not be told about writes.
            @Override public void onOpen(@NonNull SQLiteConnection c) { internalInitInvalidationTracker(c); }
            @Override public void onPreMigrate(@NonNull SQLiteConnection c) { DBUtil.dropFtsSyncTriggers(c); }
            @Override public void onPostMigrate(@NonNull SQLiteConnection c) { }
            @NonNull @Override public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection c) {
                // Accepts whatever schema is on disk without comparing its columns to the
                // statements above.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables. The two empty maps mean there are no shadow
        // tables and no views.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(),
                "classroom_items", "documents", "faculty_table", "fee_items");
    }

    @Override public void clearAllTables() {
        // Passes false because none of these tables declares a foreign key.
        performClear(false, "classroom_items", "documents", "faculty_table", "fee_items");
    }

    @Override public ClassroomDao classroomDao() {
        // Double-checked locking: the unsynchronized read skips the lock once the DAO exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (classroomDao == null) synchronized (this) { if (classroomDao == null) classroomDao = new ClassroomDao_Impl(this); }
        return classroomDao;
    }
    @Override public FacultyDao facultyDao() {
        if (facultyDao == null) synchronized (this) { if (facultyDao == null) facultyDao = new FacultyDao_Impl(this); }
        return facultyDao;
    }
    @Override public FeeDao feeDao() {
        if (feeDao == null) synchronized (this) { if (feeDao == null) feeDao = new FeeDao_Impl(this); }
        return feeDao;
    }
}
