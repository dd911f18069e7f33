/*
 * Room row for one attachment of a classroom item, keyed by the server's document id. The foreign
 * key ties parentId to ClassroomEntity.id with CASCADE, so removing a parent row removes its
 * documents. The parentId index serves that check and the relation query.
 */
package com.quaralia.app.room_db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "content_documents",
        foreignKeys = {
                @ForeignKey(
                        entity = ClassroomEntity.class,
                        parentColumns = "id",
                        childColumns = "parentId",
                        onDelete = ForeignKey.CASCADE
                )
        },
        indices = {@Index(value = "parentId")}
)
public class DocumentEntity {

    @PrimaryKey
    @NonNull
    public String id;

    public int parentId; // ClassroomEntity ki ID se link karega

    public String mediaUrl;

    public String mediaName;

    public long mediaSize;

    public String localPath; // Jab downloaded-file hogi phone mein, tab yahan path milega
    // Reset by saveFullDetail and updateDocumentLocalPath. cleanupOldFiles deletes the file and
    // the row once this is over 30 days old and localPath is set.
    public long lastAccessTime;
}
