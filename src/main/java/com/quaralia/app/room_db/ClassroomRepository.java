/*
 * Wraps the Room classroom DAO. List and detail reads come straight back as LiveData, while every
 * write is queued on one single-thread executor, so writes run off the main thread in the order
 * they were submitted. Items arrive as server lists or are created locally by a teacher with sync
 * flags. A detail screen stores an item's text and documents, keeping the local paths of files
 * already downloaded, and cleanupOldFiles later removes files and rows not accessed for 30 days.
 */
package com.quaralia.app.room_db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.quaralia.app.data.local.dao.ClassroomDao;
import com.quaralia.app.data.local.database.AppDatabase;
import com.quaralia.app.model.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ClassroomRepository {

    private ClassroomDao dao;
    /**
     * A single thread, so a replaceItems queued after saveItems always runs after it. Another
     * repository instance has its own executor and no such ordering with this one.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public ClassroomRepository(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        dao = db.classroomDao();
    }

    // ================= LISTING LOGIC =================
    public LiveData<List<ClassroomEntity>> getItems(String type, String classId) {
        return dao.getItems(type, classId);
    }

    public void saveItems(List<ClassroomEntity> list) {
        executor.execute(() -> dao.insertAll(list));
    }

    /**
     * The caller's object is changed before the insert is queued, so these flags are visible on it
     * even before the row is written.
     */
    public void insertTeacherItem(ClassroomEntity item) {
        item.isSynced = false;
        item.isDeleted = false;
        item.createdByRole = "TEACHER";
        item.localCreatedTime = System.currentTimeMillis();
        executor.execute(() -> dao.insertSingle(item));
    }

    public void softDelete(int id) {
        executor.execute(() -> dao.softDelete(id));
    }

    public void markAsSynced(int id) {
        executor.execute(() -> dao.markAsSynced(id));
    }

    /**
     * Runs on the calling thread, unlike the writes. Room rejects main-thread queries by default,
     * so this belongs on a background thread.
     */
    public List<ClassroomEntity> getUnsyncedItemsSync() {
        return dao.getUnsyncedItems();
    }

    // ================= DOWNLOAD LOGIC (Notice aur Homework dono ke liye) =================

    public LiveData<ClassroomWithDocuments> getItemWithDocuments(int classroomId) {
        return dao.getItemWithDocuments(classroomId);
    }

    /**
     * Parent item ki details aur uske documents local DB mein save karta hai.
     */
    public void saveFullDetail(int parentId, String title, String desc, String date, List<DocumentModel> apiDocs) {
        executor.execute(() -> {
            // 1. Parent table (notice/homework) update karein
            dao.updateClassroomMeta(parentId, title, desc, date);

            // Files already downloaded stay linked to their documents.
            Map<String, String> downloaded = new HashMap<>();
            // Scans every document row and keeps this parent's downloaded ones, keyed by document
            // id. This has to happen before deleteDocumentsByParent, which removes the very rows
            // holding these paths.
            for (DocumentEntity document : dao.getAllDocumentsSync()) {
                if (document.parentId == parentId && document.localPath != null) downloaded.put(document.id, document.localPath);
            }

            // 2. Purane documents clear karein
            dao.deleteDocumentsByParent(parentId);

            // 3. API list ko DocumentEntity mein convert karein
            List<DocumentEntity> entities = new ArrayList<>();
            // For example, apiDocs with ids A and B where A was saved at path p: A is reinserted
            // with localPath p and B with null. A document the server no longer lists is not
            // reinserted.
            for (DocumentModel model : apiDocs) {

                // Agar name null ya empty hai toh is document ko entity mein convert hi mat karo
                if (model.getMediaName() == null || model.getMediaName().trim().isEmpty()) {
                    // A skipped document also loses its old row, because every row for this parent
                    // was deleted just above.
                    continue; // Skip this one
                }

                DocumentEntity entity = new DocumentEntity();
                entity.id = model.getId();
                entity.parentId = parentId;
                entity.mediaUrl = model.getMediaPath();
                entity.mediaName = model.getMediaName();
                entity.mediaSize = model.getMediaSize();

                entity.localPath = downloaded.get(model.getId());
                // Each kept document gets the current time, which restarts its 30-day window in
                // cleanupOldFiles.
                entity.lastAccessTime = System.currentTimeMillis();

                entities.add(entity);
            }

            // 4. Bulk insert
            dao.insertDocuments(entities);
        });
    }

    /**
     * isDownloaded() check ke liye callback
     */
    public interface DownloadCheckCallback {
        /**
         * isDetailAlreadyDownloaded calls this on the main thread.
         */
        void onResult(boolean isDone);
    }

    /**
     * The query runs on the executor after any writes already queued there. The answer is then
     * posted to the main looper, so the callback can touch views.
     */
    public void isDetailAlreadyDownloaded(int parentId, DownloadCheckCallback callback) {
        executor.execute(() -> {
            boolean isDone = dao.isDetailDownloaded(parentId);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(isDone));
        });
    }

    public void updateDocumentLocalPath(String docId, String localPath, long lastAccess) {
        executor.execute(() -> {
            dao.updateDocumentLocalPath(docId, localPath, lastAccess);
        });
    }

    public void cleanupOldFiles(Context context) {
        executor.execute(() -> {
            long currentTime = System.currentTimeMillis();

            // saare docs fetch karo
            List<DocumentEntity> docs = dao.getAllDocumentsSync();

            for (DocumentEntity doc : docs) {

                // sirf woh docs jinka localPath hai
                if (doc.localPath != null) {

                    // For example, a file last accessed 31 days ago gives a diff above
                    // 2,592,000,000 ms, so the file and its row go. A document whose localPath is
                    // null is never touched.
                    long diff = currentTime - doc.lastAccessTime;
                    // The L makes the product long. In int arithmetic, 2,592,000,000 would
                    // overflow past 2,147,483,647.
                    long oneMonth = 30L * 24 * 60 * 60 * 1000;

                    if (diff > oneMonth) {

                        // file delete karo
                        File file = new File(doc.localPath);
                        // A missing file is skipped and the delete result is not checked; the row
                        // below is removed in every case.
                        if (file.exists()) {
                            file.delete();
                        }

                        // DB se bhi remove karo
                        dao.deleteDocumentById(doc.id);
                    }
                }
            }
        });
    }

    /**
     * Both steps run in one executor task, so no other write queued here can land between the
     * delete and the insert. Where classroom rows are removed, the CASCADE in DocumentEntity
     * removes their documents as well.
     */
    public void replaceItems(String type, String classId, List<ClassroomEntity> freshList) {
        executor.execute(() -> {

            // Pehle purane records delete
            dao.deleteAllByTypeAndClass(type, classId);

            // Fir naye records insert
            dao.insertAll(freshList);

        });
    }
}
