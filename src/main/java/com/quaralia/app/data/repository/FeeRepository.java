package com.quaralia.app.data.repository;

import android.content.Context;

import com.quaralia.app.data.local.database.AppDatabase;
import com.quaralia.app.data.local.entity.FeeItemEntity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FeeRepository {

    private final AppDatabase db;
    /**
     * A single thread runs saves one at a time, in the order they were submitted. Two saveUpcoming
     * calls therefore never interleave their clear and insert steps.
     */
    private final Executor executor =
            Executors.newSingleThreadExecutor();

    public FeeRepository(Context context) {
        db = AppDatabase.getInstance(context);
    }

    // Save to Room (background thread)
    public void saveUpcoming(List<FeeItemEntity> fees) {
        executor.execute(() -> {
            // Clearing before inserting makes the upcoming list a full replacement, not a merge. A
            // read between the two steps can find it empty.
            db.feeDao().clearFees(1); // 1 = upcoming
            db.feeDao().insertFees(fees);
        });
    }

    // Read upcoming fees (runs on the caller's thread)
    public List<FeeItemEntity> getUpcoming() {
        return db.feeDao().getUpcomingFees();
    }

    // Read fee history (runs on the caller's thread)
    public List<FeeItemEntity> getHistory() {
        return db.feeDao().getHistoryFees();
    }
}
