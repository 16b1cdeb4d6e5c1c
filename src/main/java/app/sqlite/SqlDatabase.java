/*
 * Database handle covering transactions, attached databases, plain and parameterized execution,
 * statement compilation, and cursor queries built from SqlQuery objects, optionally cancellable
 * with a CancellationSignal.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    boolean inTransaction();

    String getPath();

    List<Pair<String, String>> getAttachedDatabases();

    void execSql(String sql);

    void execSqlWithArgs(String sql, Object[] args);

    SqlStatement compileStatement(String sql);

    Cursor query(SqlQuery query);

    Cursor rawQuery(String sql);

    Cursor rawQueryWithSignal(SqlQuery query, CancellationSignal signal);

    boolean isOpen();
}
