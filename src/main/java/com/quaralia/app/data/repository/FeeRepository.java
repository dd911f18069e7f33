package com.quaralia.app.data.repository;

import android.content.Context;

import com.quaralia.app.adapter.FeeUnifiedAdapter;
import com.quaralia.app.data.local.database.AppDatabase;
import com.quaralia.app.data.local.entity.FeeItemEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FeeRepository {

    private final AppDatabase db;
    /**
     * A single thread runs saves one at a time, in the order they were submitted. Two saveUpcoming
     * calls therefore never interleave their clear and insert steps.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    public FeeRepository(Context context) {
        db = AppDatabase.getInstance(context);
    }

    // Save to Room (background thread)
    public void saveUpcoming(List<FeeItemEntity> fees) {
        executor.execute(() -> {
            // Clearing before inserting makes the upcoming list a full replacement, not a merge. A
            // read between the two steps can find it empty.
            db.feeDao().clearFees(FeeUnifiedAdapter.TYPE_UPCOMING);
            db.feeDao().insertFees(fees);
        });
    }

    // Save fee history (background thread), replacing the stored history only
    public void saveHistory(List<FeeItemEntity> fees) {
        executor.execute(() -> {
            db.feeDao().clearFees(FeeUnifiedAdapter.TYPE_HISTORY);
            db.feeDao().insertFees(fees);
        });
    }

    // Read upcoming fees; the caller's thread waits for the saves queued before it
    public List<FeeItemEntity> getUpcoming() {
        return read(() -> db.feeDao().getUpcomingFees());
    }

    // Read fee history; the caller's thread waits for the saves queued before it
    public List<FeeItemEntity> getHistory() {
        return read(() -> db.feeDao().getHistoryFees());
    }

    private List<FeeItemEntity> read(Callable<List<FeeItemEntity>> query) {
        try {
            return executor.submit(query).get();
        } catch (Exception e) {
            return null;
        }
    }
}
