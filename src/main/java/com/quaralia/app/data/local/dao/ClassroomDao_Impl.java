/*
 * Implements ClassroomDao on a Room database, mapping the classroom_items and documents tables to
 * ClassroomEntity and DocumentEntity objects field by field. Writes go through
 * DBUtil.performBlocking as read-write transactions, either through the two INSERT OR REPLACE
 * adapters built in the constructor or through one prepared UPDATE or DELETE statement each.
 * Blocking reads run read-only and outside a transaction. The two LiveData queries are registered
 * with the database's invalidation tracker and re-run when a watched table changes. Items are
 * hidden by an isDeleted flag before being purged, and an item's documents are found by matching
 * documents.parentId to classroom_items.id in a second, batched query.
 */
package com.quaralia.app.data.local.dao;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.quaralia.app.room_db.ClassroomEntity;
import com.quaralia.app.room_db.ClassroomWithDocuments;
import com.quaralia.app.room_db.DocumentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Each public method prepares, runs and closes its own statements inside its own connection block
 * from __db, so no statement or cursor state carries over from one call to the next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDao_Impl implements ClassroomDao {
  // Source of the connections, transactions and invalidation tracker that every query and write
  // below relies on; it is supplied by the caller and kept for the object's lifetime.
  private final RoomDatabase __db;

  // Writes whole ClassroomEntity rows; insertAll and insertSingle share it, so both use the same
  // 19-column statement and the same binding order.
  private final EntityInsertAdapter<ClassroomEntity> __insertAdapterOfClassroomEntity;

  // Writes DocumentEntity rows and is used only by insertDocuments.
  private final EntityInsertAdapter<DocumentEntity> __insertAdapterOfDocumentEntity;

  // Builds both insert adapters once. Each adapter pairs SQL text with a bind method, and the
  // placeholder numbers in bind must stay in step with the column list in that SQL.
  public ClassroomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfClassroomEntity = new EntityInsertAdapter<ClassroomEntity>() {
      @Override
      protected String createQuery() {
        // OR REPLACE means an incoming row that clashes with an existing key or unique constraint
        // deletes the old row and writes the new one, so inserting an item that is already stored
        // updates it instead of failing.
        return "INSERT OR REPLACE INTO `classroom_items` (`id`,`title`,`description`,`createdAt`,`type`,`organizationId`,`classId`,`senderName`,`senderImage`,`senderId`,`createdByRole`,`localCreatedTime`,`isSynced`,`isDeleted`,`isDetailDownloaded`,`lastAccessTime`,`downloadedTime`,`updatedAt`,`createdTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ClassroomEntity entity) {
        // Placeholders are numbered from 1 in column-list order: id is 1, title 2, and so on up to
        // createdTimestamp at 19. Reordering the columns in the SQL without renumbering here would
        // put values into the wrong columns.
        statement.bindLong(1, entity.id);
        // Nullable text fields bind SQL NULL when unset, because bindText takes a non-null string.
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.title);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.createdAt == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.createdAt);
        }
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.type);
        }
        if (entity.organizationId == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.organizationId);
        }
        if (entity.classId == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.classId);
        }
        if (entity.senderName == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.senderName);
        }
        if (entity.senderImage == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.senderImage);
        }
        // senderId, the time fields and the flags are primitives, so they are always bound as
        // numbers and never as NULL.
        statement.bindLong(10, entity.senderId);
        if (entity.createdByRole == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.createdByRole);
        }
        statement.bindLong(12, entity.localCreatedTime);
        // Booleans are stored as integers, 1 for true and 0 for false; the readers turn any
        // non-zero value back into true, and the queries filter with isSynced = 0 and isDeleted =
        // 0.
        final int _tmp = entity.isSynced ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1 = entity.isDeleted ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = entity.isDetailDownloaded ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        statement.bindLong(16, entity.lastAccessTime);
        statement.bindLong(17, entity.downloadedTime);
        statement.bindLong(18, entity.updatedAt);
        statement.bindLong(19, entity.createdTimestamp);
      }
    };
    this.__insertAdapterOfDocumentEntity = new EntityInsertAdapter<DocumentEntity>() {
      @Override
      protected String createQuery() {
        // The same OR REPLACE rule applies here. parentId is the link that getItemWithDocuments
        // and deleteDocumentsByParent match against a classroom item's id.
        return "INSERT OR REPLACE INTO `documents` (`id`,`parentId`,`mediaUrl`,`mediaName`,`mediaSize`,`localPath`,`lastAccessTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DocumentEntity entity) {
        // The document id is text and can be bound as NULL, unlike the classroom id, which is a
        // primitive number.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        statement.bindLong(2, entity.parentId);
        if (entity.mediaUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.mediaUrl);
        }
        if (entity.mediaName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.mediaName);
        }
        // mediaSize and lastAccessTime are primitive longs and always bind as numbers.
        statement.bindLong(5, entity.mediaSize);
        if (entity.localPath == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.localPath);
        }
        statement.bindLong(7, entity.lastAccessTime);
      }
    };
  }

  // Writes every item in one read-write transaction (isReadOnly false, inTransaction true), so the
  // list is stored together or not at all if a row fails. An empty list writes nothing.
  @Override
  public void insertAll(final List<ClassroomEntity> items) {
    // The block has to return a value, so it returns null once the adapter has run.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfClassroomEntity.insert(_connection, items);
      return null;
    });
  }

  // Same transaction and OR REPLACE behavior as insertAll, but for one entity.
  @Override
  public void insertSingle(final ClassroomEntity item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfClassroomEntity.insert(_connection, item);
      return null;
    });
  }

  // Writes document rows without touching classroom_items. The rows appear in getItemWithDocuments
  // only when their parentId equals an existing item's id.
  @Override
  public void insertDocuments(final List<DocumentEntity> docs) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDocumentEntity.insert(_connection, docs);
      return null;
    });
  }

  // Emits the visible items of one type and class, highest id first. Only classroom_items is
  // registered with the tracker, so the list refreshes after writes to that table but not after
  // changes to documents. Rows with isDeleted set are left out.
  @Override
  public LiveData<List<ClassroomEntity>> getItems(final String type, final String classId) {
    final String _sql = "SELECT * FROM classroom_items WHERE type = ? AND classId = ? AND isDeleted = 0 ORDER BY id DESC";
    // The false argument runs each refresh outside a transaction, because this single SELECT does
    // not need a snapshot shared with another query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"classroom_items"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null type or classId binds NULL. In SQL, type = NULL is never true, so such a call
        // yields an empty list rather than rows whose column is null.
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        _argIndex = 2;
        if (classId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, classId);
        }
        // Columns are looked up by name on each run, because SELECT * returns them in table order.
        // getColumnIndexOrThrow fails at once if an expected column is missing from the result.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfOrganizationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "organizationId");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
        final int _columnIndexOfSenderImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderImage");
        final int _columnIndexOfSenderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderId");
        final int _columnIndexOfCreatedByRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdByRole");
        final int _columnIndexOfLocalCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localCreatedTime");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsDetailDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDetailDownloaded");
        final int _columnIndexOfLastAccessTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessTime");
        final int _columnIndexOfDownloadedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedTime");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfCreatedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTimestamp");
        final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>();
        // step() advances one row and returns false after the last, so no matches give an empty,
        // non-null list.
        while (_stmt.step()) {
          final ClassroomEntity _item;
          _item = new ClassroomEntity();
          // id and senderId are read as long and narrowed to int, so only values within the int
          // range come back unchanged.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item.title = null;
          } else {
            _item.title = _stmt.getText(_columnIndexOfTitle);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _item.createdAt = null;
          } else {
            _item.createdAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfOrganizationId)) {
            _item.organizationId = null;
          } else {
            _item.organizationId = _stmt.getText(_columnIndexOfOrganizationId);
          }
          if (_stmt.isNull(_columnIndexOfClassId)) {
            _item.classId = null;
          } else {
            _item.classId = _stmt.getText(_columnIndexOfClassId);
          }
          if (_stmt.isNull(_columnIndexOfSenderName)) {
            _item.senderName = null;
          } else {
            _item.senderName = _stmt.getText(_columnIndexOfSenderName);
          }
          if (_stmt.isNull(_columnIndexOfSenderImage)) {
            _item.senderImage = null;
          } else {
            _item.senderImage = _stmt.getText(_columnIndexOfSenderImage);
          }
          _item.senderId = (int) (_stmt.getLong(_columnIndexOfSenderId));
          if (_stmt.isNull(_columnIndexOfCreatedByRole)) {
            _item.createdByRole = null;
          } else {
            _item.createdByRole = _stmt.getText(_columnIndexOfCreatedByRole);
          }
          _item.localCreatedTime = _stmt.getLong(_columnIndexOfLocalCreatedTime);
          final int _tmp;
          // Flags read as integers map 0 to false and any other value to true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _item.isSynced = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _item.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDetailDownloaded));
          _item.isDetailDownloaded = _tmp_2 != 0;
          _item.lastAccessTime = _stmt.getLong(_columnIndexOfLastAccessTime);
          _item.downloadedTime = _stmt.getLong(_columnIndexOfDownloadedTime);
          _item.updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item.createdTimestamp = _stmt.getLong(_columnIndexOfCreatedTimestamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or read
        // throws.
        _stmt.close();
      }
    });
  }

  // Emits the item with this id plus its documents, or null when no row has that id. Both tables
  // are watched, so a change to either one re-runs the lookup. The true argument runs both queries
  // in one transaction, so the item and its documents come from the same database state.
  @Override
  public LiveData<ClassroomWithDocuments> getItemWithDocuments(final int id) {
    // LIMIT 1 caps the result at one row even if the id were repeated.
    final String _sql = "SELECT * FROM classroom_items WHERE id = ? LIMIT 1";
    return __db.getInvalidationTracker().createLiveData(new String[] {"documents",
        "classroom_items"}, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfOrganizationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "organizationId");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
        final int _columnIndexOfSenderImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderImage");
        final int _columnIndexOfSenderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderId");
        final int _columnIndexOfCreatedByRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdByRole");
        final int _columnIndexOfLocalCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localCreatedTime");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsDetailDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDetailDownloaded");
        final int _columnIndexOfLastAccessTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessTime");
        final int _columnIndexOfDownloadedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedTime");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfCreatedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTimestamp");
        // Maps each item id to the list that will collect that item's documents. Its keys also
        // form the id set for the batched document query.
        final LongSparseArray<ArrayList<DocumentEntity>> _collectionDocuments = new LongSparseArray<ArrayList<DocumentEntity>>();
        // First pass: step through the rows only to gather ids, creating one empty list per
        // distinct id. With LIMIT 1 this is at most one key.
        while (_stmt.step()) {
          final Long _tmpKey;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getLong(_columnIndexOfId);
          }
          // A NULL id cannot match any parentId, so it is left out of the map.
          if (_tmpKey != null) {
            if (!_collectionDocuments.containsKey(_tmpKey)) {
              _collectionDocuments.put(_tmpKey, new ArrayList<DocumentEntity>());
            }
          }
        }
        // reset rewinds the statement so the same rows can be stepped again after the document
        // query has filled the lists.
        _stmt.reset();
        // This has to run after the key pass and before the row is read, because the lists held in
        // the map are the ones attached to the result.
        __fetchRelationshipdocumentsAscomQuaraliaAppRoomDbDocumentEntity(_connection, _collectionDocuments);
        final ClassroomWithDocuments _result;
        // Second pass: read the single row if there is one. If there is none, _result stays null,
        // and that is what the LiveData emits.
        if (_stmt.step()) {
          final ClassroomEntity _tmpEntity;
          final boolean _tmpEntity_1_id_isNull;
          // Every column's null state is recorded so the entity can be left out only when the
          // whole row is NULL.
          _tmpEntity_1_id_isNull = _stmt.isNull(_columnIndexOfId);
          final boolean _tmpEntity_1_title_isNull;
          _tmpEntity_1_title_isNull = _stmt.isNull(_columnIndexOfTitle);
          final boolean _tmpEntity_1_description_isNull;
          _tmpEntity_1_description_isNull = _stmt.isNull(_columnIndexOfDescription);
          final boolean _tmpEntity_1_createdAt_isNull;
          _tmpEntity_1_createdAt_isNull = _stmt.isNull(_columnIndexOfCreatedAt);
          final boolean _tmpEntity_1_type_isNull;
          _tmpEntity_1_type_isNull = _stmt.isNull(_columnIndexOfType);
          final boolean _tmpEntity_1_organizationId_isNull;
          _tmpEntity_1_organizationId_isNull = _stmt.isNull(_columnIndexOfOrganizationId);
          final boolean _tmpEntity_1_classId_isNull;
          _tmpEntity_1_classId_isNull = _stmt.isNull(_columnIndexOfClassId);
          final boolean _tmpEntity_1_senderName_isNull;
          _tmpEntity_1_senderName_isNull = _stmt.isNull(_columnIndexOfSenderName);
          final boolean _tmpEntity_1_senderImage_isNull;
          _tmpEntity_1_senderImage_isNull = _stmt.isNull(_columnIndexOfSenderImage);
          final boolean _tmpEntity_1_senderId_isNull;
          _tmpEntity_1_senderId_isNull = _stmt.isNull(_columnIndexOfSenderId);
          final boolean _tmpEntity_1_createdByRole_isNull;
          _tmpEntity_1_createdByRole_isNull = _stmt.isNull(_columnIndexOfCreatedByRole);
          final boolean _tmpEntity_1_localCreatedTime_isNull;
          _tmpEntity_1_localCreatedTime_isNull = _stmt.isNull(_columnIndexOfLocalCreatedTime);
          final boolean _tmpEntity_1_isSynced_isNull;
          _tmpEntity_1_isSynced_isNull = _stmt.isNull(_columnIndexOfIsSynced);
          final boolean _tmpEntity_1_isDeleted_isNull;
          _tmpEntity_1_isDeleted_isNull = _stmt.isNull(_columnIndexOfIsDeleted);
          final boolean _tmpEntity_1_isDetailDownloaded_isNull;
          _tmpEntity_1_isDetailDownloaded_isNull = _stmt.isNull(_columnIndexOfIsDetailDownloaded);
          final boolean _tmpEntity_1_lastAccessTime_isNull;
          _tmpEntity_1_lastAccessTime_isNull = _stmt.isNull(_columnIndexOfLastAccessTime);
          final boolean _tmpEntity_1_downloadedTime_isNull;
          _tmpEntity_1_downloadedTime_isNull = _stmt.isNull(_columnIndexOfDownloadedTime);
          final boolean _tmpEntity_1_updatedAt_isNull;
          _tmpEntity_1_updatedAt_isNull = _stmt.isNull(_columnIndexOfUpdatedAt);
          final boolean _tmpEntity_1_createdTimestamp_isNull;
          _tmpEntity_1_createdTimestamp_isNull = _stmt.isNull(_columnIndexOfCreatedTimestamp);
          // One non-null column is enough to build the entity. For example, a row with id 7 and
          // all text columns NULL still yields an entity with id 7 and null strings.
          if (_tmpEntity_1_id_isNull && _tmpEntity_1_title_isNull && _tmpEntity_1_description_isNull && _tmpEntity_1_createdAt_isNull && _tmpEntity_1_type_isNull && _tmpEntity_1_organizationId_isNull && _tmpEntity_1_classId_isNull && _tmpEntity_1_senderName_isNull && _tmpEntity_1_senderImage_isNull && _tmpEntity_1_senderId_isNull && _tmpEntity_1_createdByRole_isNull && _tmpEntity_1_localCreatedTime_isNull && _tmpEntity_1_isSynced_isNull && _tmpEntity_1_isDeleted_isNull && _tmpEntity_1_isDetailDownloaded_isNull && _tmpEntity_1_lastAccessTime_isNull && _tmpEntity_1_downloadedTime_isNull && _tmpEntity_1_updatedAt_isNull && _tmpEntity_1_createdTimestamp_isNull) {
            _tmpEntity = null;
          } else {
            _tmpEntity = new ClassroomEntity();
            // Fields are copied the same way as in getItems, with the same int narrowing and 0/1
            // flag mapping.
            _tmpEntity.id = (int) (_stmt.getLong(_columnIndexOfId));
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpEntity.title = null;
            } else {
              _tmpEntity.title = _stmt.getText(_columnIndexOfTitle);
            }
            if (_stmt.isNull(_columnIndexOfDescription)) {
              _tmpEntity.description = null;
            } else {
              _tmpEntity.description = _stmt.getText(_columnIndexOfDescription);
            }
            if (_stmt.isNull(_columnIndexOfCreatedAt)) {
              _tmpEntity.createdAt = null;
            } else {
              _tmpEntity.createdAt = _stmt.getText(_columnIndexOfCreatedAt);
            }
            if (_stmt.isNull(_columnIndexOfType)) {
              _tmpEntity.type = null;
            } else {
              _tmpEntity.type = _stmt.getText(_columnIndexOfType);
            }
            if (_stmt.isNull(_columnIndexOfOrganizationId)) {
              _tmpEntity.organizationId = null;
            } else {
              _tmpEntity.organizationId = _stmt.getText(_columnIndexOfOrganizationId);
            }
            if (_stmt.isNull(_columnIndexOfClassId)) {
              _tmpEntity.classId = null;
            } else {
              _tmpEntity.classId = _stmt.getText(_columnIndexOfClassId);
            }
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpEntity.senderName = null;
            } else {
              _tmpEntity.senderName = _stmt.getText(_columnIndexOfSenderName);
            }
            if (_stmt.isNull(_columnIndexOfSenderImage)) {
              _tmpEntity.senderImage = null;
            } else {
              _tmpEntity.senderImage = _stmt.getText(_columnIndexOfSenderImage);
            }
            _tmpEntity.senderId = (int) (_stmt.getLong(_columnIndexOfSenderId));
            if (_stmt.isNull(_columnIndexOfCreatedByRole)) {
              _tmpEntity.createdByRole = null;
            } else {
              _tmpEntity.createdByRole = _stmt.getText(_columnIndexOfCreatedByRole);
            }
            _tmpEntity.localCreatedTime = _stmt.getLong(_columnIndexOfLocalCreatedTime);
            final int _tmp;
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
            _tmpEntity.isSynced = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
            _tmpEntity.isDeleted = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDetailDownloaded));
            _tmpEntity.isDetailDownloaded = _tmp_2 != 0;
            _tmpEntity.lastAccessTime = _stmt.getLong(_columnIndexOfLastAccessTime);
            _tmpEntity.downloadedTime = _stmt.getLong(_columnIndexOfDownloadedTime);
            _tmpEntity.updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
            _tmpEntity.createdTimestamp = _stmt.getLong(_columnIndexOfCreatedTimestamp);
          }
          final ArrayList<DocumentEntity> _tmpDocumentsCollection;
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfId);
          }
          // The documents list is fetched from the map by id, so it is the same list the relation
          // fetch filled. A NULL id gets a fresh empty list, so documents is never null when a row
          // exists.
          if (_tmpKey_1 != null) {
            _tmpDocumentsCollection = _collectionDocuments.get(_tmpKey_1);
          } else {
            _tmpDocumentsCollection = new ArrayList<DocumentEntity>();
          }
          // The result pairs the entity with its documents. The entity itself can be null in the
          // all-NULL case above.
          _result = new ClassroomWithDocuments();
          _result.entity = _tmpEntity;
          _result.documents = _tmpDocumentsCollection;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Blocks the calling thread while it reads every document row with no filter and no ORDER BY, so
  // the order is whatever SQLite returns. It runs read-only and outside a transaction.
  @Override
  public List<DocumentEntity> getAllDocumentsSync() {
    final String _sql = "SELECT * FROM documents";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parentId");
        final int _columnIndexOfMediaUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaUrl");
        final int _columnIndexOfMediaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaName");
        final int _columnIndexOfMediaSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaSize");
        final int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
        final int _columnIndexOfLastAccessTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessTime");
        final List<DocumentEntity> _result = new ArrayList<DocumentEntity>();
        while (_stmt.step()) {
          final DocumentEntity _item;
          _item = new DocumentEntity();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          // parentId is narrowed to int, which matches the int id of classroom items.
          _item.parentId = (int) (_stmt.getLong(_columnIndexOfParentId));
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _item.mediaUrl = null;
          } else {
            _item.mediaUrl = _stmt.getText(_columnIndexOfMediaUrl);
          }
          if (_stmt.isNull(_columnIndexOfMediaName)) {
            _item.mediaName = null;
          } else {
            _item.mediaName = _stmt.getText(_columnIndexOfMediaName);
          }
          _item.mediaSize = _stmt.getLong(_columnIndexOfMediaSize);
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _item.localPath = null;
          } else {
            _item.localPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _item.lastAccessTime = _stmt.getLong(_columnIndexOfLastAccessTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns false both when the flag is 0 and when no row has this id, so a missing item cannot be
  // told apart from one whose detail is not yet downloaded. updateClassroomMeta is the method here
  // that sets the flag to 1.
  @Override
  public boolean isDetailDownloaded(final int id) {
    final String _sql = "SELECT isDetailDownloaded FROM classroom_items WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final boolean _result;
        if (_stmt.step()) {
          final int _tmp;
          // Index 0 is the only selected column, so no lookup by name is needed.
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns items still waiting to be synced: isSynced is 0 and the item is not soft-deleted.
  // markAsSynced removes an item from this result. No ORDER BY is given, so the order is not
  // fixed.
  @Override
  public List<ClassroomEntity> getUnsyncedItems() {
    final String _sql = "SELECT * FROM classroom_items WHERE isSynced = 0 AND isDeleted = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfOrganizationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "organizationId");
        final int _columnIndexOfClassId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classId");
        final int _columnIndexOfSenderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderName");
        final int _columnIndexOfSenderImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderImage");
        final int _columnIndexOfSenderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "senderId");
        final int _columnIndexOfCreatedByRole = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdByRole");
        final int _columnIndexOfLocalCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localCreatedTime");
        final int _columnIndexOfIsSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSynced");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDeleted");
        final int _columnIndexOfIsDetailDownloaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDetailDownloaded");
        final int _columnIndexOfLastAccessTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastAccessTime");
        final int _columnIndexOfDownloadedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedTime");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfCreatedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTimestamp");
        final List<ClassroomEntity> _result = new ArrayList<ClassroomEntity>();
        while (_stmt.step()) {
          final ClassroomEntity _item;
          _item = new ClassroomEntity();
          // Fields are copied exactly as in getItems, so both lists hold equally complete
          // entities.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _item.title = null;
          } else {
            _item.title = _stmt.getText(_columnIndexOfTitle);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _item.createdAt = null;
          } else {
            _item.createdAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfOrganizationId)) {
            _item.organizationId = null;
          } else {
            _item.organizationId = _stmt.getText(_columnIndexOfOrganizationId);
          }
          if (_stmt.isNull(_columnIndexOfClassId)) {
            _item.classId = null;
          } else {
            _item.classId = _stmt.getText(_columnIndexOfClassId);
          }
          if (_stmt.isNull(_columnIndexOfSenderName)) {
            _item.senderName = null;
          } else {
            _item.senderName = _stmt.getText(_columnIndexOfSenderName);
          }
          if (_stmt.isNull(_columnIndexOfSenderImage)) {
            _item.senderImage = null;
          } else {
            _item.senderImage = _stmt.getText(_columnIndexOfSenderImage);
          }
          _item.senderId = (int) (_stmt.getLong(_columnIndexOfSenderId));
          if (_stmt.isNull(_columnIndexOfCreatedByRole)) {
            _item.createdByRole = null;
          } else {
            _item.createdByRole = _stmt.getText(_columnIndexOfCreatedByRole);
          }
          _item.localCreatedTime = _stmt.getLong(_columnIndexOfLocalCreatedTime);
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSynced));
          _item.isSynced = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _item.isDeleted = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsDetailDownloaded));
          _item.isDetailDownloaded = _tmp_2 != 0;
          _item.lastAccessTime = _stmt.getLong(_columnIndexOfLastAccessTime);
          _item.downloadedTime = _stmt.getLong(_columnIndexOfDownloadedTime);
          _item.updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item.createdTimestamp = _stmt.getLong(_columnIndexOfCreatedTimestamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every document of one item. No matching rows is not an error, and classroom_items is
  // not touched.
  @Override
  public void deleteDocumentsByParent(final int parentId) {
    final String _sql = "DELETE FROM documents WHERE parentId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, parentId);
        // One step() runs a data-changing statement. There are no rows to read, so the block
        // returns null.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes one document by its text id. A null docId binds NULL, and id = NULL matches no row, so
  // nothing is deleted.
  @Override
  public void deleteDocumentById(final String docId) {
    final String _sql = "DELETE FROM documents WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (docId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Records where a document was stored and when it was last used, in one statement. A null path
  // sets localPath to NULL, and a docId that matches no row leaves the table unchanged.
  @Override
  public void updateDocumentLocalPath(final String docId, final String path, final long time) {
    final String _sql = "UPDATE documents SET localPath = ?, lastAccessTime = ? WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The binding order follows the placeholders in the SQL: path is 1, time is 2 and docId is
        // 3.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, path);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, time);
        _argIndex = 3;
        if (docId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, docId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Overwrites title, description and createdAt and sets isDetailDownloaded to 1 in one statement,
  // so isDetailDownloaded(id) returns true afterward. A null argument stores NULL instead of
  // keeping the old value. isSynced and the other columns are left unchanged.
  @Override
  public void updateClassroomMeta(final int id, final String title, final String desc,
      final String createdAt) {
    final String _sql = "UPDATE classroom_items SET title = ?, description = ?, createdAt = ?, isDetailDownloaded = 1 WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, title);
        }
        _argIndex = 2;
        if (desc == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, desc);
        }
        _argIndex = 3;
        if (createdAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, createdAt);
        }
        _argIndex = 4;
        // id binds last because its placeholder is the fourth in the SQL.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Hides an item by setting isDeleted to 1. The row stays in the table, so getItems and
  // getUnsyncedItems skip it but getItemWithDocuments still finds it by id until
  // permanentlyDeleteSoftDeleted removes it.
  @Override
  public void softDelete(final int id) {
    final String _sql = "UPDATE classroom_items SET isDeleted = 1 WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Sets isSynced to 1 so the item drops out of getUnsyncedItems. An unknown id changes nothing.
  @Override
  public void markAsSynced(final int id) {
    final String _sql = "UPDATE classroom_items SET isSynced = 1 WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Purges every row that softDelete flagged. The statement touches only classroom_items, so
  // documents rows whose parentId pointed at those items are not removed by this SQL.
  @Override
  public void permanentlyDeleteSoftDeleted() {
    final String _sql = "DELETE FROM classroom_items WHERE isDeleted = 1";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // The comparison is strict: with thresholdTime 1000, a row stamped 999 is removed and one
  // stamped 1000 is kept. It ignores isSynced and isDeleted, so unsynced items older than the
  // threshold are removed as well.
  @Override
  public void deleteOldData(final long thresholdTime) {
    final String _sql = "DELETE FROM classroom_items WHERE createdTimestamp < ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, thresholdTime);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every row for the type and class whether or not it is soft-deleted, unlike getItems,
  // which filters by isDeleted. A null argument matches nothing, for the same NULL-comparison
  // reason as in getItems.
  @Override
  public void deleteAllByTypeAndClass(final String type, final String classId) {
    final String _sql = "DELETE FROM classroom_items WHERE type = ? AND classId = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, type);
        }
        _argIndex = 2;
        if (classId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, classId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column maps to a plain string, number or boolean, so no
  // type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the documents whose parentId equals that list's key. It uses the
  // caller's connection, so it runs inside the caller's transaction. Results arrive only through
  // those lists, and keys with no documents keep an empty list.
  private void __fetchRelationshipdocumentsAscomQuaraliaAppRoomDbDocumentEntity(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<DocumentEntity>> _map) {
    // An empty key set means nothing to fetch, so no query is prepared.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit
    if (_map.size() > 999) {
      // The helper passes chunks of at most 999 keys back into this method, and each chunk is
      // handled by the code path below.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipdocumentsAscomQuaraliaAppRoomDbDocumentEntity(_connection, map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`parentId`,`mediaUrl`,`mediaName`,`mediaSize`,`localPath`,`lastAccessTime` FROM `documents` WHERE `parentId` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes one comma-separated question mark per key; with keys 3, 5 and 8
    // the clause becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    // Keys are bound in the map's index order, argument 1 for keyAt(0), so the number of bound
    // values always equals the number of placeholders appended above.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // Without a parentId column, rows cannot be matched to keys, so it returns and every list
      // stays empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "parentId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions work here because the SELECT names its columns explicitly, in this order.
      final int _columnIndexOfId = 0;
      final int _columnIndexOfParentId = 1;
      final int _columnIndexOfMediaUrl = 2;
      final int _columnIndexOfMediaName = 3;
      final int _columnIndexOfMediaSize = 4;
      final int _columnIndexOfLocalPath = 5;
      final int _columnIndexOfLastAccessTime = 6;
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        // A row whose parentId is not a key gets no list and is skipped. Matching documents are
        // appended to their parent's list in the order SQLite returns the rows.
        final ArrayList<DocumentEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DocumentEntity _item_1;
          _item_1 = new DocumentEntity();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_columnIndexOfId);
          }
          _item_1.parentId = (int) (_stmt.getLong(_columnIndexOfParentId));
          if (_stmt.isNull(_columnIndexOfMediaUrl)) {
            _item_1.mediaUrl = null;
          } else {
            _item_1.mediaUrl = _stmt.getText(_columnIndexOfMediaUrl);
          }
          if (_stmt.isNull(_columnIndexOfMediaName)) {
            _item_1.mediaName = null;
          } else {
            _item_1.mediaName = _stmt.getText(_columnIndexOfMediaName);
          }
          _item_1.mediaSize = _stmt.getLong(_columnIndexOfMediaSize);
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _item_1.localPath = null;
          } else {
            _item_1.localPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _item_1.lastAccessTime = _stmt.getLong(_columnIndexOfLastAccessTime);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }
}
