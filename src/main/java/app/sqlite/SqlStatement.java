/*
 * Compiled statement: bind its parameters, then run it as an update/delete or a single-long query.
 */
package app.sqlite;

public interface SqlStatement extends SqlBindings {
    int executeUpdateDelete();

    long simpleQueryForLong();
}
