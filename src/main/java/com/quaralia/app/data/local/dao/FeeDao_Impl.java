/*
 * Implements FeeDao against a RoomDatabase, and runs each call through DBUtil.performBlocking, so
 * the call blocks until the database work completes. insertFees binds every FeeItemEntity into one
 * reused INSERT OR REPLACE statement inside a writing transaction. getUpcomingFees and
 * getHistoryFees run fixed SELECTs that differ only in the type filter and the sort direction, and
 * each maps every row to a new FeeItemEntity. clearFees deletes the rows of one type through a
 * bound parameter.
 */
package com.quaralia.app.data.local.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.quaralia.app.data.local.entity.FeeItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeeDao_Impl implements FeeDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FeeItemEntity> __insertAdapterOfFeeItemEntity;

  public FeeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once and reused. Its column list fixes the nine bind positions used
    // below, in this order: id, type, amount, balance, paidAmount, dueDate, feeName, isOverdue,
    // status.
    this.__insertAdapterOfFeeItemEntity = new EntityInsertAdapter<FeeItemEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `fee_items` (`id`,`type`,`amount`,`balance`,`paidAmount`,`dueDate`,`feeName`,`isOverdue`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FeeItemEntity entity) {
        // The five int fields are widened to long for binding, and SQLite stores them as integers.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getAmount());
        statement.bindLong(4, entity.getBalance());
        statement.bindLong(5, entity.getPaidAmount());
        // Nullable strings are bound with bindNull or bindText, so a null dueDate, feeName or
        // status is stored as SQL NULL.
        if (entity.getDueDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDueDate());
        }
        if (entity.getFeeName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getFeeName());
        }
        // SQLite has no boolean type, so isOverdue is stored as 1 for true and 0 for false.
        final int _tmp = entity.isOverdue() ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (entity.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getStatus());
        }
      }
    };
  }

  @Override
  public void insertFees(final List<FeeItemEntity> fees) {
    // The write runs on a writable connection inside a transaction, so all rows of the list are
    // written together. A row whose key already exists is replaced.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFeeItemEntity.insert(_connection, fees);
      return null;
    });
  }

  @Override
  public List<FeeItemEntity> getUpcomingFees() {
    // Type 1 rows are sorted by dueDate ascending. dueDate is text, so the order comes from string
    // comparison, which is chronological only for a sortable format such as yyyy-MM-dd.
    final String _sql = "SELECT * FROM fee_items WHERE type = 1 ORDER BY dueDate ASC";
    // The read runs read-only with no transaction. The statement is closed in the finally block
    // whether the mapping succeeds or throws.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved by column name once per query, so the mapping does not depend on
        // the table's column order. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _columnIndexOfBalance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "balance");
        final int _columnIndexOfPaidAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paidAmount");
        final int _columnIndexOfDueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueDate");
        final int _columnIndexOfFeeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feeName");
        final int _columnIndexOfIsOverdue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOverdue");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<FeeItemEntity> _result = new ArrayList<FeeItemEntity>();
        while (_stmt.step()) {
          final FeeItemEntity _item;
          final int _tmpId;
          // Integer columns come back as long and are cast to int. A stored value beyond the int
          // range keeps only its low 32 bits; for example, 4294967297 becomes 1.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpAmount;
          _tmpAmount = (int) (_stmt.getLong(_columnIndexOfAmount));
          final int _tmpBalance;
          _tmpBalance = (int) (_stmt.getLong(_columnIndexOfBalance));
          final int _tmpPaidAmount;
          _tmpPaidAmount = (int) (_stmt.getLong(_columnIndexOfPaidAmount));
          final String _tmpDueDate;
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null;
          } else {
            _tmpDueDate = _stmt.getText(_columnIndexOfDueDate);
          }
          final String _tmpFeeName;
          if (_stmt.isNull(_columnIndexOfFeeName)) {
            _tmpFeeName = null;
          } else {
            _tmpFeeName = _stmt.getText(_columnIndexOfFeeName);
          }
          final boolean _tmpIsOverdue;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOverdue));
          // Any non-zero stored value, not only 1, reads back as overdue.
          _tmpIsOverdue = _tmp != 0;
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item = new FeeItemEntity(_tmpId,_tmpType,_tmpAmount,_tmpBalance,_tmpPaidAmount,_tmpDueDate,_tmpFeeName,_tmpIsOverdue,_tmpStatus);
          _result.add(_item);
        }
        // When no rows match, the result is an empty list, not null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<FeeItemEntity> getHistoryFees() {
    // Uses the same mapping as getUpcomingFees, but for type 2 rows with the latest dueDate first,
    // again ordered by text comparison.
    final String _sql = "SELECT * FROM fee_items WHERE type = 2 ORDER BY dueDate DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _columnIndexOfBalance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "balance");
        final int _columnIndexOfPaidAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paidAmount");
        final int _columnIndexOfDueDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dueDate");
        final int _columnIndexOfFeeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "feeName");
        final int _columnIndexOfIsOverdue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOverdue");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final List<FeeItemEntity> _result = new ArrayList<FeeItemEntity>();
        while (_stmt.step()) {
          final FeeItemEntity _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpAmount;
          _tmpAmount = (int) (_stmt.getLong(_columnIndexOfAmount));
          final int _tmpBalance;
          _tmpBalance = (int) (_stmt.getLong(_columnIndexOfBalance));
          final int _tmpPaidAmount;
          _tmpPaidAmount = (int) (_stmt.getLong(_columnIndexOfPaidAmount));
          final String _tmpDueDate;
          if (_stmt.isNull(_columnIndexOfDueDate)) {
            _tmpDueDate = null;
          } else {
            _tmpDueDate = _stmt.getText(_columnIndexOfDueDate);
          }
          final String _tmpFeeName;
          if (_stmt.isNull(_columnIndexOfFeeName)) {
            _tmpFeeName = null;
          } else {
            _tmpFeeName = _stmt.getText(_columnIndexOfFeeName);
          }
          final boolean _tmpIsOverdue;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOverdue));
          _tmpIsOverdue = _tmp != 0;
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          _item = new FeeItemEntity(_tmpId,_tmpType,_tmpAmount,_tmpBalance,_tmpPaidAmount,_tmpDueDate,_tmpFeeName,_tmpIsOverdue,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearFees(final int type) {
    final String _sql = "DELETE FROM fee_items WHERE type = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The type is bound to the single placeholder at index 1 rather than joined into the SQL.
        // A type with no stored rows deletes nothing.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, type);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, because every field maps directly to an int, boolean or String
    // column.
    return Collections.emptyList();
  }
}
