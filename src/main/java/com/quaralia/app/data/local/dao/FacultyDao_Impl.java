/*
 * Implements FacultyDao against a RoomDatabase, and each method hands a block to
 * DBUtil.performBlocking, so the call blocks until the database work finishes. Writes go through
 * one INSERT OR REPLACE adapter built in the constructor. Reads map each row of faculty_table into
 * a FacultyEntity, column by column. clearAll runs a single DELETE.
 */
package com.quaralia.app.data.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quaralia.app.data.local.entity.FacultyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FacultyDao_Impl implements FacultyDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FacultyEntity> __insertAdapterOfFacultyEntity;

  public FacultyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once and reused by every insertAll call. Its SQL fixes the seven bind
    // positions that bind must follow, in column order.
    this.__insertAdapterOfFacultyEntity = new EntityInsertAdapter<FacultyEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `faculty_table` (`faculty_id`,`name`,`email`,`image`,`type`,`mobile`,`lastUpdated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FacultyEntity entity) {
        // The id and lastUpdated are bound as numbers. Each string is bound with bindNull when it
        // is null and with bindText otherwise, so null fields are stored as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getEmail());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getImage());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getType());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getMobile());
        }
        statement.bindLong(7, entity.getLastUpdated());
      }
    };
  }

  @Override
  public void insertAll(final List<FacultyEntity> faculties) {
    // The flags ask for a writable connection inside a transaction, so the whole list is written
    // together. A row whose key already exists is replaced, not duplicated.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFacultyEntity.insert(_connection, faculties);
      return null;
    });
  }

  @Override
  public List<FacultyEntity> getAllFaculty() {
    final String _sql = "SELECT * FROM faculty_table ORDER BY type ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop. If a column is missing,
        // this throws instead of reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "faculty_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMobile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mobile");
        final int _columnIndexOfLastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdated");
        final List<FacultyEntity> _result = new ArrayList<FacultyEntity>();
        while (_stmt.step()) {
          final FacultyEntity _item;
          final int _tmpId;
          // The id is read as a long and cast to int, which keeps only the low 32 bits of a larger
          // value.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpName;
          // Each text column is checked with isNull first, so SQL NULL becomes a Java null.
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpMobile;
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null;
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile);
          }
          final long _tmpLastUpdated;
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated);
          _item = new FacultyEntity(_tmpId,_tmpName,_tmpEmail,_tmpImage,_tmpType,_tmpMobile,_tmpLastUpdated);
          _result.add(_item);
        }
        // An empty table gives an empty list, not null. The finally block closes the statement
        // both on return and on exception.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearAll() {
    final String _sql = "DELETE FROM faculty_table";
    // The DELETE has no WHERE clause, so it removes every row. It runs writable and in a
    // transaction, like insertAll.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field maps to an int, long or String.
    return Collections.emptyList();
  }
}
