/*
 * Gives callers read, save and clear access to the locally stored faculty list. Every method
 * forwards straight to the DAO taken from AppDatabase, on the caller's thread.
 */
package com.quaralia.app.data.repository;

import android.content.Context;

import com.quaralia.app.data.local.dao.FacultyDao;
import com.quaralia.app.data.local.database.AppDatabase;
import com.quaralia.app.data.local.entity.FacultyEntity;

import java.util.List;

public class FacultyRepository {
    private FacultyDao facultyDao;

    /**
     * The DAO is fetched once here and reused by every call that follows.
     */
    public FacultyRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        facultyDao = db.facultyDao();
    }

    public List<FacultyEntity> getFacultyOffline() {
        return facultyDao.getAllFaculty();
    }

    public void saveFacultyToLocal(List<FacultyEntity> list) {
        facultyDao.insertAll(list);
    }

    public void clearFaculty() {
        facultyDao.clearAll();
    }
}
