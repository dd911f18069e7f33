package com.quaralia.app.data.local.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quaralia.app.data.local.dao.ClassroomDao;
import com.quaralia.app.data.local.dao.FacultyDao;
import com.quaralia.app.data.local.dao.FeeDao;

/**
 * The app's local cache: classroom posts and their documents, faculty and fees. Room's annotation
 * processor is not run, so there is no @Database here; AppDatabase_Impl is written by hand for the
 * committed DAO implementations.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    public abstract ClassroomDao classroomDao();

    public abstract FacultyDao facultyDao();

    public abstract FeeDao feeDao();

    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "quaralia.db")
                            .fallbackToDestructiveMigration(true)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
