/*
 * Receives parameter values by position; BoundSqlQuery.bindAll fills it starting at index 1.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqlBindings extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindBlob(int index, byte[] value);

    void bindString(int index, String value);
}
